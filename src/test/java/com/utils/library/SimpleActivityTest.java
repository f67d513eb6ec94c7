/*
 * Runs the library's base screen through a subclass that supplies its own layout and turns off the
 * start interstitial. It checks that the banner, the interstitial and volume-key handling follow
 * those options. It also builds a ButtonAdapter from caller-given arrays and reads one button
 * back.
 */
package com.utils.library;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.utils.library.sounds.buttons.Button;
import com.utils.library.sounds.buttons.ButtonAdapter;
import com.utils.library.sounds.interfaces.SoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library's options, on a screen of another app's own. */
@RunWith(RobolectricTestRunner.class)
public class SimpleActivityTest {

	public static class OtherScreen extends SimpleActivity implements SoundInfo {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Both options are set before super.onCreate, so they are already in place while the
			// base screen builds itself.
			setCustomContentView(R.layout.other_screen);
			showIntersticial(false);
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onSoundCompleted() {
		}
	}

	@Test
	public void ownLayoutWithTheBannerAndNoInterstitialAtStart() throws Exception {
		// A screen before it preloaded an interstitial and was closed
		Robolectric.buildActivity(SimpleActivity.class).setup().pause().stop().destroy();

		OtherScreen screen = Robolectric.buildActivity(OtherScreen.class).setup().get();
		assertNull(screen.findViewById(R.id.gridview1));
		assertTrue(((LinearLayout) screen.findViewById(R.id.pnlAds)).getChildAt(0) instanceof AdView);
		// Nothing is ready at start even though an earlier screen loaded an interstitial;
		// prepareIntersticial loads one, which is ready at once here.
		assertFalse(screen.showIntersticialAds());
		screen.prepareIntersticial();
		assertTrue(screen.showIntersticialAds());

		// The volume keys are left to the system
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void buttonsWithAnImageEachAndGivenNames() {
		OtherScreen screen = Robolectric.buildActivity(OtherScreen.class).setup().get();
		// The four arrays are read by the same index, so position 1 takes the second entry of
		// each.
		ButtonAdapter adapter = new ButtonAdapter(screen, new int[] {R.raw.beep, R.raw.low_hum},
				new int[] {R.drawable.azul_pressed, R.drawable.ic_lock_ringer_on},
				new int[] {R.drawable.azul_unpressed, R.drawable.ic_lock_ringer_off}, new String[] {"Bell", "Hum"});
		Button hum = adapter.getButton(1);
		assertEquals(R.raw.low_hum, hum.getSound());
		assertEquals(R.drawable.ic_lock_ringer_on, hum.getImagePress());
		assertEquals(R.drawable.ic_lock_ringer_off, hum.getImageUnpress());
		assertEquals("Hum", hum.getName());
	}
}
