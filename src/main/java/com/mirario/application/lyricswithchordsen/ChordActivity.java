/*
 * Shows a chord finder for guitar or ukulele: scrolling lists let the user pick a root note, a
 * chord type, a bass note and, for ukulele, a tuning, and every matching fingering from a bundled
 * SQLite table is drawn as a bitmap diagram in a grid. onCreate reads the theme, size and font
 * preferences, resolves themed drawable IDs by name, builds the lists and ends with
 * My_Draw_Chords. My_Draw_Chords waits for a layout pass, queries the database and calls
 * my_Procedure once per fingering. my_Procedure composes each diagram and attaches a click handler
 * that plays one sound file per string through the shared MediaPlayer array. The previous_*
 * indexes are the selection state every list handler updates before redrawing, and bottom bar
 * preference writes come back through onSharedPreferenceChanged, which rescales the lists or
 * redraws.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Activity for guitar and ukulele chords showing.
 */
public class ChordActivity extends AppCompatActivity implements
		OnSharedPreferenceChangeListener {
	/**
	 * Intent extra key for an int that picks the lyrics database: 0 selects the Russian note names
	 * and DataBaseHelper, 1 the English names and DataBaseHelperEN.
	 */
	public static final String EXT_CHORD_TYPE = "chord_type";
	/**
	 * Intent extra key for a String chord kind: "0" means guitar and onCreate treats any other
	 * value as ukulele, but the tuning list is built only for exactly "1", so callers pass "0" or
	 * "1".
	 */
	public static final String EXT_CURRENT_DB = "current_db";
	/* Settings of the selected chord type: "0" is guitar, "1" is ukulele */
	String chord_type;
	/**
	 * SQLite table queried by My_Draw_Chords, "chords" for guitar and "uk_chords" for ukulele; it
	 * is concatenated into the SQL text, so it must only ever take these fixed values.
	 */
	String table_name;
	/**
	 * Suffix appended to the chord base drawable names, "" for guitar and "_ukulele" for ukulele,
	 * e.g. dark theme ukulele resolves theme_dark_chord_base_ukulele.
	 */
	String ending;
	/**
	 * Number of strings, 6 or 4; my_Procedure reads this many characters of each chord and fingers
	 * string and uses this many of the six players.
	 */
	int chord_length;
	/**
	 * Zoom step 0..5 read from the detect_chord_size preference with default 3; the bottom bar
	 * keeps it in that range, and my_Procedure and My_Draw_Chords map each step to the same cell
	 * size.
	 */
	int chord_size;
	int prev_chord_size;
	/**
	 * Width of the full-size base image (360 guitar, 260 ukulele); each zoom step divides it, e.g.
	 * step 3 gives 360 / 3 = 120 px per guitar diagram.
	 */
	int chord_base_width;
	/**
	 * Active tables chosen in onCreate for the current database and chord kind: root labels, type
	 * pairs, bass pairs, tuning labels, query note names and type labels. They point at the RU/EN
	 * or guitar/ukulele arrays below.
	 */
	String array_spinner_root[], array_spinner_type[][],
			array_spinner_bass[][], array_spinner_ukulele[],
			array_spinner_main[], array_spinner_type_new2[][];
	/* Note names for the Russian and the English database */
	String array_spinner_root_RU[] = { "C", "C#\nDb", "D", "D#\nEb", "E", "F",
			"F#\nGb", "G", "G#\nAb", "A", "A#\nB", "H" };
	/**
	 * English root list labels; sharps show their flat alias on a second line. Index i must name
	 * the same note as index i of the matching main array, because the list index is reused to
	 * look up the query value.
	 */
	String array_spinner_root_EN[] = { "C", "C#\nDb", "D", "D#\nEb", "E", "F",
			"F#\nGb", "G", "G#\nAb", "A", "A#\nBb", "B" };
	/**
	 * Russian note names used in queries and the title, index-aligned with array_spinner_root_RU;
	 * this set has B where the English set has A#, and H where it has B.
	 */
	String array_spinner_main_RU[] = { "C", "C#", "D", "D#", "E", "F", "F#",
			"G", "G#", "A", "B", "H" };
	/**
	 * English note names used in queries and the title, index-aligned with array_spinner_root_EN
	 * and with the bass values of array_spinner_bass_EN.
	 */
	String array_spinner_main_EN[] = { "C", "C#", "D", "D#", "E", "F", "F#",
			"G", "G#", "A", "A#", "B" };
	/**
	 * Guitar chord types as {suffix, aliases}: element 0 is the type value stored in the database
	 * and shown in the title after the root. The list labels come from
	 * array_spinner_type_guitar_2, which must keep the same order and length (32 entries) because
	 * previous_type indexes both.
	 */
	String[][] array_spinner_type_guitar = new String[][] { new String[] { "",
			"~maj" }, new String[] { "5", "~(no\u00a03rd)" },
			new String[] { "6", "~maj6" },
			new String[] { "7", "~dom, ~dom7" },
			new String[] { "maj7", "~+7, ~M7, ~7+" },
			new String[] { "9", "" }, new String[] { "maj9", "" },
			new String[] { "11", "" }, new String[] { "13", "" },
			new String[] { "maj13", "" },
			new String[] { "m", "~-, ~min" },
			new String[] { "m6", "" }, new String[] { "m7", "~-7" },
			new String[] { "m9", "" }, new String[] { "m11", "" },
			new String[] { "m13", "" }, new String[] { "m(maj7)", "~m+7" },
			new String[] { "sus2", "" }, new String[] { "sus4", "" },
			new String[] { "dim", "" },
			new String[] { "aug", "~+, ~+5, ~#5" },
			new String[] { "6/9", "~6add9" }, new String[] { "7sus4", "" },
			new String[] { "7b5", "~7-5" }, new String[] { "7b9", "~7-9" },
			new String[] { "7#9", "~7+9" }, new String[] { "9sus4", "" },
			new String[] { "9b5", "~9-5, ~9dim5" }, new String[] { "add9", "" },
			new String[] { "add11+", "" }, new String[] { "aug9", "~+9" },
			new String[] { "-9", "" } };
	/**
	 * Labels for the guitar type list: each ~ is replaced by the selected root and each \n starts
	 * a new line, so for root D the second entry reads D5 above D(no 3rd); the no-break space
	 * keeps "(no 3rd)" on one line.
	 */
	String[][] array_spinner_type_guitar_2 = new String[][] { new String[] { "",
		"~\n~maj" }, new String[] { "5", "~5\n~(no\u00a03rd)" },
		new String[] { "6", "~6\n~maj6" },
		new String[] { "7", "~7\n~dom\n~dom7" },
		new String[] { "maj7", "~maj7\n~+7\n~M7\n~7+" },
		new String[] { "9", "~9" }, new String[] { "maj9", "~maj9" },
		new String[] { "11", "~11" }, new String[] { "13", "~13" },
		new String[] { "maj13", "~maj13" },
		new String[] { "m", "~m\n~-\n~min" },
		new String[] { "m6", "~m6" }, new String[] { "m7", "~m7\n~-7" },
		new String[] { "m9", "~m9" }, new String[] { "m11", "~m11" },
		new String[] { "m13", "~m13" }, new String[] { "m(maj7)", "~m(maj7)\n~m+7" },
		new String[] { "sus2", "~sus2" }, new String[] { "sus4", "~sus4" },
		new String[] { "dim", "~dim" },
		new String[] { "aug", "~aug\n~+\n~+5\n~#5" },
		new String[] { "6/9", "~6/9\n~6add9" }, new String[] { "7sus4", "~7sus4" },
		new String[] { "7b5", "~7b5\n~7-5" }, new String[] { "7b9", "~7b9\n~7-9" },
		new String[] { "7#9", "~7#9\n~7+9" }, new String[] { "9sus4", "~9sus4" },
		new String[] { "9b5", "~9b5\n~9-5\n~9dim5" }, new String[] { "add9", "~add9" },
		new String[] { "add11+", "~add11+" }, new String[] { "aug9", "~aug9\n~+9" },
		new String[] { "-9", "~-9" } };
	/**
	 * Ukulele chord types, 20 entries, with element 0 used as the query value and in the title;
	 * array_spinner_type_ukelele_2 must stay in the same order.
	 */
	String[][] array_spinner_type_ukulele = new String[][] { new String[] { "",
			"~maj" }, new String[] { "5", "~(no\u00a03rd)" },
			new String[] { "6", "~maj6" },
			new String[] { "7", "~dom, ~dom7" }, new String[] { "maj7", "" },
			new String[] { "9", "" }, new String[] { "11", "" },
			new String[] { "13", "" }, new String[] { "m", "~-, ~min" },
			new String[] { "m6", "" }, new String[] { "m7", "~-7" },
			new String[] { "m9", "" }, new String[] { "sus2", "" },
			new String[] { "sus4", "" }, new String[] { "dim", "" },
			new String[] { "dim7", "" }, 
			new String[] { "aug", "~+, ~+5, ~#5" }, new String[] { "7sus4", "" },
			new String[] { "m7b5", "" }, new String[] { "add9", "" } };
	/**
	 * Labels for the ukulele type list, built with the same ~ and line break rules as the guitar
	 * labels.
	 */
	String[][] array_spinner_type_ukelele_2 = new String[][] { new String[] { "",
		"~\n~maj" }, new String[] { "5", "~5\n~(no\u00a03rd)" },
		new String[] { "6", "~6\n~maj6" },
		new String[] { "7", "~7\n~dom\n~dom7" }, new String[] { "maj7", "~maj7" },
		new String[] { "9", "~9" }, new String[] { "11", "~11" },
		new String[] { "13", "~13" }, new String[] { "m", "~m\n~-\n~min" },
		new String[] { "m6", "~m6" }, new String[] { "m7", "~m7\n~-7" },
		new String[] { "m9", "~m9" }, new String[] { "sus2", "~sus2" },
		new String[] { "sus4", "~sus4" }, new String[] { "dim", "~dim" },
		new String[] { "dim7", "~dim7" }, 
		new String[] { "aug", "~aug\n~+\n~+5\n~#5" }, new String[] { "7sus4", "~7sus4" },
		new String[] { "m7b5", "~m7b5" }, new String[] { "add9", "~add9" } };
	/**
	 * Russian bass choices as {query value, label}; entry 0 is the empty bass that every reset
	 * selects, so it must stay first. An entry equal to the current root is hidden, so root D
	 * hides /D.
	 */
	String[][] array_spinner_bass_RU = new String[][] { new String[] { "", "" },
			new String[] { "C", "/C" }, new String[] { "C#", "/C#" },
			new String[] { "D", "/D" }, new String[] { "D#", "/D#" },
			new String[] { "E", "/E" }, new String[] { "F", "/F" },
			new String[] { "F#", "/F#" }, new String[] { "G", "/G" },
			new String[] { "G#", "/G#" }, new String[] { "A", "/A" },
			new String[] { "B", "/B" }, new String[] { "H", "/H" } };
	/**
	 * English bass choices with the same layout and rules as the Russian ones; values match
	 * array_spinner_main_EN so the hide-equal-to-root check works.
	 */
	String[][] array_spinner_bass_EN = new String[][] { new String[] { "", "" },
			new String[] { "C", "/C" }, new String[] { "C#", "/C#" },
			new String[] { "D", "/D" }, new String[] { "D#", "/D#" },
			new String[] { "E", "/E" }, new String[] { "F", "/F" },
			new String[] { "F#", "/F#" }, new String[] { "G", "/G" },
			new String[] { "G#", "/G#" }, new String[] { "A", "/A" },
			new String[] { "A#", "/A#" }, new String[] { "B", "/B" } };
	/* Sound file prefixes of the ukulele strings, four per tuning */
	String[] array_ukulele_tuning = { "7", "3", "5", "8", "0", "1", "2", "5",
			"8", "4", "6", "9" };

	/**
	 * Drawable resource IDs resolved by name in onCreate from the theme prefixes; getIdentifier
	 * yields 0 when no drawable of that name exists.
	 */
	int chord_base, chord_base_unknown, chord_minus, chord_plus;
	/**
	 * chord_background_type marks the selected list item and chord_background_empty every other
	 * item; swapping these two backgrounds is how each list shows its selection.
	 */
	int chord_background_empty, chord_background_type, guitar_tuner;
	/**
	 * string_o and string_x are the open and muted marks drawn above each string; the remaining
	 * IDs are the icons of the bottom bar buttons.
	 */
	int chord_sound, string_o, string_x, zoom_plus, zoom_minus;
	/**
	 * Preference keys; all three values are stored as strings, so readers parse them with
	 * Integer.parseInt or Float.parseFloat.
	 */
	public static final String KEY_PREF_CHORD_SIZE = "detect_chord_size";
	public static final String KEY_PREF_NOTE_SYSTEM = "note_system";
	public static final String KEY_PREF_FONT_SIZE = "font_chord_lists";
	/**
	 * Text size in sp of every list item, changed in steps of 1 by the bottom bar font buttons and
	 * persisted under font_chord_lists.
	 */
	public float listview_fontsize;
	String db_version;
	/**
	 * Database and cursor are opened and closed within one layout pass of My_Draw_Chords; nothing
	 * stays open between redraws.
	 */
	SQLiteDatabase myDb;
	Cursor chord;
	/**
	 * Index of the selected item in the root, type, bass and tuning lists; they start at 0, which
	 * onCreate paints as selected, and they index array_spinner_main, array_spinner_type,
	 * array_spinner_bass and ll_ukulele_back.
	 */
	int previous_chord, previous_type, previous_bass, previous_ukulele;
	/**
	 * Image view that my_Procedure draws into and attaches a click handler to; My_Draw_Chords
	 * assigns a fresh ImageView before every call.
	 */
	ImageView im_chord;
	TextView[] tv_chord, tv_type, tv_bass, tv_ukulele;
	LinearLayout ll_chord, ll_type, ll_bass, ll_ukulele;
	/**
	 * Per-item containers of each list, parallel to the label arrays; handlers swap their
	 * backgrounds using the previous_* indexes.
	 */
	LinearLayout[] ll_chord_back, ll_type_back, ll_bass_back, ll_ukulele_back;
	/**
	 * Column count of the last drawn chord grid; list handlers set it to 0 so the next layout pass
	 * rebuilds the grid.
	 */
	int global_columns = 0;
	Cursor env;
	int count = 0;
	int theme_id;
	String theme_prefix, theme_prefix_chord;
	/** The database helper for the current database */
	DataBaseHelper myDbHelper;
	DataBaseHelperEN myDbHelperEN;
	int numRowsEN;
	int numRows;
	/** Current database of lyrics - English or Russian. */
	int current_db;
	/** Application package name. */
	public static String PACKAGE_NAME;
	String versionName;
	/** Media players for playing the sounds of the chord strings. */
	MediaPlayer[] m;
	int root_pos;

	/**
	 * Stop all sounds, release the players and stop listening to preference changes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		// Stop all sounds
		for (int i = 0; i < 6; i++) {
			// A playing player is stopped before reset; every player is released, idle or not, so
			// its native resources are freed.
			if (m[i].isPlaying()) {
				m[i].stop();
				m[i].reset();
			}
			m[i].release();
			// Clearing the slot means no sound may be played after this point.
			m[i] = null;
		}
	}

	public boolean dbUpdate = false;
	boolean isAdLoaded = false;
	private InterstitialAd interstitial;
	/**
	 * Counts taps on chord diagrams in the ad-supported packages; the interstitial is shown only
	 * when the count equals exactly 3, so at most once per activity instance.
	 */
	int chord_press_counter = 0;
	/**
	 * Selected ukulele tuning, 1..3, persisted as ukulele_tuning; ukulele_tuning - 1 selects the
	 * tuning list item and a block of four entries in array_ukulele_tuning.
	 */
	int ukulele_tuning = 1;

	/**
	 * Everything happens here. It's kind of constructor.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Registered before any preference write in this activity so zoom and font changes reach
		// onSharedPreferenceChanged; onDestroy unregisters it.
		sharedPref.registerOnSharedPreferenceChangeListener(this);
		// Stored as a string such as "14.0"; a value that is not a number makes parseFloat throw.
		listview_fontsize = Float.parseFloat(sharedPref.getString(
				KEY_PREF_FONT_SIZE, "14.0"));

		// chord_size comes from a string preference whose default "3" is the middle zoom in both
		// size switches; prev_chord_size keeps the starting value.
		chord_size = Integer.parseInt(sharedPref.getString(KEY_PREF_CHORD_SIZE,
				"3"));
		prev_chord_size = chord_size;

		// Theme must be set before creating view
		theme_id = Integer.parseInt(sharedPref.getString("theme", "0").trim());
		// theme_prefix picks the theme's own drawables, while theme_prefix_chord maps every theme
		// to the dark or light chord graphics, e.g. Grunge Paper (2) uses light chord images and
		// Music (3) dark ones. Unknown IDs fall back to the dark theme.
		switch (theme_id) {
		case 0: // Dark (default)
			setTheme(R.style.MyAppTheme);
			theme_prefix = "theme_dark_";
			theme_prefix_chord = "theme_dark_";
			break;
		case 1: // Light
			setTheme(R.style.Theme_White);
			theme_prefix = "theme_light_";
			theme_prefix_chord = "theme_light_";
			break;
		case 2: // Grunge Paper
			setTheme(R.style.Theme_Grunge_Paper);
			theme_prefix = "theme_grungepaper_";
			theme_prefix_chord = "theme_light_";
			break;
		case 3: // Music
			setTheme(R.style.Theme_Music);
			theme_prefix = "theme_music_";
			theme_prefix_chord = "theme_dark_";
			break;
		case 4: // Rose
			setTheme(R.style.Theme_Rose);
			theme_prefix = "theme_rose_";
			theme_prefix_chord = "theme_light_";
			break;
		case 5: // Jeans
			setTheme(R.style.Theme_Jeans);
			theme_prefix = "theme_jeans_";
			theme_prefix_chord = "theme_dark_";
			break;
		case 6: // Notepad
			setTheme(R.style.Theme_Notepad);
			theme_prefix = "theme_notepad_";
			theme_prefix_chord = "theme_light_";
			break;
		default: // default
			setTheme(R.style.MyAppTheme);
			theme_prefix = "theme_dark_";
			theme_prefix_chord = "theme_dark_";
			break;
		}

		// The extras must carry the database and chord kind; without them onCreate returns before
		// building any views.
		Bundle extras = getIntent().getExtras();

		if (extras == null)
			return;
		current_db = extras.getInt(EXT_CURRENT_DB);
		chord_type = extras.getString(EXT_CHORD_TYPE);
		// Kept statically because the resource lookups by name and the layout and ad choices below
		// all depend on the package name.
		PACKAGE_NAME = getApplicationContext().getPackageName();

		// Guitar setup: six strings, a 360-unit base width and the 32-entry type tables; the else
		// branch sets up ukulele with four strings, 260 units and the 20-entry tables.
		if (chord_type.equals("0")) { // If guitar
			table_name = "chords";
			ending = "";
			chord_length = 6; // 6 strings = 6 sounds
			chord_base_width = 360;
			array_spinner_type = array_spinner_type_guitar;
			array_spinner_type_new2 = array_spinner_type_guitar_2;
		} else {
			table_name = "uk_chords";
			ending = "_ukulele";
			chord_length = 4;
			chord_base_width = 260;
			array_spinner_type = array_spinner_type_ukulele;
			array_spinner_type_new2 = array_spinner_type_ukelele_2;
		}
		// Resolves drawables from built names, e.g. the dark theme guitar base becomes
		// theme_dark_chord_base; chord graphics use theme_prefix_chord and bar icons use
		// theme_prefix.
		chord_base = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix_chord
						+ "chord_base" + ending, null, null);
		chord_base_unknown = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix_chord
						+ "chord_base_unknown" + ending, null, null);
		chord_sound = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "chord_sound", null,
				null);
		string_o = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "o", null, null);
		string_x = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "x", null, null);
		chord_background_type = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "chordbackground_type",
				null, null);
		// This name places the prefix after "chord_", e.g. chord_theme_light_chordbackgroundempty,
		// unlike the other lookups.
		chord_background_empty = getResources()
				.getIdentifier(
						PACKAGE_NAME + ":drawable/chord_" + theme_prefix_chord
								+ "chordbackgroundempty", null, null);

		guitar_tuner = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "guitar_tuner", null,
				null);
		zoom_plus = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_plus", null, null);
		zoom_minus = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "zoom_minus", null, null);
		chord_plus = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "chord_plus", null, null);
		chord_minus = getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/" + theme_prefix + "chord_minus", null,
				null);

		// super.onCreate runs only after setTheme, so the chosen style applies to the layout
		// inflated next.
		super.onCreate(savedInstanceState);

		// Four layouts: the pro package gets chord_noadv or chord_ukulele, the others get the ad
		// layouts, and the ads SDK is initialised with the app ID string that matches the package.
		if ((chord_type.equals("0"))) {
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchordspro")) {
				setContentView(R.layout.chord_noadv);
			} else { // it's Lyrics or Lyrics English version
				setContentView(R.layout.chord_adv);
				if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
					MobileAds.initialize(this, getResources().getString(
							R.string.admob_app_id));
				else
					MobileAds.initialize(this, getResources().getString(
						R.string.admob_app_id_en));
			}
		} else {
			if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchordspro")) {
				setContentView(R.layout.chord_ukulele);
			} else { // it's Lyrics or Lyrics English version
				setContentView(R.layout.chord_adv_ukulele);
				if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
					MobileAds.initialize(this, getResources().getString(
						R.string.admob_app_id));
				else
					MobileAds.initialize(this, getResources().getString(
						R.string.admob_app_id_en));
			}
		}
		// Banner and interstitial setup runs only for the two ad-supported package names;
		// elsewhere adView and interstitial are never created, which is why the tap counter also
		// checks the package.
		if (PACKAGE_NAME.equals("com.mirario.application.lyricswithchords")
				|| PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen")) {
			final AdView adView = (AdView) findViewById(R.id.adView);

			AdRequest adRequest;

			// The testing string resource must parse as an integer; 0 registers one test device,
			// any other value registers several.
			if (Integer.parseInt(getResources().getString(R.string.testing)) == 0) {
				adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.build();
			} else {
				adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice("C31DDC1CA716CB8DD0D4D56ED5299D57")
						.addTestDevice("2F88200F9B1C9B5885879B8A71654931")
						.addTestDevice("9F62EF0E7D3081FAEFA9EFAC6DBF6DD8")
						.build();
			}

			adView.loadAd(adRequest);
			// On load the banner, its shadow and 2dp of bottom padding are shown; on failure all
			// three are removed so no empty strip remains under the chords.
			adView.setAdListener(new AdListener() {
				final View view_shadow_bottom = findViewById(R.id.scroll_shadow_bottom);
				final LinearLayout ll_padding_bottom = (LinearLayout) findViewById(R.id.ll_for_padding);
				final float scale = getResources().getDisplayMetrics().density;
				// Converts 2dp to pixels with rounding: density 2.0 gives (int) (4.0 + 0.5) = 4
				// px.
				int padding_2dp = (int) (2 * scale + 0.5f);

				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
					view_shadow_bottom.setVisibility(View.VISIBLE);
					ll_padding_bottom.setPadding(0, 0, 0, padding_2dp);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					adView.setVisibility(View.GONE);
					view_shadow_bottom.setVisibility(View.GONE);
					ll_padding_bottom.setPadding(0, 0, 0, 0);
				}
			});
			Integer.parseInt(getResources().getString(R.string.testing_ads));
			// The interstitial starts loading now and is shown later from a chord tap in
			// my_Procedure, only once it reports isLoaded.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(
					R.string.admob_publisher_id_2));
			// Create ad request.
			AdRequest adRequest1 = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest1);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}
			});
		}

		// The toolbar must be installed before getSupportActionBar is used for the up button here
		// and for the title in My_Draw_Chords.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Both methods look up views of the inflated layout, and my_Bottom_bar also uses the icon
		// IDs resolved above.
		my_Theme_Changer(); // After setContentView
		my_Bottom_bar();

		// Three tuning labels whose order matches the tuning numbers 1..3 used in queries and
		// sound file names.
		array_spinner_ukulele = new String[3];
		array_spinner_ukulele[0] = getResources().getString(
				R.string.dialog_ukulele_type1);
		array_spinner_ukulele[1] = getResources().getString(
				R.string.dialog_ukulele_type2);
		array_spinner_ukulele[2] = getResources().getString(
				R.string.dialog_ukulele_type3);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// All six players are created even for ukulele, since onDestroy stops and releases six.
		m = new MediaPlayer[6];
		m[0] = new MediaPlayer();
		m[1] = new MediaPlayer();
		m[2] = new MediaPlayer();
		m[3] = new MediaPlayer();
		m[4] = new MediaPlayer();
		m[5] = new MediaPlayer();
		// current_db 0 selects the Russian note names, any other value the English ones.
		if (current_db == 0) {
			array_spinner_root = array_spinner_root_RU;
			array_spinner_bass = array_spinner_bass_RU;
			array_spinner_main = array_spinner_main_RU;
		} else {
			array_spinner_root = array_spinner_root_EN;
			array_spinner_bass = array_spinner_bass_EN;
			array_spinner_main = array_spinner_main_EN;
		}

		count = 0;
		root_pos = 0;
		int counter;

		// Root list: one container per note holding a TextView, with item 0 selected first; all
		// keeps the widest measured label so every item is given that width afterwards.
		ll_chord_back = new LinearLayout[array_spinner_root.length];
		tv_chord = new TextView[array_spinner_root.length];

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		final ScrollView sv_chord = (ScrollView) findViewById(R.id.sv_chord);
		if (theme_prefix_chord.equals("theme_dark_"))
			sv_chord.setBackgroundResource(R.drawable.scrollback_dark_type);
		else
			sv_chord.setBackgroundResource(R.drawable.scrollback_light_type);
		// Single vertical container inside the ScrollView, because the list items are created in
		// code below.
		ll_chord = new LinearLayout(getApplicationContext());
		ll_chord.setOrientation(LinearLayout.VERTICAL);
		sv_chord.addView(ll_chord);
		sv_chord.setVerticalScrollBarEnabled(false);

		int all = 0;
		for (counter = 0; counter < array_spinner_root.length; counter++) {
			ll_chord_back[counter] = new LinearLayout(this);
			ll_chord_back[counter].setOrientation(LinearLayout.VERTICAL);
			ll_chord.addView(ll_chord_back[counter]);

			tv_chord[counter] = new TextView(this);
			if (counter == 0)
				ll_chord_back[counter].setBackgroundResource(chord_background_type);
			else
				ll_chord_back[counter]
						.setBackgroundResource(chord_background_empty);
			tv_chord[counter].setText(array_spinner_root[counter]);
			tv_chord[counter].setTextSize(listview_fontsize);
			// getTextViewWidth measures the label unconstrained, which works before the view has
			// been laid out.
			if (all < getTextViewWidth(tv_chord[counter]))
				all = getTextViewWidth(tv_chord[counter]);
			ll_chord_back[counter].addView(tv_chord[counter], params);

			final int global_c = counter;
			ll_chord_back[counter].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Root click: swaps the selection, resets the bass to index 0 because the new
					// root may hide the old bass, redraws, then rebuilds the type list so its
					// labels carry the new root name.
					if (previous_chord != global_c) {
						global_columns = 0;
						ll_chord_back[global_c]
								.setBackgroundResource(chord_background_type);
						ll_chord_back[previous_chord]
								.setBackgroundResource(chord_background_empty);
						previous_chord = global_c;

						ll_bass_back[previous_bass]
								.setBackgroundResource(chord_background_empty);
						previous_bass = 0; // First item in bass must always
											// exists - "" bass
						ll_bass_back[previous_bass]
								.setBackgroundResource(chord_background_type);

						// My_Draw_Chords sets the title at once and defers the grid to the next
						// layout pass, after the list rebuild below.
						My_Draw_Chords();

						// Rebuild the chord type list with the new root name
						tv_type = new TextView[array_spinner_type.length];
						ll_type_back = new LinearLayout[array_spinner_type.length];

						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.FILL_PARENT);
						// Old type items are dropped and the arrays replaced; the selected type
						// keeps its index, so previous_type stays valid.
						ll_type.removeAllViews();
						int all1 = 0;
						for (int counter1 = 0; counter1 < array_spinner_type.length; counter1++) {
							ll_type_back[counter1] = new LinearLayout(
									ChordActivity.this);
							ll_type_back[counter1]
									.setOrientation(LinearLayout.VERTICAL);
							ll_type.addView(ll_type_back[counter1]);

							tv_type[counter1] = new TextView(ChordActivity.this);
							if (counter1 == previous_type)
								ll_type_back[counter1]
										.setBackgroundResource(chord_background_type);
							else
								ll_type_back[counter1]
										.setBackgroundResource(chord_background_empty);
							// Example: root C# and type m7 give the label "C#m7" above "C#-7".
							tv_type[counter1]
									.setText(array_spinner_type_new2[counter1][1]
											.replace("~", array_spinner_main[previous_chord]));
							tv_type[counter1].setTextSize(listview_fontsize);
							if (all1 < getTextViewWidth(tv_type[counter1]))
								all1 = getTextViewWidth(tv_type[counter1]);
							ll_type_back[counter1].addView(
									tv_type[counter1], params1);

							// Each rebuilt item gets the same handler as the initial type list.
							final int global_c = counter1;
							ll_type_back[counter1]
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Type click: swaps the selection, resets the bass to
											// the empty entry and redraws; the type labels stay
											// because the root did not change.
											if (previous_type != global_c) {
												global_columns = 0;
												ll_type_back[global_c]
														.setBackgroundResource(chord_background_type);
												ll_type_back[previous_type]
														.setBackgroundResource(chord_background_empty);
												previous_type = global_c;

												ll_bass_back[previous_bass]
														.setBackgroundResource(chord_background_empty);
												previous_bass = 0; // First item
																	// in bass
																	// must
																	// always
																	// exists -
																	// "" bass
												ll_bass_back[previous_bass]
														.setBackgroundResource(chord_background_type);

												My_Draw_Chords();
											}
										}
									});
						}
						for (int counter1 = 0; counter1 < array_spinner_type.length; counter1++) {
							tv_type[counter1].setWidth(all1);
						}
						// Shows every bass except the one equal to the new root, e.g. root G hides
						// /G and shows /E again if it was hidden.
						for (int counter1 = 0; counter1 < array_spinner_bass.length; counter1++) {
							if (!array_spinner_bass[counter1][0]
									.equals(array_spinner_main[previous_chord]))
								ll_bass_back[counter1].setVisibility(View.VISIBLE);
							else
								ll_bass_back[counter1].setVisibility(View.GONE);
						}
					}
				}
			});
		}
		// Equal widths make every item's background span the same width.
		for (counter = 0; counter < array_spinner_root.length; counter++) {
			tv_chord[counter].setWidth(all);
		}

		// Initial type list, labelled with root index 0 to match previous_chord starting at 0; its
		// handlers mirror the rebuilt ones.
		tv_type = new TextView[array_spinner_type.length];
		ll_type_back = new LinearLayout[array_spinner_type.length];

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		ScrollView sv_type = (ScrollView) findViewById(R.id.sv_chord_type);
		ll_type = new LinearLayout(getApplicationContext());
		ll_type.setOrientation(LinearLayout.VERTICAL);
		sv_type.addView(ll_type);
		sv_type.setVerticalScrollBarEnabled(false);
		if (theme_prefix_chord.equals("theme_dark_"))
			sv_type.setBackgroundResource(R.drawable.scrollback_dark_type);
		else
			sv_type.setBackgroundResource(R.drawable.scrollback_light_type);

		int all1 = 0;
		for (int counter1 = 0; counter1 < array_spinner_type.length; counter1++) {
			ll_type_back[counter1] = new LinearLayout(ChordActivity.this);
			ll_type_back[counter1].setOrientation(LinearLayout.VERTICAL);
			ll_type.addView(ll_type_back[counter1]);

			tv_type[counter1] = new TextView(ChordActivity.this);
			if (counter1 == 0)
				ll_type_back[counter1]
						.setBackgroundResource(chord_background_type);
			else
				ll_type_back[counter1]
						.setBackgroundResource(chord_background_empty);
			// Uses array_spinner_main[0] because the first root is the one selected at start.
			tv_type[counter1]
					.setText(array_spinner_type_new2[counter1][1].replace("~",
							array_spinner_main[0]));
			tv_type[counter1].setTextSize(listview_fontsize);
			if (all1 < getTextViewWidth(tv_type[counter1]))
				all1 = getTextViewWidth(tv_type[counter1]);
			ll_type_back[counter1].addView(tv_type[counter1], params1);

			final int global_c = counter1;
			ll_type_back[counter1].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (previous_type != global_c) {
						global_columns = 0;
						ll_type_back[global_c]
								.setBackgroundResource(chord_background_type);
						ll_type_back[previous_type]
								.setBackgroundResource(chord_background_empty);
						previous_type = global_c;
						ll_bass_back[previous_bass]
								.setBackgroundResource(chord_background_empty);
						previous_bass = 0;
						ll_bass_back[previous_bass]
								.setBackgroundResource(chord_background_type);

						My_Draw_Chords();
					}
				}
			});
		}

		for (int counter1 = 0; counter1 < array_spinner_type.length; counter1++) {
			tv_type[counter1].setWidth(all1);
		}

		// Bass list: labels come from element 1, e.g. "/E", and entry 0, the empty bass, starts
		// selected.
		tv_bass = new TextView[array_spinner_bass.length];
		ll_bass_back = new LinearLayout[array_spinner_bass.length];

		LinearLayout.LayoutParams params_bass = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		final ScrollView sv_bass = (ScrollView) findViewById(R.id.sv_chord_bass);
		if (theme_prefix_chord.equals("theme_dark_"))
			sv_bass.setBackgroundResource(R.drawable.scrollback_dark_type);
		else
			sv_bass.setBackgroundResource(R.drawable.scrollback_light_type);
		ll_bass = new LinearLayout(getApplicationContext());
		ll_bass.setOrientation(LinearLayout.VERTICAL);
		sv_bass.addView(ll_bass);
		sv_bass.setVerticalScrollBarEnabled(false);

		int all_bass = 0;
		for (int counter1 = 0; counter1 < array_spinner_bass.length; counter1++) {
			ll_bass_back[counter1] = new LinearLayout(this);
			ll_bass_back[counter1].setOrientation(LinearLayout.VERTICAL);
			ll_bass.addView(ll_bass_back[counter1]);

			tv_bass[counter1] = new TextView(this);
			if (counter1 == 0)
				ll_bass_back[counter1]
						.setBackgroundResource(chord_background_type);
			else
				ll_bass_back[counter1]
						.setBackgroundResource(chord_background_empty);
			tv_bass[counter1].setText(array_spinner_bass[counter1][1]);
			tv_bass[counter1].setTextSize(listview_fontsize);
			if (all_bass < getTextViewWidth(tv_bass[counter1]))
				all_bass = getTextViewWidth(tv_bass[counter1]);
			ll_bass_back[counter1].addView(tv_bass[counter1], params_bass);

			final int global_l = counter1;
			ll_bass_back[counter1].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bass click only swaps the selection and redraws; root and type stay as they
					// are.
					if (previous_bass != global_l) {
						global_columns = 0;
						ll_bass_back[global_l]
								.setBackgroundResource(chord_background_type);
						ll_bass_back[previous_bass]
								.setBackgroundResource(chord_background_empty);
						previous_bass = global_l;

						My_Draw_Chords();
					}
				}
			});
			// Hides the bass equal to root index 0 at start, e.g. /C.
			if (array_spinner_bass[counter1][0]
					.equals(array_spinner_main[previous_chord]))
				ll_bass_back[counter1].setVisibility(View.GONE);
		}

		for (int counter1 = 0; counter1 < array_spinner_bass.length; counter1++) {
			tv_bass[counter1].setWidth(all_bass);
		}

		final ScrollView sv_chords = (ScrollView) findViewById(R.id.sv_chords);
		if (theme_prefix_chord.equals("theme_dark_"))
			sv_chords.setBackgroundResource(R.drawable.scrollback_dark_type);
		else
			sv_chords.setBackgroundResource(R.drawable.scrollback_light_type);

		// The tuning list is built only for chord type "1"; tv_ukulele has one slot per root note
		// but only the first three are used.
		if (chord_type.equals("1")) {
			tv_ukulele = new TextView[array_spinner_root.length];

			final ScrollView sv_ukulele = (ScrollView) findViewById(R.id.sv_ukulele);
			if (theme_prefix_chord.equals("theme_dark_"))
				sv_ukulele.setBackgroundResource(R.drawable.scrollback_dark_type);
			else
				sv_ukulele.setBackgroundResource(R.drawable.scrollback_light_type);
			ll_ukulele = new LinearLayout(getApplicationContext());
			ll_ukulele.setOrientation(LinearLayout.VERTICAL);
			sv_ukulele.addView(ll_ukulele);
			sv_ukulele.setVerticalScrollBarEnabled(false);

			ll_ukulele_back = new LinearLayout[3];
			for (counter = 0; counter < 3; counter++) {
				ll_ukulele_back[counter] = new LinearLayout(this);
				ll_ukulele_back[counter].setOrientation(LinearLayout.VERTICAL);
				ll_ukulele.addView(ll_ukulele_back[counter]);

				tv_ukulele[counter] = new TextView(this);
				if (counter == 0)
					ll_ukulele_back[counter]
							.setBackgroundResource(chord_background_type);
				else
					ll_ukulele_back[counter]
							.setBackgroundResource(chord_background_empty);
				tv_ukulele[counter].setText(array_spinner_ukulele[counter]);
				tv_ukulele[counter].setTextSize(listview_fontsize);
				if (all_bass < getTextViewWidth(tv_ukulele[counter]))
					all_bass = getTextViewWidth(tv_ukulele[counter]);
				ll_ukulele_back[counter].addView(tv_ukulele[counter], params);

				final int global_c = counter;
				ll_ukulele_back[counter].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tuning click: stores the tuning number, redraws, then rebuilds the type
						// list and bass visibility as a root click does, but keeps the selected
						// type and bass.
						if (previous_ukulele != global_c) {
							global_columns = 0;
							ll_ukulele_back[global_c]
									.setBackgroundResource(chord_background_type);
							ll_ukulele_back[previous_ukulele]
									.setBackgroundResource(chord_background_empty);
							previous_ukulele = global_c;

							SharedPreferences sharedPref = PreferenceManager
									.getDefaultSharedPreferences(ChordActivity.this);
							sharedPref
									.registerOnSharedPreferenceChangeListener(ChordActivity.this);

							// Index 2 gives tuning 3, which becomes the tuning query value and
							// selects entries 8..11 of array_ukulele_tuning for sounds.
							ukulele_tuning = global_c + 1;
							SharedPreferences.Editor editor_p = PreferenceManager
									.getDefaultSharedPreferences(ChordActivity.this)
									.edit();
							// commit writes synchronously; onSharedPreferenceChanged does not
							// handle this key, so the explicit redraw below is needed.
							editor_p.putInt("ukulele_tuning", ukulele_tuning)
									.commit();

							My_Draw_Chords();

							// Update chord type list names
							tv_type = new TextView[array_spinner_type.length];
							ll_type_back = new LinearLayout[array_spinner_type.length];

							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
							ll_type.removeAllViews();
							int all1 = 0;
							for (int counter1 = 0; counter1 < array_spinner_type.length; counter1++) {
								ll_type_back[counter1] = new LinearLayout(
										ChordActivity.this);
								ll_type_back[counter1]
										.setOrientation(LinearLayout.VERTICAL);
								ll_type.addView(ll_type_back[counter1]);

								tv_type[counter1] = new TextView(ChordActivity.this);
								if (counter1 == previous_type)
									ll_type_back[counter1]
											.setBackgroundResource(chord_background_type);
								else
									ll_type_back[counter1]
											.setBackgroundResource(chord_background_empty);
								tv_type[counter1]
										.setText(array_spinner_type_new2[counter1][1]
												.replace("~",
														array_spinner_main[previous_chord]));
								tv_type[counter1].setTextSize(listview_fontsize);

								if (all1 < getTextViewWidth(tv_type[counter1]))
									all1 = getTextViewWidth(tv_type[counter1]);

								ll_type_back[counter1].addView(tv_type[counter1],
										params1);

								final int global_c = counter1;
								ll_type_back[counter1].setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (previous_type != global_c) {
											global_columns = 0;
											ll_type_back[global_c]
													.setBackgroundResource(chord_background_type);
											ll_type_back[previous_type]
													.setBackgroundResource(chord_background_empty);
											previous_type = global_c;
											ll_bass_back[previous_bass]
													.setBackgroundResource(chord_background_empty);
											previous_bass = 0;
											ll_bass_back[previous_bass]
													.setBackgroundResource(chord_background_type);

											My_Draw_Chords();
										}
									}
								});
							}

							for (int counter1 = 0; counter1 < array_spinner_type.length; counter1++) {
								tv_type[counter1].setWidth(all1);
							}
							for (int counter1 = 0; counter1 < array_spinner_bass.length; counter1++) {
								if (!array_spinner_bass[counter1][0]
										.equals(array_spinner_main[previous_chord]))
									ll_bass_back[counter1].setVisibility(View.VISIBLE);
								else
									ll_bass_back[counter1].setVisibility(View.GONE);
							}
						}
					}
				});
			}

			// For ukulele set saved "ukulele_tuning" selected
			ukulele_tuning = sharedPref.getInt("ukulele_tuning", 1);
			// Item 0 was painted selected in the loop, so it is cleared before the saved tuning is
			// painted, e.g. saved 2 selects index 1.
			ll_ukulele_back[0].setBackgroundResource(chord_background_empty);
			ll_ukulele_back[ukulele_tuning - 1]
					.setBackgroundResource(chord_background_type);
			previous_ukulele = ukulele_tuning - 1;
		}

		// Draw chords in the very end
		My_Draw_Chords();
	}

	/**
	 * Restarts the activity on a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// recreate exists from API 11; older versions restart the same intent and finish this
		// instance, which rebuilds everything for the new configuration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			recreate();
		else {
			Intent intent = getIntent();
			startActivity(intent);
			finish();
		}
	}

	public void correctWidth(TextView textView, int desiredWidth) {
		// Shrinks the text 1 px at a time until its measured bounds fit desiredWidth, then applies
		// that size in pixels; e.g. 40 px text measuring 220 px for a 200 px target is tried at
		// 39, 38 and so on until it fits.
		Paint paint = new Paint();
		Rect bounds = new Rect();

		paint.setTypeface(textView.getTypeface());
		float textSize = textView.getTextSize();
		paint.setTextSize(textSize);
		String text = textView.getText().toString();
		paint.getTextBounds(text, 0, text.length(), bounds);

		while (bounds.width() > desiredWidth) {
			textSize--;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
		}

		// When the text already fits, this only reapplies the current size, converted to a pixel
		// unit.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	@SuppressWarnings("deprecation")
	public static int getTextViewHeight(TextView textView) {
		// Measures the natural height with the width capped at the display width, so long text
		// wraps as it would on screen; the view need not be laid out.
		WindowManager wm = (WindowManager) textView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int deviceWidth;
		// Display.getSize exists from API 13; older versions read the deprecated width directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			deviceWidth = size.x;
		} else {
			deviceWidth = display.getWidth(); // deprecated
		}
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth,
				View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		textView.measure(widthMeasureSpec, heightMeasureSpec);
		return textView.getMeasuredHeight();
	}

	@SuppressWarnings("deprecation")
	public static int getTextViewWidth(TextView textView) {
		// Counterpart of getTextViewHeight: width is unconstrained so each line keeps its full
		// width and height is capped at the display height; for a two-line label such as "C#\nDb"
		// the result is the wider line.
		WindowManager wm = (WindowManager) textView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int deviceHeight;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			deviceHeight = size.y;
		} else {
			deviceHeight = display.getHeight(); // deprecated
		}
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceHeight,
				View.MeasureSpec.AT_MOST);
		textView.measure(widthMeasureSpec, heightMeasureSpec);
		return textView.getMeasuredWidth();
	}

	/* A procedure which draws image of chord. It loads bitmaps of the empty chord base, strings, fret, barre,
	notes and fingers from resources and draws all this graphics into one bitmap, which is shown in im_chord.
	 * @param chord_root - fret of each string as a hex digit ("x" means mute)
	 * @param fingers    - finger of each string ("0" means no finger)
	 * @param barre      - "0" for no barre, else barre fret followed by two digits of the barre image
	 * @param first      - first fret as a hex digit */
	public void my_Procedure(final String chord_root, String fingers, String barre,
			String first) {
		Bitmap.Config conf;

		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		Bitmap stringBitmap;
		conf = Bitmap.Config.ARGB_8888;

		Bitmap bitmap;
		Canvas canvas;
		// Canvas density used as the multiplier in every offset formula below; each zoom case sets
		// its own, and the default case keeps 160.
		int density = 160;

		float string_size;
		float first_fret_margin;
		float leftmost_margin;

		System.out.println("! chord_size = " + chord_size);
		// Each zoom step fixes the output bitmap size, the decode sample size and the density;
		// e.g. guitar step 3 makes a 120 x 140 bitmap, decodes resources at half size and uses
		// density 105. Steps outside 0..5 use the step-4 values with density 160.
		switch (chord_size) {
		case 0:
			// Math.round of an int yields an int here, so the division is integer: a 260-unit
			// ukulele base gives 260 / 8 = 32.
			string_size = Math.round(chord_base_width) / 8;
			bitmap = Bitmap.createBitmap((int) string_size, 52, conf);
			options.outWidth = Math.round(string_size);
			options.outHeight = 52;
			options.inSampleSize = 4;
			density = 72;
			break;
		case 1:
			string_size = Math.round(chord_base_width) / 5;
			bitmap = Bitmap.createBitmap((int) string_size, 84, conf);
			options.outWidth = Math.round(string_size);
			options.outHeight = 84;
			options.inSampleSize = 2;
			density = 64;
			break;
		case 2:
			string_size = Math.round(chord_base_width) / 4;
			bitmap = Bitmap.createBitmap((int) string_size, 105, conf);
			options.outWidth = Math.round(string_size);
			options.outHeight = 105;
			options.inSampleSize = 3;
			density = 120;
			break;
		case 3:
			string_size = Math.round(chord_base_width) / 3;
			bitmap = Bitmap.createBitmap((int) string_size, 140, conf);
			options.outWidth = Math.round(string_size);
			options.outHeight = 140;
			options.inSampleSize = 2;
			density = 105;
			break;
		case 4:
			string_size = Math.round(chord_base_width) / 2;
			bitmap = Bitmap.createBitmap((int) string_size, 210, conf);
			options.outWidth = Math.round(string_size);
			options.outHeight = 210;
			options.inSampleSize = 2;
			density = 160;
			break;
		case 5:
			string_size = Math.round(chord_base_width) / 1;
			bitmap = Bitmap.createBitmap((int) string_size, 420, conf);
			options.outWidth = Math.round(string_size);
			options.outHeight = 420;
			options.inSampleSize = 1;
			density = 160;
			break;
		default:
			string_size = Math.round(chord_base_width) / 2;
			bitmap = Bitmap.createBitmap((int) string_size, 210, conf);
			options.inSampleSize = 2;
			options.outWidth = Math.round(string_size);
			options.outHeight = 210;
			break;
		}

		canvas = new Canvas(bitmap);
		canvas.setDensity(density);

		// Compute margins
		first_fret_margin = 300;
		// Evaluates to 300 - 250 = 50 units, the x offset of string 0; each further string sits 50
		// units to the right.
		leftmost_margin = first_fret_margin + (0 - 5) * 50; // Position of first string

		// The placeholder chord string passed by My_Draw_Chords when the query finds nothing: the
		// base is drawn with the unknown overlay, and a tap shows a toast instead of playing
		// sounds.
		if (chord_root.equals("000000")) {
			Bitmap base_no_chord = BitmapFactory.decodeResource(getResources(),
					chord_base, options);
			canvas.drawBitmap(base_no_chord, 0, 0, null);
			// Each decoded bitmap is recycled right after drawing, so only the output bitmap stays
			// in memory.
			base_no_chord.recycle();

			Bitmap base_unknown_no_chord = BitmapFactory.decodeResource(getResources(),
					chord_base_unknown, options);
			canvas.drawBitmap(base_unknown_no_chord, 0, 0, null);
			base_unknown_no_chord.recycle();
			im_chord.setImageBitmap(bitmap);
			im_chord.setSoundEffectsEnabled(false);
			im_chord.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast toast = Toast
							.makeText(getApplicationContext(),
									getResources().getString(
											R.string.chord_no_chord),
									Toast.LENGTH_SHORT);

					toast.show();
				}
			});
		} else {
			Bitmap base = BitmapFactory.decodeResource(getResources(), chord_base,
					options);
			canvas.drawBitmap(base, 0, 0, null);
			base.recycle();

			// Open or muted mark of each string
			for (int counter = 0; counter < chord_length; counter++) {
				System.out.println("chord_root = " + chord_root);
				// x marks a muted string; any other character draws the open mark.
				if (chord_root.charAt(counter) == 'x')
					stringBitmap = BitmapFactory.decodeResource(getResources(),
							string_x, options);
				else
					stringBitmap = BitmapFactory.decodeResource(getResources(),
							string_o, options);

				// Unit offset scaled to pixels: at step 3 (density 105, sample size 2) string 2
				// lands at (50 + 100) * 105 / 320 = 49.2 px.
				canvas.drawBitmap(stringBitmap, (leftmost_margin + 50 * counter)
						* density / (160 * options.inSampleSize), 0, null);
				stringBitmap.recycle();
			}

			// The first fret is a single hex digit, so it can reach 15; the fret drawable named
			// with that digit is drawn over the whole base.
			int firstFret = Integer.parseInt(first.charAt(0) + "", 16);
			int fretResID = getResources().getIdentifier(
					PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "fret"
							+ first.charAt(0), null, null);
			Bitmap fret = BitmapFactory.decodeResource(getResources(), fretResID,
					options);
			canvas.drawBitmap(fret, 0, 0, null);
			fret.recycle();

			// Barre "0" means none; otherwise three hex digits: the barre fret, then two digits
			// joined into the image name. E.g. "514" with first "3" gives barre_draw 5 - 3 + 1 = 3
			// and drawable barre14, drawn two rows down.
			if (!barre.equals("0")) {
				int barre_draw = Integer.parseInt(barre.charAt(0) + "", 16)
						- Integer.parseInt(first.charAt(0) + "", 16) + 1;

				int barrepos = Integer.parseInt(barre.charAt(2) + "", 16);
				int numberof_x = Integer.parseInt(barre.charAt(1) + "", 16);

				int barreResID = getResources().getIdentifier(
						PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "barre"
								+ numberof_x + barrepos, null, null);
				Bitmap barre_draw_bmp = BitmapFactory.decodeResource(
						getResources(), barreResID, options);
				// Ukulele barre images are shifted 100 units left, e.g. -100 * 105 / 320 = -32.8
				// px at step 3.
				if (chord_type.equals("0"))
					canvas.drawBitmap(barre_draw_bmp, 0, 60 * (barre_draw - 1)
							* density / (160 * options.inSampleSize), null);
				else
					canvas.drawBitmap(barre_draw_bmp, -100.0F * density
							/ (160 * options.inSampleSize), 60 * (barre_draw - 1)
							* density / (160 * options.inSampleSize), null);
				barre_draw_bmp.recycle();
			}
			// Notes
			for (int counter = 0; counter < chord_length; counter++) {
				// Muted strings get no dot, nor does a string whose fret digit is one below the
				// first fret, so with first "1" open strings (fret 0) are skipped.
				if (chord_root.charAt(counter) == 'x'
						|| chord_root.charAt(counter) == first.charAt(0) - 1)
					continue;

				// Row of the dot is fret - firstFret + 1, e.g. fret 7 with first fret 5 is row 3;
				// the y offset is integer arithmetic, so 60 * 2 * 105 / 320 = 39 px at step 3.
				int note_draw = Integer
						.parseInt(chord_root.charAt(counter) + "", 16)
						- firstFret + 1;
				int noteResID = getResources().getIdentifier(
						PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "note",
						null, null);
				Bitmap note = BitmapFactory.decodeResource(getResources(),
						noteResID, options);
				canvas.drawBitmap(note, (leftmost_margin + 50
						* (counter)) * density / (160 * options.inSampleSize),
						60 * (note_draw - 1) * density
								/ (160 * options.inSampleSize), null);
				note.recycle();
				// Fingers
				if (fingers.charAt(counter) == '0')
					continue;
				// The finger digit names the drawable, e.g. '2' gives finger2, drawn on top of the
				// dot at the same offset.
				String finger = fingers.charAt(counter) + "";
				int fingerResID = getResources().getIdentifier(
						PACKAGE_NAME + ":drawable/" + theme_prefix_chord + "finger"
								+ finger, null, null);
				Bitmap finger_draw = BitmapFactory.decodeResource(getResources(),
						fingerResID, options);
				canvas.drawBitmap(finger_draw, (leftmost_margin + 50 * counter)
						* density / (160 * options.inSampleSize), 60 * (note_draw - 1)
						* density / (160 * options.inSampleSize), null);
				finger_draw.recycle();
			}

			// The click handler captures chord_root, so each diagram in the grid plays its own
			// chord.
			im_chord.setImageBitmap(bitmap);
			// Making the sound play when clicking chord picture
			im_chord.setSoundEffectsEnabled(false);
			im_chord.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps count toward the interstitial only in the ad-supported packages, where
					// interstitial was created.
					if ((PACKAGE_NAME.equals("com.mirario.application.lyricswithchords"))
							|| (PACKAGE_NAME.equals("com.mirario.application.lyricswithchordsen"))) {
						chord_press_counter += 1;
						if ((chord_press_counter == 3)
								&& (interstitial.isLoaded())) {
							interstitial.show();
						}
					}

					String[] chord_set = new String[chord_length];

					for (int counter = 0; counter < chord_length; counter++) {
						chord_set[counter] = chord_root.charAt(counter) + "";

						// Every player is reset before reuse, muted strings included, so a muted
						// string also silences whatever an earlier tap left playing.
						if (m[counter].isPlaying()) {
							m[counter].stop();
							m[counter].reset();
						} else
							m[counter].reset();

						if (chord_root.charAt(counter) == 'x')
							continue;

						// The sound number is fret + 1, plus a per-string offset for guitar:
						// string 1 at fret 2 gives 3 + 5 = 8 and opens guitar/8.ogg.
						int chord_num = Integer.parseInt(chord_root
								.charAt(counter) + "", 16);
						chord_num++;

						// Guitar sound files are numbered from the lowest string
						if (chord_type.equals("0")) {
							switch (counter) {
							case 0:
								chord_num = chord_num + 0;
								break;
							case 1:
								chord_num = chord_num + 5;
								break;
							case 2:
								chord_num = chord_num + 10;
								break;
							case 3:
								chord_num = chord_num + 15;
								break;
							case 4:
								chord_num = chord_num + 19;
								break;
							case 5:
								chord_num = chord_num + 24;
								break;
							}
						}

						AssetFileDescriptor afd = null;
						m[counter].setAudioStreamType(AudioManager.STREAM_MUSIC);
						try {
							// Uses reflection to build a SubtitleController with a Handler of the
							// UI thread and set it as the player's subtitle anchor; on platforms
							// without these classes or methods the exception is caught and
							// playback goes on without it.
							Class<?> mediaTimeProviderClass = Class
									.forName("android.media.MediaTimeProvider");
							Class<?> subtitleControllerClass = Class
									.forName("android.media.SubtitleController");
							Class<?> subtitleControllerAnchorClass = Class
									.forName("android.media.SubtitleController$Anchor");
							Class<?> subtitleControllerListenerClass = Class
									.forName("android.media.SubtitleController$Listener");

							Constructor<?> subtitleControllerConstructor = subtitleControllerClass
									.getConstructor(
											Context.class,
											mediaTimeProviderClass,
											subtitleControllerListenerClass);
							Object subtitleInstance = subtitleControllerConstructor
									.newInstance(getBaseContext(), null,
											null);

							Field f = subtitleControllerClass
									.getDeclaredField("mHandler");

							f.setAccessible(true);
							try {
								f.set(subtitleInstance, new Handler());
							} catch (IllegalAccessException e) {
								return;
							} finally {
								f.setAccessible(false);
							}

							Method setsubtitleanchor = m[counter]
									.getClass().getMethod(
											"setSubtitleAnchor",
											subtitleControllerClass,
											subtitleControllerAnchorClass);

							setsubtitleanchor.invoke(m[counter],
									subtitleInstance, null);
						} catch (Exception e) {
							// The subtitle controller setup is optional
						}

						System.out.println("chord_type chord_type = = " + chord_num);
						// Ukulele files are named by tuning entry and fret: tuning 2, string 3 at
						// fret 0 reads entry (2 - 1) * 4 + 3 = 7 of array_ukulele_tuning and opens
						// ukulele/<entry>_0.ogg, since chord_num - 1 undoes the increment.
						try {
							if (chord_type.equals("0"))
								afd = getAssets()
										.openFd("guitar/" + chord_num + ".ogg");
							else {
								System.out.println("ukulele/"
										+ array_ukulele_tuning[(ukulele_tuning - 1) * 4 + counter]
										+ "_" + (chord_num - 1) + ".ogg");
								afd = getAssets().openFd(
										"ukulele/"
												+ array_ukulele_tuning[(ukulele_tuning - 1) * 4
														+ counter] + "_" + (chord_num - 1)
												+ ".ogg");
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

						try {
							m[counter].setDataSource(afd.getFileDescriptor(),
									afd.getStartOffset(), afd.getLength());
							// prepareAsync returns at once; playback starts from the prepared
							// listener set below.
							m[counter].prepareAsync();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							// The descriptor is closed once setDataSource has taken the file
							// region from it.
							afd.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						m[counter].setVolume(
								am.getStreamVolume(AudioManager.STREAM_MUSIC),
								am.getStreamVolume(AudioManager.STREAM_MUSIC));
						m[counter].setLooping(false);
						// Attaching the listeners after prepareAsync still works because the
						// players were created on the UI thread, so their callbacks are posted
						// there and run after this click handler returns.
						m[counter].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
							}
						});
						m[counter]
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										// Stopping on completion leaves the player stopped; the
										// next tap resets it before giving it a new source.
										mp.stop();
									}
								});
					}
				}
			});
		}
	}

	/** Apply theme changes to the bottom bar and the background */
	@SuppressWarnings("deprecation")
	public void my_Theme_Changer() {
		// densityDpi is given to the tiled backgrounds so they repeat at device scale.
		int density = this.getResources().getDisplayMetrics().densityDpi;

		LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_chord_bottom_bar);

		BitmapDrawable my_drawable;
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		View view_shadow_bottom = findViewById(R.id.scroll_shadow_bottom);

		// Themes 0 and 1 set only the bottom bar and shadow, 2 adds a background drawable, and 3
		// to 6 add a repeating tiled bitmap. setBackground exists from API 16, so older versions
		// use setBackgroundDrawable. Unknown theme IDs leave the inflated layout unchanged.
		switch (theme_id) {
		case 0: // Dark
			ll_bottom
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				view_shadow_bottom.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bottom_transparent_dark_bottom));
			else
				view_shadow_bottom.setBackground(getResources().getDrawable(
						R.drawable.bottom_transparent_dark_bottom));
			break;

		case 1: // Light
			ll_bottom
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				view_shadow_bottom.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bottom_transparent_light_bottom));
			else
				view_shadow_bottom
						.setBackground(getResources().getDrawable(
								R.drawable.bottom_transparent_light_bottom));
			break;

		case 2: // Grunge Paper
			ll_bottom
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.theme_grungepaper_background));
				view_shadow_bottom.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bottom_transparent_light_bottom));
			} else {
				ll_back.setBackground(getResources().getDrawable(
						R.drawable.theme_grungepaper_background));
				view_shadow_bottom
						.setBackground(getResources().getDrawable(
								R.drawable.bottom_transparent_light_bottom));
			}
			break;

		case 3: // Music
			ll_bottom
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			my_drawable = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), R.drawable.theme_music_background));
			my_drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			my_drawable.setTargetDensity(density);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(my_drawable);
				view_shadow_bottom.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bottom_transparent_dark_bottom));
			} else {
				ll_back.setBackground(my_drawable);
				view_shadow_bottom.setBackground(getResources().getDrawable(
						R.drawable.bottom_transparent_dark_bottom));
			}
			break;

		case 4: // Rose
			ll_bottom
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			my_drawable = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), R.drawable.theme_rose_background));
			my_drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			my_drawable.setTargetDensity(density);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(my_drawable);
				view_shadow_bottom
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bottom_transparent_light_bottom));
			} else {
				ll_back.setBackground(my_drawable);
				view_shadow_bottom
						.setBackground(getResources().getDrawable(
								R.drawable.bottom_transparent_light_bottom));
			}
			break;

		case 5: // Jeans
			ll_bottom
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			my_drawable = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), R.drawable.theme_jeans_background));
			my_drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			my_drawable.setTargetDensity(density);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(my_drawable);
				view_shadow_bottom.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.bottom_transparent_dark_bottom));
			} else {
				ll_back.setBackground(my_drawable);
				view_shadow_bottom.setBackground(getResources().getDrawable(
						R.drawable.bottom_transparent_dark_bottom));
			}
			break;

		case 6: // Notepad
			ll_bottom
					.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);

			my_drawable = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), R.drawable.theme_notepad_background));

			my_drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			my_drawable.setTargetDensity(density);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(my_drawable);
				view_shadow_bottom
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bottom_transparent_light_bottom));
			} else {
				ll_back.setBackground(my_drawable);
				view_shadow_bottom
						.setBackground(getResources().getDrawable(
								R.drawable.bottom_transparent_light_bottom));
			}
			break;
		}

	}

	/**
	 * Starts a player once it is prepared; the chord players use their own inline prepared
	 * listener.
	 */
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		// Each entry opens an activity with CLEAR_TOP and SINGLE_TOP and request code 14; the
		// chord generator entries reopen this activity as guitar "0" or ukulele "1" with the
		// current database.
		switch (item.getItemId()) {
		// The action bar up button behaves like Back.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_chord_generator:
			intent.setClass(ChordActivity.this, ChordActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "0");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 14);
			return true;
		case R.id.menu_chord_generator2:
			intent.setClass(ChordActivity.this, ChordActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "1");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 14);
			return true;
		case R.id.menu_options:
			intent.setClass(this, SettingsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivityForResult(intent, 14);
			return true;
		case R.id.menu_tune:
			intent.setClass(this, TuneActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "0");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 14);
			return true;
		case R.id.menu_tune_uk:
			intent.setClass(this, TuneActivity.class);
			intent.putExtra(EXT_CURRENT_DB, current_db);
			intent.putExtra(EXT_CHORD_TYPE, "1");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 14);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Main function. Takes user selected chord and draws it in bottom chord panel. */
	public void My_Draw_Chords() {
		System.out.println("My_Draw_Chords..........");

		// The zoom step is re-read from preferences on every call, so each redraw uses the stored
		// value.
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		chord_size = Integer.parseInt(sharedPref.getString(KEY_PREF_CHORD_SIZE,
				"3"));

		// Title example: Russian database, root index 10, guitar type index 12 and no bass give
		// the chord_chord string followed by " Bm7".
		ChordActivity.this.getSupportActionBar().setTitle(
				getResources().getString(R.string.chord_chord)
						+ " "
						+ array_spinner_main[previous_chord]
						+ array_spinner_type[previous_type][0]
						+ array_spinner_bass[previous_bass][1].replace(" ", ""));

		final LinearLayout ll_place_for_chord = (LinearLayout) findViewById(R.id.ll_place_for_chord);
		ViewTreeObserver vto = ll_place_for_chord.getViewTreeObserver();
		// The grid needs the container's measured width, so drawing is deferred to the next layout
		// pass; the listener removes itself at the end and so runs once per call.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int width = ll_place_for_chord.getMeasuredWidth();
				LinearLayout ll_chords = (LinearLayout) findViewById(R.id.ll_chords);
				LinearLayout.LayoutParams params_ll_chords = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params_ll_chords.gravity = Gravity.CENTER_HORIZONTAL;

				LinearLayout.LayoutParams params;
				switch (chord_size) {
				case 0:
					params = new LinearLayout.LayoutParams(chord_base_width / 8,
							52);
					break;
				case 1:
					params = new LinearLayout.LayoutParams(chord_base_width / 5,
							84);
					break;
				case 2:
					params = new LinearLayout.LayoutParams(chord_base_width / 4,
							105);
					break;
				case 3:
					params = new LinearLayout.LayoutParams(chord_base_width / 3,
							140);
					break;
				case 4:
					params = new LinearLayout.LayoutParams(chord_base_width / 2,
							210);
					break;
				case 5:
					params = new LinearLayout.LayoutParams(chord_base_width / 1,
							420);
					break;
				default:
					params = new LinearLayout.LayoutParams(chord_base_width / 2,
							210);
					break;
				}
				float scale = getResources().getDisplayMetrics().density;
				int padding_20dp = (int) (20 * scale + 0.5f);
				// Columns that fit in the width minus 20dp: 1080 px at density 3 gives (1080 - 60)
				// / 120 = 8 guitar diagrams at step 3.
				int columns = (width - padding_20dp) / params.width;
				if (columns == 0)
					columns = 1; // In case of error

				// global_columns is reset to 0 at the end of every pass and columns is at least 1,
				// so each pass rebuilds the grid.
				if (columns != global_columns) {
					// Opens the readable database of the current lyrics database through its
					// helper; both are closed at the end of this pass.
					switch (current_db) {
					case 0:
						myDbHelper = new DataBaseHelper(ChordActivity.this);
						myDb = myDbHelper.getReadableDatabase();
						break;
					case 1:
						myDbHelperEN = new DataBaseHelperEN(ChordActivity.this);
						myDb = myDbHelperEN.getReadableDatabase();
						break;
					}

					if (chord_type.equals("0")) {
						String[] chord_query = new String[] { array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0] };
						// Counts the matches first to size the grid; the selection values are
						// bound as arguments and only the fixed table name is concatenated.
						// Ukulele queries also bind the tuning number as text.
						chord = myDb.rawQuery("SELECT count (*) FROM "
								+ table_name
								+ " WHERE root=? and type=? and bass=?",
								chord_query);
					} else {
						String[] chord_query = new String[] { array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0],
								ukulele_tuning + "" };
						chord = myDb.rawQuery("SELECT count (*) FROM "
								+ table_name
								+ " WHERE root=? and type=? and bass=? and tuning=?",
								chord_query);
					}
					chord.moveToFirst();
					int count = chord.getInt(0);
					chord.close();

					if (chord_type.equals("0")) {
						String[] chord_query = new String[] { array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0] };
						chord = myDb.rawQuery("SELECT chord, fingers, barre, first FROM "
								+ table_name + " WHERE root=? and type=? and bass=?", chord_query);
					} else {
						String[] chord_query = new String[] { array_spinner_main[previous_chord],
								array_spinner_type[previous_type][0],
								array_spinner_bass[previous_bass][0],
								ukulele_tuning + "" };
						chord = myDb.rawQuery("SELECT chord, fingers, barre, first FROM "
								+ table_name
								+ " WHERE root=? and type=? and bass=? and tuning=?", chord_query);
					}
					// The cursor stays on the current fingering while it is drawn; each drawn
					// diagram advances it.
					chord.moveToFirst();

					// One row more than the full rows: 10 matches in 8 columns give 2 rows of 8
					// and 2; 8 matches also give 2 rows, the second left empty because its last
					// index is clamped below its first.
					int rows = (count / columns) + 1;

					// removeAllViews() can be done only inside onGlobalLayout callback
					global_columns = columns;
					LinearLayout parent = ll_chords;
					parent.setOrientation(LinearLayout.VERTICAL);
					parent.removeAllViews();
					for (int counter_row = 0; counter_row < rows; counter_row++) {
						LinearLayout.LayoutParams params_2_temp = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						LinearLayout chord_row = new LinearLayout(
								getApplicationContext());
						parent.addView(chord_row, params_2_temp);

						// Row r holds indexes r * columns through r * columns + columns - 1,
						// clamped to count - 1.
						int first_in_row = counter_row * columns;
						int last_in_row = columns - 1 + first_in_row;
						if (last_in_row >= count)
							last_in_row = count - 1;
						for (int i = first_in_row; i <= last_in_row; i++) {
							// A fresh ImageView goes into im_chord before my_Procedure, which
							// draws into that field and wires its click handler.
							im_chord = new ImageView(getBaseContext());
							my_Procedure(chord.getString(0),
									chord.getString(1), chord.getString(2),
									chord.getString(3));
							if (i != count) {
								chord.moveToNext();
							}
							chord_row.addView(im_chord, params);
						}
					}
					// With no match, a single placeholder diagram is added whose tap shows the
					// no-chord toast.
					if (count == 0) { // draw the unknown chord image
						LinearLayout.LayoutParams params_2_temp = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						LinearLayout chord_row = new LinearLayout(
								getApplicationContext());
						parent.addView(chord_row, params_2_temp);
						im_chord = new ImageView(getBaseContext());

						my_Procedure("000000", "000000", "0", "1");
						chord_row.addView(im_chord, params);
					}
					// Cursor, helper and database are closed on every redraw; the next pass opens
					// new ones.
					chord.close();
					switch (current_db) {
					case 0:
						myDbHelper.close();
						break;
					case 1:
						myDbHelperEN.close();
						break;
					}

					myDb.close();
				}
				global_columns = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					ll_place_for_chord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					ll_place_for_chord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// A note system change restarts the activity so onCreate rebuilds every list; recreate
		// from API 11, otherwise the intent is restarted.
		if (key.equals(KEY_PREF_NOTE_SYSTEM)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				recreate();
			else {
				Intent intent = getIntent();
				startActivity(intent);
				finish();
			}
		}

		// Font change: every list's labels take the new size and a shared width. A fresh TextView
		// copy is measured because the shown label already has a fixed width from setWidth, which
		// its own measurement would return.
		if (key.equals(KEY_PREF_FONT_SIZE)) {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);
			sharedPref.registerOnSharedPreferenceChangeListener(this);
			listview_fontsize = Float.parseFloat(sharedPref.getString(
					KEY_PREF_FONT_SIZE, "14.0"));

			// Update root list
			int all1 = 0;
			// Reads labels from the views rather than the arrays, so the current root names in the
			// type list are kept.
			for (int counter1 = 0; counter1 < ll_chord.getChildCount(); counter1++) {
				LinearLayout ll_2 = (LinearLayout) ll_chord.getChildAt(counter1);
				TextView tv_2 = (TextView) ll_2.getChildAt(0);
				tv_2.setTextSize(listview_fontsize);
				TextView method_tv = new TextView(this);
				method_tv.setText(tv_2.getText().toString());
				method_tv.setTextSize(listview_fontsize);

				if (all1 < getTextViewWidth(method_tv))
					all1 = getTextViewWidth(method_tv);
			}
			for (int counter1 = 0; counter1 < ll_chord.getChildCount(); counter1++) {
				LinearLayout ll_2 = (LinearLayout) ll_chord.getChildAt(counter1);
				TextView tv_2 = (TextView) ll_2.getChildAt(0);
				tv_2.setWidth(all1);
			}

			// Update types list
			int all2 = 0;
			for (int counter2 = 0; counter2 < ll_type.getChildCount(); counter2++) {
				LinearLayout ll_2 = (LinearLayout) ll_type.getChildAt(counter2);
				TextView tv_2 = (TextView) ll_2.getChildAt(0);
				tv_2.setTextSize(listview_fontsize);
				TextView method_tv = new TextView(this);
				method_tv.setText(tv_2.getText().toString());
				method_tv.setTextSize(listview_fontsize);

				if (all2 < getTextViewWidth(method_tv))
					all2 = getTextViewWidth(method_tv);
			}
			for (int counter2 = 0; counter2 < ll_type.getChildCount(); counter2++) {
				LinearLayout ll_2 = (LinearLayout) ll_type.getChildAt(counter2);
				TextView tv_2 = (TextView) ll_2.getChildAt(0);
				tv_2.setWidth(all2);
			}

			// Update bass list
			int all_bass = 0;
			for (int counter1 = 0; counter1 < ll_bass.getChildCount(); counter1++) {
				LinearLayout ll_2 = (LinearLayout) ll_bass.getChildAt(counter1);
				TextView tv_2 = (TextView) ll_2.getChildAt(0);
				tv_2.setTextSize(listview_fontsize);
				TextView method_tv = new TextView(this);
				method_tv.setText(tv_2.getText().toString());
				method_tv.setTextSize(listview_fontsize);

				if (all_bass < getTextViewWidth(method_tv))
					all_bass = getTextViewWidth(method_tv);
			}
			for (int counter1 = 0; counter1 < ll_bass.getChildCount(); counter1++) {
				LinearLayout ll_2 = (LinearLayout) ll_bass.getChildAt(counter1);
				TextView tv_2 = (TextView) ll_2.getChildAt(0);
				tv_2.setWidth(all_bass);
			}

			// The tuning list exists only for chord type "1", so it is resized only then.
			if (chord_type.equals("1")) {
				// Update ukulele (tunings) list
				int all_ukulele = 0;
				for (int counter1 = 0; counter1 < ll_ukulele.getChildCount(); counter1++) {
					LinearLayout ll_2 = (LinearLayout) ll_ukulele.getChildAt(counter1);
					TextView tv_2 = (TextView) ll_2.getChildAt(0);
					tv_2.setTextSize(listview_fontsize);
					TextView method_tv = new TextView(this);
					method_tv.setText(tv_2.getText().toString());
					method_tv.setTextSize(listview_fontsize);

					if (all_ukulele < getTextViewWidth(method_tv))
						all_ukulele = getTextViewWidth(method_tv);
				}
				for (int counter1 = 0; counter1 < ll_ukulele.getChildCount(); counter1++) {
					LinearLayout ll_2 = (LinearLayout) ll_ukulele.getChildAt(counter1);
					TextView tv_2 = (TextView) ll_2.getChildAt(0);
					tv_2.setWidth(all_ukulele);
				}
			}

			My_Draw_Chords();
		}

		// Chord size change: the stored step is read back and the grid redrawn at the new cell
		// size.
		if (key.equals(KEY_PREF_CHORD_SIZE)) {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);

			chord_size = Integer.parseInt(sharedPref.getString(KEY_PREF_CHORD_SIZE,
					"3"));

			My_Draw_Chords();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds the bottom bar in code: five buttons, each a themed icon in its own container, in the
	 * order tuner, font up, font down, chord size up and chord size down. The size and font
	 * buttons only write preferences; onSharedPreferenceChanged applies them.
	 */
	public void my_Bottom_bar() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_chord_bottom_bar);
		ll_bottom_bar.setLayoutParams(params);
		ll_bottom_bar.setGravity(Gravity.CENTER);
		ll_bottom_bar.setOrientation(LinearLayout.HORIZONTAL);
		// Same bar background choice per theme as my_Theme_Changer; unknown theme IDs keep the
		// layout's background.
		switch (theme_id) {
		case 0: // Dark
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			break;

		case 1: // Light
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			break;
		case 2: // Grunge Paper
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			break;
		case 3: // Music
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			break;
		case 4: // Rose
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_light_holo);
			break;
		case 5: // Jeans
			ll_bottom_bar
					.setBackgroundResource(R.drawable.bottom_transparent_dark_holo);
			break;
		case 6: // Notepad
			ll_bottom_bar
					.setBackgroundResource(R.drawable.theme_notepad_bottom_transparent_light_holo);
			break;
		}
		LinearLayout ll_1 = new LinearLayout(getBaseContext());
		ll_1.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView tuner = new ImageView(getBaseContext());
		tuner.setImageResource(guitar_tuner);
		ll_1.addView(tuner, params_2);
		ll_bottom_bar.addView(ll_1);

		LinearLayout ll_2 = new LinearLayout(getBaseContext());
		ll_2.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView zoom_plus_view = new ImageView(getBaseContext());
		zoom_plus_view.setImageResource(zoom_plus);
		ll_2.addView(zoom_plus_view, params_2);
		ll_bottom_bar.addView(ll_2);

		LinearLayout ll_3 = new LinearLayout(getBaseContext());
		ll_3.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView zoom_minus_view = new ImageView(getBaseContext());
		zoom_minus_view.setImageResource(zoom_minus);
		ll_3.addView(zoom_minus_view, params_2);
		ll_bottom_bar.addView(ll_3);

		LinearLayout ll_4 = new LinearLayout(getBaseContext());
		ll_4.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView chord_plus_view = new ImageView(getBaseContext());
		chord_plus_view.setImageResource(chord_plus);
		ll_4.addView(chord_plus_view, params_2);
		ll_bottom_bar.addView(ll_4);

		LinearLayout ll_5 = new LinearLayout(getBaseContext());
		ll_5.setBackgroundResource(R.drawable.bottom_transparent);
		ImageView chord_minus_view = new ImageView(getBaseContext());
		chord_minus_view.setImageResource(chord_minus);
		ll_5.addView(chord_minus_view, params_2);
		ll_bottom_bar.addView(ll_5);

		// Opens the tuner with the current database and chord kind, with request code 14.
		ll_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChordActivity.this, TuneActivity.class);
				intent.putExtra(EXT_CURRENT_DB, current_db);
				intent.putExtra(EXT_CHORD_TYPE, chord_type);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(intent, 14);
			}
		});
		ll_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				sharedPref
						.registerOnSharedPreferenceChangeListener(ChordActivity.this);
				// Raises the list font by 1 sp and stores it; the preference listener then resizes
				// the lists and redraws.
				listview_fontsize = listview_fontsize + 1;

				SharedPreferences.Editor editor_p = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this).edit();

				editor_p.putString("font_chord_lists",
						Float.toString(listview_fontsize)).commit();
			}
		});
		ll_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				sharedPref
						.registerOnSharedPreferenceChangeListener(ChordActivity.this);
				// A size of 1 or less is not lowered further, so this button never takes it below
				// that.
				if (listview_fontsize > 1) {
					listview_fontsize = listview_fontsize - 1;
				}

				SharedPreferences.Editor editor_p = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this).edit();

				editor_p.putString("font_chord_lists",
						Float.toString(listview_fontsize)).commit();
			}
		});
		ll_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				sharedPref
						.registerOnSharedPreferenceChangeListener(ChordActivity.this);
				// The step is capped at 5, the largest case in both size switches; the write
				// reaches onSharedPreferenceChanged, which redraws.
				if (chord_size != 5) {
					chord_size = chord_size + 1;

					SharedPreferences.Editor editor_p = PreferenceManager
							.getDefaultSharedPreferences(ChordActivity.this).edit();

					editor_p.putString(KEY_PREF_CHORD_SIZE, Integer.toString(chord_size))
							.commit();
				}
			}
		});
		ll_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPref = PreferenceManager
						.getDefaultSharedPreferences(ChordActivity.this);
				sharedPref
						.registerOnSharedPreferenceChangeListener(ChordActivity.this);
				// The step stops at 0, the smallest case in both size switches.
				if (chord_size != 0) {
					chord_size = chord_size - 1;

					SharedPreferences.Editor editor_p = PreferenceManager
							.getDefaultSharedPreferences(ChordActivity.this).edit();

					editor_p.putString(KEY_PREF_CHORD_SIZE, Integer.toString(chord_size))
							.commit();
				}
			}
		});
	}

	/** Database helper of the Russian database. */
	public class DataBaseHelper extends SQLiteOpenHelper {
		/**
		 * Default folder for the database file, beside the app's files directory; openDataBase may
		 * replace it.
		 */
		String DB_PATH = ChordActivity.this.getFilesDir().getParent()
				+ "/databases/";
		private static final String DB_NAME = "mysongs";
		private SQLiteDatabase myDataBase;

		/** Constructor. */
		public DataBaseHelper(Context context) {
			// Version 1 with empty onCreate and onUpgrade: the helper creates and changes no
			// tables, so the tables queried by My_Draw_Chords must already exist in the mysongs
			// file.
			super(context, DB_NAME, null, 1);
		}

		/** Open the database. */
		public void openDataBase() throws SQLException {
			// Rebuilds the path from the application data directory, then opens the file read-only
			// into myDataBase; My_Draw_Chords uses getReadableDatabase instead, which opens
			// through the helper.
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		/** Close the database. */
		@Override
		public synchronized void close() {
			// Closes the database opened by openDataBase, if any, then whatever the base helper
			// opened.
			if (myDataBase != null)
				myDataBase.close();
			super.close();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/** Database helper of the English database. */
	public class DataBaseHelperEN extends SQLiteOpenHelper {
		String DB_PATH = ChordActivity.this.getFilesDir().getParent()
				+ "/databases/";

		/**
		 * Same contract as DataBaseHelper, but for the ensongs file used when current_db is 1.
		 */
		private static final String DB_NAME = "ensongs";
		private SQLiteDatabase myDataBase;

		/** Constructor. */
		public DataBaseHelperEN(Context context) {
			super(context, DB_NAME, null, 1);
		}

		/** Open the database. */
		public void openDataBase() throws SQLException {
			// Rebuilds the path from the application data directory before opening ensongs
			// read-only.
			if (Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = getApplicationInfo().dataDir + "/databases/";
			}
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		}

		/** Close database. */
		@Override
		public synchronized void close() {
			// Closes the database opened by openDataBase, if any, then the helper's own database.
			if (myDataBase != null)
				myDataBase.close();
			super.close();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
