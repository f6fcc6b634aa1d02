/*
 * Points the stub ContentServer at the sample site or at a changed copy of it. It also drives
 * Robolectric's main looper so that background loads, the results they post and Picasso's delayed
 * batches finish before assertions run.
 */
package com.cydetor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubs.ContentServer;

/** Test support: serves the sample site and runs the main looper until the app's tasks are done. */
class Idle {

    static void serveSampleSite() {
        ContentServer.serve(new File("stubs/site"));
    }

    /** Serves a copy of the sample site in dir, each path in pathsAndContents replaced by the text after it. */
    static void serveSampleSiteWith(File dir, String... pathsAndContents) throws IOException {
        Path site = Paths.get("stubs/site");
        // Files.walk yields each directory before its contents, so folders exist before files are
        // copied into them. The exists check skips the root, which the caller has already made.
        try (Stream<Path> files = Files.walk(site)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = dir.toPath().resolve(site.relativize(file).toString());
                if (!Files.exists(copy)) {
                    Files.copy(file, copy);
                }
            }
        }
        // Arguments come in pairs, a path and then its new text.
        for (int i = 0; i < pathsAndContents.length; i += 2) {
            Files.write(new File(dir, pathsAndContents[i]).toPath(), pathsAndContents[i + 1].getBytes("UTF-8"));
        }
        ContentServer.serve(dir);
    }

    /** Waits, ten seconds at most, until the tasks that the app has queued have run, then runs what they posted. */
    static void untilQueuedTasksHaveRun() throws Exception {
        until(() -> true);
        // AsyncTask.execute runs tasks one at a time in order, so this empty task finishes only
        // after the ones queued before it; get gives up after ten seconds.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute().get(10, TimeUnit.SECONDS);
        until(() -> true);
    }

    /** Runs the main looper until done answers true, for at most ten seconds. */
    static void until(Callable<Boolean> done) throws Exception {
        // Checks every 20 ms of real time, and each pass also moves the looper 50 ms ahead.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Moves the clock too, so that delayed messages, such as Picasso's batches, are sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
        }
        // One last check after the deadline; it fails with timed out if the condition is still
        // false.
        assertTrue("timed out", done.call());
    }
}
