package com.amap.api.a.a;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

public class CoordConvertTest {
    private static void assertNear(double lat, double lng, LatLng actual, double delta) {
        assertEquals(lat, actual.latitude, delta);
        assertEquals(lng, actual.longitude, delta);
    }

    @Test
    public void convertsBd09AndWgs84ToGcj02() {
        // Tiananmen: BD09 (39.915573, 116.403801) is GCJ02 (39.90923, 116.397428).
        assertNear(39.90923, 116.397428, j.a(new LatLng(39.915573, 116.403801, false)), 1e-5);

        // No native converter here (the context has no app info), so the Java path runs.
        ContextWrapper context = new ContextWrapper(null);
        assertNear(39.910126, 116.403743, j.a(context, new LatLng(39.908722, 116.397499, false)), 1e-6);
        // Outside China the point is not offset.
        assertNear(48.8584, 2.2945, j.a(context, new LatLng(48.8584, 2.2945, false)), 0);
    }
}
