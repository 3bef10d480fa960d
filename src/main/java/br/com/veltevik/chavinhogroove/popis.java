package br.com.veltevik.chavinhogroove;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class popis extends ListActivity {

	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	public MediaPlayer mp;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	public Integer existe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		// muda imagem de fundo
		LinearLayout fundo = findViewById(R.id.fundo);
		fundo.setBackgroundResource(R.drawable.bgpopis);

		// controlar volume das midias
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// controla possibilidade de mais de um player ser chamado
		existe = 0;

		// configura lista
		mSounds = new ArrayList<Sound>();

		Sound sample_one = new Sound();
		sample_one.setDescription("Conta tudo pra sua mãe, Kiko");
		sample_one.setIconResourceId(R.drawable.popis);
		sample_one.setSoundResourceId(R.raw.conta_tudo);
		mSounds.add(sample_one);		
		
		// The list has one entry, so the only valid row index is 0.
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(this.findViewById(android.R.id.list));
		setListAdapter(mAdapter);
	}

	// botões durante o contexto
	@Override
	public void onCreateContextMenu(ContextMenu menuc, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menuc, v, menuInfo);
		menuc.setHeaderTitle("Usar som...");
		menuc.add(0, 0, 0, "Toque");
		menuc.add(0, 1, 0, "Notificação"); 
		menuc.add(0, 1, 0, "Alarme");
		menuc.add(0, 1, 0, "Compartilhar");
		menuc.add(0, 1, 0, "Add aos Favoritos");
	}

	// ações durante a seleção do menu de contexto
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Cleared first so that onMenuItemSelected, which runs this method through its super call,
		// does not pass a context-menu pick on to MenuHelper.
		global.optionsMenuPick = 0;

		AdapterView.AdapterContextMenuInfo info =
				(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// verifica disponibilidade do cartão
		String estado = Environment.getExternalStorageState();
		// Both mounted states pass this check. Any other state shows the dialog, and returning
		// false leaves the item unhandled.
		if (!Environment.MEDIA_MOUNTED.equals(estado)
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			// Sem cartão
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("Foi sem querer querendo")
					.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
					.setNeutralButton("Pi pi pi pi pi",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.d("AlertDialog", "Neutral");
								}
							}).show();
			return false;
		}
		// Com cartão, procedendo ...
		else {

			// Menu items are told apart by title, because "Notificação", "Alarme", "Compartilhar"
			// and "Add aos Favoritos" all share item id 1. Only "Toque" has id 0.
			if (item.getTitle() == "Toque") {
				// The row id is cast to int and used as an index into mSounds. It must stay within
				// 0..size-1, or get throws.
				toque((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Notificação") {
				notificacao((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Alarme") {
				alarme((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Compartilhar") {
				compartilhar((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Add aos Favoritos") {
				Sound sound = mSounds.get((int) info.id);
				String descricao = sound.getDescription();
				String caminho = this.getString(sound.getSoundResourceId());
				// Stores the description and the raw resource's path string, not the copied file.
				banco.cria(descricao, caminho, this);
			} else {
				return false;
			}
		}
		return true;
	}

	// ações especificas durante clique no menu [TOQUE]
	public void toque(int position, int itemId) {

		Sound sound = mSounds.get(position);
		// The string value of a raw resource is its packaged path. For example, a path ending in
		// conta_tudo.mp3 gives the name conta_tudo.mp3 and the title "Chaves: conta_tudo".
		String caminho = this.getString(sound.getSoundResourceId());

		// recuperar nome do arquivo na lista
		File file = new File(caminho);
		String nome_arquivo = file.getName();

		// caminho completo -> retirar do raw, e colar no cartão
		File destFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/ringtones/" + nome_arquivo);
		File parentFile = destFile.getParentFile();

		// criar pasta caso não exista
		if (!parentFile.exists()) {
			// Creates the whole directory chain, so FileOutputStream does not fail on a missing
			// folder.
			parentFile.mkdirs();
		}

		try {

			InputStream in = this.getResources().openRawResource(
					sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/ringtones/" + nome_arquivo);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			destFile.delete();
		}

		// verificar se o salvamento foi concluido com sucesso
		file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/ringtones/" + nome_arquivo);
		// A copy error deletes the file above, so success is judged only by the file existing here.
		if (file.exists()) {

			File k = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/ringtones/", nome_arquivo);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "
					+ nome_arquivo.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Picks the external or internal audio table from the path, so delete and insert hit
			// the same table.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			// Removes any earlier MediaStore row for the same path. Without it, installing the
			// same sound again would add a second row.
			this.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });
			// The new row's URI becomes the default ringtone. It is null if the insert fails.
			Uri newUri = this.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(),
					RingtoneManager.TYPE_RINGTONE, newUri);

			Toast.makeText(this, "Toque instalado, e zaz !",
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this,
					"Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}
	}

	// ações especificas durante clique no menu [NOTIFICAÇÃO]
	public void notificacao(int position, int itemId) {
		Sound sound = mSounds.get(position);
		String caminho = this.getString(sound.getSoundResourceId());

		// recuperar nome do arquivo na lista
		File file = new File(caminho);
		String nome_arquivo = file.getName();

		// caminho completo -> retirar do raw, e colar no cartão
		File destFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/notifications/" + nome_arquivo);
		File parentFile = destFile.getParentFile();

		// criar pasta caso não exista
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		try {

			InputStream in = this.getResources().openRawResource(
					sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/notifications/" + nome_arquivo);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			destFile.delete();
		}

		// verificar se o salvamento foi concluido com sucesso
		file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/notifications/" + nome_arquivo);
		if (file.exists()) {

			File k = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/notifications/", nome_arquivo);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "
					+ nome_arquivo.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			this.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(),
					RingtoneManager.TYPE_NOTIFICATION, newUri);

			Toast.makeText(this, "Notificação instalada, e zaz !",
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this,
					"Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}
	}

	// ações especificas durante clique no menu [ALARME]
	public void alarme(int position, int itemId) {
		Sound sound = mSounds.get(position);
		String caminho = this.getString(sound.getSoundResourceId());

		// recuperar nome do arquivo na lista
		File file = new File(caminho);
		String nome_arquivo = file.getName();

		// caminho completo -> retirar do raw, e colar no cartão
		File destFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/alarms/" + nome_arquivo);
		File parentFile = destFile.getParentFile();

		// criar pasta caso não exista
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		try {

			InputStream in = this.getResources().openRawResource(
					sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/alarms/" + nome_arquivo);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			destFile.delete();
		}

		// verificar se o salvamento foi concluido com sucesso
		file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/alarms/" + nome_arquivo);
		if (file.exists()) {

			File k = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/alarms/", nome_arquivo);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "
					+ nome_arquivo.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			this.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(),
					RingtoneManager.TYPE_ALARM, newUri);

			Toast.makeText(this, "Alarme instalado, e zaz !",
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(this,
					"Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}

	}

	// ações especificas durante clique no menu [COMPARTILHAR]
	public void compartilhar(int position, int itemId) {

		Sound sound = mSounds.get(position);
		String caminho = this.getString(sound.getSoundResourceId());

		// recuperar nome do arquivo na lista
		File file = new File(caminho);
		String nome_arquivo = file.getName();

		// caminho completo -> retirar do raw, e colar no cartão
		File destFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/share/" + nome_arquivo);
		File parentFile = destFile.getParentFile();

		// criar pasta caso não exista
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		try {

			InputStream in = this.getResources().openRawResource(
					sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/share/" + nome_arquivo);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			destFile.delete();
		}

		// verificar se o salvamento foi concluido com sucesso
		file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/share/" + nome_arquivo);
		if (file.exists()) {

			Intent it = new Intent(android.content.Intent.ACTION_SEND);
			it.setType("audio/mp3");

			it.putExtra(
					Intent.EXTRA_STREAM,
					Uri.parse(("file://"
							+ Environment.getExternalStorageDirectory()
							+ "/media/audio/share/" + nome_arquivo)
							.replace("mnt/", "")));
			// The chooser lets the user pick the receiving app on every share instead of using a
			// saved default.
			startActivity(Intent.createChooser(it, "Compartilhar"));

		} else {
			Toast.makeText(this,
					"Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}

	}

	// toca o som ao clicar no item da lista
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		Sound sound = mSounds.get(position);

		// existe is 1 only after a player has been created. mp is null before the first click, so
		// it must not be touched while existe is 0.
		if (existe == 1) {
			mp.stop();
			mp.release();
		} // finaliza som, caso exista e prepara player

		// A new player is made for every click. The earlier one is stopped and released above, so two
		// sounds never play at once.
		mp = new MediaPlayer();
		existe = 1;

		try {

			AssetFileDescriptor afd = this.getResources().openRawResourceFd(
					sound.getSoundResourceId());
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The player keeps its own copy of the descriptor, so it can be closed once
			// setDataSource returns.
			afd.close();
			// prepare is synchronous. For a short raw clip it blocks the UI thread only briefly.
			mp.prepare();
			mp.start();
		} catch (IOException ex) {
		}

	}

	// finaliza som do sistema ao sair do aplicativo
	@Override
	public void onBackPressed() {

		// Stops playback only if a player was ever created. global.optionsMenuPick is reset so no
		// options-menu state carries over.
		if (existe == 1) {
			mp.stop();
			mp.release();
			existe = 0;
			global.optionsMenuPick = 0;
		}

		finish();

	}

	// botões presentes como padrão no celular fisico
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.build(menu);
		// Read in onMenuItemSelected, so options-menu picks are handled and context-menu picks are
		// not.
		global.optionsMenuPick = 1;
		return true;
	}

	// ações ao clicar no botões padrão
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The superclass routes context-menu picks to onContextItemSelected, which sets
		// global.optionsMenuPick to 0 before the check below. So MenuHelper only handles picks made
		// after onCreateOptionsMenu set it to 1.
		super.onMenuItemSelected(featureId, item);

		boolean retorno = false;
		if (global.optionsMenuPick == 1) {
			global.optionsMenuPick = 0;
			retorno = MenuHelper.onMenuItemSelected(featureId, item, this);
		} else {
			global.optionsMenuPick = 1;
		}
		return retorno;
	}
	
    @Override
    protected void onPause() {      
    // Playback stops whenever the activity leaves the foreground, not only on Back.
    if (existe == 1) {mp.stop(); mp.release(); existe = 0;}  
    super.onPause();
    }
		
}
