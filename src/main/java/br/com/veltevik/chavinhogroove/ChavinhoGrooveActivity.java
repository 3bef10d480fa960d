/*
 * Builds the app's main screen as a list of seventeen entries, each a description and icon held in
 * a Sound object and drawn by SoundAdapter. onCreate fills mSounds in a fixed order and records
 * whether a separate package is installed. onListItemClick maps the tapped position back to a
 * screen, so the list order and the position numbers must change together. The last entry opens
 * the options menu, which MenuHelper builds and handles.
 */
package br.com.veltevik.chavinhogroove;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;

public class ChavinhoGrooveActivity extends ListActivity {
	public MediaPlayer mp;
	/**
	 * Entries in display order; the index of each entry is the position that onListItemClick
	 * receives.
	 */
	private ArrayList<Sound> mSounds = null;
	private SoundAdapter mAdapter = null;
	public Collection<MediaPlayer> colecao = new ArrayList<MediaPlayer>();
	public Integer existe;
	/**
	 * Set once in onCreate and read on every click to pick a branch in onListItemClick; it stays
	 * null until onCreate has run.
	 */
	public Boolean app_installed;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// While this screen is in front, the hardware volume keys adjust the music stream rather
		// than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		existe = 0;
		
		ChangeLog cl = new ChangeLog(this);
		// The changelog dialog appears only when ChangeLog reports a first run.
		if (cl.firstRun()) {
			cl.getLogDialog().show();
		}

		mSounds = new ArrayList<Sound>();

		// Creates new Sound objects and adds them to our sounds array
		Sound s = new Sound();
		// Asks the package manager whether the given package is present. The result selects the
		// branch below and is kept for onListItemClick.
		app_installed = appInstalledOrNot("br.com.veltevik.chavinhogroovedonate");
		if(app_installed){
            s.setDescription("Favoritos");
            s.setIconResourceId(R.drawable.star);
    		mSounds.add(s);
    		
    		// A fresh Sound is created for each entry because the list holds references. Reusing s
    		// would make every row show the last description and icon set.
    		s = new Sound();
    		s.setDescription("Chaves");
    		s.setIconResourceId(R.drawable.chaves);
    		mSounds.add(s);
        } else {
        	s.setDescription("Favoritos");
            s.setIconResourceId(R.drawable.star);
    		mSounds.add(s);
    		
    		s = new Sound();
    		s.setDescription("Chaves");
    		s.setIconResourceId(R.drawable.chaves);
    		mSounds.add(s);
        }
		

		s = new Sound();
		s.setDescription("Seu Madruga");
		s.setIconResourceId(R.drawable.madruga);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Quico");
		s.setIconResourceId(R.drawable.quico);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Dona Florinda");
		s.setIconResourceId(R.drawable.florinda);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Chiquinha");
		s.setIconResourceId(R.drawable.chiquinha);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Professor Girafales");
		s.setIconResourceId(R.drawable.girafales);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Bruxa do 71");
		s.setIconResourceId(R.drawable.bruxa);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Senhor Barriga");
		s.setIconResourceId(R.drawable.barriga);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Godinez");
		s.setIconResourceId(R.drawable.godinez);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Jaiminho");
		s.setIconResourceId(R.drawable.jaiminho);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Nhonho");
		s.setIconResourceId(R.drawable.nhonho);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("P\u00f3pis");
		s.setIconResourceId(R.drawable.popis);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Sr. Furtado");
		s.setIconResourceId(R.drawable.furtado);
		mSounds.add(s);
		
		s = new Sound();
		s.setDescription("Chapolin");
		s.setIconResourceId(R.drawable.chapolin);
		mSounds.add(s);
		
		s = new Sound();
		// Position 15, which opens the outros screen.
		s.setDescription("M\u00fasicas e Outros");
		s.setIconResourceId(R.drawable.icon2);
		mSounds.add(s);


		s = new Sound();
		// Position 16. Clicking it opens the options menu instead of another screen.
		s.setDescription("Visite nossos parceiros !");
		s.setIconResourceId(R.drawable.parceiros);
		mSounds.add(s);
		
		// The adapter binds each Sound to a list_row layout and is attached only after every entry
		// has been added.
		mAdapter = new SoundAdapter(this, R.layout.list_row, mSounds);

		// Long presses on the list view will ask this activity for a context menu.
		registerForContextMenu(findViewById(android.R.id.list));
		setListAdapter(mAdapter);
	}

	@Override
	/**
	 * Opens the screen that belongs to the clicked list item.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		
		
		// Position numbers here follow the insertion order in onCreate. For example, position 5 is
		// the "Chiquinha" entry and starts the chilindrina screen. Adding or reordering entries
		// there needs matching changes in both branches.
		if(app_installed) {
			if (position == 0) {
				Intent chamar = new Intent(this, favoritos.class);
				startActivity(chamar);

			} else if (position == 1) {
				Intent chamar = new Intent(this, chaves.class);
				startActivity(chamar);

			} else if (position == 2) {
				Intent chamar = new Intent(this, madruga.class);
				startActivity(chamar);

			} else if (position == 3) {
				Intent chamar = new Intent(this, quico.class);
				startActivity(chamar);
				
			} else if (position == 4) {
				Intent chamar = new Intent(this, florinda.class);
				startActivity(chamar);
				
			} else if (position == 5) {
				Intent chamar = new Intent(this, chilindrina.class);
				startActivity(chamar);
				
			} else if (position == 6) {
				Intent chamar = new Intent(this, girafales.class);
				startActivity(chamar);
				
			} else if (position == 7) {
				Intent chamar = new Intent(this, bruxa.class);
				startActivity(chamar);
				
			} else if (position == 8) {
				Intent chamar = new Intent(this, barriga.class);
				startActivity(chamar);
				
			} else if (position == 9) {
				Intent chamar = new Intent(this, godinez.class);
				startActivity(chamar);
			}  else if (position == 10) {
				Intent chamar = new Intent(this, jaiminho.class);
				startActivity(chamar);
			}  else if (position == 11) {
				Intent chamar = new Intent(this, nhonho.class);
				startActivity(chamar);
			} else if (position == 12) {
				Intent chamar = new Intent(this, popis.class);
				startActivity(chamar);
			} else if (position == 13) {
				Intent chamar = new Intent(this, furtado.class);
				startActivity(chamar);
			}if (position == 14) {
				Intent chamar = new Intent(this, chapolin.class);
				startActivity(chamar);
			} else if (position == 15) {
				Intent chamar = new Intent(this, outros.class);
				startActivity(chamar);
			} else if (position == 16) {
				// Shows the menu that MenuHelper.build fills, so the partner entry leads to the
				// partner links.
				openOptionsMenu();				
			}
			
		}
		else {
			if (position == 0) {
				Intent chamar = new Intent(this, favoritos.class);
				startActivity(chamar);

			} else if (position == 1) {
				Intent chamar = new Intent(this, chaves.class);
				startActivity(chamar);

			} else if (position == 2) {
				Intent chamar = new Intent(this, madruga.class);
				startActivity(chamar);

			} else if (position == 3) {
				Intent chamar = new Intent(this, quico.class);
				startActivity(chamar);
				
			} else if (position == 4) {
				Intent chamar = new Intent(this, florinda.class);
				startActivity(chamar);
				
			} else if (position == 5) {
				Intent chamar = new Intent(this, chilindrina.class);
				startActivity(chamar);
				
			} else if (position == 6) {
				Intent chamar = new Intent(this, girafales.class);
				startActivity(chamar);
				
			} else if (position == 7) {
				Intent chamar = new Intent(this, bruxa.class);
				startActivity(chamar);
				
			} else if (position == 8) {
				Intent chamar = new Intent(this, barriga.class);
				startActivity(chamar);
				
			} else if (position == 9) {
				Intent chamar = new Intent(this, godinez.class);
				startActivity(chamar);
			}  else if (position == 10) {
				Intent chamar = new Intent(this, jaiminho.class);
				startActivity(chamar);
			}  else if (position == 11) {
				Intent chamar = new Intent(this, nhonho.class);
				startActivity(chamar);
			} else if (position == 12) {
				Intent chamar = new Intent(this, popis.class);
				startActivity(chamar);
			} else if (position == 13) {
				Intent chamar = new Intent(this, furtado.class);
				startActivity(chamar);
			}if (position == 14) {
				Intent chamar = new Intent(this, chapolin.class);
				startActivity(chamar);
			} else if (position == 15) {
				Intent chamar = new Intent(this, outros.class);
				startActivity(chamar);
			} else if (position == 16) {
				openOptionsMenu();
			}
			
		}
	}
	
	/**
	 * Returns true when getPackageInfo finds the package and false when it throws
	 * NameNotFoundException; no other exception is caught.
	 */
	protected boolean appInstalledOrNot(String uri)
	      {
	          PackageManager pm = getPackageManager();
	          boolean app_installed = false;
	          try
	          {
	              pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
	              app_installed = true;
	          }
	          catch (PackageManager.NameNotFoundException e)
	          {
	             app_installed = false;
	          }
	          return app_installed;
	      }
	
	/**
	 * Fills the options menu with MenuHelper's five items; returning true lets the menu be shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuHelper.build(menu);
			return true;
		}

		/**
		 * Notifies the base class first, then returns the helper's result. In the shown code that
		 * result is always true, which marks the selection as handled.
		 */
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			super.onMenuItemSelected(featureId, item);
			return MenuHelper.onMenuItemSelected(featureId, item, this);
		}
	
}
