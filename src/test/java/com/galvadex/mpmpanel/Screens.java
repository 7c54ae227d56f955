/*
 * Robolectric test helpers: they run the paused main looper while waiting for a condition, fetch
 * the next started activity, render a window to PNG, count colours in a bitmap and dump a view
 * tree's visible text. idleUntil is the basis of the waiting. nextStarted polls through it, and
 * tests call it with an always-true condition to run posted work once.
 */
package com.galvadex.mpmpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the main looper run until a condition holds, a screen's text and its PNG. */
public final class Screens {
    private Screens() {}

    /** Runs the main looper (the library works on a background thread) until the condition holds. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time with a 10 ms sleep per round, so there
        // are at most about a thousand polls. A timeout returns false rather than throwing, so
        // callers that ignore the result just go on.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The next activity the app started, waiting for it as idleUntil does; null if none. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Each fetched intent is stored in a one-element array because the lambda cannot assign a
        // local; the result is null after ten seconds with no start.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Bitmap capture(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The size is the decor view's last layout size; a window that has not been laid out has
        // width or height 0, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs' result is ignored, so an existing folder is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /**
     * Samples every fourth pixel each way, one in sixteen; a 360×640 bitmap gives 90 × 160 = 14400
     * samples, and the result is the number of distinct ARGB values among them.
     */
    public static int distinctColours(Bitmap bitmap) {
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours.size();
    }

    /** The visible text of a view tree, one line per TextView, indented by depth. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        walk(view, 0, sb);
        return sb.toString();
    }

    private static void walk(View view, int depth, StringBuilder sb) {
        // An invisible or gone view is skipped with its whole subtree, so a visible child of a
        // hidden parent is never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button count too, and their own simple class name is printed; views
        // with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Two spaces per level of depth, with the root at depth 0.
            sb.append("  ".repeat(depth)).append('[').append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
