/*
 * Shows a list of sound clips, all with the same icon over a fixed background, and plays a clip
 * when its row is tapped. A long press opens a menu that installs the clip as the ringtone,
 * notification or alarm sound, shares it, or adds it to favorites. onCreate fills mSounds in
 * display order, and every handler maps a row back to its Sound through that list. The install and
 * share paths each copy the raw resource to a folder on external storage; the install paths then
 * register the copy in MediaStore and make it the system default, while sharing sends it through a
 * chooser. One MediaPlayer at a time lives in mp, with existe marking whether it must still be
 * stopped and released, and the static global.optionsMenuPick flag is shared with the options menu
 * code so that context-menu picks are kept away from MenuHelper.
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

public class chapolin extends ListActivity {
	/**
	 * Sounds in the order they are shown; a row position or row id is used directly as the index
	 * into this list, so its order must match the adapter's rows.
	 */
	private ArrayList<Sound> mSounds = null;	
	
	// define the list adapter
	private SoundAdapter mAdapter = null;
	/**
	 * The player for the clip most recently tapped; it is only usable while existe is 1, because
	 * released players are left in this field.
	 */
	public MediaPlayer mp;
	/**
	 * Holds 1 while mp refers to a player that has not been released, 0 otherwise; every stop and
	 * release of mp is guarded by it, because calling stop on a released player throws
	 * IllegalStateException.
	 */
	public Integer existe;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.player);
	    // Sets this screen's background image on the layout's fundo container.
	    LinearLayout fundo = findViewById(R.id.fundo);
	    fundo.setBackgroundResource(R.drawable.bgchapolin);
	    // set the stream volume for volume buttons control
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    // No player exists yet, so the first tap, back press or pause skips stop and release.
	    existe = 0;
	    mSounds = new ArrayList<Sound>();
	    
	    // Each entry carries the row text, the icon and the raw audio id; a \n inside a
	    // description splits that row's text over two lines.
	    Sound c9 = new Sound();
        c9.setDescription("Aerolito");
        c9.setIconResourceId(R.drawable.chapolin);
        c9.setSoundResourceId(R.raw.aerolito);
        mSounds.add(c9);
        
        Sound c10 = new Sound();
        c10.setDescription("Batman !");
        c10.setIconResourceId(R.drawable.chapolin);
        c10.setSoundResourceId(R.raw.batman);
        mSounds.add(c10);
        
        Sound c11 = new Sound();
        c11.setDescription("Camponesas de nobre coração");
        c11.setIconResourceId(R.drawable.chapolin);
        c11.setSoundResourceId(R.raw.camponesas);
        mSounds.add(c11);
        
        Sound c12 = new Sound();
        c12.setDescription("Chapolin falando inglês");
        c12.setIconResourceId(R.drawable.chapolin);
        c12.setSoundResourceId(R.raw.chapolin_ingles);
        mSounds.add(c12);
        
        Sound c13 = new Sound();
        c13.setDescription("Corinthians");
        c13.setIconResourceId(R.drawable.chapolin);
        c13.setSoundResourceId(R.raw.corinthians);
        mSounds.add(c13);
        
        Sound c14 = new Sound();
        c14.setDescription("Corneta paralizadora");
        c14.setIconResourceId(R.drawable.chapolin);
        c14.setSoundResourceId(R.raw.corneta);
        mSounds.add(c14);

        Sound c15 = new Sound();
        c15.setDescription("Couro velho");
        c15.setIconResourceId(R.drawable.chapolin);
        c15.setSoundResourceId(R.raw.couro_velho);
        mSounds.add(c15);

        Sound c16 = new Sound();
        c16.setDescription("E agora quem poderá\nme defender");
        c16.setIconResourceId(R.drawable.chapolin);
        c16.setSoundResourceId(R.raw.me_defender);
        mSounds.add(c16);

        Sound c17 = new Sound();
        c17.setDescription("Eu sou Chapolin Colorado");
        c17.setIconResourceId(R.drawable.chapolin);
        c17.setSoundResourceId(R.raw.eu_sou_chapolin);
        mSounds.add(c17);

        Sound c18 = new Sound();
        c18.setDescription("Isso não são pedras");
        c18.setIconResourceId(R.drawable.chapolin);
        c18.setSoundResourceId(R.raw.nao_sao_pedras);
        mSounds.add(c18);

        Sound c19 = new Sound();
        c19.setDescription("Marreta biônica");
        c19.setIconResourceId(R.drawable.chapolin);
        c19.setSoundResourceId(R.raw.marreta_bionica);
        mSounds.add(c19);

        Sound c20 = new Sound();
        c20.setDescription("Meus movimentos são\nfriamente calculados");
        c20.setIconResourceId(R.drawable.chapolin);
        c20.setSoundResourceId(R.raw.movimentos_calculados);
        mSounds.add(c20);

        Sound c21 = new Sound();
        c21.setDescription("Não contavam com\nminha astúcia");
        c21.setIconResourceId(R.drawable.chapolin);
        c21.setSoundResourceId(R.raw.astucia);
        mSounds.add(c21);

        Sound c22 = new Sound();
        c22.setDescription("Não podemos regressar\nlero lero");
        c22.setIconResourceId(R.drawable.chapolin);
        c22.setSoundResourceId(R.raw.lerolero);
        mSounds.add(c22);

        Sound c23 = new Sound();
        c23.setDescription("Nossa");
        c23.setIconResourceId(R.drawable.chapolin);
        c23.setSoundResourceId(R.raw.nossa);
        mSounds.add(c23);

        Sound c24 = new Sound();
        c24.setDescription("Palma palma, não\npriemos cânico");
        c24.setIconResourceId(R.drawable.chapolin);
        c24.setSoundResourceId(R.raw.calma);
        mSounds.add(c24);

        Sound c25 = new Sound();
        c25.setDescription("Parangaricotirimirroaro");
        c25.setIconResourceId(R.drawable.chapolin);
        c25.setSoundResourceId(R.raw.parangarico);
        mSounds.add(c25);

        Sound c26 = new Sound();
        c26.setDescription("Pepe, já tirei a vela");
        c26.setIconResourceId(R.drawable.chapolin);
        c26.setSoundResourceId(R.raw.pepe);
        mSounds.add(c26);

        Sound c27 = new Sound();
        c27.setDescription("Porque não chamou o Batman");
        c27.setIconResourceId(R.drawable.chapolin);
        c27.setSoundResourceId(R.raw.batman_superhomem);
        mSounds.add(c27);
        

        Sound c28 = new Sound();
        c28.setDescription("Se aproveitam de\nminha nobreza");
        c28.setIconResourceId(R.drawable.chapolin);
        c28.setSoundResourceId(R.raw.nobreza);
        mSounds.add(c28);

        Sound c29 = new Sound();
        c29.setDescription("Som do Lobo");
        c29.setIconResourceId(R.drawable.chapolin);
        c29.setSoundResourceId(R.raw.lobo);
        mSounds.add(c29);

        
        Sound c30 = new Sound();
        c30.setDescription("Time is money");
        c30.setIconResourceId(R.drawable.chapolin);
        c30.setSoundResourceId(R.raw.time_is_money);
        mSounds.add(c30);
	    // define the adapter. it will handle the view creation
	    mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);
	    
	    // Long-pressing a row now opens the menu built in onCreateContextMenu.
	    registerForContextMenu(findViewById(android.R.id.list));
	    // attach adapter to list view
	    setListAdapter(mAdapter);
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menuc, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menuc, v, menuInfo);
		menuc.setHeaderTitle("Usar som...");
		// Only Toque has item id 0; the other four share id 1, so onContextItemSelected tells them
		// apart by title, and the id it forwards to the handlers is 0 or 1.
		menuc.add(0, 0, 0, "Toque");
		menuc.add(0, 1, 0, "Notificação");
		menuc.add(0, 1, 0, "Alarme");
		menuc.add(0, 1, 0, "Compartilhar");
		menuc.add(0, 1, 0, "Add aos Favoritos");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
			boolean foiClicado = false;
			global.optionsMenuPick = 0;
	        // info.id, the id the adapter reports for the long-pressed row, is used as the index
	        // into mSounds by every branch below.
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	
	        // Guarda o estado do cartão de memória na variável state
	        String state = Environment.getExternalStorageState();
	        // Se o cartão não estiver pronto, exibir mensagem:
	        if (!Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        		//Mensagem de cartão não encontrado ou inacessível
	        		new AlertDialog.Builder(this)
	        		.setTitle("Foi sem querer querendo")
	        		.setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
	        		.setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
	        			// The dialog's only button just logs and closes; no sound action runs
	        			// while the card is unavailable, and the method returns false.
	        			public void onClick(DialogInterface dialogInterface, int i) {
	        				Log.d("AlertDialog", "Neutral");
	        			}
	        		})
	        		.show();
	        // cartão existe:
	        } else {
				// Titles are compared with the same literals added in onCreateContextMenu; a title
				// matching none of them falls to the final else and returns false.
				if (item.getTitle() == "Toque") {
		       			toque((int)info.id, item.getItemId());
		       	} else if (item.getTitle() == "Notificação") {
	       			notificacao((int)info.id, item.getItemId());
	       	    } else if (item.getTitle() == "Alarme") {
	       			alarme((int)info.id, item.getItemId());
	       	    } else if (item.getTitle() == "Compartilhar") {
					compartilhar((int)info.id, item.getItemId());
	       	    } else if (item.getTitle() == "Add aos Favoritos") {
					// Favorites need no copy on the card, yet they are still reached only when the
					// storage check above passes.
					Sound s = mSounds.get((int)info.id);
					// banco.cria receives the row text, the string that the raw resource id
					// resolves to, and this activity as context.
					banco.cria(s.getDescription(), getString(s.getSoundResourceId()), this);
	       	    } else {
	       	    	// item desconhecido: não foi tratado
	       	    	return foiClicado;
	       	    }
				
	        	// Reached only after one of the five handled titles, so true reports the selection
	        	// as consumed.
	        	foiClicado = true;
	        }
	        
	        return foiClicado;
	    }

	/**
	 * Copies the clip to media/audio/ringtones on external storage, registers it in MediaStore as
	 * a ringtone only, and makes it the default ringtone. posicao indexes mSounds; item is the
	 * menu id forwarded by onContextItemSelected.
	 */
	public void toque (int posicao, int item) {

		Sound s = mSounds.get(posicao);
		// The string the raw resource id resolves to is treated as a path and only its last
		// segment is kept, so all four methods give a clip the same file name in their separate
		// folders.
		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nomeMusica = arquivo.getName();
		
		File audioRingtone = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomeMusica);
		File pasta = audioRingtone.getParentFile();
		
		// mkdirs creates every missing folder in the chain; its result is not checked, so a
		// failure shows up only when FileOutputStream fails below.
		if (!pasta.exists())
			pasta.mkdirs();
		// Copiar o arquivo de áudio dos recursos para o cartão
		    InputStream in = null;
			// An IOException during the copy deletes the target file. Success is judged afterwards
			// only by whether it exists, and a file from an earlier run is overwritten.
			try {
				in = getResources().openRawResource(s.getSoundResourceId());
				// Opening the stream truncates any earlier copy with the same name before writing.
				OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomeMusica);
			    byte[] buf = new byte[1024];
			    
			    int len;
			    // read returns -1 at end of stream, which ends the loop; each pass writes only the
			    // len bytes just read, so a final partial 1024-byte block is not padded.
			    while ((len = in.read(buf)) > 0) {
			    	out.write(buf, 0, len);
			    }
			    
			    in.close();
			    out.close();
			    
			} catch (IOException e) {
				audioRingtone.delete();
	    	}
		
		    
		    
		    // A file left by an earlier install passes this check unless this copy failed.
		    if (new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomeMusica).exists()) {
				// Same path as audioRingtone, built again from folder and name.
				File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/",nomeMusica);
				ContentValues values = new ContentValues();
				
				values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
				// Removes .mp3 wherever it occurs in the name, so a name such as aerolito.mp3
				// gives the title Chaves: aerolito.
				values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nomeMusica.replace(".mp3", ""));
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
				// Of the four type flags only IS_RINGTONE is true, marking the entry as a ringtone
				// and nothing else.
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
				// Picks the MediaStore audio table that matches the storage volume the path lies
				// on.
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
				
				// Any row already pointing at this path is deleted first, so repeating the install
				// replaces the entry instead of adding a second one for the same file.
				this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
				Uri newUri = this.getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
				Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
			} else {
		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same sequence as toque, using media/audio/notifications as the folder, setting only
	 * IS_NOTIFICATION and replacing the default notification sound.
	 */
	public void notificacao (int posicao, int item) {

		Sound s = mSounds.get(posicao);
		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nomeMusica = arquivo.getName();
		
		File audioNotification = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomeMusica);
		File pasta = audioNotification.getParentFile();
		
		if (!pasta.exists())
			pasta.mkdirs();
		// Copiar o arquivo de áudio dos recursos para o cartão
		    InputStream in = null;
			try {
				in = getResources().openRawResource(s.getSoundResourceId());
				OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomeMusica);
			    byte[] buf = new byte[1024];
			    
			    int len;
			    while ((len = in.read(buf)) > 0) {
			    	out.write(buf, 0, len);
			    }
			    
			    in.close();
			    out.close();
			} catch (IOException e) {
				audioNotification.delete();
	    	}
		
		    
		    
		    if (new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomeMusica).exists()) {
				File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/",nomeMusica);
				ContentValues values = new ContentValues();
				
				values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nomeMusica.replace(".mp3", ""));
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
				
				this.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { k.getAbsolutePath() });
				Uri newUri = this.getContentResolver().insert(uri, values);
				RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
				Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
			} else {
		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same sequence as toque, using media/audio/alarms as the folder, setting only IS_ALARM and
	 * replacing the default alarm sound.
	 */
	public void alarme (int posicao, int item) {

		Sound s = mSounds.get(posicao);
		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nomeMusica = arquivo.getName();
		
		File audioAlarms = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomeMusica);
		File pasta = audioAlarms.getParentFile();
		
		if (!pasta.exists())
			pasta.mkdirs();
		// Copiar o arquivo de áudio dos recursos para o cartão
		    InputStream in = null;
			try {
				in = getResources().openRawResource(s.getSoundResourceId());
				OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomeMusica);
			    byte[] buf = new byte[1024];
			    
			    int len;
			    while ((len = in.read(buf)) > 0) {
			    	out.write(buf, 0, len);
			    }
			    
			    in.close();
			    out.close();
			} catch (IOException e) {
				audioAlarms.delete();
	    	}
		
		    
		    
		    if (new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomeMusica).exists()) {
				File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/",nomeMusica);
				ContentValues values = new ContentValues();
				
				values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, "Chaves: "+nomeMusica.replace(".mp3", ""));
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
			} else {
		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Copies the clip to media/audio/share on external storage and offers it through a share
	 * chooser; unlike the three install methods it adds no MediaStore row and changes no default.
	 */
	public void compartilhar (int posicao, int item) {
		Sound s = mSounds.get(posicao);
		String caminho = getString(s.getSoundResourceId());
		File arquivo = new File(caminho);
		String nomeMusica = arquivo.getName();
		
		File fileShare = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeMusica);
		File pasta = fileShare.getParentFile();
		
		if (!pasta.exists())
			pasta.mkdirs();
		// Copiar o arquivo de áudio dos recursos para o cartão
		    InputStream in = null;
			try {
				in = getResources().openRawResource(s.getSoundResourceId());
				OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeMusica);
			    byte[] buf = new byte[1024];
			    
			    int len;
			    while ((len = in.read(buf)) > 0) {
			    	out.write(buf, 0, len);
			    }
			    
			    in.close();
			    out.close();
			} catch (IOException e) {
				fileShare.delete();
	    	}

		    if (new File(Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeMusica).exists()) {
		        Intent share = new Intent(Intent.ACTION_SEND); 
		        share.setType("audio/mp3");
		        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://" + Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomeMusica).replace("mnt/", ""))); 
		        // createChooser asks the user to pick the receiving app each time instead of
		        // reusing a default.
		        startActivity(Intent.createChooser(share, "Compartilhar"));
			} else {
		Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
		}
	}
	
    /*
     * This is called when one of the list items is selected
     * we wish to launch the sound
     */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

    	// position is the tapped row, used directly as the mSounds index.
    	Sound s = mSounds.get(position);
    	// The flag keeps stop from being called on a player that onPause or onBackPressed has
    	// already released, which would throw.
    	if (existe == 1) {
    		mp.stop();
    		mp.release();
    	}
    	// Each click builds a new MediaPlayer. The previous one is stopped and released above.
    	mp = new MediaPlayer();
    	// Set before the data source is loaded, so even if loading fails, the next tap, pause or
    	// back press still stops and releases this player.
    	existe = 1;
	    // An IOException from loading or preparing is dropped: nothing plays and no message is
	    // shown.
	    try {
	            // create an AssetFileDescriptor for the raw resource
	            // from the object's associated Resources
	            AssetFileDescriptor afd = getResources().openRawResourceFd(s.getSoundResourceId());

	            // Raw resources sit inside the packaged app file, so the start offset and length
	            // select just this clip's bytes from that file's descriptor.
	            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	            afd.close();
	           

	            // prepare runs synchronously on the UI thread, so start only follows once the
	            // player is ready.
	            mp.prepare();
	            // play the music
	            mp.start();
	    } catch (IOException e) {
	    }
		
	}
	
	
	@Override
	public void onBackPressed(){
		// Clearing existe here matters: finish leads to onPause, which then skips stop and release
		// on the player already released here.
		if (existe == 1) {
			mp.stop();
			mp.release();
			existe = 0;
			// The options menu flag is reset only when a player existed; with no player it keeps
			// its current value.
			global.optionsMenuPick = 0;
		}
		finish();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuHelper.build(menu);
	    // onMenuItemSelected forwards to MenuHelper only while this is 1; onContextItemSelected
	    // clears it for its own pick only.
	    global.optionsMenuPick = 1;
	    return (true);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // The superclass call runs first because, for context menu items, it dispatches to
	    // onContextItemSelected, which sets global.optionsMenuPick to 0; the check below then
	    // fails, so only options menu selections reach MenuHelper.
	    super.onMenuItemSelected(featureId, item);
	    // Stays false unless MenuHelper handles the item, so a context-menu pick reports false
	    // here even when onContextItemSelected acted on it.
	    boolean itemWasSelected = false;
	    if (global.optionsMenuPick == 1) {
	    	// Cleared before forwarding, so a second options pick finds 0 and takes the else
	    	// branch unless onCreateOptionsMenu has set the flag to 1 again.
	    	global.optionsMenuPick = 0;
	    	itemWasSelected = MenuHelper.onMenuItemSelected(featureId, item, this);
 	    } else {
	    	// Restores 1 after a context-menu pick cleared it, returning the flag to the value
	    	// onCreateOptionsMenu left.
	    	global.optionsMenuPick = 1;
 	    }
	    return (itemWasSelected);
	}
	
	
	@Override
	protected void onPause() {
		// Playback stops whenever the activity leaves the foreground; existe is cleared so a later
		// tap creates a fresh player without touching this released one.
		if (existe == 1) {
			mp.stop();
			mp.release();
			existe = 0;
		}
		super.onPause();
	}
}
