package br.com.veltevik.chavinhogroove;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test helpers that act as a user of the host would: launch, long-press, pick from menus. */
final class Host {
	static final Class<?>[] SOUND_SCREENS = { chaves.class, madruga.class, quico.class, florinda.class,
			chilindrina.class, girafales.class, bruxa.class, barriga.class, godinez.class, jaiminho.class,
			nhonho.class, popis.class, furtado.class, chapolin.class, outros.class };
	/** The screen each of the main list's rows 0 to 15 opens: favourites, then the sound screens. */
	static final List<Class<?>> ROW_SCREENS = new ArrayList<>();
	static {
		ROW_SCREENS.add(favoritos.class);
		ROW_SCREENS.addAll(Arrays.asList(SOUND_SCREENS));
	}

	static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void installDonate() {
		PackageInfo donate = new PackageInfo();
		donate.packageName = "br.com.veltevik.chavinhogroovedonate";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(donate);
	}

	/** Long-presses the row at position (one of the first rows shown) and picks title in its menu. */
	static void longPress(ListView list, int position, String title) {
		assertTrue(list.getChildAt(position).performLongClick());
		ShadowLooper.idleMainLooper();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
				shadowOf(items).performItemClick(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	/** Opens the options menu as the menu key does and taps the item with the given title. */
	static void pickOption(Activity activity, String title) {
		activity.openOptionsMenu();
		tapOption(title);
	}

	/** Taps the item with the given title in the options menu that is open. */
	static void tapOption(String title) {
		ShadowLooper.idleMainLooper();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View item = find(windows.get(windows.size() - 1), title);
		if (item == null) {
			throw new AssertionError("no option " + title + " in " + windows);
		}
		item.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Host() {
	}
}
