/*
 * Tests the author screen, opened through SongActivityTest.author with a short name and a database
 * number: the tests pass 0 for catalogue authors such as TRADITIONAL and 1 for authors they add
 * themselves. Before each test the start screen is built so the catalogues exist. Helpers find the
 * list, the bottom bar buttons and the latest dialog, and openDatabases snapshots open SQLite
 * handles. Tests that add authors or songs go through the same dialogs a user would, then rebuild
 * or resume the start screen to see what was stored.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith (RobolectricTestRunner.class)
public class AuthorActivityTest
{
	@Before
	public void catalogues ()
	{
		Robolectric.buildActivity (MainActivity.class).setup ();
	}

	// Builds the screen for the given author and database number and runs it through setup, so it
	// is created, started and resumed.
	static AuthorActivity open (String shortName, int myDb)
	{
		return Robolectric.buildActivity (AuthorActivity.class, SongActivityTest.author (shortName, myDb)).setup ().get ();
	}

	static ListView list (AuthorActivity activity)
	{
		return (ListView) activity.findViewById (R.id.listViewAlbumsOrSongs);
	}

	// Returns a bottom bar child by position. For the user's own authors, positions 0, 1 and 2 act
	// as add-song, edit and delete, and their clickable view is each one's first child. For
	// catalogue authors, positions 1 and 2 are clicked directly as zoom in and out.
	static LinearLayout bottomButton (AuthorActivity activity, int index)
	{
		return (LinearLayout) ((LinearLayout) activity.findViewById (R.id.ll_author_album_bottom_bar)).getChildAt (index);
	}

	static AlertDialog dialog ()
	{
		// Robolectric keeps the most recently shown dialog, and each call reads it afresh, so
		// after a button opens a new dialog this returns the new one.
		return (AlertDialog) ShadowDialog.getLatestDialog ();
	}

	static void press (AlertDialog dialog, int button)
	{
		dialog.getButton (button).performClick ();
		// Idling lets work posted by the click handler finish before the test inspects the result.
		ShadowLooper.idleMainLooper ();
	}

	// Collects the databases open right now, so comparing two snapshots shows which handles a step
	// left open.
	static List<SQLiteDatabase> openDatabases ()
	{
		List<SQLiteDatabase> open = new ArrayList<SQLiteDatabase> ();
		// getActiveDatabases is not public, hence the reflective call, and its list can include
		// closed handles, which the isOpen filter drops.
		for (SQLiteDatabase db : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod (SQLiteDatabase.class, "getActiveDatabases"))
			if (db.isOpen ())
				open.add (db);
		return open;
	}

	@Test
	public void albumsTabListsAlbumsInOrderThenLooseSongsByTitle ()
	{
		// The controller is kept so the test can drive pause and resume on the same activity.
		ActivityController<AuthorActivity> controller = Robolectric.buildActivity (AuthorActivity.class, SongActivityTest.author ("STEPHEN FOSTER", 0)).setup ();
		AuthorActivity activity = controller.get ();
		// A return to the albums tab leaves no database open.
		List<SQLiteDatabase> before = openDatabases ();
		controller.pause ().resume ();
		List<SQLiteDatabase> after = openDatabases ();
		// Only handles opened during pause and resume remain, so an empty list means the reload
		// closed whatever it opened.
		after.removeAll (before);
		assertEquals (Arrays.asList (), after);
		TabLayout tabs = (TabLayout) activity.findViewById (R.id.tablayout);
		// Four tabs for an author with albums, whereas TRADITIONAL below, with none, gets three.
		assertEquals (4, tabs.getTabCount ());
		// Album rows come first in the order the screen keeps them. The loose songs follow
		// alphabetically, so "Hard Times..." comes before "Old Folks...".
		assertEquals (Arrays.asList ("Parlour Songs", "Minstrel Songs", "Jeanie (single)", "Hard Times Come Again No More", "Old Folks at Home"),
			MainActivityTest.rows (list (activity)));
		Intent song = MainActivityTest.clickRow (activity, list (activity), "Old Folks at Home");
		assertEquals (SongActivity.class.getName (), song.getComponent ().getClassName ());
		assertEquals ("Old Folks at Home", Robolectric.buildActivity (SongActivity.class, song).setup ().get ().getSupportActionBar ().getTitle ().toString ());
	}

	@Test
	public void allSongsTabHasALetterIndexAndLinksTabOpensTheLinkedAuthor ()
	{
		AuthorActivity activity = open ("TRADITIONAL", 0);
		// No albums: all songs comes first, and favorites and links follow.
		TabLayout tabs = (TabLayout) activity.findViewById (R.id.tablayout);
		assertEquals (3, tabs.getTabCount ());
		ListView songs = list (activity);
		assertEquals ("Amazing Grace", MainActivityTest.rows (songs).get (0));
		// The letter index is a second list whose items are maps, and BOOKKEY_ABC holds the letter
		// of each row.
		ListView index = (ListView) activity.findViewById (R.id.listViewAllSongsABC);
		int letter = -1;
		for (int i = 0; i < index.getAdapter ().getCount (); i++)
			if ("C".equals (((Map<?, ?>) index.getAdapter ().getItem (i)).get (AuthorActivity.BOOKKEY_ABC)))
				letter = i;
		// letter keeps the last row whose letter is C, or -1 if there is none. Clicking it should
		// scroll the song list so that Clementine is the first visible row.
		index.performItemClick (null, letter, letter);
		ShadowLooper.idleMainLooper ();
		assertEquals (MainActivityTest.rows (songs).indexOf ("Clementine"), songs.getFirstVisiblePosition ());

		SongActivityTest.selectTab (activity, R.string.authormain_links);
		assertEquals (Arrays.asList ("Fisk Jubilee Singers"), MainActivityTest.rows (songs));
		Intent linked = MainActivityTest.clickRow (activity, songs, "Fisk Jubilee Singers");
		assertEquals (AuthorActivity.class.getName (), linked.getComponent ().getClassName ());
		assertEquals ("FISK JUBILEE SINGERS", linked.getStringExtra ("author_short"));
	}

	@Test
	public void authorPriorityChoosesTheFirstTab ()
	{
		// author_priority is a string preference. "1" makes the screen open on tab position 1,
		// whose rows read "title — album".
		PreferenceManager.getDefaultSharedPreferences (RuntimeEnvironment.getApplication ()).edit ().putString ("author_priority", "1").commit ();
		AuthorActivity activity = open ("STEPHEN FOSTER", 0);
		assertEquals (1, ((TabLayout) activity.findViewById (R.id.tablayout)).getSelectedTabPosition ());
		assertEquals ("Beautiful Dreamer \u2014 Parlour Songs", MainActivityTest.rows (list (activity)).get (0));
	}

	@Test
	public void whiteAndBlackListsExcludeEachOtherAndTheStartScreenFollows ()
	{
		ActivityController<MainActivity> main = Robolectric.buildActivity (MainActivity.class).setup ();
		AuthorActivity activity = open ("TRADITIONAL", 0);
		Menu menu = shadowOf (activity).getOptionsMenu ();
		// The icon resource ids are read from the activity, so the checks compare against the same
		// ids it assigns to the menu items.
		int white_s = activity.icon_white_s, black_s = activity.icon_black_s, black_w = activity.icon_black_w;

		// Each toggle is checked twice: on the menu icon, and on the author's row at adapter
		// position 2 once the start screen reloads.
		activity.onOptionsItemSelected (menu.findItem (AuthorActivity.MENU_WHITE));
		assertEquals (white_s, shadowOf (menu.findItem (AuthorActivity.MENU_WHITE).getIcon ()).getCreatedFromResId ());
		// Pausing and resuming the start screen makes its list reflect the change before the row's
		// image is read.
		main.pause ().resume ();
		ListView authors = (ListView) main.get ().findViewById (R.id.listViewAuthors);
		assertEquals (main.get ().icon_author_favorite, ((Map<?, ?>) authors.getAdapter ().getItem (2)).get (MainActivity.IMGKEY));

		// Blocking switches the white item back as well, so the author is never in both lists at
		// once.
		activity.onOptionsItemSelected (menu.findItem (AuthorActivity.MENU_BLACK));
		assertEquals (black_s, shadowOf (menu.findItem (AuthorActivity.MENU_BLACK).getIcon ()).getCreatedFromResId ());
		assertEquals (activity.icon_white_w, shadowOf (menu.findItem (AuthorActivity.MENU_WHITE).getIcon ()).getCreatedFromResId ());
		main.pause ().resume ();
		assertEquals (main.get ().icon_author_blocked, ((Map<?, ?>) authors.getAdapter ().getItem (2)).get (MainActivity.IMGKEY));

		// A second black toggle removes the block, and the row falls back to the plain author
		// icon.
		activity.onOptionsItemSelected (menu.findItem (AuthorActivity.MENU_BLACK));
		assertEquals (black_w, shadowOf (menu.findItem (AuthorActivity.MENU_BLACK).getIcon ()).getCreatedFromResId ());
		main.pause ().resume ();
		assertEquals (main.get ().icon_author, ((Map<?, ?>) authors.getAdapter ().getItem (2)).get (MainActivity.IMGKEY));
	}

	@Test
	public void zoomIsSavedAndStopsAtOne ()
	{
		AuthorActivity activity = open ("TRADITIONAL", 0);
		bottomButton (activity, 1).performClick ();
		assertEquals ("15.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_lists", ""));
		// Twenty zoom-out steps are more than enough to reach the floor of 1.0 from 15.0.
		for (int i = 0; i < 20; i++)
			bottomButton (activity, 2).performClick ();
		assertEquals ("1.0", PreferenceManager.getDefaultSharedPreferences (activity).getString ("font_lists", ""));
	}

	// Adds an author on the start screen's third tab with the author radio button checked. The
	// short name then used to open it is the name in upper case, for example "Me" becomes "ME".
	static void addAuthor (String name)
	{
		MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) main.findViewById (R.id.tablayout)).getTabAt (2).select ();
		MainActivityTest.addAuthor (main, name, R.id.authorRadioButton);
	}

	// Opens the add-song dialog from the first bottom button, types the title and confirms.
	static void addSong (AuthorActivity activity, String title)
	{
		bottomButton (activity, 0).getChildAt (0).performClick ();
		((EditText) dialog ().findViewById (R.id.nameEditText)).setText (title);
		press (dialog (), DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void myAuthorAddsSongsButNotAnUntitledOne ()
	{
		addAuthor ("Me");
		ActivityController<AuthorActivity> controller = Robolectric.buildActivity (AuthorActivity.class, SongActivityTest.author ("ME", 1)).setup ();
		AuthorActivity activity = controller.get ();
		// An empty title must not start the editor, while a titled one starts SongEditActivity.
		// Each getNextStartedActivity call consumes the queued intent, so each null refers only to
		// its own attempt.
		addSong (activity, "");
		assertNull (shadowOf (activity).getNextStartedActivity ());
		addSong (activity, "Song one");
		assertEquals (SongEditActivity.class.getName (), shadowOf (activity).getNextStartedActivity ().getComponent ().getClassName ());
		addSong (activity, "");
		assertNull (shadowOf (activity).getNextStartedActivity ());
		// Pause and resume reloads the list, which must then hold only the one titled song.
		controller.pause ().resume ();
		assertEquals (Arrays.asList ("Song one"), MainActivityTest.rows (list (activity)));
	}

	@Test
	public void myAuthorIsRenamedWithANewType ()
	{
		addAuthor ("Me");
		AuthorActivity activity = open ("ME", 1);
		// The edit dialog opens with the author's current type checked. Changing both the name and
		// the type updates the toolbar title at once.
		bottomButton (activity, 1).getChildAt (0).performClick ();
		AlertDialog edit = dialog ();
		assertTrue (((RadioButton) edit.findViewById (R.id.authorRadioButton)).isChecked ());
		((EditText) edit.findViewById (R.id.nameEditText)).setText ("The Mes");
		((RadioButton) edit.findViewById (R.id.bandRadioButton)).setChecked (true);
		press (edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals ("The Mes", activity.getSupportActionBar ().getTitle ().toString ());

		MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) main.findViewById (R.id.tablayout)).getTabAt (2).select ();
		ListView authors = (ListView) main.findViewById (R.id.listViewAuthors);
		assertEquals (Arrays.asList ("The Mes"), MainActivityTest.rows (authors));
		// The band type shows as icon_author_many, and the short name follows the new name, so
		// "The Mes" becomes "THE MES".
		assertEquals (main.icon_author_many, ((Map<?, ?>) authors.getAdapter ().getItem (0)).get (MainActivity.IMGKEY));
		assertEquals ("THE MES", MainActivityTest.clickRow (main, authors, "The Mes").getStringExtra ("author_short"));
	}

	@Test
	public void deletingAnAuthorAsksOnceOrTwiceWithSongs ()
	{
		addAuthor ("Empty");
		AuthorActivity empty = open ("EMPTY", 1);
		// With no songs, one confirmation deletes the author and finishes the screen. With songs,
		// the first confirmation only opens a second dialog, and only the second finishes the
		// screen.
		bottomButton (empty, 2).getChildAt (0).performClick ();
		press (dialog (), DialogInterface.BUTTON_POSITIVE);
		assertTrue (empty.isFinishing ());

		addAuthor ("Full");
		AuthorActivity full = open ("FULL", 1);
		addSong (full, "A song");
		bottomButton (full, 2).getChildAt (0).performClick ();
		AlertDialog first = dialog ();
		press (first, DialogInterface.BUTTON_POSITIVE);
		assertFalse (full.isFinishing ());
		AlertDialog second = dialog ();
		// A different dialog object proves a second confirmation was shown, rather than the first
		// one staying up.
		assertTrue (second != first);
		press (second, DialogInterface.BUTTON_POSITIVE);
		assertTrue (full.isFinishing ());

		MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) main.findViewById (R.id.tablayout)).getTabAt (2).select ();
		// Both added authors are gone, leaving the user's list empty.
		assertEquals (0, ((ListView) main.findViewById (R.id.listViewAuthors)).getAdapter ().getCount ());
	}

	@Test
	public void drawerGoesHomeAndToTheToolsAndUpGoesBack ()
	{
		AuthorActivity activity = open ("TRADITIONAL", 0);
		NavigationView nav = (NavigationView) activity.findViewById (R.id.nav_view);
		// Home is started with FLAG_ACTIVITY_CLEAR_TOP, so activities stacked above an existing
		// start screen are cleared instead of a new one being added.
		nav.getMenu ().performIdentifierAction (R.id.nav_home, 0);
		Intent home = shadowOf (activity).getNextStartedActivity ();
		assertEquals (MainActivity.class.getName (), home.getComponent ().getClassName ());
		assertTrue ((home.getFlags () & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The ukulele tuner item passes chord_type "1" and current_db 1, even though this author
		// was opened with database 0.
		nav.getMenu ().performIdentifierAction (R.id.nav_tune_uk, 0);
		Intent tuner = shadowOf (activity).getNextStartedActivity ();
		assertEquals (TuneActivity.class.getName (), tuner.getComponent ().getClassName ());
		assertEquals ("1", tuner.getStringExtra ("chord_type"));
		assertEquals (1, tuner.getIntExtra ("current_db", -1));

		Toolbar toolbar = (Toolbar) activity.findViewById (R.id.toolbar);
		// The up arrow is found as the toolbar's ImageButton child. Clicking it goes back, which
		// finishes the screen.
		for (int i = 0; i < toolbar.getChildCount (); i++)
			if (toolbar.getChildAt (i) instanceof ImageButton)
				toolbar.getChildAt (i).performClick ();
		assertTrue (activity.isFinishing ());
	}
}
