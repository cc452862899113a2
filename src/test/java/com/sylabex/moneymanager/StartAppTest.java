/*
 * Launches the app the way the launcher does and reports what stays on screen. It builds each
 * activity from the intent it was started with, idles the main looper, and takes the intent it
 * started next. An activity that finishes hands over to that intent; one that stays ends the walk,
 * which is capped at 10 steps. The final window's texts are printed and its decor view is drawn
 * with native graphics into a PNG, at the configured 360×640 dp xhdpi screen.
 */
package com.sylabex.moneymanager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the manifest's launcher activity, then every screen it hands
 * over to, until one stays. Prints that screen's texts and saves it as target/start-screen.png.
 * Run: mvn -B test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startApp() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Activity activity = null;
        // The walk stops when no next intent is left, or after 10 hops, so activities that keep
        // starting one another cannot loop forever.
        for (int step = 0; intent != null && step < 10; step++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // This returns the next intent recorded by the shadow, or null if the activity started
            // nothing.
            intent = shadowOf(activity).getNextStartedActivity();
            // An activity that is not finishing is taken as the screen even if it started
            // something more. That intent is printed and then dropped to end the loop.
            if (!activity.isFinishing() && intent != null) {
                System.out.println("stays; it also asked for: " + intent);
                intent = null;
            }
        }
        // activity is never null here: assertNotNull guarantees at least one pass through the
        // loop.
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName() + "\n" + texts(decor));
        // The size comes from the layout under the qualifiers; xhdpi is 2×, so 360 dp wide gives
        // 720 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // mkdirs creates target/ when it does not exist yet, so the stream can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /** The texts of the shown TextViews (buttons and edit fields too) under a view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // An INVISIBLE or GONE view returns empty text, and so does its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and EditTexts are TextView subclasses, so they are included; empty texts add no
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in index order, so the texts come out depth-first, in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
