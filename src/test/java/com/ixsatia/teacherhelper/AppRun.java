package com.ixsatia.teacherhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsatia.teacherhelper.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app as it runs here. It starts the backend stand-in, points
 * the app at it, launches the manifest's launcher activity under Robolectric and follows the app
 * from the splash to the screen it reaches, logging in with the stand-in's demo account when the
 * login screen shows. For each screen it prints the activity and its texts and saves a picture
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    /**
     * A relative path, so pictures land under the working directory; show creates the folder
     * before each write.
     */
    private final File screens = new File("target/screens");
    /**
     * Pre-incremented in show, so file numbers start at 01 and sort in the order screens were
     * seen.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(0).start();
        System.setProperty("teacherhelper.server", server.baseUrl());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.ixsatia.teacherhelper");
            // resolveActivity returns null when no launcher activity matches the package, and this
            // line would then throw.
            String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launcher, 0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            // At most six screens are visited, and the loop ends earlier when no next screen
            // starts.
            for (int step = 0; step < 6 && activity != null; step++) {
                show(activity);
                // The latest dialog may belong to an earlier screen, so isShowing keeps closed
                // ones from being pictured or tapped.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    show(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + " dialog");
                    // Dialogs without this button are left open, and nothing is clicked.
                    View agree = dialog.findViewById(R.id.d_sure_btn_sure);
                    if (agree != null) {
                        agree.performClick();
                    }
                }
                // The click only sends the login request, and its reply is handled during
                // waitForNext's looper runs.
                if (activity instanceof LoginActivity) {
                    ((EditText) activity.findViewById(R.id.editText_username)).setText(AppTestBase.USER);
                    ((EditText) activity.findViewById(R.id.editText_password)).setText(AppTestBase.PASSWORD);
                    activity.findViewById(R.id.button_login).performClick();
                }
                Intent next = waitForNext(activity);
                if (next == null) {
                    break;
                }
                // Built from the started intent itself, so the new screen receives its extras.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            // Stops the server even when a step throws.
            server.stop();
        }
    }

    /** Lets the app's timers and requests run until it starts another screen, for 20 s at most. */
    private Intent waitForNext(Activity activity) throws InterruptedException {
        // 200 rounds of 100 ms of looper time make the 20 s limit, and the 20 ms real sleep gives
        // server replies wall-clock time to arrive.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component is consumed and skipped, since no activity class can be
            // built from it.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        // Runs pending main-looper tasks so the picture shows what the screen has loaded so far.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity.getWindow().getDecorView(), activity.getClass().getName());
    }

    private void show(View root, String title) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // 720×1280 px is 360×640 dp at xhdpi's factor of 2, matching the @Config qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        // For example, a third shot titled "com.a.LoginActivity" is saved as
        // "03-com_a_LoginActivity.png".
        File file = new File(screens, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText extends TextView, so typed input is listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
