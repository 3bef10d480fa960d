/*
 * Shows a list of ten sound clips over a themed background, plays a clip when its row is tapped,
 * and on long-press offers to install it as ringtone, notification or alarm, share it, or add it
 * to favorites. onCreate fills mSounds, whose order gives each row's index, and the click and
 * context-menu handlers look sounds up by that index. Each install or share path first copies the
 * raw resource to a folder on external storage and acts only if the copy exists. One MediaPlayer
 * is kept in mp, with existe marking whether it still needs stopping and releasing, and tapping,
 * back and pause all check that flag. The static global.optionsMenuPick is toggled so that
 * options-menu picks reach MenuHelper while context-menu picks do not.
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

public class girafales extends ListActivity {
	
	/**
	 * Sounds in display order; a row's position is its index here, so the order of the adds in
	 * onCreate decides which clip each row plays.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	/**
	 * Player for the clip currently playing; only meaningful while existe is 1, because a released
	 * player must not be stopped again.
	 */
	public MediaPlayer mp;
	/**
	 * 1 while mp holds a player that has not been released, 0 otherwise; it starts at 0 in
	 * onCreate.
	 */
	public Integer existe;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);    
	setContentView(R.layout.player);
	      
	LinearLayout fundo = findViewById(R.id.fundo);
	fundo.setBackgroundResource(R.drawable.bggirafales);

    
	// Makes the hardware volume keys adjust media volume rather than ringer volume while this
	// screen is shown.
	setVolumeControlStream (AudioManager.STREAM_MUSIC);
    
	existe = 0;

	mSounds = new ArrayList<Sound>();
	
    // Ten entries are added, s6 through s15, so row positions run from 0 to 9; embedded \n breaks
    // long quotes across lines in the row.
    Sound s6 = new Sound();
    s6.setDescription("Agora pegue esse charuto ...");
    s6.setIconResourceId(R.drawable.girafales);
    s6.setSoundResourceId(R.raw.charuto_estilingue);
    mSounds.add(s6);
    
    Sound s7 = new Sound();
    s7.setDescription("Com a senhora eu iria\n até o fim do mundo");
    s7.setIconResourceId(R.drawable.girafales);
    s7.setSoundResourceId(R.raw.fim_do_mundo);
    mSounds.add(s7);
    
    Sound s8 = new Sound();
    s8.setDescription("Eu vou te salvar Quico");
    s8.setIconResourceId(R.drawable.girafales);
    s8.setSoundResourceId(R.raw.eu_vou_te_salvar);
    mSounds.add(s8);
    
    Sound s9 = new Sound();
    s9.setDescription("Gol de Pelé !!!");
    s9.setIconResourceId(R.drawable.girafales);
    s9.setSoundResourceId(R.raw.gol_de_pele);
    mSounds.add(s9);
    
    Sound s10 = new Sound();
    s10.setDescription("Meu nome é Girafales");
    s10.setIconResourceId(R.drawable.girafales);
    s10.setSoundResourceId(R.raw.girafales_nome);
    mSounds.add(s10);
    
    Sound s11 = new Sound();
    s11.setDescription("Não passa isso pra mim");
    s11.setIconResourceId(R.drawable.girafales);
    s11.setSoundResourceId(R.raw.nao_passa_isso);
    mSounds.add(s11);
    
    Sound s12 = new Sound();
    s12.setDescription("O Quico está na água ?");
    s12.setIconResourceId(R.drawable.girafales);
    s12.setSoundResourceId(R.raw.quico_na_agua);
    mSounds.add(s12);
    
    Sound s13 = new Sound();
    s13.setDescription("Ou por acaso pensa que sou\n um desses que se inquieta\n por um biquini qualquer");
    s13.setIconResourceId(R.drawable.girafales);
    s13.setSoundResourceId(R.raw.inquieta_por_biquini);
    mSounds.add(s13);
    
    Sound s14 = new Sound();
    s14.setDescription("Tá tá tá tá tá");
    s14.setIconResourceId(R.drawable.girafales);
    s14.setSoundResourceId(R.raw.tatata);
    mSounds.add(s14);
    
    Sound s15 = new Sound();
    s15.setDescription("Tire da Maitê Proença a cara\n e o corpo, o que resta ?");
    s15.setIconResourceId(R.drawable.girafales);
    s15.setSoundResourceId(R.raw.maite_proenca);
    mSounds.add(s15);
    

    // The adapter renders each Sound with the list_row layout.
    mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
   	
    // Registering the ListView makes a long-press on any row open the menu built in
    // onCreateContextMenu.
    registerForContextMenu(this.findViewById(android.R.id.list));
    setListAdapter(mAdapter);
    
	}

	@Override
	public void onCreateContextMenu(ContextMenu menuc, View v,
	  ContextMenu.ContextMenuInfo menuInfo) {
	 super.onCreateContextMenu(menuc, v, menuInfo);
	 menuc.setHeaderTitle("Usar som...");
	 // Only "Toque" gets item id 0 and the other four share id 1, so the ids cannot tell the
	 // choices apart.
	 menuc.add(0, 0, 0, "Toque");
	 menuc.add(0, 1, 0, "Notificação");
	 menuc.add(0, 1, 0, "Alarme");
	 menuc.add(0, 1, 0, "Compartilhar");
	 menuc.add(0, 1, 0, "Add aos Favoritos");
	}
	
	@Override
	   public boolean onContextItemSelected(MenuItem item) {
		
		// Stays false unless one of the five titles matches, and also when storage is unavailable,
		// so the pick is then reported as unhandled.
		boolean codOk = false;
	   global.optionsMenuPick = 0;
	   final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
	 
       // Every action below writes to or reads from external storage, so it is checked first; any
       // state other than mounted or mounted read-only shows the dialog instead.
       String state = Environment.getExternalStorageState();
       if (Environment.MEDIA_MOUNTED.equals(state)
               || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

	   // The action is chosen by the item's title rather than its id, since four items share id 1.
	   if (item.getTitle()=="Toque"){
	         toque((int) info.id, item.getItemId());
		   codOk = true;   
	    }
	   else if (item.getTitle()=="Notificação"){
	          notificacao((int) info.id, item.getItemId());
		   codOk = true;
	    } 
	   else if (item.getTitle()=="Alarme"){
	          alarme((int) info.id, item.getItemId());
		   codOk = true;
	    } 
	   else if (item.getTitle()=="Compartilhar"){
	          compartilhar((int) info.id, item.getItemId());
		   codOk = true;
	    } 
	   else if (item.getTitle()=="Add aos Favoritos"){ 
		   	
		   	// The long-pressed row's id serves as the index into mSounds.
		   	Sound s = mSounds.get((int) info.id);
			// Hands banco.cria the description, the string resolved for the sound's resource id,
			// and this activity.
			banco.cria(s.getDescription(), getString(s.getSoundResourceId()),this);
		   
		   codOk = true;
	    }
   
       } else {
		
			// The dialog only informs; its single button just logs and closes it, and nothing is
			// retried.
			new AlertDialog.Builder(this).setTitle("Foi sem querer querendo")
					.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
					.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
					        	
								Log.d("AlertDialog", "Neutral");
							}
						}).show();
		
       } return codOk;
	 
	}
	

	/**
	 * Copies the chosen clip to media/audio/ringtones on external storage, registers the copy in
	 * MediaStore as a ringtone, and makes it the default ringtone.
	 */
	public void toque(int clickPosition, int clickId){
		Sound s = mSounds.get(clickPosition);
		String filePath = getString(s.getSoundResourceId());
		File resourceFile = new File(filePath);
		// Only the last path segment of the string resolved for the resource id is kept, so the
		// copy gets that file name in the destination folder.
		File soundFile = new File(resourceFile.getName());
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+soundFile);
		File destFolder = destFile.getParentFile();
		// mkdirs creates every missing parent folder, since a fresh card may have none of
		// media/audio/ringtones.
		if(!destFolder.exists())destFolder.mkdirs();
	
		try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			OutputStream out = new FileOutputStream (Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+soundFile);
   		  
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte clip is written as
			// 1024, 1024 and 452 bytes.
			byte[] buff = new byte[1024];
			int read;
	    
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
	    
			in.close();
			out.close();
		}
		catch (IOException e) { destFile.delete(); }
	
		// The file's presence is the only success test for the copy.
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+soundFile).exists()){
	    	
			File k = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/", soundFile.toString());
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			// Strips ".mp3" from the title, so a file named fim_do_mundo.mp3 is listed as "Chaves:
			// fim_do_mundo".
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+soundFile.getName().replace(".mp3",""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			// Only the ringtone flag is true, so the system offers this entry among ringtones and
			// not as a notification, alarm or song.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

          // Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			// Removes any earlier MediaStore row for the same path, so installing the same clip
			// twice does not leave duplicate entries.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			Uri newUri = getContentResolver().insert(uri, values);
	 	    
			// Makes the newly inserted entry the phone's default ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			Toast.makeText(this,"Toque instalado, e zaz !",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"Não foi possível salvar o arquivo, pipipipi",Toast.LENGTH_SHORT).show();	
		}
		
    }
	
	/**
	 * Same copy-and-register steps as toque, but into media/audio/notifications, flagged as a
	 * notification and set as the default notification sound.
	 */
	public void notificacao(int clickPosition, int clickId){
		Sound s = mSounds.get(clickPosition);
		String filePath = getString(s.getSoundResourceId());
		File resourceFile = new File(filePath);
		File soundFile = new File(resourceFile.getName());
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+soundFile);
		File destFolder = destFile.getParentFile();
		if(!destFolder.exists())destFolder.mkdirs();
	
		try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			OutputStream out = new FileOutputStream (Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+soundFile);
   		  
			byte[] buff = new byte[1024];
			int read;
	    
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
	    
			in.close();
			out.close();
		}
		catch (IOException e) { destFile.delete(); }
	
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+soundFile).exists()){

			File k = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/", soundFile.toString());
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+soundFile.getName().replace(".mp3",""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

          // Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			Uri newUri = getContentResolver().insert(uri, values);
	 	    
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
			Toast.makeText(this,"Notificação instalada, e zaz !",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"Não foi possível salvar o arquivo, pipipipi",Toast.LENGTH_SHORT).show();	
		}

    }

	/**
	 * Same copy-and-register steps as toque, but into media/audio/alarms, flagged as an alarm and
	 * set as the default alarm sound.
	 */
	public void alarme(int clickPosition, int clickId){
		Sound s = mSounds.get(clickPosition);
		String filePath = getString(s.getSoundResourceId());
		File resourceFile = new File(filePath);
		File soundFile = new File(resourceFile.getName());
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+soundFile);
		File destFolder = destFile.getParentFile();
		if(!destFolder.exists())destFolder.mkdirs();
	
		try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			OutputStream out = new FileOutputStream (Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+soundFile);
   		  
			byte[] buff = new byte[1024];
			int read;
	    
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
	    
			in.close();
			out.close();
		}
		catch (IOException e) { destFile.delete(); }
	
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+soundFile).exists()){

			File k = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/", soundFile.toString());
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+soundFile.getName().replace(".mp3",""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

          // Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			Uri newUri = getContentResolver().insert(uri, values);
	 	    
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);
			Toast.makeText(this,"Alarme instalado, e zaz !",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"Não foi possível salvar o arquivo, pipipipi",Toast.LENGTH_SHORT).show();	
		}

    }
	
	/**
	 * Copies the clip to media/audio/share and, if the copy exists, opens a chooser so another app
	 * can receive it; nothing is added to MediaStore.
	 */
	public void compartilhar(int clickPosition, int clickId){
		Sound s = mSounds.get(clickPosition);
		String filePath = getString(s.getSoundResourceId());
		File resourceFile = new File(filePath);
		File soundFile = new File(resourceFile.getName());
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/"+soundFile);
		File destFolder = destFile.getParentFile();
		if(!destFolder.exists())destFolder.mkdirs();
	
		try {
			InputStream in = getResources().openRawResource(s.getSoundResourceId());
			OutputStream out = new FileOutputStream (Environment.getExternalStorageDirectory()+"/media/audio/share/"+soundFile);
   		  
			byte[] buff = new byte[1024];
			int read;
	    
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
	    
			in.close();
			out.close();
		}
		catch (IOException e) { destFile.delete(); }
	
		if (new File(Environment.getExternalStorageDirectory()+"/media/audio/share/"+soundFile).exists()){

		    Intent shareIntent =  new  Intent (Intent.ACTION_SEND);
		        shareIntent.setType("audio/mp3");
		        shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+ (Environment.getExternalStorageDirectory()+"/media/audio/share/"+soundFile).replace("mnt/", "")));
		        startActivity(Intent.createChooser(shareIntent, "Compartilhar"));
		} else {
			Toast.makeText(this,"Não foi possível salvar o arquivo, pipipipi",Toast.LENGTH_SHORT).show();	
		}

    }
	
	
	
	
	
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {    
	  
	Sound s = mSounds.get(position);
	// Stops and releases the previous player first, so only one clip plays at a time and no native
	// player is left behind.
	if (existe==1){
		mp.stop();
		mp.release();
	}
	  
	mp = new MediaPlayer();
	
	// Set before the data source is opened, so a player created here is always stopped and
	// released later even if loading fails.
	existe = 1;
	
	try {
		// Raw resources live inside the app package, so the descriptor points into that file;
		// passing its offset and length limits playback to this clip's bytes.
		AssetFileDescriptor afd = getResources().openRawResourceFd(s.getSoundResourceId());
		mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd
		   .getLength());
		afd.close();
		// prepare runs synchronously and must finish before start; an IOException here or above is
		// swallowed, so the row simply stays silent.
		mp.prepare();
		mp.start();
	} catch (IOException e) {
	}

	}
	
	@Override
	public void onBackPressed() {
		
		// Playback stops on back, and the flag resets so onPause, which runs during finish, does
		// not stop the released player again.
		if (existe==1){
			mp.stop();
			mp.release();
			existe = 0;
			global.optionsMenuPick = 0;
			
		}
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuHelper.build(menu);
	    // Marks that an options menu exists, which onMenuItemSelected checks before handing a pick
	    // to MenuHelper.
	    global.optionsMenuPick = 1;
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// For context-menu items the superclass calls onContextItemSelected, which clears
		// global.optionsMenuPick, so those never reach MenuHelper.
		super.onMenuItemSelected(featureId, item);
			boolean codOk = false;
			
			// MenuHelper runs only while global.optionsMenuPick is 1; after a context-menu pick it
			// goes back to 1.
			if (global.optionsMenuPick == 1){
	
				// The flag drops to 0 before MenuHelper runs, so each options pick is dispatched
				// once.
				global.optionsMenuPick = 0;
				codOk = MenuHelper.onMenuItemSelected(featureId, item, this);
			} else {
				global.optionsMenuPick = 1;
				
			}
	        
	        // A context-menu pick returns false here regardless of what the superclass or
	        // onContextItemSelected returned.
	        return codOk;
	}
	
  @Override
  protected void onPause() {
    
	  // Stops the clip whenever the screen leaves the foreground, so sound does not continue
	  // behind another app, and clears the flag so later stops are skipped.
	  if (existe==1){
		  mp.stop();
		  mp.release();
		  existe = 0;
	  }
  super.onPause();    
  }
	

}
