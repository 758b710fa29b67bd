/*
 * Feeds a scripted run of down, move and up events into m and records each callback as text. The
 * check covers the order of start, move and end and, on each move, the values read from d.h and
 * d.b().
 */
package com.amap.api.a.a;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragDetectorTest {
    @Test
    public void reportsStartMovesAndEnd() {
        final List<String> calls = new ArrayList<String>();
        m detector = new m(RuntimeEnvironment.getApplication(), new m.a_2() {
            @Override
            public boolean a() {
                calls.add("start");
                return true;
            }

            @Override
            public boolean a(m d) {
                calls.add("move " + d.h.x + "," + d.h.y + " after " + d.b() + "ms");
                return true;
            }

            @Override
            public void b() {
                calls.add("end");
            }
        });
        // Each row is {action, event time in ms, x, y}.
        float[][] events = {{MotionEvent.ACTION_DOWN, 0, 100, 100}, {MotionEvent.ACTION_MOVE, 10, 110, 105},
                {MotionEvent.ACTION_MOVE, 20, 120, 115}, {MotionEvent.ACTION_MOVE, 50, 125, 125},
                {MotionEvent.ACTION_UP, 60, 125, 125}};
        for (float[] e : events) {
            // Down time is 0 for every event, so each event time is also the time since the touch
            // began.
            detector.a(MotionEvent.obtain(0, (long) e[1], (int) e[0], e[2], e[3], 0));
        }
        // The first move only starts the drag; each later move is measured from the one before.
        assertEquals("[start, move 20.0,15.0 after 20ms, move 5.0,10.0 after 30ms, end]", calls.toString());
    }
}
