/*
 * Lists the songs of one album and marks each one that has a row in the catalogue's songs_fav
 * table. onCreate applies the theme, reads the intent extras and wires the row clicks. onResume
 * reopens the catalogue and favorites databases, reads the album's title and album_order, then
 * fills names and myBooks in the same cursor order, so list position i, names[i] and
 * myBooks.get(i) describe one song. A click hands names[position] to SongActivity as a catalogue
 * song (my_db 0).
 */
package com.mirario.application.lyricswithchordsen;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One album of a catalogue author, opened with "selected_author", "selected_songid" (the album's
 * _id) and "current_db": its songs in song_order, each with the song or favorite-song icon. A row
 * opens SongActivity.
 */
public class AlbumActivity extends AppCompatActivity
{
    /**
     * Set in onCreate from the application context and used to build the names of the themed
     * drawables resolved below.
     */
    public static String PACKAGE_NAME;

    public static final String IMGKEY = "iconfromraw";
    public static final String BOOKKEY = "bookname";

    /**
     * Static, so every AlbumActivity instance shares this one list; onResume clears and refills it
     * before handing it to a new SimpleAdapter.
     */
    public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String, Object>>();

    String selected_author;
    String selected_album;
    int current_db; // 0 ===> rus, 1 ===> en

    /**
     * The song _id of each row.
     */
    String[] names;

    /**
     * Drawable ids resolved by name in onCreate; getIdentifier yields 0 when no drawable of that
     * name exists.
     */
    int icon_song;
    int icon_song_favorite;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // setTheme has to run before super.onCreate and setContentView so the inflated views take
        // the theme's attributes.
        int theme_id = MainActivity.my_Theme_Id(this);
        setTheme(MainActivity.THEMES[theme_id]);
        // For theme 0 the prefix is "theme_dark_", so this looks up
        // "<package>:drawable/theme_dark_song".
        icon_song = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + MainActivity.THEME_PREFIXES[theme_id] + "song", null, null);
        icon_song_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + MainActivity.THEME_PREFIXES[theme_id] + "song_favorite", null, null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_noadv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainActivity.my_Theme_Background(this, theme_id);

        Bundle extras = getIntent().getExtras();
        selected_author = extras.getString("selected_author");
        selected_album = extras.getString("selected_songid");
        current_db = extras.getInt("current_db");

        ListView listView = (ListView) findViewById(R.id.listViewAlbum);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                intent.setClass(AlbumActivity.this, SongActivity.class);
                intent.putExtra("selected_author", selected_author);
                // names is filled by onResume, which runs before the list can be tapped, so
                // position indexes the song of the tapped row.
                intent.putExtra("selected_songid", names[position]);
                intent.putExtra("current_db", current_db);
                // 0 makes SongActivity read the song from the catalogue rather than from
                // user_songs.
                intent.putExtra("my_db", 0);
                startActivityForResult(intent, 12);
            }
        });
    }

    /**
     * The list is rebuilt on every return, so a song made a favorite on the song screen shows it.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // current_db 0 opens "mysongs" and any other value "ensongs"; the favorites helper picks
        // its own file from the same value.
        MainActivity.DataBaseHelper myDbHelper = new MainActivity.DataBaseHelper(this, current_db == 0 ? "mysongs" : "ensongs");
        SQLiteDatabase Db = myDbHelper.getReadableDatabase();
        MainActivity.DataBaseHelperFavorite myDbHelperFav = new MainActivity.DataBaseHelperFavorite(this, current_db);
        SQLiteDatabase DbFav = myDbHelperFav.getReadableDatabase();

        // songs.album holds the album's album_order, not its _id.
        Cursor album = Db.query("albums", new String[]{"album_title", "album_order"}, "_id=?", new String[]{selected_album}, null, null, null);
        // Only the first row is read; the album _id is expected to match a single row.
        album.moveToFirst();
        getSupportActionBar().setTitle(album.getString(0));
        String album_order = album.getString(1);
        album.close();

        Cursor songs = Db.query("songs", new String[]{"_id", "title"}, "author_short_name=? AND album=?",
                new String[]{selected_author, album_order}, null, null, "song_order ASC");
        // Sized from the cursor count before iterating, so index i in names matches row i of
        // myBooks.
        names = new String[songs.getCount()];
        myBooks.clear();
        for(int i = 0; songs.moveToNext(); i++)
        {
            names[i] = songs.getString(0);
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put(BOOKKEY, songs.getString(1));
            // One count query per song against songs_fav; any matching row, duplicates included,
            // gives the favorite icon.
            boolean favorite = DatabaseUtils.queryNumEntries(DbFav, "songs_fav", "song_id=?", new String[]{names[i]}) > 0;
            hm.put(IMGKEY, favorite ? icon_song_favorite : icon_song);
            myBooks.add(hm);
        }
        songs.close();
        // Both helpers are closed once the cursors are done; the list keeps only the copied
        // strings and icon ids.
        myDbHelper.close();
        myDbHelperFav.close();

        ListView listView = (ListView) findViewById(R.id.listViewAlbum);
        listView.setAdapter(new SimpleAdapter(this, myBooks, R.layout.my_list_item,
                new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img}));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
