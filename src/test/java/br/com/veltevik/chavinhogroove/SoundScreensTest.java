/*
 * Runs every sound screen through playback, the long-press install, share and favourite actions,
 * and a failed copy. Results are checked in the fake media player, external storage, the content
 * resolver, the ringtone settings and the toasts. Copies land under media/audio on external
 * storage, one folder per action, named after the raw resource's file name, and copied() checks
 * them byte for byte. installs() and usesEveryWay() hold the checks that the sound screens and the
 * favourites screen share.
 */
package br.com.veltevik.chavinhogroove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundScreensTest {

	@Test
	public void eachScreenListsItsRowsPlaysTheTappedOneAndStopsOnPauseAndBack() throws Exception {
		// A raw sound is told apart by where it starts inside the packaged resources.
		DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
		// A 500 ms duration lets the fake player prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// A call that the player's state does not allow fails, as it throws on a device.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ASSERT));
		for (Class<?> screen : Host.SOUND_SCREENS) {
			String name = screen.getSimpleName();
			ActivityController<? extends ListActivity> host =
					Robolectric.buildActivity(screen.asSubclass(ListActivity.class)).setup();
			ListActivity activity = host.get();
			// Each screen's layout has a fundo view with a background set.
			assertNotNull(name, activity.findViewById(R.id.fundo).getBackground());
			ListView list = activity.getListView();
			Sound first = (Sound) list.getItemAtPosition(0);
			View row = list.getChildAt(0);
			assertEquals(name, first.getDescription(), ((TextView) row.findViewById(R.id.description)).getText());
			assertEquals(name, first.getIconResourceId(),
					shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

			int last = list.getCount() - 1;
			// Tapping the last row must play that row's own sound, found by comparing data
			// sources.
			shadowOf(list).performItemClick(last);
			MediaPlayer player = (MediaPlayer) screen.getField("mp").get(activity);
			assertEquals(name, ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
			long start = activity.getResources()
					.openRawResourceFd(((Sound) list.getItemAtPosition(last)).getSoundResourceId()).getStartOffset();
			// The expected source is built from the raw resource's start offset the same way the
			// transform above builds it.
			assertEquals(name, DataSource.toDataSource("at " + start), shadowOf(player).getDataSource());
			shadowOf(list).performItemClick(0);
			// Tapping another row releases the player the previous tap started.
			assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(player).getState());
			// The field now holds the new player, which pausing must release.
			player = (MediaPlayer) screen.getField("mp").get(activity);
			host.pause();
			assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(player).getState());

			host.resume();
			shadowOf(list).performItemClick(0);
			player = (MediaPlayer) screen.getField("mp").get(activity);
			// After back, the screen finishes, and the pause that follows still releases the
			// player.
			activity.onBackPressed();
			host.pause();
			assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(player).getState());
			assertTrue(name, activity.isFinishing());
		}
	}

	@Test
	public void longPressInstallsSharesAndAddsTheSoundFromEveryScreen() throws Exception {
		Host.installDonate();
		File media = new File(Environment.getExternalStorageDirectory(), "media");
		for (Class<?> screen : Host.SOUND_SCREENS) {
			ListActivity activity = Host.launch(screen.asSubclass(ListActivity.class));
			// With storage unmounted, the install is refused with a dialog and no media folder is
			// created.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
			Host.longPress(activity.getListView(), 0, "Toque");
			assertEquals("Foi sem querer querendo",
					shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
			assertFalse(media.exists());

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// This is row 1 when the list has two or more rows, otherwise row 0: a one-row list
			// gives min(1, 0) = 0.
			int row = Math.min(1, activity.getListView().getCount() - 1);
			usesEveryWay(activity, row);
			Host.longPress(activity.getListView(), row, "Add aos Favoritos");
			assertEquals("Favorito adicionado.", ShadowToast.getTextOfLatestToast());
			// Reverse order puts children before their folders, so each folder is empty when
			// deleted and each screen starts with no copies.
			Files.walk(media.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		favoritos favourites = Host.launch(favoritos.class);
		// One favourite was added per sound screen, so the count equals the number of sound
		// screens.
		assertEquals(Host.SOUND_SCREENS.length, favourites.getListView().getCount());
		usesEveryWay(favourites, 1);
	}

	@Test
	public void aCopyThatFailsIsNeitherInstalledNorShared() throws Exception {
		Host.installDonate();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storing a favourite gives the favourites screen, which ROW_SCREENS includes, a row 0 to
		// act on.
		Host.longPress(Host.launch(chaves.class).getListView(), 0, "Add aos Favoritos");
		String[][] ways = { { "Toque", "ringtones" }, { "Notifica\u00e7\u00e3o", "notifications" },
				{ "Alarme", "alarms" }, { "Compartilhar", "share" } };
		for (Class<?> screen : Host.ROW_SCREENS) {
			ListActivity activity = Host.launch(screen.asSubclass(ListActivity.class));
			for (String[] way : ways) {
				// The card fills up during the copy: every write fails.
				Path copy = copyOf(activity, 0, way[1]).toPath();
				// The link stands where the copy would be written, so the action writes through it
				// into /dev/full.
				Files.createDirectories(copy.getParent());
				Files.createSymbolicLink(copy, Paths.get("/dev/full"));
				ShadowToast.reset();
				Host.longPress(activity.getListView(), 0, way[0]);
				String what = screen.getSimpleName() + " " + way[0];
				assertEquals(what, "N\u00e3o foi poss\u00edvel salvar o arquivo, pipipipi", ShadowToast.getTextOfLatestToast());
				// NOFOLLOW_LINKS checks the link itself, so the failed copy, link included, must
				// be gone.
				assertFalse(what, Files.exists(copy, LinkOption.NOFOLLOW_LINKS));
			}
			// After all four failures there is no media store insert and no share chooser started.
			assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	private static void usesEveryWay(ListActivity activity, int row) throws Exception {
		installs(activity, row, "Toque", "ringtones", MediaStore.Audio.Media.IS_RINGTONE,
				RingtoneManager.TYPE_RINGTONE, "Toque instalado, e zaz !");
		installs(activity, row, "Notifica\u00e7\u00e3o", "notifications", MediaStore.Audio.Media.IS_NOTIFICATION,
				RingtoneManager.TYPE_NOTIFICATION, "Notifica\u00e7\u00e3o instalada, e zaz !");
		installs(activity, row, "Alarme", "alarms", MediaStore.Audio.Media.IS_ALARM,
				RingtoneManager.TYPE_ALARM, "Alarme instalado, e zaz !");

		// Sharing copies the sound into share and sends it through a chooser wrapping ACTION_SEND.
		Host.longPress(activity.getListView(), row, "Compartilhar");
		File copy = copied(activity, row, "share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream URI must point at the file just copied.
		assertEquals(copy.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	private static void installs(ListActivity activity, int row, String action, String folder, String flag,
			int type, String toast) throws Exception {
		String screen = activity.getClass().getSimpleName() + " " + action;
		// Clearing the default first means the check below can only pass if the action set it.
		RingtoneManager.setActualDefaultRingtoneUri(activity, type, null);
		Host.longPress(activity.getListView(), row, action);
		File copy = copied(activity, row, folder);

		List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
		// The action's own insert is the last one recorded.
		InsertStatement insert = inserts.get(inserts.size() - 1);
		ContentValues values = insert.getContentValues();
		assertEquals(screen, copy.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		// The title is "Chaves: " followed by the file name without its .mp3 suffix.
		assertEquals(screen, "Chaves: " + copy.getName().replace(".mp3", ""),
				values.getAsString(MediaStore.MediaColumns.TITLE));
		for (String each : new String[] { MediaStore.Audio.Media.IS_RINGTONE,
				MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM }) {
			// Only the flag for this action is true, and the other two must be false.
			assertEquals(screen + " " + each, each.equals(flag), values.getAsBoolean(each));
		}
		Uri chosen = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
		// The new default must be a row under the URI the insert went to.
		assertTrue(screen + " " + chosen, chosen.toString().startsWith(insert.getUri() + "/"));
		assertEquals(screen, toast, ShadowToast.getTextOfLatestToast());
	}

	/** Where the row's raw sound is copied to in media/audio/folder. */
	private static File copyOf(ListActivity activity, int row, String folder) {
		int sound = ((Sound) activity.getListView().getItemAtPosition(row)).getSoundResourceId();
		// The raw resource's value string is a path, and its last part is the copy's file name.
		String name = new File(activity.getString(sound)).getName();
		return new File(Environment.getExternalStorageDirectory(), "media/audio/" + folder + "/" + name);
	}

	/** The copy of the row's raw sound in media/audio/folder, checked byte for byte. */
	private static File copied(ListActivity activity, int row, String folder) throws Exception {
		int sound = ((Sound) activity.getListView().getItemAtPosition(row)).getSoundResourceId();
		File copy = copyOf(activity, row, folder);
		String screen = activity.getClass().getSimpleName() + " " + folder;
		assertTrue(screen + " " + copy, copy.exists());
		assertArrayEquals(screen, activity.getResources().openRawResource(sound).readAllBytes(),
				Files.readAllBytes(copy.toPath()));
		return copy;
	}
}
