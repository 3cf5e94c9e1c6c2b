/*
 * Opens three secondary screens while no ad has loaded and checks that each one collapses its ad
 * area. On each screen the ad view and the bottom scroll shadow must be GONE and the padding
 * container must have zero bottom padding. The start screen is built first so the catalogues exist
 * before the other screens read them.
 */
package com.mirario.application.lyricswithchordsen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith (RobolectricTestRunner.class)
public class AdsTest
{
	static void assertCollapsed (Activity activity)
	{
		// Runs pending main-looper tasks first, so any visibility or padding change posted after
		// setup has taken effect before the checks.
		ShadowLooper.idleMainLooper ();
		assertEquals (View.GONE, activity.findViewById (R.id.adView).getVisibility ());
		assertEquals (View.GONE, activity.findViewById (R.id.scroll_shadow_bottom).getVisibility ());
		assertEquals (0, activity.findViewById (R.id.ll_for_padding).getPaddingBottom ());
	}

	@Test
	public void adViewShadowAndPaddingCollapseWhenNoAdLoads ()
	{
		Robolectric.buildActivity (MainActivity.class).setup ();
		android.content.Context context = RuntimeEnvironment.getApplication ();
		assertCollapsed (Robolectric.buildActivity (AuthorActivity.class, SongActivityTest.author ("TRADITIONAL", 0)).setup ().get ());
		assertCollapsed (Robolectric.buildActivity (AlbumOtherActivity.class, new Intent (context, AlbumOtherActivity.class)
			.putExtra ("selected_author", "OLD FILM").putExtra ("selected_parent", "FILMS")).setup ().get ());
		assertCollapsed (Robolectric.buildActivity (ChordActivity.class, new Intent (context, ChordActivity.class)
			.putExtra ("current_db", 1).putExtra ("chord_type", "1")).setup ().get ());
	}
}
