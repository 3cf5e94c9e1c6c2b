/*
 * Follows one path through the catalogue: from the author screen's album list into an album, then
 * into a song. Each step clicks a row with MainActivityTest.clickRow and checks the returned
 * intent's target class and extras. The next activity is built from that same intent, so a wrong
 * extra shows up as a wrong title on the next screen.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith (RobolectricTestRunner.class)
public class AlbumActivityTest
{
	@Test
	public void albumFromTheAlbumsTabListsItsSongsAndOpensOne ()
	{
		// Built only for its side effect of installing the catalogues the author screen reads.
		Robolectric.buildActivity (MainActivity.class).setup ();
		AuthorActivity author = Robolectric.buildActivity (AuthorActivity.class, SongActivityTest.author ("STEPHEN FOSTER", 0)).setup ().get ();
		ListView albums = (ListView) author.findViewById (R.id.listViewAlbumsOrSongs);
		Intent intent = MainActivityTest.clickRow (author, albums, "Parlour Songs");
		assertEquals (AlbumActivity.class.getName (), intent.getComponent ().getClassName ());

		AlbumActivity album = Robolectric.buildActivity (AlbumActivity.class, intent).setup ().get ();
		assertEquals ("Parlour Songs", album.getSupportActionBar ().getTitle ().toString ());
		ListView songs = (ListView) album.findViewById (R.id.listViewAlbum);
		assertEquals (java.util.Arrays.asList ("Beautiful Dreamer"), MainActivityTest.rows (songs));

		Intent song = MainActivityTest.clickRow (album, songs, "Beautiful Dreamer");
		assertEquals (SongActivity.class.getName (), song.getComponent ().getClassName ());
		assertEquals ("STEPHEN FOSTER", song.getStringExtra ("selected_author"));
		assertEquals (1, song.getIntExtra ("current_db", -1));
		assertEquals ("Beautiful Dreamer", Robolectric.buildActivity (SongActivity.class, song).setup ().get ().getSupportActionBar ().getTitle ().toString ());
	}
}
