/*
 * Wraps one private SharedPreferences file. initDefault creates the shared instance on the
 * "def_pref" file, and each getter returns the supplied default when the key is missing.
 */
package com.common.android.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的读写助手，默认实例在应用启动时初始化
 */
public class PrefHelper {
	private static final String DEF_PREF_NAME = "def_pref";
	private static PrefHelper sDefault;

	private SharedPreferences mPrefs;

	private PrefHelper(Context context, String name) {
		// Uses the application context, so the helper does not hold on to the caller's Activity.
		mPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static synchronized void initDefault(Context context) {
		// Calling it again replaces the default instance with a new one on the same file.
		sDefault = new PrefHelper(context, DEF_PREF_NAME);
	}

	/**
	 * @return 默认实例，未调用 initDefault 时为 null
	 */
	public static PrefHelper getDefault() {
		return sDefault;
	}

	public int getInt(String key, int def) {
		return mPrefs.getInt(key, def);
	}

	public void saveInt(String key, int value) {
		// apply writes to disk asynchronously, but the next get on these preferences already sees
		// the new value.
		mPrefs.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean def) {
		return mPrefs.getBoolean(key, def);
	}

	public void saveBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key, String def) {
		return mPrefs.getString(key, def);
	}

	/**
	 * 保存字符串，value 为 null 时删除该键
	 */
	public void saveString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}
}
