/*
 * Launches the app as a launcher would and captures its first screen as text and as a PNG for a
 * person to read; it asserts nothing. The launcher activity is found through the package manager
 * from the manifest rather than named in code. Native graphics mode and the fixed 360x640 dp hdpi
 * qualifiers make the drawing real and its size fixed.
 */
package com.calmelin.swackett;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (not one of the tests: its name is outside surefire's test patterns):
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the stand-in web service, launches the app's launcher activity from the manifest as Android
 * would, and writes what the screen shows to target/start/screen.txt and target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before the activity is built, so requests the app makes on start
        // have something to answer them.
        StandInServer.start();

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the first match is used. An empty list fails on the next line with
        // IndexOutOfBoundsException, meaning the manifest declares no launcher activity for the
        // package.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // Giving the intent an explicit component makes it look like the intent the system would
        // hand the activity.
        launch.setClassName(context, found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Lets the entry animation and anything posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The decor view is the window's whole tree, so both the text walk and the drawing cover
        // everything shown.
        View screen = activity.getWindow().getDecorView();
        File dir = new File("target/start");
        // The result of mkdirs is ignored; an existing directory is fine.
        dir.mkdirs();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.print(texts);
        }
        // The bitmap takes the decor view's laid-out size. The qualifiers set 360x640 dp, which at
        // hdpi's 1.5 scale is 540x960 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " shows:\n" + texts
                + "Written: " + new File(dir, "screen.txt").getAbsolutePath() + ", "
                + new File(dir, "screen.png").getAbsolutePath());
    }

    /** The texts (or, for an empty field, its hint) of the views shown, one a line. */
    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also checks every ancestor, so a hidden view and its whole subtree add nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; nothing is written when both are empty or the
            // hint is null.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append(shown).append('\n');
            }
        }
        // Children are visited depth-first in child order, so lines follow the view tree, not
        // their positions on the screen.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
