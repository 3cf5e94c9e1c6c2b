/*
 * Tests SearchActivity opened with current_db 1 after the catalogues are installed. The first tab
 * filters songs by their words and shows the quoted term as its title, and a bottom-bar button
 * resets it. The other two tabs hide the search field and list songs next to a letter index. The
 * zoom buttons store the list font size as a string preference, which the tests read back.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith (RobolectricTestRunner.class)
public class SearchActivityTest
{
	// Each test needs the catalogue databases, so a MainActivity is started first to create them.
	@Before
	public void catalogues ()
	{
		Robolectric.buildActivity (MainActivity.class).setup ();
	}

	static SearchActivity open ()
	{
		return Robolectric.buildActivity (SearchActivity.class,
			new Intent (RuntimeEnvironment.getApplication (), SearchActivity.class).putExtra ("current_db", 1)).setup ().get ();
	}

	// Types the term and clicks the add button; the tests read the results right after, without
	// idling the looper.
	static void search (SearchActivity activity, String term)
	{
		((EditText) activity.findViewById (R.id.text)).setText (term);
		activity.findViewById (R.id.add).performClick ();
	}

	static ListView songs (SearchActivity activity)
	{
		return (ListView) activity.findViewById (R.id.listViewAllSongs);
	}

	static TabLayout tabs (SearchActivity activity)
	{
		return (TabLayout) activity.findViewById (R.id.tablayout);
	}

	@Test
	public void searchFindsSongsByTheirWordsAndResets ()
	{
		SearchActivity activity = open ();
		search (activity, "");
		assertEquals (0, songs (activity).getAdapter ().getCount ());

		// "carry me" matches one song by its words. Rows read "Author — Title" with an em dash,
		// and the first tab is renamed to the term in quotes.
		search (activity, "carry me");
		assertEquals (Arrays.asList ("Fisk Jubilee Singers \u2014 Swing Low, Sweet Chariot"), MainActivityTest.rows (songs (activity)));
		assertEquals ("\"carry me\"", tabs (activity).getTabAt (0).getText ().toString ());
		Intent song = MainActivityTest.clickRow (activity, songs (activity), "Fisk Jubilee Singers \u2014 Swing Low, Sweet Chariot");
		assertEquals ("FISK JUBILEE SINGERS", song.getStringExtra ("selected_author"));
		assertEquals (1, song.getIntExtra ("current_db", -1));

		// An empty field leaves the last result.
		search (activity, "");
		assertEquals (1, songs (activity).getAdapter ().getCount ());

		search (activity, "no such words");
		assertEquals (Collections.emptyList (), MainActivityTest.rows (songs (activity)));

		((LinearLayout) ((LinearLayout) activity.findViewById (R.id.ll_search_bottom_bar)).getChildAt (0)).getChildAt (0).performClick ();
		assertNull (songs (activity).getAdapter ());
		assertEquals (activity.getString (R.string.common_search), tabs (activity).getTabAt (0).getText ().toString ());
	}

	@Test
	public void latestAndLastUpdateTabsListTheirSongs ()
	{
		SearchActivity activity = open ();
		tabs (activity).getTabAt (1).select ();
		// The second tab hides the search field.
		assertEquals (View.GONE, activity.findViewById (R.id.ll_search).getVisibility ());
		assertEquals (Arrays.asList ("Fisk Jubilee Singers \u2014 Michael, Row the Boat Ashore", "Traditional \u2014 Clementine", "Traditional \u2014 Kumbaya"),
			MainActivityTest.rows (songs (activity)));

		tabs (activity).getTabAt (2).select ();
		assertEquals (Arrays.asList ("Fisk Jubilee Singers \u2014 Go Down, Moses", "Fisk Jubilee Singers \u2014 Swing Low, Sweet Chariot",
			"Traditional \u2014 Drunken Sailor", "Traditional \u2014 The Water Is Wide"), MainActivityTest.rows (songs (activity)));
		// The letter index jumps to the first row of a letter.
		ListView index = (ListView) activity.findViewById (R.id.listViewAllSongsABC);
		// Rows start with F, F, T, T, so index item 1, the second letter T, maps to list position
		// 2, the first T row.
		assertEquals (2, ((java.util.Map<?, ?>) index.getAdapter ().getItem (1)).get (SearchActivity.INDEXKEY));
	}

	@Test
	public void zoomIsSavedAndTheIndexFollowsTheSetting ()
	{
		SearchActivity activity = open ();
		LinearLayout bar = (LinearLayout) activity.findViewById (R.id.ll_search_bottom_bar);
		bar.getChildAt (1).performClick ();
		// One press of the second button stores "15.0", and twenty presses of the third end at
		// "1.0"; the value is kept as a string.
		assertEquals ("15.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_lists", ""));
		for (int i = 0; i < 20; i++)
			bar.getChildAt (2).performClick ();
		assertEquals ("1.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_lists", ""));
		assertEquals (View.VISIBLE, activity.findViewById (R.id.sideIndexAllSongs).getVisibility ());

		PreferenceManager.getDefaultSharedPreferences (activity).edit ().putBoolean ("abc_all_songs", false).commit ();
		// The setting is read when the screen opens, so a fresh activity built after the change
		// hides the side index.
		assertEquals (View.GONE, open ().findViewById (R.id.sideIndexAllSongs).getVisibility ());
	}
}
