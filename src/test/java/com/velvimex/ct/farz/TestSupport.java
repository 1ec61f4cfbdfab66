package com.velvimex.ct.farz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Shared by the tests and the start class: the server stand-in, waiting, and reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server stand-in on a free port of this machine and points the app at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0, "stubs/server/seed.json");
        System.setProperty("server.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds; background work (AsyncTask, HTTP) runs on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Launches, as the host would, the first activity started since the last call (a permission
     * request started after it stays behind, as its window would sit on top).
     */
    public static Activity startNext() throws ClassNotFoundException {
        Intent first = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            first = next;
        }
        if (first == null) return null;
        Class<? extends Activity> type =
                Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, first).setup().get();
    }

    /** The text of the activity's TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a screen shows, in view order; an empty field shows its hint. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && view instanceof EditText
                    ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
