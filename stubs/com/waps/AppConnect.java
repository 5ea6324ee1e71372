// Stand-in for the offer-wall SDK (an ad service that can't be had here). It answers unpaid:
// the points are 0 unless a test sets them, and the wall itself is not available.
package com.waps;

import android.content.Context;
import android.widget.Toast;

public class AppConnect {

	private static AppConnect instance;
	/** Points earned on the wall; only a test's own call sets them. */
	public static int points = 0;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void showOffers(Context context, String userId) {
		Toast.makeText(context, "Offer wall not available here", Toast.LENGTH_LONG).show();
	}

	public void finalize() {
		instance = null;
	}
}
