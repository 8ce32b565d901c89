/*
 * Tests CtrlManager's fetch of the AD, Pay and PING switches for app id 333333 from the StubServer
 * and how their values are parsed. fresh resets the singleton, selects the TEST environment and
 * clears the three switches; the other console tests reuse it, and ping, to build PING values. The
 * tests then set values, start a fetch and wait on a getter that changes once the answer has been
 * parsed.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.widget.TextView;

import com.dordevio.android.lib.R;
import com.dordevio.android.lib.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

/** Job 20: console switches fetched from the server stand-in. */
public class CtrlManagerTest extends ServerTestBase {
    /**
     * App id the server keys switches by; the other console tests use it too.
     */
    static final String APP = "333333";
    private CtrlManager mCm;

    /** A fresh CtrlManager (TEST app id), no switches on the server. */
    static CtrlManager fresh() throws Exception {
        // Clears the private static singleton by reflection so that flags and the market item from
        // an earlier test do not carry over.
        Field f = CtrlManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        CtrlManager.initContext(RuntimeEnvironment.getApplication());
        CtrlManager.getInstance().setEnviroment(Enviroment.TEST);
        for (String k : new String[]{"AD", "PING", "Pay"}) sServer.setFunc(APP, k, null);
        return CtrlManager.getInstance();
    }

    /** PING value from (id, open) pairs; item id has msg1 "m"+id, url "u"+id. */
    static String ping(int... idOpen) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < idOpen.length; i += 2) {
            // Example: ping(1, 0, 2, 0) gives
            // {"data":[{"id":1,"msg1":"m1","open":0,"url":"u1"},{"id":2,"msg1":"m2","open":0,"url":"u2"}]};
            // %1$d reuses the id argument. An odd-length array throws when the missing open value
            // is read.
            sb.append(i > 0 ? "," : "").append(String.format(
                    "{\"id\":%d,\"msg1\":\"m%1$d\",\"open\":%d,\"url\":\"u%1$d\"}", idOpen[i], idOpen[i + 1]));
        }
        return "{\"data\":[" + sb + "]}";
    }

    @Before
    public void setUp() throws Exception {
        mCm = fresh();
    }

    @Test
    public void fetchesSwitchesAndShowsTheMarketMessage() throws Exception {
        sServer.setFunc(APP, "AD", "1");
        sServer.setFunc(APP, "Pay", "1");
        sServer.setFunc(APP, "PING", ping(1, 0, 2, 0));
        mCm.setMarketId(2);
        assertFalse(mCm.isNeedPing()); // not fetched yet: starts the request
        // With market id 2 set, the fetch ends with item 2 parsed, so a non-null item marks the
        // answer as handled.
        waitFor(() -> mCm.getMarketDataItem() != null);
        assertTrue(mCm.isNeedPing() && mCm.isAdOpen() && mCm.isPayOpen());

        mCm.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's message is msg1 of the item whose id matches the market id.
        assertEquals("m2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        mCm.setNoNeedPing();
        assertFalse(mCm.isNeedPing());
    }

    @Test
    public void parsingRules() throws Exception {
        sServer.setFunc(APP, "AD", "1");
        // Item -1 comes before item 1; with no market id set, PING still turns isNeedPing on, yet
        // no item is chosen.
        sServer.setFunc(APP, "PING", ping(-1, 0, 1, 0));
        sServer.setFunc(APP, "Pay", "1");
        mCm.getCtrlInfo();
        // Pay turning on is the sign that this first fetch has been parsed.
        waitFor(mCm::isPayOpen);
        assertTrue(mCm.isAdOpen() && mCm.isNeedPing());
        assertNull(mCm.getMarketDataItem()); // no market id: PING not parsed

        sServer.setFunc(APP, "AD", "true");
        sServer.setFunc(APP, "Pay", "on");
        sServer.setFunc(APP, "PING", null);
        sServer.setFunc(APP, "PING", ping(-1, 0, 1, 0)); // listed last again
        mCm.setMarketId(1);
        mCm.getCtrlInfo();
        waitFor(() -> mCm.getMarketDataItem() != null);
        // The value "true" leaves AD off, while the non-numeric Pay value keeps Pay on.
        assertFalse(mCm.isAdOpen());
        assertTrue(mCm.isPayOpen()); // not a number: flag kept
        // After the market id is set to 1, item 1's msg1 is picked from the list.
        assertEquals("m1", mCm.getMarketDataItem().getMsg1());
    }
}
