/*
 * Tests the two buttons of the ping dialog that CtrlManager shows, with RecApp as the application
 * so the app's onPingDialogBtnClick argument is recorded. Each test starts from a fresh
 * CtrlManager with a PING list of item 1 (open 0) and item 3 (open 1) and Pay on. fetch picks a
 * market item, and click shows the dialog, presses one button, checks that the dialog closed and
 * the app heard it, and hands back the intent that was started.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.ServerTestBase;
import com.sellemex.quickshot.app.MyApp;
import com.sellemex.quickshot.mine.MyLoginActivity;
import com.sellemex.quickshot.mine.MyVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the ping dialog's buttons. */
@Config(application = PingDialogTest.RecApp.class)
public class PingDialogTest extends ServerTestBase {
    private static final String DETAIL = "market://details?id=com.sellemex.quickshot";
    private CtrlManager mCm;
    private Activity mActivity;

    public static class RecApp extends MyApp {
        /**
         * Boolean rather than boolean, so it stays null until a button has reported.
         */
        Boolean mClicked;

        @Override
        protected void onPingDialogBtnClick(boolean isSuccess) {
            mClicked = isSuccess;
        }
    }

    @Before
    public void setUp() throws Exception {
        mCm = CtrlManagerTest.fresh();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        sServer.setFunc(CtrlManagerTest.APP, "PING", CtrlManagerTest.ping(1, 0, 3, 1));
        sServer.setFunc(CtrlManagerTest.APP, "Pay", "1");
    }

    private void fetch(int marketId) throws Exception {
        mCm.setMarketId(marketId);
        mCm.getCtrlInfo();
        // A negative id matches no item, so the wait is on isNeedPing; otherwise it waits until
        // the item with that id is parsed, because an item from an earlier fetch in the same test
        // may still be held.
        waitFor(() -> marketId < 0 ? mCm.isNeedPing()
                : mCm.getMarketDataItem() != null && mCm.getMarketDataItem().getId() == marketId);
    }

    /** Clicks a button of the dialog that CtrlManager shows, checks the app heard it; gives the started intent. */
    private Intent click(int id) {
        mCm.showDialog(mActivity);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
        // The right button must report true and the left button false.
        assertEquals(id == R.id.right_btn, ((RecApp) mActivity.getApplication()).mClicked);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void rightButtonStopsPingAndOpensInstalledMarket() throws Exception {
        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket"; // market.properties id 1
        // Registering the package makes the shadow package manager report that market as
        // installed.
        shadowOf(mActivity.getPackageManager()).installPackage(market);
        fetch(1);
        Intent intent = click(R.id.right_btn);
        assertFalse(mCm.isNeedPing());
        // The intent opens the app's own market details page and targets the installed market
        // package.
        assertEquals(DETAIL, intent.getDataString());
        assertEquals("com.huawei.appmarket", intent.getPackage());
    }

    @Test
    public void leftButtonPaysAndKeepsPinging() throws Exception {
        fetch(-1); // no market item
        // A logged-out user is sent to the login screen and a plain user to the VIP screen, while
        // the ping stays needed.
        assertEquals(MyLoginActivity.class.getName(), click(R.id.left_btn).getComponent().getClassName());
        BuiLogicHelperTest.login(false);
        assertEquals(MyVipActivity.class.getName(), click(R.id.left_btn).getComponent().getClassName());
        assertTrue(mCm.isNeedPing());
        Intent intent = click(R.id.right_btn);
        assertEquals(DETAIL, intent.getDataString());
        // With no market item there is no market package to target, so the intent names none.
        assertNull(intent.getPackage());
    }

    @Test
    public void marketNotInstalledOrUrlItem() throws Exception {
        fetch(1);
        // Item 1's market package is not installed in this test, so the intent targets no package.
        assertNull(click(R.id.right_btn).getPackage());
        fetch(3);
        // Item 3, with open 1, opens its own URL rather than the market details page.
        assertEquals("u3", click(R.id.right_btn).getDataString());
        sServer.setFunc(CtrlManagerTest.APP, "PING", "{\"data\":[{\"id\":4,\"msg1\":\"m4\",\"open\":1}]}");
        fetch(4);
        assertNull(click(R.id.right_btn)); // a URL item without its URL opens nothing
    }
}
