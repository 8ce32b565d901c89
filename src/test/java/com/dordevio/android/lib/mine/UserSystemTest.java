/*
 * Drives the user-system screens (login, register, WeChat binding, forgotten password, personal
 * info, nickname editing and the text pages) against the StubServer. Each test registers itself on
 * EventBus and records the type of every Event, so tests can check that login posts type 1 and
 * logout type 2. Most steps type into fields, click, and wait for the toast the click causes; when
 * a success closes the screen, the test waits for it to finish instead. Accounts come from signUp
 * with a distinct phone per test, because the server runs once for the whole class.
 */
package com.dordevio.android.lib.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.storage.PrefHelper;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.ServerTestBase;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.event.Event;
import com.dordevio.android.lib.third.entity.WechatInfo;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.dordevio.android.lib.user.ui.ThirdRegistPage;
import com.dordevio.android.lib.util.AssertUtil;
import com.google.gson.Gson;
import com.sellemex.quickshot.mine.MyForgetPwdActivity;
import com.sellemex.quickshot.mine.MyLoginActivity;
import com.sellemex.quickshot.mine.MyRegistActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-16 and 18: the user system's screens against the server stand-in. */
public class UserSystemTest extends ServerTestBase {
    /**
     * Copy-on-write, so events posted from other threads can be added while the test reads the
     * list.
     */
    private final List<Integer> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        // Registered per test and unregistered after it, so earlier test instances do not keep
        // receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        mEvents.add(event.getType());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the toast the click causes; only used where a toast follows, otherwise the wait
     * fails after ten seconds.
     */
    private static String click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return waitForToast();
    }

    /**
     * Expected texts come from the app's resources so the toasts are compared exactly.
     */
    private static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void loginChecksFieldsThenLogsInAndCloses() throws Exception {
        // The account must exist before a correct password can log in.
        signUp("13800000001", "secret");
        Activity a = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // Checks run in order: empty account, then empty password, and only then the server, whose
        // message is shown as the toast.
        assertEquals(str(R.string.input_account_tip), click(a, R.id.login_btn));
        type(a, R.id.login_account, "13800000001");
        assertEquals(str(R.string.input_pwd_tip), click(a, R.id.login_btn));
        type(a, R.id.login_password, "wrong");
        assertEquals("wrong account or password", click(a, R.id.login_btn));
        assertFalse(a.isFinishing());

        type(a, R.id.login_password, "secret");
        // On success the screen closes, so the wait is on isFinishing rather than on a toast.
        a.findViewById(R.id.login_btn).performClick();
        waitFor(a::isFinishing);
        assertTrue(LoginManager.getInstance().isLogin());
        // The first event is type 1, posted by the login.
        assertEquals(1, (int) mEvents.get(0));
    }

    @Test
    public void loginButtonsOpenTheirScreens() {
        Activity a = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        a.findViewById(R.id.login_forget_pwd).performClick();
        assertEquals(MyForgetPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.login_regist_account).performClick();
        assertEquals(MyRegistActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.login_user_protocol).performClick();
        assertEquals(UserProtocolActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.login_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerSendsCodeCountsDownAndSignsUp() throws Exception {
        Activity a = Robolectric.buildActivity(MyRegistActivity.class).setup().get();
        assertEquals(str(R.string.input_phone_tip), click(a, R.id.regist_send_check_code));
        type(a, R.id.regist_phone, "12345");
        assertEquals(str(R.string.input_valid_phone_tip), click(a, R.id.regist_send_check_code));

        type(a, R.id.regist_phone, "13800000002");
        a.findViewById(R.id.regist_send_check_code).performClick();
        // The send button is disabled as soon as it is pressed, before the server answers.
        assertFalse(a.findViewById(R.id.regist_send_check_code).isEnabled());
        waitForToast();
        // After one second the button reads 59s; sixty more seconds end the countdown, and it
        // shows its label and is enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(a, R.id.regist_send_check_code));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(str(R.string.send_check_code), text(a, R.id.regist_send_check_code));
        assertTrue(a.findViewById(R.id.regist_send_check_code).isEnabled());

        assertEquals(str(R.string.input_checkcode_tip), click(a, R.id.regist_btn));
        // The server rejects code 0, and its message becomes the toast.
        type(a, R.id.regist_check_code, "0");
        type(a, R.id.regist_password, "pw");
        assertEquals("wrong check code", click(a, R.id.regist_btn));
        assertFalse(LoginManager.getInstance().isLogin());

        // The countdown has ended, so the button works again and the server issues a fresh code
        // that lastCode then returns.
        a.findViewById(R.id.regist_send_check_code).performClick();
        waitForToast();
        type(a, R.id.regist_check_code, sServer.lastCode("13800000002"));
        click(a, R.id.regist_btn);
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void wechatLoginNeedsBindingThroughThirdRegistPage() throws Exception {
        Activity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        // With no WeChat info stored, the click only shows the install tip.
        assertEquals(str(R.string.install_wechat_tip), click(login, R.id.third_login_wechat));

        // With WeChat info stored, the server reports the account unbound and LoginManager keeps
        // the openid as its type-1 third-party account.
        LoginManager.getInstance().setWechatInfo(wechat("o-1", true));
        assertEquals("account not bound", click(login, R.id.third_login_wechat));
        assertEquals("o-1", LoginManager.getInstance().getThirdAccountInfoByType(1).getAccount());

        // Binds a new phone to that stored openid, which the logout and WeChat login below rely
        // on.
        ThirdRegistPage page = signUpBoundToWechat("13800000003");
        // the WeChat profile synced after the sign-up is in the saved login
        waitFor(() -> PrefHelper.getDefault().getString("login_info", "").contains("\"head_url\":\"h.png\""));
        assertTrue(PrefHelper.getDefault().getString("login_info", "").contains("\"gender\":1"));
        page.onDestroyView();

        LoginManager.getInstance().logout();
        // The openid is now bound, so the WeChat login succeeds; it is awaited through the login
        // event rather than a toast.
        login.findViewById(R.id.third_login_wechat).performClick();
        waitFor(() -> mEvents.contains(1));
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void boundSignUpWithoutWechatProfileStillSucceeds() throws Exception {
        Activity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        LoginManager.getInstance().setWechatInfo(wechat("o-2", true));
        click(login, R.id.third_login_wechat); // not bound: the account is stored
        // Same openid but no profile, so the sign-up has no WeChat profile to sync.
        LoginManager.getInstance().setWechatInfo(wechat("o-2", false));
        signUpBoundToWechat("13800000006").onDestroyView();
        assertTrue(LoginManager.getInstance().isLogin());
    }

    private static WechatInfo wechat(String openid, boolean profile) {
        // Example: openid "o-1" without profile gives
        // {"tokenInfo":{"access_token":"wx-token","openid":"o-1"}}; with profile, a userInfo
        // object with the nickname, sex and head image is added.
        return new Gson().fromJson("{\"tokenInfo\":{\"access_token\":\"wx-token\",\"openid\":\"" + openid + "\"}"
                + (profile ? ",\"userInfo\":{\"openid\":\"" + openid + "\",\"nickname\":\"Wei\",\"sex\":1,"
                + "\"headimgurl\":\"h.png\"}" : "") + "}", WechatInfo.class);
    }

    /** Signs a new phone up through ThirdRegistPage, bound to the stored WeChat account. */
    private static ThirdRegistPage signUpBoundToWechat(String phone) throws Exception {
        // A plain Activity hosts the page layout, and the page is created on its decor view so
        // that it finds the page_third_regist views by id.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.page_third_regist);
        ThirdRegistPage page = new ThirdRegistPage();
        page.onCreateView((ViewGroup) host.getWindow().getDecorView());
        final AtomicReference<Object> registered = new AtomicReference<>();
        // The listener receives an object only after a successful sign-up, which is what the wait
        // below ends on.
        page.setListener(registered::set);
        type(host, R.id.third_regist_user_name, "wei" + phone);
        type(host, R.id.third_regist_phone, phone);
        // click waits for the toast that follows the code request, so the server has issued a code
        // before lastCode reads it.
        click(host, R.id.third_regist_send_check_code);
        type(host, R.id.third_regist_check_code, sServer.lastCode(phone));
        type(host, R.id.third_regist_password, "pw");
        // click only waits for the toast of the bind attempt; the listener is then awaited
        // separately.
        click(host, R.id.third_regist_wechat);
        waitFor(() -> registered.get() != null);
        return page;
    }

    @Test
    public void forgotPasswordResetsWithCodeAndCloses() throws Exception {
        signUp("13800000004", "old");
        Activity a = Robolectric.buildActivity(MyForgetPwdActivity.class).setup().get();
        type(a, R.id.forget_phone, "13800000004");
        click(a, R.id.forget_send_check_code);
        type(a, R.id.forget_check_code, sServer.lastCode("13800000004"));
        // A code is present but the password is empty, so the screen refuses before any request.
        assertEquals(str(R.string.input_pwd_tip), click(a, R.id.forget_btn));
        type(a, R.id.forget_password, "new");
        a.findViewById(R.id.forget_btn).performClick();
        waitFor(a::isFinishing);

        final AtomicReference<ReqResult> result = new AtomicReference<>();
        // The new password is confirmed by logging in directly, and the server answers code 200.
        UserHttpHelper.login("13800000004", "new", (ok, r) -> result.set(r));
        waitFor(() -> result.get() != null);
        assertEquals(200, result.get().getServerResult().getCode());
    }

    @Test
    public void personalInfoShowsNickOpensEditingAndLogsOut() {
        // A local login only; its token "t" and empty user_info never reach the server here.
        LoginManager.getInstance().setLoginInfo(new Gson().fromJson("{\"token\":\"t\",\"user_info\":{}}",
                com.dordevio.android.lib.user.entity.LoginInfo.class));
        Activity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // A user with no nickname is shown the unknown label.
        assertEquals(str(R.string.unknown), text(a, R.id.per_info_nick_name));
        a.findViewById(R.id.per_info_nick_container).performClick();
        assertEquals(ModNickActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Logging out clears the login and user info, posts event type 2 and closes the screen.
        a.findViewById(R.id.per_info_exit_account).performClick();
        assertFalse(LoginManager.getInstance().isLogin());
        assertNull(LoginManager.getInstance().getUserInfo());
        assertTrue(mEvents.contains(2));
        assertTrue(a.isFinishing());
    }

    @Test
    public void editedNicknameIsSavedOnServerAndInCacheAndRefreshesScreens() throws Exception {
        // signUp supplies a real token, so the server accepts the nickname change.
        LoginManager.getInstance().setLoginInfo(signUp("13800000005", "pw"));
        // The info screen is opened first so that it is alive when the saved nickname refreshes
        // it.
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Activity a = Robolectric.buildActivity(ModNickActivity.class).setup().get();
        type(a, R.id.mod_nick_name, "");
        assertEquals(str(R.string.input_nick_tip), click(a, R.id.mod_nick_save));
        type(a, R.id.mod_nick_name, "Neo");
        a.findViewById(R.id.mod_nick_save).performClick();
        waitFor(a::isFinishing);
        // Runs the refresh that was posted to the main looper before the info screen's label is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Neo", text(info, R.id.per_info_nick_name));

        final AtomicReference<ReqResult> result = new AtomicReference<>();
        // Reads the user back from the server to prove the nickname was saved there as well as in
        // the cache.
        UserHttpHelper.getUserInfo(LoginManager.getInstance().getLoginInfo().getToken(), (ok, r) -> result.set(r));
        waitFor(() -> result.get() != null);
        assertTrue(new Gson().toJson(result.get().getServerResult().getData()).contains("\"nick_name\":\"Neo\""));
    }

    @Test
    public void protocolAndPurchaseNoticeShowTheirTextFiles() {
        Activity a = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        // A non-empty asset text ensures the comparison is not between two empty strings.
        String protocol = AssertUtil.getString(a, "user_protocol.txt");
        assertTrue(protocol.length() > 0);
        assertEquals(protocol, text(a, R.id.protocol_content));
        a = Robolectric.buildActivity(BuyNeedKnownActivity.class).setup().get();
        assertTrue(text(a, R.id.protocol_content).contains("Plans do not renew automatically."));
    }
}
