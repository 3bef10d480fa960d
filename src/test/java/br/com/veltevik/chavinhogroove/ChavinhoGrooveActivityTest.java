/*
 * Drives the main list screen, the change log dialog and the partner options menu through the Host
 * helpers under Robolectric. The main list is checked both without and with the donate package
 * installed. The change log is checked across two screens that share one stored version. The
 * partner picks are checked on every screen reached from the main list.
 */
package br.com.veltevik.chavinhogroove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChavinhoGrooveActivityTest {
	@Test
	public void mainListOpensEachScreenAndItsLastRowTheOptionsMenu() {
		// Both passes run in one test, so the second pass reuses the same package manager with the
		// donate package added, and the list must look and behave the same either way.
		for (boolean donate : new boolean[] { false, true }) {
			if (donate) {
				Host.installDonate();
			}
			ChavinhoGrooveActivity main = Host.launch(ChavinhoGrooveActivity.class);
			ListView list = main.getListView();
			// Sixteen rows open screens (ROW_SCREENS), and the seventeenth, at position 16, is the
			// partners row.
			assertEquals(17, list.getCount());
			TextView first = (TextView) list.getChildAt(0).findViewById(R.id.description);
			assertEquals("Favoritos", first.getText().toString());
			assertEquals(R.drawable.star,
					shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
			assertEquals("Visite nossos parceiros !", ((Sound) list.getItemAtPosition(16)).getDescription());

			for (int row = 0; row < Host.ROW_SCREENS.size(); row++) {
				shadowOf(list).performItemClick(row);
				Intent started = shadowOf(main).getNextStartedActivity();
				assertEquals("row " + row, Host.ROW_SCREENS.get(row).getName(), started.getComponent().getClassName());
				// This second check proves each click starts exactly one activity.
				assertNull(shadowOf(main).getNextStartedActivity());
			}
			shadowOf(list).performItemClick(16);
			// Clicking row 16 opens the options menu rather than a screen, so tapOption picks from
			// the menu window that is already open.
			Host.tapOption("Loja Parceira");
			assertEquals("http://partner-shop.example/", shadowOf(main).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void changeLogShowsOnTheFirstStartOfAVersionOnly() throws Exception {
		// Launching outros first shows the dialog too, so the change log is not tied to the main
		// screen, and leaving the dialog unanswered keeps the version unstored.
		Host.launch(outros.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.reset();

		ChavinhoGrooveActivity main = Host.launch(ChavinhoGrooveActivity.class);
		AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(log.isShowing());
		assertEquals("Novidades", shadowOf(log).getTitle().toString());
		byte[] text = main.getResources().openRawResource(R.raw.changelog).readAllBytes();
		assertEquals(new String(text, StandardCharsets.UTF_8), shadowOf(log).getMessage().toString());
		log.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's listener stores the version, and idling lets the click finish
		// before the next launches.
		ShadowLooper.idleMainLooper();

		ShadowDialog.reset();
		Host.launch(ChavinhoGrooveActivity.class);
		Host.launch(outros.class);
		// With the version stored, neither screen shows a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void partnerMenuOpensEachAddressFromEveryScreen() {
		Host.installDonate();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One stored favourite gives the favourites screen a row 0 to long-press at the end of
		// each pass.
		Host.longPress(Host.launch(chaves.class).getListView(), 0, "Add aos Favoritos");
		String[][] partners = { { "Blog Parceiro", "http://partner-blog.example" },
				{ "F\u00f3rum Parceiro", "http://partner-forum.example" },
				{ "Loja Parceira", "http://partner-shop.example/" },
				{ "Podcast Parceiro", "http://partner-shop.example/blog/?cat=4" },
				{ "Nosso Est\u00fadio", "http://studio.example" } };
		for (Class<?> screen : Host.ROW_SCREENS) {
			ListActivity activity = null;
			for (String[] partner : partners) {
				// The host's legacy menu panel opens once per window, so each pick starts the screen anew.
				activity = Host.launch(screen.asSubclass(ListActivity.class));
				Host.pickOption(activity, partner[0]);
				Intent view = shadowOf(activity).getNextStartedActivity();
				assertEquals(screen.getSimpleName(), Intent.ACTION_VIEW, view.getAction());
				assertEquals(screen.getSimpleName(), partner[1], view.getDataString());
			}
			// The options menu is built once, so its picks must still work after a long-press pick.
			Host.longPress(activity.getListView(), 0, "Toque");
			// Item id 4 is checked against the studio address, the last of the partner entries.
			shadowOf(activity).clickMenuItem(4);
			assertEquals(screen.getSimpleName(), "http://studio.example",
					shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}

}
