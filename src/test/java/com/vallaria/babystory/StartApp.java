/*
 * Starts the app the way a launcher would, running under Robolectric's native graphics mode so
 * that drawing yields real pixels at the fixed w360dp-h640dp screen. The backend and media are set
 * up through Host first. The activity is then resolved from the package manager's launch intent,
 * and the main looper is idled two seconds so the splash's delayed start fires. The activity the
 * splash started is built from that same intent. Once its grid has rows, their names are printed
 * and the decor view is drawn into a bitmap.
 */
package com.vallaria.babystory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: run by the README's start command. It launches the manifest's
 * launcher activity, follows it to MainActivity, prints the channel grid and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Host.startBackend();
        Host.registerMedia();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is taken from the manifest's launch intent instead of being named, so
        // the run follows whichever activity is declared. The unchecked cast relies on it being an
        // Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Two seconds matches the splash delay that SplashActivityTest checks, so the next started
        // activity is there to be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The grid fills only after the backend answers, so rows are polled for before anything is
        // printed.
        Host.waitUntil(() -> grid.getChildCount() > 0);

        System.out.println("Toolbar: " + ((TextView) main.findViewById(R.id.toolbar_title)).getText());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Channel: " + ((TextView) grid.getChildAt(i).findViewById(R.id.message_txt)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() has already given it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
        Host.stopBackend();
    }
}
