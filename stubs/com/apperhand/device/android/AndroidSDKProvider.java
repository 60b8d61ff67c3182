/*
 * Stand-in for the bundled Apperhand SDK, an outside ad/search service that is not rebuilt here.
 * It only lets MainActivity's call run and logs which package it was started for.
 */
package com.apperhand.device.android;

import android.app.Activity;
import android.util.Log;

public class AndroidSDKProvider {

	public static void initSDK(Activity activity) {
		Log.i("AndroidSDKProvider", "SDK started for " + activity.getPackageName());
	}
}
