/*
 * Shows a tappable list of bundled sound clips and lets each one be played, installed as a system
 * sound, shared or saved as a favourite. onCreate fills mSounds in display order and hands it to
 * SoundAdapter, so a row position is also the index into mSounds used by every handler. A tap
 * plays the clip through the single player in mp, whose lifetime is tracked by existe and ended on
 * back or pause. A long press opens a context menu whose choices copy the raw resource to a folder
 * on external storage, then register it in MediaStore as the default ringtone, notification or
 * alarm, or send it through a share chooser. The shared flag global.optionsMenuPick tells
 * onMenuItemSelected whether a selection came from the options menu built by MenuHelper or from
 * the context menu.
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

public class madruga extends ListActivity {
	/**
	 * Clips in list order; positions and context-menu ids from the list are used directly as
	 * indexes into it.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	/**
	 * Replaced by a fresh player on every tap; read only while existe is 1.
	 */
	public MediaPlayer mp;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	/**
	 * 1 while mp holds a player that has not been released, else 0; every stop and release of mp
	 * is guarded by it, because mp is null before the first tap.
	 */
	public Integer existe;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.player);
		LinearLayout l=findViewById(R.id.fundo);
		l.setBackgroundResource(R.drawable.bgmadruga);
		
		// Hardware volume keys adjust AudioManager.STREAM_MUSIC, the stream MediaPlayer
		// uses by default.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// No player exists yet, so the first tap must not stop or release mp.
		existe = 0;
		mSounds = new ArrayList<Sound>();
	    // One variable is reused, but each entry gets a new Sound before it is added, so every row
	    // holds its own object.
	    Sound s = new Sound();
	    
	    s.setDescription("Algumas mulheres\nme chamam de...");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.madruga_mama);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("As dívidas são sagradas");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.dividas_sagradas);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Atores vemos, costumes\nnão sabemos");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.atores_vemos);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("A vingança nunca é plena,\nmata a alma e a envenena");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.vinganca);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Chapéus, sapatos, ou\nroupa usada quem tem");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.chapeus);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Churros, churros");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.churros);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Dever à um careca\ndigo, um estranho");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.me_nego_a_dever);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Devore os livros");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.devore_os_livros);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Fígaro");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.figaro);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("K E J O, queijo");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.kejo);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("NÃO");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.madruga_nao);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Não existe um mau trabalho,\no mal é ter que trabalhar");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.trabalhar);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Não há nada mais trabalhoso,\ndo que viver sem trabalhar");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.trabalhoso);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Na salada a gente coloca\nvinagre, e não cachaça");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.na_salada);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Nunca");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.nunca);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("O que disse ?");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.o_que_disse);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("O Senhor sabe o que\n seria bom pra tosse ?");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.bom_pra_tosse);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Outro golpe ?");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.outro_golpe);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Pede mais um (Perry Mason)");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.pede_mais_um);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Pessoas boas devem\namar seus inimigos");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.inimigos);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Pobre mas honrado");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.pobre_honrado);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Prerigo, PRE-RI-GO");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.prerigo);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Quando a fome aperta,\na vergonha afrouxa");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.fome_vergonha);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Que que foi, que que\n foi, que que há");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.que_que_foi);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Quero ver meu advogado");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.advogado);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Quico, carinho, coração\n... LOTERIA !");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.loteria);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Reprovada !");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.madruga_reprovada);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Reprovado !");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.madruga_reprovado);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Risada do Seu Madruga");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.risada_madruga);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("São todas assim, começam\nficando com o chapéu...");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.todas_assim);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Sapatos Airlines");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.sapatos);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Senhor Barba");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.senhor_barba);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Senhor Graxa");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.senhor_graxa);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Silêncio !");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.madruga_silencio);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Sorriso franco");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.sorriso);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Suponhamos que isto\nseja uma caveira");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.caveira);
	    this.mSounds.add(s);
	    
	    s = new Sound();
	    s.setDescription("Toma !");
	    s.setIconResourceId(R.drawable.madruga);
	    s.setSoundResourceId(R.raw.toma);
	    this.mSounds.add(s);


	    
		// The adapter is created only after mSounds is complete, so it sees all entries from the
		// start.
		this.mAdapter = new SoundAdapter(this, R.layout.list_row, this.mSounds);
		// Registering the list view makes a long press on any row open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(findViewById(android.R.id.list));
		this.setListAdapter(mAdapter);
	}
	
	@Override
	 public void onCreateContextMenu(ContextMenu menuc, View v, ContextMenu.ContextMenuInfo menuInfo){
         // Every action is later chosen by title, not by id; ids 0 and 1 are passed on to the
         // handlers, which do not use them, so the last four entries sharing id 1 changes nothing.
         super.onCreateContextMenu(menuc, v, menuInfo);
         menuc.setHeaderTitle("Usar som...");
         menuc.add(0, 0, 0, "Toque");
         menuc.add(0, 1, 0, "Notificação");
         menuc.add(0, 1, 0, "Alarme");
         menuc.add(0, 1, 0, "Compartilhar");
         menuc.add(0, 1, 0, "Add aos Favoritos");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		 // Stays false when storage is unavailable or the title is not one of the five below.
		 boolean retorno = false;
		 global.optionsMenuPick = 0;
	     // info.id serves as the index into mSounds, so the adapter's item id must equal the row
	     // position.
	     AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	     
	     String state = Environment.getExternalStorageState();

	     // Both mounted states pass; a copy that then fails to write is caught later by the
	     // file-existence check and reported by a toast.
	     if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	     
		    // Titles are matched against the same literals added in onCreateContextMenu, so
		    // renaming an entry there needs the same change here.
		    if(item.getTitle()=="Toque"){
		    	toque((int) info.id, item.getItemId());
	        } else if(item.getTitle()=="Notificação"){
	        	notificacao((int) info.id, item.getItemId());
	        } else if(item.getTitle()=="Alarme"){
	        	alarme((int) info.id, item.getItemId());
	        } else if(item.getTitle()=="Compartilhar"){
	        	compartilhar((int) info.id, item.getItemId());
	        } else if(item.getTitle()=="Add aos Favoritos"){
	            // Favourites do no file copy; the description, the string that getString returns
	            // for the clip's resource id, and this context go to banco.cria.
	            Sound sx = mSounds.get((int) info.id);
	            banco.cria(sx.getDescription(), this.getString(sx.getSoundResourceId()), this);
	        } else {
	        	// An unrecognised title returns false so other handlers may still take the item.
	        	return retorno;
	        }
		    
		    retorno = true;
	     } else {
	    	 // Neither mounted state holds: a dialog explains it and the method returns false; its
	    	 // only button just logs, and the dialog closes itself on click.
	    	 new AlertDialog.Builder(this)
	     	  .setTitle("Foi sem querer querendo")
	     	  .setMessage("Você não tem um cartão de memória instalado, ou ele não está acessível")
	     	  .setNeutralButton("Pi pi pi pi pi", new DialogInterface.OnClickListener() {
	     	  public void onClick(DialogInterface dialog, int which) {
	     	    Log.d("AlertDialog", "Neutral");
	     	  }
	     	}).show(); 
		 }
		 return retorno;
	}
		     
	public void toque (int position, int itemId){
		
		// position is the list row, so it must be within mSounds' bounds.
		Sound sx = this.mSounds.get(position);
	    // nome is treated as a path; only its last segment names the copied file. If nome were
	    // "res/raw/churros.mp3", nomearquivo would be "churros.mp3" and the MediaStore title
	    // "Chaves: churros".
	    String nome =this.getString(sx.getSoundResourceId());
	     
	    File f = new File(nome);
	    String nomearquivo = f.getName();
	    
	    // f is the copy's destination; mkdirs creates every missing folder in the chain on first
	    // use.
	    f = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/" + nomearquivo);
	    File diretorio = f.getParentFile();
	    if (!diretorio.exists())
	      diretorio.mkdirs();
	     
	    try
	    {
	     // Raw resources live inside the app package, so their bytes must be copied out before the
	     // system can play them as a ringtone.
	     InputStream in = getResources().openRawResource(sx.getSoundResourceId());
	     OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/"+nomearquivo);
	     //Transfer bytes from in to out
	     byte[] buf = new byte[1024];
	     int len;
	     // read returns -1 at the end, which ends the loop; write uses len so a short last read is
	     // not padded. A 2500-byte clip is copied as 1024, 1024 and 452 bytes.
	     while ((len = in.read(buf)) > 0) {
	      out.write(buf, 0, len);
	     }
	     in.close();
	     out.close();
	    }
	    catch (IOException e) {
	    	// f points at the destination, so a partial copy is removed here.
	    	f.delete();
	    }
	
	    
	    final File arquivo = new File(Environment.getExternalStorageDirectory()+"/media/audio/ringtones/"+nomearquivo);
	      // Whether the file exists is the only success check after the copy, since an IOException
	      // above deletes it.
	      if (arquivo.exists()){
	    	  // Same path as arquivo; its absolute form becomes both the DATA value and the key in
	    	  // the delete selection.
	    	  File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/ringtones/", nomearquivo);
	    
	       ContentValues values = new ContentValues();
	       values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	       values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + nomearquivo.replace(".mp3", ""));
	       values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	       values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	       // Exactly one of the three sound-type flags is true and IS_MUSIC is false, so the file
	       // is offered only in the ringtone picker.
	       values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	       values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	       values.put(MediaStore.Audio.Media.IS_ALARM, false);
	       values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	           
	       // Picks the MediaStore audio table for the storage volume that holds this path.
	       Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	           
	       // Removing any row with the same DATA path before inserting keeps repeated installs of
	       // one clip from leaving duplicate entries.
	       getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
	       Uri newUri = getContentResolver().insert(uri, values);
	      
	       // The Uri returned by insert identifies the new row and becomes the system's default
	       // ringtone.
	       RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);
	       Toast.makeText(this, "Toque instalado, e zaz !", Toast.LENGTH_SHORT).show();
	      } else {
	    	  Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	      }
	}
	
	/**
	 * Same copy, register and default-setting steps as toque, but with the notifications folder,
	 * IS_NOTIFICATION as the only true flag and TYPE_NOTIFICATION as the target.
	 */
	public void notificacao(int position, int itemId){
			
	Sound sx =this.mSounds.get(position);
    String nome =this.getString(sx.getSoundResourceId());
     
    File f = new File(nome);
    String nomearquivo = f.getName();
    
    f = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/" + nomearquivo);
    File diretorio = f.getParentFile();
    if (!diretorio.exists())
      diretorio.mkdirs();
     
    try
    {
     InputStream in = getResources().openRawResource(sx.getSoundResourceId());
     OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/notifications/"+nomearquivo);
     //Transfer bytes from in to out
     byte[] buf = new byte[1024];
     int len;
     while ((len = in.read(buf)) > 0) {
      out.write(buf, 0, len);
     }
     in.close();
     out.close();
    }
    catch (IOException e) {
        // A failed copy leaves no file behind, so the existence check below shows the error toast.
        f.delete();
    }

    
    final File arquivo = new File(Environment.getExternalStorageDirectory()+"/media/audio/notifications/"+nomearquivo);
      if (arquivo.exists()){
    	  
    	  File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/notifications/", nomearquivo);
		    
	       ContentValues values = new ContentValues();
	       values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	       values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + nomearquivo.replace(".mp3", ""));
	       values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	       values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	       values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	       values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	       values.put(MediaStore.Audio.Media.IS_ALARM, false);
	       values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	           
	       Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	           
	       // Clearing the old row for this path before insert keeps one MediaStore entry per
	       // copied file.
	       getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
	       Uri newUri = getContentResolver().insert(uri, values);
	      
	       RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
	    
    	  Toast.makeText(this, "Notificação instalada, e zaz !", Toast.LENGTH_SHORT).show();
      } else {
    	  Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
      }
}

/**
 * Same steps as toque, using the alarms folder, IS_ALARM as the only true flag and TYPE_ALARM as
 * the default being set.
 */
public void alarme(int position, int itemId){

	Sound sx =this.mSounds.get(position);
    String nome =this.getString(sx.getSoundResourceId());
     
    File f = new File(nome);
    String nomearquivo = f.getName();
    
    f = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/" + nomearquivo);
    File diretorio = f.getParentFile();
    if (!diretorio.exists())
      diretorio.mkdirs();
     
    try
    {
     InputStream in = getResources().openRawResource(sx.getSoundResourceId());
     OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/alarms/"+nomearquivo);
     //Transfer bytes from in to out
     byte[] buf = new byte[1024];
     int len;
     while ((len = in.read(buf)) > 0) {
      out.write(buf, 0, len);
     }
     in.close();
     out.close();
    }
    catch (IOException e) {
        f.delete();
    }

    
    final File arquivo = new File(Environment.getExternalStorageDirectory()+"/media/audio/alarms/"+nomearquivo);
      // Whether the file exists after the copy is the only sign of success, since an IOException
      // deletes it.
      if (arquivo.exists()){
    	  
    	  File k = new File(Environment.getExternalStorageDirectory() + "/media/audio/alarms/", nomearquivo);
		    
	       ContentValues values = new ContentValues();
	       values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
	       values.put(MediaStore.MediaColumns.TITLE, "Chaves: " + nomearquivo.replace(".mp3", ""));
	       values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	       values.put(MediaStore.Audio.Media.ARTIST, "Chavinho Groove");
	       values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	       values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	       values.put(MediaStore.Audio.Media.IS_ALARM, true);
	       values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	           
	       Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
	           
	       // Deleting the row with this DATA path first keeps one MediaStore entry per copied
	       // file.
	       getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
	       Uri newUri = getContentResolver().insert(uri, values);
	      
	       RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, newUri);
	    
    	  Toast.makeText(this, "Alarme instalado, e zaz !", Toast.LENGTH_SHORT).show();
      } else {
    	  Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
      }
}

/**
 * Copies the clip like toque but registers nothing in MediaStore; the file in the share folder is
 * only handed to another app.
 */
public void compartilhar(int position, int itemId){
		
		Sound sx =this.mSounds.get(position);
	    String nome =this.getString(sx.getSoundResourceId());
	     
	    File f = new File(nome);
	    String nomearquivo = f.getName();
	    
	    f = new File(Environment.getExternalStorageDirectory() + "/media/audio/share/" + nomearquivo);
	    File diretorio = f.getParentFile();
	    if (!diretorio.exists())
	      diretorio.mkdirs();
	     
	    try
	    {
	     InputStream in = getResources().openRawResource(sx.getSoundResourceId());
	     OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/media/audio/share/"+nomearquivo);
	     //Transfer bytes from in to out
	     byte[] buf = new byte[1024];
	     int len;
	     while ((len = in.read(buf)) > 0) {
	      out.write(buf, 0, len);
	     }
	     in.close();
	     out.close();
	    }
	    catch (IOException e) {
	    	f.delete();
	    }

	    
	    final File arquivo = new File(Environment.getExternalStorageDirectory()+"/media/audio/share/"+nomearquivo);
	      // The existence check is the only success test; a failed copy was deleted in the catch.
	      if (arquivo.exists()){
	    	  
	    	  Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("audio/mp3");
		        // The file URI is built from the storage path with "mnt/" removed, so
		        // "/mnt/sdcard/media/..." becomes "/sdcard/media/...".
		        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(("file://"+Environment.getExternalStorageDirectory()+"/media/audio/share/"+nomearquivo).replace("mnt/", "")));
		        // createChooser makes the user pick the receiving app each time, rather than using
		        // a default handler.
		        startActivity(Intent.createChooser(shareIntent, "Compartilhar"));

	      } else {
	    	  Toast.makeText(this, "Não foi possível salvar o arquivo, pipipipi", Toast.LENGTH_SHORT).show();
	      }
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id){
		Sound s = this.mSounds.get(position);
	    
	    // Stopping and releasing the previous player first means only one clip plays at a time and
	    // its native resources are freed.
	    if(existe == 1){
	    	mp.stop();
	    	mp.release();
	    }
	    
	    mp = new MediaPlayer();
		// Set before the load, so even if loading throws, the next tap, back press or pause still
		// releases this player.
		existe = 1;
	    
	    try {
			// A raw resource sits inside the package file, so the descriptor plus start offset and
			// length select just that clip's bytes.
			AssetFileDescriptor afd = getResources().openRawResourceFd(s.getSoundResourceId());
			
		    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		    // The player keeps its own reference to the data, so the descriptor can be closed once
		    // setDataSource returns.
		    afd.close();
		    // prepare is synchronous, so start follows at once; on an IOException nothing plays
		    // and no message is shown.
		    mp.prepare();
		    mp.start();
		    
		} catch (IOException e) {
	    }
	}
	
	public void onBackPressed(){
		// Resetting existe after release keeps onPause, which runs after finish, from stopping and
		// releasing the same player again.
		if(existe == 1){
			mp.stop();
			mp.release();
			existe = 0;
			global.optionsMenuPick = 0;
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// MenuHelper fills the options menu; setting the flag marks the next selection as an
		// options-menu pick for onMenuItemSelected.
		MenuHelper.build(menu);
		global.optionsMenuPick = 1;
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		// The super call passes context-menu items on to onContextItemSelected, which clears
		// global.optionsMenuPick. Those items then fall to the else branch and return false.
		super.onMenuItemSelected(featureId, item);
		boolean retorno = false;
		// Flag 1 means an options-menu pick: it is cleared and MenuHelper's answer is returned.
		// Otherwise the flag is set back to 1 and false is returned, since the context handler
		// already acted.
		if(global.optionsMenuPick == 1){
			global.optionsMenuPick = 0;
			retorno = MenuHelper.onMenuItemSelected(featureId, item, this);
		} else {
			global.optionsMenuPick = 1;
		}
		return retorno;
	}
	
	@Override 
	protected void onPause(){
		// Releasing here stops playback as soon as the screen leaves the foreground; existe is
		// reset so no later call releases the player twice.
		if(existe == 1){
			mp.stop();
			mp.release();
			existe = 0;
		}
		super.onPause();
	}

}
