/*
 * Shows the song list for one author or collection named in the intent extras, marks the user's
 * favorite songs, and opens a tapped song in SongActivity. onCreate applies the theme from
 * preferences, resolves the themed icon ids, and builds the drawer, ads and bottom bar. It then
 * opens both databases and calls my_Procedure, which reads titles and ids from the read-only song
 * database, checks each id against the favorites table, and fills the shared myBooks list and the
 * parallel names array. MySimpleAdapter draws myBooks at the current listview_fontsize, and a
 * row's position indexes names to find the song id. The zoom buttons change, save and reapply the
 * font size, and every onResume after the first reloads the list so that changes made on other
 * screens show up.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class AlbumOtherActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ActionBar.TabListener {
    /**
     * Set from the application context at the start of onCreate. It is used to build resource
     * names for getIdentifier and to choose the layout with or without ads.
     */
    public static String PACKAGE_NAME;
    /**
     * Intent extra keys. The parent and author values are read in onCreate, and the author key is
     * passed on to SongActivity again.
     */
    public static final String EXT_PARENT = "selected_parent";
    public static final String EXT_AUTHOR_SHORT = "selected_author";
    public static final String EXT_TOG = "position";
    /**
     * Map keys for each list row: BOOKKEY holds the song title and IMGKEY the drawable id. They
     * are bound in that order to the row's text view and image view.
     */
    public static final String BOOKKEY   = "bookname";
    public static final String IMGKEY = "iconfromraw";
    /**
     * Database handles and their helpers. The handles are opened in onCreate and onResume and
     * closed again once my_Procedure has built the list.
     */
    SQLiteDatabase myDb;
    DataBaseHelper myDbHelper;
    SQLiteDatabase myDbFav;
    DataBaseHelperFavorite myDbHelperFav;
    Cursor song;
    Cursor songs;
    /**
     * Text size for list rows, passed to TextView.setTextSize, which takes sp units. It is read
     * from the font_lists preference, where it is stored as a string, and the zoom buttons change
     * it.
     */
    public float listview_fontsize;

    /**
     * Two parallel rows: names[0][j] is the title and names[1][j] the song _id of the j-th list
     * row. A click position therefore maps straight to a song id.
     */
    String[][] names;
    String selected_parent;
    String selected_author;
    /**
     * Static, so one list is shared by every instance of this activity. my_Procedure clears and
     * refills it, and each adapter holds this same list object.
     */
    public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<>();
    /**
     * Holds the map most recently added to myBooks; it is reassigned for each song.
     */
    public static HashMap<String, Object> hm = null;
    /**
     * Number of songs for the selected author, taken from the first song query in my_Procedure.
     */
    int numRowsS;
    /**
     * False until the first onResume. That call is skipped because onCreate has just loaded the
     * list; later resumes reload it.
     */
    public boolean resumeHasRun = false;


    NavigationView navigationView;
    /**
     * Drawable resource ids looked up by name for the current theme prefix in onCreate.
     * getIdentifier returns 0 when no drawable has that name.
     */
    int icon_author;
    int icon_author_favorite;
    int icon_author_blocked;
    int icon_author_many;
    int icon_author_many_favorite;
    int icon_author_many_blocked;
    int icon_author_one;
    int icon_author_one_favorite;
    int icon_author_one_blocked;
    int icon_black_s;
    int icon_black_w;
    int icon_favorite_s;
    int icon_favorite_w;
    int icon_song;
    int icon_song_favorite;
    int icon_white_s;
    int icon_white_w;
    int icon_history;
    int icon_info;
    int icon_search;
    int icon_zoom_minus;
    int icon_zoom_plus;
    /**
     * Database selector sent to other screens in the current_db extra. MY_OPEN_DB opens handles
     * only when it is 0, and nothing here changes it.
     */
    int current_db = 0;
    int theme_id;
    /**
     * Prefix such as theme_dark_ that is put in front of every icon name looked up in onCreate.
     */
    String theme_prefix;
    /**
     * Hex color used in the subtitle's HTML font tag. onCreate replaces this default with the
     * theme's tertiary text color.
     */
    String subtitle_color = "#000000";
    /**
     * Starts the screen for the chosen drawer item and closes the drawer in every case. It returns
     * true so the item is treated as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and
            // removes the screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 10);
        } else if (id == R.id.nav_author) {
            // Calls the base back handling directly, so this screen finishes even though the
            // drawer is still open; the drawer is closed below in any case.
            super.onBackPressed();
        } else if (id == R.id.nav_search) {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            // Each launched screen gets current_db. For the chord and tuner entries, chord_type
            // "0" or "1" picks which of the two variants opens.
            intent.putExtra("current_db", current_db);
            startActivityForResult(intent, 10);
        } else if (id == R.id.nav_chord_generator) {
            Intent intent = new Intent();
            intent.setClass(this, ChordActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "0");
            startActivityForResult(intent, 14);
        } else if (id == R.id.nav_chord_generator2) {
            Intent intent = new Intent();
            intent.setClass(this, ChordActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "1");
            startActivityForResult(intent, 14);
        } else if (id == R.id.nav_tune) {
            Intent intent = new Intent();
            intent.setClass(this, TuneActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "0");
            startActivityForResult(intent, 14);
        } else if (id == R.id.nav_tune_uk) {
            Intent intent = new Intent();
            intent.setClass(this, TuneActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", "1");
            startActivityForResult(intent, 14);
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent();
            intent.setClass(this, SettingsActivity.class);
            startActivityForResult(intent, 10);
        }
        //close menu
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Runs for every item, including unmatched ids, so the drawer never stays open after a
        // selection.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    //Prepare connect to DB
    public class DataBaseHelper extends SQLiteOpenHelper
    {
        /**
         * Starts as the parent of the files directory, which is the app's data directory.
         * openDataBase may replace it with getApplicationInfo().dataDir.
         */
        String DB_PATH = getFilesDir().getParent() + "/databases/";
        private static final String DB_NAME = "mysongs";
        private SQLiteDatabase myDataBase;

        public DataBaseHelper(Context context)
        {
            super(context, DB_NAME, null, 1);
        }

        /**
         * Opens the file at DB_PATH plus DB_NAME read-only and keeps it in myDataBase. This handle
         * is separate from the one getReadableDatabase returns.
         */
        public void openDataBase()
                throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
                DB_PATH = getApplicationInfo().dataDir + "/databases/";

            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close()
        {
            // Closes the separately opened handle, if there is one, before super.close closes the
            // handle the helper manages.
            if(myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {}
    }
    //Prepare for connect to DB
    public class DataBaseHelperFavorite extends SQLiteOpenHelper
    {
        String DB_PATH = getFilesDir().getParent() + "/databases/";
        private static final String DB_NAME = "favorite";
        private SQLiteDatabase myDataBase;
        private final Context myContext;

        public DataBaseHelperFavorite(Context context)
        {
            super(context, DB_NAME, null, 1);
            this.myContext = context;
        }

        /**
         * Ignores the listener argument and takes the activity's base context, so it can be
         * constructed from inside a click listener.
         */
        public DataBaseHelperFavorite(OnClickListener listener)
        {
            super(getBaseContext(), DB_NAME, null, 1);
            this.myContext = getBaseContext();
        }

        public void openDataBase()
                throws SQLException
        {
            //Open the database
            if (Build.VERSION.SDK_INT >= 4.2)
                DB_PATH = getApplicationInfo().dataDir + "/databases/";

            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        public synchronized void close()
        {
            if(myDataBase != null)
                myDataBase.close();
            super.close();
        }

        /**
         * Runs only when the favorites file does not exist yet. authors_white and authors_black
         * hold author short names, songs_fav holds song ids, and songs_transposition pairs a song
         * id with a transposition value.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE authors_white ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "author_short_name TEXT, "
                    + "priority TEXT"
                    + ");");
            db.execSQL("CREATE TABLE authors_black ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "author_short_name TEXT, "
                    + "priority TEXT"
                    + ");");
            db.execSQL("CREATE TABLE songs_fav ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "song_id INTEGER"
                    + ");");
            db.execSQL("CREATE TABLE songs_transposition ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "song_id INTEGER, "
                    + "transposition INTEGER"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {}
    }

    /**
     * SimpleAdapter that also sets each row's text size from listview_fontsize as the row is
     * built. Replacing the adapter after a size change therefore restyles every visible row.
     */
    public class MySimpleAdapter extends SimpleAdapter{
        /**
         * Ignores the listener argument and uses the activity's base context. The zoom click
         * handlers reach this constructor because "this" inside an anonymous OnClickListener is
         * the listener.
         */
        public MySimpleAdapter(OnClickListener listener, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
            super(getBaseContext(), data, resource, from, to);
        }
        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to){
            super(context,data,resource,from,to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The parent binds the title and icon first, and only the text size is changed
            // afterwards. This also happens for recycled views, so a reused row never keeps an old
            // size.
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView) v.findViewById(R.id.textView_mylistview);
            tv.setTextSize(listview_fontsize);
            return v;
        }
    }
    /**
     * Order matters here. The theme and icon ids are set before super.onCreate and before the
     * views exist, navigationView is assigned before my_Procedure uses it, and the databases stay
     * open only while my_Procedure runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PACKAGE_NAME = getApplicationContext().getPackageName();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Preferences store these numbers as strings. font_lists falls back to 14.0 and theme to
        // 0, and a stored value that does not parse throws.
        listview_fontsize = Float.parseFloat(prefs.getString("font_lists","14.0"));
        theme_id = Integer.parseInt(prefs.getString("theme", "0").trim());
        int color;
        // Each theme sets its style, an icon name prefix and the subtitle color. Ids outside 0 to
        // 6 fall back to the same dark settings as case 0.
        switch (theme_id){
            case 0:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                // The mask drops the alpha byte so the hex text holds only the RGB part:
                // 0xFF808080 becomes 0x808080 and then "#808080".
                color = ContextCompat.getColor(this, R.color.black_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            case 1:
                setTheme(R.style.Theme_White);
                theme_prefix = "theme_light_";
                color = ContextCompat.getColor(this, R.color.white_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            case 2: //Theme_Grunge_Paper
                setTheme(R.style.Theme_Grunge_Paper);
                theme_prefix = "theme_grungepaper_";
                color = ContextCompat.getColor(this, R.color.grunge_paper_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            case 3: //Theme_Music
                setTheme(R.style.Theme_Music);
                theme_prefix = "theme_music_";
                color = ContextCompat.getColor(this, R.color.music_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            case 4: //Theme_Rose
                setTheme(R.style.Theme_Rose);
                theme_prefix = "theme_rose_";
                color = ContextCompat.getColor(this, R.color.rose_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            case 5: //Theme_Jeans
                setTheme(R.style.Theme_Jeans);
                theme_prefix = "theme_jeans_";
                color = ContextCompat.getColor(this, R.color.jeans_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            case 6: //Theme_Notepad
                setTheme(R.style.Theme_Notepad);
                theme_prefix = "theme_notepad_";
                color = ContextCompat.getColor(this, R.color.notepad_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
            default:
                setTheme(R.style.MyAppTheme);
                theme_prefix = "theme_dark_";
                color = ContextCompat.getColor(this, R.color.black_color_tertiary_text) & 0x00FFFFFF;
                subtitle_color = "#" + Integer.toHexString(color);
                break;
        }
        // Builds names such as package:drawable/theme_dark_author, so each theme can ship its own
        // icon set under shared suffixes.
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

        // setTheme must run before super.onCreate and setContentView for the style to affect the
        // inflated views.
        super.onCreate(savedInstanceState);
        // Two fixed package names get a layout with an ad view and their own ad app id; any other
        // package gets the layout without ads.
        if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")||PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")){
            if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
            {
                setContentView(R.layout.album_adv);
                MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
            }
            else
            {
                setContentView(R.layout.album_adv_en);
                MobileAds.initialize(this, getResources().getString(R.string.admob_app_id_en));
            }
            final AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest;
            // The testing string resource decides how many test devices the request registers: 0
            // registers one, and any other number registers four.
            if ((Integer.parseInt(getResources().getString(R.string.testing))==0)){
                //Live version
                adRequest = new AdRequest.Builder()
                        //Tablet
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
            }else{
                //Debug version
                adRequest = new AdRequest.Builder()
                        //Tablet
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        //Huawei Honor 4C
                        .addTestDevice("C31DDC1CA716CB8DD0D4D56ED5299D57")
                        //Asus Note
                        .addTestDevice("2F88200F9B1C9B5885879B8A71654931")
                        //Samsung Galaxy S5
                        .addTestDevice("9F62EF0E7D3081FAEFA9EFAC6DBF6DD8")
                        .build();
            }
            mAdView.loadAd(adRequest);
            // The ad view and its shadow are shown only after an ad loads. A failed load hides
            // both and removes the bottom padding.
            mAdView.setAdListener(new AdListener() {
                final View view_shadow_bottom = findViewById(R.id.scroll_shadow_bottom);
                final LinearLayout ll_padding_bottom = (LinearLayout) findViewById(R.id.ll_for_padding);
                final float scale = getResources().getDisplayMetrics().density;
                // Converts 2dp to pixels, rounding to the nearest pixel: density 1.5 gives 3.5 and
                // then 3 px, and density 2 gives 4.5 and then 4 px.
                int padding_2dp = (int) (2 * scale + 0.5f);

                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    view_shadow_bottom.setVisibility(View.VISIBLE);
                    ll_padding_bottom.setPadding(0, 0, 0, padding_2dp);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    mAdView.setVisibility(View.GONE);
                    view_shadow_bottom.setVisibility(View.GONE);
                    ll_padding_bottom.setPadding(0, 0, 0, 0);
                }
            });
            int testing_ads = Integer.parseInt(getResources().getString(R.string.testing_ads));
        }  else{
            setContentView(R.layout.album_noadv);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator turned off, the toolbar shows a back arrow. Its click goes
        // through onBackPressed, so an open drawer closes first.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu nav_Menu = navigationView.getMenu();
        // The nav_album entry is hidden in this screen's drawer.
        nav_Menu.findItem(R.id.nav_album).setVisible(false);
        //Theme Changer
        my_Theme_Changer();
        //Bottom bar set
        my_Bottom_bar();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        //Databases
        myDbHelper = new DataBaseHelper(this);
        // Opening the favorites helper for writing creates its four tables on the first run.
        myDb = myDbHelper.getReadableDatabase();
        myDbHelperFav = new DataBaseHelperFavorite(this);
        myDbFav = myDbHelperFav.getWritableDatabase();

        //Link to the listview
        ListView listviewSP = (ListView)findViewById(R.id.listViewAlbum);

        Bundle extras = getIntent().getExtras();
        // Without extras, nothing is queried and no adapter or click handler is attached to the
        // list.
        if(extras == null) {
            return;
        }

        selected_author = extras.getString(EXT_AUTHOR_SHORT);
        selected_parent = extras.getString(EXT_PARENT);

        // Fills names and myBooks; it must run while both handles are open.
        my_Procedure();
        //redo of date mapping from a table to array list for simpleadapter
        MySimpleAdapter mHistory = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY,}, new int[]{R.id.textView_mylistview, R.id.img});
        // Titles and icon ids from myBooks are mapped onto the text view and image view of
        // my_list_item.
        listviewSP.setAdapter(mHistory);

        // устанавливаем обработчик нажатия
        listviewSP.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id){
                // по позиции получаем выбранный элемент
                Intent intent = new Intent();
                intent.setClass(AlbumOtherActivity.this, SongActivity.class);
                intent.putExtra(EXT_AUTHOR_SHORT, selected_author);
                // Rows follow the order of myBooks, which matches names, so names[1][position] is
                // the tapped song's _id.
                intent.putExtra("selected_songid", names[1][position]);
                startActivityForResult(intent, 12);
            }
        });
        // The list is built, so the handles are released. onResume opens them again through the
        // helpers before the next reload.
        myDb.close();
        myDbHelper.close();
        myDbFav.close();
        myDbHelperFav.close();
	}

    /**
     * Opens the separate handles Db and DbFav through the helpers when current_db is 0. For other
     * values both keep whatever they held before.
     */
    public void MY_OPEN_DB(){
        if (current_db==0){
            Db = myDbHelper.getReadableDatabase();
            DbFav = myDbHelperFav.getWritableDatabase();
        }
    }

    /**
     * Closes the helpers for database 0, then the Db and DbFav handles. Call it only after
     * MY_OPEN_DB has set them.
     */
    public void MY_CLOSE_DB(){
        if (current_db==0) {
            myDbHelper.close();
            myDbHelperFav.close();
        }
        Db.close();
        DbFav.close();
    }
	SQLiteDatabase Db;
	SQLiteDatabase DbFav;
	Cursor author;
	Cursor author_sql;
	/**
	 * Row counts for the selected author in the white and black lists, set by onCreateOptionsMenu.
	 * A count above zero means the author is listed.
	 */
	int is_it_white;
	int is_it_black;
    /**
     * Reads the author name for the title, then the songs of selected_author sorted by title, and
     * rebuilds names and myBooks with one row per song. It requires myDb and myDbFav to be open
     * and navigationView to be set.
     */
    public void my_Procedure() {
        //get author name from db
        author = myDb.query("authors", new String[] {"name"}, "short_name=?", new String[] {String.valueOf(selected_author)}, null, null, null);
        final int columnIndexAuthorName = author.getColumnIndex("name");

        // The short name must match an author row; with no row, moveToFirst fails and getString
        // throws.
        author.moveToFirst();
        final String selected_author_name = author.getString(columnIndexAuthorName);

        MenuItem item_author = navigationView.getMenu().findItem(R.id.nav_author);
        // The drawer's nav_author entry always gets the same fixed icon. Its title and the
        // subtitle change only for the two parent codes checked below; for any other parent they
        // keep their earlier values.
        item_author.setIcon(R.drawable.theme_dark_nav_other);
        if (selected_parent.equals("\u041f\u0415\u0421_\u0418_\u041a")){
            // Html.fromHtml wraps the subtitle in a font tag so it takes the theme's tertiary text
            // color.
            getSupportActionBar().setSubtitle(Html.fromHtml("<font color='" + subtitle_color + "'>"+"\u041f\u0435\u0441\u043d\u0438 \u0438\u0437 \u043a\u0438\u043d\u043e\u0444\u0438\u043b\u044c\u043c\u043e\u0432"+"</font>"));
            item_author.setTitle("\u041f\u0435\u0441\u043d\u0438 \u0438\u0437 \u043a\u0438\u043d\u043e\u0444\u0438\u043b\u044c\u043c\u043e\u0432");
        }
        if (selected_parent.equals("\u041f\u0415\u0421_\u0418_\u041c")){
            getSupportActionBar().setSubtitle(Html.fromHtml("<font color='" + subtitle_color + "'>"+"\u041f\u0435\u0441\u043d\u0438 \u0438\u0437 \u043c\u0443\u043b\u044c\u0442\u0444\u0438\u043b\u044c\u043c\u043e\u0432"+"</font>"));
            item_author.setTitle("\u041f\u0435\u0441\u043d\u0438 \u0438\u0437 \u043c\u0443\u043b\u044c\u0442\u0444\u0438\u043b\u044c\u043c\u043e\u0432");
        }
        // The action bar title is the author's full name from the authors table.
        getSupportActionBar().setTitle(selected_author_name);
        author.close();
        //get song list from db
        songs = myDb.query("songs",new String[] {"title", "text"}, "author_short_name=?", new String[] {String.valueOf(selected_author)}, null, null, " song_order ASC");
        numRowsS = songs.getCount();//calculate number of songs
        int columnIndexTitle;
        int columnIndexID;
        names = new String[2][numRowsS];
        //go to the first song
        songs.moveToFirst();
        songs.close();
        //now get the song names for the authors
        songs = myDb.query("songs", null, "author_short_name=?", new String[] {String.valueOf(selected_author)}, null, null, " title ASC");
        columnIndexTitle = songs.getColumnIndex("title");
        columnIndexID = songs.getColumnIndex("_id");

        songs.moveToFirst();
        // Clearing first keeps repeated calls from onResume from appending duplicates to the
        // shared list.
        myBooks.clear();
        int star_book;
        // Runs numRowsS times and takes one title and one _id per song. With no songs the loop is
        // skipped and the list ends up empty.
        for(int j = 0; j<=numRowsS-1; j++)
        {
            //read the column identified by columnIndexTitle and put into string
            final String title = songs.getString(columnIndexTitle);
            final String song_id = songs.getString(columnIndexID);
            names[0][j] = title;
            names[1][j] = song_id;

            //for each item fill hashmap
            star_book = 0;
            hm = new HashMap<>();
            hm.put(BOOKKEY, names[0][j]);
            // A song counts as a favorite when at least one songs_fav row holds its id. With three
            // songs where only the second is stored, the icons come out as song, song_favorite,
            // song.
            song = myDbFav.query("songs_fav", null, "song_id=?", new String[] {String.valueOf(song_id)}, null, null, null);
            star_book += song.getCount();
            song.close();

            if (star_book > 0) {
                hm.put(IMGKEY, icon_song_favorite);//image source
            } else {
                hm.put(IMGKEY, icon_song);//image source
            }

            myBooks.add(hm);
            if (j!=numRowsS){
                // Advances the cursor after each row so the next pass reads the next song.
                songs.moveToNext();
            }
        }
        songs.close();
    }

    /**
     * Applies the background for theme_id to the list, bottom bar, shadow and root layout. Themes
     * 0 and 1 leave the root layout's background as it is, and ids outside 0 to 6 change nothing
     * here.
     */
    public void my_Theme_Changer(){
        //backgrounds
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        ListView listviewSP = (ListView)findViewById(R.id.listViewAlbum);
        //Layout_Bottom
        LinearLayout ll_album_bottom_bar = (LinearLayout)findViewById(R.id.ll_album_bottom_bar);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.ll_back);
        View view_shadow_bottom = findViewById(R.id.scroll_shadow_bottom);

        NavigationView navigationView_sidenavbar = (NavigationView)findViewById(R.id.nav_view);
        LinearLayout linearLayoutSideMenuNavBar = (LinearLayout) navigationView_sidenavbar.getHeaderView(0).findViewById(R.id.sideNavLayout);
        int api = android.os.Build.VERSION.SDK_INT;
        BitmapDrawable backgroundDraw;
        switch (theme_id){
            case 0:
                //backgrounds
                listviewSP.setBackgroundResource(0);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable; the same split repeats in each case below.
                if (api < Build.VERSION_CODES.JELLY_BEAN){
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }else{
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }
                break;
            case 1:
                //backgrounds
                listviewSP.setBackgroundColor(Color.TRANSPARENT);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                if (api < Build.VERSION_CODES.JELLY_BEAN){
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }else{
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                break;
            case 2: //Theme_Grunge_Paper
                //backgrounds
                listviewSP.setBackgroundColor(Color.TRANSPARENT);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);

                if (api < Build.VERSION_CODES.JELLY_BEAN){
                    linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }else{
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.theme_grungepaper_background));
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                break;
            case 3: //Theme_Music
                //backgrounds
                listviewSP.setBackgroundColor(Color.TRANSPARENT);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                //tiled background
                backgroundDraw = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_music_background));
                // Repeating in both directions tiles the bitmap across the whole layout instead of
                // stretching it. Setting the target density keeps each tile at its intended size
                // on this screen.
                backgroundDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                backgroundDraw.setTargetDensity(densityDpi);
                if (api < Build.VERSION_CODES.JELLY_BEAN) {
                    linearLayout.setBackgroundDrawable(backgroundDraw);
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                } else {
                    linearLayout.setBackground(backgroundDraw);
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }
                break;
            case 4: //Theme_Rose
                //backgrounds
                listviewSP.setBackgroundColor(Color.TRANSPARENT);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
                //tiled background
                backgroundDraw = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_rose_background));
                backgroundDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                backgroundDraw.setTargetDensity(densityDpi);
                if (api < Build.VERSION_CODES.JELLY_BEAN){
                    linearLayout.setBackgroundDrawable(backgroundDraw);
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }else{
                    linearLayout.setBackground(backgroundDraw);
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
            break;
            case 5: //Theme_Jeans
                //backgrounds
                listviewSP.setBackgroundColor(Color.TRANSPARENT);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
                //tiled background
                backgroundDraw = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_jeans_background));
                backgroundDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                backgroundDraw.setTargetDensity(densityDpi);
                if (api < Build.VERSION_CODES.JELLY_BEAN) {
                    linearLayout.setBackgroundDrawable(backgroundDraw);
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                } else {
                    linearLayout.setBackground(backgroundDraw);
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_dark_bottom));
                }
                break;
            case 6: //Theme_Notepad
                //backgrounds
                listviewSP.setBackgroundColor(Color.TRANSPARENT);
                //Layout_Bottom
                ll_album_bottom_bar.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);

                //tiled background
                backgroundDraw = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.theme_notepad_background));
                backgroundDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                backgroundDraw.setTargetDensity(densityDpi);
                if (api < Build.VERSION_CODES.JELLY_BEAN) {
                    linearLayout.setBackgroundDrawable(backgroundDraw);
                    view_shadow_bottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                } else {
                    linearLayout.setBackground(backgroundDraw);
                    view_shadow_bottom.setBackground(getResources().getDrawable(R.drawable.bottom_transparent_light_bottom));
                }
                break;
        }
    }

    /**
     * Fills the bottom bar with three buttons, search, zoom in and zoom out, each an icon inside
     * its own LinearLayout with a transparent background. It uses the icon ids resolved in
     * onCreate, so it must run after them.
     */
    public void my_Bottom_bar(){
        final LinearLayout.LayoutParams paramsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams paramsWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout my_linearlayout_activity = (LinearLayout)findViewById(R.id.ll_album_bottom_bar);
        my_linearlayout_activity.setLayoutParams(paramsFill);
        my_linearlayout_activity.setGravity(Gravity.CENTER);
        my_linearlayout_activity.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout my_Ll_Search = new LinearLayout(getBaseContext());
        my_Ll_Search.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView my_imageview_search = new ImageView(getBaseContext());
        my_imageview_search.setImageResource(icon_search);

        my_Ll_Search.addView(my_imageview_search, paramsWrap);
        my_linearlayout_activity.addView(my_Ll_Search);
        LinearLayout my_Ll_Zoom_Plus = new LinearLayout(getBaseContext());
        my_Ll_Zoom_Plus.setBackgroundResource(R.drawable.bottom_transparent);
        ImageView my_imageview = new ImageView(getBaseContext());
        my_imageview.setImageResource(icon_zoom_plus);

        my_Ll_Zoom_Plus.addView(my_imageview, paramsWrap);
        my_linearlayout_activity.addView(my_Ll_Zoom_Plus);
        LinearLayout my_Ll_Zoom_Minus = new LinearLayout(getBaseContext());
        my_Ll_Zoom_Minus.setBackgroundResource(R.drawable.bottom_transparent);
        my_imageview = new ImageView(getBaseContext());
        my_imageview.setImageResource(icon_zoom_minus);
        my_Ll_Zoom_Minus.addView(my_imageview, paramsWrap);
        my_linearlayout_activity.addView(my_Ll_Zoom_Minus);
        //OnClick listeners

        my_imageview_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v)
            {
                Intent intent = new Intent();
                intent.setClass(AlbumOtherActivity.this, SearchActivity.class);
                intent.putExtra("current_db", current_db);
                // Opens search with the same current_db extra the drawer's search entry sends.
                startActivityForResult(intent,31);
            }
        });

        // The zoom handlers listen on the wrapper layouts, whereas search listens on its image
        // view.
        my_Ll_Zoom_Plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v){
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlbumOtherActivity.this);
                prefs.registerOnSharedPreferenceChangeListener(AlbumOtherActivity.this);

                // Grows by one unit per tap with no upper limit. For example, 14.0 becomes 15.0
                // and is stored as "15.0", the string form that onCreate and onResume parse.
                listview_fontsize ++;

                SharedPreferences.Editor editor = prefs.edit();
                // commit writes synchronously, so a later read of the preference already sees the
                // new size.
                editor.putString("font_lists", Float.toString(listview_fontsize)).commit();
                ListView listviewSP = (ListView)findViewById(R.id.listViewAlbum);
                // Inside the listener, "this" is the OnClickListener, which selects the
                // constructor that uses the base context. Setting a new adapter makes every row
                // rebuild at the new size.
                MySimpleAdapter mHistory = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY,}, new int[]{R.id.textView_mylistview, R.id.img});
                listviewSP.setAdapter(mHistory);
            }
        });

        my_Ll_Zoom_Minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AlbumOtherActivity.this);
                prefs.registerOnSharedPreferenceChangeListener(AlbumOtherActivity.this);

                // Decreases only while the size is above 1. From 2.0, one tap gives 1.0 and
                // further taps leave it there, while a value such as 1.5 still drops to 0.5.
                if (listview_fontsize > 1){
                    listview_fontsize --;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("font_lists", Float.toString(listview_fontsize)).commit();
                ListView listviewSP = (ListView)findViewById(R.id.listViewAlbum);
                MySimpleAdapter mHistory = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY,}, new int[]{R.id.textView_mylistview, R.id.img});
                listviewSP.setAdapter(mHistory);
            }
        });
    }

    /**
     * Skips the first call, since onCreate has just built the list. Later resumes reread the font
     * size and reload the songs and favorite marks, so changes made in SongActivity or settings
     * appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!resumeHasRun)
        {
            resumeHasRun = true;
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); // Getting a reference to SharedPreferences
        listview_fontsize = Float.parseFloat(prefs.getString("font_lists", "14.0"));

        // The helpers reopen the handles that onCreate or the previous resume closed.
        myDb = myDbHelper.getReadableDatabase();
        myDbFav = myDbHelperFav.getWritableDatabase();
        my_Procedure();

        ListView listviewSP = (ListView)findViewById(R.id.listViewAlbum);
        MySimpleAdapter mHistory = new MySimpleAdapter(this, myBooks, R.layout.my_list_item, new String[]{BOOKKEY, IMGKEY,}, new int[]{R.id.textView_mylistview, R.id.img});
        listviewSP.setAdapter(mHistory);
        myDb.close();
        myDbFav.close();
        resumeHasRun = true;
    }

	/**
	 * Checks whether selected_author is in the white or black list of the favorites database and
	 * keeps the counts in is_it_white and is_it_black. No menu is inflated here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MY_OPEN_DB();
        //Search white list of authors
        author_sql = DbFav.query("authors_white",
                null,
                "author_short_name=?",
                new String[] {String.valueOf(selected_author)}, null, null, null);
        is_it_white = author_sql.getCount();
        author_sql.close();
        //Search black list of authors
        author_sql = DbFav.query("authors_black",
                null,
                "author_short_name=?",
                new String[] {String.valueOf(selected_author)}, null, null, null);
        is_it_black = author_sql.getCount();
        author_sql.close();
        MY_CLOSE_DB();

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home goes through onBackPressed so an open drawer closes first. The other items open
	 * settings, chord or tuner screens with the same extras as the drawer entries, and unknown ids
	 * go to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the action bar.
                onBackPressed();
                return true;
            case R.id.menu_chord_generator:
                intent.setClass(this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_chord_generator2:
                intent.setClass(this, ChordActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent,14);
                return true;
            //Options
            case R.id.menu_options:
                intent.setClass(this, SettingsActivity.class);
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_tune:
                intent.setClass(this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "0");
                startActivityForResult(intent,14);
                return true;
            case R.id.menu_tune_uk:
                intent.setClass(this, TuneActivity.class);
                intent.putExtra("current_db", current_db);
                intent.putExtra("chord_type", "1");
                startActivityForResult(intent,14);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An open drawer is closed first; only when it is already closed does back finish this screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The tab callbacks are left empty.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Left empty: font size changes are picked up in onResume and by the zoom handlers rather than
     * through this callback.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
