/*
 * Shows a list of songs from one of two SQLite song databases, chosen by the current_db intent
 * extra, under three tabs: a text search, the songs above the stored prev_songs mark, and the
 * songs between the prev_prev_songs and prev_songs marks. Each list build first opens the song and
 * favorites databases with my_OPEN_DB. It then walks the matching rows into the shared myBooks
 * rows, the letter index myBooksABC and the parallel names array, and closes both databases with
 * my_CLOSE_DB. Tapping a row opens SongActivity with the song id and author short name taken from
 * names at the tapped position. onResume rebuilds tab 1 or 2 on every resume after the first. The
 * theme preference picks both the style and the name prefix of every icon drawable, and a bottom
 * bar resizes the list font and saves it to the font_lists preference.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to shared preference changes, so toggling abc_all_songs in settings shows or hides the
 * letter index while this listener is registered.
 */
public class SearchActivity extends AppCompatActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Filled in onCreate from the application context. It is joined with theme_prefix into
	 * resource names of the form package:drawable/theme_dark_song for getIdentifier.
	 */
	public static String PACKAGE_NAME;

	/**
	 * Intent extra key for the database selector. onCreate reads it as an int, where 0 and 1 are
	 * handled, and it is passed unchanged to SongActivity, ChordActivity and TuneActivity.
	 */
	public static final String EXT_CURRENT_DB = "current_db";

	// These will be the names of our Hashmap-objects in listview
	public static final String BOOKKEY = "bookname";
	/**
	 * Keys of each song row map. The adapters bind the "author — title" text under BOOKKEY to
	 * textView_mylistview and the drawable id under IMGKEY to img.
	 */
	public static final String IMGKEY = "iconfromraw";

	// These will be the names of our Hashmap-objects in listview_all_songs_abc
	public static final String BOOKKEY_ABC = "allsongsABC";
	/**
	 * Keys of each letter index map: the letter shown in the side list, and the song row index
	 * that a tap on that letter scrolls to.
	 */
	public static final String INDEXKEY = "allsongsABCindex";

	/**
	 * Boolean preference read in onSharedPreferenceChanged. When it is missing it counts as true,
	 * so the letter index is shown by default.
	 */
	public static final String KEY_PREF_ABC_ALL_SONGS = "abc_all_songs";

	/* ALL SONGS */
	public float listview_fontsize;

	/**
	 * Static, so every instance of the activity shares it. The adapters hold this same list
	 * object, so the builders clear and refill it in place instead of replacing it. Row i here
	 * matches column i of names.
	 */
	public static final ArrayList<HashMap<String, Object>> myBooks = new ArrayList<>();
	/**
	 * Holds the last song row map built; each loop pass replaces it with a new map before adding
	 * that map to myBooks.
	 */
	public static HashMap<String, Object> hm = null;

	/**
	 * Letter index rows, in the order their letters first appear while walking the sorted songs.
	 */
	public static final ArrayList<HashMap<String, Object>> myBooksABC = new ArrayList<>();
	public static HashMap<String, Object> hmABC;

	/* search */
	String selected_author;
	/**
	 * Selected tab position as a string: "0" search, "1" latest, "2" previous. onResume reads it
	 * to decide which list to rebuild.
	 */
	String active_tab;

	/**
	 * Open handles to the song database and the favorites database. my_OPEN_DB assigns them from
	 * the helpers chosen by current_db and my_CLOSE_DB closes them, so every query here runs
	 * between those two calls.
	 */
	SQLiteDatabase myDb, myDbFav;
	SQLiteDatabase myDBen;
	DataBaseHelper myDbHelper;
	DataBaseHelperEN myDbHelperEN;
	DataBaseHelperFavorite myDbHelperFav;
	DataBaseHelperFavoriteEN myDbHelperFavEN;
	/**
	 * Cursor fields reused by the list builders: songs for the song rows, authors for the full
	 * author name, song for the favorite count and env for the prev_songs marks. Each is closed
	 * right after its value is read.
	 */
	Cursor songs, black, white, authors, author_sql, links, albums,
			env, song;
	/**
	 * Parallel to myBooks: names[0][i] is the title, names[1][i] the song _id as text and
	 * names[2][i] the author short name of row i. It is reallocated with the row count on every
	 * build and read by the row tap handlers.
	 */
	String[][] names;
	/**
	 * numRowsS holds the result of the count(*) query, which sizes names and bounds the row loop.
	 */
	int numRowsS, numRowsA, numRowsL;
	String author_name;

	/**
	 * A current_db of 0 pairs mysongs with favorite, and 1 pairs ensongs with en_favorite.
	 * theme_id is the parsed theme preference, and it selects both the style and the backgrounds
	 * in my_Theme_Changer.
	 */
	int current_db, theme_id;
	/**
	 * Prefix such as theme_dark_ that starts every icon drawable name, so each theme's icons are
	 * found under the same suffixes.
	 */
	String theme_prefix;

	/* ABC --------- */
	public TabLayout tabLayout;

	public ImageView img_add_black, img_add_white;

	/**
	 * Last term submitted with the search button, or empty when there is none. Selecting tab 0
	 * reruns the query with it, and the search icon clears it so that tab 0 shows the empty search
	 * pane.
	 */
	String current_search;

	/**
	 * First visible row of the song list. It is saved when a song is tapped and passed to
	 * setSelection after a rebuild, so the list reopens at the same place; all three tabs share
	 * this one value.
	 */
	public int onresume_all_index;
	/**
	 * The same for the letter list, saved when a letter is tapped.
	 */
	public int onresume_all_index_abc;

	/* ICONS */
	int icon_author, icon_author_favorite, icon_author_blocked,
			icon_author_many, icon_author_many_favorite,
			icon_author_many_blocked, icon_author_one, icon_author_one_favorite,
			icon_author_one_blocked, icon_black_s, icon_black_w, icon_favorite_s,
			icon_favorite_w, icon_song, icon_song_favorite, icon_white_s,
			icon_white_w, icon_history, icon_info, icon_search, icon_zoom_minus,
			icon_zoom_plus;


	int is_it_white, is_it_black;

	/**
	 * False until the first onResume, which follows onCreate and is skipped because onCreate has
	 * already bound the lists; later resumes rebuild tab 1 or 2.
	 */
	public boolean resumeHasRun = false;

	/**
	 * Reads the theme and font preferences, applies the theme, resolves the icons and builds the
	 * tabs and bottom bar. Then, if the intent has extras, it creates the database helpers and
	 * binds empty song and letter lists that the search button fills.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Scroll positions start at the top and no search is active, so tab 0 starts in its empty
		// state.
		this.onresume_all_index = 0;
		this.onresume_all_index_abc = 0;

		this.current_search = "";

		// get package name
		PACKAGE_NAME = getApplicationContext().getPackageName();

		// load preferences
		SharedPreferences mysharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Registering makes onSharedPreferenceChanged run when settings change; several handlers
		// below register the same listener again.
		mysharedpreferences
				.registerOnSharedPreferenceChangeListener(SearchActivity.this);

		// get list fontsize
		String listview_fontsize_string = mysharedpreferences.getString(
				"font_lists", "14.0");

		// get theme----------------------------------------------------
		theme_id = Integer.parseInt(mysharedpreferences.getString("theme",
				"0").trim());

		// select theme
		switch (theme_id) {
		// Theme values 0 to 6 each map to a style and an icon prefix, and any other value falls to
		// the dark default. A padded string such as " 3 " is trimmed to 3, and a non-numeric one
		// makes Integer.parseInt throw NumberFormatException. setTheme runs before super.onCreate
		// and setContentView, so the layout is inflated with that style.
		case 0:
			setTheme(R.style.MyAppTheme);
			theme_prefix = "theme_dark_";
			break;
		case 1:
			setTheme(R.style.Theme_White);
			theme_prefix = "theme_light_";
			break;
		case 2:
			setTheme(R.style.Theme_Grunge_Paper);
			theme_prefix = "theme_grungepaper_";
			break;
		case 3:
			setTheme(R.style.Theme_Music);
			theme_prefix = "theme_music_";
			break;
		case 4:
			setTheme(R.style.Theme_Rose);
			theme_prefix = "theme_rose_";
			break;
		case 5:
			setTheme(R.style.Theme_Jeans);
			theme_prefix = "theme_jeans_";
			break;
		case 6:
			setTheme(R.style.Theme_Notepad);
		theme_prefix = "theme_notepad_";
		break;
		default:
			setTheme(R.style.MyAppTheme);
			theme_prefix = "theme_dark_";
			break;
		}

		// initialize icons
		icon_author = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author", null,
				null);
		// Each id comes from a drawable name such as package:drawable/theme_light_author_favorite.
		// getIdentifier returns 0 when no drawable of that name exists.
		icon_author_favorite = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_favorite",
				null, null);
		icon_author_blocked = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_blocked",
				null, null);
		icon_author_many = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many",
				null, null);
		icon_author_many_favorite = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_favorite",
				null, null);
		icon_author_many_blocked = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_many_blocked",
				null, null);
		icon_author_one = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one", null,
				null);
		icon_author_one_favorite = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_favorite",
				null, null);
		icon_author_one_blocked = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "author_one_blocked",
				null, null);
		icon_black_s = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "black_s", null, null);
		icon_black_w = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "black_w", null, null);
		icon_favorite_s = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_s", null,
				null);
		icon_favorite_w = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "favorite_w", null,
				null);
		icon_song = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "song", null, null);
		icon_song_favorite = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "song_favorite", null,
				null);
		icon_white_s = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "white_s", null, null);
		icon_white_w = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "white_w", null, null);
		icon_history = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "history", null, null);
		icon_info = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "info", null, null);
		icon_search = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "search", null, null);
		icon_zoom_plus = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_plus", null,
				null);
		icon_zoom_minus = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_minus", null,
				null);

		// activity
		super.onCreate(savedInstanceState);
		// The layout must exist before my_Theme_Changer, my_Bottom_bar and
		// onSharedPreferenceChanged run, since each looks up its views by id in it.
		setContentView(R.layout.search);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// set theme
		my_Theme_Changer();

		// initialize bottom bar
		my_Bottom_bar();

		// The abc_all_songs setting applies from the start, not only when a setting changes here.
		onSharedPreferenceChanged(mysharedpreferences, KEY_PREF_ABC_ALL_SONGS);

		// show the back arrow in the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		/* ABC --------- */
		// Set Tabs inside Toolbar
		active_tab = "0";
		// Tabs are added in the order search, latest, last, so positions 0, 1 and 2 match the
		// branches of the listener below. TabLayout selects the first tab as it is added, before
		// the listener exists, so no rebuild runs for it.
		tabLayout = (TabLayout) findViewById(R.id.tablayout);
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.common_search)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.search_latest)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.search_last)));

		// Set listener to know which tab did user select
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				// Tab 0 reruns the stored search, or shows the empty search pane when there is no
				// term. It sets no tap handlers; the handlers already on the lists read the names
				// field, which this branch refills.
				if (String.valueOf(tab.getPosition()).equals("0")) {

					active_tab = "0";

					if(!current_search.equals("")){

						my_OPEN_DB();
						// SQLite LIKE matches the term anywhere in the text column and ignores
						// ASCII case, so searching love gives %love% and also matches Lovely. A %
						// or _ typed by the user acts as a wildcard.
						String[] args = { "%" + current_search + "%" };

						// Counting first gives the size of names before the rows are read; the
						// ORDER BY does not change the count.
						songs = myDb.rawQuery(
								"SELECT count(*) FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC", args);
						songs.moveToFirst();

						// number of query rows
						numRowsS = songs.getInt(0);
						songs.close();

						// A zero count gives zero-length columns, and the row loop below is
						// skipped, so both lists stay empty.
						names = new String[3][numRowsS];

						// delete old contents
						myBooks.clear();
						myBooksABC.clear();

						if (numRowsS>0) {

							songs = myDb.rawQuery(
									"SELECT title, _id, author_short_name FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC", args);
							songs.moveToFirst();

							// Query data on every song and fill it in ListView
							String string_ABC = "";
							// Rows come sorted by author short name and then title, so myBooks,
							// names and the letter index share one row numbering.
							for (int i = 0; i <= numRowsS - 1; i++) {

								// extract title, id and short name of the author
								String names0 = songs.getString(0);
								String names1 = songs.getString(1);

								String names2 = songs
										.getString(songs
												.getColumnIndex("author_short_name"));

								names[0][i] = names0;
								names[1][i] = names1;
								names[2][i] = names2;

								// Looks up the full author name for the short name. A short name
								// with no authors row leaves the cursor empty and getString
								// throws, so each song's author_short_name needs a matching
								// authors entry.
								String[] args_authors = { names2 };
								authors = myDb.rawQuery(
										"SELECT name FROM authors WHERE short_name=?",
										args_authors);

								authors.moveToFirst();
								String author_name = authors.getString(0);
								authors.close();

								hm = new HashMap<>();
								hm.put(BOOKKEY, author_name + " — "
										+ names[0][i]);

								// Favorite state lives in the separate favorites database. It
								// comes from counting the songs_fav rows for this song id, and one
								// or more rows picks the favorite icon.
								String[] args_fav = { names1 };
								song = myDbFav.rawQuery(
										"SELECT count(*) FROM songs_fav WHERE song_id=?",
										args_fav);
								song.moveToFirst();
								int tick = song.getInt(0);
								song.close();

								if (tick > 0) {
									hm.put(IMGKEY, icon_song_favorite);
								} else {
									hm.put(IMGKEY, icon_song);
								}

								myBooks.add(hm);

								// fill letter index
								if (!string_ABC.equals("" + author_name.charAt(0))) {

									// A letter entry is added each time the first character of the
									// full author name differs from the previous row's, and it
									// points at the current row. For example, rows 0 Alpha, 1 Avon
									// and 2 Bravo give A→0 and B→2. Sorting uses the short name,
									// so if initials interleave, a letter appears again as a new
									// entry. An empty author name makes charAt(0) throw.
									string_ABC = author_name.charAt(0) + "";

									hmABC = new HashMap<>();
									hmABC.put(BOOKKEY_ABC, string_ABC);
									hmABC.put(INDEXKEY, i);

									myBooksABC.add(hmABC);
								}

								// moving onto next name
								if (i < numRowsS - 1) {
									// The cursor advances only between rows, so the loop never
									// moves it past the last row.
									songs.moveToNext();
								}
							}

							// close last query
							songs.close();
						}

						// Pairs with the my_OPEN_DB above; the rows now live in the lists and no
						// cursor is needed.
						my_CLOSE_DB();

						final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
						final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

						// count fontsize
						Context context = getApplicationContext();
						Resources resources = context.getResources();
						DisplayMetrics metrics = resources.getDisplayMetrics();
						LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
						// The side index width is three times the list font size in pixels: size
						// 14 at density 2.0 gives 14 × 2.0 × 3 = 84 px. The int cast drops
						// fractions, so size 15 at density 1.5 gives 67 rather than 67.5.
						params.width = (int) (listview_fontsize * metrics.density * 3.0f);
						sideIndex.setLayoutParams(params);

						// main list of songs
						MySimpleAdapter adapter;
						// New adapters wrap the same static lists; MySimpleAdapter applies
						// listview_fontsize to each row's text.
						adapter = new MySimpleAdapter(SearchActivity.this, myBooks,
								R.layout.my_list_item, new String[]{BOOKKEY,
								IMGKEY},

								new int[]{R.id.textView_mylistview,
										R.id.img});

						// right list of letters
						MySimpleAdapter adapterABC = new MySimpleAdapter(SearchActivity.this,
								myBooksABC, R.layout.my_simple_list_item,
								new String[] {BOOKKEY_ABC},

								new int[]{R.id.textView_mylistview});


						// make keyboard not appear
						getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

						// push data in listview
						listView.setAdapter(adapter);
						listViewABC.setAdapter(adapterABC);

						// Restores the scroll positions saved by the last row or letter tap,
						// whichever tab that tap came from.
						listView.setSelection(onresume_all_index);
						listViewABC.setSelection(onresume_all_index_abc);

						// The tab label becomes the quoted term, so a search for love shows "love"
						// on tab 0.
						tabLayout.getTabAt(0).setText("\""+current_search +"\"");


					}else{

						// With no stored term, the search pane is shown and both lists lose their
						// adapters, which empties them on screen.
						LinearLayout tl = (LinearLayout) findViewById(R.id.ll_search);
						tl.setVisibility(View.VISIBLE);


						// count fontsize
						Context context = getApplicationContext();
						Resources resources = context.getResources();
						DisplayMetrics metrics = resources.getDisplayMetrics();
						LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
						params.width = (int) (listview_fontsize * metrics.density * 3.0f);
						sideIndex.setLayoutParams(params);


						final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
						final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);
						listView.setAdapter(null);
						listViewABC.setAdapter(null);


						tabLayout.getTabAt(0).setText(getResources().getString(R.string.common_search));


					}

				}


				// Tab 1 lists songs newer than the prev_songs mark. It hides the search pane,
				// rebuilds the lists with my_Procedure and rewires the row and letter taps.
				if (String.valueOf(tab.getPosition()).equals("1")) {

					active_tab = "1";

					// get preferences
					SharedPreferences mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
					mysharedpreferences.registerOnSharedPreferenceChangeListener(SearchActivity.this);
					String listview_fontsize_string = mysharedpreferences.getString("font_lists", "14.0");

					LinearLayout tl = (LinearLayout) findViewById(R.id.ll_search);
					// Only tab 0 keeps the search field visible.
					tl.setVisibility(View.GONE);

					// count fontsize
					Context context = getApplicationContext();
					Resources resources = context.getResources();
					DisplayMetrics metrics = resources.getDisplayMetrics();
					LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
					// The width uses listview_fontsize as it stands; the preference string read
					// above is parsed into that field only after the databases are opened.
					params.width = (int) (listview_fontsize * metrics.density * 3.0f);
					sideIndex.setLayoutParams(params);

					/* ALL SONGS */
					// Get links to the ListViews
					final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
					final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

					// delete old contents
					myBooks.clear();
					myBooksABC.clear();

					my_OPEN_DB();

					// get fontsize
					listview_fontsize = Float.parseFloat(listview_fontsize_string);

					// Must run between my_OPEN_DB and my_CLOSE_DB, since it queries both
					// databases; it fills myBooks, myBooksABC and names.
					my_Procedure();

					// main list of songs
					MySimpleAdapter adapter;
					adapter = new MySimpleAdapter(SearchActivity.this, myBooks,
							R.layout.my_list_item, new String[]{BOOKKEY,
							IMGKEY},

							new int[]{R.id.textView_mylistview,
									R.id.img});

					// right list of letters
					MySimpleAdapter adapterABC = new MySimpleAdapter(SearchActivity.this,
							myBooksABC, R.layout.my_simple_list_item,
							new String[] {BOOKKEY_ABC},

							new int[]{R.id.textView_mylistview});

					// make keyboard not appear
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					// push data in listview
					listView.setAdapter(adapter);
					listViewABC.setAdapter(adapterABC);

					listView.setSelection(onresume_all_index);
					listViewABC.setSelection(onresume_all_index_abc);

					// The tapped position indexes names directly, because names and myBooks are
					// built in the same order.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
												int index, long id) {

							// Saving the first visible row lets the list return to this place when
							// onResume rebuilds it after SongActivity.
							onresume_all_index = listView
									.getFirstVisiblePosition();

							// Define Intent
							Intent intent = new Intent();
							intent.setClass(SearchActivity.this, SongActivity.class);

							System.out.println("EXT_AUTHOR = " + names[2][index]);

							// SongActivity receives the author short name, the song _id as text
							// and the database selector. Song openings use request code 12, and
							// the menu screens use 14.
							intent.putExtra("selected_author", names[2][index]);
							intent.putExtra("selected_songid", names[1][index]);
							intent.putExtra(EXT_CURRENT_DB, current_db);

							// start activity
							startActivityForResult(intent, 12);

						}
					});

					listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
												View arg1, int index, long arg3) {

							// A letter tap selects the first song row for that letter, using the
							// row index stored under INDEXKEY. The int cast unboxes the Integer
							// stored there.
							onresume_all_index_abc = listViewABC
									.getFirstVisiblePosition();

							// push list down to accordingly index
							listView.setSelection((int) myBooksABC.get(index)
									.get(INDEXKEY));

						}
					});

					// Nothing after this needs the databases; the tap handlers read only names and
					// myBooksABC.
					my_CLOSE_DB();

				}
				// Tab 2 repeats the tab 1 steps with my_Procedure_2, which lists the songs between
				// the prev_prev_songs and prev_songs marks.
				if (String.valueOf(tab.getPosition()).equals("2")) {

					active_tab = "2";

					// get preferences
					SharedPreferences mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(SearchActivity.this);
					mysharedpreferences.registerOnSharedPreferenceChangeListener(SearchActivity.this);
					String listview_fontsize_string = mysharedpreferences.getString("font_lists", "14.0");

					LinearLayout tl = (LinearLayout) findViewById(R.id.ll_search);
					tl.setVisibility(View.GONE);

					// count fontsize
					Context context = getApplicationContext();
					Resources resources = context.getResources();
					DisplayMetrics metrics = resources.getDisplayMetrics();
					LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
					params.width = (int) (listview_fontsize * metrics.density * 3.0f);
					sideIndex.setLayoutParams(params);

					// Get links to the ListViews
					final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
					final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

					// delete old contents
					myBooks.clear();
					myBooksABC.clear();

					my_OPEN_DB();

					listview_fontsize = Float
							.parseFloat(listview_fontsize_string);

					// Also needs the databases open, since it reads two env marks and the
					// favorites table.
					my_Procedure_2();

					// main list of songs
					MySimpleAdapter adapter;
					adapter = new MySimpleAdapter(SearchActivity.this, myBooks,
							R.layout.my_list_item, new String[]{BOOKKEY,
							IMGKEY},

							new int[]{R.id.textView_mylistview,
									R.id.img});

					// right list of letters
					MySimpleAdapter adapterABC = new MySimpleAdapter(SearchActivity.this,
							myBooksABC, R.layout.my_simple_list_item,
							new String[] {BOOKKEY_ABC},

							new int[]{R.id.textView_mylistview});

					// make keyboard not appear
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					// push data in listview
					listView.setAdapter(adapter);
					listViewABC.setAdapter(adapterABC);

					listView.setSelection(onresume_all_index);
					listViewABC.setSelection(onresume_all_index_abc);

					// Reads names when a row is tapped, so it follows whichever list was built
					// last.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> a, View v,
												int index, long id) {

							onresume_all_index = listView
									.getFirstVisiblePosition();

							// Define Intent
							Intent intent = new Intent();
							intent.setClass(SearchActivity.this, SongActivity.class);

							intent.putExtra("selected_author",
									names[2][index]);
							intent.putExtra("selected_songid",
									names[1][index]);
							intent.putExtra(EXT_CURRENT_DB, current_db);

							System.out.println("EXT_AUTHOR = "
									+ names[2][index]);

							// start activity
							startActivityForResult(intent, 12);

						}
					});

					listViewABC
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent,
														View arg1, int index, long arg3) {

									onresume_all_index_abc = listViewABC
											.getFirstVisiblePosition();

									// push list down to accordingly index
									listView.setSelection((int) myBooksABC
											.get(index).get(INDEXKEY));

								}
							});

					my_CLOSE_DB();



				}

			}

			// Leaving a tab needs no cleanup, since the next selected tab rebuilds the shared
			// lists.
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}

			// Reselecting the current tab neither rebuilds the list nor reruns the search.
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});


		/* ALL SONGS --------- */
		// get data from previous activity
		Bundle extras = getIntent().getExtras();
		// Without extras, setup stops here. No database helpers are created, and the list
		// adapters, tap handlers and search button are left unset.
		if (extras == null) {
			return;
		}

		// get the selected database
		current_db = extras.getInt(EXT_CURRENT_DB);

		// Only the values 0 and 1 create helpers, which are kept in fields for my_OPEN_DB and
		// my_CLOSE_DB. Calling getWritableDatabase on a favorites helper runs its onCreate and
		// creates the tables when the file is new.
		switch (current_db) {
			case 0:
				myDbHelper = new DataBaseHelper(this);
				myDb = myDbHelper.getReadableDatabase();
				myDbHelperFav = new DataBaseHelperFavorite(this);
				myDbFav = myDbHelperFav.getWritableDatabase();
				break;
			case 1:
				myDbHelperEN = new DataBaseHelperEN(this);
				myDb = myDbHelperEN.getReadableDatabase();
				myDbHelperFavEN = new DataBaseHelperFavoriteEN(this);
				myDbFav = myDbHelperFavEN.getWritableDatabase();
				break;

		}

		// The handles opened above are closed at once, and every list build reopens them with
		// my_OPEN_DB. After this, the font preference read at the top is parsed, and a non-numeric
		// value makes Float.parseFloat throw.
		my_CLOSE_DB();

		/* INITIALIZATION */
		// get fontsize
		listview_fontsize = Float.parseFloat(listview_fontsize_string);

		/* ALL SONGS */
		// Get links to the ListViews
		final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
		final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

		// delete old contents
		myBooks.clear();
		myBooksABC.clear();

		// count fontsize
		Context context = getApplicationContext();
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
		params.width = (int) (listview_fontsize * metrics.density * 3.0f);
		sideIndex.setLayoutParams(params);

		// main list of songs
		MySimpleAdapter adapter;
		// These two adapters wrap the static lists. The search button reuses them: it refills the
		// lists and sets the same adapters again.
		adapter = new MySimpleAdapter(this, myBooks, R.layout.my_list_item,
				new String[] {BOOKKEY,
				IMGKEY},

				new int[] {R.id.textView_mylistview,
						R.id.img});

		// right list of letters
		MySimpleAdapter adapterABC = new MySimpleAdapter(this, myBooksABC,
				R.layout.my_simple_list_item,
				new String[] {BOOKKEY_ABC},

				new int[] {R.id.textView_mylistview});

		// make keyboard not appear
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// push data in listview
		listView.setAdapter(adapter);
		listViewABC.setAdapter(adapterABC);

		// Same tap handling as in the tab handlers: names at the tapped position gives the song id
		// and the author.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int index, long id) {

				onresume_all_index = listView.getFirstVisiblePosition();

				// Defining Intent
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SongActivity.class);

				intent.putExtra("selected_author", names[2][index]);
				intent.putExtra("selected_songid", names[1][index]);
				intent.putExtra(EXT_CURRENT_DB, current_db);

				System.out.println("EXT_AUTHOR = " + names[2][index]);

				startActivityForResult(intent, 12);

			}
		});

		// Scrolls the song list to the row stored for the tapped letter, after saving the letter
		// list's position.
		listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {

				onresume_all_index_abc = listViewABC.getFirstVisiblePosition();

				// push list down to accordingly index
				listView.setSelection((int) myBooksABC.get(index).get(INDEXKEY));

			}
		});


		// search button
		Button btnAdd = (Button) findViewById(R.id.add);
		final EditText text = (EditText) findViewById(R.id.text);

		// Runs the tab 0 query on the typed text and shows the result with the adapters created
		// above. It then labels tab 0 with the term and clears the field.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);

				String temp_search_string = text.getText().toString();
				// The term is stored before the empty check. Pressing search on an empty field
				// therefore clears current_search, so later tab 0 selections show the empty pane,
				// while the lists keep their current rows.
				current_search = temp_search_string;

				if(!temp_search_string.equals("")){


					my_OPEN_DB();
					String[] args = { "%" + text.getText().toString() + "%" };

					songs = myDb.rawQuery(
							"SELECT count(*) FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC", args);
					songs.moveToFirst();

					// number of query rows
					numRowsS = songs.getInt(0);
					songs.close();

					// Reallocated for the new count, so a row index from an earlier build is not
					// valid in it.
					names = new String[3][numRowsS];

					// delete old contents
					myBooks.clear();
					myBooksABC.clear();

					if (numRowsS>0) {

						songs = myDb.rawQuery(
								"SELECT title, _id, author_short_name FROM songs WHERE text LIKE ? ORDER BY author_short_name ASC, title ASC", args);
						songs.moveToFirst();

						// Query data on every song and fill it in ListView
						String string_ABC = "";
						for (int i = 0; i <= numRowsS - 1; i++) {

							// extract title, id and short name of the author
							String names0 = songs.getString(0);
							String names1 = songs.getString(1);

							String names2 = songs
									.getString(songs
											.getColumnIndex("author_short_name"));

							names[0][i] = names0;
							names[1][i] = names1;
							names[2][i] = names2;

							String[] args_authors = { names2 };
							authors = myDb.rawQuery(
									"SELECT name FROM authors WHERE short_name=?",
									args_authors);

							authors.moveToFirst();
							String author_name = authors.getString(0);
							authors.close();

							hm = new HashMap<>();
							hm.put(BOOKKEY, author_name + " — "
									+ names[0][i]);

							String[] args_fav = { names1 };
							song = myDbFav.rawQuery(
									"SELECT count(*) FROM songs_fav WHERE song_id=?",
									args_fav);
							song.moveToFirst();
							int tick = song.getInt(0);
							song.close();

							if (tick > 0) {
								hm.put(IMGKEY, icon_song_favorite);
							} else {
								hm.put(IMGKEY, icon_song);
							}

							myBooks.add(hm);

							// fill letter index
							if (!string_ABC.equals("" + author_name.charAt(0))) {

								string_ABC = author_name.charAt(0) + "";

								hmABC = new HashMap<>();
								hmABC.put(BOOKKEY_ABC, string_ABC);
								hmABC.put(INDEXKEY, i);

								myBooksABC.add(hmABC);
							}

							// moving onto next name
							if (i < numRowsS - 1) {
								songs.moveToNext();
							}
						}

						// close last query
						songs.close();
					}

					my_CLOSE_DB();

					// make keyboard not appear
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					// push data in listview
					listView.setAdapter(adapter);
					// Setting the same adapter objects again makes the lists show the refilled
					// static rows; no saved scroll position is restored here.
					listViewABC.setAdapter(adapterABC);


					tabLayout.getTabAt(0).setText("\""+current_search +"\"");
					// Clearing the field leaves the term in current_search and on the tab label.
					text.setText("");


				}


			}
		});

	} /* END OF MAIN */


	/* rebuild the list of the active tab when coming back to this activity */
	@Override
	public void onResume() {

		// After the first call, returning to this screen rebuilds tab 1 or 2, so the rows and
		// favorite icons match the databases as they are now.
		super.onResume();

		if (!resumeHasRun) {
			resumeHasRun = true;
			return;
		}

		// Tab 0 is left as it is on resume; its rows and favorite icons stay as they were after
		// the last search.
		if(active_tab.equals("0")){
		}

		if(active_tab.equals("1")){

			SharedPreferences mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
			mysharedpreferences.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_string = mysharedpreferences.getString("font_lists", "14.0");

			LinearLayout tl = (LinearLayout) findViewById(R.id.ll_search);
			tl.setVisibility(View.GONE);

			// count fontsize
			Context context = getApplicationContext();
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
			params.width = (int) (listview_fontsize * metrics.density * 3.0f);
			sideIndex.setLayoutParams(params);

			/* ALL SONGS */
			// Get links to the ListViews
			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			// delete old contents
			myBooks.clear();
			myBooksABC.clear();

			my_OPEN_DB();

			// get fontsize
			listview_fontsize = Float.parseFloat(listview_fontsize_string);

			// Repeats the tab 1 build from the tab listener, rewires the tap handlers and then
			// restores the saved scroll positions.
			my_Procedure();

			// main list of songs
			MySimpleAdapter adapter;
			adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[]{BOOKKEY,
					IMGKEY},

					new int[]{R.id.textView_mylistview,
							R.id.img});

			// right list of letters
			MySimpleAdapter adapterABC = new MySimpleAdapter(this,
					myBooksABC, R.layout.my_simple_list_item,
					new String[] {BOOKKEY_ABC},

					new int[]{R.id.textView_mylistview});

			// make keyboard not appear
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// push data in listview
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);

			listView.setSelection(onresume_all_index);
			listViewABC.setSelection(onresume_all_index_abc);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v,
										int index, long id) {

					onresume_all_index = listView
							.getFirstVisiblePosition();

					// Define Intent
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);

					intent.putExtra("selected_author", names[2][index]);
					intent.putExtra("selected_songid", names[1][index]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					System.out.println("EXT_AUTHOR = " + names[2][index]);

					// start activity
					startActivityForResult(intent, 12);

				}
			});

			listViewABC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,
										View arg1, int index, long arg3) {

					onresume_all_index_abc = listViewABC
							.getFirstVisiblePosition();

					// push list down to accordingly index
					listView.setSelection((int) myBooksABC.get(index)
							.get(INDEXKEY));

				}
			});

			my_CLOSE_DB();


		}

		if(active_tab.equals("2")){

			SharedPreferences mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
			mysharedpreferences.registerOnSharedPreferenceChangeListener(this);
			String listview_fontsize_string = mysharedpreferences.getString("font_lists", "14.0");

			LinearLayout tl = (LinearLayout) findViewById(R.id.ll_search);
			tl.setVisibility(View.GONE);

			// count fontsize
			Context context = getApplicationContext();
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
			params.width = (int) (listview_fontsize * metrics.density * 3.0f);
			sideIndex.setLayoutParams(params);

			// Get links to the ListViews
			final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
			final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);

			// delete old contents
			myBooks.clear();
			myBooksABC.clear();

			my_OPEN_DB();

			listview_fontsize = Float
					.parseFloat(listview_fontsize_string);

			// Repeats the tab 2 build, so the range between the two env marks is read again.
			my_Procedure_2();

			// main list of songs
			MySimpleAdapter adapter;
			adapter = new MySimpleAdapter(this, myBooks,
					R.layout.my_list_item, new String[]{BOOKKEY,
					IMGKEY},

					new int[]{R.id.textView_mylistview,
							R.id.img});

			// right list of letters
			MySimpleAdapter adapterABC = new MySimpleAdapter(this,
					myBooksABC, R.layout.my_simple_list_item,
					new String[] {BOOKKEY_ABC},

					new int[]{R.id.textView_mylistview});

			// make keyboard not appear
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// push data in listview
			listView.setAdapter(adapter);
			listViewABC.setAdapter(adapterABC);

			listView.setSelection(onresume_all_index);
			listViewABC.setSelection(onresume_all_index_abc);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v,
										int index, long id) {

					onresume_all_index = listView
							.getFirstVisiblePosition();

					// Define Intent
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, SongActivity.class);

					intent.putExtra("selected_author",
							names[2][index]);
					intent.putExtra("selected_songid",
							names[1][index]);
					intent.putExtra(EXT_CURRENT_DB, current_db);

					System.out.println("EXT_AUTHOR = "
							+ names[2][index]);

					// start activity
					startActivityForResult(intent, 12);

				}
			});

			listViewABC
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
												View arg1, int index, long arg3) {

							onresume_all_index_abc = listViewABC
									.getFirstVisiblePosition();

							// push list down to accordingly index
							listView.setSelection((int) myBooksABC
									.get(index).get(INDEXKEY));

						}
					});

			my_CLOSE_DB();


		}


	}


	/**
	 * Only passes the change on to the superclass; the lists are not rebuilt here.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/***********************************************************************************************************************************/
	// DATABASES

	public class DataBaseHelper extends SQLiteOpenHelper {
		// android build-in path
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		/**
		 * Song database file name. SQLiteOpenHelper opens the file by this name in the app's
		 * database directory, and onCreate below creates no tables, so the file must already hold
		 * the songs, authors and env tables.
		 */
		private static final String DB_NAME = "mysongs";
		private SQLiteDatabase myDataBase;
		final Context myContext;

		/**
		 * Version 1 with no cursor factory; the given context is kept in myContext.
		 */
		public DataBaseHelper(final Context context) {
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		/**
		 * Joins DB_PATH and DB_NAME and opens that file read-only into myDataBase, a handle
		 * separate from the one getReadableDatabase returns.
		 */
		public void openDataBase() throws SQLException {
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			// Open the database
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		/**
		 * Closes the handle opened by openDataBase, if there is one, then lets SQLiteOpenHelper
		 * close the database it opened.
		 */
		@Override
		public synchronized void close() {
			if (myDataBase != null) {
				myDataBase.close();
			}
			super.close();
		}

		/**
		 * SQLiteOpenHelper calls this only when the database is new, and it adds nothing.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
		}

		/**
		 * With the version fixed at 1, no upgrade step exists.
		 */
		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
							  final int newVersion) {
		}
	}

	/***********************************************************************************************************************************/
	// DATABASES

	public class DataBaseHelperEN extends SQLiteOpenHelper {
		// android build-in path
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		/**
		 * Same helper for the ensongs file, used when current_db is 1; the same tables must
		 * already exist in it.
		 */
		private static final String DB_NAME = "ensongs";
		private SQLiteDatabase myDataBase;
		final Context myContext;

		public DataBaseHelperEN(final Context context) {
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		public void openDataBase() throws SQLException {
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			// Open the database
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		@Override
		public synchronized void close() {
			if (myDataBase != null) {
				myDataBase.close();
			}
			super.close();
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
							  final int newVersion) {
		}
	}

	/***********************************************************************************************************************************/
	// DATABASES

	public class DataBaseHelperFavorite extends SQLiteOpenHelper {
		// android build-in path
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		/**
		 * Helper for the favorites database paired with mysongs. It is opened with
		 * getWritableDatabase, so onCreate below can create its tables on first use.
		 */
		private static final String DB_NAME = "favorite";
		private SQLiteDatabase myDataBase;
		final Context myContext;

		public DataBaseHelperFavorite(final Context context) {
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		public void openDataBase() throws SQLException {
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			// Open the database
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		@Override
		public synchronized void close() {
			if (myDataBase != null) {
				myDataBase.close();
			}
			super.close();
		}

		/**
		 * Creates four tables when the file is new: white and black author lists with a priority,
		 * favorite song ids, and a transposition per song. This activity reads only songs_fav.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {

			db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			db.execSQL("CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
			db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");


		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
							  final int newVersion) {
		}
	}

	/***********************************************************************************************************************************/
	// DATABASES

	public class DataBaseHelperFavoriteEN extends SQLiteOpenHelper {
		// android build-in path
		String DB_PATH = getFilesDir().getParent() + "/databases/";
		/**
		 * Same favorites helper for the ensongs database, stored in the file en_favorite.
		 */
		private static final String DB_NAME = "en_favorite";
		private SQLiteDatabase myDataBase;
		final Context myContext;

		public DataBaseHelperFavoriteEN(final Context context) {
			super(context, DB_NAME, null, 1);
			this.myContext = context;
		}

		public void openDataBase() throws SQLException {
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			// Open the database
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		@Override
		public synchronized void close() {
			if (myDataBase != null) {
				myDataBase.close();
			}
			super.close();
		}

		/**
		 * Same four tables as the favorite helper, created when this file is new.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {

			db.execSQL("CREATE TABLE authors_white (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			db.execSQL("CREATE TABLE authors_black (_id INTEGER PRIMARY KEY AUTOINCREMENT, author_short_name TEXT, priority TEXT);");
			db.execSQL("CREATE TABLE songs_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER);");
			db.execSQL("CREATE TABLE songs_transposition (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id INTEGER, transposition INTEGER);");


		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
							  final int newVersion) {
		}
	}

	/***********************************************************************************************************************************/
	public void my_OPEN_DB() {

		// Picks the database pair by current_db: 0 uses the mysongs and favorite helpers, and 1
		// uses the ensongs and en_favorite ones. Other values leave myDb and myDbFav as they were.
		// The helpers must already exist, and onCreate creates them only when the intent has
		// extras.
		switch (current_db) {
			case 0:
				myDb = myDbHelper.getReadableDatabase();
				myDbFav = myDbHelperFav.getWritableDatabase();
				break;
			case 1:
				myDb = myDbHelperEN.getReadableDatabase();
				myDbFav = myDbHelperFavEN.getWritableDatabase();
				break;
		}

	}

	/***********************************************************************************************************************************/
	public void my_CLOSE_DB() {

		// Closes the helpers of the same pair. myDb and myDbFav must be non-null by now, so this
		// has to follow my_OPEN_DB or onCreate's helper setup.
		switch (current_db) {
			case 0:
				myDbHelper.close();
				myDbHelperFav.close();
				break;
			case 1:
				myDbHelperEN.close();
				myDbHelperFavEN.close();
				break;
		}

		myDb.close();
		myDbFav.close();

	}

	/***********************************************************************************************************************************/
	// MY THEME CHANGER
	public void my_Theme_Changer() {


		// densityDpi becomes the target density of the tiled theme bitmaps, so the tiles are
		// scaled for this screen.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int metricsDensity = dm.densityDpi;

		ListView listview_w_ll_back = (ListView) findViewById(R.id.listViewAllSongs);
		BitmapDrawable bd;
		LinearLayout ll_search_bottom_bar = (LinearLayout) findViewById(R.id.ll_search_bottom_bar);
		LinearLayout ll_sideindex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);

		// get SDK version
		int sdkVersion = android.os.Build.VERSION.SDK_INT;

		// Each theme sets the song list background, the bottom bar drawable and the side index
		// colour, and themes 2 to 6 also give ll_back a picture. A theme id outside 0 to 6 matches
		// no case and leaves the layout's backgrounds.
		switch (theme_id) {
			case 0:
				listview_w_ll_back.setBackgroundResource(0);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
				ll_sideindex
						.setBackgroundColor(Color
								.parseColor(getString(R.color.black_transparent_color_2)));
				break;
			case 1:
				listview_w_ll_back.setBackgroundColor(Color.TRANSPARENT);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
				ll_sideindex
						.setBackgroundColor(Color
								.parseColor(getString(R.color.white_transparent_color_2)));
				break;
			case 2:
				listview_w_ll_back.setBackgroundColor(Color.TRANSPARENT);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
				ll_sideindex
						.setBackgroundColor(Color
								.parseColor(getString(R.color.grunge_paper_transparent_color_2)));
				// setBackground exists from API 16 (Jelly Bean), so older versions use
				// setBackgroundDrawable.
				if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
					ll_back.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.theme_grungepaper_background));
				} else {
					ll_back.setBackground(getResources().getDrawable(
							R.drawable.theme_grungepaper_background));
				}
				break;
			case 3:
				listview_w_ll_back.setBackgroundColor(Color.TRANSPARENT);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
				ll_sideindex.setBackgroundColor(Color
						.parseColor(getString(R.color.music_transparent_color_2)));

				// custom theme image
				bd = new BitmapDrawable(BitmapFactory.decodeResource(
						getResources(), R.drawable.theme_music_background));
				// REPEAT on both axes tiles the image over the whole ll_back area instead of
				// stretching it.
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				bd.setTargetDensity(metricsDensity);

				if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) { /*
																	 * version
																	 * < 16
																	 */
					ll_back.setBackgroundDrawable(bd);
				} else {
					ll_back.setBackground(bd);
				}
				break;
			case 4:
				listview_w_ll_back.setBackgroundColor(Color.TRANSPARENT);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
				ll_sideindex
						.setBackgroundColor(Color
								.parseColor(getString(R.color.rose_transparent_color_2)));

				// custom theme image
				bd = new BitmapDrawable(BitmapFactory.decodeResource(
						getResources(), R.drawable.theme_rose_background));
				// Same tiling and density as the music theme, with the rose image.
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				bd.setTargetDensity(metricsDensity);

				if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) { /*
																	 * version
																	 * < 16
																	 */
					ll_back.setBackgroundDrawable(bd);
				} else {
					ll_back.setBackground(bd);
				}
				break;
			case 5:
				listview_w_ll_back.setBackgroundColor(Color.TRANSPARENT);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
				ll_sideindex
						.setBackgroundColor(Color
								.parseColor(getString(R.color.jeans_transparent_color_2)));

				// custom theme image
				bd = new BitmapDrawable(BitmapFactory.decodeResource(
						getResources(), R.drawable.theme_jeans_background));
				// Same tiling for the jeans image.
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				bd.setTargetDensity(metricsDensity);

				if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) { /*
																	 * version
																	 * < 16
																	 */
					ll_back.setBackgroundDrawable(bd);
				} else {
					ll_back.setBackground(bd);
				}
				break;
			case 6:
				listview_w_ll_back.setBackgroundColor(Color.TRANSPARENT);
				ll_search_bottom_bar
						.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
				ll_sideindex
						.setBackgroundColor(Color
								.parseColor(getString(R.color.notepad_transparent_color_2)));

				// custom theme image
				bd = new BitmapDrawable(BitmapFactory.decodeResource(
						getResources(), R.drawable.theme_notepad_background));
				// Same tiling for the notepad image; this theme also uses its own bottom bar
				// drawable.
				bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				bd.setTargetDensity(metricsDensity);

				if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) { /*
																	 * version
																	 * < 16
																	 */
					ll_back.setBackgroundDrawable(bd);
				} else {
					ll_back.setBackground(bd);
				}
				break;
		}
	}


	/***********************************************************************************************************************************/
	// -------------------------------------------------------------------------------------------------
	// myProcedure
	public void my_Procedure() {

		// The env table keeps the prev_songs mark as a name and value row; without that row the
		// cursor is empty and getString throws. Songs with a larger _id are listed, so a mark of
		// 120 gives ids 121 and up.
		env = myDb.query("env", new String[] { "value" }, "name='prev_songs'", null, null, null, null);
		env.moveToFirst();
		String prev_songs = env.getString(env.getColumnIndex("value"));
		env.close();

		String[] args = { prev_songs };

		// Counted first to size names; the row query below uses the same WHERE clause, so it
		// returns exactly this many rows.
		songs = myDb.rawQuery(
				"SELECT count(*) FROM songs WHERE _id>? ORDER BY author_short_name ASC, title ASC",
				args);
		songs.moveToFirst();

		// number of query rows
		numRowsS = songs.getInt(0);
		songs.close();

		names = new String[3][numRowsS];

		// delete old contents
		myBooks.clear();
		myBooksABC.clear();

		// With no new songs, names gets empty columns and both lists stay empty.
		if (numRowsS>0) {

			songs = myDb.rawQuery(
					"SELECT title, _id, author_short_name FROM songs WHERE _id>? ORDER BY author_short_name ASC, title ASC",
					args);
			songs.moveToFirst();

			// Query data on every song and fill it in ListView
			String string_ABC = "";
			// Same row walk as the search build: author lookup, favorite icon, then the letter
			// index entry.
			for (int i = 0; i <= numRowsS - 1; i++) {

				// extract title, id and short name of the author
				String names0 = songs.getString(0);
				String names1 = songs.getString(1);

				String names2 = songs.getString(songs
						.getColumnIndex("author_short_name"));

				names[0][i] = names0;
				names[1][i] = names1;
				names[2][i] = names2;

				String[] args_authors = { names2 };
				authors = myDb.rawQuery("SELECT name FROM authors WHERE short_name=?",
						args_authors);

				authors.moveToFirst();
				// Throws if the authors table has no row for this short name.
				String author_name = authors.getString(0);
				authors.close();

				hm = new HashMap<>();
				hm.put(BOOKKEY, author_name + " — " + names[0][i]);

				String[] args_fav = { names1 };
				song = myDbFav.rawQuery(
						"SELECT count(*) FROM songs_fav WHERE song_id=?",
						args_fav);
				song.moveToFirst();
				int tick = song.getInt(0);
				song.close();

				if (tick > 0) {
					hm.put(IMGKEY, icon_song_favorite);
				} else {
					hm.put(IMGKEY, icon_song);
				}

				myBooks.add(hm);

				// fill letter index
				if (!string_ABC.equals("" + author_name.charAt(0))) {

					// Letter entries point at row i, as in the search build.
					string_ABC = author_name.charAt(0) + "";

					hmABC = new HashMap<>();
					hmABC.put(BOOKKEY_ABC, string_ABC);
					hmABC.put(INDEXKEY, i);

					myBooksABC.add(hmABC);
				}

				// moving onto next name
				if (i < numRowsS - 1) {
					songs.moveToNext();
				}
			}

			// close last query
			songs.close();
		}
	}

	// -------------------------------------------------------------------------------------------------
	// myProcedure
	public void my_Procedure_2() {

		// Reads two marks from env, and both rows must exist.
		env = myDb.query("env", new String[] { "value" }, "name='prev_songs'", null, null, null, null);
		env.moveToFirst();
		String prev_songs = env.getString(env.getColumnIndex("value"));
		env.close();

		env = myDb.query("env", new String[] { "value" },
				"name='prev_prev_songs'", null, null, null, null);
		env.moveToFirst();
		String prev_prev_songs = env
				.getString(env.getColumnIndex("value"));
		env.close();

		// Bound in WHERE order as _id <= prev_songs AND _id > prev_prev_songs. With marks 120 and
		// 100 the list holds ids 101 to 120, the range just below what tab 1 shows.
		String[] args = { prev_songs, prev_prev_songs };

		songs = myDb
				.rawQuery(
						"SELECT count(*) FROM songs WHERE _id<=? AND _id>? ORDER BY author_short_name ASC, title ASC",
						args);
		songs.moveToFirst();

		// number of query rows
		numRowsS = songs.getInt(0);
		songs.close();

		names = new String[3][numRowsS];

		// delete old contents
		myBooks.clear();
		myBooksABC.clear();

		// An empty range leaves both lists empty.
		if (numRowsS>0) {

			songs = myDb
					.rawQuery(
							"SELECT title, _id, author_short_name FROM songs WHERE _id<=? AND _id>? ORDER BY author_short_name ASC, title ASC",
							args);
			songs.moveToFirst();

			// Query data on every song and fill it in ListView
			String string_ABC = "";
			for (int i = 0; i <= numRowsS - 1; i++) {

				// extract title, id and short name of the author
				String names0 = songs.getString(0);
				String names1 = songs.getString(1);

				String names2 = songs.getString(songs
						.getColumnIndex("author_short_name"));

				names[0][i] = names0;
				names[1][i] = names1;
				names[2][i] = names2;

				String[] args_authors = { names2 };
				authors = myDb.rawQuery(
						"SELECT name FROM authors WHERE short_name=?",
						args_authors);

				authors.moveToFirst();
				String author_name = authors.getString(0);
				authors.close();

				hm = new HashMap<>();
				hm.put(BOOKKEY, author_name + " — " + names[0][i]);

				String[] args_fav = { names1 };
				song = myDbFav.rawQuery(
						"SELECT count(*) FROM songs_fav WHERE song_id=?",
						args_fav);
				song.moveToFirst();
				int tick = song.getInt(0);
				song.close();

				// Favorite icon chosen as in the other builds, from the songs_fav count.
				if (tick > 0) {
					hm.put(IMGKEY, icon_song_favorite);
				} else {
					hm.put(IMGKEY, icon_song);
				}

				myBooks.add(hm);

				// fill letter index
				if (!string_ABC.equals("" + author_name.charAt(0))) {

					string_ABC = author_name.charAt(0) + "";

					hmABC = new HashMap<>();
					hmABC.put(BOOKKEY_ABC, string_ABC);
					hmABC.put(INDEXKEY, i);

					myBooksABC.add(hmABC);
				}

				// moving onto next name
				if (i < numRowsS - 1) {
					songs.moveToNext();
				}
			}

			// close last query
			songs.close();
		}
	}

	/***********************************************************************************************************************************/
	// ADD BOTTOM BAR

	public void my_Bottom_bar() {

		// LinearLayout params
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// params1 stretches the bar across the full width, and params2 keeps each icon at its own
		// size. The three cells are added left to right: search, zoom in, zoom out.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_search_bottom_bar);
		ll_bottom_bar.setLayoutParams(params1);
		ll_bottom_bar.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);

		// Views are built in code with the base context. Their icon ids come from the
		// theme-specific lookups in onCreate, so this must run after those lookups.
		LinearLayout ll_bottom_bar_0 = new LinearLayout(getBaseContext());
		ll_bottom_bar_0.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView img_info = new ImageView(getBaseContext());
		img_info.setImageResource(icon_search);
		ll_bottom_bar_0.addView(img_info, params2);
		ll_bottom_bar.addView(ll_bottom_bar_0);

		LinearLayout ll_bottom_bar_1 = new LinearLayout(getBaseContext());
		ll_bottom_bar_1.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView img_lyr_plus = new ImageView(getBaseContext());
		img_lyr_plus.setImageResource(icon_zoom_plus);
		ll_bottom_bar_1.addView(img_lyr_plus, params2);
		ll_bottom_bar.addView(ll_bottom_bar_1);

		LinearLayout ll_bottom_bar_2 = new LinearLayout(getBaseContext());
		ll_bottom_bar_2.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView img_lyr_minus = new ImageView(getBaseContext());
		img_lyr_minus.setImageResource(icon_zoom_minus);
		ll_bottom_bar_2.addView(img_lyr_minus, params2);
		ll_bottom_bar.addView(ll_bottom_bar_2);

		// The search icon reopens the search pane and forgets the current term, emptying both
		// lists and restoring tab 0's label whatever tab is selected. active_tab is not changed.
		img_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

							LinearLayout tl = (LinearLayout) findViewById(R.id.ll_search);
							tl.setVisibility(View.VISIBLE);


							// count fontsize
							Context context = getApplicationContext();
							Resources resources = context.getResources();
							DisplayMetrics metrics = resources.getDisplayMetrics();
							LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
							params.width = (int) (listview_fontsize * metrics.density * 3.0f);
							sideIndex.setLayoutParams(params);


							final ListView listView = (ListView) findViewById(R.id.listViewAllSongs);
							final ListView listViewABC = (ListView) findViewById(R.id.listViewAllSongsABC);
							listView.setAdapter(null);
							listViewABC.setAdapter(null);

							current_search = "";

							tabLayout.getTabAt(0).setText(getResources().getString(R.string.common_search));

			}
		});

		ll_bottom_bar_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// get preferences
				SharedPreferences mysharedpreferences = PreferenceManager
						.getDefaultSharedPreferences(SearchActivity.this);
				// Zoom in raises the list font by 1, saves it as a string under font_lists and
				// widens the side index to match. 14.0 becomes 15.0 and is stored as "15.0", which
				// Float.parseFloat reads back on the next build. Rows already shown keep their
				// size until getView runs for them again.
				mysharedpreferences
						.registerOnSharedPreferenceChangeListener(SearchActivity.this);

				// update listview_fontsize
				listview_fontsize = listview_fontsize + 1.0f;

				// put preferences
				mysharedpreferences.edit()
						.putString("font_lists", Float.toString(listview_fontsize))
						.commit();

				// count fontsize
				Context context = getApplicationContext();
				Resources resources = context.getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();
				LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
				params.width = (int) (listview_fontsize * metrics.density * 3.0f);
				sideIndex.setLayoutParams(params);

			}
		});

		ll_bottom_bar_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// get preferences
				SharedPreferences mysharedpreferences = PreferenceManager
						.getDefaultSharedPreferences(SearchActivity.this);
				mysharedpreferences
						.registerOnSharedPreferenceChangeListener(SearchActivity.this);

				// update listview_fontsize
				if (listview_fontsize > 1.0) {
					// Zoom out lowers the size by 1 only while it is above 1.0: 2.0 becomes 1.0,
					// and 1.5 would become 0.5. Further presses keep the value but still save it
					// and resize the index.
					listview_fontsize = listview_fontsize - 1.0f;
				}

				// put preferences
				mysharedpreferences.edit()
						.putString("font_lists", Float.toString(listview_fontsize))
						.commit();

				// count fontsize
				Context context = getApplicationContext();
				Resources resources = context.getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();
				LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sideIndex.getLayoutParams();
				params.width = (int) (listview_fontsize * metrics.density * 3.0f);
				sideIndex.setLayoutParams(params);

			}
		});
	}

	/***********************************************************************************************************/
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
										  String key) {

		// abc preferences
		if (!sharedPreferences.getBoolean(KEY_PREF_ABC_ALL_SONGS, true)) {
			// The key argument is not checked, so every preference change, and the call from
			// onCreate, re-reads abc_all_songs and shows or hides the side index. It needs the
			// inflated layout, so onCreate calls it after setContentView.
			LinearLayout tl = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			tl.setVisibility(View.GONE);
		} else {
			LinearLayout tl = (LinearLayout) findViewById(R.id.sideIndexAllSongs);
			tl.setVisibility(View.VISIBLE);
		}


	}


	// ---------------------------------------------------------------------------------------------------------
	// MY SIMPLE ADAPTER (VIEW)
	public class MySimpleAdapter extends SimpleAdapter {

		// constructor
		public MySimpleAdapter(Context context,
							   List<? extends Map<String, ?>> data, int resource,
							   String[] from, int[] to) {
			// Standard SimpleAdapter binding of the given map keys to the given view ids.
			super(context, data, resource, from, to);
		}


		/**
		 * The first argument is not used, and the context comes from the activity's base context,
		 * so this overload takes a listener as its first argument.
		 */
		public MySimpleAdapter(View.OnClickListener context,
							   ArrayList<HashMap<String, Object>> list, int listview_mainscreen,
							   String[] strings, int[] is) {
			super(SearchActivity.this.getBaseContext(), list, listview_mainscreen, strings, is);
		}

		// apply the list font size to every item
		public View getView(int position, View convertView, ViewGroup parent) {

			// SimpleAdapter binds the text and image first; the font size is applied after that,
			// so recycled rows also get the current size.
			View view = super.getView(position, convertView, parent);

			TextView text_view = (TextView) view.findViewById(R.id.textView_mylistview);

				// TextView.setTextSize(float) takes scaled pixels, so 14.0 means 14sp. Both row
				// layouts must contain textView_mylistview, or text_view is null.
				text_view.setTextSize(listview_fontsize);

			return view;
		}

	}

	/***************************************************************************************************************************************/
	// TOOLBAR
	/***************************************************************************************************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns the superclass result without inflating a menu of its own.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = new Intent();

		// The Up arrow enabled in onCreate arrives as android.R.id.home and acts like Back. The
		// other items open screens with request code 14, and a chord_type of "0" or "1" selects
		// the variant of the chord or tune screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.menu_chord_generator:
				intent.setClass(this, ChordActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "0");
				startActivityForResult(intent, 14);
				return true;

			case R.id.menu_chord_generator2:
				intent.setClass(this, ChordActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "1");
				startActivityForResult(intent, 14);
				return true;

			// Settings gets no database selector; preference changes made there come back through
			// onSharedPreferenceChanged or the next list build.
			case R.id.menu_options:
				intent.setClass(this, SettingsActivity.class);
				startActivityForResult(intent, 14);
				return true;

			case R.id.menu_tune:
				intent.setClass(this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "0");
				startActivityForResult(intent, 14);
				return true;

			case R.id.menu_tune_uk:
				intent.setClass(this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra("chord_type", "1");
				startActivityForResult(intent, 14);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
