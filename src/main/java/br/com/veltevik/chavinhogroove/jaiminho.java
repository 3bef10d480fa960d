/*
 * Shows four audio clips in a list, plays a clip when its row is tapped, and on a long press
 * offers to install the clip as ringtone, notification or alarm, share it, or pass it to
 * banco.cria as a favorite. Tapping a row creates a MediaPlayer in mp and sets existe to 1.
 * onListItemClick, onBackPressed and onPause all read that flag, so a live player is stopped and
 * released before it is replaced or the screen leaves. The install handlers copy the raw resource
 * to a folder on external storage, register the copy with MediaStore and make it the system
 * default for its type. onContextItemSelected and onMenuItemSelected share global.optionsMenuPick
 * to tell context-menu picks apart from options-menu picks.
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

/**
 * Row positions follow the order of mSounds, so a tap position or a context-menu id is used
 * directly as an index into that list.
 */
public class jaiminho extends ListActivity {

	/**
	 * Set to 0 in onCreate and after each release, and to 1 when a new player is created; every
	 * stop and release call checks it first, so they only ever run on a player that has not yet
	 * been released.
	 */
	public Integer existe;
	/**
	 * Holds the one player for the most recent tap; it is replaced on each tap and released when
	 * the screen pauses or the back button is pressed.
	 */
	public MediaPlayer mp;
	/**
	 * Filled once in onCreate and never changed afterwards, so indices 0 to 3 stay valid for the
	 * life of the activity.
	 */
	private ArrayList<Sound> mSounds = null;
    private SoundAdapter mAdapter = null;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();

	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        LinearLayout ll = this.findViewById(R.id.fundo);
        ll.setBackgroundResource(R.drawable.bgjaiminho);

        // Makes the volume keys change the music stream while this screen is showing, which is the
        // stream MediaPlayer uses by default.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        existe = 0;
        // Cria a lista
        mSounds = new ArrayList<Sound>();

        // Crie os objetos de sons no init
        Sound s;
        // Each Sound pairs a caption, an icon and a raw resource; the add order sets the row
        // positions 0 to 3 that all handlers use to look clips up.
        s = new Sound();
        s.setDescription("É que eu quero\nevitar a fadiga");
        s.setIconResourceId(R.drawable.jaiminho);
        s.setSoundResourceId(R.raw.fadiga);
        mSounds.add(s);

        s = new Sound();
        s.setDescription("Tangamandápio");
        s.setIconResourceId(R.drawable.jaiminho);
        s.setSoundResourceId(R.raw.tangamandapio);
        mSounds.add(s);
        
        s = new Sound();
        s.setDescription("Uma torta pra Jaiminho");
        s.setIconResourceId(R.drawable.jaiminho);
        s.setSoundResourceId(R.raw.torta_pra_jaiminho);
        mSounds.add(s);
        
        s = new Sound();
        s.setDescription("Vim trazer a correspondência");
        s.setIconResourceId(R.drawable.jaiminho);
        s.setSoundResourceId(R.raw.correspondencia);
        mSounds.add(s);
        
        // Crie o adapter
        mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);

        // Registrar a ListView para o ContextMenu
        registerForContextMenu(findViewById(android.R.id.list));

        // Agora definimos o mAdapter criado
        setListAdapter(mAdapter);
    }
	
	// Este método é chamado sempre que o ContextMenu é aberto
    // para uma dada View; as opções são as mesmas para todos os itens.
    @Override
    public void onCreateContextMenu(ContextMenu menuc, View v,
            ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menuc, v, menuInfo);

        // Every row gets the same five entries, since the row that was pressed is only read later
        // from the item's menu info.
        menuc.setHeaderTitle("Usar som...");

        // onContextItemSelected chooses its action by comparing these titles, not the item ids, so
        // each title here must stay identical to the string tested there.
        menuc.add(0, 0, 0, "Toque");
        menuc.add(0, 1, 0, "Notificação");
        menuc.add(0, 1, 0, "Alarme");
        menuc.add(0, 1, 0, "Compartilhar");
        menuc.add(0, 1, 0, "Add aos Favoritos");
    }
    /**
     * Item de menu de contexto clicado.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        boolean retorno = false;
        global.optionsMenuPick = 0;
        // Pegar infos do item
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();

        // Verifica se a sdcard está instalada
        String state = Environment.getExternalStorageState();
        // A read-only card also passes this check; the copy inside the handler then throws, and
        // the handler shows its failure toast unless a file from an earlier copy is already at
        // that path.
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

            if (item.getTitle() == "Toque") {
                // The row id from the menu info is cast to int and used as the index into mSounds;
                // the menu item id is passed along too.
                toque((int) info.id, item.getItemId());
            } else if (item.getTitle() == "Notificação") {
                notificacao((int) info.id, item.getItemId());
            } else if (item.getTitle() == "Alarme") {
                alarme((int) info.id, item.getItemId());
            } else if (item.getTitle() == "Compartilhar") {
                compartilhar((int) info.id, item.getItemId());
            } else if (item.getTitle() == "Add aos Favoritos") {
            	Sound s = mSounds.get((int) info.id);
            	// Passes the caption and the string that getString returns for the raw resource
            	// id, the same string the install handlers turn into a file name.
            	banco.cria(s.getDescription(), getString(s.getSoundResourceId()), this);
            } else {
            	// An unrecognised title returns false without setting retorno, so the framework
            	// treats the pick as unhandled.
            	return retorno;
            }

            retorno = true;
        } else {

            // With no usable card nothing is copied and retorno stays false; the dialog only
            // explains why.
            new AlertDialog.Builder(this)
                    .setTitle("Foi sem querer querendo")
                    .setMessage(
                            "Você não tem um cartão de memória instalado, ou ele não está acessível")
                    .setNeutralButton("Pi pi pi pi pi",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // The button only logs; clicking it also closes the dialog.
                                    Log.d("AlertDialog","Neutral");
                                }
                            }).show();
        }

        return retorno;
    }

   
    /**
     * Copies the clip to media/audio/ringtones on external storage, registers the copy as a
     * ringtone and makes it the default ringtone; menuId is not read.
     */
    public void toque(int id, int menuId){
        Sound s = mSounds.get(id);
        String resourcePath = getString(s.getSoundResourceId());
        File file = new File(resourcePath);
        // The file name is the last path segment of the string for the raw resource; for a string
        // ending in /fadiga.mp3, fileName is fadiga.mp3.
        String fileName = file.getName();
        
        File destFile = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/ringtones/" + fileName);

        File destinationDir = destFile.getParentFile();
        if (!destinationDir.exists()) {
            // Creates every missing folder on the path, and its result is not checked; if the
            // folders cannot be made, opening the output stream throws and the catch below handles
            // it.
            destinationDir.mkdirs();
        }

        try {
            InputStream in = this.getResources().openRawResource(s.getSoundResourceId());
            OutputStream out = new FileOutputStream(Environment
                    .getExternalStorageDirectory()
                    + "/media/audio/ringtones/" + fileName);

            // Copies in 1 KB blocks until read returns -1 at the end; a 2500-byte clip is written
            // as 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();
        } catch (IOException e) {
            destFile.delete();
        }
        File destFile2 = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/ringtones/" + fileName);
        // The IOException above deletes the file, so whether the file exists on disk is the only
        // test of success for the rest of this method.
        boolean exists = destFile2.exists();
        if (exists) {
            File k = new File(
                    Environment.getExternalStorageDirectory()
                            + "/media/audio/ringtones/",
                    fileName);
            // The flags mark the entry only as a ringtone, not as notification, alarm or music.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            // For fadiga.mp3 the title stored is Chaves: fadiga; names without .mp3 are kept
            // whole.
            values.put(MediaStore.MediaColumns.TITLE, "Chaves: "
                    + fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Picks the external or internal audio table depending on whether the path lies under
            // external storage.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
                    .getAbsolutePath());

            // Removes any row already registered for this path, so choosing the same clip again
            // does not leave duplicate rows, and the insert returns a fresh content URI.
            this.getContentResolver().delete(
                    uri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { k.getAbsolutePath() });

            Uri newUri = this.getContentResolver().insert(uri, values);

            // The URI of the new row becomes the system default ringtone.
            RingtoneManager.setActualDefaultRingtoneUri(this
                    .getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);

            Toast.makeText(this, "Toque instalado, e zaz !",
                    Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same steps as toque, but the copy goes to media/audio/notifications, the row is flagged as a
     * notification and it becomes the default notification sound.
     */
    public void notificacao(int id, int menuId) {
        Sound s = mSounds.get(id);
        String resourcePath = getString(s.getSoundResourceId());
        File file = new File(resourcePath);
        String fileName = file.getName();
        File destFile = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/notifications/" + fileName);
        
        File destinationDir = destFile.getParentFile();
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        try {
            InputStream in = this.getResources().openRawResource(s.getSoundResourceId());
            OutputStream out = new FileOutputStream(Environment
                    .getExternalStorageDirectory()
                    + "/media/audio/notifications/" + fileName);

            
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();
        } catch (IOException e) {
            destFile.delete();
        }
        File destFile2 = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/notifications/" + fileName);
        boolean exists = destFile2.exists();
        if (exists) {
            File k = new File(
                    Environment.getExternalStorageDirectory()
                            + "/media/audio/notifications/",
                    fileName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "Chaves: "
                    + fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
            // Only IS_NOTIFICATION is true here, which sets this row apart from the ones toque and
            // alarme register.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
                    .getAbsolutePath());

            this.getContentResolver().delete(
                    uri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { k.getAbsolutePath() });

            Uri newUri = this.getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(this
                    .getBaseContext(), RingtoneManager.TYPE_NOTIFICATION,
                    newUri);

            Toast.makeText(this, "Notificação instalada, e zaz !",
                    Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same steps as toque, but the copy goes to media/audio/alarms, the row is flagged as an alarm
     * and it becomes the default alarm sound.
     */
    public void alarme(int id, int menuId) {
        Sound s = mSounds.get(id);
        String resourcePath = getString(s.getSoundResourceId());
        File file = new File(resourcePath);
        String fileName = file.getName();
        File destFile = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/alarms/" + fileName);

        File destinationDir = destFile.getParentFile();
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        try {
            InputStream in = this.getResources().openRawResource(s.getSoundResourceId());
            OutputStream out = new FileOutputStream(Environment
                    .getExternalStorageDirectory()
                    + "/media/audio/alarms/" + fileName);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();
        } catch (IOException e) {
            destFile.delete();
        }
        File destFile2 = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/alarms/" + fileName);
        boolean exists = destFile2.exists();
        if (exists) {
            File k = new File(Environment.getExternalStorageDirectory()
                    + "/media/audio/alarms/", fileName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "Chaves: "
                    + fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            // Only IS_ALARM is true, matching the TYPE_ALARM default set below.
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
                    .getAbsolutePath());

            this.getContentResolver().delete(
                    uri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[] { k.getAbsolutePath() });

            Uri newUri = this.getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(this
                    .getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);

            Toast
                    .makeText(this, "Alarme instalado, e zaz !",
                            Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies the clip to media/audio/share and hands the copy to another app through a send
     * intent, without registering it with MediaStore.
     */
    public void compartilhar(int id, int menuId){
        Sound s = mSounds.get(id);
        
        String resourcePath = getString(s.getSoundResourceId());
        File file = new File(resourcePath);
        String fileName = file.getName();
        
        File destFile = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/share/" + fileName);

        File destinationDir = destFile.getParentFile();
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        try {
            InputStream in = this.getResources().openRawResource(s.getSoundResourceId());
            // FileOutputStream truncates an existing file, so sharing the same clip again
            // overwrites the earlier copy.
            OutputStream out = new FileOutputStream(Environment
                    .getExternalStorageDirectory()
                    + "/media/audio/share/" + fileName);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();
        } catch (IOException e) {
            destFile.delete();
        }
        
        File destFile2 = new File(Environment.getExternalStorageDirectory()
                + "/media/audio/share/" + fileName);
        boolean exists = destFile2.exists();
        if(exists){
        	Intent share = new Intent(Intent.ACTION_SEND);
        	share.setType("audio/mp3");
        	share.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://"+ Environment.getExternalStorageDirectory()
                    + "/media/audio/share/" + fileName).replace("mnt/", "")));
        	// The chooser lets the user pick the receiving app every time instead of using a saved
        	// default.
        	startActivity(Intent.createChooser(share, "Compartilhar"));
        }else{
        	Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**	
     * utilize este método para tocar e escutar o som
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
        // existe is 1 while mp holds a player that has not been released.
        Sound s = mSounds.get(position);
        //se já estiver tocando um som, ele será parado
        if(existe==1){
        	//parando o som
        	mp.stop();
	   		//liberando o player
	   		mp.release();
        }
        //criando um novo player
		mp = new MediaPlayer();
		//a partir de agora existe um player rolando o som
    	existe=1;
    	
        try {
        	//setando a fonte do som
        	AssetFileDescriptor afd = this.getResources().openRawResourceFd(s.getSoundResourceId());
        	// A raw resource lives inside the package file, so the descriptor covers that whole
        	// file and the offset and length limit playback to this clip's bytes.
        	mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        	// The player keeps its own reference to the data source after setDataSource, so the
        	// descriptor can be closed before prepare.
        	afd.close();
        	//preparando o som para ser tocado
        	mp.prepare();
        	//tocando o som
        	mp.start();
        } catch (IOException e) {
            //se der errado, o som simplesmente não toca
        }
    }
    
    /**
     * pressionou o botão de voltar
     */
    @Override
    public void onBackPressed() {
    	// Stops any clip and clears global.optionsMenuPick before the screen closes.
    	if(existe==1){
        	//parando o som
        	mp.stop();
	   		//liberando o player
	   		mp.release();
	   		// Cleared so that onPause, which still runs as finish() leaves the screen, does not
	   		// stop or release this player a second time.
	   		existe=0;
	   		global.optionsMenuPick = 0;
        }
		// Ends the activity whether or not a clip was playing.
		finish();
    }
    
    /*
     * Criando o Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	// MenuHelper fills the options menu.
    	MenuHelper.build(menu);
		// Set to 1 so the first options-menu pick passes the check in onMenuItemSelected and
		// reaches MenuHelper.
		global.optionsMenuPick = 1;
    	// Returning true makes the options menu show.
    	return true;
    }

    /*
     * Item de menu selecionado
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item){
    	boolean retorno = false;
    	// The super call runs first because for context-menu items it dispatches to
    	// onContextItemSelected, which clears global.optionsMenuPick, so the check below then skips
    	// MenuHelper and only options-menu items reach it.
    	super.onMenuItemSelected(featureId, item);
    	// After a context-menu pick global.optionsMenuPick goes back to 1, so the options menu,
    	// built only once, keeps reaching MenuHelper.
    	if(global.optionsMenuPick == 1){
    		// Reset before delegating, so the value MenuHelper sees and the value after it returns
    		// start at 0.
    		global.optionsMenuPick = 0;
    		retorno = MenuHelper.onMenuItemSelected(featureId, item, this);
    	}
    	else{
    		global.optionsMenuPick = 1;    		
    	}
    	// Options picks return MenuHelper's result; context picks return false here, because the
    	// result of the super call is not used.
    	return retorno;
    }
    
    //se tiver algum som tocando, ele deve ser parado quando minimizar o app
    protected void onPause() {
		// Releases the player when the screen leaves the foreground, so a clip does not keep
		// playing in the background.
		if(existe==1){
    		mp.stop();
    		mp.release();
    		// Resetting the flag stops onListItemClick and onBackPressed from stopping or
    		// releasing a player that is already released.
    		existe=0;
    	}
        // The superclass call comes after the player is released.
        super.onPause();
    }
}
