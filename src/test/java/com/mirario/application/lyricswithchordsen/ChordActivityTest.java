package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith (RobolectricTestRunner.class)
public class ChordActivityTest
{
	@Before
	public void sounds ()
	{
		Sounds.install ();
		// The catalogues are installed by the start screen.
		Robolectric.buildActivity (MainActivity.class).setup ();
	}

	static ChordActivity open (int currentDb, String chordType)
	{
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), ChordActivity.class)
			.putExtra ("current_db", currentDb).putExtra ("chord_type", chordType);
		ChordActivity activity = Robolectric.buildActivity (ChordActivity.class, intent).setup ().get ();
		ShadowLooper.idleMainLooper ();
		return activity;
	}

	static List<ImageView> diagrams (ChordActivity activity)
	{
		List<ImageView> diagrams = new ArrayList<ImageView> ();
		LinearLayout chords = (LinearLayout) activity.findViewById (R.id.ll_chords);
		for (int row = 0; row < chords.getChildCount (); row++)
			for (int i = 0; i < ((ViewGroup) chords.getChildAt (row)).getChildCount (); i++)
				diagrams.add ((ImageView) ((ViewGroup) chords.getChildAt (row)).getChildAt (i));
		return diagrams;
	}

	static void choose (ChordActivity activity, int list, int index)
	{
		ViewGroup items = (ViewGroup) ((ScrollView) activity.findViewById (list)).getChildAt (0);
		items.getChildAt (index).performClick ();
		ShadowLooper.idleMainLooper ();
	}

	@Test
	public void drawsAKnownChordFromTheDataAndTheUnknownImageOtherwise () throws Exception
	{
		ChordActivity activity = open (1, "0");
		// C major, the first root and type, is in the data: its diagram is drawn and sounds.
		List<ImageView> known = diagrams (activity);
		assertEquals (1, known.size ());
		assertTrue (known.get (0).getDrawable () != null);
		// x32010: the five sounding strings get their samples and start; the muted one stays idle.
		known.get (0).performClick ();
		ShadowLooper.idleMainLooper ();
		String[] samples = {null, "guitar/9.ogg", "guitar/13.ogg", "guitar/16.ogg", "guitar/21.ogg", "guitar/25.ogg"};
		for (int i = 0; i < 6; i++)
		{
			assertEquals (samples [i] != null, activity.m [i].isPlaying ());
			if (samples [i] != null)
				assertEquals (Sounds.of (activity, samples [i]), Sounds.playing (activity.m [i]));
		}

		choose (activity, R.id.sv_chord_type, 4); // maj7: not in the data
		List<ImageView> unknown = diagrams (activity);
		assertEquals (1, unknown.size ());
		unknown.get (0).performClick ();
		assertEquals (activity.getString (R.string.chord_no_chord), ShadowToast.getTextOfLatestToast ());
	}
}
