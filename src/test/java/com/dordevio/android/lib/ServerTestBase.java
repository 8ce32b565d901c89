/*
 * Gives the Robolectric tests of the user and console code a local StubServer and helpers for its
 * asynchronous answers. The server starts once per test class and stops after it. Before each test
 * the user HTTP client is pointed at the server's /api/v1/ path and any login is cleared, so every
 * test starts logged out. Answers arrive on other threads, so waitFor polls a condition while
 * draining the main looper, and waitForToast and signUp are built on it. signUp reads the
 * verification code the server issued, so it needs the server running.
 */
package com.dordevio.android.lib;

import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.user.LoginManager;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that talk to the server stand-in on 127.0.0.1:18889 (www.api-host.example resolves there
 * through src/test/hosts). The user system is pointed at it through UserHttpHelper.init.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Fixed port shared by the server and every base URL the tests build, including the wrong-path
     * and refused-port URLs in the VIP tests.
     */
    protected static final int PORT = 18889;
    /**
     * Static so the class-level start and stop and the static helpers all reach the same server
     * instance.
     */
    protected static StubServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new StubServer(PORT);
        sServer.start();
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void pointAtServer() {
        // Runs before each test because a test may re-point the client at another base URL, and
        // that change would otherwise carry into the next test.
        UserHttpHelper.init("http://127.0.0.1:" + PORT + "/api/v1/");
        // Clears any login a previous test left, so login state never leaks between tests.
        LoginManager.getInstance().logout();
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the condition is checked first, so one that already holds returns
        // without sleeping and fail is only reached after a false check past the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives the network threads time to answer; idle then runs whatever they
            // posted to the main looper, and without it callbacks and UI updates would never run.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Waits for the next toast and returns its text. */
    public static String waitForToast() throws Exception {
        // Snapshot of the toast count, so a toast shown before the call cannot satisfy the wait;
        // only a newer one ends it.
        final int count = ShadowToast.shownToastCount();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > count;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers phone/password on the stand-in through the user-system client. */
    public static LoginInfo signUp(String phone, String password) throws Exception {
        // Holds each callback's result so the waits can see it; a lambda cannot assign a captured
        // local.
        final AtomicReference<ReqResult> ref = new AtomicReference<>();
        UserHttpHelper.sendCode(phone, (ok, r) -> ref.set(r));
        waitFor(() -> ref.get() != null);
        // Cleared so the wait after signUp does not end at once on sendCode's leftover result.
        ref.set(null);
        SignUpParam param = new SignUpParam();
        param.setType(1);
        param.setPhone(phone);
        param.setUser_name(phone);
        param.setPassword(password);
        // The code comes from the server's record of the last code it issued for this phone, which
        // is why sendCode's answer is awaited first.
        param.setCode(sServer.lastCode(phone));
        UserHttpHelper.signUp(param, (ok, r) -> ref.set(r));
        waitFor(() -> ref.get() != null);
        Gson gson = new Gson();
        // The untyped response data becomes a LoginInfo by serialising it with Gson and parsing
        // that JSON back as LoginInfo.
        return gson.fromJson(gson.toJson(ref.get().getServerResult().getData()), LoginInfo.class);
    }
}
