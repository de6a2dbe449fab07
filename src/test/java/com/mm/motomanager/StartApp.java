/*
 * Resolves the app's launcher activity through the package manager and builds it with Robolectric.
 * It then keeps building each activity the current one starts, until none is started or the next
 * intent names no component. Finally it renders the last activity's decor view into a bitmap and
 * writes it as a PNG, to the path in the "screenshot" system property or target/screen.png.
 */
package com.mm.motomanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity with the real
 * MotoManagerApplication, follows the activities it opens, and writes a PNG of the screen.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; if the manifest declares no launcher activity the list is
        // empty and get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // An explicit component is needed because launch() loads the activity class by name from
        // it.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        Activity activity = launch(launch);
        Intent next;
        // getNextStartedActivity consumes the intent it returns, so each started activity is
        // followed once; an implicit intent with no component ends the chain because launch()
        // could not resolve a class from it.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = launch(next);
        }
        // Runs the messages posted to the main looper so that layout and posted callbacks finish
        // before the screen is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; making it absolute lets the
        // printed line show exactly where the file went.
        File png = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screen written to " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the component's class reflectively; the unchecked cast assumes it is an Activity
        // subclass, and ClassNotFoundException propagates if it is not on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and makes it
        // visible, so its window has a decor view to draw.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
