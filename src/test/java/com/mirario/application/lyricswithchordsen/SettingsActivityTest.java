/*
 * Seeds two preferences before SettingsActivity starts, then checks the summaries. A list
 * preference shows the entry label for its stored value, and a plain one shows the raw value.
 * Calling a preference's change listener directly updates its summary.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith (RobolectricTestRunner.class)
public class SettingsActivityTest
{
	@Test
	@SuppressWarnings ("deprecation")
	public void summariesShowStoredValuesAndFollowChanges ()
	{
		PreferenceManager.getDefaultSharedPreferences (RuntimeEnvironment.getApplication ()).edit ()
			.putString ("author_priority", "1").putString ("font_lists", "17.0").commit ();
		SettingsActivity activity = Robolectric.buildActivity (SettingsActivity.class).setup ().get ();

		// author_priority holds "1", which shows as its entry label "All songs". font_lists shows
		// the raw string "17.0".
		assertEquals ("All songs", activity.findPreference ("author_priority").getSummary ().toString ());
		assertEquals ("17.0", activity.findPreference ("font_lists").getSummary ().toString ());
		// The note system is hidden for this edition.
		assertNull (activity.findPreference ("note_system"));

		ListPreference color = (ListPreference) activity.findPreference ("chords_color");
		// The value #1e88e5 is in the colour list under the label Blue.
		color.getOnPreferenceChangeListener ().onPreferenceChange (color, "#1e88e5");
		assertEquals ("Blue", color.getSummary ().toString ());
		// A value that is not in the list clears the summary.
		color.getOnPreferenceChangeListener ().onPreferenceChange (color, "#123456");
		assertNull (color.getSummary ());

		Preference fontLyrics = activity.findPreference ("font_lyrics");
		// font_lyrics has no entry labels, so the new value appears exactly as given.
		fontLyrics.getOnPreferenceChangeListener ().onPreferenceChange (fontLyrics, "20.0");
		assertEquals ("20.0", fontLyrics.getSummary ().toString ());
	}
}
