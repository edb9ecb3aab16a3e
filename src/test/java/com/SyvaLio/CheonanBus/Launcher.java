/*
 * Runs the app once under Robolectric with native graphics, then reports what ended up on screen.
 * The servers start first and are stopped in finally, whatever fails. The activity is built
 * through setup() so it reaches the resumed state, and the main looper is drained every 100 ms for
 * a wall-clock period so results posted from other threads get applied. The visible texts of the
 * decor view, any dialog still showing and the last toast are printed. Finally the decor view is
 * drawn into a bitmap and written out as a PNG.
 */
package com.SyvaLio.CheonanBus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServers;

/**
 * The start: does the host's part. Starts the server stand-ins, launches MainActivity as Android's
 * launcher would, runs the main looper for a few seconds, prints the screen's texts and saves
 * target/screen.png. Run with `mvn -q test-compile exec:java` (JUnitCore exits when done).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        StubServers servers = StubServers.start();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.SyvaLio.CheonanBus", MainActivity.class.getName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // The period comes from the system property start.seconds, default 6, turned into
            // milliseconds; for example -Dstart.seconds=10 gives 10000 ms.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 6) * 1000;
            while (System.currentTimeMillis() < end) {
                // idle() runs what is queued at that moment; the sleep gives other threads time to
                // post more before the next drain.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("== screen");
            printTexts(decor);
            // getShownDialogs also keeps dialogs that were dismissed, so only those still showing
            // are printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The bitmap takes the decor view's laid-out size; createBitmap throws if either side
            // is zero.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative path, resolved against the working directory; FileOutputStream throws if
            // the target directory does not exist.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved " + png.getAbsolutePath());
        } finally {
            servers.stop();
        }
    }

    /**
     * Depth-first walk that prints every non-empty TextView text, buttons included, in view order;
     * a view that is not VISIBLE is skipped together with all of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
