package com.mirario.application.lyricswithchordsen;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets Robolectric's MediaPlayer accept the app's samples: an asset is known by its offset in the
 * resource file, so a player's data source tells which sample it was given.
 */
class Sounds
{
	static void install ()
	{
		DataSource.setFileDescriptorTransform ((fd, offset) -> "asset@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider (source -> new ShadowMediaPlayer.MediaInfo (600, 0));
	}

	static DataSource of (Context context, String asset) throws IOException
	{
		try (AssetFileDescriptor afd = context.getAssets ().openFd (asset))
		{
			return DataSource.toDataSource ("asset@" + afd.getStartOffset ());
		}
	}

	static DataSource playing (MediaPlayer player)
	{
		return shadowOf (player).getDataSource ();
	}
}
