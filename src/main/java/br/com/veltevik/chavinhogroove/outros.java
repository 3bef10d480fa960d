/*
 * Shows a fixed list of bundled sound clips and plays one when its row is tapped. A long-press
 * menu on a row copies the clip to external storage and then installs it as the default ringtone,
 * notification or alarm sound, shares it, or adds it to favourites. onCreate builds the Sound
 * list, which the adapter shows and which every handler indexes by row. A single MediaPlayer in
 * mp, guarded by the 0/1 flag existe, is replaced on each tap and released on back or pause. The
 * shared flag global.optionsMenuPick lets onMenuItemSelected tell options-menu picks from
 * context-menu picks.
 */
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

public class outros extends ListActivity {

	/**
	 * Player for the clip now playing; it is only stopped or released while existe is 1.
	 */
	public MediaPlayer mp;

	/**
	 * Clips in display order; list positions and context-menu row ids are used directly as indexes
	 * into this list.
	 */
	private ArrayList<Sound> mSounds = null;

	private SoundAdapter mAdapter = null;

	/**
	 * 1 while mp holds a player that has not been released, 0 otherwise; every stop and release
	 * first checks it, so a released or never-made player is not touched.
	 */
	public Integer existe;

	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		// Carrega background
		LinearLayout l = findViewById(R.id.fundo);
		l.setBackgroundResource(R.drawable.backrepeat);

		// Controle de volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Starts at 0 because no player exists yet, so the first tap skips the stop and release
		// step.
		this.existe = 0;

		ChangeLog cl = new ChangeLog(this);
		// The change log dialog appears only when ChangeLog reports a first run.
		if (cl.firstRun()) {
			cl.getLogDialog().show();
		}

		// Builds 28 entries, all with the same icon. The order here is both the display order and
		// the index each handler uses, so inserting an entry shifts every later position.
		mSounds = new ArrayList<Sound>();
		Sound s = null;

		s = new Sound();
		s.setDescription("A brincar");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.a_brincar);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Chaves");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.chaves_bgm);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Chaves 2");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.chaves_bgm2);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Chapolin");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.chapolinbgm);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano A");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianoa);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano B");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianob);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano C");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianoc);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano D");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianod);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano E");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianoe);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano F");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianof);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("BGM Piano G");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bgmpianog);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Boys");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.boys);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("By the river");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.by_the_river);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Farewell my Lovely");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.farewell_my_lovely);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Mum");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.mum);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Olhinhos de noite serena");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.noite_serena);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Os sapinhos");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.sapinhos);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Que bonita sua roupa");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.bonita_sua_roupa);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Risada de fundo");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.risada);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Se você é jovem ainda");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.jovem_ainda);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Somos todos piratas");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.somos_todos_piratas);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Tema despedida de Acapulco");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.acapulto_tema);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Tema do Chaves");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.chaves_tema);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Tema Florafales");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.florinda_girafales);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Tema Madruga");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.tema_madruga);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Tema Quico");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.tema_quico);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Txuin txuin txun clain");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.txuin);
		mSounds.add(s);

		s = new Sound();
		s.setDescription("Xylophone");
		s.setIconResourceId(R.drawable.icon2);
		s.setSoundResourceId(R.raw.xylophone);
		mSounds.add(s);

		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
		// Long-pressing a row of the list view opens the menu built in onCreateContextMenu.
		registerForContextMenu(this.findViewById(android.R.id.list));
		setListAdapter(mAdapter);
	}

	public void onCreateContextMenu(ContextMenu menuc, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menuc, v, menuInfo);
		menuc.setHeaderTitle("Usar som...");
		// The first entry has id 0 and the other four share id 1, so onContextItemSelected chooses
		// the action by title; a renamed title must be changed in both places.
		menuc.add(0, 0, 0, "Toque");
		menuc.add(0, 1, 0, "Notificação");
		menuc.add(0, 1, 0, "Alarme");
		menuc.add(0, 1, 0, "Compartilhar");
		menuc.add(0, 1, 0, "Add aos Favoritos");
	}

	public boolean onContextItemSelected(MenuItem item) {
		// Variavel usada no menu (onCreateOptionsMenu)
		global.optionsMenuPick = 0;
		// Verificando item menu
		boolean retorno = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		String state = Environment.getExternalStorageState();

		// Every action copies from or writes to external storage, so the actions run only when it
		// is mounted, read-only included. Otherwise a dialog explains the problem and nothing else
		// happens.
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

			if (item.getTitle() == "Toque") {

				// The row id from the menu info is used as the index into mSounds; the item id is
				// passed on, but the handlers do not use it.
				toque((int) info.id, item.getItemId());
				retorno = true;
			} else if (item.getTitle() == "Notificação") {
				notificacao((int) info.id, item.getItemId());
				retorno = true;
			} else if (item.getTitle() == "Alarme") {
				alarme((int) info.id, item.getItemId());
				retorno = true;
			} else if (item.getTitle() == "Compartilhar") {
				compartilhar((int) info.id, item.getItemId());
				retorno = true;
			} else if (item.getTitle() == "Add aos Favoritos") {
				Sound s = mSounds.get((int) info.id);
				// Stores the description together with the string the raw resource id resolves to,
				// the same string the install handlers take the file name from.
				banco.cria(s.getDescription(),
						getString(s.getSoundResourceId()), this);
				retorno = true;

			}

		} else {

			// The neutral button only logs and lets the dialog close.
			new AlertDialog.Builder(this)
					.setTitle("Foi sem querer querendo")
					.setMessage(
							"Você não tem um cartão de memória instalado, ou ele não está acessível")
					.setNeutralButton("Pi pi pi pi pi",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Log.d("AlertDialog", "Neutral");
								}
							}).show();

		}

		// true marks the pick handled; unmounted storage, or a title matching no branch, returns
		// false.
		return retorno;
	}

	/**
	 * Installs the clip at position as the system default ringtone; notificacao and alarme repeat
	 * these steps with another folder, flag and ringtone type.
	 */
	public void toque(int position, int id) {

		final Sound s = mSounds.get(position);

		// The file name is the last path segment of the resource's string, so the copy keeps the
		// packaged name and extension.
		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nome = arquivo.getName();

		File destino = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/ringtones/" + nome);

		// Creates the ringtones folder on first use so that the FileOutputStream below can open
		// the file.
		if (!destino.getParentFile().exists())
			destino.getParentFile().mkdirs();

		try {
			InputStream in = getResources().openRawResource(
					s.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/ringtones/" + nome);
			// Copies in 1 KB chunks until read returns no more bytes; a failure part-way goes to
			// the catch, which deletes the partial file.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) { destino.delete(); }

		File testFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/ringtones/" + nome);

		// A copy error deletes the file above, so file existence is the only success signal. A
		// file left by an earlier install counts unless this copy failed.
		if (testFile.exists()) {

			File k = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/ringtones/", nome);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			// The title drops the .mp3 suffix, so a file named x.mp3 is listed as Chaves: x.
			values.put(MediaStore.MediaColumns.TITLE,
					"Chaves: " + nome.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			// Only IS_RINGTONE is true, so the system lists the file among ringtones and not among
			// music, notification or alarm sounds.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// The audio table is chosen from the path, so a file under external storage goes to
			// the external table.
			Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			// Any earlier row for the same path is deleted first, so installing the same clip
			// again leaves one MediaStore entry instead of a duplicate.
			getContentResolver().delete(
					ringUri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });

			Uri newUri = getContentResolver().insert(ringUri, values);

			// The Uri of the newly inserted row becomes the system default ringtone.
			RingtoneManager
					.setActualDefaultRingtoneUri(getBaseContext(),
							RingtoneManager.TYPE_RINGTONE, newUri);

			Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT)
					.show();

		} else {

			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same steps as toque, but the file goes to media/audio/notifications, only IS_NOTIFICATION is
	 * true, and the default notification sound changes.
	 */
	public void notificacao(int position, int id) {

		final Sound s = mSounds.get(position);

		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nome = arquivo.getName();

		File destino = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/notifications/" + nome);

		if (!destino.getParentFile().exists())
			destino.getParentFile().mkdirs();

		try {
			InputStream in = getResources().openRawResource(
					s.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/notifications/" + nome);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) { destino.delete(); }

		File testFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/notifications/" + nome);

		if (testFile.exists()) {

			File k = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/notifications/", nome);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,
					"Chaves: " + nome.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			getContentResolver().delete(
					ringUri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });

			Uri newUri = getContentResolver().insert(ringUri, values);

			// The new row becomes the default notification sound.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
					RingtoneManager.TYPE_NOTIFICATION, newUri);

			Toast.makeText(this, "Notificação instalada, e zaz !",
					Toast.LENGTH_SHORT).show();

		} else {

			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Same steps as toque, with the alarms folder, IS_ALARM as the only true flag and TYPE_ALARM
	 * as the default that changes.
	 */
	public void alarme(int position, int id) {

		final Sound s = mSounds.get(position);

		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nome = arquivo.getName();

		File destino = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/alarms/" + nome);

		if (!destino.getParentFile().exists())
			destino.getParentFile().mkdirs();

		try {
			InputStream in = getResources().openRawResource(
					s.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/alarms/" + nome);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) { destino.delete(); }

		File testFile = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/alarms/" + nome);

		if (testFile.exists()) {

			File k = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/alarms/", nome);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,
					"Chaves: " + nome.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri ringUri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			getContentResolver().delete(
					ringUri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() });

			Uri newUri = getContentResolver().insert(ringUri, values);

			// The new row becomes the default alarm sound.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
					RingtoneManager.TYPE_ALARM, newUri);

			Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT)
					.show();

		} else {

			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Copies the clip into media/audio/share and offers it to other apps through a send chooser;
	 * no MediaStore row is created.
	 */
	public void compartilhar(int position, int id) {

		final Sound s = mSounds.get(position);

		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nome = arquivo.getName();

		File destino = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/share/" + nome);

		if (!destino.getParentFile().exists())
			destino.getParentFile().mkdirs();

		try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()+ "/media/audio/share/" + nome);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) { destino.delete(); }

		File testFile = new File(Environment.getExternalStorageDirectory()+ "/media/audio/share/" + nome);

		if (testFile.exists()) {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("audio/mp3");
			String caminhoUri="file://"+Environment.getExternalStorageDirectory()+ "/media/audio/share/" + nome;
			caminhoUri=caminhoUri.replace("mnt/", "");
			i.putExtra(Intent.EXTRA_STREAM, Uri.parse(caminhoUri));
			// The chooser lets the user pick the receiving app; this code does not delete the
			// copied file afterwards.
			startActivity(Intent.createChooser(i, "Compartilhar"));

		} else {

			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Plays the tapped clip, first stopping and releasing any earlier player so that only one
	 * plays at a time.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		Sound s = mSounds.get(position);

		if (this.existe == 1) {
			mp.stop();
			mp.release();
		}

		mp = new MediaPlayer();
		// The flag is set before the player is loaded, so later calls treat this player as
		// existing even if loading below throws.
		this.existe = 1;

		try {
			// A packaged raw resource is not a standalone file, so it is opened as a descriptor
			// with an offset and length. The descriptor can be closed once setDataSource has taken
			// it.
			AssetFileDescriptor afd = getResources().openRawResourceFd(
					s.getSoundResourceId());

			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			// prepare loads synchronously on the UI thread before start; on IOException nothing
			// plays and the error is dropped.
			mp.prepare();
			mp.start();

		} catch (IOException e) {}
	}

	@Override
	public void onBackPressed() {

		// global.optionsMenuPick is cleared so a menu flag from this screen does not carry over
		// once it finishes.
		if (this.existe == 1) {
			mp.stop();
			mp.release();
			// Resetting the flag keeps onPause, which runs as the screen finishes, from stopping
			// the released player a second time.
			this.existe = 0;
			global.optionsMenuPick = 0;
		}

		// Finishes the screen whether or not a player existed.
		this.finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.build(menu);
		// Setting the flag to 1 makes the next onMenuItemSelected pass the pick on to MenuHelper.
		global.optionsMenuPick = 1;
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The base class sends context-menu picks to onContextItemSelected, which clears the flag,
		// so those picks take the else branch and set the flag back to 1. Options picks find 1,
		// clear it and go to MenuHelper.
		super.onMenuItemSelected(featureId, item);

		if (global.optionsMenuPick == 1) {
			global.optionsMenuPick = 0;
			return MenuHelper.onMenuItemSelected(featureId, item, this);
		} else {
			global.optionsMenuPick = 1;
			return false;
		}
	}

	@Override
	protected void onPause() {

		// Stops playback when the screen leaves the foreground and releases the player.
		if (this.existe == 1) {
			mp.stop();
			mp.release();
			// Resetting the flag means a later back press or tap does not stop the player that was
			// just released.
			this.existe = 0;

		}
		super.onPause();

	}

}
