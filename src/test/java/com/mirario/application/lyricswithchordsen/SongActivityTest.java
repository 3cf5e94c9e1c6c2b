/*
 * Follows a song from an author's list into SongActivity. A catalogue song must show its title and
 * author in the action bar and one coloured span per bracketed chord. Its favorite item adds the
 * song to the author's favorites tab and removes it again. A user song is created from an author
 * added on MainActivity, through the author's dialog and SongEditActivity, then saved and
 * reopened.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith (RobolectricTestRunner.class)
public class SongActivityTest
{
	// myDb 0 opens a catalogue author and 1 an author from the user list. current_db is always 1
	// here.
	static Intent author (String shortName, int myDb)
	{
		return new Intent (RuntimeEnvironment.getApplication (), AuthorActivity.class)
			.putExtra ("author_short", shortName).putExtra ("current_db", 1).putExtra ("my_db", myDb);
	}

	// Selects every tab whose label equals the string resource, then idles the looper so the list
	// reloads. If no label matches, nothing is selected.
	static void selectTab (AuthorActivity activity, int text)
	{
		TabLayout tabs = (TabLayout) activity.findViewById (R.id.tablayout);
		for (int i = 0; i < tabs.getTabCount (); i++)
			if (tabs.getTabAt (i).getText ().equals (activity.getString (text)))
				tabs.getTabAt (i).select ();
		ShadowLooper.idleMainLooper ();
	}

	@Test
	public void catalogueSongShowsColouredChordsAndTogglesFavorite ()
	{
		// Built only so the catalogue databases exist before the author screen opens.
		Robolectric.buildActivity (MainActivity.class).setup ();
		ActivityController<AuthorActivity> authorController = Robolectric.buildActivity (AuthorActivity.class, author ("TRADITIONAL", 0)).setup ();
		AuthorActivity authorActivity = authorController.get ();
		ListView list = (ListView) authorActivity.findViewById (R.id.listViewAlbumsOrSongs);
		// Robolectric does not launch the started activity, so the returned intent is used to
		// build SongActivity directly.
		Intent intent = MainActivityTest.clickRow (authorActivity, list, "Amazing Grace");

		SongActivity song = Robolectric.buildActivity (SongActivity.class, intent).setup ().get ();
		assertEquals ("Amazing Grace", song.getSupportActionBar ().getTitle ().toString ());
		assertEquals ("Traditional", song.getSupportActionBar ().getSubtitle ().toString ());
		Spanned text = (Spanned) ((TextView) song.findViewById (R.id.song_text)).getText ();
		assertTrue (text.toString ().startsWith ("[G]Amazing [G7]grace"));
		ForegroundColorSpan[] chords = text.getSpans (0, text.length (), ForegroundColorSpan.class);
		// The first coloured span covers the whole "[G]", brackets included, in the colour
		// #e53935.
		assertEquals ("[G]", text.subSequence (text.getSpanStart (chords [0]), text.getSpanEnd (chords [0])).toString ());
		assertEquals (Color.parseColor ("#e53935"), chords [0].getForegroundColor ());
		// Splitting "[G]Amazing [G7]grace…" on "[" keeps the leading empty piece, so the piece
		// count minus one equals the number of chords.
		assertEquals (text.toString ().split ("\\[").length - 1, chords.length);

		assertTrue (shadowOf (song).clickMenuItem (SongActivity.MENU_FAVORITE));
		// Pausing and resuming the author screen makes it reload, so the new favorite appears
		// without building a new activity.
		authorController.pause ().resume ();
		selectTab (authorActivity, R.string.authormain_favorite);
		assertEquals (java.util.Arrays.asList ("Amazing Grace"), MainActivityTest.rows (list));

		// A second click removes the favorite. The favorites tab is still selected and shows
		// nothing after the next resume.
		assertTrue (shadowOf (song).clickMenuItem (SongActivity.MENU_FAVORITE));
		authorController.pause ().resume ();
		assertEquals (0, list.getAdapter ().getCount ());
	}

	@Test
	public void mySongIsAddedEditedAndShown ()
	{
		MainActivity main = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		((TabLayout) main.findViewById (R.id.tablayout)).getTabAt (2).select ();
		MainActivityTest.addAuthor (main, "Me", R.id.authorRadioButton);

		AuthorActivity authorActivity = Robolectric.buildActivity (AuthorActivity.class, author ("ME", 1)).setup ().get ();
		((LinearLayout) ((LinearLayout) authorActivity.findViewById (R.id.ll_author_album_bottom_bar)).getChildAt (0)).getChildAt (0).performClick ();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog ();
		((EditText) dialog.findViewById (R.id.nameEditText)).setText ("Morning song");
		dialog.getButton (DialogInterface.BUTTON_POSITIVE).performClick ();
		ShadowLooper.idleMainLooper ();
		Intent edit = shadowOf (authorActivity).getNextStartedActivity ();
		assertEquals (SongEditActivity.class.getName (), edit.getComponent ().getClassName ());

		SongEditActivity editor = Robolectric.buildActivity (SongEditActivity.class, edit).setup ().get ();
		assertEquals ("Morning song", editor.getSupportActionBar ().getTitle ().toString ());
		((EditText) editor.findViewById (R.id.song_edit_text)).setText ("[C]Good morning, [G]sun");
		assertTrue (shadowOf (editor).clickMenuItem (SongEditActivity.MENU_SAVE));
		assertTrue (editor.isFinishing ());

		// A fresh AuthorActivity is built so its list is read after the save.
		authorActivity = Robolectric.buildActivity (AuthorActivity.class, author ("ME", 1)).setup ().get ();
		ListView list = (ListView) authorActivity.findViewById (R.id.listViewAlbumsOrSongs);
		Intent open = MainActivityTest.clickRow (authorActivity, list, "Morning song");
		assertEquals (1, open.getIntExtra ("my_db", -1));
		SongActivity song = Robolectric.buildActivity (SongActivity.class, open).setup ().get ();
		// The saved text comes back unchanged, brackets included. The subtitle shows the name as
		// typed, "Me", not the upper-cased "ME".
		assertEquals ("[C]Good morning, [G]sun", ((TextView) song.findViewById (R.id.song_text)).getText ().toString ());
		assertEquals ("Me", song.getSupportActionBar ().getSubtitle ().toString ());
		// A user song has no favorite item.
		assertNull (shadowOf (song).getOptionsMenu ().findItem (SongActivity.MENU_FAVORITE));
	}
}
