/*
 * Builds MainActivity through its whole start lifecycle and lets pending main-thread work run. It
 * then reads the title, the labels of the grid's created item views and the volume bar, and
 * renders the window's root view into a PNG.
 */
package com.teltanor.sounds.effects;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches MainActivity under Robolectric as Android would, prints what
 * the screen shows and saves a screenshot to target/screen.png. It is no test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs any work still queued on the main looper before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		GridView grid = (GridView) activity.findViewById(R.id.gridview1);
		// Counts created item views, not the adapter's items, so only laid-out buttons are
		// printed.
		for (int i = 0; i < grid.getChildCount(); i++)
			System.out.println("Button: " + ((TextView) grid.getChildAt(i).findViewById(R.id.txt_item)).getText());
		SeekBar volume = (SeekBar) activity.findViewById(R.id.volbar);
		System.out.println("Volume: " + volume.getProgress() + " of " + volume.getMax());

		View screen = activity.getWindow().getDecorView();
		// The root view has to be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screen.png");
	}
}
