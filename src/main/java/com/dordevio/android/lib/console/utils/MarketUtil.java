/*
 * Finds app-store apps on the device and opens an app's details page in one of them.
 * queryInstalledMarketPkgs lists the packages of activities in the app-market category.
 * filterInstalledPkgs keeps the entries of a given list that appear among installed packages.
 * launchAppDetail fires a market details link, optionally pinned to one store package. The class
 * keeps no state beyond constant store package names.
 */
package com.dordevio.android.lib.console.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MarketUtil {
    private static final String TAG    = MarketUtil.class.getSimpleName();

    /**
     * Package names of individual app stores, in the form launchAppDetail accepts as marketPkg.
     */
    public static final String marketPkg360 = "com.qihoo.appstore";

    public static final String marketPkgbd = "com.baidu.appsearch";

    public static final String marketPkgtb = "com.taobao.appcenter";

    public static final String marketPkganzhi = "cn.goapk.market";

    public static final String marketPkgyyb  = "com.tencent.android.qqdownloader";

    public static final String marketPkganzhuo   = "com.hiapk.marketpho";

    public static final String marketPkgmz   = "com.meizu.mstore";

    /**
     * 查询市场中的appPkg
     * @param context
     * @return              返回手机中已安装的市场包名列表
     */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        // The result is never null: it is empty for a null context or when no activity matches.
        ArrayList<String> marketPkgList = new ArrayList<>();

        if (context == null) {
            return marketPkgList;
        }

        Intent intent =new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        // Matches main-action activities in the app-market category, so a store with several such
        // activities adds its package once per activity, and duplicates are kept.
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appMarketActivityInfos = pm.queryIntentActivities(intent, 0);

        if (appMarketActivityInfos == null || appMarketActivityInfos.size() == 0) {
            return marketPkgList;
        }

        //获得所有的应用市场package
        int size = appMarketActivityInfos.size();
        for (int i = 0; i < size; i++) {
            // An entry whose activity info is missing throws inside the try, stays empty and is
            // skipped by the check below.
            String appPkg = "";
            try {
                appPkg = appMarketActivityInfos.get(i).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(appPkg)) {
                continue;
            }
            marketPkgList.add(appPkg);
        }

        return marketPkgList;
    }

    /**
     * filter found installed market packages with user's installed packages
     * @param context
     * @param packages
     * @return
     */
    public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> packages) {
        // Returns an empty list for a null context or a null or empty input list.
        ArrayList<String> retarr = new ArrayList<>();
        if (context == null || packages == null || packages.size() == 0) {
            return retarr;
        }

        PackageManager pckManager = context.getPackageManager();
        List<PackageInfo> packageInfos = pckManager.getInstalledPackages(0);

        int numInstallPck = packageInfos.size();
        int pckIndsize = packages.size();
        // Keeps the input order. For each requested package, the inner loop scans the installed
        // packages and stops at the first match, so a package listed twice in the input appears
        // twice in the output and one not on the device is dropped.
        for (int i = 0; i < pckIndsize; i++) {
            for (int j = 0; j < numInstallPck; j++) {
                String appPkg = "";

                String mpkg = packages.get(i);

                try {
                    PackageInfo info = packageInfos.get(j);
                    appPkg = info.applicationInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(appPkg)) {
                    continue;
                }
                if (appPkg.equals(mpkg)) {
                    retarr.add(appPkg);
                    break;
                }
            }

        }

        return retarr;
    }

    /**
     * launch app detail page in market by package name
     * @param context
     * @param appPkg
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Log.i(TAG, "launchAppDetail : appPkg = " + appPkg + ", marketPkg = " + marketPkg);
        try {
            // An empty target package returns without launching anything.
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // Pinning the intent to marketPkg limits resolution to that store; without it, Android
            // may show a chooser or use a default handler.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            // NEW_TASK lets the launch work from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
