/*
 * Stand-in for SmoothRefreshLayout's refresh-view interface (an outside library not served by
 * Maven Central; called under its shrunk name c.a_2): a header or footer view that the layout
 * shows and tells when a refresh begins (a), resets (b), completes (c) and is released (d).
 */
package me.dkzwm.widget.srl.c;

import android.view.View;

public interface a_2 {
    int getType();

    int getStyle();

    View getView();

    int getCustomHeight();

    void a();

    void b();

    void c();

    void d();
}
