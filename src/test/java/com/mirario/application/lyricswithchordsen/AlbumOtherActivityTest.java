/*
 * Opens a collection from the start screen and checks its screen end to end. The checks cover the
 * title, the song list and opening a song, then the bottom bar's search, zoom-in and zoom-out
 * buttons, and finally the drawer. Zoom is read back through the font_lists preference, which is
 * stored as a string.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith (RobolectricTestRunner.class)
public class AlbumOtherActivityTest
{
	@Test
	public void collectionListsItsSongsAndItsBarsWork ()
	{
		MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) main.findViewById (R.id.tablayout)).getTabAt (1).select ();
		Intent intent = MainActivityTest.clickRow (main, (ListView) main.findViewById (R.id.listViewAuthors), "Old cartoon");
		AlbumOtherActivity activity = Robolectric.buildActivity (AlbumOtherActivity.class, intent).setup ().get ();
		assertEquals ("Old cartoon", activity.getSupportActionBar ().getTitle ().toString ());

		ListView songs = (ListView) activity.findViewById (R.id.listViewAlbum);
		assertEquals (Arrays.asList ("Валенки"), MainActivityTest.rows (songs));
		Intent song = MainActivityTest.clickRow (activity, songs, "Валенки");
		assertEquals ("Валенки", Robolectric.buildActivity (SongActivity.class, song).setup ().get ().getSupportActionBar ().getTitle ().toString ());

		LinearLayout bar = (LinearLayout) activity.findViewById (R.id.ll_album_bottom_bar);
		((LinearLayout) bar.getChildAt (0)).getChildAt (0).performClick ();
		Intent search = shadowOf (activity).getNextStartedActivity ();
		assertEquals (SearchActivity.class.getName (), search.getComponent ().getClassName ());
		// The search intent carries current_db 0 from this collection screen.
		assertEquals (0, search.getIntExtra ("current_db", -1));

		bar.getChildAt (1).performClick ();
		// One zoom-in step gives 15.0. Twenty zoom-out steps end at 1.0, so the size is held at 1
		// instead of reaching zero or below.
		assertEquals ("15.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_lists", ""));
		for (int i = 0; i < 20; i++)
			bar.getChildAt (2).performClick ();
		assertEquals ("1.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_lists", ""));

		// The drawer's author item goes back to the list it came from.
		((NavigationView) activity.findViewById (R.id.nav_view)).getMenu ().performIdentifierAction (R.id.nav_author, 0);
		assertTrue (activity.isFinishing ());
	}
}
