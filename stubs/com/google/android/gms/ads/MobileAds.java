// Stand-in for the ad library's MobileAds (an ad service is not rebuilt here): it only accepts the
// app id and starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
	public static void initialize (Context context, String applicationId)
	{
	}
}
