/*
 * Base for the demo's Robolectric tests. Before each test it starts SdkServerStub at the zs_server
 * address, tees System.out into a buffer, builds MainActivity and waits for the init print; after
 * each test it undoes these. Tests watch the demo through its printed text, its views and what the
 * server object recorded. waitUntil lets request threads and the paused main looper catch up.
 */
package com.pelradex.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvadex.stub.SdkServerStub;
import com.my.dgzw.pelradex.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the demo screen as the app does, with the server stand-in running and System.out read. */
@RunWith(RobolectricTestRunner.class)
public abstract class DemoTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    SdkServerStub server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void open() throws Exception {
        // Started before the activity is built, so it already listens for requests made during
        // setup.
        server = new SdkServerStub(RuntimeEnvironment.getApplication().getString(R.string.zs_server));
        // Every byte goes both to the real console and to printed, so output stays visible while
        // tests search it; UTF-8 here matches the decoding in printed().
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                // Single bytes are routed through the array write so both streams receive them.
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                printed.write(b, off, len);
            }
        }, true, "UTF-8"));
        // setup drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor("初始化");
    }

    @After
    public void close() {
        // Skipped when a test has already destroyed the activity, e.g. destroyClosesTheSdkDialogs.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        System.setOut(console);
        server.stop();
    }

    void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 s, the same span as RequestManager's timeout; each pass
        // runs what request threads posted to the main looper before checking.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // The failure message carries all printed output, showing how far the demo got.
        fail("timed out; printed: " + printed());
    }

    /** Waits until the demo has printed text. */
    void waitFor(String text) throws InterruptedException {
        waitUntil(() -> printed().contains(text));
    }

    String printed() {
        return new String(printed.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    void press(int id) {
        activity.findViewById(id).performClick();
    }

    /** All text shown in a view and its children. */
    static String texts(View view) {
        // Appends each TextView's text plus | in depth-first order; buttons count as TextViews,
        // e.g. a row with 新手礼包, 金币x100 and a 领取 button gives 新手礼包|金币x100|领取|.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
