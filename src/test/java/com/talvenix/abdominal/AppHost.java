/*
 * Resolves the launcher activity from the package manager's launch intent rather than naming a
 * class, so it starts whatever the manifest marks as launcher. It builds that activity, idles the
 * main looper, prints the action bar title, walks the decor view for visible texts and draws the
 * same view into a PNG. It asserts nothing: its output is the console text and the image.
 */
package com.talvenix.abdominal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on Robolectric, the stand-in for Android here: launches the launcher activity,
 * prints the title and the texts on screen, and draws the screen to target/screen.png.
 * (Not named *Test, so a plain "mvn test" leaves it out; run it with -Dtest=AppHost.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Idling lets work posted during setup finish before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Assumes an AppCompatActivity with a support action bar; either being absent fails here
        // with an exception.
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        System.out.println("Title: " + bar.getTitle() + " (" + bar.getSubtitle() + ")");
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The bitmap takes the decor view's laid-out size, which the @Config qualifiers fix at 360
        // by 640 dp at xhdpi, that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // Creates the target directory if it is missing; the result of mkdirs is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen: " + out.getAbsolutePath());
    }

    /** Every text that shows on the screen, in drawing order. */
    private static void printTexts(View view) {
        // A view that is hidden or has no visible area is skipped along with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
