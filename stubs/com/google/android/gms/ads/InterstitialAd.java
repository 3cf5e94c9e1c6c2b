// Stand-in for the ad library's full-screen ad (an ad service is not rebuilt here): it never
// loads, so isLoaded stays false and show is never reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private AdListener adListener;

	public InterstitialAd (Context context)
	{
	}

	public void setAdUnitId (String adUnitId)
	{
	}

	public void setAdListener (AdListener listener)
	{
		adListener = listener;
	}

	public void loadAd (AdRequest request)
	{
		new Handler (Looper.getMainLooper ()).post (new Runnable ()
		{
			@Override
			public void run ()
			{
				if (adListener != null)
					adListener.onAdFailedToLoad (AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded ()
	{
		return false;
	}

	public void show ()
	{
	}
}
