package com.vallaria.babystory;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the start and the tests: the backend stand-in from stubs/ and the media
 * that Robolectric's MediaPlayer is told about.
 */
public final class Host {

    static final int BACKEND_PORT = 18080;
    private static Process backend;

    static synchronized void startBackend() throws Exception {
        if (backend != null && backend.isAlive()) {
            return;
        }
        backend = new ProcessBuilder("python3", "stubs/backend/server.py", String.valueOf(BACKEND_PORT))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/backend.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("localhost", BACKEND_PORT)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(50);
            }
        }
    }

    static synchronized void stopBackend() throws InterruptedException {
        if (backend != null) {
            backend.destroy();
            backend.waitFor();
        }
    }

    /** Every data source plays as a 60 s medium that takes 200 ms to prepare. */
    static void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 200));
    }

    /** Runs the main looper until done holds, for at most 10 s of real time. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
