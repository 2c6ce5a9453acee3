package com.welvaria.show.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import app.network.callback.HttpClient;
import standin.StubServer;

/**
 * What the runs and the tests share under Robolectric: the stand-in server on a free local port with the
 * setting pointed at it, and a wait on the main looper for answers that come from other threads.
 */
public final class Running {
    private static String server;

    /**
     * Starts the stand-in server once and points every URL the code names at it; returns its address.
     */
    public static synchronized String server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = "http://127.0.0.1:" + StubServer.start(0).getAddress().getPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Set on every call, not just the first, so each caller finds the property pointing at the
        // server.
        System.setProperty(HttpClient.SERVER_PROPERTY, server);
        return server;
    }

    /**
     * Runs the main looper until done holds, letting real time pass for network answers (15 s at most).
     */
    public static void await(BooleanSupplier done) {
        // 15 s, the same as each of HttpClient's timeouts.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idle first, so answers that network threads posted to the main looper reach their
            // callbacks before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
