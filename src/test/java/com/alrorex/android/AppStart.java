package com.alrorex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the launcher activity the manifest names, its visible texts
 * printed and a screenshot written to target/. With -Dserver=URL -Dimei=ID it logs in to that
 * server as the user's own and shows where that leads. Not a test: the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo;
        // An activity-alias names its real class in targetActivity, and only that class can be
        // instantiated.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
                .setup().get();
        show(activity, "start");

        String server = System.getProperty("server");
        String imei = System.getProperty("imei");
        // Both properties are needed; without them only the start screen is shown.
        if (server != null && imei != null) {
            ((Spinner) activity.findViewById(R.id.spinner_server)).setSelection(3);
            ((EditText) activity.findViewById(R.id.editText_server_url)).setText(server);
            ((EditText) activity.findViewById(R.id.editText_device_identifier)).setText(imei);
            // The click alone does nothing visible: the login work runs only as the looper is
            // idled.
            activity.findViewById(R.id.button_login).performClick();
            Intent next = waitForNextActivity(activity);
            // Null when login started no activity; the login screen is shown so its message can be
            // read.
            if (next == null) {
                show(activity, "login");
                return;
            }
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // About 6 s of sleeping plus idling, so background loads after login can reach the
            // screen.
            for (int i = 0; i < 300; i++) {
                idle(20);
            }
            show(main, "after-login");
        }
    }

    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Up to 500 rounds of about 20 ms, and stops early once the activity is finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            idle(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(long sleep) throws InterruptedException {
        // Runs the queued main-thread work, then the sleep gives network threads time to post
        // their results.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(sleep);
    }

    private static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        printTexts(decor);
        // setup() has laid out the decor; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory, and target/ must already exist for the write to
        // succeed.
        File png = new File("target/app-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped, so only what a user sees is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
