/*
 * Stand-in for AMap's marker animation base (the map SDK, not served); only its listener, told when
 * an animation starts and ends, is used here.
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
