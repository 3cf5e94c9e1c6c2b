/*
 * Shows one author's songs in a tabbed list and lets the user browse, mark and edit them. onCreate
 * picks the theme and icon set, chooses a layout with or without ads by package name, counts
 * albums and links to decide which tabs exist, and sets active_tab. onResume then fills the list
 * for active_tab, and a tab click refills it for that tab. List rows come from the static myBooks
 * and myBooksABC maps, built by my_Procedure (albums, then loose songs), my_Procedure_2 (all or
 * favorite songs of the bundled database) or my_Procedure_3 (songs of a user-created author).
 * Database handles are shared fields opened by MY_OPEN_DB and closed by MY_CLOSE_DB, so each open
 * must be matched by one close around the queries that use them.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own navigation drawer listener and is registered for preference changes in onCreate
 * and unregistered in onDestroy. The change callback at the end of the class has an empty body, so
 * the list font size takes effect only because the code re-reads font_lists from prefs whenever it
 * rebuilds a list.
 */
public class AuthorActivity  extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Set from the application context at the start of onCreate. It is used both to build drawable
     * resource names for getIdentifier and to choose between the two ad layouts and the layout
     * without ads.
     */
    public static String PACKAGE_NAME;

    /**
     * Tabs are added in onCreate and their number varies with the author, so the tab listener
     * identifies a tab by its content description text rather than by its position.
     */
    public TabLayout tabLayout;
    boolean tab_state;

    /**
     * Which list is on screen: "0" albums plus loose songs, "1" all songs, "2" favorite songs, "3"
     * linked authors. onResume switches on this value to rebuild the same view after the user
     * comes back from another screen, and the zoom buttons use it to decide what to resize.
     */
    String active_tab = "0";
    /**
     * Set to "yes" by the Favorites tab and "no" by the All songs tab just before my_Procedure_2
     * runs; that method reads it to decide whether songs without a songs_fav row are dropped.
     */
    String favorite_view = "";

    /**
     * Row text size in sp, read from the font_lists preference. MySimpleAdapter.getView applies it
     * to each row it binds, the side index width is derived from it, and the zoom buttons step it
     * by 1 and write it back to the preference.
     */
    public float listview_fontsize;

    /**
     * First visible row of the main list, saved before leaving for another screen or before a jump
     * through the side index, and restored with setSelection after the list is rebuilt, so the
     * user returns to the same place.
     */
    public int onresume_songalbum_index = 0;
    /**
     * Scroll position of the alphabet side index list, saved and restored the same way as the main
     * list position.
     */
    public int onresume_songalbum_index_abc = 0;

    /**
     * Menu item ids of the two toggles that add or remove the author in authors_white and
     * authors_black. onOptionsItemSelected also reaches these items by position, relying on white
     * being added before black.
     */
    public static final int MENU_WHITE=1;
    public static final int MENU_BLACK=2;

    /**
     * Cursors for the white and black list lookups in the linked authors view; each is closed as
     * soon as its row count has been read.
     */
    Cursor white, black;

    /**
     * Helpers and handles for current_db 0: DbHelper opens the song database read as Db,
     * DbHelperFav the favorites database written through DbFav. MY_OPEN_DB builds new helper
     * objects on every call.
     */
    DataBaseHelperFavorite myDbHelperFav;
    SQLiteDatabase DbFav;
    DataBaseHelper myDbHelper;
    SQLiteDatabase Db;

    /**
     * Helpers used when current_db is 1. They fill the same Db and DbFav fields, so the query code
     * below does not need to know which language database is open.
     */
    DataBaseHelperFavoriteEN myDbHelperFavEN;
    DataBaseHelperEN myDbHelperEN;


    /**
     * Helper and handle for the database of user-created authors and songs, used only when my_db
     * is 1. The handle is opened and closed around each use rather than kept open.
     */
    DataBaseHelperUSER myDbHelperUSER;
    SQLiteDatabase myDbUSER;

    /**
     * Shared cursor fields; the queries below store their cursor here, read what they need and
     * close it before the field is reused.
     */
    Cursor author_sql, authors, albums, songs, links, song, songfav, users;

    /**
     * Short name of the author from the author_short extra, used as the lookup key in the
     * short_name and author_short_name columns. Renaming a user author replaces it with the new
     * upper-cased name so later lookups still find the row.
     */
    String selected_author;
    /**
     * Parallel arrays rebuilt with each list: names[0][i] is the label of row i and names[1][i]
     * the value passed on a click (album _id, song _id or linked author short name). ListView
     * positions index these arrays directly, so they must hold the rows in the same order as
     * myBooks.
     */
    String[][]  names;
    /**
     * numRowsA counts the author's albums, numRowsS the songs in the current list and numRowsL the
     * linked authors. They size names and split row positions into albums and songs.
     */
    int numRowsA, numRowsS, numRowsL;

    int current_db; // 0 ===> rus, 1 ===> en; 2 ===> ...
    int my_db; // 0 ===> other authors, 1 ===> my authors ...

    /**
     * Display name of the author, shown as the toolbar title and inside the edit and delete
     * dialogs; author_short keeps the key used to look it up.
     */
    String author_name;
    String author_short;

    /**
     * Row counts from authors_white and authors_black for the current author; a value above 0
     * means the author is in that list.
     */
    int is_it_white, is_it_black;

    /**
     * From the author_priority preference: 0 opens on the first tab, 1 prefers the All songs tab
     * (see the switch in onCreate). User authors have it reset to 0.
     */
    public int author_priority;

    public boolean resumeHasRun = false;

    /**
     * The options menu saved by onCreateOptionsMenu, so toggling one list can switch the other
     * item's icon as well.
     */
    public Menu menu2;

    NavigationView navigationView;

    /**
     * Keys of a row map in myBooks: IMGKEY holds a drawable id and BOOKKEY the row text.
     * BOOKKEY_ABC and INDEXKEY are the keys of a side index entry: its letter and the main list
     * row it jumps to.
     */
    public static final String IMGKEY = "iconfromraw";
    public static final String BOOKKEY = "bookname";
    public static final String INDEXKEY = "allsongsABCindex";
    public static final String BOOKKEY_ABC = "allsongsABC";

    /**
     * Static, so these row lists are shared by all AuthorActivity instances. Opening a linked
     * author starts another instance that clears and refills them, which is why onResume rebuilds
     * the list when this screen comes back to the front.
     */
    public static HashMap<String, Object> hm = null;
    public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String, Object>>();

    /**
     * One entry per run of consecutive titles with the same first character, in list order, used
     * as the alphabet side index.
     */
    public static HashMap<String, Object> hmABC;
    public static final ArrayList<HashMap<String, Object>> myBooksABC = new ArrayList<HashMap<String, Object>>();

    /**
     * theme_id comes from the theme preference and is expected in 0..6. theme_prefix is prepended
     * to drawable names, and theme_dialog is the style passed to AlertDialog.Builder.
     */
    int theme_id;
    String theme_prefix;
    int theme_dialog = R.style.MyAppTheme;

    /**
     * Drawable ids resolved at runtime in onCreate from theme_prefix plus a fixed suffix, so each
     * theme has its own icon set; getIdentifier returns 0 when no drawable has the built name.
     */
    int icon_add_song;
    int icon_album;
    int icon_album_short;
    int icon_album_under;
    int icon_author;
    int icon_author_blocked;
    int icon_author_favorite;
    int icon_author_many;
    int icon_author_many_blocked;
    int icon_author_many_favorite;
    int icon_author_one;
    int icon_author_one_blocked;
    int icon_author_one_favorite;
    int icon_black_s;
    int icon_black_w;
    int icon_delete_author;
    int icon_edit_author;
    int icon_favorite_s;
    int icon_favorite_w;
    int icon_history;
    int icon_info;
    int icon_search;
    int icon_song;
    int icon_song_favorite;
    int icon_white_s;
    int icon_white_w;
    int icon_zoom_minus;
    int icon_zoom_plus;

    /**
     * Default shared preferences, assigned in onCreate before anything else reads settings; the
     * zoom buttons write font_lists back through it.
     */
    SharedPreferences prefs = null;


    /**
     * Starts the screen for the chosen drawer entry, passing current_db so it works on the same
     * language database. The chord generator and tuner entries send chord_type "0" or "1" to
     * select their variant. The drawer is closed afterwards whatever was chosen, and returning
     * true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int item_id = item.getItemId();

        if(item_id == R.id.nav_home)
        {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP means that if the main screen is already in the task, the
            // activities above it, this one included, are finished and the existing main screen
            // receives the intent instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 10);

        } else if(item_id == R.id.nav_search)
        {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            intent.putExtra("current_db", current_db);
            // Request code 10 is used for the home, search and settings entries, 14 for the chord
            // and tuner screens.
            startActivityForResult(intent, 10);

        } else if(item_id == R.id.nav_chord_generator)
        {
            Intent intent = new Intent();

            intent.setClass(this, ChordActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "0");

            startActivityForResult(intent, 14);

        } else if(item_id == R.id.nav_chord_generator2)
        {
            Intent intent = new Intent();
            intent.setClass(this, ChordActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "1");
            startActivityForResult(intent, 14);

        } else if(item_id == R.id.nav_tune)
        {
            Intent intent = new Intent();

            intent.setClass(this, TuneActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "0");
            startActivityForResult(intent, 14);

        } else if(item_id == R.id.nav_tune_uk)
        {
            Intent intent = new Intent();

            intent.setClass(this, TuneActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "1");
            startActivityForResult(intent, 14);

        } else if(item_id == R.id.nav_settings)
        {
            Intent intent = new Intent();
            intent.setClass(this, SettingsActivity.class);
            startActivityForResult(intent, 10);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing the drawer after starting the activity keeps it closed when the user returns
        // here.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Order matters: preferences are read and setTheme is called before super.onCreate and
     * setContentView, otherwise the layout would be inflated with the manifest theme instead of
     * the chosen one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // The listener registered here is removed again in onDestroy.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Preferences are stored as strings such as "14.0", so they are parsed here; the defaults
        // apply only when the key is missing.
        listview_fontsize = Float.parseFloat(prefs.getString("font_lists", "14.0"));
        author_priority = Integer.parseInt(prefs.getString("author_priority", "0"));

        // trim() removes surrounding spaces from the stored theme value before parsing.
        theme_id = Integer.parseInt(prefs.getString("theme", "0").trim());

        // Each theme sets a style, a drawable name prefix and a dialog style; any id outside 0..6
        // falls back to the dark style and prefix.
        switch(theme_id)
        {
            case 0:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                theme_dialog = R.style.Black_Dialog;
                break;
            case 1:
                setTheme(R.style.Theme_White);
                theme_prefix = "theme_light_";
                theme_dialog = R.style.White_Dialog;
                break;
            case 2:
                setTheme(R.style.Theme_Grunge_Paper);
                theme_prefix = "theme_grungepaper_";
                theme_dialog = R.style.GrungeTheme_Dialog;
                break;
            case 3:
                setTheme(R.style.Theme_Music);
                theme_prefix = "theme_music_";
                theme_dialog = R.style.Music_Dialog;
                break;
            case 4:
                setTheme(R.style.Theme_Rose);
                theme_prefix = "theme_rose_";
                theme_dialog = R.style.Rose_Dialog;
                break;
            case 5:
                setTheme(R.style.Theme_Jeans);
                theme_prefix = "theme_jeans_";
                theme_dialog = R.style.Jeans_Dialog;
                break;
            case 6:
                setTheme(R.style.Theme_Notepad);
                theme_prefix = "theme_notepad_";
                theme_dialog = R.style.Notepad_Dialog;
                break;
            default:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                theme_dialog = R.style.MyAppTheme;
                break;
        }

        // getIdentifier builds a full name such as <package>:drawable/theme_dark_album and returns
        // its id. Resolving all icons once here means the rest of the class only passes int ids
        // and never repeats the lookup.
        icon_album = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "album", null, null);
        icon_album_short = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "album_short", null, null);
        icon_album_under = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "album_under", null, null);
        icon_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author", null, null);
        icon_author_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_favorite", null, null);
        icon_author_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_blocked", null, null);
        icon_author_many = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many", null, null);
        icon_author_many_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_favorite", null, null);
        icon_author_many_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_blocked", null, null);
        icon_author_one = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one", null, null);
        icon_author_one_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_favorite", null, null);
        icon_author_one_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_blocked", null, null);
        icon_black_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "black_s", null, null);
        icon_black_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "black_w", null, null);
        icon_favorite_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_s", null, null);
        icon_favorite_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_w", null, null);
        icon_song = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "song", null, null);
        icon_song_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "song_favorite", null, null);
        icon_white_s = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "white_s", null, null);
        icon_white_w = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "white_w", null, null);
        icon_history = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "history", null, null);
        icon_info = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "info", null, null);
        icon_search = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "search", null, null);
        icon_zoom_plus = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_plus", null, null);
        icon_zoom_minus = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_minus", null, null);

        icon_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author", null, null);
        icon_author_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_favorite", null, null);
        icon_author_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_blocked", null, null);
        icon_edit_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "edit_author", null, null);
        icon_delete_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "delete_author", null, null);
        icon_add_song = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "add_song", null, null);

        // super.onCreate runs only after setTheme above, which is what makes the chosen theme
        // apply to this activity.
        super.onCreate(savedInstanceState);

        // The two package names checked get a layout with an ad view and their own app id from
        // resources; any other package name uses the layout without ads, where none of the ad code
        // runs.
        if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords") ||
                PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen"))
        {
            if(PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
            {
                setContentView(R.layout.author_adv);
                MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
            } else
            {
                setContentView(R.layout.author_adv_en);
                MobileAds.initialize(this, getResources().getString(R.string.admob_app_id_en));
            }

            // The ad view is shown or hidden by the listener below, together with the bottom
            // shadow and the padding under the list.
            final AdView adView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest;
            String deviceId;
            // The testing resource decides which set of test device identifiers is registered on
            // the request; the built request is then loaded into the view.
            if(Integer.parseInt(getResources().getString(R.string.testing)) == 0)
            {
                deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
                adRequest = new AdRequest.Builder().addTestDevice(deviceId).build(); // test phone
            } else
            {
                deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
                String deviceId1 = "C3B8D945F9B93FAE7AE5FD226F179E5B";
                String deviceId2 = "2FDAB66A721FEDAD7C15E637B758B85E";
                String deviceId3 = "9FF57B08AED34ED17B5B01EB8199169E";
                adRequest = new AdRequest.Builder().addTestDevice(deviceId).addTestDevice(deviceId1).addTestDevice(deviceId2).addTestDevice(deviceId3).build(); // test phones
            }

            adView.loadAd(adRequest);
            // Setting the listener right after loadAd is enough, since the load result is
            // delivered later through the listener on the main thread.
            adView.setAdListener(new AdListener() {
                final View  view_shadow_bottom = findViewById(R.id.scroll_shadow_bottom);
                final LinearLayout ll_padding_bottom = (LinearLayout) findViewById(R.id.ll_for_padding);

                // padding_2dp converts 2 dp to pixels with rounding to nearest: at density 2.0 it
                // is 2 * 2.0 + 0.5 = 4.5, cast to 4 px; at density 1.5 it is 3.5, cast to 3 px.
                final float scale = getResources().getDisplayMetrics().density;
                int padding_2dp = (int) (2 * scale + 0.5f);

                @Override
                public void onAdLoaded()
                {
                    // On a loaded ad the ad, the bottom shadow and a 2 dp gap are shown; on
                    // failure all three are removed so the list gets the freed space.
                    adView.setVisibility(View.VISIBLE);
                    view_shadow_bottom.setVisibility(View.VISIBLE);
                    ll_padding_bottom.setPadding(0, 0, 0, padding_2dp);
                }

                @Override
                public void onAdFailedToLoad(int error_code)
                {
                    adView.setVisibility(View.GONE);
                    view_shadow_bottom.setVisibility(View.GONE);
                    ll_padding_bottom.setPadding(0, 0, 0, 0);
                }
            });

            Integer.parseInt(getResources().getString(R.string.testing_ads));

        } else
        {
            setContentView(R.layout.author_noadv);
        }

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu and onOptionsItemSelected
        // below work on it.
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer toggle is kept for drawer state sync only: its indicator is disabled, and the
        // toolbar navigation button then acts as back, matching the up arrow enabled further down.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // This activity handles drawer clicks itself in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        // The author and album drawer entries are hidden on this screen.
        menu.findItem(R.id.nav_author).setVisible(false);
        menu.findItem(R.id.nav_album).setVisible(false);

        toolbar.setTitle(getResources().getString(R.string.app_name));

        // Backgrounds are applied once here; the tab and resume code calls the method again before
        // each list rebuild.
        my_Theme_Changer();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // chevron

        // Without extras there is no author to show, so setup stops here: no tabs are added and no
        // tab listener is attached.
        Bundle extras = getIntent().getExtras();

        if (extras == null)
        {
            return;

        }
        // author_short, current_db and my_db define what this screen shows; getInt returns 0 for a
        // missing key, so a missing current_db or my_db means the Russian database and bundled
        // authors.
        selected_author = extras.getString("author_short");

        current_db = extras.getInt("current_db");

        my_db = extras.getInt("my_db");

        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        // For bundled authors, counting albums and links decides whether the Albums and Links tabs
        // exist; the database pair is closed again before the tabs are added.
        if(my_db == 0) // other authors
        {
            //open
            MY_OPEN_DB();

            albums = Db.query("albums", new String[]{"album_title"},
                    "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");
            numRowsA = albums.getCount();
            albums.close();

            links = Db.query("links", new String[]{"linked_author"},
                    "author=?", new String[]{selected_author}, null, null, null);
            numRowsL = links.getCount();
            links.close();

            MY_CLOSE_DB();

            // Tabs are added in a fixed order: Albums only if the author has albums, then All
            // songs, Favorites, and Links only if linked authors exist. Positions therefore shift:
            // with no albums, All songs is tab 0 and Favorites tab 1.
            if(numRowsA != 0)
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.authormain_albums)).setContentDescription(getResources().getString(R.string.authormain_albums)));

            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.authormain_all_songs)).setContentDescription(getResources().getString(R.string.authormain_all_songs)));
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.authormain_favorite)).setContentDescription(getResources().getString(R.string.authormain_favorite)));

            if(numRowsL != 0)
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.authormain_links)).setContentDescription(getResources().getString(R.string.authormain_links)));

            // These select() calls run before the tab listener is attached below, so they only
            // mark the tab; the list itself is filled by onResume from active_tab. Priority 0 with
            // albums gives tab 0 and "0"; with no albums tab 0 is All songs and active_tab is "1".
            // Priority 1 gives All songs and "1" either way. Any other value keeps the default
            // selection and active_tab "0".
            switch(author_priority)
            {
                case 0:
                    if(numRowsA != 0)
                    {
                        tabLayout.getTabAt(0).select();
                        active_tab = "0";
                    }
                    else
                    {
                        tabLayout.getTabAt(0).select();
                        active_tab = "1";
                    }
                    break;

                case 1:
                    if(numRowsA != 0)
                    {
                        tabLayout.getTabAt(1).select();
                        active_tab = "1";
                    } else
                    {
                        tabLayout.getTabAt(0).select();
                        active_tab = "1";
                    }
                    break;
            }


        } else if(my_db == 1) // my authors
        {
            // User authors have only the All songs tab, so a preference for that tab is folded
            // into 0 and active_tab is set to "1" directly.
            if(author_priority == 1)
                author_priority = 0;

            // Created once here and used by the edit, delete and add buttons of the user bottom
            // bar, which open and close databases through it.
            myDbHelperUSER = new DataBaseHelperUSER(AuthorActivity.this);

            active_tab = "1";

            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.authormain_all_songs)).setContentDescription(getResources().getString(R.string.authormain_all_songs)));
        }

        // Each branch below matches a tab by its text, sets active_tab, reapplies the theme and
        // bottom bar, rebuilds the list and rewires click handlers. The same steps are repeated in
        // onResume for the tab that is active when the screen returns.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {

                if(tab.getContentDescription().equals(getResources().getString(R.string.authormain_albums)))
                {

                    if(my_db == 0) // other authors
                    {
                        active_tab = "0";

                        // my_Bottom_bar is rebuilt on each tab change because its zoom handlers
                        // check active_tab at click time.
                        my_Theme_Changer();
                        my_Bottom_bar();

                        String font_prefs = prefs.getString("font_lists", "14.0");
                        listview_fontsize = Float.parseFloat(font_prefs);

                        // Author and database are read from the launching intent again, so the
                        // list always reflects this instance's extras even if the fields were
                        // changed since.
                        Bundle extras = getIntent().getExtras();

                        if (extras == null)
                        {
                            return;

                        }
                        selected_author = extras.getString("author_short");
                        current_db = extras.getInt("current_db");


                        final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);

                        // my_Procedure opens and closes the databases itself, so no MY_OPEN_DB is
                        // needed around this call.
                        my_Procedure();

                        // getBaseContext() is passed because this code runs inside an anonymous
                        // listener, where this refers to the listener and not the activity.
                        listView.setAdapter(new MySimpleAdapter(getBaseContext(), myBooks, R.layout.my_list_item,
                                new String[] { BOOKKEY, IMGKEY },
                                new int[] { R.id.textView_mylistview, R.id.img }) );
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                // Row positions below numRowsA are albums, the rest are songs
                                // outside any album. Example: 3 albums and 2 loose songs give 5
                                // rows; position 3 is the first song and names[1][3] is its _id.
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                Intent intent = new Intent();
                                if(position < numRowsA)
                                {
                                    intent.setClass(AuthorActivity.this, AlbumActivity.class);
                                    intent.putExtra("selected_author", selected_author);
                                    intent.putExtra("selected_songid", names[1][position]);
                                    intent.putExtra("current_db", current_db);
                                    // Request code 11 for an album screen, 12 for a song screen;
                                    // the same codes are used in onResume.
                                    startActivityForResult(intent, 11);

                                } else
                                {
                                    intent.setClass(AuthorActivity.this, SongActivity.class);
                                    intent.putExtra("selected_author", selected_author);
                                    intent.putExtra("selected_songid", names[1][position]);
                                    intent.putExtra("my_db", my_db);
                                    intent.putExtra("current_db", current_db);

                                    startActivityForResult(intent, 12);
                                }
                            }
                        });

                    }

                    // The albums view has no alphabetical index, so the side column is hidden; the
                    // song tabs make it visible again.
                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    sideIndex.setVisibility(View.GONE);

                }
                if(tab.getContentDescription().equals(getResources().getString(R.string.authormain_all_songs)))
                {
                    // active_tab is set before the my_db check, so user authors are also recorded
                    // as being on the All songs view.
                    active_tab = "1";

                    if(my_db == 0) // other authors
                    {
                        my_Theme_Changer();
                        my_Bottom_bar();

                        String font_prefs = prefs.getString("font_lists", "14.0");

                        Bundle extras = getIntent().getExtras();

                        if (extras == null)
                        {
                            return;
                        }

                        // Must be set before my_Procedure_2, which reads it to decide whether to
                        // keep only favorite songs.
                        favorite_view = "no";

                        //Open
                        MY_OPEN_DB();

                        listview_fontsize = Float.parseFloat(font_prefs);


                        final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
                        final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

                        my_Procedure_2();

                        // Two adapters: the main list shows text and icon from myBooks, the side
                        // list shows only the index letters from myBooksABC.
                        final MySimpleAdapter adapter = new MySimpleAdapter(getBaseContext(), myBooks, R.layout.my_list_item,
                                new String[] { BOOKKEY, IMGKEY },
                                new int[] { R.id.textView_mylistview, R.id.img });

                        final MySimpleAdapter adapterABC = new MySimpleAdapter(getBaseContext(), myBooksABC, R.layout.my_simple_list_item,
                                new String[] { BOOKKEY_ABC },
                                new int[] { R.id.textView_mylistview });


                        // The side index is three times the font size wide, in pixels: at 14 sp
                        // and density 2.0 that is 14 * 2.0 * 3 = 84 px, so it grows with the zoom
                        // level.
                        final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                        LinearLayout.LayoutParams layout = null;
                        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                        layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                        layout.width = (int) (listview_fontsize * metrics.density * 3);
                        sideIndex.setLayoutParams(layout);


                        listView.setAdapter(adapter);
                        listViewABC.setAdapter(adapterABC);

                        // Restores the scroll positions saved before leaving or before the last
                        // index jump; they start at 0 for a new screen.
                        listView.setSelection(onresume_songalbum_index);
                        listViewABC.setSelection(onresume_songalbum_index_abc);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {

                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                Intent intent = new Intent();
                                intent.setClass(AuthorActivity.this, SongActivity.class);
                                intent.putExtra("selected_author", selected_author);
                                intent.putExtra("selected_songid", names[1][position]);
                                intent.putExtra("my_db", my_db);
                                intent.putExtra("current_db", current_db);

                                startActivityForResult(intent, 12);
                            }
                        });

                        // Tapping a letter saves both scroll positions and then jumps the main
                        // list to the row stored under INDEXKEY for that letter.
                        listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
                                // INDEXKEY holds an Integer, so the cast unboxes it to the row
                                // position.
                                listView.setSelection((int) myBooksABC.get(position).get(INDEXKEY));
                            }
                        });

                        MY_CLOSE_DB();
                    } else if(my_db == 1) // my authors
                    {
                        my_Theme_Changer();
                        my_Bottom_bar_2();

                        // User authors live in a separate database; my_Procedure_3 opens it
                        // through the helper and closes it, and the handle opened here is closed
                        // again after the adapters are set.
                        myDbHelperUSER = new DataBaseHelperUSER(getBaseContext());
                        myDbUSER = myDbHelperUSER.getReadableDatabase();

                        final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
                        final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

                        my_Procedure_3();

                        final MySimpleAdapter adapter = new MySimpleAdapter(getBaseContext(), myBooks, R.layout.my_list_item,
                                new String[] { BOOKKEY, IMGKEY },
                                new int[] { R.id.textView_mylistview, R.id.img });

                        final MySimpleAdapter adapterABC = new MySimpleAdapter(getBaseContext(), myBooksABC, R.layout.my_simple_list_item,
                                new String[] { BOOKKEY_ABC },
                                new int[] { R.id.textView_mylistview });


                        final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                        LinearLayout.LayoutParams layout = null;
                        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                        layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                        layout.width = (int) (listview_fontsize * metrics.density * 3);
                        sideIndex.setLayoutParams(layout);


                        listView.setAdapter(adapter);
                        listViewABC.setAdapter(adapterABC);

                        listView.setSelection(onresume_songalbum_index);
                        listViewABC.setSelection(onresume_songalbum_index_abc);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                Intent intent = new Intent();
                                intent.setClass(AuthorActivity.this, SongActivity.class);
                                intent.putExtra("selected_author", selected_author);
                                intent.putExtra("selected_songid", names[1][position]);
                                intent.putExtra("my_db", my_db);
                                intent.putExtra("current_db", current_db);

                                startActivityForResult(intent, 12);
                            }
                        });

                        listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
                                listView.setSelection((int) myBooksABC.get(position).get(INDEXKEY));
                            }
                        });

                        myDbUSER.close();
                        myDbHelperUSER.close();
                    }


                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    sideIndex.setVisibility(View.VISIBLE);
                }

                // The Favorites tab runs the same steps as the bundled All songs branch, differing
                // only in favorite_view "yes", which makes my_Procedure_2 keep only favorite
                // songs.
                if(tab.getContentDescription().equals(getResources().getString(R.string.authormain_favorite)))
                {
                    if(my_db == 0) // other authors
                    {
                        active_tab = "2";

                        my_Theme_Changer();
                        my_Bottom_bar();

                        String font_prefs = prefs.getString("font_lists", "14.0");

                        Bundle extras = getIntent().getExtras();

                        if (extras == null)
                        {
                            return;
                        }

                        // Read by my_Procedure_2 below; it also decides how names is sized there.
                        favorite_view = "yes";

                        // open
                        MY_OPEN_DB();

                        listview_fontsize = Float.parseFloat(font_prefs);

                        final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
                        final ListView listViewABC = (ListView)findViewById(R.id.listViewAllSongsABC);

                        my_Procedure_2();

                        final MySimpleAdapter adapter = new MySimpleAdapter(getBaseContext(), myBooks, R.layout.my_list_item,
                                new String[] { BOOKKEY, IMGKEY },
                                new int[] { R.id.textView_mylistview, R.id.img });

                        final MySimpleAdapter adapterABC = new MySimpleAdapter(getBaseContext(), myBooksABC, R.layout.my_simple_list_item,
                                new String[] { BOOKKEY_ABC },
                                new int[] { R.id.textView_mylistview });


                        final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                        LinearLayout.LayoutParams layout = null;
                        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                        layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                        layout.width = (int) (listview_fontsize * metrics.density * 3);
                        sideIndex.setLayoutParams(layout);


                        listView.setAdapter(adapter);
                        listViewABC.setAdapter(adapterABC);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                Intent intent = new Intent();
                                intent.setClass(AuthorActivity.this, SongActivity.class);
                                intent.putExtra("selected_author", selected_author);
                                intent.putExtra("selected_songid", names[1][position]);
                                intent.putExtra("my_db", my_db);
                                intent.putExtra("current_db", current_db);

                                startActivityForResult(intent, 12);
                            }
                        });

                        listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
                                listView.setSelection((int) myBooksABC.get(position).get(INDEXKEY));
                            }
                        });

                        MY_CLOSE_DB();
                    }

                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    sideIndex.setVisibility(View.VISIBLE);
                }

                // Builds the list of linked authors directly here: for each links row, the
                // author's name and users value are read from authors, and the icon depends on
                // whether the author is in the white list, else the black list, else neither.
                if(tab.getContentDescription().equals(getResources().getString(R.string.authormain_links)))
                {
                    if(my_db == 0) // other authors
                    {
                        active_tab = "3";

                        my_Theme_Changer();
                        my_Bottom_bar();

                        String font_prefs = prefs.getString("font_lists", "14.0");
                        listview_fontsize = Float.parseFloat(font_prefs);

                        Bundle extras = getIntent().getExtras();

                        if (extras == null)
                        {
                            return;

                        }
                        selected_author = extras.getString("author_short");
                        current_db = extras.getInt("current_db");


                        final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);

                        //open
                        MY_OPEN_DB();

                        // The shared row list is cleared first, since the links view replaces
                        // whatever list was shown before.
                        myBooks.clear();


                        // Sized from numRowsL counted in onCreate; the loop below reads exactly
                        // that many rows from the links query.
                        names = new String[2][numRowsL];

                        // Links are sorted by linked short name, so the list order follows short
                        // names rather than display names.
                        links = Db.query("links", null, "author=?", new String[]{selected_author}, null, null, " linked_author ASC");

                        int linked_authorColIndex = links.getColumnIndex("linked_author");

                        links.moveToFirst();

                        for(int i = 0; i <= numRowsL - 1; i++)
                        {
                            String linked_author_name = links.getString(linked_authorColIndex);

                            // Each linked short name is expected to have a row in authors, since
                            // getString needs the cursor on a row.
                            authors = Db.query("authors", null, "short_name=?", new String[]{linked_author_name}, null, null, " name ASC");

                            authors.moveToFirst();

                            int nameColIndex = authors.getColumnIndex("name");
                            int short_nameColIndex = authors.getColumnIndex("short_name");

                            authors.moveToFirst();

                            String author_name = authors.getString(nameColIndex);
                            String author_short_name = authors.getString(short_nameColIndex);

                            names[0][i] = author_name;
                            names[1][i] = author_short_name;

                            authors.close();

                            hm = new HashMap<String, Object>();

                            hm.put(BOOKKEY, names[0][i]);

                            // users decides the icon shape: 1 a single performer, 2 a band, any
                            // other value the generic author icon, matching the 0/1/2 meaning
                            // noted in the user_authors schema.
                            authors = Db.query("authors", null, "short_name=?", new String[]{linked_author_name}, null, null, null);
                            authors.moveToFirst();
                            int usersColIndex = authors.getColumnIndex("users");
                            int users = authors.getInt(usersColIndex);
                            authors.close();

                            is_it_white = 0;
                            white = DbFav.query("authors_white", null, "author_short_name=?", new String[]{linked_author_name}, null, null, null);
                            if(white.getCount() > 0)
                                is_it_white = 1;
                            white.close();

                            is_it_black = 0;
                            black = DbFav.query("authors_black", null, "author_short_name=?", new String[]{linked_author_name}, null, null, null);
                            if(black.getCount() > 0)
                                is_it_black = 1;
                            black.close();

                            // The white list is checked first, so an author present in both tables
                            // shows the favorite icon.
                            if(is_it_white > 0)
                            {
                                switch(users)
                                {
                                    case 1:
                                        hm.put(IMGKEY, icon_author_one_favorite);
                                        break;
                                    case 2:
                                        hm.put(IMGKEY, icon_author_many_favorite);
                                        break;
                                    default:
                                        hm.put(IMGKEY, icon_author_favorite);
                                        break;
                                }
                            } else if(is_it_black > 0)
                            {
                                switch(users)
                                {
                                    case 1:
                                        hm.put(IMGKEY, icon_author_one_blocked);
                                        break;
                                    case 2:
                                        hm.put(IMGKEY, icon_author_many_blocked);
                                        break;
                                    default:
                                        hm.put(IMGKEY, icon_author_blocked);
                                        break;
                                }
                            } else
                            {
                                switch(users)
                                {
                                    case 1:
                                        hm.put(IMGKEY, icon_author_one);
                                        break;
                                    case 2:
                                        hm.put(IMGKEY, icon_author_many);
                                        break;
                                    default:
                                        hm.put(IMGKEY, icon_author);
                                        break;
                                }
                            }

                            myBooks.add(hm);

                            // The cursor is moved only between rows, so after the last row it
                            // stays on that row until closed.
                            if(i < numRowsL - 1)
                                links.moveToNext();
                        }
                        links.close();


                        listView.setAdapter(new MySimpleAdapter(getBaseContext(), myBooks, R.layout.my_list_item,
                                new String[] { BOOKKEY, IMGKEY },
                                new int[] { R.id.textView_mylistview, R.id.img }) );
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id)
                            {
                                onresume_songalbum_index = listView.getFirstVisiblePosition();
                                Intent intent = new Intent();
                                // A linked author opens in a new AuthorActivity with the same
                                // database and my_db; that instance refills the static row lists,
                                // and this one rebuilds them in onResume on return.
                                intent.setClass(AuthorActivity.this, AuthorActivity.class);
                                intent.putExtra("author_short", names[1][position]);
                                intent.putExtra("current_db", current_db);
                                intent.putExtra("my_db", my_db);

                                startActivityForResult(intent, 10);
                            }
                        });

                        MY_CLOSE_DB();
                    }

                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    // The links view has no alphabetical index, so the side column is hidden.
                    sideIndex.setVisibility(View.GONE);

                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });



    }

    /**
     * Runs after onCreate and each time the user comes back, so it rebuilds whichever view
     * active_tab names and refills the shared static row lists a linked-author screen may have
     * replaced. Db and DbFav are opened at the start and closed at the end; branches that call
     * my_Procedure or my_Procedure_3 leave the database handling of those helpers to them.
     */
    @Override
    public void onResume()
    {
        super.onResume();


        resumeHasRun = true;

        if(!resumeHasRun)
        {
            resumeHasRun = true;
            return;
        }

        //open
        MY_OPEN_DB();

        new Handler(Looper.getMainLooper()).removeCallbacksAndMessages(null);

        // The albums view, rebuilt the same way as by the Albums tab handler.
        if(active_tab.equals("0"))
        {

            if (my_db == 0) // other authors
            {
                my_Theme_Changer();
                my_Bottom_bar();

                String font_prefs = prefs.getString("font_lists", "14.0");
                listview_fontsize = Float.parseFloat(font_prefs);

                Bundle extras = getIntent().getExtras();

                if (extras == null)
                {
                    return;

                }
                selected_author = extras.getString("author_short");
                current_db = extras.getInt("current_db");

                final ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);

                // my_Procedure opens and closes the databases itself, so the ones opened above are
                // closed first and opened again for the close at the end.
                MY_CLOSE_DB();
                my_Procedure();
                MY_OPEN_DB();

                listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                    new String[]{BOOKKEY, IMGKEY},
                    new int[]{R.id.textView_mylistview, R.id.img}));

                // Restores the position saved before the last click, so returning from an album or
                // song keeps the list where it was.
                listView.setSelection(onresume_songalbum_index);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        onresume_songalbum_index = listView.getFirstVisiblePosition();

                        Intent intent = new Intent();
                        // Same split as in the tab handler: positions below numRowsA open an
                        // album, the rest open a song.
                        if (position < numRowsA)
                        {
                            intent.setClass(AuthorActivity.this, AlbumActivity.class);
                            intent.putExtra("selected_author", selected_author);
                            intent.putExtra("selected_songid", names[1][position]);
                            intent.putExtra("current_db", current_db);
                            startActivityForResult(intent, 11);
                        } else
                        {
                            intent.setClass(AuthorActivity.this, SongActivity.class);
                            intent.putExtra("selected_author", selected_author);
                            intent.putExtra("selected_songid", names[1][position]);
                            intent.putExtra("my_db", my_db);
                            intent.putExtra("current_db", current_db);

                            startActivityForResult(intent, 12);
                        }
                    }
                });
            }
            LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
            sideIndex.setVisibility(View.GONE);
        }

        // All songs view for either kind of author; the bundled branch uses the databases opened
        // at the top of onResume.
        if(active_tab.equals("1"))
        {

            if (my_db == 0) // other authors
            {
                    my_Theme_Changer();

                    my_Bottom_bar();

                    String font_prefs = prefs.getString("font_lists", "14.0");

                    Bundle extras = getIntent().getExtras();

                    if (extras == null) {
                        return;
                    }

                    // Set before my_Procedure_2 so the full song list is built.
                    favorite_view = "no";

                    listview_fontsize = Float.parseFloat(font_prefs);


                    final ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                    final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

                    my_Procedure_2();

                    final MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                        new String[]{BOOKKEY, IMGKEY},
                        new int[]{R.id.textView_mylistview, R.id.img});

                    final MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item,
                        new String[]{BOOKKEY_ABC},
                        new int[]{R.id.textView_mylistview});


                    final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                    LinearLayout.LayoutParams layout = null;
                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                    layout.width = (int) (listview_fontsize * metrics.density * 3);
                    sideIndex.setLayoutParams(layout);

                    listView.setAdapter(adapter);
                    listViewABC.setAdapter(adapterABC);

                    listView.setSelection(onresume_songalbum_index);
                    listViewABC.setSelection(onresume_songalbum_index_abc);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id)
                        {
                            // Both scroll positions are saved here so the side index keeps its
                            // place too after the song screen closes.
                            onresume_songalbum_index = listView.getFirstVisiblePosition();
                            onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();

                            Intent intent = new Intent();

                            if (position < numRowsS)
                            {
                                intent.setClass(AuthorActivity.this, SongActivity.class);
                                intent.putExtra("selected_author", selected_author);
                                intent.putExtra("selected_songid", names[1][position]);
                                intent.putExtra("my_db", my_db);
                                intent.putExtra("current_db", current_db);

                                startActivityForResult(intent, 12);

                            } else
                            {
                                intent.setClass(AuthorActivity.this, AuthorActivity.class);
                                intent.putExtra("author_short", names[1][position]);
                                intent.putExtra("current_db", current_db);
                                intent.putExtra("my_db", my_db);

                                startActivityForResult(intent, 10);
                            }
                        }
                    });

                    listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            onresume_songalbum_index = listView.getFirstVisiblePosition();
                            onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
                            listView.setSelection((int) myBooksABC.get(position).get(INDEXKEY));
                        }
                    });

                    listView.setSelection(onresume_songalbum_index);
            } else if (my_db == 1) // my authors
            {
                // my_Procedure_3 opens and closes the user database itself; the bundled pair
                // opened above is only closed at the end of onResume.
                my_Theme_Changer();
                my_Bottom_bar_2();

                final ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

                my_Procedure_3();

                final MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                    new String[]{BOOKKEY, IMGKEY},
                    new int[]{R.id.textView_mylistview, R.id.img});

                final MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item,
                    new String[]{BOOKKEY_ABC},
                    new int[]{R.id.textView_mylistview});


                final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layout = null;
                LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                // Same width rule as in the tab handler: three times the font size in
                // density-scaled pixels.
                layout.width = (int) (listview_fontsize * metrics.density * 3);
                sideIndex.setLayoutParams(layout);

                listView.setAdapter(adapter);
                listViewABC.setAdapter(adapterABC);

                listView.setSelection(onresume_songalbum_index);
                listViewABC.setSelection(onresume_songalbum_index_abc);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        onresume_songalbum_index = listView.getFirstVisiblePosition();
                        Intent intent = new Intent();
                        intent.setClass(AuthorActivity.this, SongActivity.class);
                        intent.putExtra("selected_author", selected_author);
                        intent.putExtra("selected_songid", names[1][position]);
                        intent.putExtra("my_db", my_db);
                        intent.putExtra("current_db", current_db);

                        startActivityForResult(intent, 12);
                    }
                });

                listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        onresume_songalbum_index = listView.getFirstVisiblePosition();
                        onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
                        listView.setSelection((int) myBooksABC.get(position).get(INDEXKEY));
                    }
                });
            }

            LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
            sideIndex.setVisibility(View.VISIBLE);
        }

        // Favorites view, rebuilt with favorite_view "yes" and the databases opened at the top of
        // onResume; user authors have no such view.
        if(active_tab.equals("2"))
        {

            if (my_db == 0) // other authors
            {
                my_Theme_Changer();
                my_Bottom_bar();

                String font_prefs = prefs.getString("font_lists", "14.0");

                Bundle extras = getIntent().getExtras();

                if (extras == null) {
                    return;
                }

                favorite_view = "yes";

                listview_fontsize = Float.parseFloat(font_prefs);

                final ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

                my_Procedure_2();

                final MySimpleAdapter adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                    new String[]{BOOKKEY, IMGKEY},
                    new int[]{R.id.textView_mylistview, R.id.img});

                final MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC, R.layout.my_simple_list_item,
                    new String[]{BOOKKEY_ABC},
                    new int[]{R.id.textView_mylistview});


                final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layout = null;
                LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                layout.width = (int) (listview_fontsize * metrics.density * 3);
                sideIndex.setLayoutParams(layout);

                listView.setAdapter(adapter);
                listViewABC.setAdapter(adapterABC);

                listView.setSelection(onresume_songalbum_index);
                listViewABC.setSelection(onresume_songalbum_index_abc);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        onresume_songalbum_index = listView.getFirstVisiblePosition();
                        onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();

                        Intent intent = new Intent();

                        if (position < numRowsS)
                        {
                            intent.setClass(AuthorActivity.this, SongActivity.class);
                            intent.putExtra("selected_author", selected_author);
                            intent.putExtra("selected_songid", names[1][position]);
                            intent.putExtra("my_db", my_db);
                            intent.putExtra("current_db", current_db);

                            startActivityForResult(intent, 12);

                        } else
                        {
                            intent.setClass(AuthorActivity.this, AuthorActivity.class);
                            intent.putExtra("author_short", names[1][position]);
                            intent.putExtra("current_db", current_db);
                            intent.putExtra("my_db", my_db);

                            startActivityForResult(intent, 10);
                        }
                    }
                });

                listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        onresume_songalbum_index = listView.getFirstVisiblePosition();
                        onresume_songalbum_index_abc = listViewABC.getFirstVisiblePosition();
                        listView.setSelection((int) myBooksABC.get(position).get(INDEXKEY));
                    }
                });

                listView.setSelection(onresume_songalbum_index);
            }// if (my_db == 0) // other authors

            LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
            sideIndex.setVisibility(View.VISIBLE);
        }

        // Linked authors view, rebuilt from the open databases with the same per-author icon rules
        // as the Links tab handler.
        if(active_tab.equals("3"))
        {
            if (my_db == 0) // other authors
            {
                my_Theme_Changer();
                my_Bottom_bar();

                String font_prefs = prefs.getString("font_lists", "14.0");
                listview_fontsize = Float.parseFloat(font_prefs);

                Bundle extras = getIntent().getExtras();

                if (extras == null) {
                    return;

                }
                selected_author = extras.getString("author_short");
                current_db = extras.getInt("current_db");

                final ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);


                myBooks.clear();

                // numRowsL still holds the count from onCreate, which sizes names for the loop
                // below.
                names = new String[2][numRowsL];

                links = Db.query("links", null, "author=?", new String[]{selected_author}, null, null, " linked_author ASC");

                int linked_authorColIndex = links.getColumnIndex("linked_author");

                links.moveToFirst();

                for (int i = 0; i <= numRowsL - 1; i++)
                {
                    String linked_author_name = links.getString(linked_authorColIndex);

                    authors = Db.query("authors", null, "short_name=?", new String[]{linked_author_name}, null, null, " name ASC");

                    authors.moveToFirst();

                    int nameColIndex = authors.getColumnIndex("name");
                    int short_nameColIndex = authors.getColumnIndex("short_name");

                    authors.moveToFirst();

                    String author_name = authors.getString(nameColIndex);
                    String author_short_name = authors.getString(short_nameColIndex);

                    names[0][i] = author_name;
                    names[1][i] = author_short_name;

                    authors.close();

                    hm = new HashMap<String, Object>();

                    hm.put(BOOKKEY, names[0][i]);

                    authors = Db.query("authors", null, "short_name=?", new String[]{linked_author_name}, null, null, null);
                    authors.moveToFirst();
                    int usersColIndex = authors.getColumnIndex("users");
                    int users = authors.getInt(usersColIndex);
                    authors.close();

                    is_it_white = 0;
                    white = DbFav.query("authors_white", null, "author_short_name=?", new String[]{linked_author_name}, null, null, null);
                    if (white.getCount() > 0)
                        is_it_white = 1;
                    white.close();

                    is_it_black = 0;
                    black = DbFav.query("authors_black", null, "author_short_name=?", new String[]{linked_author_name}, null, null, null);
                    if (black.getCount() > 0)
                        is_it_black = 1;
                    black.close();

                    // White list first, then black list, then the plain icon, each picked by users
                    // (1 single, 2 band, other generic).
                    if (is_it_white > 0) {
                        switch (users) {
                            case 1:
                                hm.put(IMGKEY, icon_author_one_favorite);
                                break;
                            case 2:
                                hm.put(IMGKEY, icon_author_many_favorite);
                                break;
                            default:
                                hm.put(IMGKEY, icon_author_favorite);
                                break;
                        }
                    } else if (is_it_black > 0) {
                        switch (users) {
                            case 1:
                                hm.put(IMGKEY, icon_author_one_blocked);
                                break;
                            case 2:
                                hm.put(IMGKEY, icon_author_many_blocked);
                                break;
                            default:
                                hm.put(IMGKEY, icon_author_blocked);
                                break;
                        }
                    } else {
                        switch (users) {
                            case 1:
                                hm.put(IMGKEY, icon_author_one);
                                break;
                            case 2:
                                hm.put(IMGKEY, icon_author_many);
                                break;
                            default:
                                hm.put(IMGKEY, icon_author);
                                break;
                        }
                    }

                    myBooks.add(hm);

                    if (i < numRowsL - 1)
                        links.moveToNext();
                }
                links.close();


                // The adapter is built with the activity as context here, since this code is not
                // inside a listener.
                listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                    new String[]{BOOKKEY, IMGKEY},
                    new int[]{R.id.textView_mylistview, R.id.img}));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id)
                    {
                        onresume_songalbum_index = listView.getFirstVisiblePosition();
                        Intent intent = new Intent();
                        intent.setClass(AuthorActivity.this, AuthorActivity.class);
                        intent.putExtra("author_short", names[1][position]);
                        intent.putExtra("current_db", current_db);
                        intent.putExtra("my_db", my_db);

                        startActivityForResult(intent, 10);
                    }
                });


            }// if(my_db == 0) // other authors

            LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
            sideIndex.setVisibility(View.GONE);

        }// if(active_tab.equals("3"))

        resumeHasRun = true;

        //close
        MY_CLOSE_DB();

    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerOnSharedPreferenceChangeListener call made in onCreate.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Configuration changes only reach this method if the manifest declares them; the view is
        // not rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The back arrow and back key first close an open drawer; only when the drawer is closed does
     * the activity finish as usual.
     */
    @Override
    public void onBackPressed()
    {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if(drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            super.onBackPressed();
        }
    }



    // Database --------------------------------------------------------------------------------------------------
    public void MY_OPEN_DB()
    {
        // Creates fresh helpers for the language in current_db (0 or 1), then opens the song
        // database for reading and the favorites database for writing. Any other value leaves all
        // helper and handle fields as they were. Each call must be followed by one MY_CLOSE_DB
        // before the next call, since the helper fields are overwritten and only the latest pair
        // is closed.
        switch(current_db)
        {
            case 0:
                myDbHelper = new DataBaseHelper(this);
                myDbHelperFav = new DataBaseHelperFavorite(this);
                break;
            case 1:
                myDbHelperEN = new DataBaseHelperEN(this);
                myDbHelperFavEN = new DataBaseHelperFavoriteEN(this);
                break;
        }
        switch(current_db)
        {
            case 0:
                // Getting the database through the helper runs its onCreate on first use; the
                // favorites helpers create their tables there, while the song helpers create none.
                Db = myDbHelper.getReadableDatabase();
                DbFav = myDbHelperFav.getWritableDatabase();
                break;
            case 1:
                Db = myDbHelperEN.getReadableDatabase();
                DbFav = myDbHelperFavEN.getWritableDatabase();
                break;

        }
    }
    

    /**
     * Closes the helpers and then the handles from the last MY_OPEN_DB; it relies on that call
     * having run with the same current_db, since the switch picks which helper pair to close.
     */
    public void MY_CLOSE_DB()
    {
        switch(current_db)
        {
            case 0:
                myDbHelper.close();
                myDbHelperFav.close();
                break;
            case 1:
                myDbHelperEN.close();
                myDbHelperFavEN.close();
                break;
        }

        Db.close();
        DbFav.close();
    }






    /**
     * Applies theme-specific backgrounds to views of the inflated layout: bottom bar, side index
     * colour, bottom shadow, page background and drawer header. Textured themes 3 to 6 use a tiled
     * bitmap; the SDK check chooses setBackgroundDrawable below API 16, where setBackground is not
     * available. Any theme id outside 0..6 changes nothing.
     */
    public void my_Theme_Changer()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;

        final ListView listView = (ListView)findViewById(R.id.listViewAlbumsOrSongs);
        LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.ll_author_album_bottom_bar);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        View scroll_shadow_bottom = findViewById(R.id.scroll_shadow_bottom);

        NavigationView navigation_view = (NavigationView) findViewById(R.id.nav_view);
        // The drawer header is a separate view, so its layout is found through getHeaderView(0)
        // rather than the activity.
        View headerView = navigation_view.getHeaderView(0);

        LinearLayout sideNavLayout = (LinearLayout) headerView.findViewById(R.id.sideNavLayout);

        final int sdk = android.os.Build.VERSION.SDK_INT;

        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
        switch(theme_id)
        {
            case 0:
                // The dark theme keeps the header defined in the layout; the other themes replace
                // it with their own drawable.
                listView.setBackgroundResource(0); // drawable
                bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                // Colours are stored as string resources and parsed with Color.parseColor, e.g. a
                // value like "#80000000" for a translucent black.
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.black_transparent_color_2)));
                if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                } else
                {
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }
                break;

            case 1:
                listView.setBackgroundColor(0);
                bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.white_transparent_color_2)));
                if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                } else
                {
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                sideNavLayout.setBackgroundResource(R.drawable.header_light);
                break;
            case 2:
                listView.setBackgroundResource(0);
                bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.grunge_paper_transparent_color_2)));
                if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    ll_back.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                } else
                {
                    ll_back.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                sideNavLayout.setBackgroundResource(R.drawable.header_grungepaper);
                break;
            case 3:
                listView.setBackgroundResource(0);// drawable
                bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.music_transparent_color_2)));
                // The bitmap is repeated in both directions so it fills the page background at any
                // size.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_music_background));
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // Setting the target density to the screen dpi scales the tile from the bitmap's
                // own density to the screen's, so it keeps the same physical size across devices.
                bitmapDrawable.setTargetDensity(densityDpi);
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    ll_back.setBackgroundDrawable(bitmapDrawable);
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                } else
                {
                    ll_back.setBackground(bitmapDrawable);
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }
                sideNavLayout.setBackgroundResource(R.drawable.header_music);
                break;

            case 4:
                listView.setBackgroundResource(0);// drawable
                bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.rose_transparent_color_2)));
                BitmapDrawable bitmapDrawable_2 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_rose_background));
                bitmapDrawable_2.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapDrawable_2.setTargetDensity(densityDpi);
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    ll_back.setBackgroundDrawable(bitmapDrawable_2);
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                } else
                {
                    ll_back.setBackground(bitmapDrawable_2);
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                sideNavLayout.setBackgroundResource(R.drawable.header_rose);
                break;

            case 5:
                listView.setBackgroundResource(0);// drawable
                bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.jeans_transparent_color_2)));
                BitmapDrawable bitmapDrawable_3 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_jeans_background));
                bitmapDrawable_3.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapDrawable_3.setTargetDensity(densityDpi);
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    ll_back.setBackgroundDrawable(bitmapDrawable_3);
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                } else
                {
                    ll_back.setBackground(bitmapDrawable_3);
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }
                sideNavLayout.setBackgroundResource(R.drawable.header_denim);
                break;

            case 6:
                listView.setBackgroundResource(0);// drawable
                bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
                sideIndex.setBackgroundColor(Color.parseColor(getString(R.color.notepad_transparent_color_2)));
                BitmapDrawable bitmapDrawable_4 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        R.drawable.theme_notepad_background));
                bitmapDrawable_4.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapDrawable_4.setTargetDensity(densityDpi);
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
                {
                    ll_back.setBackgroundDrawable(bitmapDrawable_4);
                    scroll_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                } else
                {
                    ll_back.setBackground(bitmapDrawable_4);
                    scroll_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                sideNavLayout.setBackgroundResource(R.drawable.header_notepad);
                break;

            default:
                break;
        }

    }

    /**
     * Rebuilds the bottom bar for bundled authors with search, zoom in and zoom out buttons.
     * removeAllViews first means the repeated calls on each tab switch and resume replace the
     * buttons instead of adding more.
     */
    public void my_Bottom_bar()
    {
        final LinearLayout.LayoutParams LParams_w_w = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout.LayoutParams LParams_w_f = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.ll_author_album_bottom_bar);
        bottomBar.removeAllViews();

        // The bar spans the width and centres its buttons in one row.
        bottomBar.setLayoutParams(LParams_w_f);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        // Each button is a LinearLayout with a transparent pressed background wrapping the theme's
        // icon.
        LinearLayout search = new LinearLayout(getBaseContext());
        search.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_search = new ImageView(getBaseContext());
        imageView_search.setImageResource(icon_search);
        search.addView(imageView_search, LParams_w_w);
        bottomBar.addView(search);

        LinearLayout zoom_plus = new LinearLayout(getBaseContext());
        zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_zoom_plus = new ImageView(getBaseContext());
        imageView_zoom_plus.setImageResource(icon_zoom_plus);
        zoom_plus.addView(imageView_zoom_plus, LParams_w_w);
        bottomBar.addView(zoom_plus);

        LinearLayout zoom_minus = new LinearLayout(getBaseContext());
        zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_zoom_minus = new ImageView(getBaseContext());
        imageView_zoom_minus.setImageResource(icon_zoom_minus);
        zoom_minus.addView(imageView_zoom_minus, LParams_w_w);
        bottomBar.addView(zoom_minus);

        // search
        imageView_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(AuthorActivity.this, SearchActivity.class);
                intent.putExtra("current_db", current_db);
                // Search gets request code 31 and the current database.
                startActivityForResult(intent, 31);
            }
        });

        // zoom +
        zoom_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each press adds 1 sp and saves it as a string, so 14.0 becomes "15.0". In the
                // song views only the side index is resized; rows take the new size when they are
                // next bound, since getView reads listview_fontsize. Other views get a new adapter
                // so all rows redraw at once.
                listview_fontsize++;
                prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();

                final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layout = null;

                if(active_tab.equals("1") ||
                    active_tab.equals("2"))
                {
                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                    layout.width = (int) (listview_fontsize * metrics.density * 3);
                    sideIndex.setLayoutParams(layout);
                } else
                {
                    ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                    // Inside the listener, this is the OnClickListener, so the MySimpleAdapter
                    // constructor that takes a listener is chosen; it uses the activity's base
                    // context.
                    listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                            new String[] { BOOKKEY, IMGKEY },
                            new int[] { R.id.textView_mylistview, R.id.img }) );
                }
            }
        });

        // zoom -
        zoom_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AuthorActivity.this);
                prefs.registerOnSharedPreferenceChangeListener(AuthorActivity.this);

                // Steps down by 1 only while the size is above 1, so from 2.0 it stops at 1.0; the
                // value is still written back each time.
                if (listview_fontsize > 1) {listview_fontsize--;}
                prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();

                final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layout = null;

                if(active_tab.equals("1") ||
                    active_tab.equals("2"))
                {
                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                    layout.width = (int) (listview_fontsize * metrics.density * 3);
                    sideIndex.setLayoutParams(layout);

                } else
                {
                    ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                    listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                            new String[] { BOOKKEY, IMGKEY },
                            new int[] { R.id.textView_mylistview, R.id.img }) );
                }
            }
        });


    }

    /**
     * Bottom bar for user authors: add song, edit author, delete author, zoom in and zoom out. The
     * edit, delete and add handlers use myDbHelperUSER created in onCreate, opening and closing
     * the user database around each step.
     */
    public void my_Bottom_bar_2()
    {
        final LinearLayout.LayoutParams LParams_w_w = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final LinearLayout.LayoutParams LParams_w_f = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.ll_author_album_bottom_bar);
        bottomBar.removeAllViews();

        bottomBar.setLayoutParams(LParams_w_f);
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout add_song = new LinearLayout(getBaseContext());
        add_song.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_add_song = new ImageView(getBaseContext());
        imageView_add_song.setImageResource(icon_add_song);
        add_song.addView(imageView_add_song, LParams_w_w);
        bottomBar.addView(add_song);

        LinearLayout edit_author = new LinearLayout(getBaseContext());
        edit_author.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_edit_author = new ImageView(getBaseContext());
        imageView_edit_author.setImageResource(icon_edit_author);
        edit_author.addView(imageView_edit_author, LParams_w_w);
        bottomBar.addView(edit_author);

        LinearLayout delete_author = new LinearLayout(getBaseContext());
        delete_author.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_delete_author = new ImageView(getBaseContext());
        imageView_delete_author.setImageResource(icon_delete_author);
        delete_author.addView(imageView_delete_author, LParams_w_w);
        bottomBar.addView(delete_author);

        LinearLayout zoom_plus = new LinearLayout(getBaseContext());
        zoom_plus.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_zoom_plus = new ImageView(getBaseContext());
        imageView_zoom_plus.setImageResource(icon_zoom_plus);
        zoom_plus.addView(imageView_zoom_plus, LParams_w_w);
        bottomBar.addView(zoom_plus);

        LinearLayout zoom_minus = new LinearLayout(getBaseContext());
        zoom_minus.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView imageView_zoom_minus = new ImageView(getBaseContext());
        imageView_zoom_minus.setImageResource(icon_zoom_minus);
        zoom_minus.addView(imageView_zoom_minus, LParams_w_w);
        bottomBar.addView(zoom_minus);

        // edit_author
        imageView_edit_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LayoutInflater liEdit = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
                // Builds the edit dialog from a layout with a name field and a radio group for the
                // author type.
                View formElementsView = liEdit.inflate(R.layout.dialog, null,
                    false);

                TextView nameEditText = (TextView) formElementsView.findViewById(R.id.nameEditText);

                // The field starts with the current display name, which is also the key used to
                // find the row on OK.
                nameEditText.setText(author_name);

                // The user database is opened only for this read and closed before the dialog
                // shows; the OK handler opens it again, since the dialog outlives this method.
                myDbUSER = myDbHelperUSER.getWritableDatabase();

                users = myDbUSER.query("user_authors", new String[]{"users"}, "author_short_name=?", new String[]{selected_author}, null, null, null);
                users.moveToFirst();
                String users_str = users.getString(users.getColumnIndex("users"));
                users.close();

                myDbUSER.close();

                // users 0, 1 and 2 check Other, Author and Band; any other stored value leaves no
                // button checked.
                switch (Integer.parseInt(users_str))
                {
                    case 0:
                        ((AppCompatRadioButton) formElementsView.findViewById(R.id.otherRadioButton)).setChecked(true);
                        break;
                    case 1:
                        ((AppCompatRadioButton) formElementsView.findViewById(R.id.authorRadioButton)).setChecked(true);
                        break;
                    case 2:
                        ((AppCompatRadioButton) formElementsView.findViewById(R.id.bandRadioButton)).setChecked(true);
                        break;
                }

                final RadioGroup genderRadioGroup = (RadioGroup)formElementsView.findViewById(R.id.genderRadioGroup);
                final EditText nameEditText1 = (EditText)formElementsView.findViewById(R.id.nameEditText);

                ((AppCompatRadioButton) formElementsView.findViewById(R.id.authorRadioButton)).setCompoundDrawablesWithIntrinsicBounds(icon_author_one, 0, 0, 0);
                ((AppCompatRadioButton) formElementsView.findViewById(R.id.bandRadioButton)).setCompoundDrawablesWithIntrinsicBounds(icon_author_many, 0, 0, 0);
                ((AppCompatRadioButton) formElementsView.findViewById(R.id.otherRadioButton)).setCompoundDrawablesWithIntrinsicBounds(icon_author, 0, 0, 0);

                // Confirming writes the new name, the upper-cased short name and the type back to
                // user_authors; an empty name skips the update but still closes the database.
                new AlertDialog.Builder(AuthorActivity.this, theme_dialog)
                    .setView(formElementsView)
                    .setTitle(getResources().getString(R.string.dialog_edit_name))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            myDbUSER = myDbHelperUSER.getWritableDatabase();

                            int selectedId = genderRadioGroup.getCheckedRadioButtonId();
                            final AppCompatRadioButton radioButton = (AppCompatRadioButton)formElementsView.findViewById(selectedId);

                            if (nameEditText1.getText().length() > 0)
                            {
                                // The row is found by its display name before it changes;
                                // author_name still holds the old name at this point.
                                authors = myDbUSER.rawQuery("SELECT _id FROM user_authors WHERE name=?", new String[]{author_name});
                                authors.moveToFirst();
                                String author_id = authors.getString(0);
                                authors.close();

                                ContentValues values = new ContentValues();

                                RadioGroup rg = genderRadioGroup;
                                AppCompatRadioButton rb = radioButton;

                                // position of the checked button: 0 - author (1), 1 - band (2), 2 - other (0)
                                int section = rg.indexOfChild(rb.findViewById(rg.getCheckedRadioButtonId()));
                                switch (section)
                                {
                                    case 0:
                                        // The short name key is the upper-cased name, e.g. "The
                                        // Band" becomes "THE BAND"; my_Procedure_3 and the add and
                                        // delete handlers look the author up by this key.
                                        values.put("author_short_name", nameEditText1.getText().toString().toUpperCase());
                                        values.put("name", nameEditText1.getText().toString());
                                        values.put("users", 1);
                                        myDbUSER.update("user_authors", values, "_id=?", new String[]{author_id});
                                        break;

                                    case 1:
                                        values.put("author_short_name", nameEditText1.getText().toString().toUpperCase());
                                        values.put("name", nameEditText1.getText().toString());
                                        values.put("users", 2);
                                        myDbUSER.update("user_authors", values, "_id=?", new String[]{author_id});
                                        break;

                                    case 2:
                                        values.put("author_short_name", nameEditText1.getText().toString().toUpperCase());
                                        values.put("name", nameEditText1.getText().toString());
                                        values.put("users", 0);
                                        myDbUSER.update("user_authors", values, "_id=?", new String[]{author_id});
                                        break;
                                }

                                // Updating author_name and selected_author keeps later lookups in
                                // add song, delete and list rebuilds pointing at the renamed row.
                                author_name = nameEditText1.getText().toString();
                                selected_author = nameEditText1.getText().toString().toUpperCase();

                                // The toolbar title shows the new name at once; the song list
                                // keeps its rows until the next rebuild.
                                getSupportActionBar().setTitle(author_name);
                            }
                            myDbUSER.close();

                            dialogInterface.cancel();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                    .show();
            }
        });

        // delete_author
        imageView_delete_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Asks once before deleting the author. If the author still has songs, a second
                // dialog asks to delete them too; confirming removes their transposition rows,
                // then the songs, then the author row, and finishes the screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(AuthorActivity.this, theme_dialog);
                builder.setMessage(getResources().getString(R.string.dialog_delete_b) + author_name + getResources().getString(R.string.dialog_delete_e))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Opened here and kept open for the second dialog, whose Yes handler
                            // uses this handle and closes it after deleting.
                            myDbUSER = myDbHelperUSER.getReadableDatabase();

                            // author_id
                            authors = myDbUSER.rawQuery("SELECT _id FROM user_authors WHERE author_short_name=?", new String[]{selected_author});
                            authors.moveToFirst();
                            final String author_id = authors.getString(0);
                            authors.close();

                            // Only the count is needed to decide whether the second confirmation
                            // is shown.
                            songs = myDbUSER.query("user_songs", null, "author_id=?", new String[]{author_id}, null, null, null);
                            numRowsS = songs.getCount();
                            songs.close();

                            if(numRowsS != 0)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AuthorActivity.this, theme_dialog);
                                builder.setMessage(getResources().getString(R.string.dialog_delete_s_b) + author_name + getResources().getString(R.string.dialog_delete_s_e))
                                    .setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialogInterface1, int i)
                                        {
                                            // The songs are queried again inside the second dialog
                                            // because the earlier cursor was already closed.
                                            songs = myDbUSER.query("user_songs", new String[] { "_id" }, "author_id=?", new String[]{author_id}, null, null, null);
                                            numRowsS = songs.getCount();
                                            songs.close();


                                            if(numRowsS > 0)
                                            {
                                                songs = myDbUSER.query("user_songs", new String[] { "_id" }, "author_id=?", new String[]{author_id}, null, null, null);

                                                int songidColIndex = songs.getColumnIndex("_id");

                                                songs.moveToFirst();

                                                // Transposition rows are keyed by song id, so they
                                                // are deleted one song at a time before the songs
                                                // themselves are removed by author id.
                                                for(int song_index = 0; song_index <= numRowsS - 1; song_index++)
                                                {
                                                    String song_id = songs.getString(songidColIndex);

                                                    // Delete transpose
                                                    myDbUSER.delete("songs_transposition", "song_id=?", new String[]{song_id});


                                                    if(song_index < numRowsS - 1)
                                                        songs.moveToNext();
                                                }

                                                songs.close();
                                            }

                                            // delete author from user_songs
                                            myDbUSER.delete("user_songs", "author_id=?", new String[]{author_id});

                                            // delete author from user_authors
                                            myDbUSER.delete("user_authors", "author_short_name=?", new String[]{selected_author});


                                            myDbUSER.close();

                                            // The author no longer exists, so the screen is closed
                                            // and the previous screen shows again.
                                            finish();

                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            dialogInterface.cancel();
                                        }
                                    });
                                AlertDialog alert = builder.create();

                                alert.show();
                            } else
                            {

                                // delete author from user_authors
                                myDbUSER.delete("user_authors", "author_short_name=?", new String[]{selected_author});


                                myDbUSER.close();

                                finish();
                            }


                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.cancel();
                        }
                    });
                AlertDialog alert = builder.create();

                alert.show();
            }
        });

        // add_song
        imageView_add_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LayoutInflater liEdit = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
                // The song dialog holds one title field.
                View formElementsView = liEdit.inflate(R.layout.dialog_song, null,
                    true);

                final EditText nameEditText = (EditText)formElementsView.findViewById(R.id.nameEditText);

                new AlertDialog.Builder(AuthorActivity.this, theme_dialog)
                    .setView(formElementsView)
                    .setTitle(getResources().getString(R.string.dialog_add_song))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Without a title no song is added, and so none is opened.
                            if (nameEditText.getText().length() == 0)
                                return;

                            // Opened after the empty-title check, so it is only opened when a song
                            // will be inserted.
                            myDbUSER = myDbHelperUSER.getWritableDatabase();

                            if (nameEditText.getText().length() > 0)
                            {

                                // get author_id
                                authors = myDbUSER.rawQuery("SELECT _id FROM user_authors WHERE author_short_name=?", new String[]{selected_author});
                                authors.moveToFirst();
                                final String author_id = authors.getString(0);
                                authors.close();

                                ContentValues values = new ContentValues();
                                // A new song starts outside any album (album 0), with empty text
                                // and order 0, so it appears in my_Procedure_3's list of songs
                                // with album '0'.
                                values.put("author_id", "" + author_id);
                                values.put("title", nameEditText.getText().toString());
                                values.put("album", 0);
                                values.put("text", "");
                                values.put("song_order", 0);
                                myDbUSER.insert("user_songs", null, values);
                            }

                            // The largest _id is taken as the new row's id; _id is AUTOINCREMENT,
                            // so the row just inserted has the highest value in user_songs.
                            song = myDbUSER.rawQuery("SELECT _id FROM user_songs ORDER BY _id DESC", null);
                            song.moveToFirst();
                            String selected_songid = song.getString(0);
                            song.close();

                            myDbUSER.close();

                            // start SongEditActivity
                            Intent intent=new Intent();
                            intent.setClass(AuthorActivity.this, SongEditActivity.class);
                            intent.putExtra("selected_songid", selected_songid);

                            // The editor gets only the song id; request code 120.
                            startActivityForResult(intent, 120);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                    .show();
            }
        });

        // zoom +
        zoom_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listview_fontsize++;
                prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();

                final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layout = null;

                // User authors have only the "1" view, so this branch resizes the side index, and
                // the else path sets a new adapter.
                if(active_tab.equals("1"))
                {
                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                    layout.width = (int) (listview_fontsize * metrics.density * 3);
                    sideIndex.setLayoutParams(layout);

                } else
                {
                    ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                    listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                            new String[] { BOOKKEY, IMGKEY },
                            new int[] { R.id.textView_mylistview, R.id.img }) );
                }
            }
        });

        // zoom -
        zoom_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A local preferences object shadows the field here; the new value is written
                // through it.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AuthorActivity.this);
                prefs.registerOnSharedPreferenceChangeListener(AuthorActivity.this);

                if (listview_fontsize > 1) {listview_fontsize--;}
                prefs.edit().putString("font_lists", Float.toString(listview_fontsize)).commit();

                final DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams layout = null;

                if(active_tab.equals("1"))
                {
                    LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
                    layout = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
                    layout.width = (int) (listview_fontsize * metrics.density * 3);
                    sideIndex.setLayoutParams(layout);

                } else
                {
                    ListView listView = (ListView) findViewById(R.id.listViewAlbumsOrSongs);
                    listView.setAdapter(new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
                            new String[] { BOOKKEY, IMGKEY },
                            new int[] { R.id.textView_mylistview, R.id.img }) );
                }
            }
        });

    }


    /**
     * Builds the albums view for a bundled author: sets the toolbar title, refreshes the white and
     * black counts, then fills names and myBooks with albums in album_order followed by songs in
     * no album (album '0') sorted by title. It opens and closes the databases itself, so callers
     * close their own pair first (see onResume), since the open here overwrites the helper fields.
     */
    public void my_Procedure()
    {
        MY_OPEN_DB();

        // author_short keeps the key of the author currently listed.
        author_short = selected_author;

        // get name of author
        authors = Db.query("authors", new String[]{"name"}
                , "short_name=?", new String[]{selected_author}, null, null, null);
        authors.moveToFirst();
        int authorsSongsColname = authors.getColumnIndex("name");
        authors.moveToFirst();
        author_name = authors.getString(authorsSongsColname);
        authors.close();

        // The toolbar shows the display name, not the short key passed in the intent.
        getSupportActionBar().setTitle(author_name);

        // is it favorite
        author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
        // These counts feed is_it_white and is_it_black; the menu toggles re-read the tables
        // themselves.
        is_it_white = author_sql.getCount();
        author_sql.close();

        // is it black
        author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
        is_it_black = author_sql.getCount();
        author_sql.close();


        // count albums
        albums = Db.query("albums", new String[]{"album_title"}, "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");
        numRowsA = albums.getCount();
        albums.close();

        // count songs outside albums
        songs = Db.query("songs", new String[]{"title", "text"}, "author_short_name=? AND album='0'", new String[]{selected_author}, null, null, " album ASC, song_order ASC");
        numRowsS = songs.getCount();
        songs.close();


        // Rows 0..numRowsA-1 are albums and the songs follow: with 2 albums and 3 songs, names has
        // 5 slots and the first song is at index 2.
        names = new String[2][numRowsA + numRowsS];

        myBooks.clear();

        // albums
        if(numRowsA > 0)
        {
            // All columns are needed here for title, _id and album_state; the counting query above
            // only fixed the size.
            albums = Db.query("albums", null, "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");

            int albumsColIndex = albums.getColumnIndex("album_title");
            int idAlbumsColIndex = albums.getColumnIndex("_id");
            int album_stateColIndex = albums.getColumnIndex("album_state");

            albums.moveToFirst();

            for(int i = 0; i <= numRowsA - 1; i++)
            {
                String albums_name = albums.getString(albumsColIndex);
                String album_id = albums.getString(idAlbumsColIndex);
                int album_state = albums.getInt(album_stateColIndex);

                names[0][i] = albums_name;
                // Album rows carry the album _id, which the click handlers pass to AlbumActivity
                // under selected_songid.
                names[1][i] = album_id;

                hm = new HashMap<String, Object>();

                hm.put(BOOKKEY, names[0][i]);

                // album_state 0, 1 and 10 pick the normal, under and short album icons; any other
                // value leaves the row with no image key.
                switch(album_state)
                {
                    case 0:
                        hm.put(IMGKEY, icon_album);

                        break;

                    case 1:
                        hm.put(IMGKEY, icon_album_under);

                        break;
                    case 10:
                        hm.put(IMGKEY, icon_album_short);

                        break;
                }

                myBooks.add(hm);

                if(i < numRowsA - 1)
                    albums.moveToNext();
            }
            albums.close();
        }

        // songs
        if(numRowsS > 0)
        {
            // The counting query used album ASC, song_order ASC, but the list is sorted by title;
            // both select the same rows, so the count matches.
            songs = Db.query("songs", null, "author_short_name=? AND album='0'", new String[]{selected_author}, null, null, " title ASC");
            int songsColIndex = songs.getColumnIndex("title");
            int idSongsColIndex = songs.getColumnIndex("_id");

            songs.moveToFirst();

            for(int i = 0; i <= numRowsS - 1; i++)
            {
                String songs_name = songs.getString(songsColIndex);
                String song_id = songs.getString(idSongsColIndex);

                names[0][numRowsA + i] = songs_name;
                names[1][numRowsA + i] = song_id;

                hm = new HashMap<String, Object>();

                hm.put(BOOKKEY, names[0][numRowsA + i]);

                // favorite
                song = DbFav.query("songs_fav", null, "song_id=?", new String[]{song_id}, null, null, null);
                int numsRowFav = song.getCount();
                song.close();

                // A song is shown as favorite when songs_fav holds any row for its id.
                if(numsRowFav > 0)
                {
                    hm.put(IMGKEY, icon_song_favorite);
                } else
                {
                    hm.put(IMGKEY, icon_song);
                }

                myBooks.add(hm);

                if(i < numRowsS - 1)
                    songs.moveToNext();
            }
            songs.close();
        }
        // Closes the pair opened at the top of this method.
        MY_CLOSE_DB();

    }



    /**
     * Builds the All songs or Favorites list for a bundled author from the already open Db and
     * DbFav: titles sorted by title, each with its album name appended when it is in an album,
     * plus the alphabet index. With favorite_view "yes" it first counts favorite songs to size
     * names, then skips non-favorite rows while filling it.
     */
    public void my_Procedure_2()
    {
        String[] my_author = new String[]{selected_author};

        // Both branches run the same query, so the title is the author's name in either view.
        if(favorite_view.equals("yes"))
        {
            authors = Db.rawQuery("SELECT name FROM authors WHERE short_name=?", my_author);
            authors.moveToFirst();
            author_name = authors.getString(0);
            authors.close();

        } else
        {
            authors = Db.rawQuery("SELECT name FROM authors WHERE short_name=?", my_author);
            authors.moveToFirst();
            author_name = authors.getString(0);
            authors.close();
        }

        // The author name is read here because this method can run before my_Procedure ever has.
        getSupportActionBar().setTitle(author_name);

        // is it favorite
        author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
        is_it_white = author_sql.getCount();
        author_sql.close();

        // is it black
        author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
        is_it_black = author_sql.getCount();
        author_sql.close();

        // count albums
        albums = Db.query("albums", new String[]{"album_title"}, "author_short_name=?", new String[]{selected_author}, null, null, " album_order ASC");
        numRowsA = albums.getCount();
        albums.close();

        // count songs
        songs = Db.query("songs", new String[]{"_id"}, "author_short_name=?", new String[]{selected_author}, null, null, " title ASC");
        numRowsS = songs.getCount();
        int songs_count = numRowsS;
        // numRowsS starts as the author's song count. In the favorites view it drops by one for
        // each song with no songs_fav row, so 10 songs with 3 favorites leave numRowsS at 3.
        songs.moveToFirst();

        // in the favorite view count only favorite songs
        if(favorite_view.equals("yes"))
        {
            for(int i = 0; i <= songs_count - 1; i++)
            {
                String song_id = songs.getString(0);

                // count(*) always returns one row, so moveToFirst and getInt(0) are safe here even
                // when the song is not a favorite.
                songfav = DbFav.rawQuery("SELECT count(*) FROM songs_fav WHERE song_id=?", new String[]{song_id});
                songfav.moveToFirst();

                if(songfav.getInt(0) == 0)
                    numRowsS--;
                songfav.close();

                songs.moveToNext();
            }
        }

        songs.close();



         // Sized to the final numRowsS, so in the favorites view it holds only the favorite songs.
         names = new String[2][numRowsS];

         myBooks.clear();
         myBooksABC.clear();

        // songs
        if(numRowsS > 0)
        {
            // The list query repeats the counting query's order, so favorites are met in the same
            // order they were counted.
            songs = Db.query("songs", null, "author_short_name=?", new String[]{selected_author}, null, null, " title ASC");

            int songsColIndex = songs.getColumnIndex("title");
            int idSongsColIndex = songs.getColumnIndex("_id");
            int idAlbumsColIndex = songs.getColumnIndex("album");

            songs.moveToFirst();
            String prev_title_ABC = "";

            // The loop runs numRowsS times. In the favorites view the inner while moves the cursor
            // past non-favorite rows first, so each pass stops on the next favorite; in the full
            // view the while does not run.
            for(int i = 0; i <= numRowsS - 1; i++)
            {
                boolean isFav = true;

                // in the favorite view skip songs that are not favorites
                while(favorite_view.equals("yes") && isFav)
                {
                    // songs_fav is checked for the current row; a non-favorite row is skipped by
                    // moving the cursor on and checking again.
                    songfav = DbFav.rawQuery("SELECT count(*) FROM songs_fav WHERE song_id=?", new String[]{songs.getString(idSongsColIndex)});
                    songfav.moveToFirst();

                    if(songfav.getInt(0) != 0)
                    {
                        isFav = false;
                        songfav.close();
                    } else
                    {
                        songfav.close();
                        songs.moveToNext();
                        isFav = true;
                    }
                }
                final String songs_name = songs.getString(songsColIndex);
                String song_id = songs.getString(idSongsColIndex);
                String album_id = songs.getString(idAlbumsColIndex);

                // album holds the album's album_order, not its _id, so the album is found by
                // author and order.
                if(!album_id.equals("0"))
                {
                    albums = Db.query("albums", null,
                            "author_short_name=? AND album_order =?", new String[]{selected_author, album_id}, null, null, null);
                    final int nameColIndexA = albums.getColumnIndex("album_title");
                    albums.moveToFirst();
                    final String album_name = albums.getString(nameColIndexA);
                    albums.close();

                    // The album name follows the title after an em dash, e.g. "Song title — Album
                    // title"; names[1] still holds only the song id.
                    names[0][i] = songs_name + " \u2014 " + album_name; // song name with album name
                } else
                {
                    names[0][i] = songs_name + "";
                }
                names[1][i] = song_id;


                hm = new HashMap<String, Object>();

                hm.put(BOOKKEY, names[0][i]);

                // favorite
                song = DbFav.query("songs_fav", null, "song_id=?", new String[]{song_id}, null, null, null);
                // Looked up again per row to pick the favorite or plain song icon; in the
                // favorites view this is always a favorite.
                final int numsRowFav = song.getCount();
                song.close();

                if(numsRowFav > 0)
                {
                    hm.put(IMGKEY, icon_song_favorite);
                } else
                {
                    hm.put(IMGKEY, icon_song);
                }

                myBooks.add(hm);

                String title_ABC = songs_name;

                // An empty title becomes a space so charAt(0) has a character to read and the row
                // still gets an index entry.
                if(title_ABC.length() == 0) {title_ABC = " ";}

                // A new index entry starts when the first character differs from the previous
                // entry's; the comparison is case-sensitive here. With titles "Angel", "Apple",
                // "Blue" the index gets A at row 0 and B at row 2.
                if(!prev_title_ABC.equals("" + title_ABC.charAt(0)))
                {
                    prev_title_ABC = "" + title_ABC.charAt(0);

                    hmABC = new HashMap<String, Object>();

                    hmABC.put(BOOKKEY_ABC, "" + prev_title_ABC);
                    // The position stored is the row in the main list, which the side index click
                    // passes to setSelection.
                    hmABC.put(INDEXKEY, i);

                    myBooksABC.add(hmABC);
                }


                if(i < numRowsS - 1)
                    songs.moveToNext();
            }
            songs.close();
        }
    }



    /**
     * Builds the All songs list for a user-created author from the user database: finds the
     * author's name and _id by short name, lists songs with album '0' ordered by lower-cased
     * title, and builds the alphabet index. It opens the user database through myDbHelperUSER and
     * closes it at the end.
     */
    public void my_Procedure_3()
    {
        author_short = selected_author;

        System.out.println("selected_author = " + selected_author);

        // The writable handle is used for plain reads here; it is closed at the end of the method.
        myDbUSER = myDbHelperUSER.getWritableDatabase();

        // get name and id of author
        authors = myDbUSER.query("user_authors", new String[]{"name", "_id"},
                "author_short_name=?", new String[]{selected_author}, null, null, null);
        authors.moveToFirst();
        // The author's _id links to user_songs.author_id, which is stored as text.
        author_name = authors.getString(authors.getColumnIndex("name"));
        String author_id = authors.getString(authors.getColumnIndex("_id"));
        authors.close();

        // The toolbar shows the user-entered name.
        getSupportActionBar().setTitle(author_name);

        // count songs
        songs = myDbUSER.query("user_songs", new String[]{"title", "text"}, "author_id=? AND album='0'", new String[]{author_id}, null, null, " album ASC, song_order ASC");
        numRowsS = songs.getCount();
        songs.close();

        // numRowsA is only assigned on the bundled author paths, and my_db does not change after
        // onCreate, so here it stays 0 and song rows start at index 0.
        names = new String[2][numRowsA + numRowsS];

        // Both shared lists are cleared so the rows of a previous author or view do not remain.
        myBooks.clear();
        myBooksABC.clear();

        // songs
        if(numRowsS > 0)
        {
            // Sorting by lower(title) keeps titles with upper and lower case first letters
            // together, which the case-insensitive index below relies on.
            songs = myDbUSER.query("user_songs", null, "author_id=? AND album='0'", new String[]{author_id}, null, null, " lower(title) ASC");
            int songsColIndex = songs.getColumnIndex("title");
            int idSongsColIndex = songs.getColumnIndex("_id");

            songs.moveToFirst();
            String prev_title_ABC = "";

            for(int i = 0; i <= numRowsS - 1; i++)
            {
                String songs_name = songs.getString(songsColIndex);
                String song_id = songs.getString(idSongsColIndex);

                names[0][numRowsA + i] = songs_name;
                names[1][numRowsA + i] = song_id;

                hm = new HashMap<String, Object>();

                hm.put(BOOKKEY, names[0][numRowsA + i]);
                // User songs are not checked against songs_fav, so they always show the plain song
                // icon.
                hm.put(IMGKEY, icon_song);

                myBooks.add(hm);

                // An empty title becomes a space after its row is added, only so charAt(0) works
                // for the index.
                if(songs_name.length() == 0) {songs_name = " ";}

                // side index letters are compared case-insensitively
                if(!prev_title_ABC.toUpperCase().equals(("" + songs_name.charAt(0)).toUpperCase()))
                {
                    // The letter is stored upper-cased, so "abba", "Alpha", "beta" give index
                    // entries A at row 0 and B at row 2.
                    prev_title_ABC = ("" + songs_name.charAt(0)).toUpperCase();

                    hmABC = new HashMap<String, Object>();

                    hmABC.put(BOOKKEY_ABC, prev_title_ABC);
                    hmABC.put(INDEXKEY, i);

                    myBooksABC.add(hmABC);
                }

                if(i < numRowsS - 1)
                    songs.moveToNext();
            }
            songs.close();
        }

        // Closes the handle opened at the top of this method.
        myDbUSER.close();
    }



    /**
     * Adds the white and black list toggles only for bundled authors, with icon and title chosen
     * from the current table counts. White is added before black, so getItem(0) and getItem(1)
     * address them later; the menu is saved in menu2 for that cross-update.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu2)
    {
        if(my_db == 0) // other authors
        {
            MY_OPEN_DB();

            // is it favorite
            author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
            is_it_white = author_sql.getCount();
            author_sql.close();

            // is it black
            author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
            is_it_black = author_sql.getCount();
            author_sql.close();

            // Closed before the items are built, since only the two counts are needed.
            MY_CLOSE_DB();

            if(is_it_white > 0)
            {
                menu2.add(0, MENU_WHITE, 0, "").setIcon(icon_white_s)
                        .setTitle(getResources().getString(R.string.authormain_white_remove)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else
            {
                menu2.add(0, MENU_WHITE, 0, "").setIcon(icon_white_w)
                        .setTitle(getResources().getString(R.string.authormain_white_add)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }

            if(is_it_black > 0)
            {
                menu2.add(0, MENU_BLACK, 0, "").setIcon(icon_black_s)
                        .setTitle(getResources().getString(R.string.authormain_black_remove)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else
            {
                menu2.add(0, MENU_BLACK, 0, "").setIcon(icon_black_w)
                        .setTitle(getResources().getString(R.string.authormain_black_add)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }

        this.menu2 = menu2;

        // The superclass call returns true, so the menu is shown even when no items were added for
        // user authors.
        return super.onCreateOptionsMenu(menu2);
    }



    /**
     * Handles the list toggles, the up arrow and the chord, tuner and settings entries of the
     * toolbar menu; anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent = new Intent();

        switch(item.getItemId())
        {
            case MENU_WHITE:
                // Both tables are read again before acting, so the toggle follows the database and
                // not the current icon.
                MY_OPEN_DB();

                author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
                is_it_white = author_sql.getCount();
                author_sql.close();

                author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
                is_it_black = author_sql.getCount();
                author_sql.close();

                if(is_it_white > 0)
                {
                    // Removing deletes all rows for the short name and switches to the empty icon.
                    DbFav.delete("authors_white", "author_short_name=?", new String[]{selected_author});
                    is_it_white = 0;
                    item.setIcon(getResources().getDrawable(icon_white_w));
                } else
                {
                    // an author can not be in both lists
                    if(is_it_black > 0)
                    {
                        DbFav.delete("authors_black", "author_short_name=?", new String[]{selected_author});
                        is_it_black = 0;
                        // Adding to the white list first removes the author from the black list
                        // and resets the black item's icon, so the author is never in both tables
                        // at once.
                        menu2.getItem(1).setIcon(getResources().getDrawable(icon_black_w));
                    }

                    // The author's priority from the song database is copied into the new list
                    // row.
                    authors = Db.query("authors", null, "short_name=?", new String[]{selected_author}, null, null, null);
                    authors.moveToFirst();
                    int priorityColIndex = authors.getColumnIndex("priority");
                    authors.moveToFirst();
                    String priority = authors.getString(priorityColIndex);
                    authors.close();

                    ContentValues values = new ContentValues();
                    values.put("author_short_name", selected_author);
                    values.put("priority", priority);
                    DbFav.insert("authors_white", null, values);

                    item.setIcon(getResources().getDrawable(icon_white_s));
                    is_it_white = 1;
                }

                MY_CLOSE_DB();
                return true;

            case MENU_BLACK:
                MY_OPEN_DB();

                author_sql = DbFav.query("authors_white", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
                is_it_white = author_sql.getCount();
                author_sql.close();

                author_sql = DbFav.query("authors_black", null, "author_short_name=?", new String[]{selected_author}, null, null, null);
                is_it_black = author_sql.getCount();
                author_sql.close();

                // Mirror of the white list toggle: remove if present, otherwise clear the white
                // list entry and add a black list row with the author's priority.
                if(is_it_black > 0)
                {
                    DbFav.delete("authors_black", "author_short_name=?", new String[]{selected_author});
                    item.setIcon(getResources().getDrawable(icon_black_w));
                    is_it_black = 0;
                } else
                {
                    // an author can not be in both lists
                    if(is_it_white > 0)
                    {
                        DbFav.delete("authors_white", "author_short_name=?", new String[]{selected_author});
                        menu2.getItem(0).setIcon(getResources().getDrawable(icon_white_w));
                        is_it_white = 0;
                    }

                    authors = Db.query("authors", null, "short_name=?", new String[]{selected_author}, null, null, null);
                    authors.moveToFirst();
                    String priority = authors.getString(authors.getColumnIndex("priority"));
                    authors.close();

                    ContentValues values = new ContentValues();
                    values.put("author_short_name", selected_author);
                    values.put("priority", priority);
                    DbFav.insert("authors_black", null, values);

                    item.setIcon(getResources().getDrawable(icon_black_s));
                    is_it_black = 1;
                }

                MY_CLOSE_DB();
                return true;

            // The toolbar up arrow behaves like back, closing the drawer first when it is open.
            case android.R.id.home:
                onBackPressed();
                return true;

            // Chord, tuner and settings entries start their screens with request code 14 and,
            // except settings, pass current_db and the chord_type variant.
            case R.id.menu_chord_generator:
                intent.setClass(this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent, 14);
                return true;

            case R.id.menu_chord_generator2:
                intent.setClass(this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent, 14);
                return true;

            case R.id.menu_options:
                intent.setClass(this, SettingsActivity.class);
                startActivityForResult(intent, 14);
                return true;

            case R.id.menu_tune:
                intent.setClass(this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent, 14);
                return true;

            case R.id.menu_tune_uk:
                intent.setClass(this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent, 14);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



    // My databases
    public class DataBaseHelperUSER extends SQLiteOpenHelper
    {
        /**
         * Helper for the "user" database in the app's databases folder. SQLiteOpenHelper runs
         * onCreate the first time the database is opened, creating the user tables; with version 1
         * onUpgrade is not reached for a database created here.
         */
        private static final String DB_NAME = "user";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        String DB_PATH = getFilesDir().getParent() + "/databases/";


        /**
         * Builds the helper with the activity's base context; the listener argument is not used.
         */
        public DataBaseHelperUSER(View.OnClickListener listener)
        {
            super(getBaseContext(), DB_NAME, null, 1);
            myContext = getBaseContext();
        }

        public DataBaseHelperUSER(Context context)
        {
            // Version 1 and no cursor factory; the file is only opened when a database is first
            // requested from the helper.
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public void openDataBase() throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
                this.DB_PATH = getApplicationInfo().dataDir + "/databases/";

            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }

        /**
         * Closes the handle from openDataBase, if one was opened, before the helper's own database
         * is closed.
         */
        @Override
        public synchronized void close()
        {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE authors_white" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");

            // songs_fav and authors_white are created here too, alongside the user author, song
            // and transposition tables.
            db.execSQL("CREATE TABLE songs_fav" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");

            db.execSQL("CREATE TABLE user_authors" +   // users: 0 - other, 1 - author, 2 - band
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, name TEXT, priority, users INTEGER);");

            // author_id is stored as text and matched against the author's _id as a string in the
            // queries above.
            db.execSQL("CREATE TABLE user_songs" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, album TINYINT, song_order TINYINT, title TEXT, text TEXT);");

            db.execSQL("CREATE TABLE songs_transposition" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {}

    }




    /**
     * Helper for the "favorite" database used as DbFav when current_db is 0; onCreate creates the
     * white list, black list, favorite song and transposition tables on first open.
     */
    public class DataBaseHelperFavorite extends SQLiteOpenHelper
    {
        private static final String DB_NAME = "favorite";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        // Constructor
        public DataBaseHelperFavorite(Context context)
        {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public void openDataBase() throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
                this.DB_PATH = getApplicationInfo().dataDir + "/databases/";

            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }

        @Override
        public synchronized void close()
        {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // authors_white and authors_black share one layout: short name key plus a copied
            // priority.
            db.execSQL("CREATE TABLE authors_white" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
            db.execSQL("CREATE TABLE authors_black" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
            db.execSQL("CREATE TABLE songs_fav" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");

            db.execSQL("CREATE TABLE songs_transposition" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {}

    }




    /**
     * Helper for the "mysongs" database read as Db when current_db is 0. Its onCreate creates no
     * tables, so the authors, albums, songs and links queries need a database file that already
     * contains them.
     */
    public class DataBaseHelper extends SQLiteOpenHelper {

        private static final String DB_NAME = "mysongs";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        // Constructor
        public DataBaseHelper(Context context)
        {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public void openDataBase() throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
            {
                this.DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }

        @Override
        public synchronized void close()
        {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    }


    /**
     * Same as DataBaseHelper for the "ensongs" database used when current_db is 1.
     */
    public class DataBaseHelperEN extends SQLiteOpenHelper
    {
        private static final String DB_NAME = "ensongs";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        // Constructor
        public DataBaseHelperEN(Context context)
        {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public void openDataBase() throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
            {
                this.DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }

        @Override
        public synchronized void close()
        {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    }


    /**
     * Favorites database for current_db 1, with the same four tables as DataBaseHelperFavorite.
     */
    public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper
    {
        private static final String DB_NAME = "en_favorite";
        private SQLiteDatabase myDataBase;
        final Context myContext;

        String DB_PATH = getFilesDir().getParent() + "/databases/";

        // Constructor
        public DataBaseHelperFavoriteEN(Context context)
        {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        public void openDataBase() throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
            {
                this.DB_PATH = getApplicationInfo().dataDir + "/databases/";
            }

            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }

        @Override
        public synchronized void close()
        {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE authors_white" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
            db.execSQL("CREATE TABLE authors_black" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
            db.execSQL("CREATE TABLE songs_fav" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");

            db.execSQL("CREATE TABLE songs_transposition" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    }


    // My adapter
    public class MySimpleAdapter extends SimpleAdapter
    {
        /**
         * SimpleAdapter that also applies listview_fontsize to the row text each time a row is
         * bound, so changing that field and rebinding rows resizes the text.
         */
        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> items, int resource, String[] from, int[] to)
        {
            super(context, items, resource, from, to);
        }

        /**
         * Used when the adapter is built inside a click listener, where this is the listener; it
         * takes the activity's base context instead.
         */
        public MySimpleAdapter(View.OnClickListener listener, ArrayList<HashMap<String, Object>> myBooks, int my_list_item, String[] strings, int[] ints)
        {
            super(getBaseContext(), myBooks, my_list_item, strings, ints);
        }

        @Override
        public View getView(int pos, View inView, ViewGroup parent)
        {
            // The superclass binds the text and image from the row map, reusing inView when given;
            // the size is set afterwards on the result.
            View v = super.getView(pos, inView, parent);

            // changes a size for TextView
            TextView tv = (TextView) v.findViewById(R.id.textView_mylistview);
            // setTextSize(float) takes sp, so a value of 14.0 gives 14 sp text.
            tv.setTextSize(listview_fontsize);

            return v;
        }

    }



    // preferences
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {

    }


}
