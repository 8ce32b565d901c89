/*
 * Tests MarketUtil against Robolectric's shadow package manager. queryInstalledMarketPkgs lists
 * the packages of activities that resolve the MAIN plus APP_MARKET intent, filterInstalledPkgs
 * keeps the names that are installed, and launchAppDetail starts a VIEW intent for an app's market
 * details page inside a given market.
 */
package com.dordevio.android.lib.console.utils;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: installed markets, installed packages, an app's market page. */
@RunWith(RobolectricTestRunner.class)
public class MarketUtilTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager mPm = shadowOf(mApp.getPackageManager());

    /**
     * Registers a resolve result for the MAIN plus APP_MARKET query, with pkg as the activity's
     * package name, so the query sees it.
     */
    private void addMarket(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        mPm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET), ri);
    }

    @Test
    public void findsMarketsFiltersInstalledAndOpensDetail() {
        addMarket("a.market");
        addMarket("b.market");
        // The packages come back in the order they were registered.
        assertEquals(Arrays.asList("a.market", "b.market"), MarketUtil.queryInstalledMarketPkgs(mApp));

        for (String pkg : new String[]{"a.market", "b.market"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            mPm.installPackage(info);
        }
        // x.market is not installed and is dropped; the survivors keep the input order, b.market
        // before a.market.
        assertEquals(Arrays.asList("b.market", "a.market"), MarketUtil.filterInstalledPkgs(mApp,
                new ArrayList<>(Arrays.asList("x.market", "b.market", "a.market"))));

        MarketUtil.launchAppDetail(mApp, "com.app", "a.market");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.app", intent.getDataString());
        assertEquals("a.market", intent.getPackage());
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than from an Activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void skipsNamelessMarketAndNeedsAppPackage() {
        addMarket(""); // no package name: skipped
        addMarket("a.market");
        assertEquals(Arrays.asList("a.market"), MarketUtil.queryInstalledMarketPkgs(mApp));
        // An empty app package starts nothing.
        MarketUtil.launchAppDetail(mApp, "", "a.market");
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
