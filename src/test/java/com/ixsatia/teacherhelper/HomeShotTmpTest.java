package com.ixsatia.teacherhelper;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.zalvibex.baselibrary.util.UserSession;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeShotTmpTest extends AppTestBase {
    private void shot(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("/tmp/home/shots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("/tmp/home/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
    }
    @Test
    public void shots() throws Exception {
        login();
        UserSession.hasJddPermission = true;
        HomePageActivity a = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        settle();
        shot(a.getWindow().getDecorView(), "home");
        a.findViewById(R.id.activity_new_main_textview_2).performClick();
        settle();
        shot(a.getWindow().getDecorView(), "jdd");
        a.findViewById(R.id.activity_new_main_textview_3).performClick();
        settle();
        shot(a.getWindow().getDecorView(), "settings");
    }
}
