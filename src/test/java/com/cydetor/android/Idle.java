package com.cydetor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.ContentServer;

/** Test support: serves the sample site and runs the main looper until the app's tasks are done. */
class Idle {

    static void serveSampleSite() {
        ContentServer.serve(new File("stubs/site"));
    }

    /** Runs the main looper until done answers true, for at most ten seconds. */
    static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        assertTrue("timed out", done.call());
    }
}
