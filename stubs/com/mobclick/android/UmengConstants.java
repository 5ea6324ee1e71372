// Stand-in for the analytics SDK (a service that can't be had here): its settings.
package com.mobclick.android;

public class UmengConstants {

	public static boolean enableCacheInUpdate = true;
}
