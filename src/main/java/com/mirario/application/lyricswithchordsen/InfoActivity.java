/*
 * Builds the help screen. It first picks a theme from the saved "theme" preference, then fills a
 * vertical layout with seven rows, each holding an icon and a text whose bold title runs straight
 * into its description. The names of the background, icon and string resources are built at
 * runtime from the package name, a theme prefix and the row number, so matching resources must
 * exist for rows 1 to 7 under both prefixes. Any touch closes the screen.
 */
package com.mirario.application.lyricswithchordsen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoActivity extends Activity
{
	/**
	 * Set in onCreate before any resource lookup, since every getIdentifier name below starts with
	 * it.
	 */
	public static String PACKAGE_NAME;
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
        
		PACKAGE_NAME =  getApplicationContext ().getPackageName ();

		// An unset preference falls back to "0", the dark default theme; a stored value that is
		// not a number makes parseInt throw.
		int theme = Integer.parseInt (PreferenceManager.getDefaultSharedPreferences (this).getString ("theme", "0").trim ());

		// Only cases 1 and 4 keep the light prefix; every other value, unknown ones included,
		// switches to the dark prefix.
		String preTheme = "theme_light_";
		switch (theme)
		{
			case 0:
				setTheme (R.style.MyAppTheme);
				preTheme = "theme_dark_";
				break;
			case 1:
				setTheme (R.style.Theme_White);
				break;
			case 2:
				setTheme (R.style.Theme_Grunge_Paper);
				preTheme = "theme_dark_";
				break;
			case 3:
				setTheme (R.style.Theme_Music);
				preTheme = "theme_dark_";
				break;
			case 4:
				setTheme (R.style.Theme_Rose);
				break;
			default:
				setTheme (R.style.MyAppTheme);
				preTheme = "theme_dark_";
				break;
		}
		// setTheme has to come before setContentView so the layout inflates with the chosen theme.
		setContentView (R.layout.info);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll_help = (LinearLayout) findViewById (R.id.ll_help);
		ll_help.setOrientation (LinearLayout.VERTICAL);
		ll_help.setBackgroundResource (getResources ().getIdentifier (PACKAGE_NAME + ":drawable/" + preTheme + "help_background", null, null));

		for (int i = 1; i <= 7; i++)
		{
			LinearLayout ll_main = new LinearLayout (getBaseContext ());
			ll_main.setBackgroundResource (R.drawable.bottom_transparent);
			ll_main.setOrientation (LinearLayout.HORIZONTAL);

			ImageView helpIcon = new ImageView (getBaseContext ());
			int iconId = getResources ().getIdentifier (PACKAGE_NAME + ":string/help_main_" + i + "_icon", null, null);
			// The icon string holds a drawable name that is looked up after the theme prefix is
			// put in front of it.
			helpIcon.setImageResource (getResources ().getIdentifier (PACKAGE_NAME + ":drawable/" + preTheme + getResources ().getString (iconId), null, null));
			ll_main.addView (helpIcon, params);

			int titleId = getResources ().getIdentifier (PACKAGE_NAME + ":string/help_main_" + i + "_title", null, null);
			int descriptionId = getResources ().getIdentifier (PACKAGE_NAME + ":string/help_main_" + i + "_desc", null, null);

			String helpText = getResources ().getString (titleId) + getResources ().getString (descriptionId);
			Spannable span = new SpannableString (helpText);
			// Bold covers only the title's characters; for a 5-character title the span runs from
			// 0 to 5, and the description stays plain.
			span.setSpan (new StyleSpan (Typeface.BOLD), 0, getResources ().getString (titleId).length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextView descriptionText = new TextView (getBaseContext ());
			descriptionText.setText (span);
			if (preTheme.equals ("theme_dark_") == true)
				descriptionText.setTextColor (Color.parseColor ("#ffffff"));
			else
				descriptionText.setTextColor (Color.parseColor ("#000000"));
			ll_main.addView (descriptionText, params);
			ll_help.addView (ll_main);
		}
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// Any touch ends the activity, and the event is reported as unhandled.
		finish ();
		return false;
	}
}
