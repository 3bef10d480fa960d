/*
 * Shows a list of sound clips for one character, plays a clip when its row is tapped, and offers a
 * long-press menu that installs the clip as ringtone, notification or alarm, shares it, or adds it
 * to favourites. The mSounds list is built in onCreate and indexed by both the tap handler and the
 * context-menu actions. Each install or share action first copies the raw resource to a folder
 * under external storage, then registers or sends that copy. One MediaPlayer at a time is held in
 * mp, with existe marking whether it must be stopped and released before reuse, on back press, or
 * on pause.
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

public class nhonho extends ListActivity {
    /**
     * Holds the clips in list order; row positions and context-menu ids are used directly as
     * indexes into it.
     */
    private ArrayList<Sound> mSounds = null;
    private SoundAdapter mAdapter = null;
    /**
     * The player for the clip now playing; only valid to stop or release while existe is 1.
     */
    public MediaPlayer mp;
    public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
    /**
     * 1 while mp holds a player that has not been released, 0 otherwise; it starts at 0 in
     * onCreate.
     */
    public Integer existe;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        LinearLayout bkg = findViewById(R.id.fundo);
        bkg.setBackgroundResource(R.drawable.bgnhonho);
        // Makes the hardware volume keys adjust the music stream that MediaPlayer playback uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        existe = 0;
        mSounds = new ArrayList<Sound>();
        Sound s = new Sound();
        s.setDescription("Olha ele hein");
        s.setIconResourceId(R.drawable.nhonho);
        s.setSoundResourceId(R.raw.olha_ele);
        mSounds.add(s);
        Sound s1 = new Sound();
        s1.setDescription("Ou me empresta dinheiro ou ...");
        s1.setIconResourceId(R.drawable.nhonho);
        s1.setSoundResourceId(R.raw.empresta_dinheiro);
        mSounds.add(s1);
        mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
        // Registering the list view makes a long press on a row open the menu built in
        // onCreateContextMenu.
        this.registerForContextMenu(this.findViewById(android.R.id.list));
        setListAdapter(mAdapter);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menuc, View v,
            ContextMenu.ContextMenuInfo menuInfo){
	  super.onCreateContextMenu(menuc,v,menuInfo);
	  menuc.setHeaderTitle("Usar som...");
	  // Only this item has id 0 and the rest share id 1, so onContextItemSelected chooses its
	  // action by title; these title strings must match the ones tested there exactly.
	  menuc.add(0,0,0, "Toque");
	  menuc.add(0,1,0, "Notificação");
	  menuc.add(0,1,0,"Alarme");
	  menuc.add(0,1,0,"Compartilhar");
	  menuc.add(0,1,0,"Add aos Favoritos");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
	  // Clearing the shared flag marks this pick as a context-menu pick, so onMenuItemSelected
	  // will not pass it on to MenuHelper.
	  global.optionsMenuPick = 0;
	  boolean success = false;
	   AdapterView.AdapterContextMenuInfo info =
             (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    String state = Environment.getExternalStorageState();
	    // Any action runs only when external storage is mounted, even read-only; otherwise a
	    // dialog is shown and false is returned.
	    if ( (Environment.MEDIA_MOUNTED.equals(state)) || (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) ){
	      if (item.getTitle() == "Toque"){
	    	  toque((int)info.id,item.getItemId());
	    	  success = true;
	      }
	      else if(item.getTitle() == "Notificação"){
	    	  notificacao((int) info.id,item.getItemId());
	    	  success= true;
	      }
	      else if(item.getTitle()=="Alarme"){
	    	  alarme((int) info.id,item.getItemId());
	    	  success = true;
	      }
	      else if(item.getTitle()=="Compartilhar"){
	    	  compartilhar((int)info.id,item.getItemId());
	    	  success = true;
	      }
	      else if(item.getTitle()=="Add aos Favoritos"){
	    	  Sound s = mSounds.get((int)info.id);
		    	  // The favourite entry stores the clip's description and the same resource path
		    	  // string the install methods take the file name from.
		    	  banco.cria(s.getDescription(), getString(s.getSoundResourceId()),this);


	    	  success = true;
	      }
	    }
	    else{
	    	new AlertDialog.Builder(this).setTitle("Foi sem querer querendo").setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
	    	.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener(){
	    		public void onClick(DialogInterface dialog, int which){
	    			Log.d("AlertDialog","Neutral");
	    			}
	    		}).show();
	    }
	    return success;
	  }
    

    /**
     * Copies the chosen clip into the ringtones folder on external storage, registers that file
     * with MediaStore as a ringtone, and makes it the default ringtone, showing a toast for
     * success or failure.
     */
    public void toque(int i,int item){
    	File sf = null;
    	Sound s = mSounds.get(i);
    	// getString on the raw resource id gives a path string, and only its last segment is kept
    	// as the file name; for a path ending in olha_ele.mp3, nome is olha_ele.mp3.
    	String resourcePath = getString(s.getSoundResourceId());
    	File arquivo = new File(resourcePath);
    	String nome = arquivo.getName();
    	File mFile = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+nome); 
    	File mParentFolder = mFile.getParentFile();
    	if( !mParentFolder.exists() )
    	{
    	    // The folder must exist before FileOutputStream opens the file, or opening it throws
    	    // and the action reports failure.
    	    mParentFolder.mkdirs(); 
    	}
    	try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+nome);
			 
			// Copy the bits from instream to outstream
			byte[] buf = new byte[1024];
			int len;
			// Copies in chunks of at most 1024 bytes until read returns -1 at end of stream; the
			// loop also ends if read returns 0.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			// Removes a partly written copy so the existence check below does not treat it as a
			// good file.
			mFile.delete();
		
		}
    	// The IOException above deletes the file, so this existence check alone decides between
    	// registering the file and showing the failure toast.
    	if(new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+nome).exists()){
           	sf = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", nome);

    	}
    	
    	if(sf!=null){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,sf.getAbsolutePath());
			// With nome olha_ele.mp3 the title becomes Chaves: olha_ele.
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nome.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST,"Chavinho Groove");
			// Exactly one of the ringtone, notification and alarm flags is true, so the file is
			// listed only under the matching sound picker.
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,false);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM,false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sf.getAbsolutePath());
			// Any existing MediaStore row for the same path is deleted before inserting, so
			// installing the same clip again leaves one entry instead of two.
			this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { sf.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			// The URI returned by the insert, not the file path, becomes the system default
			// ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();

    	}
    	else {
    		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
    	}
    }
    /**
     * Does the same as toque but copies into the notifications folder, flags the row as a
     * notification sound, and sets the default notification sound.
     */
    public void notificacao(int i,int item){
    	File sf = null;
    	Sound s = mSounds.get(i);
    	String resourcePath = getString(s.getSoundResourceId());
    	File arquivo = new File(resourcePath);
    	String nome = arquivo.getName();
    	File mFile = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+nome); 
    	File mParentFolder = mFile.getParentFile();
    	if( !mParentFolder.exists() )
    	{
    	    mParentFolder.mkdirs(); 
    	}
    	try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+nome);
			 
			// Copy the bits from instream to outstream
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			mFile.delete();
		
		}
    	if(new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+nome).exists()){
           	sf = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", nome);

    	}
    	
    	if(sf!=null){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,sf.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nome.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST,"Chavinho Groove");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,false);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,true);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM,false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sf.getAbsolutePath());
			this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { sf.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
			Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();

    	}
    	else {
    		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Does the same as toque but copies into the alarms folder, flags the row as an alarm, and
     * sets the default alarm sound.
     */
    public void alarme(int i,int item){
    	File sf = null;
    	Sound s = mSounds.get(i);
    	String resourcePath = getString(s.getSoundResourceId());
    	File arquivo = new File(resourcePath);
    	String nome = arquivo.getName();
    	File mFile = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+nome); 
    	File mParentFolder = mFile.getParentFile();
    	if( !mParentFolder.exists() )
    	{
    	    mParentFolder.mkdirs(); 
    	}
    	try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+nome);
			 
			// Copy the bits from instream to outstream
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			mFile.delete();
		
		}
    	if(new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+nome).exists()){
           	sf = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/", nome);

    	}
    	
    	if(sf!=null){
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,sf.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nome.replace(".mp3", ""));
			values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/mp3");
			values.put(MediaStore.Audio.AudioColumns.ARTIST,"Chavinho Groove");
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,false);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,false);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM,true);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC,false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sf.getAbsolutePath());
			this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { sf.getAbsolutePath() });
			Uri newUri = this.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);
			Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();

    	}
    	else 
    		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
    }
   /**
    * Copies the clip into the share folder and, if the copy exists, opens a chooser for an
    * ACTION_SEND intent that carries the file as a stream; nothing is registered with MediaStore.
    */
   public void compartilhar(int i,int item){
   	  Sound s = mSounds.get(i);
   	  String resourcePath = getString(s.getSoundResourceId());
   	  File arquivo = new File(resourcePath);
   	  String nome = arquivo.getName();
   	  File mFile = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/"+nome); 
   	  File mParentFolder = mFile.getParentFile();
   	  if( !mParentFolder.exists() )
   	  {
   	    mParentFolder.mkdirs(); 
   	  }
   	  try {
   		  InputStream in = getResources().openRawResource(s.getSoundResourceId());
			
   		  OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/share/"+nome);
			 
			// Copy the bits from instream to outstream
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
   	  } catch (IOException e) {
   	  	mFile.delete();
   		
   	  }
   	  
   	if(new File(Environment.getExternalStorageDirectory() + "/media/audio/share/"+nome).exists()){
   		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
   		sharingIntent.setType("audio/mp3");
   		sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://"+Environment.getExternalStorageDirectory() + "/media/audio/share/"+nome).replace("mnt/",""))); 
   		startActivity(Intent.createChooser(sharingIntent, "Compartilhar"));
  	}
   	else
   			Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();

   }
    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        Sound s = mSounds.get(position);
        // Stopping and releasing the previous player first means only one clip plays at a time and
        // its native resources are freed.
        if(existe==1){
	        mp.stop();
	        mp.release();
        }
        mp   = new MediaPlayer();
        // The flag is set before loading, so a later stop and release is attempted even if
        // setDataSource or prepare throws below.
        existe=1;
		try {
			AssetFileDescriptor afd = getResources().openRawResourceFd(s.getSoundResourceId());
	        // The raw resource is read through its descriptor with offset and length, since it
	        // sits inside the package file and not as a file on its own.
	        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	        // The descriptor can be closed once setDataSource has been handed its file descriptor.
	        afd.close();
	        mp.prepare();
	        mp.start();
		} catch (IOException e) {
		
		}
    }
    @Override
    public void onBackPressed() {
        if(existe==1){
	        mp.stop();
	        mp.release();
	        // Resetting the flag keeps later code from stopping a player that has already been
	        // released.
	        existe=0;
	        // Clears the shared menu flag along with the player.
	        global.optionsMenuPick=0;
        }
    	finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuHelper.build(menu);
    	// Marks that the options menu has been built, so the next pick in onMenuItemSelected is
    	// sent to MenuHelper.
    	global.optionsMenuPick=1;
		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// For context-menu picks, super forwards to onContextItemSelected, which clears
		// global.optionsMenuPick. That way only picks made after onCreateOptionsMenu set it to 1
		// reach MenuHelper.
		super.onMenuItemSelected(featureId, item);
		// A value of 1 means an options-menu pick: the flag is cleared and MenuHelper's result is
		// returned; any other value sets it back to 1 and reports the item as not handled.
		if(global.optionsMenuPick==1){
			global.optionsMenuPick=0;
			return MenuHelper.onMenuItemSelected(featureId, item, this);
		}
		else {
			global.optionsMenuPick=1;
			return false;
		}
	}
	@Override
	protected void onPause(){
		// Releasing the player when the activity pauses stops playback off screen, and resetting
		// existe keeps a later tap from stopping the released player.
		if(existe==1){
	        mp.stop();
	        mp.release();
	        existe=0;
		}
		super.onPause();
	}
}
