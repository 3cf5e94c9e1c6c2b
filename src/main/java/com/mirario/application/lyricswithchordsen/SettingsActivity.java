package com.mirario.application.lyricswithchordsen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity
{
	private static final boolean ALWAYS_SIMPLE_PREFS = false;
	public static final String EXT_RESELECT = "reselect";

	@Override
	public void onResume ()
	{
		super.onResume ();
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		// The theme must be applied before super.onCreate so the created views pick up its style.
		int theme = Integer.parseInt (PreferenceManager.getDefaultSharedPreferences (this).getString ("theme", "0"));
		switch (theme)
		{
			case 0:
				setTheme (R.style.MyAppTheme);
				break;
			case 1:
				setTheme (R.style.Theme_White);
				break;
			case 2:
				setTheme (R.style.Theme_Grunge_Paper);
				break;
			case 3:
				setTheme (R.style.Theme_Music);
				break;
			case 4:
				setTheme (R.style.Theme_Rose);
				break;
			case 5:
				setTheme (R.style.Theme_Jeans);
				break;
			case 6:
				setTheme (R.style.Theme_Notepad);
				break;
			default:
				setTheme (R.style.MyAppTheme);
				break;
		}
		// This replaces the shared static listener. The fragments bind through the same static
		// field, so the listener assigned here serves them as well.
		super.onCreate (savedInstanceState);
		sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener ()
		{
			@Override
			public boolean onPreferenceChange (Preference preference, Object value)
			{
				String stringValue = value.toString ();

				if (preference instanceof ListPreference)
				{
					// For list preferences, look up the correct display value in
					// the preference's 'entries' list.
					ListPreference listPreference = (ListPreference) preference;
					// Returns -1 when no entry matches the stored value, and the summary is then
					// cleared.
					int index = listPreference.findIndexOfValue (stringValue);

					// Set the summary to reflect the new value.
					preference.setSummary (index >= 0 ? listPreference.getEntries () [index] : null);

				}
				else
				{
					// For all other preferences, set the summary to the value's
					// simple string representation.
					preference.setSummary (stringValue);
				}
				// Returning true lets the new value be saved.
				return true;
			}
		};
	}

	@Override
	protected void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate (savedInstanceState);
		// This runs after creation so the preference screen already exists when it is filled.
		setupSimplePreferencesScreen ();
	}

	/**
	 * Shows the simplified settings UI if the device configuration dictates
	 * that a simplified, single-pane UI should be shown.
	 */
	@SuppressWarnings ("deprecation")
	private void setupSimplePreferencesScreen ()
	{
		// Two-pane devices show headers and fragments instead of this single list.
		if (!isSimplePreferences (this))
			return;

		// In the simplified UI, fragments are not used at all and we instead
		// use the older PreferenceActivity APIs.

		// Add 'main' preferences.
		addPreferencesFromResource (R.xml.pref_empty);
		PreferenceCategory genFooter = new PreferenceCategory (this);
		genFooter.setTitle (R.string.pref_header_general);
		getPreferenceScreen ().addPreference (genFooter);
		addPreferencesFromResource (R.xml.pref_main);
		// Add 'lyrics' preferences.
		PreferenceCategory lyricsFooter = new PreferenceCategory (this);
		lyricsFooter.setTitle (R.string.pref_header_lyrics);
		getPreferenceScreen ().addPreference (lyricsFooter);
		addPreferencesFromResource (R.xml.pref_lyrics);
		// Add "detect chords' preferences
		PreferenceCategory detectChordsFooter = new PreferenceCategory (this);
		detectChordsFooter.setTitle (R.string.pref_header_detect_chords);
		getPreferenceScreen ().addPreference (detectChordsFooter);
		addPreferencesFromResource (R.xml.pref_chords);
		// Bind the summaries of preferences to their values.
		bindPreferenceSummaryToValue (findPreference ("author_priority"));
		bindPreferenceSummaryToValue (findPreference ("font_lists"));
		bindPreferenceSummaryToValue (findPreference ("note_system"));
		// The summary is bound first, while the preference is still on the screen, and the entry
		// is then hidden for this package name.
		if (getApplicationContext ().getPackageName ().equals ("com.mirario.application.lyricswithchordsen") == true)
			getPreferenceScreen ().removePreference (getPreferenceManager ().findPreference ("note_system"));
		bindPreferenceSummaryToValue (findPreference ("chord_type"));
		bindPreferenceSummaryToValue (findPreference ("guitar_bank"));
		bindPreferenceSummaryToValue (findPreference ("ukulele_bank"));
		bindPreferenceSummaryToValue (findPreference ("chords_color"));
		bindPreferenceSummaryToValue (findPreference ("chord_size"));
		bindPreferenceSummaryToValue (findPreference ("font_name"));
		bindPreferenceSummaryToValue (findPreference ("font_lyrics"));
		bindPreferenceSummaryToValue (findPreference ("detect_chord_size"));
		bindPreferenceSummaryToValue (findPreference ("font_chord_lists"));
	}

	@Override
	public boolean onIsMultiPane ()
	{
		// Two panes are used only on extra-large screens that do not fall back to the simple list.
		return isXLargeTablet (this) && !isSimplePreferences (this);
	}

	private static boolean isXLargeTablet (Context context)
	{
		// Masks the size bits of screenLayout and compares them against the extra-large size
		// class.
		return (context.getResources ().getConfiguration ().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private static boolean isSimplePreferences (Context context)
	{
		// The simple list is used when forced, below Honeycomb, or on any screen smaller than
		// extra-large.
		return ALWAYS_SIMPLE_PREFS || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeTablet (context);
	}

	@Override
	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	public void onBuildHeaders (List<Header> target)
	{
		// In simple mode no headers are loaded, and setupSimplePreferencesScreen fills the screen
		// instead.
		if (!isSimplePreferences (this))
			loadHeadersFromResource (R.xml.pref_headers, target);
	}
	// This fragment shows general preferences only. It is used when the
	// activity is showing a two-pane settings UI.
	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	public static class GeneralPreferenceFragment extends PreferenceFragment
	{
		@Override
		public void onCreate (Bundle savedInstanceState)
		{
			super.onCreate (savedInstanceState);
			addPreferencesFromResource (R.xml.pref_main);
			// Bind the summaries of the preferences to their values
			bindPreferenceSummaryToValue (findPreference ("author_priority"));
			bindPreferenceSummaryToValue (findPreference ("font_lists"));
		}
	}

	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	public static class LyricsPreferenceFragment extends PreferenceFragment
	{
		@Override
		public void onCreate (Bundle savedInstanceState)
		{
			super.onCreate (savedInstanceState);
			addPreferencesFromResource (R.xml.pref_lyrics);
			// Bind the summaries of the preferences to their values
			bindPreferenceSummaryToValue (findPreference ("note_system"));
			bindPreferenceSummaryToValue (findPreference ("chord_type"));
			bindPreferenceSummaryToValue (findPreference ("guitar_bank"));
			bindPreferenceSummaryToValue (findPreference ("ukulele_bank"));
			bindPreferenceSummaryToValue (findPreference ("chords_color"));
			bindPreferenceSummaryToValue (findPreference ("chord_size"));
			bindPreferenceSummaryToValue (findPreference ("font_name"));
			bindPreferenceSummaryToValue (findPreference ("font_lyrics"));
		}
	}

	@TargetApi (Build.VERSION_CODES.HONEYCOMB)
	public static class DetectChordsPreferenceFragment extends PreferenceFragment
	{
		@Override
		public void onCreate (Bundle savedInstanceState)
		{
			super.onCreate (savedInstanceState);
			addPreferencesFromResource (R.xml.pref_chords);
			// Bind the summaries of the preferences to their values
			bindPreferenceSummaryToValue (findPreference ("detect_chord_size"));
			bindPreferenceSummaryToValue (findPreference ("font_chord_lists"));
		}
	}

	private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener ()
	{
		@Override
		public boolean onPreferenceChange (Preference preference, Object value)
		{
			String stringValue = value.toString ();

			if (preference instanceof ListPreference)
			{
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				int index = listPreference.findIndexOfValue (stringValue);

				// Set the summary to reflect the new value.
				preference.setSummary (index >= 0 ? listPreference.getEntries () [index] : null);

			}
			else
			{
				// For all other preferences, set the summary to the value's
				// simple string representation.
				preference.setSummary (stringValue);
			}
			return true;
		}
	};

	/**
	 * Calling the listener directly with the stored value shows the summary at once. A missing key
	 * reads as "", so list preferences then find no index and show no summary.
	 */
	private static void bindPreferenceSummaryToValue (Preference preference)
	{
		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener (sBindPreferenceSummaryToValueListener);
		// Trigger the listener immediately with the preference's
		// current value.
		sBindPreferenceSummaryToValueListener.onPreferenceChange (preference, PreferenceManager.getDefaultSharedPreferences (preference.getContext ()).getString (preference.getKey (), ""));
	}

	@Override
	protected boolean isValidFragment (String fragmentName)
	{
		return true;
	}
}
