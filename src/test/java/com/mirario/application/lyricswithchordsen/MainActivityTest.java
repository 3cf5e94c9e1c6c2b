/*
 * Drives MainActivity under Robolectric through its three tabs, its drawer and its bottom bar. It
 * checks which rows the author list shows and which screen and extras each click starts. The
 * helpers rows, clickRow and addAuthor are also used by the other test classes, so changing them
 * changes those tests too. Each test builds a fresh MainActivity, and its start creates the
 * ensongs and mysongs databases that the lists read.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith (RobolectricTestRunner.class)
public class MainActivityTest
{
	// Reads every adapter item as a Map and collects its BOOKKEY value, giving the row texts in
	// adapter order. The list must already have an adapter.
	static List<String> rows (ListView listView)
	{
		List<String> rows = new ArrayList<String> ();
		for (int i = 0; i < listView.getAdapter ().getCount (); i++)
			rows.add ((String) ((java.util.Map<?, ?>) listView.getAdapter ().getItem (i)).get (MainActivity.BOOKKEY));
		return rows;
	}

	// indexOf picks the first row with that text, and its position is passed as both position and
	// id. Idling the looper lets work posted by the click run before the next started intent is
	// taken. That intent is null if nothing was started.
	static Intent clickRow (android.app.Activity activity, ListView listView, String text)
	{
		int position = rows (listView).indexOf (text);
		assertTrue (text + " is listed", position >= 0);
		listView.performItemClick (listView.getAdapter ().getView (position, null, listView), position, position);
		ShadowLooper.idleMainLooper ();
		return shadowOf (activity).getNextStartedActivity ();
	}

	@Test
	public void firstStartInstallsTheCataloguesAndListsTheEnglishAuthors ()
	{
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		assertTrue (activity.getDatabasePath ("ensongs").exists ());
		assertTrue (activity.getDatabasePath ("mysongs").exists ());
		ListView list = (ListView) activity.findViewById (R.id.listViewAuthors);
		assertEquals (java.util.Arrays.asList ("Fisk Jubilee Singers", "Stephen Foster", "Traditional"), rows (list));

		// The author's name comes through in upper case as author_short. The first tab sends
		// current_db 1, and my_db 0 marks a catalogue author.
		Intent intent = clickRow (activity, list, "Stephen Foster");
		assertEquals (AuthorActivity.class.getName (), intent.getComponent ().getClassName ());
		assertEquals ("STEPHEN FOSTER", intent.getStringExtra ("author_short"));
		assertEquals (1, intent.getIntExtra ("current_db", -1));
		assertEquals (0, intent.getIntExtra ("my_db", -1));
	}

	@Test
	public void russianTabListsItsAuthorsAndOpensCollections ()
	{
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) activity.findViewById (R.id.tablayout)).getTabAt (1).select ();
		ListView list = (ListView) activity.findViewById (R.id.listViewAuthors);
		assertTrue (rows (list).contains ("Александр Алябьев"));

		// The same kind of click on the Russian tab sends current_db 0 instead of the 1 seen on
		// the English tab.
		Intent author = clickRow (activity, list, "Александр Алябьев");
		assertEquals (AuthorActivity.class.getName (), author.getComponent ().getClassName ());
		assertEquals (0, author.getIntExtra ("current_db", -1));

		// Old film is a collection rather than an author, so it opens AlbumOtherActivity with its
		// upper-cased name and parent FILMS.
		Intent collection = clickRow (activity, list, "Old film");
		assertEquals (AlbumOtherActivity.class.getName (), collection.getComponent ().getClassName ());
		assertEquals ("OLD FILM", collection.getStringExtra ("selected_author"));
		assertEquals ("FILMS", collection.getStringExtra ("selected_parent"));
	}

	// Clicks the third bottom-bar button, fills the newest dialog with the name and checks the
	// radio button with the given id, then confirms. Idling the looper afterwards lets the list
	// refresh. The third button exists only on the My authors tab.
	static void addAuthor (MainActivity activity, String name, int radio)
	{
		LinearLayout bar = (LinearLayout) activity.findViewById (R.id.ll_main_bottom_bar);
		bar.getChildAt (2).performClick ();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog ();
		((EditText) dialog.findViewById (R.id.nameEditText)).setText (name);
		((RadioButton) dialog.findViewById (radio)).setChecked (true);
		dialog.getButton (DialogInterface.BUTTON_POSITIVE).performClick ();
		ShadowLooper.idleMainLooper ();
	}

	@Test
	public void myAuthorsTabAddsAnAuthorAndOpensIt ()
	{
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) activity.findViewById (R.id.tablayout)).getTabAt (2).select ();
		ListView list = (ListView) activity.findViewById (R.id.listViewAuthors);
		// On a fresh start the My authors list is empty.
		assertEquals (0, list.getAdapter ().getCount ());
		// Search and help are there on every tab; add author only here.
		assertEquals (3, ((LinearLayout) activity.findViewById (R.id.ll_main_bottom_bar)).getChildCount ());

		// An empty name adds no row.
		addAuthor (activity, "", R.id.authorRadioButton);
		assertEquals (0, list.getAdapter ().getCount ());

		addAuthor (activity, "My Band", R.id.bandRadioButton);
		assertEquals (java.util.Arrays.asList ("My Band"), rows (list));
		Intent intent = clickRow (activity, list, "My Band");
		assertEquals ("MY BAND", intent.getStringExtra ("author_short"));
		// A user author opens with my_db 1, where catalogue authors use 0.
		assertEquals (1, intent.getIntExtra ("my_db", -1));

		// The new author is stored in the user database, and choosing the band radio button stores
		// users = 2 for it.
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase (
			activity.getDatabasePath ("user").getPath (), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
		android.database.Cursor c = db.rawQuery ("SELECT users FROM user_authors WHERE author_short_name=?", new String[] {"MY BAND"});
		assertTrue (c.moveToFirst ());
		assertEquals (2, c.getInt (0));
		c.close ();
		db.close ();
	}

	@Test
	public void drawerAndBottomBarStartTheirScreensWithTheCatalogue ()
	{
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) activity.findViewById (R.id.tablayout)).getTabAt (1).select ();
		NavigationView nav = (NavigationView) activity.findViewById (R.id.nav_view);
		// While the Russian tab is selected, the drawer's author item is hidden.
		assertFalse (nav.getMenu ().findItem (R.id.nav_author).isVisible ());

		int[] items = {R.id.nav_search, R.id.nav_chord_generator, R.id.nav_chord_generator2, R.id.nav_tune, R.id.nav_tune_uk};
		Class<?>[] screens = {SearchActivity.class, ChordActivity.class, ChordActivity.class, TuneActivity.class, TuneActivity.class};
		// Search sends no chord_type. Each pair of chord items and tune items sends "0" then "1",
		// and every item sends current_db 0 from the Russian tab.
		String[] types = {null, "0", "1", "0", "1"};
		for (int i = 0; i < items.length; i++)
		{
			nav.getMenu ().performIdentifierAction (items [i], 0);
			Intent intent = shadowOf (activity).getNextStartedActivity ();
			assertEquals (screens [i].getName (), intent.getComponent ().getClassName ());
			assertEquals (0, intent.getIntExtra ("current_db", -1));
			assertEquals (types [i], intent.getStringExtra ("chord_type"));
		}
		nav.getMenu ().performIdentifierAction (R.id.nav_settings, 0);
		assertEquals (SettingsActivity.class.getName (), shadowOf (activity).getNextStartedActivity ().getComponent ().getClassName ());

		LinearLayout bar = (LinearLayout) activity.findViewById (R.id.ll_main_bottom_bar);
		// Child 0 starts search with the tab's current_db, and child 1 opens the help screen.
		bar.getChildAt (0).performClick ();
		Intent search = shadowOf (activity).getNextStartedActivity ();
		assertEquals (SearchActivity.class.getName (), search.getComponent ().getClassName ());
		assertEquals (0, search.getIntExtra ("current_db", -1));
		bar.getChildAt (1).performClick ();
		assertEquals (InfoActivity.class.getName (), shadowOf (activity).getNextStartedActivity ().getComponent ().getClassName ());
	}
}
