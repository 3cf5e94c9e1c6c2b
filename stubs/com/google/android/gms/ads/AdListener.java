// Stand-in for the ad library's AdListener (an ad service is not rebuilt here): the callbacks the
// screens override.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded ()
	{
	}

	public void onAdFailedToLoad (int errorCode)
	{
	}
}
