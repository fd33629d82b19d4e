/*
 * Page times here are only written to the Android log and never sent anywhere, unlike Baidu's real
 * StatService, which reports page visits to its statistics service.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu's page statistics, which no registry serves: keeps each page's visible time,
 * from onResume to onPause, and logs it.
 */
public class StatService {

	private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

	public static void onResume(Context context) {
		resume(context.getClass().getName());
	}

	public static void onPause(Context context) {
		pause(context.getClass().getName());
	}

	public static void onResume(Fragment fragment) {
		resume(fragment.getClass().getName());
	}

	public static void onPause(Fragment fragment) {
		pause(fragment.getClass().getName());
	}

	private static synchronized void resume(String page) {
		resumedAt.put(page, SystemClock.elapsedRealtime());
	}

	private static synchronized void pause(String page) {
		Long start = resumedAt.remove(page);
		if (start != null) {
			Log.i("StatService", page + " visible " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
