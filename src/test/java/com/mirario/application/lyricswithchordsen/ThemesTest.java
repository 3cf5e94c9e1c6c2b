/*
 * For each theme preference value from "0" to "6", opens a set of screens and checks the theme
 * resource each one applies. Screens with a bottom bar must also show that theme's icon on their
 * first button. From theme 2 on, those screens must have a background on ll_back. The plain
 * screens are only checked for their theme, and for a background on ll_back when they have one.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith (RobolectricTestRunner.class)
public class ThemesTest
{
	// Index i is the style expected when the preference holds i. STYLES and PREFIXES share this
	// order, so both must change together.
	static final int[] STYLES = {R.style.MyAppTheme, R.style.Theme_White, R.style.Theme_Grunge_Paper, R.style.Theme_Music,
		R.style.Theme_Rose, R.style.Theme_Jeans, R.style.Theme_Notepad};
	static final String[] PREFIXES = {"theme_dark_", "theme_light_", "theme_grungepaper_", "theme_music_", "theme_rose_",
		"theme_jeans_", "theme_notepad_"};

	@SuppressWarnings ("unchecked")
	static Activity open (Intent intent) throws Exception
	{
		// Starts whatever activity class the intent names, passing the intent so the screen gets
		// its extras.
		return Robolectric.buildActivity ((Class<? extends Activity>) Class.forName (intent.getComponent ().getClassName ()), intent).setup ().get ();
	}

	static int icon (Activity activity, int bar, int index)
	{
		ViewGroup button = (ViewGroup) ((ViewGroup) activity.findViewById (bar)).getChildAt (index);
		// The button is a ViewGroup whose child 0 is the ImageView. The test reads the drawable
		// resource id that image was created from.
		return shadowOf (((ImageView) button.getChildAt (0)).getDrawable ()).getCreatedFromResId ();
	}

	@Test
	public void everyScreenTakesTheStyleBackgroundAndIconsOfEachTheme () throws Exception
	{
		Context context = RuntimeEnvironment.getApplication ();
		// Creates the catalogue databases that the screens below read.
		Robolectric.buildActivity (MainActivity.class).setup ();
		Intent[] screens = {
			new Intent (context, MainActivity.class),
			SongActivityTest.author ("STEPHEN FOSTER", 0),
			new Intent (context, AlbumOtherActivity.class).putExtra ("selected_author", "OLD FILM").putExtra ("selected_parent", "FILMS"),
			new Intent (context, SearchActivity.class).putExtra ("current_db", 1),
			new Intent (context, ChordActivity.class).putExtra ("current_db", 1).putExtra ("chord_type", "1"),
		};
		int[] bars = {R.id.ll_main_bottom_bar, R.id.ll_author_album_bottom_bar, R.id.ll_album_bottom_bar, R.id.ll_search_bottom_bar, R.id.ll_chord_bottom_bar};
		// ChordActivity's first button shows guitar_tuner, and the others show search. With theme
		// 1, the main screen expects theme_light_search.
		String[] icons = {"search", "search", "search", "search", "guitar_tuner"};
		Intent[] plain = {
			new Intent (context, AlbumActivity.class).putExtra ("selected_author", "STEPHEN FOSTER").putExtra ("selected_songid", "1").putExtra ("current_db", 1),
			new Intent (context, SongActivity.class).putExtra ("selected_songid", "1").putExtra ("current_db", 1),
			new Intent (context, TuneActivity.class).putExtra ("current_db", 1).putExtra ("chord_type", "0"),
			new Intent (context, SettingsActivity.class),
		};

		for (int theme = 0; theme < 7; theme++)
		{
			// The theme is stored as the string "0" to "6". Each screen is built after this write
			// so it reads the new value.
			PreferenceManager.getDefaultSharedPreferences (context).edit ().putString ("theme", "" + theme).commit ();
			for (int i = 0; i < screens.length; i++)
			{
				Activity activity = open (screens [i]);
				String name = screens [i].getComponent ().getShortClassName () + " in theme " + theme;
				assertEquals (name, STYLES [theme], (int) shadowOf (activity).callGetThemeResId ());
				assertEquals (name, context.getResources ().getIdentifier (PREFIXES [theme] + icons [i], "drawable", context.getPackageName ()),
					icon (activity, bars [i], 0));
				// Themes 0 and 1 are not checked for a back background.
				if (theme >= 2)
					assertNotNull (name, activity.findViewById (R.id.ll_back).getBackground ());
			}
			for (Intent intent : plain)
			{
				Activity activity = open (intent);
				String name = intent.getComponent ().getShortClassName () + " in theme " + theme;
				assertEquals (name, STYLES [theme], (int) shadowOf (activity).callGetThemeResId ());
				if (theme >= 2 && activity.findViewById (R.id.ll_back) != null)
					assertNotNull (name, activity.findViewById (R.id.ll_back).getBackground ());
			}
		}
	}
}
