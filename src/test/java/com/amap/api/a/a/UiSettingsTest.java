/*
 * Checks that hn keeps each setting it is given and forwards it to the hc it wraps. The int and
 * margin setters reach hc at once, while the boolean switches arrive only after the main looper
 * runs its queued messages. The anonymous hc records each call as text so the order can be
 * compared.
 */
package com.amap.api.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiSettingsTest {
    @Test
    public void storesFlagsAndForwardsThemToTheController() {
        final List<String> calls = new ArrayList<String>();
        hn settings = new hn(new hc() {
            public void a(boolean v) { calls.add("compass " + v); }
            public void b(boolean v) { calls.add("move " + v); }
            public void c(boolean v) { calls.add("rotate " + v); }
            public void d(boolean v) { calls.add("zoomControls " + v); }
            public void e(boolean v) { calls.add("scale " + v); }
            public void d(int v) { calls.add("logo " + v); }
            public void a(int i, float v) { calls.add("margin " + i + "=" + v); }
            public void h(int v) { calls.add("mapType " + v); }
            public void e(int v) { calls.add("e " + v); }
            public void f(int v) { calls.add("f " + v); }
            // Returns twice the index, so e(3) expecting 6 shows that this lookup goes through to
            // the controller.
            public float g(int i) { return i * 2f; }
        });
        settings.c(false);
        settings.b(true);
        settings.d(false);
        settings.e(true);
        settings.a(false);
        settings.a(2);
        settings.b(3);
        settings.a(1, 0.5f);
        // j(false) is expected to add no controller call at all, before or after the looper runs;
        // it shows only in the getter checks below.
        settings.j(false);
        // The switches reach the controller through the main looper; the others go at once.
        assertEquals("[logo 2, mapType 3, margin 1=0.5]", calls.toString());
        // Runs the queued messages; they are expected in the order the setters were called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[logo 2, mapType 3, margin 1=0.5, compass false, scale true, zoomControls false,"
                + " rotate true, move false]", calls.toString());

        assertFalse(settings.c() || settings.d() || settings.a() || settings.f() || settings.h());
        assertTrue(settings.b() && settings.e());
        // The values given to a(2) and b(3) are expected back from j() and k().
        assertEquals(2, settings.j());
        assertEquals(3, settings.k());
        assertEquals(6f, settings.e(3), 0);
    }
}
