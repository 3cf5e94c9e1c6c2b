/*
 * Tests the chord screen, which is opened with current_db and chord_type extras. The tests pass
 * chord_type "0" for the six-player guitar case and "1" for the four-string ukulele case.
 * Sounds.install runs before each test, and Sounds.of and Sounds.playing compare the sample a
 * player holds with an asset. Helpers start the screen and idle the looper, flatten the diagram
 * images from ll_chords, and click or fetch list items by position. The tests cover drawing and
 * sounding a chord, composing its name, the saved ukulele tuning, zoom and diagram size, and
 * releasing every player on destroy.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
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

	static ActivityController<ChordActivity> start (int currentDb, String chordType)
	{
		Intent intent = new Intent (RuntimeEnvironment.getApplication (), ChordActivity.class)
			.putExtra ("current_db", currentDb).putExtra ("chord_type", chordType);
		ActivityController<ChordActivity> controller = Robolectric.buildActivity (ChordActivity.class, intent).setup ();
		// Idles after setup so that work the screen posts while starting is done before the test
		// looks at it.
		ShadowLooper.idleMainLooper ();
		return controller;
	}

	static ChordActivity open (int currentDb, String chordType)
	{
		return start (currentDb, chordType).get ();
	}

	@Test
	public void closingTheScreenReleasesEveryPlayer ()
	{
		ActivityController<ChordActivity> controller = start (1, "0");
		// m holds the screen's players, and the array is copied before destroy so every player can
		// still be checked for END, the state MediaPlayer enters after release.
		MediaPlayer[] players = controller.get ().m.clone ();
		controller.pause ().stop ().destroy ();
		for (MediaPlayer player : players)
			assertEquals (ShadowMediaPlayer.State.END, shadowOf (player).getState ());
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
		// Each list is a ScrollView whose single child holds the items. The item is clicked by
		// position, then the looper is idled so the choice is applied.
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
			// Every string is checked: playing must match whether a sample is expected, so the
			// muted player is also confirmed silent.
			assertEquals (samples [i] != null, activity.m [i].isPlaying ());
			if (samples [i] != null)
				assertEquals (Sounds.of (activity, samples [i]), Sounds.playing (activity.m [i]));
		}

		choose (activity, R.id.sv_chord_type, 4); // maj7: not in the data
		List<ImageView> unknown = diagrams (activity);
		assertEquals (1, unknown.size ());
		unknown.get (0).performClick ();
		// A chord missing from the data still gets one diagram, but clicking it only shows the
		// no-chord toast.
		assertEquals (activity.getString (R.string.chord_no_chord), ShadowToast.getTextOfLatestToast ());
	}

	// Returns one list item as a group, used to read its visibility, its background or its text
	// child.
	static ViewGroup item (ChordActivity activity, int list, int index)
	{
		return (ViewGroup) ((ViewGroup) ((ScrollView) activity.findViewById (list)).getChildAt (0)).getChildAt (index);
	}

	@Test
	public void rootTypeAndBassMakeTheChordName ()
	{
		ChordActivity activity = open (1, "0");
		choose (activity, R.id.sv_chord, 2); // D
		assertEquals ("Chord D", activity.getSupportActionBar ().getTitle ().toString ());
		// The bass equal to the root is hidden.
		assertEquals (View.GONE, item (activity, R.id.sv_chord_bass, 3).getVisibility ());
		choose (activity, R.id.sv_chord_bass, 7); // /F#
		assertEquals ("Chord D/F#", activity.getSupportActionBar ().getTitle ().toString ());
		// A slash chord still yields a single diagram.
		assertEquals (1, diagrams (activity).size ());

		choose (activity, R.id.sv_chord, 4); // E: the bass goes back to none
		choose (activity, R.id.sv_chord_type, 10); // m
		assertEquals ("Chord Em", activity.getSupportActionBar ().getTitle ().toString ());
		assertEquals (View.VISIBLE, item (activity, R.id.sv_chord_bass, 3).getVisibility ());
		// Bass positions run one past root positions (D at 2 hides bass 3, E at 4 hides bass 5),
		// so the hidden entry moves with the root.
		assertEquals (View.GONE, item (activity, R.id.sv_chord_bass, 5).getVisibility ());
	}

	@Test
	public void ukuleleTuningIsSavedAndPlaysItsStrings () throws Exception
	{
		ChordActivity activity = open (1, "1");
		choose (activity, R.id.sv_ukulele, 1); // D G B E
		// Tuning item 1 is stored as ukulele_tuning 2, so the saved value is not the list
		// position.
		assertEquals (2, PreferenceManager.getDefaultSharedPreferences (activity).getInt ("ukulele_tuning", 0));
		// C on D G B E is fingered 2010.
		diagrams (activity).get (0).performClick ();
		ShadowLooper.idleMainLooper ();
		String[] samples = {"ukulele/0_2.ogg", "ukulele/1_0.ogg", "ukulele/2_1.ogg", "ukulele/5_0.ogg"};
		for (int i = 0; i < 4; i++)
		{
			// Each of the four players must hold its own sample and be playing.
			assertEquals (Sounds.of (activity, samples [i]), Sounds.playing (activity.m [i]));
			assertTrue (activity.m [i].isPlaying ());
		}
		// A freshly opened screen marks item 1 with chord_background_type, showing that the saved
		// tuning is read back on start.
		assertEquals (activity.chord_background_type, shadowOf (item (open (1, "1"), R.id.sv_ukulele, 1).getBackground ()).getCreatedFromResId ());
	}

	@Test
	public void zoomChordSizeAndTunerButtons ()
	{
		ChordActivity activity = open (0, "0");
		LinearLayout bar = (LinearLayout) activity.findViewById (R.id.ll_chord_bottom_bar);
		bar.getChildAt (1).performClick ();
		// This screen zooms through font_chord_lists, a different key from the font_lists used by
		// the list screens. One step gives both the stored "15.0" and a text size of 15 on the
		// root list.
		assertEquals ("15.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_chord_lists", ""));
		assertEquals (15f, ((TextView) item (activity, R.id.sv_chord, 0).getChildAt (0)).getTextSize (), 0.01f);
		for (int i = 0; i < 20; i++)
			bar.getChildAt (2).performClick ();
		assertEquals ("1.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_chord_lists", ""));

		// Button 3 enlarges the diagrams and button 4 shrinks them. Widths go 120, then 360 after
		// three steps up, then 180 after one step down, and the setting is kept as a string in
		// detect_chord_size.
		assertEquals (120, diagrams (activity).get (0).getLayoutParams ().width);
		for (int i = 0; i < 3; i++)
			bar.getChildAt (3).performClick ();
		ShadowLooper.idleMainLooper ();
		assertEquals ("5", PreferenceManager.getDefaultSharedPreferences (activity).getString ("detect_chord_size", ""));
		assertEquals (360, diagrams (activity).get (0).getLayoutParams ().width);
		bar.getChildAt (4).performClick ();
		ShadowLooper.idleMainLooper ();
		assertEquals (180, diagrams (activity).get (0).getLayoutParams ().width);

		// Button 0 opens the tuner and forwards this screen's current_db and chord_type unchanged.
		bar.getChildAt (0).performClick ();
		Intent tuner = shadowOf (activity).getNextStartedActivity ();
		assertEquals (TuneActivity.class.getName (), tuner.getComponent ().getClassName ());
		assertEquals (0, tuner.getIntExtra ("current_db", -1));
		assertEquals ("0", tuner.getStringExtra ("chord_type"));
	}
}
