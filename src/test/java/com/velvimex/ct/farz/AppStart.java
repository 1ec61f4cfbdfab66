package com.velvimex.ct.farz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The start (README): under Robolectric, creates the manifest's application, launches its launcher
 * activity the way the host does, follows the activity it hands over to, prints what that screen
 * shows and writes target/screens/start.png. The app talks to the server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = TestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        while (activity.isFinishing()) {
            activity = TestSupport.startNext();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (server " + server.url() + ")");
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/screens/start.png");
        TestSupport.screenshot(activity, png);
        System.out.println("Picture: " + png.getPath());
        server.stop();
    }
}
