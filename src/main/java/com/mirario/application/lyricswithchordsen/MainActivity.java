/*
 * Shows the start screen's author list for the chosen tab and routes the user on to the other
 * screens. onCreate applies the theme, resolves the themed icon ids, copies the two catalogue
 * databases from the assets if they are absent, and wires the drawer, tabs and list clicks. Each
 * tab change and each onResume calls my_Procedure, which reloads names and myBooks and then
 * rebuilds the bottom bar through my_Bottom_bar. current_db and my_db are the shared state that
 * picks the database read and the extras passed on. The static theme helpers and the three
 * SQLiteOpenHelper subclasses are also used by AlbumActivity and SongActivity.
 */
package com.mirario.application.lyricswithchordsen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The start screen. On first start it installs the catalogues "mysongs" and "ensongs" from the
 * assets. Tabs: the EN catalogue (current_db 1), the RU catalogue (current_db 0) and the user's
 * own authors from the "user" database. A row opens AuthorActivity, or AlbumOtherActivity for a
 * collection, that is an author with a parent.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Used to build the themed drawable names resolved with getIdentifier.
     */
    public static String PACKAGE_NAME;

    public static final String IMGKEY = "iconfromraw";
    public static final String BOOKKEY = "bookname";

    /**
     * Static list of the rows on screen, each with the author name under BOOKKEY and an icon id
     * under IMGKEY; my_Procedure clears and refills it on every reload.
     */
    public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<HashMap<String, Object>>();

    /**
     * The seven themes of the setting "theme", with the prefix of their icon set and their dialog
     * style, as the other screens pick them.
     */
    static final int[] THEMES = {R.style.MyAppTheme, R.style.Theme_White, R.style.Theme_Grunge_Paper,
            R.style.Theme_Music, R.style.Theme_Rose, R.style.Theme_Jeans, R.style.Theme_Notepad};
    /**
     * All three arrays are indexed by the same theme id, so entry 3 gives Theme_Music,
     * "theme_music_" and Music_Dialog; since my_Theme_Id bounds the id only by THEMES.length, they
     * must keep the same length and order.
     */
    static final String[] THEME_PREFIXES = {"theme_dark_", "theme_light_", "theme_grungepaper_",
            "theme_music_", "theme_rose_", "theme_jeans_", "theme_notepad_"};
    static final int[] THEME_DIALOGS = {R.style.Black_Dialog, R.style.White_Dialog, R.style.GrungeTheme_Dialog,
            R.style.Music_Dialog, R.style.Rose_Dialog, R.style.Jeans_Dialog, R.style.Notepad_Dialog};

    /**
     * Starts at 1, matching the first tab, the EN catalogue.
     */
    int current_db = 1; // 0 ===> rus, 1 ===> en
    int my_db = 0; // 0 ===> other authors, 1 ===> my authors

    /**
     * names[0][i] is the short name of row i and names[1][i] its parent ("" for most authors).
     */
    String[][] names;

    /**
     * Kept from onCreate; my_Theme_Changer uses it to pick the bottom bar, header and background,
     * and my_Add_Author uses theme_dialog for its dialog style.
     */
    int theme_id;
    String theme_prefix;
    int theme_dialog;

    /**
     * Each icon id is resolved by name from theme_prefix in onCreate, and is 0 if that drawable is
     * missing.
     */
    int icon_add_author;
    int icon_author;
    int icon_author_blocked;
    int icon_author_favorite;
    int icon_author_many;
    int icon_author_many_blocked;
    int icon_author_many_favorite;
    int icon_author_one;
    int icon_author_one_blocked;
    int icon_author_one_favorite;
    int icon_info;
    int icon_search;

    DataBaseHelperUSER myDbHelperUSER;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // The theme must be set before super.onCreate and setContentView so the views take its
        // attributes.
        theme_id = my_Theme_Id(this);
        setTheme(THEMES[theme_id]);
        theme_prefix = THEME_PREFIXES[theme_id];
        theme_dialog = THEME_DIALOGS[theme_id];

        // For theme 1 this resolves "<package>:drawable/theme_light_add_author".
        icon_add_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "add_author", null, null);
        icon_author = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author", null, null);
        icon_author_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_favorite", null, null);
        icon_author_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_blocked", null, null);
        icon_author_many = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many", null, null);
        icon_author_many_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_favorite", null, null);
        icon_author_many_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_blocked", null, null);
        icon_author_one = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one", null, null);
        icon_author_one_favorite = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_favorite", null, null);
        icon_author_one_blocked = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_blocked", null, null);
        icon_info = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "info", null, null);
        icon_search = getResources().getIdentifier(PACKAGE_NAME + ":drawable/" + theme_prefix + "search", null, null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The catalogues are copied once; every other screen opens them without creating tables.
        new DataBaseHelper(this, "mysongs").createDataBase();
        new DataBaseHelper(this, "ensongs").createDataBase();
        // The user database helper lives as long as the activity; my_Procedure and my_Add_Author
        // open its database when needed and close it after each use.
        myDbHelperUSER = new DataBaseHelperUSER(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // The author and album entries of the drawer menu are hidden on this screen.
        menu.findItem(R.id.nav_author).setVisible(false);
        menu.findItem(R.id.nav_album).setVisible(false);

        // Needs the content view already set, since it looks up the bottom bar, the drawer header
        // and ll_back.
        my_Theme_Changer();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // The tabs are added before the listener is registered, so adding them runs no
        // my_Procedure; the list is first filled by onResume.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.main_tab_en)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.main_tab_ru)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.main_tab_my)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tabs by position: 0 EN catalogue, 1 RU catalogue, 2 my authors.
                int active_tab = tab.getPosition();
                // The my-authors tab keeps the catalogue chosen last for the screens it opens.
                if(active_tab < 2)
                    current_db = 1 - active_tab;
                // For example, choosing tab 1 gives current_db 0 and my_db 0; moving on to tab 2
                // keeps current_db 0 and sets my_db 1.
                my_db = active_tab == 2 ? 1 : 0;
                // Reselecting the same tab does nothing, so the list reloads only when the tab
                // changes.
                my_Procedure();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        ListView listView = (ListView) findViewById(R.id.listViewAuthors);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                // A non-empty parent marks a collection; on the my-authors tab the parent is
                // always "", so those rows always open AuthorActivity.
                if(names[1][position].length() > 0)
                {
                    // AlbumOtherActivity receives only the author and the parent, without
                    // current_db or my_db.
                    intent.setClass(MainActivity.this, AlbumOtherActivity.class);
                    intent.putExtra("selected_author", names[0][position]);
                    intent.putExtra("selected_parent", names[1][position]);
                } else
                {
                    intent.setClass(MainActivity.this, AuthorActivity.class);
                    // AuthorActivity receives the short name together with the current_db and
                    // my_db of the active tab.
                    intent.putExtra("author_short", names[0][position]);
                    intent.putExtra("current_db", current_db);
                    intent.putExtra("my_db", my_db);
                }
                startActivityForResult(intent, 10);
            }
        });
    }

    /**
     * The lists are rebuilt each time, so authors added, renamed, deleted or white and black
     * listed on other screens show on return.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        my_Procedure();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int item_id = item.getItemId();
        Intent intent = new Intent();

        // Every branch but settings passes the active catalogue; the drawer is closed for any
        // item, including one no branch handles.
        if(item_id == R.id.nav_search)
        {
            intent.setClass(this, SearchActivity.class);
            intent.putExtra("current_db", current_db);
            startActivityForResult(intent, 10);
        } else if(item_id == R.id.nav_chord_generator || item_id == R.id.nav_chord_generator2)
        {
            intent.setClass(this, ChordActivity.class);
            intent.putExtra("current_db", current_db);
            // The first chord-generator item sends chord_type "0" and the second "1"; the two
            // tuner items below do the same.
            intent.putExtra("chord_type", item_id == R.id.nav_chord_generator ? "0" : "1");
            startActivityForResult(intent, 14);
        } else if(item_id == R.id.nav_tune || item_id == R.id.nav_tune_uk)
        {
            intent.setClass(this, TuneActivity.class);
            intent.putExtra("current_db", current_db);
            intent.putExtra("chord_type", item_id == R.id.nav_tune ? "0" : "1");
            startActivityForResult(intent, 14);
        } else if(item_id == R.id.nav_settings)
        {
            intent.setClass(this, SettingsActivity.class);
            startActivityForResult(intent, 10);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if(drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    /**
     * Fills the list of the active tab: catalogue authors by name with the icon of their users type
     * and white or black state, or the user's own authors.
     */
    public void my_Procedure()
    {
        // Cleared first, so a reload replaces the rows instead of appending to them.
        myBooks.clear();
        Cursor authors;
        // Defaults to the user database; the catalogue branch replaces it, so the single close
        // below closes whichever helper was queried.
        SQLiteOpenHelper myDbHelper = myDbHelperUSER;
        DataBaseHelperFavorite myDbHelperFav = null;
        SQLiteDatabase DbFav = null;

        if(my_db == 0)
        {
            // Catalogue authors come sorted by name, with the parent column that user_authors
            // lacks.
            myDbHelper = new DataBaseHelper(this, current_db == 0 ? "mysongs" : "ensongs");
            authors = myDbHelper.getReadableDatabase().query("authors", new String[]{"short_name", "name", "users", "parent"}, null, null, null, null, "name ASC");
            myDbHelperFav = new DataBaseHelperFavorite(this, current_db);
            DbFav = myDbHelperFav.getReadableDatabase();
        } else
        {
            // This query has no parent column, and no favorites database is opened, so DbFav stays
            // null and every own author is drawn plain.
            authors = myDbHelper.getReadableDatabase().query("user_authors",
                    new String[]{"author_short_name", "name", "users"}, null, null, null, null, "name ASC");
        }

        // By users (0 other, 1 author, 2 band), then plain, white or black listed.
        int[][] icons = {{icon_author, icon_author_favorite, icon_author_blocked},
                {icon_author_one, icon_author_one_favorite, icon_author_one_blocked},
                {icon_author_many, icon_author_many_favorite, icon_author_many_blocked}};
        // Row i of the cursor fills names[0][i], names[1][i] and myBooks.get(i), which keeps click
        // positions and visible rows aligned.
        names = new String[2][authors.getCount()];
        for(int i = 0; authors.moveToNext(); i++)
        {
            names[0][i] = authors.getString(0);
            // A null parent, or no parent column at all, becomes "", the value the click handler
            // tests for.
            String parent = my_db == 0 ? authors.getString(3) : null;
            names[1][i] = parent == null ? "" : parent;

            int state = 0; // 0 plain, 1 white, 2 black
            // White is checked first, so an author listed in both tables shows as white listed.
            if(DbFav != null)
            {
                String[] author = new String[]{names[0][i]};
                if(DatabaseUtils.queryNumEntries(DbFav, "authors_white", "author_short_name=?", author) > 0)
                    state = 1;
                else if(DatabaseUtils.queryNumEntries(DbFav, "authors_black", "author_short_name=?", author) > 0)
                    state = 2;
            }
            int users = authors.getInt(2);

            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put(BOOKKEY, authors.getString(1));
            // A users value outside 1 and 2 falls back to row 0: users 2 with state 2 picks
            // icon_author_many_blocked, and users 7 with state 1 picks icon_author_favorite.
            hm.put(IMGKEY, icons[users == 1 || users == 2 ? users : 0][state]);
            myBooks.add(hm);
        }
        authors.close();
        // The kept user helper is closed as well; its next getReadableDatabase or
        // getWritableDatabase call reopens the database.
        myDbHelper.close();
        if(myDbHelperFav != null)
            myDbHelperFav.close();

        ListView listView = (ListView) findViewById(R.id.listViewAuthors);
        listView.setAdapter(new SimpleAdapter(this, myBooks, R.layout.my_list_item,
                new String[]{BOOKKEY, IMGKEY}, new int[]{R.id.textView_mylistview, R.id.img}));

        // The bottom bar depends on my_db, so it is rebuilt after every reload.
        my_Bottom_bar();
    }

    /**
     * Search and help, and on the my-authors tab a button that adds an author.
     */
    public void my_Bottom_bar()
    {
        LinearLayout.LayoutParams LParams_w_w = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.ll_main_bottom_bar);
        // Removing the old buttons first stops repeated reloads from stacking duplicate buttons.
        bottomBar.removeAllViews();
        bottomBar.setGravity(Gravity.CENTER);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        // Button 0 is search and 1 is info; button 2, add author, exists only on the my-authors
        // tab.
        int[] icons = my_db == 1 ? new int[]{icon_search, icon_info, icon_add_author} : new int[]{icon_search, icon_info};
        for(int i = 0; i < icons.length; i++)
        {
            LinearLayout button = new LinearLayout(getBaseContext());
            button.setBackgroundResource(R.drawable.bottom_transparent);
            ImageView imageView = new ImageView(getBaseContext());
            imageView.setImageResource(icons[i]);
            button.addView(imageView, LParams_w_w);
            bottomBar.addView(button);

            // A final copy of the loop index for the listener; only index 2 reaches the default
            // branch.
            final int button_index = i;
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    switch(button_index)
                    {
                        case 0:
                            intent.setClass(MainActivity.this, SearchActivity.class);
                            intent.putExtra("current_db", current_db);
                            // Search receives the active catalogue, even while the my-authors tab
                            // is shown.
                            startActivityForResult(intent, 31);
                            break;
                        case 1:
                            intent.setClass(MainActivity.this, InfoActivity.class);
                            startActivity(intent);
                            break;
                        default:
                            my_Add_Author();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Asks for a name and type with R.layout.dialog and adds the author to user_authors, stored
     * as AuthorActivity's edit stores it: the short name is the name upper-cased, users is 1 for
     * an author, 2 for a band and 0 for other. An empty name adds nothing.
     */
    public void my_Add_Author()
    {
        LayoutInflater liEdit = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept final so the OK handler can read the name field and the checked radio button from
        // it.
        final View formElementsView = liEdit.inflate(R.layout.dialog, null, false);
        final EditText nameEditText = (EditText) formElementsView.findViewById(R.id.nameEditText);
        final RadioGroup genderRadioGroup = (RadioGroup) formElementsView.findViewById(R.id.genderRadioGroup);

        ((AppCompatRadioButton) formElementsView.findViewById(R.id.authorRadioButton)).setCompoundDrawablesWithIntrinsicBounds(icon_author_one, 0, 0, 0);
        ((AppCompatRadioButton) formElementsView.findViewById(R.id.bandRadioButton)).setCompoundDrawablesWithIntrinsicBounds(icon_author_many, 0, 0, 0);
        ((AppCompatRadioButton) formElementsView.findViewById(R.id.otherRadioButton)).setCompoundDrawablesWithIntrinsicBounds(icon_author, 0, 0, 0);

        new AlertDialog.Builder(MainActivity.this, theme_dialog)
            .setView(formElementsView)
            .setTitle(getResources().getString(R.string.dialog_edit_name))
            .setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    // An empty name skips the insert, but the list is still reloaded below.
                    if(nameEditText.getText().length() > 0)
                    {
                        // position of the checked button: 0 - author (1), 1 - band (2), 2 - other (0)
                        int section = genderRadioGroup.indexOfChild(formElementsView.findViewById(genderRadioGroup.getCheckedRadioButtonId()));

                        ContentValues values = new ContentValues();
                        // The short name is the upper-cased input, so "Blue Sky" is stored as
                        // "BLUE SKY", and two names that differ only in case share one short name.
                        values.put("author_short_name", nameEditText.getText().toString().toUpperCase());
                        values.put("name", nameEditText.getText().toString());
                        // With the band button at child index 1, this stores users 2.
                        values.put("users", new int[]{1, 2, 0}[section]);
                        myDbHelperUSER.getWritableDatabase().insert("user_authors", null, values);
                        // The helper is closed right after the insert; my_Procedure reopens it to
                        // read the new row.
                        myDbHelperUSER.close();
                    }
                    my_Procedure();
                }
            })
            .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
            .show();
    }

    /**
     * The bottom bar, the background and the drawer header of theme_id, as the other screens
     * apply them.
     */
    public void my_Theme_Changer()
    {
        LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.ll_main_bottom_bar);
        NavigationView navigation_view = (NavigationView) findViewById(R.id.nav_view);
        LinearLayout sideNavLayout = (LinearLayout) navigation_view.getHeaderView(0).findViewById(R.id.sideNavLayout);

        // Indexed by theme_id: themes 0, 3 and 5 get the dark bar, themes 1, 2 and 4 the light
        // one, and theme 6 its own notepad bar.
        int[] bottom = {R.drawable.bottom_transparent_dark_holo, R.drawable.bottom_transparent_light_holo,
                R.drawable.bottom_transparent_light_holo, R.drawable.bottom_transparent_dark_holo,
                R.drawable.bottom_transparent_light_holo, R.drawable.bottom_transparent_dark_holo,
                R.drawable.theme_notepad_bottom_transparent_light_holo};
        // Entry 0 is 0, so the dark theme keeps the header background the layout gives it.
        int[] header = {0, R.drawable.header_light, R.drawable.header_grungepaper, R.drawable.header_music,
                R.drawable.header_rose, R.drawable.header_denim, R.drawable.header_notepad};

        bottom_bar.setBackgroundResource(bottom[theme_id]);
        if(header[theme_id] != 0)
            sideNavLayout.setBackgroundResource(header[theme_id]);
        // The same static helper the other screens call after their own setContentView.
        my_Theme_Background(this, theme_id);
    }

    /**
     * The setting "theme", 0 to 6; any other value is the dark theme 0, as on the other screens.
     */
    static int my_Theme_Id(Context context)
    {
        // The setting is stored as a string, which is trimmed and parsed, so " 3 " gives 3 while
        // "9" or "-1" give 0.
        int theme = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("theme", "0").trim());
        return theme >= 0 && theme < THEMES.length ? theme : 0;
    }

    /**
     * Themes 2 to 6 give ll_back their background; the bitmap ones are tiled at the screen density.
     */
    static void my_Theme_Background(Activity activity, int theme_id)
    {
        // Indexed by theme_id; themes 0 and 1 have no entry and leave ll_back as the layout
        // defines it.
        int[] background = {0, 0, R.drawable.theme_grungepaper_background, R.drawable.theme_music_background,
                R.drawable.theme_rose_background, R.drawable.theme_jeans_background, R.drawable.theme_notepad_background};
        View ll_back = activity.findViewById(R.id.ll_back);
        // Theme 2 is set as a plain resource, without the tiling the bitmap themes get.
        if(theme_id == 2)
            ll_back.setBackgroundResource(background[theme_id]);
        else if(background[theme_id] != 0)
        {
            // For example, theme 4 decodes theme_rose_background and repeats it along both axes of
            // ll_back.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeResource(activity.getResources(), background[theme_id]));
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setTargetDensity(activity.getResources().getDisplayMetrics().densityDpi);
            ll_back.setBackground(bitmapDrawable);
        }
    }



    // Catalogue database: copied from the assets into the databases folder when it is absent.
    public static class DataBaseHelper extends SQLiteOpenHelper
    {
        /**
         * The file name both in the assets and in the app's databases folder.
         */
        private final String DB_NAME;
        final Context myContext;

        public DataBaseHelper(Context context, String name)
        {
            // Version 1, with empty onCreate and onUpgrade, so opening never creates or alters
            // tables; every table comes from the copied asset.
            super(context, name, null, 1);
            this.myContext = context;
            this.DB_NAME = name;
        }

        public void createDataBase()
        {
            // An existing file is never replaced, so a changed asset only reaches a device that
            // has no file of this name.
            File dbFile = myContext.getDatabasePath(DB_NAME);
            if(dbFile.exists())
                return;

            // The databases folder may not exist yet on first start.
            dbFile.getParentFile().mkdirs();
            try
            {
                InputStream myInput = myContext.getAssets().open(DB_NAME);
                OutputStream myOutput = new FileOutputStream(dbFile);
                // Copied in 8192-byte chunks; read returns -1 at the end of the asset, which ends
                // the loop.
                byte[] buffer = new byte[8192];
                int length;
                while((length = myInput.read(buffer)) > 0)
                    myOutput.write(buffer, 0, length);
                myOutput.close();
                myInput.close();
            } catch(IOException e)
            {
                // Copy failures surface as an unchecked exception from createDataBase and so from
                // MainActivity's onCreate.
                throw new RuntimeException("Error copying database " + DB_NAME, e);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }



    // Database "user" of the user's own authors and songs, with the tables AuthorActivity uses.
    public static class DataBaseHelperUSER extends SQLiteOpenHelper
    {
        private static final String DB_NAME = "user";

        public DataBaseHelperUSER(Context context)
        {
            // onCreate runs once, when the "user" file is first created; with the version fixed at
            // 1 and an empty onUpgrade, the schema is never changed afterwards.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE authors_white" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");

            db.execSQL("CREATE TABLE songs_fav" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");

            db.execSQL("CREATE TABLE user_authors" +   // users: 0 - other, 1 - author, 2 - band
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, name TEXT, priority, users INTEGER);");

            // author_id holds the _id of the user_authors row the song belongs to; SongActivity
            // joins on it.
            db.execSQL("CREATE TABLE user_songs" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_id TEXT, album TINYINT, song_order TINYINT, title TEXT, text TEXT);");

            db.execSQL("CREATE TABLE songs_transposition" +
                    " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }



    // Favorites database of a catalogue ("favorite" or "en_favorite"), with the tables the other
    // screens create.
    public static class DataBaseHelperFavorite extends SQLiteOpenHelper
    {
        public DataBaseHelperFavorite(Context context, int current_db)
        {
            // The file follows the catalogue: current_db 0 opens "favorite", and any other value
            // "en_favorite".
            super(context, current_db == 0 ? "favorite" : "en_favorite", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Created on the first open of either file; the author tables hold short names, and
            // songs_fav holds the catalogue song ids that AlbumActivity and SongActivity look up.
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
}
