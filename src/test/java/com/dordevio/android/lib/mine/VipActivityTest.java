/*
 * Exercises MyVipActivity and WXPayEntryActivity against the StubServer and the test PayTask,
 * whose result status each test can set. Tests either sign up a real user, so that goods,
 * pre-orders and refreshes go through the server, or cache a user with token "t" and a chosen VIP
 * type and expiry to test labels and the checks the page makes before any request. open builds the
 * page and, when goods are needed, waits until they are loaded and the first one is selected.
 * Payments are completed by marking the server's last order paid and waiting for the page to show
 * the new level.
 */
package com.dordevio.android.lib.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.ServerTestBase;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.view.DelTextView;
import com.google.gson.Gson;
import com.sellemex.quickshot.mine.MyVipActivity;
import com.sellemex.quickshot.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 (VIP page) and 19 (WeChat pay result) through the app's own screens. */
public class VipActivityTest extends ServerTestBase {
    private static final long DAY = 86400000L;
    /**
     * Static counter giving each signUp a new phone across tests; the first is 13800001000.
     */
    private static int sUser;
    private MyVipActivity mA;

    @After
    public void resetPay() {
        // Clears the PayTask result status so a value set in one test cannot change the outcome in
        // another.
        PayTask.setResultStatus(null);
    }

    /** Signs a new user up on the stand-in and keeps its LoginInfo. */
    private static void login() throws Exception {
        LoginManager.getInstance().setLoginInfo(signUp("1380000" + (1000 + sUser++), "pw1234"));
    }

    /** A cached user (token unknown to the server) with this VIP type, expiring now + offset. */
    private static void vip(int type, long offset) {
        // Token "t" is unknown to the server, so any request made with it is refused, as the
        // pre-order test relies on.
        LoginManager.getInstance().setLoginInfo(new Gson().fromJson("{\"token\":\"t\",\"user_info\":"
                + "{\"vip_info\":{\"vip_type\":" + type + ",\"expire_time\":"
                + (System.currentTimeMillis() + offset) + "}}}", LoginInfo.class));
    }

    private void open(boolean goods) throws Exception {
        mA = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        if (goods) {
            waitFor(() -> rv(R.id.vip_goods_list).getAdapter().getItemCount() > 0);
            idle(200); // lays the goods out; the first is selected after 100 ms
        }
    }

    private RecyclerView rv(int id) {
        return mA.findViewById(id);
    }

    private static String str(View v) {
        return ((TextView) v).getText().toString();
    }

    private String level() {
        return str(mA.findViewById(R.id.vip_level));
    }

    private CheckBox cb(int i) {
        // Checkbox of the i-th pay method row: 0 is Alipay and 1 is WeChat, going by the tests.
        return rv(R.id.vip_pay_method_list).getChildAt(i).findViewById(R.id.pay_method_cb);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void toast(int res) throws Exception {
        String s = mA.getString(res);
        // showedToast matches any toast shown so far with that text, including one shown earlier
        // in the same test.
        waitFor(() -> ShadowToast.showedToast(s));
    }

    private void confirm() {
        mA.findViewById(R.id.vip_pay_confirm).performClick();
    }

    @Test
    public void vipPageShowsGoodsAndPaysWithAlipayUnpaid() throws Exception {
        login();
        open(true);
        assertEquals(mA.getString(R.string.not_vip_yet), level());
        // Five feature rows and three goods, as the server lists them.
        assertEquals(5, rv(R.id.vip_func_list).getChildCount());
        RecyclerView goods = rv(R.id.vip_goods_list);
        assertEquals(3, goods.getChildCount());
        View first = goods.getChildAt(0);
        assertTrue(first.isSelected());
        assertFalse(goods.getChildAt(1).isSelected());
        // The first good shows price 98, its original price 198 in a DelTextView, and the pay bar
        // repeats 98.
        assertEquals("\uffe598", str(first.findViewById(R.id.vip_good_price)));
        View ori = first.findViewById(R.id.vip_good_ori_price);
        assertTrue(ori instanceof DelTextView);
        assertEquals("\uffe5198", str(ori));
        assertEquals("\uffe598", str(mA.findViewById(R.id.vip_pay_price)));
        assertTrue(cb(0).isChecked());
        assertFalse(cb(1).isChecked());
        View known = mA.findViewById(R.id.top_bar_buy_known);
        assertEquals(View.VISIBLE, known.getVisibility());
        known.performClick();
        assertEquals(BuyNeedKnownActivity.class.getName(),
                shadowOf(mA).getNextStartedActivity().getComponent().getClassName());
        // No result status is set, so the Alipay payment is reported as failed.
        confirm();
        toast(R.string.pay_failure);
    }

    @Test
    public void wechatNeedsAppAndPaidAlipayOrderShowsBoughtLevel() throws Exception {
        login();
        open(true);
        // Choosing WeChat unchecks Alipay; WeChat is not installed, so confirm shows the install
        // tip.
        cb(1).performClick();
        assertFalse(cb(0).isChecked());
        confirm();
        toast(R.string.install_wechat_tip);

        cb(0).performClick();
        // Selecting the second good changes the pay price to 58.
        rv(R.id.vip_goods_list).getChildAt(1).performClick();
        assertEquals("\uffe558", str(mA.findViewById(R.id.vip_pay_price)));
        // Setting this status before confirm makes the page report pay_success.
        PayTask.setResultStatus("9000");
        confirm();
        toast(R.string.pay_success);
        // The server marks the order paid; each wait step idles 100 ms, so the page's timed
        // refresh can run until the year-VIP label appears.
        sServer.pay(sServer.lastOrderId());
        String year = mA.getString(R.string.year_vip);
        waitFor(() -> {
            idle(100);
            return year.equals(level());
        });
    }

    @Test
    public void wechatPayResultRefreshesVipPageOnlyOnSuccess() throws Exception {
        login();
        open(true);
        confirm();
        toast(R.string.pay_failure); // an unpaid SVIP order exists now
        sServer.pay(sServer.lastOrderId());
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // errCode -2 leaves the page unrefreshed: after 2100 ms of looper time, a real-time sleep
        // for any network reply and a final idle, the user is still not a VIP.
        resp.errCode = -2;
        wx.onResp(resp);
        idle(2100);
        Thread.sleep(500);
        idle(0);
        assertEquals(mA.getString(R.string.not_vip_yet), level());

        // errCode 0 closes the WeChat screen, and after two seconds the page refreshes to SVIP,
        // the first good, which was ordered above.
        resp.errCode = 0;
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
        idle(2000);
        String svip = mA.getString(R.string.svip);
        waitFor(() -> svip.equals(level()));
    }

    @Test
    public void labelsEachVipTypeAndExpiredNote() throws Exception {
        int[] ids = {R.string.svip, R.string.year_vip, R.string.half_year_vip,
                R.string.quarter_vip, R.string.month_vip, R.string.week_vip};
        // vip_type 1 to 6 map in order to the labels in ids, each valid for one more day.
        for (int t = 1; t <= 6; t++) {
            vip(t, DAY);
            open(false);
            assertEquals(mA.getString(ids[t - 1]), level());
        }
        // An expired year VIP shows its label followed by the expired note in parentheses.
        vip(2, -DAY);
        open(false);
        assertEquals(mA.getString(R.string.year_vip) + "(" + mA.getString(R.string.have_expired)
                + ")", level());
    }

    @Test
    public void validSvipIsRefusedExpiredSvipGoesToPreOrder() throws Exception {
        // A valid SVIP is refused on the page with a tip; an expired one goes on to the server's
        // pre-order, which rejects token "t".
        vip(1, DAY);
        open(true);
        confirm();
        toast(R.string.svip_buy_tip);
        vip(1, -DAY);
        open(true);
        confirm();
        waitFor(() -> ShadowToast.showedToast("invalid token")); // the server's pre-order answer
    }

    @Test
    public void noPayMethodIsRefused() throws Exception {
        vip(5, DAY);
        open(true);
        // Clicking the already checked box unchecks it and leaves no pay method selected.
        cb(0).performClick();
        assertFalse(cb(0).isChecked());
        confirm();
        toast(R.string.select_pay_method);
    }

    @Test
    public void requestFailuresToast() throws Exception {
        vip(5, DAY);
        UserHttpHelper.init("http://127.0.0.1:" + PORT + "/nope/");
        // Wrong base path: the goods request gets HTTP 404 and the page shows the server-error
        // toast.
        open(false); // goods list: HTTP 404, status 3
        toast(R.string.net_server_error);
        UserHttpHelper.init("http://127.0.0.1:" + PORT + "/api/v1/");
        open(true);
        // Port 1 refuses the connection, so the pre-order fails with the network toast.
        UserHttpHelper.init("http://127.0.0.1:1/");
        confirm(); // pre-order: connection refused, status 2
        toast(R.string.net_unused);
    }
}
