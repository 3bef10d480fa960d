/*
 * A list screen that plays short bundled audio clips and exports them to shared storage. onCreate
 * fills mSounds with Sound entries, each tying a caption and an icon to a raw resource id, and
 * hands the list to a SoundAdapter. A tap plays the clip through the single MediaPlayer held in
 * mp. The existe flag marks whether that player is live, so the next tap, onPause or onBackPressed
 * can stop and release it first. A long press opens a context menu, matched by title, that copies
 * the clip into a folder under external storage and registers it with MediaStore as ringtone,
 * notification or alarm, sends it through a share chooser, or passes it to banco.cria. The flag
 * global.optionsMenuPick is written by onCreateOptionsMenu, onContextItemSelected and
 * onMenuItemSelected to tell an options-menu pick from a context-menu pick.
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

public class quico extends ListActivity {
    /**
     * Entries are looked up by index in onListItemClick and in every context-menu action, so the
     * order of the adds in onCreate is the order those indexes refer to.
     */
    private ArrayList<Sound> mSounds = null;
	private SoundAdapter mSoundAdapter = null;
	/**
	 * The one player in use; only valid to stop or release while existe is 1, since a released
	 * player cannot be stopped again.
	 */
	public MediaPlayer mp;
	/**
	 * 1 from the moment onListItemClick creates a player until onPause or onBackPressed releases
	 * it, 0 otherwise; starts at 0 in onCreate so the first tap does not touch a null mp.
	 */
	public Integer existe;
    public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
    
	  @Override  
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.player);
	    
	    //BACKGROUND
	    LinearLayout layout = findViewById(R.id.fundo);
	    layout.setBackgroundResource(R.drawable.bgquico);
	    
	    // Lets the hardware volume keys change the music stream while this screen is in front,
	    // which is the stream a plain MediaPlayer plays on.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    
    	//MEDIAPLAYER CONTADOR
    	existe = 0;
    	
	    // Each entry is built the same way: caption, icon, then raw sound id. The add order fixes
	    // the index, so s3 sits at index 2 and a tap on position 2 plays R.raw.bater_com_a_mao.
	    mSounds = new ArrayList<Sound>();
	    Sound s1 = new Sound();
	    s1.setDescription("A bola me bateu com a bola");
	    s1.setIconResourceId(R.drawable.quico);
	    s1.setSoundResourceId(R.raw.bola_me_bateu);
	    mSounds.add(s1);
	    
	    Sound s2 = new Sound();
	    s2.setDescription("A vila parece com\na minha mãe ?");
	    s2.setIconResourceId(R.drawable.quico);
	    s2.setSoundResourceId(R.raw.mae_do_quico);
	    mSounds.add(s2);
	    
	    Sound s3 = new Sound();
	    s3.setDescription("Bater na porta com a mão");
	    s3.setIconResourceId(R.drawable.quico);
	    s3.setSoundResourceId(R.raw.bater_com_a_mao);
	    mSounds.add(s3);
	    
	    Sound s4 = new Sound();
	    s4.setDescription("Bruxa !");
	    s4.setIconResourceId(R.drawable.quico);
	    s4.setSoundResourceId(R.raw.bruxa);
	    mSounds.add(s4);
	    
	    Sound s5 = new Sound();
	    s5.setDescription("Cale-se, cale-se, cale-se\nque você me deixa louco");
	    s5.setIconResourceId(R.drawable.quico);
	    s5.setSoundResourceId(R.raw.cale_se);
	    mSounds.add(s5);
	    
	    Sound s6 = new Sound();
	    s6.setDescription("Choro do Quico");
	    s6.setIconResourceId(R.drawable.quico);
	    s6.setSoundResourceId(R.raw.quico_chora);
	    mSounds.add(s6);
	    
	    Sound s7 = new Sound();
	    s7.setDescription("Deixa vai, diz que sim\nque que custa anda siim");
	    s7.setIconResourceId(R.drawable.quico);
	    s7.setSoundResourceId(R.raw.deixa_vai);
	    mSounds.add(s7);
	    
	    Sound s8 = new Sound();
	    s8.setDescription("É a ambulância besta");
	    s8.setIconResourceId(R.drawable.quico);
	    s8.setSoundResourceId(R.raw.ambulancia);
	    mSounds.add(s8);
	    
	    Sound s9 = new Sound();
	    s9.setDescription("E o professor aqui ?");
	    s9.setIconResourceId(R.drawable.quico);
	    s9.setSoundResourceId(R.raw.minha_senhora);
	    mSounds.add(s9);
	    
	    Sound s10 = new Sound();
	    s10.setDescription("É que eu tenho vergonha");
	    s10.setIconResourceId(R.drawable.quico);
	    s10.setSoundResourceId(R.raw.tenho_vergonha);
	    mSounds.add(s10);
	    
	    Sound s11 = new Sound();
	    s11.setDescription("Eu não tenho medo de ninguém");
	    s11.setIconResourceId(R.drawable.quico);
	    s11.setSoundResourceId(R.raw.nao_tenho_medo);
	    mSounds.add(s11);
	    
	    Sound s12 = new Sound();
	    s12.setDescription("Gentalha, gentalha");
	    s12.setIconResourceId(R.drawable.quico);
	    s12.setSoundResourceId(R.raw.gentalha);
	    mSounds.add(s12);
	    
	    Sound s13 = new Sound();
	    s13.setDescription("Mamãe querida ...");
	    s13.setIconResourceId(R.drawable.quico);
	    s13.setSoundResourceId(R.raw.mamaequerida);
	    mSounds.add(s13);
	    
	    Sound s14 = new Sound();
	    s14.setDescription("Máquina de escrever");
	    s14.setIconResourceId(R.drawable.quico);
	    s14.setSoundResourceId(R.raw.maquina);
	    mSounds.add(s14);
	    
	    Sound s15 = new Sound();
	    s15.setDescription("Não grita");
	    s15.setIconResourceId(R.drawable.quico);
	    s15.setSoundResourceId(R.raw.nao_grita);
	    mSounds.add(s15);
	    
	    Sound s16 = new Sound();
	    s16.setDescription("Não te empresto a minha mãe");
	    s16.setIconResourceId(R.drawable.quico);
	    s16.setSoundResourceId(R.raw.nao_empresto_mae);
	    mSounds.add(s16);
	    
	    Sound s17 = new Sound();
	    s17.setDescription("Não, to segurando a parede");
	    s17.setIconResourceId(R.drawable.quico);
	    s17.setSoundResourceId(R.raw.parede);
	    mSounds.add(s17);
	    
	    Sound s18 = new Sound();
	    s18.setDescription("Nome dessa anciã");
	    s18.setIconResourceId(R.drawable.quico);
	    s18.setSoundResourceId(R.raw.ancia);
	    mSounds.add(s18);
	    
	    Sound s19 = new Sound();
	    s19.setDescription("Outra vez café !?");
	    s19.setIconResourceId(R.drawable.quico);
	    s19.setSoundResourceId(R.raw.quico_cafe);
	    mSounds.add(s19);
	    
	    Sound s20 = new Sound();
	    s20.setDescription("Outra vez flores !?");
	    s20.setIconResourceId(R.drawable.quico);
	    s20.setSoundResourceId(R.raw.quico_flores);
	    mSounds.add(s20);
	    
	    Sound s21 = new Sound();
	    s21.setDescription("O ovo ?");
	    s21.setIconResourceId(R.drawable.quico);
	    s21.setSoundResourceId(R.raw.ovo);
	    mSounds.add(s21);
	    
	    Sound s22 = new Sound();
	    s22.setDescription("Papi !");
	    s22.setIconResourceId(R.drawable.quico);
	    s22.setSoundResourceId(R.raw.papi);
	    mSounds.add(s22);
	    
	    Sound s23 = new Sound();
	    s23.setDescription("Pois não deu");
	    s23.setIconResourceId(R.drawable.quico);
	    s23.setSoundResourceId(R.raw.nao_deu);
	    mSounds.add(s23);
	    
	    Sound s24 = new Sound();
	    s24.setDescription("Risada do Quico");
	    s24.setIconResourceId(R.drawable.quico);
	    s24.setSoundResourceId(R.raw.risada_quico);
	    mSounds.add(s24);
	    
	    Sound s25 = new Sound();
	    s25.setDescription("Sanduíche de ovo");
	    s25.setIconResourceId(R.drawable.quico);
	    s25.setSoundResourceId(R.raw.sanduiche_de_ovo);
	    mSounds.add(s25);
	    
	    Sound s26 = new Sound();
	    s26.setDescription("Seu Madruga está ?");
	    s26.setIconResourceId(R.drawable.quico);
	    s26.setSoundResourceId(R.raw.madruga_esta);
	    mSounds.add(s26);
	    
	    Sound s27 = new Sound();
	    s27.setDescription("Strike One");
	    s27.setIconResourceId(R.drawable.quico);
	    s27.setSoundResourceId(R.raw.strike_one);
	    mSounds.add(s27);
	    
	    Sound s28 = new Sound();
	    s28.setDescription("Strike Two");
	    s28.setIconResourceId(R.drawable.quico);
	    s28.setSoundResourceId(R.raw.strike_two);
	    mSounds.add(s28);
	    
	    Sound s29 = new Sound();
	    s29.setDescription("Tá me enforcando");
	    s29.setIconResourceId(R.drawable.quico);
	    s29.setSoundResourceId(R.raw.enforcando);
	    mSounds.add(s29);
	    
	    // registerForContextMenu makes a long press on a row call onCreateContextMenu below; it
	    // needs the list view that setContentView has already inflated.
	    mSoundAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
	    registerForContextMenu(findViewById(android.R.id.list));
	    setListAdapter(mSoundAdapter);
	  }

		/**
		 * The first item has id 0 and the other four all share id 1, so ids cannot tell them
		 * apart; onContextItemSelected therefore dispatches on the title text, and any change to
		 * these labels must be made in both places.
		 */
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		    super.onCreateContextMenu(menu, v, menuInfo);
		    menu.setHeaderTitle("Usar som...");
		    menu.add(0, 0, 0, "Toque");
		    menu.add(0, 1, 0, "Notificação");
		    menu.add(0, 1, 0, "Alarme");
		    menu.add(0, 1, 0, "Compartilhar");
		    menu.add(0, 1, 0, "Add aos Favoritos");
		}
		    
		public boolean onContextItemSelected(MenuItem item) {
			// Clears the shared flag; when this runs from inside onMenuItemSelected's super call,
			// the check there then sees 0 and does not forward the item to MenuHelper.
			global.optionsMenuPick=0;
			boolean contexto = false;
			// info.id is cast to int and used directly as an index into mSounds by every branch
			// below.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			String state = Environment.getExternalStorageState();
			// Actions are tried only when external storage is mounted, read-only included;
			// otherwise a dialog is shown and false is returned.
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// An item whose title matches none of the five labels leaves contexto false.
				if (item.getTitle() == "Toque"){
					quico.this.toque((int) info.id, item.getItemId());
					contexto = true;
				}else if (item.getTitle() == "Notificação"){
					quico.this.notificacao((int) info.id, item.getItemId());
					contexto = true;
				}else if (item.getTitle() == "Alarme"){
					quico.this.alarme((int) info.id, item.getItemId());
					contexto = true;
				}else if (item.getTitle() == "Compartilhar"){
					quico.this.compartilhar((int) info.id, item.getItemId());
					contexto = true;
				}else if (item.getTitle() == "Add aos Favoritos"){
					Sound sound = mSounds.get((int) info.id);
					// getString on a raw resource id yields the resource's file path string; that
					// string, the caption and this activity are what banco.cria receives.
					banco.cria(sound.getDescription(),quico.this.getString(sound.getSoundResourceId()), this);
					contexto = true;
				}
			} else {
				// The dialog's only button just logs and closes; nothing is retried and contexto
				// stays false.
				new AlertDialog.Builder(this)
				.setTitle("Foi sem querer querendo")
				.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
				.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d("AlertDialog", "Neutral");
					}
				}).show();      
			}
			return contexto;
		}

		//*************EXPORTAÇÃO DE TOQUE***************
		public void toque(int position, int itemId) {
			// itemId is the menu item id and is not read here.
			Sound sound = mSounds.get(position);
	        
	        // getString on a raw resource id yields its packaged file path, and getName keeps the
	        // last segment; a path ending in bruxa.mp3 gives n = bruxa.mp3, used as the file name
	        // on storage.
	        String s = quico.this.getString(sound.getSoundResourceId());
	        File f = new File(s);
	        String n = f.getName();
	        //io
	        File nf = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + n);
	        // mkdirs creates every missing folder of the ringtones path, so the FileOutputStream
	        // below can open the file on a fresh card.
	        File pNf = nf.getParentFile();
	        if (! pNf.exists()) pNf.mkdirs();
	        try
	        {
	            // Copies the raw resource into the new file in 1024-byte chunks until read returns
	            // -1 at end of stream.
	            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
	            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/" + n);

	       		byte[] buf = new byte[1024];
	            int len;

	            while ((len = in.read(buf)) > 0){out.write(buf, 0, len);}
	            in.close();
	            out.close();
	        } catch (IOException e) { nf.delete(); }
	       	
	       	
	        //VERIFICANDO A EXISTÊNCIA DO ARQUIVO
	       	if(new File (Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + n).exists()) {
	           	//RINGTONE
	       		File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", n);

	       		// The row describes the copied file: its absolute path, a title with any .mp3
	       		// removed (bruxa.mp3 becomes Chaves: bruxa), and IS_RINGTONE as the only true type
	       		// flag so it is listed as a ringtone only.
	       		ContentValues values = new ContentValues();
	       		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	       		values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + n.replace(".mp3", ""));
	       		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	       		values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	       		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	       		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	       		values.put(MediaStore.Audio.Media.IS_ALARM, false);
	       		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

	       		// Picks the MediaStore audio table for the volume that holds this path.
	       		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

	       		// Deletes any row already pointing at the same path before inserting, so exporting
	       		// the same clip twice leaves one row, not two.
	       		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
	       		Uri newUri = getContentResolver().insert(uri, values);

	       		// Makes the newly inserted row the device's default ringtone.
	       		RingtoneManager.setActualDefaultRingtoneUri(quico.this.getBaseContext(),RingtoneManager.TYPE_RINGTONE, newUri);
	       		Toast.makeText(quico.this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
	       	}else{
	       		Toast.makeText(quico.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	       	}
		}

		//*****EXPORTAÇÃO DE NOTIFICAÇÃO******
		public void notificacao(int position, int itemId) {
			// Same steps as toque, but into the notifications folder, with IS_NOTIFICATION as the
			// only true flag and the result set as the default notification sound.
			Sound sound = mSounds.get(position);
	        
	        String s = quico.this.getString(sound.getSoundResourceId());
	        File f = new File(s);
	        String n = f.getName();
	        
	        //io
	        File nf = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + n);
	        File pNf = nf.getParentFile();
	        // Creates the notifications folder and any missing parents before the file is opened
	        // for writing.
	        if (! pNf.exists()) pNf.mkdirs();
	        try
	        {
	            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
	            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/notifications/" + n);

	           		byte[] buf = new byte[1024];
	            int len;

	            // On an IOException during the copy the partial file is deleted, so the existence
	            // check below shows the failure toast.
	            while ((len = in.read(buf)) > 0){out.write(buf, 0, len);}
	            in.close();
	            out.close();
	        } catch (IOException e) { nf.delete(); }
	       	
	       	
	        //VERIFICANDO A EXISTÊNCIA DO ARQUIVO
	       	if(new File (Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + n).exists()) {
	           	//NOTIFICATION
	       		File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", n);

	       		ContentValues values = new ContentValues();
	       		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	       		values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + n.replace(".mp3", ""));
	       		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	       		values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	       		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	       		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	       		values.put(MediaStore.Audio.Media.IS_ALARM, false);
	       		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

	       		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

	       		// Removes an earlier row for this path so the insert does not duplicate it.
	       		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
	       		Uri newUri = getContentResolver().insert(uri, values);

	       		RingtoneManager.setActualDefaultRingtoneUri(quico.this.getBaseContext(),RingtoneManager.TYPE_NOTIFICATION, newUri);
	       		Toast.makeText(quico.this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
	       	}else{
	       		Toast.makeText(quico.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	       	}
		}

		//******EXPORTAÇÃO DO ALARME***********
		public void alarme(int position, int itemId) {
			// Same steps as toque, but into the alarms folder, with IS_ALARM as the only true flag
			// and the result set as the default alarm sound.
			Sound sound = mSounds.get(position);
	        
	        String s =quico.this.getString(sound.getSoundResourceId());
	        File f = new File(s);
	        String n = f.getName();
	       
	        //io
	        File nf = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + n);
	        File pNf = nf.getParentFile();
	        // Creates the alarms folder and any missing parents before writing.
	        if (! pNf.exists()) pNf.mkdirs();
	        try
	        {
	            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
	            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/alarms/" + n);
	
	            byte[] buf = new byte[1024];
	            int len;
	
	            while ((len = in.read(buf)) > 0){out.write(buf, 0, len);}
	            in.close();
	            out.close();
	        } catch (IOException e) { nf.delete(); }
	   	
	   	
	        //VERIFICANDO A EXISTÊNCIA DO ARQUIVO
	        if(new File (Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + n).exists()) {
	       	//ALARME
	       		File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/", n);
	
	       		ContentValues values = new ContentValues();
	       		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	       		values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + n.replace(".mp3", ""));
	       		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	       		values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	       		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	       		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	       		values.put(MediaStore.Audio.Media.IS_ALARM, true);
	       		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
	       		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	
	       		// Clears any earlier row for this path, then inserts the fresh one whose uri
	       		// becomes the default alarm.
	       		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
	       		Uri newUri = getContentResolver().insert(uri, values);
	
	       		RingtoneManager.setActualDefaultRingtoneUri(quico.this.getBaseContext(),RingtoneManager.TYPE_ALARM, newUri);
	       		Toast.makeText(quico.this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
	        }else{
	       		Toast.makeText(quico.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	        }
		}
		
		
	//***********EXPORTAÇÃO DE COMPARTILHAMENTO*********
		public void compartilhar(int position, int itemId) {
			//Nome do arquivo ***********************************************************************************************
	        Sound sound = mSounds.get(position);

	        // The clip is copied into the share folder exactly as in toque, but no MediaStore row
	        // is written; the file is only handed to the share chooser.
	        String s = quico.this.getString(sound.getSoundResourceId());
	        File f = new File(s);
	        String n = f.getName();

	        //io
	        File nf = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/" + n);
	        File pNf = nf.getParentFile();
	        if (! pNf.exists()) pNf.mkdirs();
	        try
	        {
	            InputStream in = getResources().openRawResource(sound.getSoundResourceId());
	            OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/media/audio/share/" + n);

	            byte[] buf = new byte[1024];
	            int len;

	            while ((len = in.read(buf)) > 0){out.write(buf, 0, len);}
	            in.close();
	            out.close();
	        } catch (IOException e) { nf.delete(); }


	        //VERIFICANDO A EXISTÊNCIA DO ARQUIVO
	        if(new File (Environment.getExternalStorageDirectory() + "/media/audio/share/" + n).exists()) {
	        	// ACTION_SEND with an audio type and the file attached as EXTRA_STREAM lets any
	        	// app that accepts audio receive it.
	        	Intent share = new Intent(Intent.ACTION_SEND);
	        	share.setType("audio/mp3");
	        	String u = "file://" + Environment.getExternalStorageDirectory() + "/media/audio/share/" + n;
	        	share.putExtra(Intent.EXTRA_STREAM, Uri.parse(u.replace("mnt/", "")));

	        	// The chooser lets the user pick the receiving app each time, titled with the same
	        	// label as the menu item.
	        	quico.this.startActivity(Intent.createChooser(share, "Compartilhar"));

	        }else{
	        	Toast.makeText(quico.this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	        }
		}

		/**
		 * Each tap replaces the current player, so at most one clip plays at a time.
		 */
		public void onListItemClick (ListView l, View v, int position, long id) {
		    Sound sound = mSounds.get(position);
		    
	        // Stops and releases the previous player before mp is overwritten; once released, that
	        // player cannot be used again.
	        if(existe==1){
	        	mp.stop();
	        	mp.release();
	        }
	        
	        mp = new MediaPlayer();
	        // Set before prepare, so existe is 1 even if the data source or prepare throws; the
	        // next tap, onPause or back press then stops and releases this player.
	        existe=1;
	        
	        
	        try {
	        	// Raw resources live inside the package file, so they are opened as a descriptor
	        	// plus an offset and length into it rather than by path.
	        	AssetFileDescriptor afd = getResources().openRawResourceFd(sound.getSoundResourceId());
	            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	            // The descriptor can be closed once setDataSource returns, since the player keeps
	            // its own duplicate of it.
	            afd.close();
	            // prepare blocks until the clip is ready; an IOException from any step here is
	            // swallowed, so a failed clip just plays nothing.
	            mp.prepare();
	            mp.start();
	        } catch (IOException ioe) {  }

		}
	  
	    public void onBackPressed() {
	    	  // The shared flag is reset here only when a player existed.
	    	  if(existe==1){
	    		  mp.stop();
	    		  mp.release();
	    		  existe=0;
	    		  global.optionsMenuPick=0;
	    	  }
	    	  // Closes the screen after any playback has been stopped.
	    	  finish();
	      }

		
		@Override	  
	  public boolean onCreateOptionsMenu(Menu menu) {
	    	// MenuHelper.build fills the options menu; setting the flag to 1 marks that the next
	    	// selection comes from this menu.
	    	MenuHelper.build(menu);
	    	global.optionsMenuPick=1;
	    	return true;
	  }
	  
	    @Override
	    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    	// super runs first; for a context-menu item the platform Activity routes it to
	    	// onContextItemSelected, which sets the flag to 0 before the check below reads it.
	    	super.onMenuItemSelected(featureId, item);
	    	// Forwards only when the flag is 1; a context-menu pick finds it at 0 and sets it back to 1.
	    	if(global.optionsMenuPick==1){
	    		global.optionsMenuPick=0;
	    		// Clears the flag and forwards the pick to MenuHelper along with this activity.
	    		return MenuHelper.onMenuItemSelected(featureId, item,this);
	    	}else{
	    		global.optionsMenuPick=1;
	    		return false;
	    	}
	    }
	    
	    protected void onPause() {
		    // Playback stops when the screen leaves the foreground; the player is released, so the
		    // next tap creates a new one.
		    if(existe==1){
		    	mp.stop();
        		mp.release();
        		existe=0;
		    }
		    // super.onPause is called after the player is released.
		    super.onPause();
		}


}
