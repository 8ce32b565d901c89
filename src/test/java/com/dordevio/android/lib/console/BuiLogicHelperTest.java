/*
 * Checks how BuiLogicHelper.handlePing and handlePay gate a callback depending on switches, login
 * and VIP state. Each test gets a fresh CtrlManager with no switches and a plain Activity, then
 * turns a switch on through the server, fetches it, and changes login state between calls. mRuns
 * counts how often the callback passed in has run; ping and pay compare that running total and
 * check the dialog shown or the screen started. Counts add up across calls within a test, so the
 * order of the calls matters.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dordevio.android.lib.ServerTestBase;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.google.gson.Gson;
import com.sellemex.quickshot.mine.MyLoginActivity;
import com.sellemex.quickshot.mine.MyVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: handlePing and handlePay (MyApp inits isHw = true). */
public class BuiLogicHelperTest extends ServerTestBase {
    private CtrlManager mCm;
    private Activity mActivity;
    /**
     * Running total for one test; JUnit makes a new instance per test, so it starts at zero each
     * time.
     */
    private int mRuns;

    @Before
    public void setUp() throws Exception {
        mCm = CtrlManagerTest.fresh();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void login(boolean vip) {
        // A VIP whose expiry is one day (86400000 ms) from now, or JSON null vip_info for a plain
        // user.
        String vipInfo = vip ? "{\"expire_time\":" + (System.currentTimeMillis() + 86400000L) + "}" : "null";
        LoginManager.getInstance().setLoginInfo(new Gson().fromJson(
                "{\"token\":\"t\",\"user_info\":{\"vip_info\":" + vipInfo + "}}", LoginInfo.class));
    }

    private void fetch(String key, String value) throws Exception {
        sServer.setFunc(CtrlManagerTest.APP, key, value);
        mCm.getCtrlInfo();
        // fetch only ever turns PING or Pay on, so either flag turning true shows that the
        // server's answer was parsed.
        waitFor(() -> mCm.isNeedPing() || mCm.isPayOpen());
    }

    /** handlePing: callback count so far and whether the dialog shows. */
    private void ping(int runs, boolean dialog) {
        BuiLogicHelper.handlePing(mActivity, () -> mRuns++);
        assertEquals(runs, mRuns);
        Dialog d = ShadowDialog.getLatestDialog();
        // Dismissing the dialog keeps a later call from finding the same dialog still showing and
        // counting it as new.
        assertEquals(dialog, d != null && d.isShowing());
        if (dialog) d.dismiss();
    }

    /** handlePay: callback count so far and the screen opened. */
    private void pay(int runs, Class<?> screen) {
        BuiLogicHelper.handlePay(mActivity, () -> mRuns++);
        assertEquals(runs, mRuns);
        // getNextStartedActivity consumes the intent, so each call sees only what its own
        // handlePay started, or null.
        Intent i = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(screen == null ? null : screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    @Test
    public void hwPingRunsFirstClickAndShowsDialogOnSecond() throws Exception {
        ping(1, false); // no ping needed: runs, not counted
        fetch("PING", CtrlManagerTest.ping(1, 0));
        login(true);
        ping(2, false); // VIP: runs, not counted
        LoginManager.getInstance().logout();
        // Logged out with ping needed: this call runs the callback, bringing the total to 3, and
        // the next call shows the dialog and leaves the total at 3.
        ping(3, false);
        ping(3, true);
    }

    @Test
    public void otherMarketShowsDialogWhenPingNeeded() throws Exception {
        // Re-initialises BuiLogicHelper with false and the login and VIP screens, which changes
        // the branch handlePing and handlePay take.
        BuiLogicHelper.init(false, MyLoginActivity.class, MyVipActivity.class);
        ping(1, false);
        fetch("PING", CtrlManagerTest.ping(1, 0));
        ping(1, true);
        pay(1, MyLoginActivity.class); // pay switch not checked off hw
    }

    @Test
    public void payGates() throws Exception {
        // Trace: pay closed runs nothing; with Pay on, a logged-out user goes to the login screen,
        // a plain user to the VIP screen, and only a VIP runs the callback, making the total 2.
        pay(1, null); // hw, pay closed
        fetch("Pay", "1");
        pay(1, MyLoginActivity.class);
        login(false);
        pay(1, MyVipActivity.class);
        login(true);
        pay(2, null);
    }
}
