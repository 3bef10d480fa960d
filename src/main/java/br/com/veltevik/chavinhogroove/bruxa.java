/*
 * Lists three sound clips on a themed background and plays the tapped one through a single
 * MediaPlayer held in mp, with existe recording whether that player still has to be stopped and
 * released. A long press opens a context menu whose pick either copies the clip's raw resource
 * into a folder under external storage, registers it in MediaStore and makes it the default
 * ringtone, notification or alarm sound, or sends the copy through a share chooser, or passes the
 * clip's description and resource string to banco.cria. Context picks only run while external
 * storage is mounted; otherwise a dialog is shown. Options-menu picks go to MenuHelper, gated by
 * the shared global.optionsMenuPick flag that both menu paths set and clear. Going back or pausing
 * stops and releases the player.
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

public class bruxa extends ListActivity {
     
	/**
	 * Clip rows in display order. The list position and the context menu's info.id are both used
	 * directly as indexes into this list.
	 */
	private ArrayList<Sound> mSounds = null;
	/**
	 * Adapter that turns mSounds into rows built from R.layout.list_row.
	 */
	private SoundAdapter mAdapter = null;
    /**
     * 1 while mp holds a player that has not been released, 0 otherwise. Every stop/release path
     * checks it first so a released player is never touched again.
     */
    public Integer existe;
    /**
     * The one player shared by every row click. It is replaced on each click, so at most one clip
     * plays at a time.
     */
    public MediaPlayer mp;
    public Collection<MediaPlayer> colecao=new ArrayList<MediaPlayer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);

	    // The layout has to be inflated first, or findViewById for the background container and
	    // the list would find nothing.
	    setContentView(R.layout.player);
        
	    LinearLayout layout = findViewById(R.id.fundo);
	    layout.setBackgroundResource(R.drawable.bgbruxa);
	    
	    // Makes the hardware volume keys adjust the music stream, which MediaPlayer uses by
	    // default, while this screen is in front.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
		// No player exists yet, so onPause and onBackPressed skip the stop/release step until a
		// row is tapped.
		existe = 0;
	    
	    // Each entry pairs a caption, an icon and a raw audio resource. Adding an entry here is
	    // all that is needed for it to be played and offered in the context menu.
	    mSounds = new ArrayList<Sound>();
	    Sound s;
	    
	    s = new Sound() ;
	    s.setDescription("Afastem-se ! Eu o salvo.");
	    s.setIconResourceId(R.drawable.bruxa);
	    s.setSoundResourceId(R.raw.eu_salvo);
	    mSounds.add(s);

	    s = new Sound() ;
	    s.setDescription("Satanás !");
	    s.setIconResourceId(R.drawable.bruxa);
	    s.setSoundResourceId(R.raw.satanas);
	    mSounds.add(s);
	       
	    s = new Sound() ;
	    s.setDescription("Eu não sou nenhuma Bruxa");
	    s.setIconResourceId(R.drawable.bruxa);
	    s.setSoundResourceId(R.raw.nenhuma_bruxa);
	    mSounds.add(s);  
	    
	    mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);

	    // Without this registration a long press on a row would not open onCreateContextMenu.
	    registerForContextMenu(findViewById(android.R.id.list));

	    setListAdapter(mAdapter);
	}
	    	    
	  @Override
	  public void onCreateContextMenu(ContextMenu menuc, View v,ContextMenu.ContextMenuInfo menuInfo) 
	  {
	    super.onCreateContextMenu(menuc, v, menuInfo);
	    // Picks are told apart by their titles in onContextItemSelected, so renaming an item here
	    // means changing the matching title comparison too. The item ids are passed on as
	    // menuItemId, which the four handlers accept but do not read.
	    menuc.setHeaderTitle("Usar som...");

	    menuc.add(0, 0, 0, "Toque");
	    menuc.add(0, 1, 0, "Notificação");
	    menuc.add(0, 1, 0, "Alarme");
	    menuc.add(0, 1, 0, "Compartilhar");
	    menuc.add(0, 1, 0, "Add aos Favoritos");
	  }
	      
	       
	    @Override
	    public boolean onContextItemSelected(MenuItem item)
	    {
	    		
	 	   // Clearing global.optionsMenuPick here is what keeps onMenuItemSelected from also
	 	   // handing this context pick to MenuHelper.
	 	   global.optionsMenuPick=0;
	       // info.id identifies the long-pressed row and is cast to int to index mSounds, so the
	       // adapter's item ids must equal list positions.
	       AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		   // A read-only mount also passes this check. In that case opening the output file
		   // throws, the handler deletes the partial file and shows its failure toast.
		   String estadoSD = Environment.getExternalStorageState();
	        if(Environment.MEDIA_MOUNTED.equals(estadoSD) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(estadoSD)) {
	    	
	    // Each title sends the row index to one handler. A title not listed here returns false so
	    // the system keeps dispatching the pick.
	    if (item.getTitle()=="Toque") {
	        toque((int)info.id, item.getItemId());
	    } else if (item.getTitle()=="Notificação") {
	        notificacao((int)info.id, item.getItemId());
	    } else if (item.getTitle()=="Alarme") {
	        alarme((int)info.id, item.getItemId());
	    } else if (item.getTitle()=="Compartilhar") {
	        compartilhar((int)info.id, item.getItemId());
	    } else if (item.getTitle()=="Add aos Favoritos") {
		    // Favourites need no file copy. The description and the resource string of the clip
		    // are handed to banco.cria together with this activity.
		    Sound s = mSounds.get((int)info.id);
			banco.cria(s.getDescription(),getString(s.getSoundResourceId()),this);	        
	    } else {
	        return false;
	    } 
	        } else { 
	        	// Shown when storage is neither mounted nor read-only mounted. No handler runs and
	        	// the pick is reported as not consumed.
	        	new AlertDialog.Builder(this)
	 	        .setTitle("Foi sem querer querendo")
	 	        .setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
	 	        .setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
	 	            public void onClick(DialogInterface dialog, int whichButton) {
	 	                Log.d("AlertDialog", "Neutral");
	 	            }
	 	        })
	 	        .show();	        	
	        	return false;
	        }
	        // Reached only after a handler ran, marking the pick as consumed.
	        return true;	    
	     }
	    
/**************************************************************************
 #########                                                      ##########
 ############################## TOQUE #####################################
 #########                                                      ##########
 **************************************************************************/
	    
	    
	
	 public void toque(int mediaPos, int menuItemId) {
		 
		 	String arquivo;
		    Sound s = mSounds.get(mediaPos);
		    // getString on the raw resource id gives a path-like string, and File.getName keeps
		    // only its last segment. That name becomes the file name on storage and the base of
		    // the MediaStore title.
		    arquivo=getString(s.getSoundResourceId());
		    File file=new File(arquivo);
		    arquivo=file.getName();
		
		        //Colocando o documento no sdcard
		        InputStream in; 
		    	// Target is <external storage>/media/audio/ringtones/<name>. The same path is
		    	// rebuilt as a string for the output stream and the existence check below, so all
		    	// three must stay identical.
		    	File audio = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + arquivo);
		        File dirAudio = new File(audio.getParent());

		        // mkdirs creates any missing parent folders. Its result is not checked; if it
		        // fails, the write throws and the existence check shows the failure toast.
		        if(!dirAudio.exists()) {
		            dirAudio.mkdirs(); 
		        }
		       
		        // An IOException deletes the partial copy, so the existence check below decides which
		        // toast the user sees.
		        try {
		        in = getResources().openRawResource(s.getSoundResourceId());
		       // Copies in 1 KB chunks until read returns -1. For example, a 2500-byte clip is
		       // written as 1024, 1024 and 452 bytes.
		       OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + arquivo);
		        byte[] buf = new byte[1024];
		        int len;
		       while((len=in.read(buf))>0){
		          out.write(buf,0,len);
		       }
		       in.close();
		        out.close();
		       } catch (IOException e) {
		       	audio.delete();
		      }

		    // Decides success by whether the file is present after the copy, not by whether the
		    // copy threw.
		    if((new File((Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + arquivo))).exists()) {

			    File k = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" , arquivo); // path d arquivo de audio

			    ContentValues values = new ContentValues();
			    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			    // Title is "Chaves: " plus the file name with every ".mp3" removed.
			    values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + arquivo.replace(".mp3", ""));
			    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			    values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			    // Only the ringtone flag is true, so the entry is listed as a ringtone and not as
			    // a notification, alarm or music track.
			    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			
			    // Picks the internal or external MediaStore audio table depending on where the
			    // path lies.
			    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			
			    // Removes any earlier row for the same path, so installing the same clip again
			    // does not leave duplicate entries.
			    this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
			    // insert returns the Uri of the new row, and that Uri is what the default ringtone
			    // setting points to.
			    Uri nUri = this.getContentResolver().insert(uri, values);
			    RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(), RingtoneManager.TYPE_RINGTONE, nUri);
			    
			    Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
		    } else{
		    	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
	 	
	 }
	    
	    
/*************************************************************************
 ############ TERMINANDO DE GERAR O TOQUE                         #########
 *************************************************************************/
	    
	    
/**************************************************************************
 #########		          													###########
 ################## INSTALANDO NOTIFICAÇÃO ##############################
 #########			                                                       ###########
 **************************************************************************/
	    
	 public void notificacao(int mediaPos, int menuItemId) {
		 
		 	String arquivo;
		    Sound s = mSounds.get(mediaPos);
		    arquivo=getString(s.getSoundResourceId());
		   
		    File file=new File(arquivo);
		    arquivo=file.getName();
		
		        //Colocando o documento no sdcard
		        InputStream in; 
		    	// Same copy as toque, but into media/audio/notifications/, so a clip installed
		    	// both ways exists as two separate files and two MediaStore rows.
		    	File audio = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + arquivo);
		        File dirAudio = new File(audio.getParent());

		        if(!dirAudio.exists()) {
		            dirAudio.mkdirs(); 
		        }
		       
		        try {
		        in = getResources().openRawResource(s.getSoundResourceId());
		       OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + arquivo);
		        byte[] buf = new byte[1024];
		        int len;
		       while((len=in.read(buf))>0){
		          out.write(buf,0,len);
		       }
		       in.close();
		        out.close();
		       } catch (IOException e) {
		       	audio.delete();
		      }

		    if((new File((Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + arquivo))).exists()) {

			    File k = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/notifications/" , arquivo); // path d arquivo de audio

			    ContentValues values = new ContentValues();
			    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			    values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + arquivo.replace(".mp3", ""));
			    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			    values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			    // Only the notification flag is set, so the system lists this entry among
			    // notification sounds.
			    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
			    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			
			    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			
			    this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
			    Uri nUri = this.getContentResolver().insert(uri, values);
			    // Replaces the default notification sound with the row just inserted.
			    RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, nUri);
			    
			    Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
		    } else{
		    	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
	 	
	 }
	    
	    
/*************************************************************************
 ############ TERMINANDO DE GERAR A NOTIFICAÇÃO                  #########
 *************************************************************************/
	    
	    
/**************************************************************************
 #########		                                                    		###########
 ################## INSTALANDO ALARME      ##############################
 #########			                                                     ###########
 **************************************************************************/
	    
	 public void alarme(int mediaPos, int menuItemId) {
		 
		 	String arquivo;
		    Sound s = mSounds.get(mediaPos);
		    arquivo=getString(s.getSoundResourceId());
		    File file=new File(arquivo);
		    arquivo=file.getName();
		    
		        //Colocando o documento no sdcard
		        InputStream in; 
		    	// Same copy again, into media/audio/alarms/.
		    	File audio = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + arquivo);
		        File dirAudio = new File(audio.getParent());

		        if(!dirAudio.exists()) {
		            dirAudio.mkdirs(); 
		        }
		       
		        try {
		        in = getResources().openRawResource(s.getSoundResourceId());
		       OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + arquivo);
		        byte[] buf = new byte[1024];
		        int len;
		       while((len=in.read(buf))>0){
		          out.write(buf,0,len);
		       }
		       in.close();
		        out.close();
		       } catch (IOException e) {
		       	audio.delete();
		      }

		    if((new File((Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + arquivo))).exists()) {

			    File k = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/alarms/" , arquivo); // path d arquivo de audio

			    ContentValues values = new ContentValues();
			    values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			    values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + arquivo.replace(".mp3", ""));
			    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			    values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			    // Only the alarm flag is set, so the entry appears among alarm sounds.
			    values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
			    values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			
			    Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			
			    this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
			    Uri nUri = this.getContentResolver().insert(uri, values);
			    // Replaces the default alarm sound with the new row.
			    RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(), RingtoneManager.TYPE_ALARM, nUri);
			    
			    Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
		    } else{
		    	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
	 	
	 }
	    
	    
/*************************************************************************
 ############ TERMINANDO DE GERAR O ALARME                         #########
 *************************************************************************/
	    
	    
/**************************************************************************
 #########		                                                    		###########
 ################## COMPARTILHAR POR MENSAGEM, BLUETOOTH ...##############################
 #########			                                                     ###########
 **************************************************************************/
	    
	 public void compartilhar(int mediaPos, int menuItemId) {
		 
		 	String arquivo;
		    Sound s = mSounds.get(mediaPos);
		    arquivo=getString(s.getSoundResourceId());
		    File file=new File(arquivo);
		    arquivo=file.getName();
		    
		    // The shared copy goes to media/audio/share/ and is never registered in MediaStore; it
		    // only has to exist for the share intent.
		    File audio = new File(android.os.Environment.getExternalStorageDirectory() + "/media/audio/share/" + arquivo);
		    
		    	//COLOCANDO NO CARTÃO DE MEMÓRIA
		        File dirAudio = new File(audio.getParent());

		        if(!dirAudio.exists()) {
		            dirAudio.mkdirs(); 
		        }
		       
		        try {
			        InputStream in; 
			    	in = getResources().openRawResource(s.getSoundResourceId());
			    	OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/share/" + arquivo);
			        byte[] buf = new byte[1024];
			        int len;
				        while((len=in.read(buf))>0){
				          
				        out.write(buf,0,len);
				       
				    }
			    in.close();
				out.close();
			        
		    	} catch (IOException e) {
		    		audio.delete();
		        }

		    if((new File((Environment.getExternalStorageDirectory() + "/media/audio/share/" + arquivo))).exists()) {

		    	// On success no toast is shown; the chooser itself is the feedback.
		    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			    sharingIntent.setType("audio/mp3");
			    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://"+Environment.getExternalStorageDirectory() + "/media/audio/share/" + arquivo).replace("mnt/", "")));
			    startActivity(Intent.createChooser(sharingIntent, "Compartilhar"));

		    } else{
		    	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
	 	
	 }
	    
	    
/*************************************************************************
 ############ TERMINANDO DE GERAR COMPARTILHAR                         ######
 *************************************************************************/


/**************************************************************************
 #########		                                                    		###########
 ############# QUANDO O USUÁRIO CLICA NO ITEM #############################
 #########			                                                     ###########
 **************************************************************************/
	    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
    	
       
	    Sound s = mSounds.get(position);

	    // The previous player is stopped and released before a new one is made, so a second tap
	    // cuts off the first clip instead of overlapping it.
	    if (existe==1){
		      mp.stop();
			  mp.release();
			}

	    mp = new MediaPlayer();
	    // Set before the data source is loaded, so back and pause still release this player even
	    // if loading or prepare throws.
	    existe = 1;
	   	      
	    try {
	    	// The raw clip sits inside the package, so the descriptor comes with an offset and a
	    	// length. Passing all three makes the player read only this clip's bytes.
	    	AssetFileDescriptor afd = getResources().openRawResourceFd(s.getSoundResourceId());
	        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	        // The player keeps its own reference, so the descriptor can be closed as soon as
	        // setDataSource returns.
	        afd.close();
	        // prepare blocks until the clip is ready. Any IOException here is ignored, so the tap
	        // just plays nothing.
	        mp.prepare();
	        mp.start();
		  
	    } catch (IOException e1) {
	    }

       
    }
    
/**************************************************************************
 #########												###########
 ############## QUANDO O USUÁRIO CLICA EM VOLTAR   #######################
 #########					                               ###########
 **************************************************************************/
    
   @Override
	public void onBackPressed() {
		// Stops playback and clears global.optionsMenuPick before the screen finishes.
		if (existe==1){
	      mp.stop();
		  mp.release();
		  existe=0;
		  global.optionsMenuPick=0;
		}
	  // finish then triggers onPause, which finds existe already 0 and skips a second release.
	  finish();
	}
    
   /**************************************************************************
    #########                                                ###########
    ############## MENU #######################
    #########                                                          ###########
    **************************************************************************/
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
       // global.optionsMenuPick is set to 1 so the next pick in onMenuItemSelected is forwarded to
       // MenuHelper.
       MenuHelper.build(menu);
       global.optionsMenuPick=1;
	   // Returning true lets the menu built by MenuHelper be shown.
	   return true;
   }
   
   @Override
   public boolean onMenuItemSelected(int featureId, MenuItem item) {
       // For context-menu picks, super dispatches to onContextItemSelected, which sets
       // global.optionsMenuPick to 0 first. So the check below fails for them and they never reach
       // MenuHelper. Only a pick made after onCreateOptionsMenu set it to 1 is forwarded.
       super.onMenuItemSelected(featureId, item);

       // After a context-menu pick global.optionsMenuPick goes back to 1, because the options menu
       // is built only once and its later picks must still be forwarded.
       if(global.optionsMenuPick==1){
		   global.optionsMenuPick =0; 
           // MenuHelper's result becomes this method's result; the value returned by super is
           // discarded.
           return MenuHelper.onMenuItemSelected(featureId, item, this);
       } else {
           global.optionsMenuPick=1;
           // False tells the framework this pick was not handled here.
           return false;
       }
   }
   
   
   /**************************************************************************
    #########                                                ###########
    ############## FIM DO MENU #################
    #########                                                          ###########
    **************************************************************************/    
    
	@Override
	protected void onPause() {
		// Stops playback whenever the screen leaves the foreground. Resetting existe keeps a later
		// click or back press from calling stop or release on the released player.
		if (existe==1){
		      mp.stop();
			  mp.release();
			  existe=0;
			}
		// Unlike onBackPressed, this path leaves global.optionsMenuPick unchanged.
		super.onPause();
	}    
    
}
