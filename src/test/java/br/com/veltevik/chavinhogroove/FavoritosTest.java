package br.com.veltevik.chavinhogroove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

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
		assertFalse(screen.getDatabasePath("chavinhogroove").exists());

		favoritos favourites = Host.launch(favoritos.class);
		assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void favouritesAreStoredOnceListedPlayedAndRemoved() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Host.installDonate();
		chaves first = Host.launch(chaves.class);
		Host.longPress(first.getListView(), 0, "Add aos Favoritos");
		assertEquals("Favorito adicionado.", ShadowToast.getTextOfLatestToast());
		quico second = Host.launch(quico.class);
		Host.longPress(second.getListView(), 1, "Add aos Favoritos");
		assertEquals("Favorito adicionado.", ShadowToast.getTextOfLatestToast());
		Host.longPress(first.getListView(), 0, "Add aos Favoritos");
		assertEquals("Este som j\u00e1 est\u00e1 nos favoritos !", ShadowToast.getTextOfLatestToast());

		favoritos favourites = Host.launch(favoritos.class);
		assertEquals(2, favourites.getListView().getCount());
		Sound chaves = (Sound) first.getListView().getItemAtPosition(0);
		Sound quico = (Sound) second.getListView().getItemAtPosition(1);
		assertEquals(chaves.getDescription(), sound(favourites, 0).getDescription());
		assertEquals(chaves.getSoundResourceId(), sound(favourites, 0).getSoundResourceId());
		assertEquals(quico.getSoundResourceId(), sound(favourites, 1).getSoundResourceId());
		shadowOf(favourites.getListView()).performItemClick(1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(favourites.mp).getState());

		Host.longPress(favourites.getListView(), 0, "Remover dos Favoritos");
		assertEquals("Favorito removido.", ShadowToast.getTextOfLatestToast());
		assertTrue(favourites.isFinishing());
		Intent reload = shadowOf(favourites).getNextStartedActivity();
		favoritos reloaded = Robolectric.buildActivity(favoritos.class, reload).setup().get();
		assertEquals(1, reloaded.getListView().getCount());
		assertEquals(quico.getSoundResourceId(), sound(reloaded, 0).getSoundResourceId());
	}

	private static Sound sound(favoritos screen, int row) {
		return (Sound) screen.getListView().getItemAtPosition(row);
	}
}
