/*
 * Shows a list of six Godinez sound clips stored as raw resources. A tap plays a clip, and a long
 * press opens a context menu to install it as ringtone, notification or alarm, to share it, or to
 * add it to favourites. onCreate builds the Sound list and hands it to SoundAdapter.
 * onListItemClick drives a single MediaPlayer whose liveness is tracked by existe, and
 * onBackPressed and onPause release it. The install and share methods first copy the raw resource
 * to a folder under external storage, and onContextItemSelected only reaches them when that
 * storage is mounted. The shared flag global.optionsMenuPick tells onMenuItemSelected whether an
 * item came from the options menu or from the context menu.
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

public class  godinez  extends ListActivity  {
/**
 * One player shared by every tap. It is replaced on each onListItemClick and released in
 * onBackPressed and onPause, and existe is always checked before touching it.
 */
public MediaPlayer mp;
/**
 * Sounds in list order; both the tapped position and the context-menu id index into this list.
 */
private ArrayList<Sound> mSounds = null;
private SoundAdapter mAdapter = null;
/**
 * 1 while mp holds a player that has not been released, else 0. Every mp.stop() call is guarded
 * by it because mp is null before the first tap.
 */
public Integer existe;


public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();


/**
 * existe starts at 0, so a first tap or an early pause or back press skips stop() on the
 * still-null player. The list must be filled before the adapter is built from it. The list view is
 * registered so that a long press on a row opens the menu from onCreateContextMenu.
 */
public void onCreate(Bundle savedInstanceState) {



super.onCreate(savedInstanceState);
setContentView(R.layout.player);
LinearLayout layout = findViewById(R.id.fundo);
    layout.setBackgroundResource(R.drawable.bggodinez);
// While this screen is shown, the hardware volume keys adjust the music stream instead of the
// ringer.
this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
existe = 0;
     mSounds = new ArrayList<Sound>();

       // Each entry pairs a label, the shared Godinez icon and a raw audio resource. A new clip
       // needs its own block here, before the adapter is created.
       Sound s = new Sound();
       s.setDescription("Assovio do Godinez");
       s.setIconResourceId(R.drawable.godinez);
       s.setSoundResourceId(R.raw.assovio);
       mSounds.add(s);

       Sound s1 = new Sound();
       s1.setDescription("Assovio do Godinez v2");
       s1.setIconResourceId(R.drawable.godinez);
       s1.setSoundResourceId(R.raw.assovio2);
       mSounds.add(s1);

       Sound s2 = new Sound();
       s2.setDescription("Colares de pérolas");
       s2.setIconResourceId(R.drawable.godinez);
       s2.setSoundResourceId(R.raw.perolas);
       mSounds.add(s2);

  	 Sound s3 = new Sound();
     s3.setDescription("Não fiz nada");
     s3.setIconResourceId(R.drawable.godinez);
     s3.setSoundResourceId(R.raw.nao_fiz_nada);
     mSounds.add(s3);
     
       
       Sound s4 = new Sound();
       s4.setDescription("Não pode me dar uma pista?");
       s4.setIconResourceId(R.drawable.godinez);
       s4.setSoundResourceId(R.raw.pista);
       mSounds.add(s4);
       
       Sound s5 = new Sound();
       s5.setDescription("Tabuleiro de Xadrez");
       s5.setIconResourceId(R.drawable.godinez);
       s5.setSoundResourceId(R.raw.xadrez);
       mSounds.add(s5);

       mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);

       registerForContextMenu(findViewById(android.R.id.list));
       setListAdapter(mAdapter);

}


/**
 * Only the first item gets id 0 and the rest share id 1, so onContextItemSelected tells them apart
 * by title. These strings must match its comparisons exactly.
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

/**
 * Clears optionsMenuPick first, because onMenuItemSelected reaches this method through its
 * superclass call and then must not pass the same item to MenuHelper. info.id is cast to int and
 * used as the index into mSounds. Returns true when a title matched, and false for an unknown
 * title or unavailable storage.
 */
public boolean onContextItemSelected(MenuItem item) {
	global.optionsMenuPick = 0;
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    String state = Environment.getExternalStorageState();

    // Read-only media also passes this check. In that case the copy in toque and its siblings
    // throws on opening the output file and ends in their error toast.
    if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

        if (item.getTitle()=="Toque"){
        	toque((int)info.id, item.getItemId());
        }
        else if (item.getTitle()=="Notificação"){
        	notificacao((int)info.id, item.getItemId());
        }
        else if (item.getTitle()=="Alarme"){
        	alarme((int)info.id, item.getItemId());}
        else if (item.getTitle()=="Compartilhar"){
        	compartilhar((int)info.id, item.getItemId());}
        else if (item.getTitle()=="Add aos Favoritos"){
        	   Sound s = mSounds.get((int)info.id);
        	   // Passes the description and the string value of the raw resource to banco.cria,
        	   // together with this activity.
        	   banco.cria(s.getDescription(), getString(s.getSoundResourceId()), this);
        	}
        else{return false;}
				return true;
		} 

	else{
		// Without usable external storage a dialog is shown; its single button only logs and
		// closes it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("Foi sem querer querendo")
				.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
				.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d("AlertDialog", "Neutral");
					}
			    })
				.show();

		return false;
    	} 
    } 	  

/**
 * Copies the sound to media/audio/ringtones on external storage, registers it in MediaStore as a
 * ringtone and makes it the default ringtone. The file name is the last path segment of the raw
 * resource's string value. If that ends in assovio.mp3, the file is
 * .../media/audio/ringtones/assovio.mp3 and its title is Chaves: assovio.
 */
public void toque(int position, int itemId) {

    		   Sound s = mSounds.get(position);
    		   String t = getString(s.getSoundResourceId());
    		   String name = new File(t).getName();
    		   File f = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+name);
    		   File file = f.getParentFile();

    		   // mkdirs creates every missing folder on the path. If it fails, opening the output
    		   // stream throws and the catch below deletes the file.
    		   if ( ! file.exists() ) { file.mkdirs();}
    		   try {
    		   InputStream in = getResources().openRawResource(s.getSoundResourceId());
    		   OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+name);
    		   // Copies in 1024-byte chunks until read returns -1 at the end of the resource. An
    		   // existing file with the same name is overwritten.
    		   byte[] buff = new byte[1024];
    		   int read = 0;
    	        while ((read = in.read(buff)) > 0) {
    	        out.write(buff, 0, read);}
    	        in.close();
    	        out.close();
    		   } catch(IOException e) { f.delete(); }


            	  // An IOException above deletes the file, so the file's existence is the only
            	  // success signal used here.
            	  if (new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+name).exists()== true)
            	  {
            	 		   File k = new File(Environment.getExternalStorageDirectory()+ "/media/audio/ringtones/", name);
            	 		   ContentValues values = new ContentValues();
            	 		   values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            	 		   values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+ name.replace(".mp3", ""));
            	 		   values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            	 		   values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
            	 		   values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            	 		   values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            	 		   values.put(MediaStore.Audio.Media.IS_ALARM, false);
            	 		   values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            	 		   // Picks the external or internal audio table from the path, so the
            	 		   // delete and insert below use the same table.
            	 		   Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

            	 		   // Removes any earlier row for this path before inserting, so installing
            	 		   // the same sound twice leaves one entry, not two.
            	 		   this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });

            	 		   Uri newUri = this.getContentResolver().insert(uri, values);
            	 		   // newUri points at the row just inserted and becomes the device's
            	 		   // default ringtone.
            	 		   RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            	 		   Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();

            	    	  } 
            	      else
            	      {
            	    	   Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
            	      	}


          }


/**
 * Does what toque does, but uses the media/audio/notifications folder, sets only IS_NOTIFICATION
 * true and replaces the default notification sound. A change to this copy logic has to be repeated
 * in the other three methods.
 */
public void notificacao(int position, int itemId) {

    		   Sound s = mSounds.get(position);
    		   String t = getString(s.getSoundResourceId());
    		   String name = new File(t).getName();
    		   File f = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+name);
    		   File file = f.getParentFile();

    		   if ( ! file.exists() ) { file.mkdirs();}
    		   try {
    		   InputStream in = getResources().openRawResource(s.getSoundResourceId());
    		   OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+name);
    		   byte[] buff = new byte[1024];
    		   int read = 0;
    	        while ((read = in.read(buff)) > 0) {
    	        out.write(buff, 0, read);}
    	        in.close();
    	        out.close();
    		   } catch(IOException e) { f.delete(); }


            	  // As in toque, the catch deletes a partial file, so the file existing here means
            	  // the copy finished.
            	  if (new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+name).exists()== true)
            	  {
            	 		   File k = new File(Environment.getExternalStorageDirectory()+ "/media/audio/notifications/", name);
            	 		   ContentValues values = new ContentValues();

            	 		   values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            	 		   values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+ name.replace(".mp3", ""));
            	 		   values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            	 		   values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
            	 		   values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            	 		   values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            	 		   values.put(MediaStore.Audio.Media.IS_ALARM, false);
            	 		   values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            	 		   Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

            	 		   // Same delete-then-insert step as in toque, which keeps one MediaStore
            	 		   // row per path.
            	 		   this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });

            	 		   Uri newUri = this.getContentResolver().insert(uri, values);
            	 		   RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
            	 		   Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();

            	    	  } 
            	      else
            	      {
            	    	   Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
            	      	}


          }

/**
 * Same steps as toque, but writes to media/audio/alarms, sets only IS_ALARM true and replaces the
 * default alarm sound.
 */
public void alarme(int position, int itemId) {

    		   Sound s = mSounds.get(position);
    		   String t = getString(s.getSoundResourceId());
    		   String name = new File(t).getName();
    		   File f = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+name);
    		   File file = f.getParentFile();

    		   if ( ! file.exists() ) { file.mkdirs();}
    		   try {
    		   InputStream in = getResources().openRawResource(s.getSoundResourceId());
    		   OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+name);
    		   byte[] buff = new byte[1024];
    		   int read = 0;
    	        while ((read = in.read(buff)) > 0) {
    	        out.write(buff, 0, read);}
    	        in.close();
    	        out.close();
    		   } catch(IOException e) { f.delete(); }


            	  if (new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+name).exists()== true)
            	  {
            	 		   File k = new File(Environment.getExternalStorageDirectory()+ "/media/audio/alarms/", name);
            	 		   ContentValues values = new ContentValues();
            	 		   values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            	 		   values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+ name.replace(".mp3", ""));
            	 		   values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            	 		   values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
            	 		   values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            	 		   values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            	 		   values.put(MediaStore.Audio.Media.IS_ALARM, true);
            	 		   values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            	 		   Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

            	 		   this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });

            	 		   Uri newUri = this.getContentResolver().insert(uri, values);
            	 		   RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);
            	 		   Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();

            	    	  } 
            	      else
            	      {
            	    	   Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();

            	      	}


          }

/**
 * Copies the sound to media/audio/share and offers it to other apps through a send chooser. No
 * MediaStore row or default sound is changed.
 */
public void compartilhar(int position, int itemId) {

    		   Sound s = mSounds.get(position);
    		   String t = getString(s.getSoundResourceId());
    		   String name = new File(t).getName();
    		   File f = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/"+name);
    		   File file = f.getParentFile();

    		   if ( ! file.exists() ) { file.mkdirs();}
    		   try {
    		   InputStream in = getResources().openRawResource(s.getSoundResourceId());
    		   OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/share/"+name);
    		   byte[] buff = new byte[1024];
    		   int read = 0;
    	        while ((read = in.read(buff)) > 0) {
    	        out.write(buff, 0, read);}
    	        in.close();
    	        out.close();
    		   } catch(IOException e) { f.delete(); }


            	  if (new File(Environment.getExternalStorageDirectory() + "/media/audio/share/"+name).exists()== true)
            	  {	
            		  Intent shareIntent = new Intent(Intent.ACTION_SEND);
            		  
            		  shareIntent.setType("audio/mp3");
            		  shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://"+Environment.getExternalStorageDirectory() + "/media/audio/share/"+name).replace("mnt/", "")));
            		  // The chooser lets the user pick the receiving app; the type matches the
            		  // MIME type used for the installed files.
            		  startActivity(Intent.createChooser(shareIntent, "Compartilhar"));

            	    	  } 
            	      else
            	      {
            	    	   Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();

            	      	}


          }

/**
 * Each tap stops and releases the previous player before creating a new one, so this screen plays
 * one clip at a time. position indexes mSounds directly.
 */
public void onListItemClick(ListView l, View v, int position, long id) {
	Sound s = mSounds.get(position);
		 if(existe==1)
			 {
			 mp.stop();
			 mp.release();
			 }

  mp=new MediaPlayer();
  existe=1;
      try {
          
      // Raw resources sit inside the app package, so the player is given the descriptor plus the
      // start offset and length rather than a path. The descriptor is closed right after
      // setDataSource, before prepare.
      AssetFileDescriptor afd = 
        getResources().openRawResourceFd(s.getSoundResourceId());

    mp.setDataSource(
        afd.getFileDescriptor(),
        afd.getStartOffset(), afd.getLength());
      
    afd.close();
    // prepare blocks until the clip is ready, and then start plays it. An IOException in any step
    // is swallowed, so nothing plays and no message is shown.
    mp.prepare();
    mp.start();
  } catch (IOException e) {}
 }

/**
 * Releases the player and resets existe before finishing, so the onPause that follows sees 0 and
 * skips a second stop. It also clears optionsMenuPick, but only when a player existed.
 */
public void onBackPressed() {
	if(existe==1)
	 {
	 mp.stop();
	 mp.release();
	 existe=0;
	 global.optionsMenuPick = 0;
	 }
	
this.finish();
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuHelper.build(menu);
	global.optionsMenuPick = 1;
	return true;
	}
@Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
	boolean retorno = false;
	// The superclass call must stay before the check. For a context-menu item it reaches
	// onContextItemSelected, which clears global.optionsMenuPick, so MenuHelper does not also
	// handle the item.
	super.onMenuItemSelected(featureId, item);
	if (global.optionsMenuPick==1)
	{
		global.optionsMenuPick = 0;
		retorno = MenuHelper.onMenuItemSelected(featureId, item, this);
	}
	else
	{
		// After a context item the flag is 0. Putting it back to 1 lets the next options item
		// reach MenuHelper, since onCreateOptionsMenu may not run again before that pick.
		global.optionsMenuPick = 1;
	}
	// Returns false for context items, even when onContextItemSelected handled them, because the
	// superclass result is not kept.
	return retorno;
	}

/**
 * Stops playback and frees the player when the screen leaves the foreground. existe goes to 0, so
 * the next tap starts fresh without stopping a released player.
 */
protected void onPause()
{
	if(existe==1)
	 {
	 mp.stop();
	 mp.release();
	 existe=0;
	 }
	super.onPause();
}


}
