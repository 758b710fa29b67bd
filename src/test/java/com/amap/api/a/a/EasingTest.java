/*
 * Sets up hp with 10 and 20, then for each curve type and rate checks the eased progress at a
 * given progress and a value of 10 + 10 times that eased progress. hq is then checked moving from
 * (0,0) to (100,50).
 */
package com.amap.api.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EasingTest {
    @Test
    public void easesProgressAndValuesForEachCurve() {
        hp value = new hp();
        value.b(10f);
        value.c(20f);
        assertTrue(value.b());
        // {type, rate, progress, eased progress}
        float[][] curves = {{0, 1, 0.5f, 0.5f}, {1, 1, 0.5f, 0.25f}, {1, 1.5f, 0.5f, 0.125f},
                {2, 1, 0.5f, 0.75f}, {2, 1.5f, 0.5f, 0.875f}, {3, 1, 0.25f, 0.1464f},
                {4, 1, 0.5f, 0.7016f}, {5, 1, 0.5f, 1.125f}, {6, 1, 0.25f, 1f}, {6, 1, 0.6f, 0.4f},
                {9, 1, 0.5f, 0f}};
        for (float[] c : curves) {
            value.a((int) c[0], c[1]);
            value.a(c[2]);
            assertEquals("type " + c[0], c[3], value.c(), 1e-4);
            // Eased 0.25 gives an expected 12.5, and type 5's 1.125 gives 21.25, past 20.
            assertEquals("type " + c[0], 10 + 10 * c[3], value.e(), 1e-3);
        }

        hq point = new hq();
        point.a(0f, 0f);
        point.b(100f, 50f);
        point.a(2, 1f);
        point.a(0.5f);
        assertTrue(point.b());
        // Type 2 at rate 1 eases 0.5 to 0.75 in the table, so the expected point is 0.75 of
        // (100,50), which is (75, 37.5).
        assertEquals(75f, point.e(), 1e-4);
        assertEquals(37.5f, point.f(), 1e-4);
        point.b(0f, 0f);
        // With both points at the origin, b() is expected to be false.
        assertFalse(point.b());
    }
}
