/*
 * Caches the application's manifest meta-data bundle once through init and serves named string
 * entries from it. getInstance always hands out the same lazily created instance.
 */
package com.dordevio.android.lib.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 下的 meta-data
 */
public class ManifestHelper {
    private static final String KEY_WX_APPID = "WX_APPID";
    private static final String KEY_BUY_KNOWN = "BUY_KNOWN";
    private static final String KEY_USER_PROTOCOL = "USER_PROTOCOL";

    private static ManifestHelper instance;
    private Bundle mMetaData;

    public static synchronized ManifestHelper getInstance() {
        if (instance == null) {
            instance = new ManifestHelper();
        }
        return instance;
    }

    /**
     * Must run before any getter. Until it does, or if the package lookup fails, every getter
     * returns null.
     */
    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and getString treats that
            // as missing.
            mMetaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String getString(String key) {
        // Bundle.getString returns null for an absent key, and also for a value the manifest
        // stored as a non-string type, such as a plain number.
        return mMetaData == null ? null : mMetaData.getString(key);
    }

    public String getWxAppid() {
        return getString(KEY_WX_APPID);
    }

    /** @return 购买须知的 asset 文件名 */
    public String getBuyKnown() {
        return getString(KEY_BUY_KNOWN);
    }

    /** @return 用户协议的 asset 文件名 */
    public String getUserProtocol() {
        return getString(KEY_USER_PROTOCOL);
    }
}
