/*
 * Shows short toasts from any thread by posting them to a main-looper Handler. init must run
 * before show, since both fields are set only there.
 */
package com.common.android.utils.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具，可在任意线程调用，提示总在主线程显示
 */
public class ToastUtil {
	private static Context sContext;
	private static Handler sHandler;

	/**
	 * 应用启动时调用一次
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
		sHandler = new Handler(Looper.getMainLooper());
	}

	public static void show(int resId) {
		// Resolves the string resource on the calling thread, then takes the String path.
		show(sContext.getString(resId));
	}

	public static void show(final String msg) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
