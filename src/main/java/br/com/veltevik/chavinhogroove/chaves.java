/*
 * Shows a fixed list of sound clips stored as raw resources, plays the tapped one, and offers a
 * long-press menu that copies the chosen clip to external storage. The copy is then installed as
 * the default ringtone, notification or alarm, or shared through a chooser, or the clip's
 * description and resource string are passed to banco.cria. The fields mp and existe track the
 * single player that may be active, and every play, back press and pause stops and releases it
 * first. The flag global.optionsMenuPick is set by the menu callbacks so that onMenuItemSelected
 * can tell options-menu picks from context-menu picks. The position of each entry in mSounds is
 * the index that the click and context handlers use to find the clip.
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

public class chaves extends ListActivity {
	/**
	 * The player for the clip now playing; it is only valid while existe is 1, because the other
	 * methods release it and then set existe back to 0.
	 */
	public MediaPlayer mp;
	/**
	 * Filled once in onCreate; a list position or a context-menu info.id is used directly as the
	 * index into it.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	/**
	 * Acts as a flag: 1 means mp holds a player that still has to be stopped and released, 0 means
	 * there is none. It starts at 0 in onCreate, so the first click does not touch the null mp.
	 */
	public Integer existe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		LinearLayout fundo = findViewById(R.id.fundo);
		fundo.setBackgroundResource(R.drawable.bgchaves);

		// Makes the hardware volume keys change the music stream while this screen is in front,
		// which is the stream the MediaPlayer uses by default.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		existe = 0;

		// adiciona os sons
		mSounds = new ArrayList<Sound>();
		// The 52 entries below all use the same icon, and the order they are added in is the order
		// shown; inserting or moving one shifts the index of every entry after it.
		Sound chaves = new Sound();
		chaves.setDescription("13 pessoas enganadas !");
		chaves.setIconResourceId(R.drawable.chaves);
		chaves.setSoundResourceId(R.raw.enganadas);
		mSounds.add(chaves);

		Sound chaves2 = new Sound();
		chaves2.setDescription("Ah vá encher outro");
		chaves2.setIconResourceId(R.drawable.chaves);
		chaves2.setSoundResourceId(R.raw.vai_encher_outro);
		mSounds.add(chaves2);

		Sound chaves3 = new Sound();
		chaves3.setDescription("Animal que come com o rabo");
		chaves3.setIconResourceId(R.drawable.chaves);
		chaves3.setSoundResourceId(R.raw.rabo);
		mSounds.add(chaves3);

		Sound chaves4 = new Sound();
		chaves4.setDescription("A primeira que\nchegou no mundo");
		chaves4.setIconResourceId(R.drawable.chaves);
		chaves4.setSoundResourceId(R.raw.primeira_no_mundo);
		mSounds.add(chaves4);

		Sound chaves5 = new Sound();
		chaves5.setDescription("A very well mister yo");
		chaves5.setIconResourceId(R.drawable.chaves);
		chaves5.setSoundResourceId(R.raw.misteryo);
		mSounds.add(chaves5);

		Sound chaves6 = new Sound();
		chaves6.setDescription("Batida Rancheira");
		chaves6.setIconResourceId(R.drawable.chaves);
		chaves6.setSoundResourceId(R.raw.batida_rancheira);
		mSounds.add(chaves6);

		Sound chaves7 = new Sound();
		chaves7.setDescription("Cacuquei tetinho");
		chaves7.setIconResourceId(R.drawable.chaves);
		chaves7.setSoundResourceId(R.raw.cacuquei);
		mSounds.add(chaves7);

		Sound chaves8 = new Sound();
		chaves8.setDescription("Choro do Chaves");
		chaves8.setIconResourceId(R.drawable.chaves);
		chaves8.setSoundResourceId(R.raw.chaves_chorando);
		mSounds.add(chaves8);

		Sound chaves9 = new Sound();
		chaves9.setDescription("Churros, olha o churros !");
		chaves9.setIconResourceId(R.drawable.chaves);
		chaves9.setSoundResourceId(R.raw.churroschaves);
		mSounds.add(chaves9);

		Sound chaves10 = new Sound();
		chaves10.setDescription("Como mergulham os\nmergulhistas profissionais");
		chaves10.setIconResourceId(R.drawable.chaves);
		chaves10.setSoundResourceId(R.raw.mergulhistas_profissionais);
		mSounds.add(chaves10);

		Sound chaves11 = new Sound();
		chaves11.setDescription("Consigrama (Cardiograma)");
		chaves11.setIconResourceId(R.drawable.chaves);
		chaves11.setSoundResourceId(R.raw.consigrama);
		mSounds.add(chaves11);

		Sound chaves12 = new Sound();
		chaves12.setDescription("Coragem todos os dias");
		chaves12.setIconResourceId(R.drawable.chaves);
		chaves12.setSoundResourceId(R.raw.coragem);
		mSounds.add(chaves12);

		Sound chaves13 = new Sound();
		chaves13.setDescription("Corpo do Benito");
		chaves13.setIconResourceId(R.drawable.chaves);
		chaves13.setSoundResourceId(R.raw.corpo_do_benito);
		mSounds.add(chaves13);

		Sound chaves14 = new Sound();
		chaves14.setDescription("Dá pra me trazer um\n cachorro quente ?");
		chaves14.setIconResourceId(R.drawable.chaves);
		chaves14.setSoundResourceId(R.raw.cachorro_quente);
		mSounds.add(chaves14);

		Sound chaves15 = new Sound();
		chaves15.setDescription("Descarga desarranjada");
		chaves15.setIconResourceId(R.drawable.chaves);
		chaves15.setSoundResourceId(R.raw.descarga_desarranjada);
		mSounds.add(chaves15);

		Sound chaves16 = new Sound();
		chaves16.setDescription("E agora que que eu vou comer ?");
		chaves16.setIconResourceId(R.drawable.chaves);
		chaves16.setSoundResourceId(R.raw.e_agora);
		mSounds.add(chaves16);

		Sound chaves17 = new Sound();
		chaves17.setDescription("E o Quico ?");
		chaves17.setIconResourceId(R.drawable.chaves);
		chaves17.setSoundResourceId(R.raw.e_o_quico);
		mSounds.add(chaves17);

		Sound chaves18 = new Sound();
		chaves18.setDescription("Essa goteira é nova ?");
		chaves18.setIconResourceId(R.drawable.chaves);
		chaves18.setSoundResourceId(R.raw.goteira_nova);
		mSounds.add(chaves18);

		Sound chaves19 = new Sound();
		chaves19.setDescription("É uma carta");
		chaves19.setIconResourceId(R.drawable.chaves);
		chaves19.setSoundResourceId(R.raw.carta);
		mSounds.add(chaves19);

		Sound chaves20 = new Sound();
		chaves20.setDescription("É um lápis");
		chaves20.setIconResourceId(R.drawable.chaves);
		chaves20.setSoundResourceId(R.raw.lapis);
		mSounds.add(chaves20);

		Sound chaves21 = new Sound();
		chaves21.setDescription("Eu prefiro morrer\ndo que perder a vida");
		chaves21.setIconResourceId(R.drawable.chaves);
		chaves21.setSoundResourceId(R.raw.prefiro_morrer);
		mSounds.add(chaves21);

		Sound chaves22 = new Sound();
		chaves22.setDescription("Eu vim porque me disseram\nque iam dar coisa pra comer");
		chaves22.setIconResourceId(R.drawable.chaves);
		chaves22.setSoundResourceId(R.raw.coisa_pra_comer);
		mSounds.add(chaves22);

		Sound chaves23 = new Sound();
		chaves23.setDescription("Garçoom !");
		chaves23.setIconResourceId(R.drawable.chaves);
		chaves23.setSoundResourceId(R.raw.garcom);
		mSounds.add(chaves23);

		Sound chaves24 = new Sound();
		chaves24.setDescription("Isso isso isso");
		chaves24.setIconResourceId(R.drawable.chaves);
		chaves24.setSoundResourceId(R.raw.isso_isso_isso);
		mSounds.add(chaves24);

		Sound chaves25 = new Sound();
		chaves25.setDescription("Já chegou o disco voador");
		chaves25.setIconResourceId(R.drawable.chaves);
		chaves25.setSoundResourceId(R.raw.disco_voador);
		mSounds.add(chaves25);

		Sound chaves26 = new Sound();
		chaves26.setDescription("Lavando os olhos");
		chaves26.setIconResourceId(R.drawable.chaves);
		chaves26.setSoundResourceId(R.raw.ta_chorando);
		mSounds.add(chaves26);

		Sound chaves27 = new Sound();
		chaves27.setDescription("Me escapuliu");
		chaves27.setIconResourceId(R.drawable.chaves);
		chaves27.setSoundResourceId(R.raw.escapuliu);
		mSounds.add(chaves27);

		Sound chaves28 = new Sound();
		chaves28.setDescription("Miseráveis bolinhos");
		chaves28.setIconResourceId(R.drawable.chaves);
		chaves28.setSoundResourceId(R.raw.bolinhos);
		mSounds.add(chaves28);

		Sound chaves29 = new Sound();
		chaves29.setDescription("Não se irrite");
		chaves29.setIconResourceId(R.drawable.chaves);
		chaves29.setSoundResourceId(R.raw.nao_se_irrite);
		mSounds.add(chaves29);

		Sound chaves30 = new Sound();
		chaves30.setDescription("Não sou sua mãe");
		chaves30.setIconResourceId(R.drawable.chaves);
		chaves30.setSoundResourceId(R.raw.nao_sou_sua_mae);
		mSounds.add(chaves30);

		Sound chaves31 = new Sound();
		chaves31.setDescription("Não tem biscoito !");
		chaves31.setIconResourceId(R.drawable.chaves);
		chaves31.setSoundResourceId(R.raw.nao_tem_biscoito);
		mSounds.add(chaves31);

		Sound chaves32 = new Sound();
		chaves32.setDescription("Nasca de bacana");
		chaves32.setIconResourceId(R.drawable.chaves);
		chaves32.setSoundResourceId(R.raw.nasca_de_bacana);
		mSounds.add(chaves32);

		Sound chaves33 = new Sound();
		chaves33.setDescription("Ninguém tem\npaciência comigo");
		chaves33.setIconResourceId(R.drawable.chaves);
		chaves33.setSoundResourceId(R.raw.dpaciencia);
		mSounds.add(chaves33);

		Sound chaves34 = new Sound();
		chaves34.setDescription("Obrigado");
		chaves34.setIconResourceId(R.drawable.chaves);
		chaves34.setSoundResourceId(R.raw.brigado);
		mSounds.add(chaves34);

		Sound chaves35 = new Sound();
		chaves35.setDescription("O gato ou o Quico ?");
		chaves35.setIconResourceId(R.drawable.chaves);
		chaves35.setSoundResourceId(R.raw.gato_ou_quico);
		mSounds.add(chaves35);

		Sound chaves36 = new Sound();
		chaves36.setDescription("O senhor não vai morrer,\n vão matar o senhor.");
		chaves36.setIconResourceId(R.drawable.chaves);
		chaves36.setSoundResourceId(R.raw.vaomatar);
		mSounds.add(chaves36);

		Sound chaves37 = new Sound();
		chaves37.setDescription("O Seu Madruga nunca\npaga o que deve");
		chaves37.setIconResourceId(R.drawable.chaves);
		chaves37.setSoundResourceId(R.raw.paga_o_que_deve);
		mSounds.add(chaves37);

		Sound chaves38 = new Sound();
		chaves38.setDescription("Outro gato");
		chaves38.setIconResourceId(R.drawable.chaves);
		chaves38.setSoundResourceId(R.raw.outro_gato);
		mSounds.add(chaves38);

		Sound chaves39 = new Sound();
		chaves39.setDescription("Piripaque do chaves");
		chaves39.setIconResourceId(R.drawable.chaves);
		chaves39.setSoundResourceId(R.raw.piripaque);
		mSounds.add(chaves39);

		Sound chaves40 = new Sound();
		chaves40.setDescription("Que burrico hu hu hu");
		chaves40.setIconResourceId(R.drawable.chaves);
		chaves40.setSoundResourceId(R.raw.que_burrico);
		mSounds.add(chaves40);

		Sound chaves41 = new Sound();
		chaves41.setDescription("Que burro dá zero pra ele");
		chaves41.setIconResourceId(R.drawable.chaves);
		chaves41.setSoundResourceId(R.raw.da_zero);
		mSounds.add(chaves41);

		Sound chaves42 = new Sound();
		chaves42.setDescription("Rebolando assim ...");
		chaves42.setIconResourceId(R.drawable.chaves);
		chaves42.setSoundResourceId(R.raw.nem_parece);
		mSounds.add(chaves42);

		Sound chaves43 = new Sound();
		chaves43.setDescription("Se você não sabe\nnão sou mudo");
		chaves43.setIconResourceId(R.drawable.chaves);
		chaves43.setSoundResourceId(R.raw.porque_gritou);
		mSounds.add(chaves43);

		Sound chaves44 = new Sound();
		chaves44.setDescription("Sustentar um burro\nà pão de ló");
		chaves44.setIconResourceId(R.drawable.chaves);
		chaves44.setSoundResourceId(R.raw.pao_de_lo);
		mSounds.add(chaves44);

		Sound chaves45 = new Sound();
		chaves45.setDescription("Te agarro pela cabeça");
		chaves45.setIconResourceId(R.drawable.chaves);
		chaves45.setSoundResourceId(R.raw.pela_cabeca);
		mSounds.add(chaves45);

		Sound chaves46 = new Sound();
		chaves46.setDescription("Teria sido melhor ir ver o Pelé");
		chaves46.setIconResourceId(R.drawable.chaves);
		chaves46.setSoundResourceId(R.raw.pele);
		mSounds.add(chaves46);

		Sound chaves47 = new Sound();
		chaves47.setDescription("Ter uma mãe");
		chaves47.setIconResourceId(R.drawable.chaves);
		chaves47.setSoundResourceId(R.raw.ter_uma_mae);
		mSounds.add(chaves47);

		Sound chaves48 = new Sound();
		chaves48.setDescription("Velho pançudo !");
		chaves48.setIconResourceId(R.drawable.chaves);
		chaves48.setSoundResourceId(R.raw.velho_pancudo);
		mSounds.add(chaves48);

		Sound chaves49 = new Sound();
		chaves49.setDescription("Vi um gato com um olho só");
		chaves49.setIconResourceId(R.drawable.chaves);
		chaves49.setSoundResourceId(R.raw.um_olho_so);
		mSounds.add(chaves49);

		Sound chaves50 = new Sound();
		chaves50.setDescription("Violão no varal");
		chaves50.setIconResourceId(R.drawable.chaves);
		chaves50.setSoundResourceId(R.raw.violao_varal);
		mSounds.add(chaves50);

		Sound chaves51 = new Sound();
		chaves51.setDescription("Você quer ? Compra !");
		chaves51.setIconResourceId(R.drawable.chaves);
		chaves51.setSoundResourceId(R.raw.compra);
		mSounds.add(chaves51);

		Sound chaves52 = new Sound();
		chaves52.setDescription("Volta o cão arrependido");
		chaves52.setIconResourceId(R.drawable.chaves);
		chaves52.setSoundResourceId(R.raw.cao_arrependido);
		mSounds.add(chaves52);

		// The adapter is given the same list object, so a row's position maps straight back to
		// mSounds.
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
		// Registering the list view makes a long press on a row call onCreateContextMenu and,
		// after a choice, onContextItemSelected.
		this.registerForContextMenu(findViewById(android.R.id.list));
		setListAdapter(mAdapter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menuc, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menuc, v, menuInfo);
		menuc.setHeaderTitle("Usar som...");
		// Only "Toque" gets id 0, while the other four all share id 1, so the ids cannot tell the
		// items apart; onContextItemSelected dispatches on the title string instead.
		menuc.add(0, 0, 0, "Toque");
		menuc.add(0, 1, 0, "Notificação");
		menuc.add(0, 1, 0, "Alarme");
		menuc.add(0, 1, 0, "Compartilhar");
		menuc.add(0, 1, 0, "Add aos Favoritos");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info carries the id of the row that was long-pressed, and it is used below as
		// the index into mSounds.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// Clearing this tells onMenuItemSelected, which runs after this call returns through
		// super, that the pick came from the context menu, so it is not passed to MenuHelper.
		global.optionsMenuPick = 0;
		boolean externalStorage = false;
		// A card that is mounted read-only also counts as available here. Any other state shows a
		// dialog and returns false without acting on the chosen item.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			externalStorage = true;
		} else {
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

		// Each branch compares the title with the same literal that was used in
		// onCreateContextMenu. A title that matches none of them returns false, meaning the item
		// was not handled.
		if (externalStorage) {
			if (item.getTitle() == "Toque")
				toque((int) info.id, item.getItemId());
			else if (item.getTitle() == "Notificação")
				notificacao((int) info.id, item.getItemId());
			else if (item.getTitle() == "Alarme")
				alarme((int) info.id, item.getItemId());
			else if (item.getTitle() == "Compartilhar") {
				compartilhar((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Add aos Favoritos") {
				// Unlike the other branches, this one writes no file; it passes the description
				// and the raw resource's string value.
				Sound chaves = mSounds.get((int) info.id);
				banco.cria(chaves.getDescription(),
						getString(chaves.getSoundResourceId()), this);
			} else
				return false;
			return true;
		} else
			return false;
	}

	/**
	 * Copies the clip at the given list position to a ringtones folder on external storage,
	 * records it in the MediaStore as a ringtone, and makes it the default ringtone. The id
	 * argument is not read.
	 */
	public void toque(int position, int id) {
		Sound chaves2 = mSounds.get(position);
		// The raw resource's string value is treated as a path, and only its last segment is kept
		// as the file name. For example, a value ending in "enganadas.mp3" gives the file name
		// "enganadas.mp3" and, further down, the title "Chaves: enganadas".
		String resourcePath = getString(chaves2.getSoundResourceId());
		File resourceFile = new File(resourcePath);
		String fileName = resourceFile.getName();
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/ringtones/" + fileName);
		// The folder is created on first use, because FileOutputStream fails when the parent
		// directory is missing.
		File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdirs();
		InputStream in;
		// An existing file with the same name is overwritten, so installing the same clip twice
		// leaves one file.
		try {
			in = getResources().openRawResource(chaves2.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/ringtones/" + fileName);
			// Copies in 1 KB chunks. The loop ends when read returns 0 or -1, so an empty resource
			// produces an empty file.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e1) {
			// When the copy fails, the partial file is removed so that the exists check below
			// fails and the error toast is shown instead of installing a truncated clip.
			file.delete();
		}

		File audio = new File(
				Environment.getExternalStorageDirectory()
						+ "/media/audio/ringtones/" + fileName);
		// The existence of the copied file is the only success test. It also passes when an older
		// copy from an earlier run is still there.
		if (audio.exists()) {
			/* Aqui eu mudo o toque padrão */
			File audio2 = new File(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/ringtones/", fileName);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, audio2.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,
					"Chaves: " + fileName.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			// Exactly one of the ringtone, notification and alarm flags is true; notificacao and
			// alarme set the same columns with a different flag turned on.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(audio2
					.getAbsolutePath());
			// Any earlier MediaStore row for this same path is deleted before the insert, so
			// repeated installs of one clip do not leave duplicate entries.
			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { audio2.getAbsolutePath() });
			Uri newUri = getContentResolver().insert(uri, values);
			// The system's default ringtone now points to the row that was just inserted, not to
			// the file path itself.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
					RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same steps as toque, except the folder is notifications, the notification flag is set and
	 * the default notification sound is changed. The id argument is not read.
	 */
	public void notificacao(int position, int id) {
		Sound chaves2 = mSounds.get(position);
		String resourcePath = getString(chaves2.getSoundResourceId());
		File resourceFile = new File(resourcePath);
		String fileName = resourceFile.getName();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/notifications/" + fileName);
		File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdirs();
		InputStream in;
		try {
			in = getResources().openRawResource(chaves2.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/notifications/" + fileName);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e1) {
			file.delete();
		}

		/* Aqui eu mudo o toque padrão */
		File audio = new File(
				Environment.getExternalStorageDirectory()
						+ "/media/audio/notifications/" + fileName);
		if (audio.exists()) {
			File audio2 = new File(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/notifications/", fileName);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, audio2.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,
					"Chaves: " + fileName.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");

			// Only IS_NOTIFICATION is true, so the inserted row appears among notification sounds
			// rather than ringtones or alarms.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(audio2
					.getAbsolutePath());
			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { audio2.getAbsolutePath() });
			Uri newUri = getContentResolver().insert(uri, values);

			// TYPE_NOTIFICATION replaces the default notification sound and leaves the ringtone
			// and alarm unchanged.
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
	 * Same steps as toque, except the folder is alarms, the alarm flag is set and the default
	 * alarm sound is changed. The id argument is not read.
	 */
	public void alarme(int position, int id) {
		Sound chaves2 = mSounds.get(position);
		String resourcePath = getString(chaves2.getSoundResourceId());
		File resourceFile = new File(resourcePath);
		String fileName = resourceFile.getName();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/alarms/" + fileName);
		File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdirs();
		InputStream in;
		try {
			in = getResources().openRawResource(chaves2.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/alarms/" + fileName);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e1) {
			file.delete();
		}

		/* Aqui eu mudo o toque padrão */
		File audio = new File(
				Environment.getExternalStorageDirectory()
						+ "/media/audio/alarms/" + fileName);
		if (audio.exists()) {
			File audio2 = new File(Environment.getExternalStorageDirectory()
					+ "/media/audio/alarms/", fileName);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, audio2.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,
					"Chaves: " + fileName.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");

			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			// Only IS_ALARM is true, so the inserted row appears among alarm sounds.
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(audio2
					.getAbsolutePath());
			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { audio2.getAbsolutePath() });
			Uri newUri = getContentResolver().insert(uri, values);

			// TYPE_ALARM replaces the default alarm sound and leaves the ringtone and notification
			// unchanged.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
					RingtoneManager.TYPE_ALARM, newUri);

			Toast.makeText(this, "Alarme instalado, e zaz !",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the clip to a share folder and opens a chooser with an ACTION_SEND intent that points
	 * to the copied file. Unlike the other three, it adds no MediaStore row and changes no default
	 * sound. The id argument is not read.
	 */
	public void compartilhar(int position, int id) {
		Sound chaves2 = mSounds.get(position);
		String resourcePath = getString(chaves2.getSoundResourceId());
		File resourceFile = new File(resourcePath);
		String fileName = resourceFile.getName();

		File file = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/share/" + fileName);
		File parent = file.getParentFile();
		if (!parent.exists())
			parent.mkdirs();
		InputStream in;
		try {
			in = getResources().openRawResource(chaves2.getSoundResourceId());
			OutputStream out = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							+ "/media/audio/share/" + fileName);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e1) {
			file.delete();
		}

		// As in toque, an existing file counts as success, and a failed copy has already been
		// deleted so that this check falls to the error toast.
		File audio = new File(Environment.getExternalStorageDirectory()
				+ "/media/audio/share/" + fileName);
		if (audio.exists()) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("audio/mp3");
			shareIntent
					.putExtra(
							Intent.EXTRA_STREAM,
							Uri.parse(("file://"
									+ Environment.getExternalStorageDirectory()
									+ "/media/audio/share/" + fileName)
									.replace("mnt/", "")));
			// The chooser lets the user pick the receiving app each time, instead of using a saved
			// default.
			startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Plays the tapped clip from the start; tapping the same row again restarts it with a new
	 * player.
	 */
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id)
	// executado quando um item é clicado
	{
		Sound chaves = mSounds.get(position);
		// The previous player is stopped and released before mp is replaced, so two clips never play
		// at once.
		if (existe == 1) {
			mp.stop();
			mp.release();
		}
		// existe is set to 1 before setup, so a player whose setup throws is still stopped and
		// released by the next click, a back press or onPause.
		MediaPlayer mp1 = new MediaPlayer();
		mp = mp1;
		existe = 1;
		try {
			// The descriptor points into the app package, so the clip is read starting at the
			// given offset for the given length rather than from the whole file.
			AssetFileDescriptor afd = getResources().openRawResourceFd(
					chaves.getSoundResourceId());
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			// prepare is synchronous, so start runs only after the clip is ready. An IOException
			// from any step is swallowed and nothing plays.
			mp.prepare();
			mp.start();
		} catch (IOException e) {
		}
	}

	/**
	 * Stops and releases any playing clip before leaving, so the sound does not continue after the
	 * screen closes.
	 */
	@Override
	public void onBackPressed() {
		if (existe == 1) {
			mp.stop();
			mp.release();
			existe = 0;
			// Resetting the flag here leaves the menu routing in its context-pick state, which is
			// also the state onContextItemSelected leaves it in.
			global.optionsMenuPick = 0;
		}
		// finish is called whether or not a clip was playing.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	// Criação do menu
	{
		MenuHelper.build(menu);
		// Setting 1 here makes the next onMenuItemSelected call pass its pick to MenuHelper,
		// unless a context pick clears it to 0 first.
		global.optionsMenuPick = 1;
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	// Selected Item Menu
	{
		super.onMenuItemSelected(featureId, item);
		boolean ok = false;
		// super runs first and, for context menu picks, reaches onContextItemSelected, which sets
		// global.optionsMenuPick to 0; so only a pick from the options menu built in
		// onCreateOptionsMenu, which sets it to 1, is passed on to MenuHelper. After a context pick
		// it is set back to 1.
		if (global.optionsMenuPick == 1) {
			global.optionsMenuPick = 0;
			ok = MenuHelper.onMenuItemSelected(featureId, item, this);
		} else
			global.optionsMenuPick = 1;
		// After a context pick this stays false even when onContextItemSelected handled the item,
		// so the return value reflects only MenuHelper's result.
		return ok;
	}

	/**
	 * Stops the clip whenever the screen loses the foreground, and sets existe to 0 so that a
	 * later click does not release this player a second time.
	 */
	@Override
	protected void onPause() {
		if (existe == 1) {
			mp.stop();
			mp.release();
			existe = 0;
		}
		super.onPause();
	}
}
