/*
 * Drives MainActivity under Robolectric and checks what the board visibly does: the toolbar menu,
 * banner, volume bar and icon, sound buttons, interstitials after finished sounds, ringtone
 * choices, share, rate and more-apps links, keys and the lifecycle. The @Before method fixes the
 * length every player reports and the starting music volume before the activity is built. Tests
 * reach the buttons through the grid's adapter and its created child views. MediaProvider takes
 * the MediaStore authority so inserted rows can be read back as files.
 */
package com.teltanor.sounds.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.utils.library.sounds.buttons.Button;
import com.utils.library.sounds.buttons.ButtonAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The jobs of the sound board, on MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so the leaving test can pause, resume, stop and destroy the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GridView grid;
	/**
	 * Music stream volume is set through it before start and read back to check the bar.
	 */
	private AudioManager audio;

	@Before
	public void start() {
		// The host's part: the player knows each sound, half a second long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The volume is set before setup so the bar starts at 4, which the start and leaving tests
		// expect.
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper();
		grid = (GridView) activity.findViewById(R.id.gridview1);
	}

	@Test
	public void startShowsTheSoundBoard() {
		assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
		Menu menu = toolbar().getMenu();
		assertNotNull(menu.findItem(R.id.menu_item_share));
		assertEquals("Rate", menu.findItem(R.id.menu_rateApp).getTitle());
		assertEquals("More apps", menu.findItem(R.id.menu_moreApps).getTitle());

		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.pnlAds);
		assertTrue(ads.getChildAt(0) instanceof AdView);
		View volbar = activity.findViewById(R.id.volbar);
		// Non-zero heights show that the layout pass gave each part of the screen room.
		assertTrue(ads.getHeight() > 0 && volbar.getHeight() > 0 && grid.getHeight() > 0);
		assertEquals(R.drawable.ic_lock_ringer_on, background(R.id.imgVol));
		assertEquals(4, ((SeekBar) volbar).getProgress());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), ((SeekBar) volbar).getMax());

		// Every raw sound but the analytics container, named from its resource
		assertEquals(3, grid.getCount());
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++)
			labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_item)).getText().toString());
		assertEquals(Arrays.asList(" Beep", " Laser Zap", " Low Hum"), labels);
	}

	@Test
	public void tapPlaysAndStopsASound() {
		Button beep = button(0);
		tap(0);
		assertTrue(beep.isPress() && beep.getMediaPlayer().isPlaying());
		assertEquals(R.drawable.azul_pressed, background(beep.getImageView()));
		// A second tap on the same button stops it: the flag clears, the player is released and
		// the unlit image returns.
		tap(0);
		assertFalse(beep.isPress());
		assertNull(beep.getMediaPlayer());
		assertEquals(R.drawable.azul_unpressed, background(beep.getImageView()));

		// A sound that ends by itself unlights its button; the next tap plays it again
		tap(0);
		// Idling a second passes the 500 ms length the media info provider gives every sound, so
		// the player completes and Button.onCompletion runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(beep.isPress());
		assertNull(beep.getMediaPlayer());
		assertEquals(R.drawable.azul_unpressed, background(beep.getImageView()));
		tap(0);
		assertTrue(beep.isPress() && beep.getMediaPlayer().isPlaying());
	}

	/**
	 * Odd rounds let the sound run out and even rounds stop it with a second tap, so the expected
	 * rounds 3, 10 and 17 count both kinds of ending: the third finished sound, then every seventh
	 * after it.
	 */
	@Test
	public void interstitialAfterThe3rd10thAnd17thFinishedSound() {
		List<Integer> shownAfter = new ArrayList<>();
		for (int sound = 1; sound <= 18; sound++) {
			int toasts = ShadowToast.shownToastCount();
			tap(sound % 3);
			if (sound % 2 == 0) {
				tap(sound % 3);
			} else {
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
			// A new toast during the round means the interstitial was shown; InterstitialAd.show
			// puts up an 'Ad' toast and uses the loaded ad up.
			if (ShadowToast.shownToastCount() > toasts) {
				assertEquals("Ad", ShadowToast.getTextOfLatestToast());
				shownAfter.add(sound);
			}
		}
		assertEquals(Arrays.asList(3, 10, 17), shownAfter);
	}

	@Test
	public void longPressSetsTheSoundAsRingtoneOrAlarm() throws Exception {
		// Registers MediaProvider under the authority MediaStore's content URIs use, so the insert
		// made when a ringtone is set lands in its rows.
		Robolectric.buildContentProvider(MediaProvider.class).create("media");

		grid.getChildAt(2).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadowMenu = shadowOf(menu);
		assertEquals(activity.getString(R.string.lbl_notif_msg), shadowMenu.getTitle().toString());
		List<String> entries = new ArrayList<>();
		for (int i = 0; i < shadowMenu.getAdapter().getCount(); i++)
			entries.add(shadowMenu.getAdapter().getItem(i).toString());
		assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.menu_notif)), entries);
		shadowMenu.clickOnItem(0);
		assertEquals(activity.getString(R.string.lbl_notif_success), ShadowToast.getTextOfLatestToast());
		// The default ringtone URI is opened through MediaProvider.openFile, which reads the file
		// path stored in the row, so equal bytes prove the raw sound was copied whole and
		// registered.
		assertArrayEquals(rawBytes(R.raw.low_hum), defaultSound(RingtoneManager.TYPE_RINGTONE));

		grid.getChildAt(0).performLongClick();
		// Entry 2 is the alarm; setting it must leave the ringtone default as it was.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertArrayEquals(rawBytes(R.raw.beep), defaultSound(RingtoneManager.TYPE_ALARM));
		assertArrayEquals(rawBytes(R.raw.low_hum), defaultSound(RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void aSoundThatCannotBeReadSetsNothing() {
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		// Id 0 names no resource, so reading the sound fails before anything is stored.
		ButtonAdapter.contextLongPressSoundId = 0;
		activity.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(activity.getString(R.string.lbl_notif_error), ShadowToast.getTextOfLatestToast());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void volumeBarIconKeysAndOutsideChanges() {
		SeekBar volbar = (SeekBar) activity.findViewById(R.id.volbar);
		// Moving the bar sets the music stream volume to the same step.
		volbar.setProgress(5);
		assertEquals(5, musicVolume());
		assertEquals(R.drawable.ic_lock_ringer_on, background(R.id.imgVol));

		// The icon mutes; the next click goes back to the volume held before muting, here 5.
		activity.findViewById(R.id.imgVol).performClick();
		assertEquals(0, musicVolume());
		assertEquals(0, volbar.getProgress());
		assertEquals(R.drawable.ic_lock_ringer_off, background(R.id.imgVol));
		activity.findViewById(R.id.imgVol).performClick();
		assertEquals(5, musicVolume());
		assertEquals(5, volbar.getProgress());
		assertEquals(R.drawable.ic_lock_ringer_on, background(R.id.imgVol));

		// Each volume key moves the stream and the bar by one step.
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, musicVolume());
		assertEquals(6, volbar.getProgress());
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(5, volbar.getProgress());

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// An outside change is announced on the music stream's volume settings URI;
		// VOLUME_SETTINGS is indexed by stream type, and idling delivers the change to the
		// activity's observer.
		activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.VOLUME_SETTINGS[AudioManager.STREAM_MUSIC]), null);
		ShadowLooper.idleMainLooper();
		assertEquals(9, volbar.getProgress());
	}

	@Test
	public void unmuteWithNoVolumeToGoBackToTakesTheMaximum() {
		// With the volume already at 0, the first click unmutes with nothing stored to return to,
		// and the test expects the stream maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		activity.findViewById(R.id.imgVol).performClick();
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), musicVolume());
	}

	@Test
	public void shareOffersTheAppsMessage() throws Exception {
		ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(toolbar().getMenu().findItem(R.id.menu_item_share));
		assertNotNull(provider);
		// The provider hands its intent to appcompat's chooser model
		Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
		Method get = model.getMethod("get", Context.class, String.class);
		Method getIntent = model.getMethod("getIntent");
		get.setAccessible(true);
		getIntent.setAccessible(true);
		// get returns the model shared for the provider's default history file, and getIntent
		// gives the share intent the activity set on the provider.
		Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
		assertEquals("text/plain", share.getType());
		// Subject and body are format strings filled with the app's name and its store link.
		assertEquals(String.format(activity.getString(R.string.share_subject), activity.getString(R.string.app_name)), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(String.format(activity.getString(R.string.share_body), activity.getString(R.string.url_app)), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePageOfThisApp() {
		shadowOf(activity).clickMenuItem(R.id.menu_rateApp);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(activity.getString(R.string.rate_app_link) + "com.teltanor.sounds.effects", rate.getDataString());
	}

	@Test
	public void moreAppsOpensTheFirstAccountsLink() {
		shadowOf(activity).clickMenuItem(R.id.menu_moreApps);
		assertEquals(activity.getString(R.string.more_apps_c1_link), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuKeyOpensTheMenuAndBackCloses() {
		press(KeyEvent.KEYCODE_MENU);
		// Idling lets any posted work that opens the overflow menu run before it is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(toolbar().isOverflowMenuShowing());
		assertFalse(activity.isFinishing());

		press(KeyEvent.KEYCODE_BACK);
		// The test expects Back to finish the activity while the overflow menu was opened.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingStopsTheSoundsAndDestroysTheBanner() {
		Button beep = button(0);
		tap(0);
		// The host's part: the player fails as a device's does when used in a wrong state
		shadowOf(beep.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		controller.pause();
		assertFalse(beep.isPress());
		assertNull(beep.getMediaPlayer());
		assertEquals(R.drawable.azul_unpressed, background(beep.getImageView()));

		// Back on the screen, a tap plays the sound again
		controller.resume();
		tap(0);
		assertTrue(beep.isPress() && beep.getMediaPlayer().isPlaying());
		controller.pause();

		// AdView.destroy takes the banner out of its parent, so an empty ads panel shows the
		// banner was destroyed.
		controller.stop().destroy();
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.pnlAds)).getChildCount());

		// A later change of the volume no longer reaches the closed screen
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.VOLUME_SETTINGS[AudioManager.STREAM_MUSIC]), null);
		ShadowLooper.idleMainLooper();
		// 4 is the volume set in start; the bar keeps it because the closed screen no longer hears
		// the change.
		assertEquals(4, ((SeekBar) activity.findViewById(R.id.volbar)).getProgress());
	}

	private Toolbar toolbar() {
		return (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
	}

	private Button button(int position) {
		return ((ButtonAdapter) grid.getAdapter()).getButton(position);
	}

	private void tap(int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	/** A key pressed and let go, as the window hands it on. */
	private void press(int keyCode) {
		View window = activity.getWindow().getDecorView();
		// Sent through the root view, the key reaches the activity the way a real key press does,
		// down then up.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private int background(int viewId) {
		return background((ImageView) activity.findViewById(viewId));
	}

	private int background(ImageView view) {
		// The shadow drawable keeps the resource id it was loaded from, so the image can be
		// compared with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private int musicVolume() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private byte[] rawBytes(int soundId) throws Exception {
		return readAll(activity.getResources().openRawResource(soundId));
	}

	private byte[] defaultSound(int type) throws Exception {
		// Reads the current default of that type through the content resolver, which for these
		// URIs goes to MediaProvider.openFile.
		return readAll(activity.getContentResolver().openInputStream(RingtoneManager.getActualDefaultRingtoneUri(activity, type)));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) > 0; )
			out.write(buffer, 0, read);
		in.close();
		return out.toByteArray();
	}

	/** Stands where Android's media provider would: keeps each inserted row and opens its file. */
	public static class MediaProvider extends ContentProvider {

		/**
		 * Row n-1 holds the values of the insert that returned id n.
		 */
		private final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Ids start at 1: the first insert gets /1 appended and is stored at index 0.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public String getType(Uri uri) {
			return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the file named by the row's DATA path read-only, whatever mode is asked for.
			return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		private ContentValues row(Uri uri) {
			// parseId reads the last path segment, so .../audio/media/2 gives 2 and thus row 1.
			return rows.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
