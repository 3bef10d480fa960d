/*
 * Shows a fixed list of Chiquinha sound clips and plays one when a row is tapped. A long press
 * opens a menu that copies the clip's raw resource to external storage, then either registers it
 * as the default ringtone, notification or alarm, offers it to a share chooser, or saves it as a
 * favorite. Only one MediaPlayer is kept in mp, and existe records whether it still holds an
 * unreleased player. The player is stopped and released before a new clip starts, on back and on
 * pause. The context-menu and options-menu paths share global.optionsMenuPick to tell which menu a
 * selection came from.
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

public class chilindrina extends ListActivity {
	/**
	 * Clips in list order; the context handler indexes this list with the row's id, so it relies
	 * on the adapter's ids matching positions.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	public MediaPlayer mp;
	/**
	 * 1 while mp holds a player that has not been released, 0 otherwise; every stop/release of mp
	 * is guarded by this flag.
	 */
	public Integer existe;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	
	
	/**
	 * Builds the clip list and binds it to the list view; the order of the add calls below is the
	 * order of the rows and the index used by every mSounds.get in this class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		LinearLayout background = findViewById(R.id.fundo);
		background.setBackgroundResource(R.drawable.bgchiquinha);
        // Volume keys then adjust the music stream while this screen is in front, which is the
        // stream a plain MediaPlayer plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// No player has been created yet, so the first tap must not try to stop one.
		existe = 0;
		mSounds = new ArrayList<Sound>();
		
		// Each entry carries the row text, the shared icon and the raw resource id used both for
		// playback and, through getString, for the copied file's name.
		Sound itm_sound = new Sound();
		itm_sound.setDescription("Brincando de verdade");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.brincando_de_verdade);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Chiquita bacana - D. Neves");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.chiquita_bacana);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Choro da Chiquinha");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.choro_chiquinha);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Direito de antiguidade");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.antiguidade);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Essa moeda");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.moeda);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Ferver o leite");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.ferver_o_leite);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Lola Fernandes");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.lola_fernandes);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Medroso !");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.medroso);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Me diga papi");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.me_diga_papi);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("O que você tem de burro\n você tem de burro");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.tem_de_burro);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Poisé poisé poisé");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.poise_poise);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Quico gosta de animais");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.animais);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Subir numa cadeira");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.subir_cadeira);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Vê se não amola");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.amola);
		mSounds.add(itm_sound);
		
		itm_sound = new Sound();
		itm_sound.setDescription("Você vai ver, Chaves");
		itm_sound.setIconResourceId(R.drawable.chiquinha);
		itm_sound.setSoundResourceId(R.raw.voce_vai_ver);
		mSounds.add(itm_sound);	

		// The adapter is built over the same list, so adapter positions and mSounds indexes match.
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
		// Registering the list view is what makes a long press on a row call onCreateContextMenu.
		registerForContextMenu(findViewById(android.R.id.list));
		setListAdapter(mAdapter);
	}

	/**
	 * Only "Toque" gets item id 0; the other four all use id 1, so onContextItemSelected
	 * dispatches on the title text, not on the id.
	 */
	public void onCreateContextMenu(ContextMenu menuc, View v, ContextMenu.ContextMenuInfo menuInfo) {  
	  super.onCreateContextMenu(menuc, v, menuInfo);
	  menuc.setHeaderTitle("Usar som...");
	  menuc.add(0, 0, 0, "Toque");
	  menuc.add(0, 1, 0, "Notificação");
	  menuc.add(0, 1, 0, "Alarme");
	  menuc.add(0, 1, 0, "Compartilhar");
	  menuc.add(0, 1, 0, "Add aos Favoritos");
	}  
	
	public boolean onContextItemSelected(MenuItem item) {
		boolean done = false;
		// Zeroing the flag here tells onMenuItemSelected, which calls this through super, that the
		// pick came from the context menu.
		global.optionsMenuPick = 0;
		// For a list row the menu info is AdapterContextMenuInfo; its id is cast to int and used
		// as the index into mSounds.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		String state = Environment.getExternalStorageState();
		
		// Both mounted and read-only states pass; any other state shows the dialog and the method
		// returns false.
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			
			// The titles compared here must match those set in onCreateContextMenu exactly, or the
			// pick falls through to return false.
			if (item.getTitle() == "Toque") {
				toque((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Notificação") {
				notificacao((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Alarme") {
				alarme((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Compartilhar") {
				compartilhar((int) info.id, item.getItemId());
			} else if (item.getTitle() == "Add aos Favoritos") {
				Sound itm_sound = mSounds.get((int) info.id);
	            // The favorite stores the description and the string form of the raw resource, the
	            // same string the install methods take the file name from.
	            banco.cria(itm_sound.getDescription(), getString(itm_sound.getSoundResourceId()),chilindrina.this);
			} else {  
				// An unknown title returns false so the framework can offer the item to other
				// handlers.
				return false;
			}
			done = true;
			
		} else {
			new AlertDialog.Builder(chilindrina.this)
			.setTitle("Foi sem querer querendo")
			.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
			.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Log.d("AlertDialog", "Neutral");
				}
			})
			.show();
		}
		
		return done;
	}     
	
	/**
	 * Copies the clip to the ringtones folder and makes it the default ringtone. The file name is
	 * the last path part of the raw resource's string, for example "res/raw/amola.mp3" gives
	 * "amola.mp3".
	 */
	public void toque(int position, int itemId) {
		Sound itm_sound = mSounds.get(position);
		String s = getString(itm_sound.getSoundResourceId());
		String f = new File(s).getName();
		
		File newFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+f);
		File parent = newFile.getParentFile();
		// mkdirs' result is not checked; if the folder cannot be made, opening the output stream
		// throws and the catch below runs.
		if(!parent.exists()){
			parent.mkdirs();
		}
		
		try{
			InputStream in = getResources().openRawResource(itm_sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+f);
  
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the len
			// bytes actually read into the 1024-byte buffer.
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}catch(IOException e){
			// Removes a partly written file so the exists check below reports the failure.
			newFile.delete();

		}
		
		// A failed copy deletes its file, so whether the file exists decides between registering
		// it and the failure toast.
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+f).exists()) {
			
			File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", f);
			
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			// The title drops the extension, so "amola.mp3" is stored as "Chaves: amola".
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+f.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			// Only the ringtone flag is set, so ringtone pickers list the entry and notification,
			// alarm and music lists do not.
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			
			// Picks the internal or external audio table from the file path.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			
			// Removing any row that already points at this path keeps repeated installs from
			// adding duplicate entries before the insert below.
			this.getContentResolver().delete(
					  uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			Uri newUri = this.getContentResolver().insert(uri, values);

			// The row just inserted becomes the phone's default ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri); 

			Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same steps as toque, but into the notifications folder, with only the notification flag set
	 * and the result made the default notification sound.
	 */
	public void notificacao(int position, int itemId) {
		Sound itm_sound = mSounds.get(position);
		String s = getString(itm_sound.getSoundResourceId());
		String f = new File(s).getName();
		
		File newFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+f);
		File parent = newFile.getParentFile();
		if(!parent.exists()){
			parent.mkdirs();
		}
		
		try{
			InputStream in = getResources().openRawResource(itm_sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+f);
  
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}catch(IOException e){
			newFile.delete();

		}
		
		// As in toque, a failed copy has deleted its file, so existence decides between
		// registering and the failure toast.
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+f).exists()) {
			
			File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", f);
			
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+f.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			
			this.getContentResolver().delete(
					  uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			Uri newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri); 

			Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same steps as toque, but into the alarms folder, with only the alarm flag set and the result
	 * made the default alarm sound.
	 */
	public void alarme(int position, int itemId) {
		Sound itm_sound = mSounds.get(position);
		String s = getString(itm_sound.getSoundResourceId());
		String f = new File(s).getName();
		
		File newFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+f);
		File parent = newFile.getParentFile();
		if(!parent.exists()){
			parent.mkdirs();
		}
		
		try{
			InputStream in = getResources().openRawResource(itm_sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+f);
  
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}catch(IOException e){
			newFile.delete();

		}
		
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+f).exists()) {
			
			File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/", f);
			
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+f.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			
			this.getContentResolver().delete(
					  uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			Uri newUri = this.getContentResolver().insert(uri, values);

			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri); 

			Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Copies the clip to a share folder and hands it to a chooser; unlike the other three, it adds
	 * no MediaStore row and changes no default.
	 */
	public void compartilhar(int position, int itemId) {
		Sound itm_sound = mSounds.get(position);
		String s = getString(itm_sound.getSoundResourceId());
		String f = new File(s).getName();
		
		File newFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/"+f);
		File parent = newFile.getParentFile();
		if(!parent.exists()){
			parent.mkdirs();
		}
		
		try{
			InputStream in = getResources().openRawResource(itm_sound.getSoundResourceId());
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/share/"+f);
  
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}catch(IOException e){
			newFile.delete();

		}
		
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/share/"+f).exists()) {
			
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/mp3");
			share.putExtra(
					  Intent.EXTRA_STREAM, 
					  Uri.parse(("file://"+Environment.getExternalStorageDirectory()+"/media/audio/share/"+f).replace("mnt/", "")));
			startActivity(Intent.createChooser(share, "Compartilhar"));

			
		} else {
			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Starts the tapped clip, first stopping and releasing any player still held so only one plays
	 * at a time.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
		Sound itm_sound = mSounds.get(position);

		if (existe == 1) { 
			mp.stop();
			mp.release();
		}
		
		mp = new MediaPlayer();
		// The flag is set before loading, so even when loading fails the next tap, back or pause
		// still stops and releases this player.
		existe = 1;
		try {
			AssetFileDescriptor afd = getResources().openRawResourceFd(itm_sound.getSoundResourceId());
			// A raw resource sits inside the package file, so the descriptor covers the whole
			// package and the offset and length pick out just this clip.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed once setDataSource has returned, because the player
			// keeps its own reference.
			afd.close();
			mp.prepare();
			mp.start();
		} catch (IOException ioe) {
		}
	}

	/**
	 * Releases the player and clears the menu flag before closing the screen with finish.
	 */
	public void onBackPressed() {
		
		if (existe == 1) { 
			mp.stop();
			mp.release();
			existe = 0;
			global.optionsMenuPick = 0;
		}
			
		finish();
	}
	
	/**
	 * Menu contents come from MenuHelper; setting the flag to 1 marks the next menu selection as
	 * an options-menu pick.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
	  MenuHelper.build(menu);
	  global.optionsMenuPick = 1;
	  return true;
	}
		
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		boolean done = false;
		// super runs first; for a context-menu pick it calls onContextItemSelected, which sets
		// global.optionsMenuPick to 0, so MenuHelper only gets the pick while
		// global.optionsMenuPick is 1.
		if (global.optionsMenuPick == 1) {
			global.optionsMenuPick = 0;
			done = MenuHelper.onMenuItemSelected(featureId, item, this);	
		} else {
			// A context pick had zeroed the flag in onContextItemSelected; setting it back to 1
			// lets the next options pick reach MenuHelper.
			global.optionsMenuPick = 1;
		}
		return done;
	}
	
	 /**
	  * Playback ends whenever the screen loses focus, and the flag is reset so a later tap does
	  * not stop or release the released player again.
	  */
	 protected void onPause() {
		 if (existe == 1) {
			 mp.stop();
			 mp.release();
			 existe = 0;
		 }
		 super.onPause();
	 }

}
