/*
 * Asserts nothing and only reports what it sees. In native graphics mode the window's decor view
 * draws real pixels into an ARGB_8888 bitmap the size of the screen. That bitmap is then saved as
 * a PNG at a relative path.
 */
package com.mirario.application.lyricswithchordsen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (see README), not a test of the suite: it starts MainActivity under
 * Robolectric, prints what the screen lists and writes target/main.png.
 */
@RunWith (RobolectricTestRunner.class)
@GraphicsMode (GraphicsMode.Mode.NATIVE)
public class MainLauncher
{
	@Test
	public void start () throws Exception
	{
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		// Idling the looper first lets posted list updates run before the rows are printed and the
		// screen is drawn.
		ShadowLooper.idleMainLooper ();
		System.out.println ("Lyrics with chords: " + MainActivityTest.rows ((ListView) activity.findViewById (R.id.listViewAuthors)));

		View screen = activity.getWindow ().getDecorView ();
		Bitmap bitmap = Bitmap.createBitmap (screen.getWidth (), screen.getHeight (), Bitmap.Config.ARGB_8888);
		screen.draw (new Canvas (bitmap));
		// The path is relative to the working directory, whose target folder must already exist or
		// opening the stream throws.
		try (FileOutputStream out = new FileOutputStream ("target/main.png"))
		{
			// The quality value has no effect for PNG, which is lossless.
			bitmap.compress (Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println ("Screenshot: target/main.png");
	}
}
