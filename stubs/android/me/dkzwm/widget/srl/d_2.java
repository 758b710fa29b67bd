/*
 * Stand-in for SmoothRefreshLayout's listener adapter (an outside library not served by Maven
 * Central; called under its shrunk name d_2): a SmoothRefreshLayout.i whose two callbacks do
 * nothing until a subclass overrides them.
 */
package me.dkzwm.widget.srl;

public abstract class d_2 implements SmoothRefreshLayout.i {

    @Override
    public void a(boolean isRefresh) {
    }

    @Override
    public void a() {
    }
}
