// Stand-in for the ad library's banner view (an ad service is not rebuilt here): it inflates from a
// layout and never loads an ad. A request is answered on the main looper with a failure, after the
// screen has set its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdListener adListener;

	public AdView (Context context, AttributeSet attrs)
	{
		super (context, attrs);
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
}
