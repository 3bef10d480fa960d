/*
 * Checks the favourites feature end to end: adding from sound screens by long-press, listing and
 * playing in the favourites screen, removing, and the error toast when the database cannot be
 * opened. Without the donate package the feature is refused with a toast and no database file is
 * created. Each test mounts external storage first.
 */
package br.com.veltevik.chavinhogroove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {
	private static final String LOCKED = "Para utilizar os favoritos adquira o Chavinho Groove Donate.";

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void withoutTheDonatePackageNothingIsStoredAndTheScreenCloses() {
		chaves screen = Host.launch(chaves.class);
		Host.longPress(screen.getListView(), 0, "Add aos Favoritos");
		assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
		// No database file named chavinhogroove exists, so the refused add wrote nothing.
		assertFalse(screen.getDatabasePath("chavinhogroove").exists());

		favoritos favourites = Host.launch(favoritos.class);
		assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
		// The favourites screen refuses too and finishes itself.
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void favouritesAreStoredOnceListedPlayedAndRemoved() {
		// A 500 ms duration lets the fake player prepare and start, and the ASSERT behaviour turns
		// any call the player's state forbids into a failure.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ASSERT));
		Host.installDonate();
		chaves first = Host.launch(chaves.class);
		Host.longPress(first.getListView(), 0, "Add aos Favoritos");
		assertEquals("Favorito adicionado.", ShadowToast.getTextOfLatestToast());
		quico second = Host.launch(quico.class);
		Host.longPress(second.getListView(), 1, "Add aos Favoritos");
		assertEquals("Favorito adicionado.", ShadowToast.getTextOfLatestToast());
		// Adding chaves row 0 a second time only shows the duplicate toast, which keeps the later
		// count at 2.
		Host.longPress(first.getListView(), 0, "Add aos Favoritos");
		assertEquals("Este som j\u00e1 est\u00e1 nos favoritos !", ShadowToast.getTextOfLatestToast());

		// Built through a controller so the test can pause it later.
		ActivityController<favoritos> screen = Robolectric.buildActivity(favoritos.class).setup();
		favoritos favourites = screen.get();
		assertEquals(2, favourites.getListView().getCount());
		Sound chaves = (Sound) first.getListView().getItemAtPosition(0);
		Sound quico = (Sound) second.getListView().getItemAtPosition(1);
		assertEquals(chaves.getDescription(), sound(favourites, 0).getDescription());
		assertEquals(chaves.getSoundResourceId(), sound(favourites, 0).getSoundResourceId());
		assertEquals(quico.getSoundResourceId(), sound(favourites, 1).getSoundResourceId());
		shadowOf(favourites.getListView()).performItemClick(1);
		// mp is read directly from the screen after the tap, since it holds the player the tap
		// started.
		MediaPlayer player = favourites.mp;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		Host.longPress(favourites.getListView(), 0, "Remover dos Favoritos");
		assertEquals("Favorito removido.", ShadowToast.getTextOfLatestToast());
		// Removing a favourite finishes the screen and starts a fresh one to reload the list.
		assertTrue(favourites.isFinishing());
		screen.pause();
		// Pausing the finishing screen releases its player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		Intent reload = shadowOf(favourites).getNextStartedActivity();
		// The reload intent is launched by hand, and the remaining favourite is quico's row 1.
		favoritos reloaded = Robolectric.buildActivity(favoritos.class, reload).setup().get();
		assertEquals(1, reloaded.getListView().getCount());
		assertEquals(quico.getSoundResourceId(), sound(reloaded, 0).getSoundResourceId());
	}

	@Test
	public void aDatabaseThatCannotBeOpenedShowsItsErrorAlone() {
		Host.installDonate();
		chaves screen = Host.launch(chaves.class);
		Host.longPress(screen.getListView(), 0, "Add aos Favoritos");
		favoritos favourites = Host.launch(favoritos.class);
		File database = favourites.getDatabasePath("chavinhogroove");
		// Swapping the database file for a directory of the same name makes every later open fail.
		assertTrue(database.delete() && database.mkdir());

		// Resetting before each action lets shownToastCount prove the error toast is the only one
		// shown, with no success toast after it.
		ShadowToast.reset();
		Host.longPress(favourites.getListView(), 0, "Remover dos Favoritos");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Erro no banco de dados do aparelho.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Host.longPress(screen.getListView(), 0, "Add aos Favoritos");
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Erro no banco de dados do aparelho.", ShadowToast.getTextOfLatestToast());
	}

	private static Sound sound(favoritos screen, int row) {
		return (Sound) screen.getListView().getItemAtPosition(row);
	}
}
