/*
 * Tests NetConnectManager under Robolectric by swapping the shadow ConnectivityManager's active
 * network and broadcasting a connectivity change. The single test checks the initial state and
 * that listeners hear only real changes. It also checks that adding the same listener twice still
 * gives one call per change, that removal stops calls, and that a new instance made after release
 * starts from the current state.
 */
package com.common.android.utils.net;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: connectivity state and change listeners. */
@RunWith(RobolectricTestRunner.class)
public class NetConnectManagerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ConnectivityManager mCm = mApp.getSystemService(ConnectivityManager.class);
    /**
     * Captured once so setNet can restore this connected network after replacing it with null.
     */
    private final NetworkInfo mOn = mCm.getActiveNetworkInfo(); // Robolectric's default, connected

    private void setNet(boolean on) {
        shadowOf(mCm).setActiveNetworkInfo(on ? mOn : null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the next assertion runs.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listenersHearChangesOnly() {
        assertNotNull(mOn);
        setNet(false);
        NetConnectManager manager = NetConnectManager.getInstance(mApp);
        assertFalse(manager.isConnected());
        List<Boolean> heard = new ArrayList<>();
        NetConnectManager.INetConnectListener listener = heard::add;
        manager.addListener(listener);
        // The second add must not double the calls: heard ends with two entries, not four.
        manager.addListener(listener);
        setNet(false); // no change
        setNet(true);
        assertTrue(manager.isConnected());
        setNet(true);
        setNet(false);
        assertEquals(Arrays.asList(true, false), heard);
        manager.removeListener(listener);
        setNet(true);
        assertEquals(2, heard.size());
        manager.release();

        NetConnectManager second = NetConnectManager.getInstance(mApp); // seeded now
        assertTrue(second != manager && second.isConnected());
        setNet(false); // the released manager no longer listens
        assertFalse(second.isConnected());
        second.release();
    }
}
