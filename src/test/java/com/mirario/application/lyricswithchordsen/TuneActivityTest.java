/*
 * Tests TuneActivity's string buttons, with Robolectric's MediaPlayer set up by Sounds to accept
 * asset samples. Tapping a string loads its sample into the player field m and plays it in a loop.
 * The tap also changes the button's background and the diagram image, and a second tap stops the
 * sound. The sound stops while the screen is stopped and starts again on return. Picking a ukulele
 * tuning rebuilds the row of strings.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith (RobolectricTestRunner.class)
public class TuneActivityTest
{
	// Runs before each test so the asset data sources the activity sets on its player have media
	// info.
	@Before
	public void sounds ()
	{
		Sounds.install ();
	}

	// Idles the looper after setup so posted work runs before views are read. chord_type "0" gives
	// the six guitar strings and "1" the four ukulele strings.
	static ActivityController<TuneActivity> start (String chordType)
	{
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), TuneActivity.class)
			.putExtra ("current_db", 1).putExtra ("chord_type", chordType);
		ActivityController<TuneActivity> controller = Robolectric.buildActivity (TuneActivity.class, intent).setup ();
		ShadowLooper.idleMainLooper ();
		return controller;
	}

	static TuneActivity open (String chordType)
	{
		return start (chordType).get ();
	}

	static List<String> labels (TuneActivity activity)
	{
		// The string buttons are the TextView children of ll_tune, read in order.
		LinearLayout tune = (LinearLayout) activity.findViewById (R.id.ll_tune);
		List<String> labels = new ArrayList<String> ();
		for (int i = 0; i < tune.getChildCount (); i++)
			labels.add (((TextView) tune.getChildAt (i)).getText ().toString ());
		return labels;
	}

	static Drawable diagram (TuneActivity activity)
	{
		return ((ImageView) ((LinearLayout) activity.findViewById (R.id.ll_image)).getChildAt (0)).getDrawable ();
	}

	@Test
	public void guitarStringPlaysItsSampleInALoopAndStopsOnTheSecondTap () throws Exception
	{
		TuneActivity activity = open ("0");
		assertEquals (java.util.Arrays.asList ("E", "A", "D", "G", "B", "E"), labels (activity));
		// Child 2 is the D in E A D G B E, and its sample is guitar/11.ogg.
		TextView string = (TextView) ((LinearLayout) activity.findViewById (R.id.ll_tune)).getChildAt (2);
		Drawable off = string.getBackground ();
		Drawable empty = diagram (activity);

		string.performClick ();
		ShadowLooper.idleMainLooper ();
		assertEquals (Sounds.of (activity, "guitar/11.ogg"), Sounds.playing (activity.m));
		assertTrue (activity.m.isPlaying ());
		assertTrue (activity.m.isLooping ());
		// The backgrounds are compared by constant state, so a change means a different drawable
		// resource, not just a new object.
		assertNotSame (off.getConstantState (), string.getBackground ().getConstantState ());
		// Any new diagram drawable counts as a change, since only identity is compared.
		assertNotSame (empty, diagram (activity));

		string.performClick ();
		ShadowLooper.idleMainLooper ();
		assertFalse (activity.m.isPlaying ());
	}

	@Test
	public void aPlayingStringFallsSilentWhileTheScreenIsAwayAndPlaysOnReturn () throws Exception
	{
		ActivityController<TuneActivity> controller = start ("0");
		TuneActivity activity = controller.get ();
		((LinearLayout) activity.findViewById (R.id.ll_tune)).getChildAt (1).performClick ();
		ShadowLooper.idleMainLooper ();
		assertTrue (activity.m.isPlaying ());

		controller.pause ().stop ();
		// Stopping the screen silences the player.
		assertFalse (activity.m.isPlaying ());
		controller.restart ().resume ();
		ShadowLooper.idleMainLooper ();
		// After restart and resume, the same sample plays again: guitar/6.ogg for child 1, the A
		// string.
		assertEquals (Sounds.of (activity, "guitar/6.ogg"), Sounds.playing (activity.m));
		assertTrue (activity.m.isPlaying ());
	}

	@Test
	public void ukuleleTuningSwitchRebuildsTheStrings () throws Exception
	{
		TuneActivity activity = open ("1");
		assertEquals (java.util.Arrays.asList ("G", "C", "E", "A"), labels (activity));

		ViewGroup tunings = (ViewGroup) ((ScrollView) activity.findViewById (R.id.sv_ukulele)).getChildAt (0);
		// The third tuning in the scroll view changes the strings from G C E A to A D F# B.
		tunings.getChildAt (2).performClick ();
		assertEquals (java.util.Arrays.asList ("A", "D", "F#", "B"), labels (activity));

		((LinearLayout) activity.findViewById (R.id.ll_tune)).getChildAt (2).performClick ();
		ShadowLooper.idleMainLooper ();
		// Child 2 of the new tuning, F#, plays ukulele/6_0.ogg.
		assertEquals (Sounds.of (activity, "ukulele/6_0.ogg"), Sounds.playing (activity.m));
		assertTrue (activity.m.isPlaying ());
	}
}
