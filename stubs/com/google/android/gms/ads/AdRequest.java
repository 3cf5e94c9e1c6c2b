// Stand-in for the ad library's AdRequest (an ad service is not rebuilt here): it keeps the test
// devices that the screens register, and no request is ever sent.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest
{
	/** The code the stand-in reports: no ad is ever filled. */
	public static final int ERROR_CODE_NO_FILL = 3;

	final List<String> testDevices;

	AdRequest (List<String> testDevices)
	{
		this.testDevices = testDevices;
	}

	public static class Builder
	{
		private final List<String> testDevices = new ArrayList<String> ();

		public Builder addTestDevice (String deviceId)
		{
			testDevices.add (deviceId);
			return this;
		}

		public AdRequest build ()
		{
			return new AdRequest (new ArrayList<String> (testDevices));
		}
	}
}
