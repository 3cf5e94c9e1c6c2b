// Stand-in for the ad library's AdRequest (an ad service is not rebuilt here): it accepts the test
// devices that the screens register, and no request is ever sent.
package com.google.android.gms.ads;

public class AdRequest
{
	/** The code the stand-in reports: no ad is ever filled. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder
	{
		public Builder addTestDevice (String deviceId)
		{
			return this;
		}

		public AdRequest build ()
		{
			return new AdRequest ();
		}
	}
}
