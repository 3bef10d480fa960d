/*
 * Shows a list of thirteen sound clips on a fixed background, where a tap plays the clip through
 * the one MediaPlayer held in mp, and a long press opens a context menu. From that menu a clip can
 * be copied out of the app's raw resources to a folder on external storage. The copy is then
 * either registered with MediaStore and made the default ringtone, notification or alarm sound, or
 * offered through a share chooser; the menu's last choice instead passes the clip to banco.cria.
 * The existe flag is shared by onListItemClick, onBackPressed and onPause so that stop and release
 * are only called on a player that was created. The static global.optionsMenuPick flag is set by
 * onCreateOptionsMenu and onContextItemSelected and read in onMenuItemSelected to tell an options
 * pick from a context pick.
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

public class florinda extends ListActivity {

	/**
	 * Clips in display order; a row's position and the context menu's info.id are both used as
	 * indexes into this list, so the adapter rows must stay in the same order.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	/**
	 * Replaced by a fresh player on every tap, and stopped and released on back or pause.
	 */
	public MediaPlayer mp;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	/**
	 * Set to 1 once mp has been created and back to 0 once it is released, so stop and release are
	 * only called on a live player.
	 */
	public Integer existe;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
        LinearLayout fundo = this.findViewById(R.id.fundo);
        fundo.setBackgroundResource(R.drawable.bgflorinda);
		// Lets the hardware volume keys adjust the music stream, which MediaPlayer uses unless
		// told otherwise.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		existe = 0;


		// Each clip pairs a caption, the same icon and a raw resource; the "\n" in some captions
		// breaks the row text onto two lines.
		mSounds = new ArrayList<Sound>();

		Sound sound1 = new Sound();
		sound1.setDescription("A Dona Neves ficou louca !");
		sound1.setIconResourceId(R.drawable.florinda);
		sound1.setSoundResourceId(R.raw.dona_neves_ficou_louca);

		mSounds.add(sound1);

		Sound sound2 = new Sound();
		sound2.setDescription("Como disse ?");
		sound2.setIconResourceId(R.drawable.florinda);
		sound2.setSoundResourceId(R.raw.como_disse);

		mSounds.add(sound2);

		Sound sound3 = new Sound();
		sound3.setDescription("Como é que é ?");
		sound3.setIconResourceId(R.drawable.florinda);
		sound3.setSoundResourceId(R.raw.como_e_que_e);

		mSounds.add(sound3);

		Sound sound4 = new Sound();
		sound4.setDescription("Covarde !");
		sound4.setIconResourceId(R.drawable.florinda);
		sound4.setSoundResourceId(R.raw.covarde);

		mSounds.add(sound4);


		Sound sound5 = new Sound();
		sound5.setDescription("D. Neves velha reumática");
		sound5.setIconResourceId(R.drawable.florinda);
		sound5.setSoundResourceId(R.raw.velha_reumatica);

		mSounds.add(sound5);

		Sound sound6 = new Sound();
		sound6.setDescription("E da próxima vez\nvai ser pior");
		sound6.setIconResourceId(R.drawable.florinda);
		sound6.setSoundResourceId(R.raw.vai_ser_pior);

		mSounds.add(sound6);

		Sound sound7 = new Sound();
		sound7.setDescription("O que tem de bom");
		sound7.setIconResourceId(R.drawable.florinda);
		sound7.setSoundResourceId(R.raw.o_que_tem_de_bom);

		mSounds.add(sound7);

		Sound sound8 = new Sound();
		sound8.setDescription("Que milagre o senhor por aqui");
		sound8.setIconResourceId(R.drawable.florinda);
		sound8.setSoundResourceId(R.raw.milagre);

		mSounds.add(sound8);

		Sound sound9 = new Sound();
		sound9.setDescription("Resolver um problema");
		sound9.setIconResourceId(R.drawable.florinda);
		sound9.setSoundResourceId(R.raw.problema);

		mSounds.add(sound9);

		Sound sound10 = new Sound();
		sound10.setDescription("Temos coisas muito mais\nimportantes pra tratar");
		sound10.setIconResourceId(R.drawable.florinda);
		sound10.setSoundResourceId(R.raw.coisas_pra_tratar);

		mSounds.add(sound10);

		Sound sound11 = new Sound();
		sound11.setDescription("Tesouro, não se junte\ncom essa gentalha");
		sound11.setIconResourceId(R.drawable.florinda);
		sound11.setSoundResourceId(R.raw.junte);

		mSounds.add(sound11);

		Sound sound12 = new Sound();
		sound12.setDescription("Vai me deixar falar ?");
		sound12.setIconResourceId(R.drawable.florinda);
		sound12.setSoundResourceId(R.raw.deixar_falar);

		mSounds.add(sound12);

		Sound sound13 = new Sound();
		sound13.setDescription("Xícara de café");
		sound13.setIconResourceId(R.drawable.florinda);
		sound13.setSoundResourceId(R.raw.xicara);

		mSounds.add(sound13);

		// SoundAdapter binds each Sound to the list_row layout; setListAdapter below hands it to
		// the ListActivity's list.
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);

		// Registering the built-in list view makes a long press on any row call
		// onCreateContextMenu.
		registerForContextMenu(findViewById(android.R.id.list));

		setListAdapter(mAdapter);

	}

	/**
	 * Five items are added, and the first carries id 0 while the other four carry id 1. The choice
	 * is therefore made from the title in onContextItemSelected, and the item id is only passed
	 * along.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Usar som...");
		menu.add(0, 0, 0, "Toque");
		menu.add(0, 1, 0, "Notificação");
        menu.add(0, 1, 0, "Alarme");
		menu.add(0, 1, 0, "Compartilhar");
        menu.add(0, 1, 0, "Add aos Favoritos");
	}

	public boolean onContextItemSelected(MenuItem item) {

       // Clearing the flag here matters when Activity's default onMenuItemSelected routes a
       // context pick to this method, because onMenuItemSelected then sees 0 and does not run
       // MenuHelper.
       global.optionsMenuPick = 0;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
		.getMenuInfo();

       String state = Environment.getExternalStorageState();

        // Every choice except favorites copies a file to external storage, so the pick is refused
        // with a dialog and false when the card is neither mounted nor mounted read-only.
        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			new AlertDialog.Builder(this)
			.setTitle("Foi sem querer querendo")
			.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
			.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Log.d("AlertDialog","Neutral");
			}
			})
			.show();
			return false;
		}

		else
		{


			// The title string picks the action, and info.id (the long-pressed row) is cast to int
			// to pick the clip; any other title returns false.
			if(item.getTitle() == "Toque"){

			toque((int)info.id, item.getItemId());
	         }

			else if(item.getTitle() == "Notificação"){

				notificacao((int)info.id, item.getItemId());
			}

			else if(item.getTitle() == "Alarme"){

				alarme((int)info.id, item.getItemId());
			}

			else if(item.getTitle() == "Compartilhar"){

				compartilhar((int)info.id, item.getItemId());
			}

            else if(item.getTitle() == "Add aos Favoritos"){
                // The favorite is stored from the caption and the string that getString yields for
                // the raw id, the same string the copy methods turn into a file name.
                Sound sound = mSounds.get((int)info.id);

            banco.cria(sound.getDescription(),getString(sound.getSoundResourceId()),this);
            }

            else {

             return false;
            }

			return true;


		}

	}

	/**
	 * Copies the clip at index id to media/audio/ringtones on external storage, replaces any
	 * MediaStore row for that path with a new ringtone row, and makes it the default ringtone.
	 * itemId is not read.
	 */
	public void toque (int id , int itemId){



			Sound sound = mSounds.get(id);
			// Only the last path segment of this string is kept by getName below. For example,
			// "res/raw/covarde.mp3" would give "covarde.mp3" and the title "Chaves: covarde".
			String filename = getString(sound.getSoundResourceId());


			File file1 = new File(filename);

			String nomeArquivo = file1.getName();

			File file = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomeArquivo);

		    File parentDir = file.getParentFile();

			// The directory must exist before FileOutputStream opens the file. Otherwise the open
			// throws, the target is deleted, and only the exists() check below reports the
			// failure.
			if(! parentDir.exists()) {

				parentDir.mkdirs();

			}

				try {

					// Open your raw resource containing your data
					InputStream inStream = getResources().openRawResource(sound.getSoundResourceId());
					// Open a stream to write to the new destination file
					OutputStream outStream = new FileOutputStream(
							Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomeArquivo);
					// The 1024-byte buffer moves the clip in chunks until read returns -1 at the
					// end of the stream. For example, a 2500-byte clip is written as 1024, 1024
					// and 452 bytes.
					byte[] buffer = new byte[1024];
					int len;
					// Write to the destination as long as data is available in
					// the buffer
					while ((len = inStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					inStream.close();
					outStream.close();

				} catch (IOException ioe) { file.delete(); }


				File novo = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomeArquivo );

				// This is the only failure signal, because an IOException from the copy deletes the
				// file.
				if (novo.exists()) {
					// Roll up the new mp3, insert it into the database

					File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", nomeArquivo);


					// Only IS_RINGTONE is true, so the row is listed as a ringtone and not as
					// music, a notification or an alarm.
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nomeArquivo.replace(".mp3", ""));
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

					// Deleting by the DATA path first keeps repeated installs of the same clip
					// from leaving several rows for one file.
					getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
					Uri newUri = getContentResolver().insert(uri, values);

					// The Uri returned by insert points to the new row, and that row becomes the
					// system default ringtone.
					RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
					Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
				}
				else {

					Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
				}



	}

	/**
	 * Does the same steps as toque, but writes to media/audio/notifications, sets only
	 * IS_NOTIFICATION, and makes the row the default notification sound.
	 */
	public void notificacao(int id, int itemId){


			Sound sound = mSounds.get(id);
			String filename = getString(sound.getSoundResourceId());


			File file1 = new File(filename);

			String nomeArquivo = file1.getName();

			File file = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomeArquivo);

		    File parentDir = file.getParentFile();

			if(! parentDir.exists()) {

				parentDir.mkdirs();

			}

				try {

					// Open your raw resource containing your data
					InputStream inStream = getResources().openRawResource(sound.getSoundResourceId());
					// Open a stream to write to the new destination file
					OutputStream outStream = new FileOutputStream(
							Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomeArquivo);
					byte[] buffer = new byte[1024];
					int len;
					// Write to the destination as long as data is available in
					// the buffer
					while ((len = inStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					inStream.close();
					outStream.close();

				} catch (IOException ioe) { file.delete(); }


				File novo = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomeArquivo );

				if (novo.exists()) {
					// Roll up the new mp3, insert it into the database

					File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", nomeArquivo);


					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nomeArquivo.replace(".mp3", ""));
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM, false);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

					getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
					Uri newUri = getContentResolver().insert(uri, values);

					RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
					Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
				}
				else {

					Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
				}



	}

	/**
	 * Does the same steps as toque, but writes to media/audio/alarms, sets only IS_ALARM, and
	 * makes the row the default alarm sound.
	 */
	public void alarme(int id, int itemId){


			Sound sound = mSounds.get(id);
			String filename = getString(sound.getSoundResourceId());


			File file1 = new File(filename);

			String nomeArquivo = file1.getName();

			File file = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomeArquivo);

		    File parentDir = file.getParentFile();

			if(! parentDir.exists()) {

				parentDir.mkdirs();

			}

				try {

					// Open your raw resource containing your data
					InputStream inStream = getResources().openRawResource(sound.getSoundResourceId());
					// Open a stream to write to the new destination file
					OutputStream outStream = new FileOutputStream(
							Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomeArquivo);
					byte[] buffer = new byte[1024];
					int len;
					// Write to the destination as long as data is available in
					// the buffer
					while ((len = inStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					inStream.close();
					outStream.close();

				} catch (IOException ioe) { file.delete(); }


				File novo = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomeArquivo );

				if (novo.exists()) {
					// Roll up the new mp3, insert it into the database

					File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/", nomeArquivo);


					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nomeArquivo.replace(".mp3", ""));
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
					values.put(MediaStore.Audio.Media.IS_MUSIC, false);

					Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

					getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
					Uri newUri = getContentResolver().insert(uri, values);

					RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);
					Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
				}
				else {

					Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
				}



	}

	/**
	 * Copies the clip to media/audio/share the same way toque does. If the file exists afterward,
	 * it opens a chooser to send it as audio/mp3, and nothing is added to MediaStore.
	 */
	public void compartilhar(int id, int itemId){


			Sound sound = mSounds.get(id);
			String filename = getString(sound.getSoundResourceId());


			File file1 = new File(filename);

			String nomeArquivo = file1.getName();

			File file = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeArquivo);

		    File parentDir = file.getParentFile();

			if(! parentDir.exists()) {

				parentDir.mkdirs();

			}

				try {

					// Open your raw resource containing your data
					InputStream inStream = getResources().openRawResource(sound.getSoundResourceId());
					// Open a stream to write to the new destination file
					OutputStream outStream = new FileOutputStream(
							Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeArquivo);
					byte[] buffer = new byte[1024];
					int len;
					// Write to the destination as long as data is available in
					// the buffer
					while ((len = inStream.read(buffer)) > 0) {
						outStream.write(buffer, 0, len);
					}
					inStream.close();
					outStream.close();

				} catch (IOException ioe) { file.delete(); }


				File novo = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeArquivo );

				if (novo.exists()) {
					// Roll up the new mp3, opens dialog options
				    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				    sharingIntent.setType("audio/mp3");


				    String caminho = "file://"+Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeArquivo;
				    String caminhoFixo = caminho.replace("mnt/", "");

				    Uri uri = Uri.parse(caminhoFixo);

				    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
				    // The chooser lets the user pick the receiving app each time, under the title
				    // "Compartilhar".
				    startActivity(Intent.createChooser(sharingIntent, "Compartilhar"));
				}
				else {

					Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
				}



	}
    /**
     * Plays the tapped clip from the start, after stopping and releasing any player left from an
     * earlier tap, so only one clip sounds at a time.
     */
    @Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		
		Sound sound = mSounds.get(position);

		if(existe == 1){

			mp.stop();
			mp.release();
		}

		mp = new MediaPlayer();

		// The flag is set before the try, so the next tap, back press or pause releases this
		// player even if setting up the source throws.
		existe = 1;

		try {
			// Raw resources are read through a descriptor plus start offset and length, which
			// setDataSource takes as they are. prepare runs synchronously before start.
			AssetFileDescriptor afd= getResources().openRawResourceFd(sound.getSoundResourceId()); 
			mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
			afd.close();
			mp.prepare();
			mp.start();
		} catch (IOException e) {}

		
	}

    @Override
    public void onBackPressed() {

      // global.optionsMenuPick is cleared here only when a sound has played.
      if(existe == 1){

        mp.stop();
        mp.release();
        existe = 0;
          global.optionsMenuPick = 0;

      }

        // The activity is closed whether or not a player existed.
        finish();

    }


    /**
     * Marks the flag so that the next onMenuItemSelected treats its item as an options pick and
     * hands it to MenuHelper.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuHelper.build(menu);

        global.optionsMenuPick = 1;


        return true;

    }

    /**
     * The result depends on global.optionsMenuPick rather than on featureId.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // The default implementation is called first, and it routes a context pick to
        // onContextItemSelected, which performs the action and clears the flag before the check
        // below.
        super.onMenuItemSelected(featureId, item);

        // When the flag is 1, it is cleared and the item goes to MenuHelper, whose result is
        // returned.
        if(global.optionsMenuPick == 1){

            global.optionsMenuPick = 0;

        	return MenuHelper.onMenuItemSelected(featureId, item, this);

       }

        else

        {

            // When the flag is 0 (a context pick was just handled), it is set back to 1 and false
            // is returned.
            global.optionsMenuPick = 1;

            return false;
        }


    }

	protected void onPause() {

        // This stops playback when the screen loses focus. The player is released and existe goes
        // back to 0, so the next tap creates a new one.
        if(existe == 1) {

            mp.stop();
            mp.release();
            existe = 0;

        }

		// The player is released before the superclass pause runs, so no clip keeps playing once
		// the activity is no longer in the foreground.
		super.onPause();

	}
    
}
