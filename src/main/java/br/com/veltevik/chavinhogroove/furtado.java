/*
 * Shows a list of two sound clips, plays one when its row is tapped, and offers a long-press menu
 * that copies a clip out of the app's raw resources onto external storage. The copy is then
 * registered as the default ringtone, notification or alarm, or shared, or its name and path go to
 * the favourites store. onCreate builds the Sound list and adapter; onContextItemSelected checks
 * storage state and dispatches by item title to toque, notificacao, alarme or compartilhar, which
 * each copy into their own folder and then test whether the file exists. Playback state lives in
 * mp plus the flag existe, which onListItemClick, onBackPressed and onPause check before stopping
 * and releasing the player.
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

public class furtado extends ListActivity {    
	
	// MediaPlayer
	public MediaPlayer mp;
	/**
	 * Set to 1 in onListItemClick when mp has been created, and back to 0 in onBackPressed and
	 * onPause after mp is released; the stop/release calls are made only when it is 1.
	 */
	public Integer existe;
	
	// Adaptador de sons
	private ArrayList<Sound> mSounds = null;
    private SoundAdapter mAdapter = null;
    public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>(); 
	
	// Oncreate
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.player);
	    LinearLayout ll = findViewById(R.id.fundo);
        ll.setBackgroundResource(R.drawable.bgfurtado);
        
        //volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Starting at 0 means the first tap, back press or pause skips stop/release on mp, which
		// is still null at this point.
		existe = 0;
		
		// Row positions follow the order of this list; onListItemClick uses the position, and the
		// context menu handlers cast the row id to an index, so the add order decides which clip
		// each row plays.
		mSounds = new ArrayList<Sound>();
        Sound sound = new Sound();
        sound.setDescription("Hoje eu acordei com boa sorte");
        sound.setIconResourceId(R.drawable.furtado);
        sound.setSoundResourceId(R.raw.boa_sorte);
        mSounds.add(sound);
        
        sound = new Sound();			        
        sound.setDescription("Meu nome é Furtado");
        sound.setIconResourceId(R.drawable.furtado);
        sound.setSoundResourceId(R.raw.furtado);
        mSounds.add(sound);
        
        mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
        // Registering the list view makes a long press on any row open the menu built in
        // onCreateContextMenu.
        registerForContextMenu(findViewById(android.R.id.list));  
        setListAdapter(mAdapter);
  
    }
    
    // Cria o menu que vai aparecer 
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);

    	menu.setHeaderTitle("Usar som...");
        // onContextItemSelected tells items apart by comparing titles, not item ids, so these
        // title strings must stay identical to the ones tested there.
        menu.add(0, 0, 0, "Toque");//groupId, itemId, order, title
        menu.add(0, 1, 0, "Notificação");
        menu.add(0, 1, 0, "Alarme");
        menu.add(0, 1, 0, "Compartilhar");
        menu.add(0, 1, 0, "Add aos Favoritos");
    
    }  
    
		@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// Android's Activity.onMenuItemSelected routes context-menu picks here, so this zeroing
		// runs before the flag test in onMenuItemSelected, which then sees 0 and does not pass a
		// context pick on to MenuHelper.
		global.optionsMenuPick = 0;
	    boolean retorno=false;
	    
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
	   
	   String state = Environment.getExternalStorageState();

	   // A read-only mount also passes; if a later write then fails, the copy method catches the
	   // IOException and shows its error toast.
	   if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		   
		   // Define como toque
		 if (menuItem.getTitle() == "Toque"){
			 toque((int) info.id, menuItem.getItemId());
			 retorno = true;
		 // Define como notificação
		} else if(menuItem.getTitle() == "Notificação"){
			notificacao((int) info.id, menuItem.getItemId());
			retorno = true;
		// Define como alarme	
		} else if(menuItem.getTitle() == "Alarme"){
			alarme((int) info.id, menuItem.getItemId());
			retorno = true;
		// Salva e abre menu de compartilhar
		} else if(menuItem.getTitle() == "Compartilhar"){
			compartilhar((int) info.id, menuItem.getItemId());
			retorno = true;
		// Salva no banco de favoritos
		} else if(menuItem.getTitle() == "Add aos Favoritos"){
			// info.id is used as the index into mSounds, and getString on a raw resource id gives
			// that resource's packaged path string, which is what the favourites store receives.
			Sound s = mSounds.get((int) info.id);
			banco.cria(s.getDescription(), getString(s.getSoundResourceId()), furtado.this); 
			retorno = true;
		} else {
			// An unmatched title returns false so the pick is left unhandled.
			return retorno;
		}
		 
	    } else {
	    	
	    	// Reached when storage is neither mounted nor mounted read-only; the button only logs,
	    	// and the method then returns false.
	    	new AlertDialog.Builder(furtado.this)
	    	.setTitle("Foi sem querer querendo")
	    	.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
	    	.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
	    		
	    		public void onClick(DialogInterface dialog, int which) {
	    			Log.d("AlertDialog", "Neutral");
	    			
	    		}
	    	})
	    	.show();
	    }
	
	    return retorno;

			
	}
    
    // Funções dos botões do menu de contexto
		public void toque(int position, int itemId){
			
			Sound s = mSounds.get(position);
			
			// getString on a raw resource id returns its packaged path, and getName keeps only the
			// last segment; a path ending in furtado.mp3 gives fileName furtado.mp3 and, further
			// down, the title "Chaves: furtado".
			String caminho = getString(s.getSoundResourceId());
			
		    String fileName = new File(caminho).getName();
		    
			// Ringtone copies go to media/audio/ringtones under the external storage root, and the
			// same path is rebuilt at each later step.
			File targetFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + fileName);  
			  
			File parent = targetFile.getParentFile();  
			  
			// The result of mkdirs is not checked; if the folder is still missing, opening the
			// output stream throws and the catch below runs.
			if(!parent.exists() && !parent.mkdirs()){  
				  
			}
			  
			try {  
			  
			InputStream in;
			in = getResources().openRawResource(s.getSoundResourceId());
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + fileName);  
			  
			// Copies 1024 bytes at a time; read returns -1 at end of stream, which ends the loop.
			byte[] buf = new byte[1024];  
			int len;  
			while((len = in.read(buf))>0){  
			out.write(buf,0,len);  
			}  
			in.close();  
			out.close();  
			  
			} catch (IOException e) {  
				// Reached on any IOException, whether from opening the output file, reading or
				// writing.
				targetFile.delete();

			}
			
		    File m = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + fileName);
		
		    // Success is judged only by the file being present; a copy that failed has deleted it.
		    if (m.exists()) {
		    	
			    // Adiciona ele ao banco de ringtones e seta como toque padrão
		    	
					File arquivo = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", fileName);

			      ContentValues values = new ContentValues();
			      values.put(MediaStore.MediaColumns.DATA, arquivo.getAbsolutePath());
			      values.put(MediaStore.MediaColumns.TITLE, "Chaves: " +fileName.replace(".mp3", ""));
			      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			      values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			      values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			      values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			      values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			      values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			      
			      // getContentUriForPath chooses the external audio table when the path lies under
			      // the external storage directory, and the internal one otherwise.
			      Uri uri = MediaStore.Audio.Media.getContentUriForPath(arquivo.getAbsolutePath());      
			      
				  // Removing any earlier row with the same DATA path before the insert means
				  // choosing the same clip again replaces its entry instead of adding a second
				  // one.
				  getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { arquivo.getAbsolutePath() });
			      
			      Uri newUri = getContentResolver().insert(uri, values);
			  
			      // The new row's URI becomes the system default ringtone.
			      RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);  
			      Toast.makeText(furtado.this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
		    }	else {
		    	Toast.makeText(furtado.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
			
		    
		}

		/**
		 * Same steps as toque, but copies into media/audio/notifications, flags the row only as a
		 * notification and sets the default notification sound.
		 */
		public void notificacao(int position, int itemId){
			
			Sound s = mSounds.get(position);
			
			String caminho = getString(s.getSoundResourceId());
			
		    String fileName = new File(caminho).getName();
		    
			File targetFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + fileName);  
			  
			File parent = targetFile.getParentFile();  
			  
			if(!parent.exists() && !parent.mkdirs()){  
				  
			}
			  
			try {  
			  
			InputStream in;
			in = getResources().openRawResource(s.getSoundResourceId());
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + fileName);  
			  
			byte[] buf = new byte[1024];  
			int len;  
			while((len = in.read(buf))>0){  
			out.write(buf,0,len);  
			}  
			in.close();  
			out.close();  
			  
			} catch (IOException e) {  
				targetFile.delete();

			}
			
		    File m = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + fileName);
		
		    // As in toque, the copy counts as done only if the file exists here.
		    if (m.exists()) {
		    	
			    // Adiciona ele ao banco de ringtones e seta como notificação padrão
		    	
					File arquivo = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", fileName);

			      ContentValues values = new ContentValues();
			      values.put(MediaStore.MediaColumns.DATA, arquivo.getAbsolutePath());
			      values.put(MediaStore.MediaColumns.TITLE, "Chaves: " +fileName.replace(".mp3", ""));
			      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			      values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			      values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			      values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
			      values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			      values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			      
			      Uri uri = MediaStore.Audio.Media.getContentUriForPath(arquivo.getAbsolutePath());      
			      
				  // Clears any earlier row for this path so repeated picks keep a single entry.
				  getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { arquivo.getAbsolutePath() });
			      
			      Uri newUri = getContentResolver().insert(uri, values);
			  
			      RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);  
			      Toast.makeText(furtado.this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
		    }	else {
		    	Toast.makeText(furtado.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
			
		    
		}

		/**
		 * Same steps as toque, but copies into media/audio/alarms, flags the row only as an alarm
		 * and sets the default alarm sound.
		 */
		public void alarme(int position, int itemId){

			Sound s = mSounds.get(position);
			
			String caminho = getString(s.getSoundResourceId());
			
		    String fileName = new File(caminho).getName();
		    
			File targetFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + fileName);  
			  
			File parent = targetFile.getParentFile();  
			  
			if(!parent.exists() && !parent.mkdirs()){  
				  
			}
			  
			try {  
			  
			InputStream in;
			in = getResources().openRawResource(s.getSoundResourceId());
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + fileName);  
			  
			byte[] buf = new byte[1024];  
			int len;  
			while((len = in.read(buf))>0){  
			out.write(buf,0,len);  
			}  
			in.close();  
			out.close();  
			  
			} catch (IOException e) {  
				targetFile.delete();

			}
			
		    File m = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + fileName);
		
		    // The file exists only if the copy finished, since a failed copy deleted it.
		    if (m.exists()) {
		    	
			    // Adiciona ele ao banco de ringtones e seta como alarme padrão
		    	
					File arquivo = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/", fileName);

			      ContentValues values = new ContentValues();
			      values.put(MediaStore.MediaColumns.DATA, arquivo.getAbsolutePath());
			      values.put(MediaStore.MediaColumns.TITLE, "Chaves: " +fileName.replace(".mp3", ""));
			      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			      values.put(MediaStore.Audio.AudioColumns.ARTIST, "Chavinho Groove");
			      values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
			      values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			      values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
			      values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
			      
			      Uri uri = MediaStore.Audio.Media.getContentUriForPath(arquivo.getAbsolutePath());      
			      
				  getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { arquivo.getAbsolutePath() });
			      
			      Uri newUri = getContentResolver().insert(uri, values);
			  
			      // The new row's URI becomes the system default alarm sound.
			      RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);  
			      Toast.makeText(furtado.this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
		    }	else {
		    	Toast.makeText(furtado.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
			
		    
		}
		
		/**
		 * Copies the clip into media/audio/share and, if the file is there, opens a chooser to
		 * send it; nothing is written to MediaStore.
		 */
		public void compartilhar(int position, int itemId){
			
			Sound s = mSounds.get(position);
			
			String caminho = getString(s.getSoundResourceId());
			
		    String fileName = new File(caminho).getName();
		    
			File targetFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/" + fileName);  
			  
			File parent = targetFile.getParentFile();  
			  
			if(!parent.exists() && !parent.mkdirs()){  
				  
			}
			  
			try {  
			  
			InputStream in;
			in = getResources().openRawResource(s.getSoundResourceId());
			
			OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/share/" + fileName);  
			  
			byte[] buf = new byte[1024];  
			int len;  
			while((len = in.read(buf))>0){  
			out.write(buf,0,len);  
			}  
			in.close();  
			out.close();  
			  
			} catch (IOException e) {  
				targetFile.delete();

			}
			
		    File m = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/" + fileName);
		
		    if (m.exists()) {

				
		        Intent share = new Intent(Intent.ACTION_SEND);  
		        share.setType("audio/mp3");  
		        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://"+Environment.getExternalStorageDirectory()+"/media/audio/share/" + fileName).replace("mnt/", "")));  
		        // createChooser shows the share targets under the title "Compartilhar".
		        startActivity(Intent.createChooser(share, "Compartilhar"));  
		      
		    }	else {
		    	Toast.makeText(furtado.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		    }
			
		    
		}
		
		
   // Play do som  
	public void onListItemClick(ListView parent, View v, int position, long id){
	    // The list position indexes mSounds directly.
	    Sound s = mSounds.get(position);
	    // Stops and frees the previous player first, so only one clip plays at a time.
	    if (existe == 1) {
	    mp.stop();
	    mp.release();
	    }
	    // A new player is made for each tap, and existe is set before setup, so a later pause
	    // releases this player even if setup fails.
	    mp = new MediaPlayer();
	    existe = 1;
	    AssetFileDescriptor afd;
		try {
			// The descriptor covers the whole packaged file, so the offset and length are needed
			// to play just this clip's bytes.
			afd = getResources().openRawResourceFd(s.getSoundResourceId());
		    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		    afd.close();
		    // prepare blocks until the clip is ready; an IOException from any of these steps is
		    // caught and nothing plays, with no message.
		    mp.prepare();
		    mp.start();
		} catch (IOException e) {
		}
	
	}
	
	// Back button
	@Override
	public void onBackPressed() {
		// Stops and frees the player only when one exists, then closes the screen either way.
		if (existe == 1) {
		mp.stop();
		mp.release();
		existe = 0;
		global.optionsMenuPick = 0;
		}
		finish();
	  return;
	}
	
	// Menu botão
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
			MenuHelper.build(menu);
			// Marks that the options menu was built, which onMenuItemSelected reads to decide
			// whether MenuHelper gets the pick.
			global.optionsMenuPick = 1;
	    return true;    
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean retorno = false;
			
			super.onMenuItemSelected(featureId, item);
			// A flag of 1 means an options item: it is reset and MenuHelper handles it. A flag of
			// 0 means the context handler already ran, so the flag is set back to 1 and false is
			// returned.
			if (global.optionsMenuPick == 1) {
			global.optionsMenuPick = 0;
			retorno =  MenuHelper.onMenuItemSelected(featureId, item, this);
			} else {
			global.optionsMenuPick = 1;	
			}
			
			return retorno;
	    }

	@Override    
protected void onPause() {
        // Para o som ao sair da tela
		if (existe == 1) {
		    mp.stop();
		    mp.release();
		    existe = 0;
		}
        super.onPause();
    }
	
}
