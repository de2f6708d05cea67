/*
 * A manual runner with no assertions. It resolves the package's launcher activity from the
 * manifest, starts it under Robolectric and lets the main looper run for about 3 s so that network
 * replies can arrive. It then prints every shown TextView's text and renders the decor view into a
 * PNG.
 */
package com.ralvimex.suiyinlxm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Starts the app: its LAUNCHER activity, hosted by Robolectric, against the backend that
 * -Dhttp.proxyHost and -Dhttp.proxyPort point at. Prints the texts the screen shows and writes
 * target/screen.png. Not a test (surefire's default run skips it):
 * mvn test -Dtest=Launch -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is found by name, so the runner follows whatever activity the manifest marks
        // as launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // A fixed 3 s window rather than a condition, because nothing specific is awaited; each
        // pass waits up to 100 ms for posted work and then runs it.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            looper.poll(100);
            looper.idle();
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, and the stream is closed even if compressing
        // fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    /**
     * Depth-first in child order, so texts print in layout order; isShown skips views that are
     * hidden themselves or through an ancestor.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
