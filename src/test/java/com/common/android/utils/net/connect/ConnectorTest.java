/*
 * Tests Connector and MsgSender against real local sockets and in-memory streams under
 * Robolectric. The connector tests share a latch that the connect listener counts down. The retry
 * test reuses a port that was free and lets one connect attempt be refused. It then opens a server
 * and advances the shadow clock to pin the retry delay at 5000 ms. The sender test checks a
 * capacity of two, ordered writes and refusal without blocking.
 */
package com.common.android.utils.net.connect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;

/** Job 26: Connector (connect with retry) and MsgSender (queued writes). */
@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
    private final CountDownLatch mConnected = new CountDownLatch(1);

    private Connector connector(int port) {
        Connector c = new Connector("127.0.0.1", port);
        c.setListener(mConnected::countDown);
        c.connect();
        return c;
    }

    private static ServerSocket listen(int port) throws Exception {
        ServerSocket server = new ServerSocket(port);
        server.setSoTimeout(5000);
        return server;
    }

    @Test
    public void connectsAndCallsListener() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getLocalPort.
        try (ServerSocket server = listen(0)) {
            Connector c = connector(server.getLocalPort());
            assertTrue(mConnected.await(5000, MILLISECONDS));
            assertTrue(c.isConnected() && c.getOutputStream() != null);
            c.close();
        }
    }

    @Test
    public void failedConnectRetriesAfterFiveSeconds() throws Exception {
        int port;
        // Binding and closing a probe leaves a port with nothing listening, so the first connect
        // is refused.
        try (ServerSocket probe = listen(0)) {
            port = probe.getLocalPort();
        }
        Connector c = connector(port);
        Thread.sleep(1000); // first attempt refused
        try (ServerSocket server = listen(port)) {
            // At 4900 ms no retry has fired yet; at 5000 ms the retry connects to the server that
            // is now listening.
            ShadowSystemClock.advanceBy(Duration.ofMillis(4900));
            assertFalse(mConnected.await(500, MILLISECONDS));
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            assertTrue(mConnected.await(5000, MILLISECONDS));
            c.close();
        }
    }

    @Test(timeout = 10000)
    public void msgSenderWritesInOrderAndRejectsWhenFull() throws Exception {
        MsgSender<String> sender = new MsgSender<String>(2) {
            @Override
            protected byte[] getMsgDatas(String msg) {
                return msg.getBytes();
            }
        };
        // Starting before an output stream is set throws, so setOutputStream must come before
        // startWork.
        assertThrows(NullPointerException.class, sender::startWork);
        assertTrue(sender.addMessageToSend("a"));
        assertTrue(sender.addMessageToSend("b"));
        long start = System.currentTimeMillis();
        assertFalse(sender.addMessageToSend("c")); // full: refused at once
        assertTrue(System.currentTimeMillis() - start < 2000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sender.setOutputStream(out);
        sender.startWork();
        awaitSize(out, 2);
        assertEquals("ab", out.toString());
        assertTrue(sender.addMessageToSend("c"));
        awaitSize(out, 3);
        assertEquals("abc", out.toString());
        sender.stopWork();
        sender.addMessageToSend("e"); // lets the worker stop
    }

    private static void awaitSize(ByteArrayOutputStream out, int size) throws Exception {
        // Polls every 10 ms for up to 500 rounds, about five seconds, and returns silently on
        // timeout so that the following assertEquals reports the failure.
        for (int i = 0; i < 500 && out.size() < size; i++) Thread.sleep(10);
    }
}
