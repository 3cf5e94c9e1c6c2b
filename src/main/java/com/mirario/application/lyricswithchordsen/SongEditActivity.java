/*
 * Loads the title and text of one user_songs row by its _id, shows the title in the toolbar and
 * the text in an editable field, and writes the edited text back to the same row when save is
 * chosen. The helper is used twice: onCreate reads and then closes it, and the save handler
 * reopens it for writing and closes it again. For that reason the helper field has to stay set
 * between the two calls.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Edits the text of one of the user's songs, opened with "selected_songid" (a user_songs _id).
 * The toolbar item saves the text into user_songs and closes the screen.
 */
public class SongEditActivity extends AppCompatActivity
{
    /**
     * Menu item id matched in onOptionsItemSelected, where it has to stay distinct from
     * android.R.id.home, which the same switch handles.
     */
    public static final int MENU_SAVE = 1;

    String selected_songid;
    MainActivity.DataBaseHelperUSER myDbHelperUSER;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so that inflated views pick it
        // up, and the same index is passed to the background call below.
        int theme_id = MainActivity.my_Theme_Id(this);
        setTheme(MainActivity.THEMES[theme_id]);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_edit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MainActivity.my_Theme_Background(this, theme_id);

        // The screen must be started with this extra, because its value is the bound argument of
        // both the query here and the later update.
        selected_songid = getIntent().getExtras().getString("selected_songid");

        myDbHelperUSER = new MainActivity.DataBaseHelperUSER(this);
        Cursor song = myDbHelperUSER.getReadableDatabase().query("user_songs", new String[]{"title", "text"},
                "_id=?", new String[]{selected_songid}, null, null, null);
        // The result of moveToFirst is not checked, so the id has to match a row. Column 0 is
        // title and column 1 is text, following the projection order.
        song.moveToFirst();
        getSupportActionBar().setTitle(song.getString(0));
        ((EditText) findViewById(R.id.song_edit_text)).setText(song.getString(1));
        // Cursor and helper are closed as soon as loading is done, and the save handler's
        // getWritableDatabase opens the database again.
        song.close();
        myDbHelperUSER.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, MENU_SAVE, 0, getResources().getString(R.string.song_edit_save))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case MENU_SAVE:
                ContentValues values = new ContentValues();
                values.put("text", ((EditText) findViewById(R.id.song_edit_text)).getText().toString());
                myDbHelperUSER.getWritableDatabase().update("user_songs", values, "_id=?", new String[]{selected_songid});
                myDbHelperUSER.close();
                finish();
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
