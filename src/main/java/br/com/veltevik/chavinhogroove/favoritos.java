/*
 * Shows a list of favourite sounds, each read from a private SQLite table as a title plus the name
 * of a raw resource that getRaw turns into a resource id. Tapping a row plays that resource
 * through the one shared MediaPlayer mp, whose liveness is tracked by existe. The context menu
 * copies the resource to a folder on external storage, then registers it in MediaStore and makes
 * it the default ringtone, notification or alarm, or offers it through a share chooser. Removing a
 * favourite stops playback, hands the resource's string value to banco.remove and restarts the
 * activity so the list is read again. Access depends on a companion package being installed, and
 * options-menu handling is coordinated through global.optionsMenuPick.
 */
package br.com.veltevik.chavinhogroove;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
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

import junit.framework.Assert;

public class favoritos extends ListActivity {
	// data source
	private ArrayList<Sound> mSounds = null;
	// sound list adapter
	private SoundAdapter mAdapter = null;
	/**
	 * Valid only while existe is 1; every path that stops it also releases it, so a new player
	 * must be created before the next use.
	 */
	public MediaPlayer mp;
	/**
	 * 1 means mp holds a live player that must be stopped and released before replacing it or
	 * leaving; 0 means there is none.
	 */
	public Integer existe;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	/**
	 * Result of the package check in onCreate.
	 */
	public Boolean app_installed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.player);
		LinearLayout bgElement = findViewById(R.id.fundo);
		bgElement.setBackgroundResource(R.drawable.bgnew2);
		
		// getPackageInfo throws NameNotFoundException for an absent package, which
		// appInstalledOrNot turns into false.
		app_installed = appInstalledOrNot("br.com.veltevik.chavinhogroovedonate");
		if(!app_installed){
			Toast.makeText(favoritos.this, "Para utilizar os favoritos adquira o Chavinho Groove Donate.", Toast.LENGTH_LONG).show();
			finish();
		}
		// Makes the hardware volume keys adjust the music stream, which is the stream mp plays on,
		// while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// No player exists yet, so the stop/release guards elsewhere skip mp.
		existe=0;
		// init ArrayList
		mSounds = new ArrayList<Sound>();
		// add sounds
		 SQLiteDatabase sampleDB =  null;
		// An SQLiteException is swallowed, so the list keeps whatever rows were added before the
		// failure, possibly none.
		try{  
		  		 
			  sampleDB = this.openOrCreateDatabase(SAMPLE_DB_NAME, MODE_PRIVATE, null);  
		  // Creating the table if absent lets the SELECT below succeed on first run and yield an
		  // empty list instead of an error.
		  sampleDB.execSQL("CREATE TABLE IF NOT EXISTS " + SAMPLE_TABLE_NAME + " (titulo VARCHAR, id VARCHAR);");  
		  
		  Cursor cursor = sampleDB.rawQuery("SELECT titulo, id FROM " + SAMPLE_TABLE_NAME, null);  
		   
		  // Check if the table has data or not  
		  if (cursor != null ) {  
			if  (cursor.moveToFirst()) {  
			  do {  
				  // Each row becomes one Sound: titulo is the visible label and id is the name of
				  // a raw resource in this package.
				  String titulob = cursor.getString(cursor.getColumnIndex("titulo"));  
				  String idb = cursor.getString(cursor.getColumnIndex("id"));  
				  Sound s = new Sound();
					s.setDescription(titulob);
					s.setIconResourceId(R.drawable.favoritos);
					// getRaw returns 0 when no raw resource has that name, and the Sound then
					// carries id 0.
					s.setSoundResourceId(getRaw(this, idb));			 
					mSounds.add(s);
				  
				  
				} while (cursor.moveToNext());  
			  }  
			  // Closed inside the null check so a cursor is closed only when one was returned.
			  cursor.close();
			} 
		
		  } catch (SQLiteException se ) {  
		  } finally {  
		    // The database is closed on both the success and the error path.
		    if (sampleDB != null)  
		     sampleDB.close();  
		  }  
		 
				
			
		// create array adapter
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
		// set adapter to ListActivity
		
		registerForContextMenu(findViewById(android.R.id.list));
		// The context menu handlers use info.id as an index into mSounds, so list order must match
		// the order rows were added.
		this.setListAdapter(mAdapter);
	}
	
	
	@Override
    public void onCreateContextMenu(ContextMenu menuc, View v,ContextMenu.ContextMenuInfo menuInfo) {
      // Items are told apart by their title in onContextItemSelected, so these strings must stay
      // identical to the ones compared there.
      super.onCreateContextMenu(menuc, v, menuInfo); 
      	menuc.setHeaderTitle("Usar som...");
        menuc.add(0, 0, 0, "Toque");
        menuc.add(0, 1, 0, "Notificação");
        menuc.add(0, 1, 0, "Alarme");
        menuc.add(0, 1, 0, "Compartilhar");
        menuc.add(0, 1, 0, "Remover dos Favoritos");
    }
	
  @Override
  public boolean onContextItemSelected(MenuItem item) {
	boolean selecionado = false; 
	global.optionsMenuPick=0;
	
      // info.id identifies the row that was long-pressed; it is cast to int and used as the
      // mSounds index.
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 
     
		// Every action requires storage to be mounted; the read-only state also passes this check.
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status))
    {
		
		
      if(item.getTitle()=="Toque"){
    	  selecionado=true;
    	  toque((int)info.id,item.getItemId());
      }
      else if(item.getTitle()=="Notificação"){
    	  selecionado=true;
    	  notificacao((int)info.id,item.getItemId());
      }
      else if(item.getTitle()=="Alarme"){
    	  selecionado=true;
    	  alarme((int)info.id,item.getItemId());
      }
      else if(item.getTitle()=="Compartilhar"){
    	  selecionado=true;
    	  compartilhar((int)info.id,item.getItemId());
      }
      else if(item.getTitle()=="Remover dos Favoritos"){
    	  selecionado=true;
    	  
    	  // Playback is stopped first so mp is not left playing a sound whose entry is being
    	  // removed.
    	  if(existe == 1){
				mp.stop();
				mp.release();
				existe = 0;
			}
  	  
    	  Sound s = mSounds.get((int) info.id);
    	  
          // The key passed on is the string value of the raw resource id, not the titulo shown in
          // the list.
          banco.remove(getString(s.getSoundResourceId()), favoritos.this);
          
		  // Relaunching with the same intent and finishing this instance makes onCreate read the
		  // table again, so the list reflects the removal.
		  startActivity(getIntent());
		  finish();
      }
		
    }else{
    	// Shown whenever external storage is in neither mounted state; no action runs in that
    	// case.
    	new AlertDialog.Builder(this)
        .setTitle("Foi sem querer querendo")
        .setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
        .setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { Log.d("AlertDialog", "Neutral"); } }).show();
	        
    }
      
      // True only when the title matched one of the five items, which tells the framework the pick
      // was handled.
      return selecionado;
  }
	
	
	/**
	 * Copies the selected raw sound into a ringtones folder on external storage, adds it to
	 * MediaStore as a ringtone and makes it the default ringtone.
	 */
	public void toque(int posicao, int item){
		Sound s = mSounds.get(posicao);	
		// The last path segment of the resource's string value becomes the file name on external
		// storage.
		String caminho = getString(s.getSoundResourceId());
		
		File file = new File(caminho);
		String fileName = file.getName();		
    
		File destFile = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+fileName);
		File destParent = destFile.getParentFile();
		
		if(!destParent.exists()) {
			// The folder chain is created on first use; mkdirs reports failure only through its
			// return value, and a missing folder then surfaces as an IOException on open.
			destParent.mkdirs();
		}
		
try {
    
    	InputStream in = getResources().openRawResource(s.getSoundResourceId());
    	
    	
    	OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+fileName);
    	// Copies in 1024-byte chunks; the loop ends when read returns -1 at end of stream.
    	byte[] buf = new byte[1024];
    	int len;
    	while ((len = in.read(buf)) > 0){
    		out.write(buf, 0, len);
    	}
    	in.close();
    	out.close();
}catch(IOException e) {                
	// A failed copy removes any partial file, so the existence test below treats it as a failure.
	destFile.delete();
          
}

	// The file's existence is the only success test, because an IOException during the copy
	// deletes it.
	if((new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+fileName)).exists()) {
	   File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", fileName);
	    
	 
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	    // The title drops the extension, so a file named x.mp3 is listed as "Chaves: x".
	    values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+fileName.replace(".mp3", ""));
	    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	    values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	    values.put(MediaStore.Audio.Media.IS_ALARM, false);
	    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	 
	    //Insert it into the database
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	    // Deleting any earlier row with the same path keeps a repeat install from leaving
	    // duplicate MediaStore entries for one file.
	    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\""
	             + k.getAbsolutePath() + "\"", null);
	    Uri newUri =  getContentResolver().insert(uri, values);
	    
	    // newUri is the row just inserted; setting it as the default makes the copied file the
	    // active ringtone.
	    RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
	            RingtoneManager.TYPE_RINGTONE, newUri);

	Toast.makeText(favoritos.this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
	}else{
		Toast.makeText(favoritos.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	}
	}
	
/**
 * Same flow as toque, but into the notifications folder, flagged only as a notification and set as
 * the default notification sound.
 */
public void notificacao(int posicao, int item){
	Sound s = mSounds.get(posicao);	
		
	String caminho = getString(s.getSoundResourceId());
		
	File file = new File(caminho);
	String fileName = file.getName();		
    
	File destFile = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+fileName);
	File destParent = destFile.getParentFile();
		
	if(!destParent.exists()) {
		destParent.mkdirs();
	}
		
try {
    
    	InputStream in = getResources().openRawResource(s.getSoundResourceId());
    	
    	
    	OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+fileName);
    	byte[] buf = new byte[1024];
    	int len;
    	while ((len = in.read(buf)) > 0){
    		out.write(buf, 0, len);
    	}
    	in.close();
    	out.close();
}catch(IOException e) {                
	destFile.delete();
        
 }

	if((new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+fileName)).exists()) {
	   File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", fileName);
	    
	 
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+fileName.replace(".mp3", ""));
	    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	    values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	    values.put(MediaStore.Audio.Media.IS_ALARM, false);
	    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	 
	    //Insert it into the database
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\""
	             + k.getAbsolutePath() + "\"", null);
	    Uri newUri =  getContentResolver().insert(uri, values);
	    
	    RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
	    		RingtoneManager.TYPE_NOTIFICATION, newUri);

	Toast.makeText(favoritos.this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
	}else{
		Toast.makeText(favoritos.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	}
	}



/**
 * Same flow as toque, but into the alarms folder, flagged only as an alarm and set as the default
 * alarm sound.
 */
public void alarme(int posicao, int item){
	Sound s = mSounds.get(posicao);	
	
	String caminho = getString(s.getSoundResourceId());
	
	File filen = new File(caminho);
	String fileNamen = filen.getName();		
        
	File destFileN = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+fileNamen);
	File destParentN = destFileN.getParentFile();
		
	if(!destParentN.exists()) {
		destParentN.mkdirs();
	}
		
try {
    
    	InputStream inN = getResources().openRawResource(s.getSoundResourceId());
    	
    	
    	OutputStream outN = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+fileNamen);
    	byte[] bufN = new byte[1024];
    	int lenN;
    	while ((lenN = inN.read(bufN)) > 0){
    		outN.write(bufN, 0, lenN);
    	}
    	inN.close();
    	outN.close();
}catch(IOException e) {                
	destFileN.delete();
        
 }

	if((new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+fileNamen)).exists()) {
	   File k = new File(Environment.getExternalStorageDirectory() +  "/media/audio/alarms/", fileNamen);
	    
	 
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	    values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+fileNamen.replace(".mp3", ""));
	    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	    values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	    values.put(MediaStore.Audio.Media.IS_ALARM, true);
	    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	 
	    //Insert it into the database
	    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\""
	             + k.getAbsolutePath() + "\"", null);
	    Uri newUri =  getContentResolver().insert(uri, values);
	    
	    RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
	    		RingtoneManager.TYPE_ALARM, newUri);

	Toast.makeText(favoritos.this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
	}else{
		Toast.makeText(favoritos.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	}
	}



/**
 * Copies the sound into a share folder and offers it to other apps through a chooser; nothing is
 * written to MediaStore or set as a default.
 */
public void compartilhar(int posicao, int item){
	Sound s = mSounds.get(posicao);	
	
	String caminho = getString(s.getSoundResourceId());
	
	File filen = new File(caminho);
	String fileNamen = filen.getName();		
        
	File destFileN = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/"+fileNamen);
	File destParentN = destFileN.getParentFile();
		
	if(!destParentN.exists()) {
		destParentN.mkdirs();
	}
		
try {
    
    	InputStream inN = getResources().openRawResource(s.getSoundResourceId());
    	
    	
    	OutputStream outN = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/share/"+fileNamen);
    	byte[] bufN = new byte[1024];
    	int lenN;
    	while ((lenN = inN.read(bufN)) > 0){
    		outN.write(bufN, 0, lenN);
    	}
    	inN.close();
    	outN.close();
}catch(IOException e) {                
	destFileN.delete();
        
 }

	if((new File(Environment.getExternalStorageDirectory()+"/media/audio/share/"+fileNamen)).exists()) {
	  
	    Intent share = new Intent(Intent.ACTION_SEND);
	    share.setType("audio/mp3");
	    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://" + Environment.getExternalStorageDirectory()+ "/media/audio/share/"+fileNamen).replace("mnt/", "") ));
	    startActivity(Intent.createChooser(share, "Compartilhar"));

	
	}else{
		Toast.makeText(favoritos.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	}
	}



	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Sound s = mSounds.get(position);		
		
		// Any player still live from an earlier tap is stopped and released, so at most one sound
		// plays at a time.
		if(existe == 1){
			mp.stop();
			mp.release();
		}
		mp = new MediaPlayer();	
		
		// Set before the data source is loaded, so onPause, onBackPressed and the next tap will
		// stop and release this player.
		existe=1;
		
		
		try {
		    // The descriptor points into the packaged file; the offset and length limit playback
		    // to this one resource.
		    AssetFileDescriptor afd = this.getResources().openRawResourceFd(s.getSoundResourceId());
		    mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
		 
		    // The descriptor can be closed once setDataSource has it; prepare then loads
		    // synchronously on the UI thread before start.
		    afd.close();
		    mp.prepare();
		    mp.start();
		}catch (IOException e) {
		}

	}
	
	

	@Override
	public void onBackPressed() {		
		
		// Releases the player before leaving so playback does not go on after the screen closes.
		if(existe == 1){
			
			mp.stop();
			mp.release();
			existe = 0;
			
		}		
		
		finish();
		
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {   
		// The menu is built once, when it is first shown, and MenuHelper later receives the picks.
		MenuHelper.build(menu);
		// onMenuItemSelected forwards to MenuHelper only while this is 1; a context-menu pick clears
		// it for that pick only.
		global.optionsMenuPick=1;
		
		return true;
		
	}
	
	/**
	 * True when the package manager knows the named package, false when getPackageInfo throws
	 * NameNotFoundException.
	 */
	protected boolean appInstalledOrNot(String uri)
	{
	    PackageManager pm = getPackageManager();
	    boolean app_installed;
	    try
	    {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
			// super runs first: for a context-menu item it calls onContextItemSelected, which sets
			// the flag to 0, so the else branch below sets it back to 1 and the pick is not also
			// passed to MenuHelper.
			super.onMenuItemSelected(featureId, item);
			boolean selecionado=false;
			// An options pick with the flag at 1 clears it and forwards to MenuHelper, whose
			// result becomes the return value.
			if(global.optionsMenuPick==1){
				global.optionsMenuPick=0;
				selecionado = MenuHelper.onMenuItemSelected(featureId, item, favoritos.this);
			}else{
				global.optionsMenuPick=1;
			}
			
			return selecionado;    
			
	}
	
	 @Override 
	    protected void onPause() { 
	        
	    	// Stopping here also covers leaving by Home or by another activity coming to the
	    	// front, not only by Back.
	    	if(existe == 1){
				
				mp.stop();
				mp.release();
				existe = 0;
				
			}
	        

	        super.onPause(); 
	    }
	 
	 /**
	  * Resolves a raw resource name to its id in the caller's package, returning 0 when no such
	  * resource exists.
	  */
	 public static int getRaw(final Context context, final String name) {         
	     // A null context or name fails the assertion and throws before any lookup.
	     Assert.assertNotNull(context);  
	     Assert.assertNotNull(name);  
	     return context.getResources().getIdentifier(name, "raw", context.getPackageName());     
	 }


/**
 * Database and table names that onCreate uses to open, create and read the favourites table.
 */
private final String SAMPLE_DB_NAME = "chavinhogroove";  
private final String SAMPLE_TABLE_NAME = "favoritosB";  

	
	
}
