/*
 * Launches the manifest's launcher activity with the launch intent the package manager gives. It
 * then prints the screen's title and class, the change log dialog's title and message when it is
 * showing, and each list row's description numbered from 0. It asserts nothing, so it passes
 * whenever the launch succeeds.
 */
package br.com.veltevik.chavinhogroove;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, as the launcher does: the manifest's launcher activity under
 * Robolectric. Prints what the first screen holds. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends ListActivity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(ListActivity.class);
		ListActivity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println(screen.getTitle() + " (" + screen.getClass().getSimpleName() + ")");
		AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
		// getLatestDialog is null when no dialog was created.
		if (log != null && log.isShowing()) {
			System.out.println("[dialog] " + shadowOf(log).getTitle() + ": " + shadowOf(log).getMessage());
		}
		ListView list = screen.getListView();
		for (int row = 0; row < list.getCount(); row++) {
			System.out.println(row + ". " + ((Sound) list.getItemAtPosition(row)).getDescription());
		}
	}
}
