// Stand-in for the analytics SDK (a service that can't be had here): it records nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void setAutoLocation(boolean on) {
	}

	public static void setDebugMode(boolean on) {
	}

	public static void setUpdateOnlyWifi(boolean on) {
	}

	public static void update(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
