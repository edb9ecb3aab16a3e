package com.SyvaLio.CheonanBus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServers;

/**
 * Runs each test against the server stand-ins, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServers {
    protected StubServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StubServers.start();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /** Runs the main looper until the condition holds: Retrofit answers on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does and waits until it has downloaded the DB. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> preferences().getInt("DBVersion", 0) > 0);
        return activity;
    }

    /** Points plain http, the app's own server, at a closed port; the BIS's https still answers. */
    public static void closeAppServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }
}
