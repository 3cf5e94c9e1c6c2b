/*
 * Shows one song's lyrics with chords coloured, and lets a catalogue song be marked as a favorite.
 * onCreate picks the database from my_db and current_db, loads the title, text and author name in
 * one join, closes the database, and sets the text using the font and colour settings.
 * onCreateOptionsMenu and onOptionsItemSelected each open the favorites database of current_db,
 * read the song's songs_fav state through is_Favorite, and close it again. selected_songid links
 * all three steps.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One song, opened with "selected_author", "selected_songid", "current_db" and "my_db": from the
 * catalogue of current_db (my_db 0) or from user_songs (my_db 1). Chords stand in square brackets
 * in the text and are shown in the chords_color setting. A catalogue song has a toolbar item that
 * adds it to or removes it from songs_fav of the favorites database of current_db.
 */
public class SongActivity extends AppCompatActivity
{
    public static String PACKAGE_NAME;

    /**
     * Item id of the favorite toggle, which is added only for catalogue songs.
     */
    public static final int MENU_FAVORITE = 1;

    String selected_songid;
    int current_db; // 0 ===> rus, 1 ===> en
    int my_db; // 0 ===> catalogue song, 1 ===> my song

    /**
     * The icons of the marked (s) and unmarked (w) favorite state, resolved by name for the
     * current theme.
     */
    int icon_favorite_s;
    int icon_favorite_w;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PACKAGE_NAME = getApplicationContext().getPackageName();

        int theme_id = MainActivity.my_Theme_Id(this);
        setTheme(MainActivity.THEMES[theme_id]);
        icon_favorite_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + MainActivity.THEME_PREFIXES[theme_id] + "favorite_s", null, null);
        icon_favorite_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + MainActivity.THEME_PREFIXES[theme_id] + "favorite_w", null, null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.song);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MainActivity.my_Theme_Background(this, theme_id);

        Bundle extras = getIntent().getExtras();
        selected_songid = extras.getString("selected_songid");
        current_db = extras.getInt("current_db");
        my_db = extras.getInt("my_db");

        // my_db 1 reads the user database; any other value reads the catalogue chosen by
        // current_db.
        SQLiteOpenHelper myDbHelper = my_db == 1 ? new MainActivity.DataBaseHelperUSER(this)
                : new MainActivity.DataBaseHelper(this, current_db == 0 ? "mysongs" : "ensongs");
        // The left join keeps the song when its author row is missing, which leaves author_name
        // null and the subtitle empty.
        Cursor song = myDbHelper.getReadableDatabase().rawQuery(my_db == 1
                ? "SELECT s.title, s.text, a.name FROM user_songs s LEFT JOIN user_authors a ON a._id = s.author_id WHERE s._id=?"
                : "SELECT s.title, s.text, a.name FROM songs s LEFT JOIN authors a ON a.short_name = s.author_short_name WHERE s._id=?",
                new String[]{selected_songid});
        // Only the first row is read; the song id is expected to match a single row.
        song.moveToFirst();
        String title = song.getString(0);
        String text = song.getString(1);
        String author_name = song.getString(2);
        song.close();
        myDbHelper.close();

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(author_name);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        TextView song_text = (TextView) findViewById(R.id.song_text);
        // The size in sp comes from the string setting "font_lyrics" (16 when unset), and the font
        // family from "font_name".
        song_text.setTextSize(Float.parseFloat(prefs.getString("font_lyrics", "16.0")));
        song_text.setTypeface(Typeface.create(prefs.getString("font_name", "sans-serif"), Typeface.NORMAL));
        // A null text is shown as empty; the colour string goes through Color.parseColor, with
        // "#e53935" when unset.
        song_text.setText(my_Chords(text == null ? "" : text, Color.parseColor(prefs.getString("chords_color", "#e53935"))));
    }

    /**
     * Colours every chord, a bracketed name such as "[Am]", in the lyrics.
     */
    static SpannableString my_Chords(String text, int color)
    {
        SpannableString span = new SpannableString(text);
        // A chord runs from "[" to the next "]" on the same line: "[Am]Hi [G]yo" colours
        // characters 0 to 4 and 7 to 10, while "[Am" with no closing bracket stays plain.
        Matcher chord = Pattern.compile("\\[[^\\]\\n]*\\]").matcher(text);
        while(chord.find())
            span.setSpan(new ForegroundColorSpan(color), chord.start(), chord.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Any row with this song id counts, so duplicate rows still read as favorite.
     */
    boolean is_Favorite(SQLiteDatabase DbFav)
    {
        return DatabaseUtils.queryNumEntries(DbFav, "songs_fav", "song_id=?", new String[]{selected_songid}) > 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if(my_db == 0)
        {
            // Opened, read and closed here only to choose the item's starting icon.
            MainActivity.DataBaseHelperFavorite myDbHelperFav = new MainActivity.DataBaseHelperFavorite(this, current_db);
            boolean favorite = is_Favorite(myDbHelperFav.getReadableDatabase());
            myDbHelperFav.close();

            menu.add(0, MENU_FAVORITE, 0, getResources().getString(R.string.authormain_favorite))
                    .setIcon(favorite ? icon_favorite_s : icon_favorite_w)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case MENU_FAVORITE:
                MainActivity.DataBaseHelperFavorite myDbHelperFav = new MainActivity.DataBaseHelperFavorite(this, current_db);
                SQLiteDatabase DbFav = myDbHelperFav.getWritableDatabase();
                // Toggles the state: a favorite song has all its songs_fav rows deleted and shows
                // the w icon, otherwise one row is inserted and the s icon is shown.
                if(is_Favorite(DbFav))
                {
                    DbFav.delete("songs_fav", "song_id=?", new String[]{selected_songid});
                    item.setIcon(icon_favorite_w);
                } else
                {
                    ContentValues values = new ContentValues();
                    values.put("song_id", selected_songid);
                    DbFav.insert("songs_fav", null, values);
                    item.setIcon(icon_favorite_s);
                }
                // Closed after each tap; AlbumActivity picks up the new state in its onResume when
                // the user returns.
                myDbHelperFav.close();
                return true;

            case android.R.id.home:
                // Up behaves as back.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
