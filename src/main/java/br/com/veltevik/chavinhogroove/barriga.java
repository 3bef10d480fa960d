/*
 * Shows a list of sound clips, plays one when its row is tapped, and on long press offers five
 * actions: ringtone, notification, alarm, share, or add to favorites through banco. Install and
 * share copy the raw resource into a folder under external storage. The three install actions also
 * register that copy in MediaStore and set it as the default. One MediaPlayer lives in mp, and
 * existe tells whether it holds a player that must be stopped and released.
 * global.optionsMenuPick, shared with the options-menu code, separates options picks from context
 * picks.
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

public class barriga extends ListActivity {

	/**
	 * Current player; it is valid to stop or release only while existe is 1.
	 */
	public MediaPlayer mp;
	/**
	 * 1 when mp holds a player that has not been released, 0 otherwise; onCreate starts it at 0.
	 */
	public Integer existe;
	
	/**
	 * Backs the list. Row positions index into it, so the click and context-menu handlers look
	 * sounds up here by position.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.player);
		LinearLayout fundo = findViewById(R.id.fundo);
		fundo.setBackgroundResource(R.drawable.bgbarriga);
		// Makes the hardware volume keys on this screen adjust the media volume, which is the
		// volume the clips play at.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);//volume pra midia
		existe = 0;
		// All eleven entries use the same icon and differ only in caption and raw clip. The order
		// they are added is the order shown and the index every handler uses.
		mSounds = new ArrayList<Sound>();
		Sound sound = new Sound();

		sound.setDescription("Meu nome completo é ...");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.barriga_nome);
		mSounds.add(sound);

		sound = new Sound();
		sound.setDescription("Mil maravilhas !");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.maravilhas);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Monges beneditinos");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.monges);
		mSounds.add(sound);

		sound = new Sound();
		sound.setDescription("Nem que fosse num velório");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.velorio);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Olha aí, olha !");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.olha_ai);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Outra vez");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.outra_vez);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Pague o aluguel !");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.pague_o_aluguel);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Que calor, não ?");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.que_calor);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Risada");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.risada_barriga);
		mSounds.add(sound);

		sound = new Sound();
		sound.setDescription("Só os idiotas respondem uma\npergunta com outra pergunta");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.pergunta);
		mSounds.add(sound);
		
		sound = new Sound();
		sound.setDescription("Tinha que ser o\nChaves de novo");
		sound.setIconResourceId(R.drawable.barriga);
		sound.setSoundResourceId(R.raw.chaves_de_novo);
		mSounds.add(sound);
		
		
		// The list view is registered so that a long press on a row opens the menu built in
		// onCreateContextMenu.
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
		registerForContextMenu(findViewById(android.R.id.list));
		setListAdapter(mAdapter);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
	  // onContextItemSelected tells these five entries apart by their titles, so a title changed
	  // here must also be changed there.
	  menu.setHeaderTitle("Usar som...");
	  menu.add(0, 0, Menu.NONE,"Toque");
	  menu.add(0, 1, Menu.NONE,"Notificação");
	  menu.add(0, 1, Menu.NONE,"Alarme");
	  menu.add(0, 1, Menu.NONE,"Compartilhar");
	  menu.add(0, 1, Menu.NONE,"Add aos Favoritos");
	}
	

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		  // global.optionsMenuPick is cleared so onMenuItemSelected does not hand this selection to
		  // MenuHelper.
		  global.optionsMenuPick = 0;
		  boolean ok=false;
		  // info.id is used directly as the index into mSounds.
		  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Every action is gated on external storage being mounted, including adding a
			// favorite; storage mounted read-only also passes this check.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				ok=true;
			} else{
				// With no usable storage this dialog is shown and ok stays false, so no action
				// runs and false is returned.
				new AlertDialog.Builder(barriga.this)
		        .setTitle("Foi sem querer querendo")
		        .setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
		        .setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener(){
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                Log.d("AlertDialog", "Neutral");
		            }
		        }).show();
			}
			// With usable storage, a matched title runs its action and returns true; an unmatched
			// title returns false.
			if (ok){
		  if(item.getTitle()=="Toque"){
			  toque((int)info.id, item.getItemId());
		  }else if(item.getTitle()=="Notificação"){
			  notificacao((int)info.id, item.getItemId());
		  }else if(item.getTitle()=="Alarme"){
			  alarme((int)info.id, item.getItemId());
		  }else if(item.getTitle()=="Compartilhar"){
			  compartilhar((int)info.id, item.getItemId());
		  }else if(item.getTitle()=="Add aos Favoritos"){
			  // The description becomes the favorite's title, and the resource's string supplies
			  // the path banco derives the id from.
			  Sound sound = mSounds.get((int)info.id);
			  banco.cria(sound.getDescription(), getString(sound.getSoundResourceId()), this);
		  }else{
		    return false;
		  }
		  return true;
			}
			return ok;
	}
	
	/**
	 * Copies the clip into media/audio/ringtones under external storage, registers it in
	 * MediaStore as a ringtone only, and makes it the default ringtone. The file name is the last
	 * segment of getString on the raw id. If that string ends in "/monges.mp3", the copy is
	 * "monges.mp3" and its title is "Chaves: monges".
	 */
	public void toque(int position, int itemId) {
		
		File x;
		String temp;
		Sound sound = mSounds.get(position);

		temp = getString(sound.getSoundResourceId());
		temp = new File(temp).getName();//nome do arquivo
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + temp);
        File baseDir = destFile.getParentFile();
 
        // mkdirs creates any missing parent folders too. If the folder still cannot be made,
        // opening the output throws an IOException, the catch deletes the file, and the error
        // toast shows.
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }     
 
        try {
            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
            // The output path is built from the same string as destFile, so the delete in the
            // catch removes the partly written file.
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + temp);
 
            // Copies 1024 bytes at a time. read returns -1 at the end of the stream, which ends
            // the loop.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException  e) { destFile.delete(); }
        
        // A failed copy deletes its file, so success is judged by whether the file exists afterwards.
        x = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + temp);
        if (x.exists()){
	        //definindo caminho arquivo indicado
			File k = new File("" + Environment.getExternalStorageDirectory()+"/media/audio/ringtones/",temp);
			//definindo atributos do arquivo no content provider
			ContentValues values = new ContentValues();
			// DATA holds the absolute path, which is also what the delete below matches on.
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,"Chaves: "+temp.replace(".mp3",""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.ARTIST, "Chavinho Groove");
			// Only IS_RINGTONE is true, so this entry is listed as a ringtone and not among
			// notifications, alarms or music.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			//definindo uri do arquivo e removendo registro anterior caso exista
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());        
			// Removes any earlier MediaStore row for this same path before the insert, so repeated
			// installs of one clip do not leave duplicate rows.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			//inserindo novo arquivo
			Uri newUri = getContentResolver().insert(uri, values);
			//E finalmente setando como toque 
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			
	        Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
        }else {
        	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
        }
	}
	/**
	 * Same steps as toque, but copies into media/audio/notifications, flags the row as a
	 * notification only, and sets the default notification sound.
	 */
	public void notificacao(int position, int itemId) {
		File x;
		String temp;
		Sound sound = mSounds.get(position);

		temp = getString(sound.getSoundResourceId());
		temp = new File(temp).getName();//nome do arquivo
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + temp);
        File baseDir = destFile.getParentFile();
 
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }     
 
        try {
            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + temp);
 
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException  e) { destFile.delete(); }
        
        x = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + temp);
        if (x.exists()){
	        //definindo caminho arquivo indicado
			File k = new File("" + Environment.getExternalStorageDirectory()+"/media/audio/notifications/",temp);
			//definindo atributos do arquivo no content provider
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,"Chaves: "+temp.replace(".mp3",""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			//definindo uri do arquivo e removendo registro anterior caso exista
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());        
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			//inserindo novo arquivo
			Uri newUri = getContentResolver().insert(uri, values);
			//E finalmente setando como notificação
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
			
	        Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
        }else {
        	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
        }
	}
	/**
	 * Same steps as toque, but copies into media/audio/alarms, flags the row as an alarm only, and
	 * sets the default alarm sound.
	 */
	public void alarme(int position, int itemId) {
		File x;
		String temp;
		Sound sound = mSounds.get(position);

		temp = getString(sound.getSoundResourceId());
		temp = new File(temp).getName();//nome do arquivo
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + temp);
        File baseDir = destFile.getParentFile();
 
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }     
 
        try {
            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + temp);
 
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException  e) { destFile.delete(); }
        
        x = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + temp);
        if (x.exists()){
	        //definindo caminho arquivo indicado
			File k = new File("" + Environment.getExternalStorageDirectory()+"/media/audio/alarms/",temp);
			//definindo atributos do arquivo no content provider
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE,"Chaves: "+temp.replace(".mp3",""));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.ARTIST, "Chavinho Groove");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			//definindo uri do arquivo e removendo registro anterior caso exista
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());        
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
			//inserindo novo arquivo
			Uri newUri = getContentResolver().insert(uri, values);
			//E finalmente setando como alarme
			RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);
			
	        Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
        }else {
        	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
        }
	}
	public void compartilhar(int position, int itemId) {
		File x;
		String temp;
		Sound sound = mSounds.get(position);
		temp = getString(sound.getSoundResourceId());
		temp = new File(temp).getName();//nome do arquivo
		File destFile = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/" + temp);
        File baseDir = destFile.getParentFile();
 
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }     
 
        try {
            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/share/" + temp);
 
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException  e) { destFile.delete(); }
        x = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/" + temp);
        if ((x.exists())) {
			// ACTION_SEND with an audio/mp3 type and EXTRA_STREAM lets the receiving app read the
			// file at the given URI.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/mp3");
			temp = "file://"+Environment.getExternalStorageDirectory()+"/media/audio/share/" + temp;
			temp = temp.replace("mnt/", "");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse(temp));
			this.startActivity(Intent.createChooser(share,"Compartilhar"));
        }else {
        	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
        }
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Any previous player is stopped and released first, so only one clip plays at a time.
		// existe becomes 1 as soon as the new player is created, even if preparing it then fails.
		Sound sound = mSounds.get(position);

		if (existe == 1){
			mp.stop();
			mp.release();
		}
		mp = new MediaPlayer();
		existe = 1;
		try {
			// A raw resource sits inside the app package file, so the player is given the
			// descriptor together with its start offset and length.
			AssetFileDescriptor afd = getResources().openRawResourceFd(sound.getSoundResourceId());
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepare blocks until the clip is ready. An IOException from any of these steps is
			// dropped, and nothing plays.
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
			existe = 0;
			// global.optionsMenuPick is cleared here only when a player had been created.
			global.optionsMenuPick = 0;
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.build(menu);
		// Setting global.optionsMenuPick to 1 records that the options menu was built, so the next
		// onMenuItemSelected forwards to MenuHelper.
		global.optionsMenuPick = 1;
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// A context-menu selection finds the flag at 0, so false is returned without MenuHelper and
		// the flag is set back to 1 for the next options-menu pick.
		if (global.optionsMenuPick == 1){
			global.optionsMenuPick = 0;
		return MenuHelper.onMenuItemSelected(featureId, item,
				this);
		}else{
			global.optionsMenuPick=1;
			return false;
		}
	}
	
    @Override
    protected void onPause(){
    	// Stops playback when the screen leaves the foreground and clears existe, so the next tap
    	// creates a fresh player instead of reusing a released one.
    	if(existe==1){
        	mp.stop();
        	mp.release();
        	existe = 0;
        }
        super.onPause();
    }
}
