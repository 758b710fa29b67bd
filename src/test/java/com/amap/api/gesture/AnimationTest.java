/*
 * Runs an AnimationSet of four children against one TransformState at chosen clock times and
 * checks the state and the listener calls. The set lasts 500 ms and its first update is at time
 * 1000, so 1250 is half way and 1500 the end.
 */
package com.amap.api.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnimationTest {
    @Test
    public void animationSetUpdatesTheStateAndTellsStartAndEnd() {
        final List<String> calls = new ArrayList<String>();
        AnimationSet set = new AnimationSet(true);
        set.children.add(new ValueAnimation(0f, 1f));
        set.children.add(new ScaleAnimation(1f, 2f, 1f, 3f));
        set.children.add(new FloatAnimation(0f, 90f));
        set.children.add(new MoveAnimation(new LatLng(40, 116, false)));
        set.listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                calls.add("start");
            }

            @Override
            public void onAnimationEnd() {
                calls.add("end");
            }
        };
        // 500 is expected with no duration set on the set or on any child.
        assertEquals(500, set.getDuration());
        TransformState state = new TransformState();

        // The first update is expected to report running and to call start.
        assertTrue(set.update(1000, state));
        assertEquals("[start]", calls.toString());
        // Half way the default accelerate-decelerate curve is at exactly one half.
        assertTrue(set.update(1250, state));
        assertEquals(0.5, state.alpha, 1e-6);
        // Scale, alpha and rotation half way are expected at the midpoints of 1 to 2, 1 to 3, 0 to
        // 1 and 0 to 90.
        assertEquals(1.5, state.scaleX, 1e-6);
        assertEquals(2.0, state.scaleY, 1e-6);
        assertEquals(45.0, state.rotation, 1e-4);
        // The expected translations come from the move child's target point, not from halving its
        // coordinates.
        assertEquals(58.0, state.translateX, 1e-4);
        assertEquals(20.0, state.translateY, 1e-4);

        // The last frame still reports running once, then the set is done.
        assertTrue(set.update(1500, state));
        assertEquals("[start, end]", calls.toString());
        assertEquals(90.0, state.rotation, 1e-4);
        // An update after the end returns false and does not call end again.
        assertFalse(set.update(1600, state));
        assertEquals("[start, end]", calls.toString());
    }
}
