/*
 * Builds InfoActivity under Robolectric and checks that its help list has seven rows, each
 * starting with a bold title taken from a string resource. It then sends one touch and expects the
 * screen to finish.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith (RobolectricTestRunner.class)
public class InfoActivityTest
{
	@Test
	public void showsSevenRowsWithBoldTitlesAndClosesOnTap ()
	{
		InfoActivity activity = Robolectric.buildActivity (InfoActivity.class).setup ().get ();
		LinearLayout help = (LinearLayout) activity.findViewById (R.id.ll_help);
		assertEquals (7, help.getChildCount ());
		for (int i = 0; i < 7; i++)
		{
			// Each row is a LinearLayout whose second child holds the text. Row i uses the
			// resource help_main_(i+1)_title, so row 0 uses help_main_1_title.
			TextView row = (TextView) ((LinearLayout) help.getChildAt (i)).getChildAt (1);
			Spanned text = (Spanned) row.getText ();
			String title = activity.getString (activity.getResources ().getIdentifier ("help_main_" + (i + 1) + "_title", "string", activity.getPackageName ()));
			assertTrue (text.toString ().startsWith (title));
			StyleSpan bold = text.getSpans (0, text.length (), StyleSpan.class) [0];
			assertEquals (Typeface.BOLD, bold.getStyle ());
			// The first style span must be bold and must end exactly at the title's length, so
			// only the title is bold and the body after it is not.
			assertEquals (title.length (), text.getSpanEnd (bold));
		}

		long now = SystemClock.uptimeMillis ();
		// A single ACTION_DOWN at (10, 10) is enough to close the screen, with no ACTION_UP before
		// isFinishing is read.
		activity.onTouchEvent (MotionEvent.obtain (now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue (activity.isFinishing ());
	}
}
