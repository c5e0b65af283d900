package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the map SDK's initializer: it only records the application context. */
public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}

	/** The recorded context (the stand-ins read resources through it). */
	public static Context getContext() {
		return sContext;
	}
}
