/*
 * Forwards debug, info and error logs to android.util.Log, and uses the MyLog tag when no tag is
 * given.
 */
package com.common.android.utils.log;

import android.util.Log;

/**
 * 日志工具，包装 android.util.Log
 */
public class MyLog {
	private static final String TAG = "MyLog";

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before logging.
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
