/*
 * Stand-in for the LevelUp gallery's adapter-view base (com.scvngr.levelup.views.gallery, not on
 * Maven Central), reduced to what the app calls: its item click listener c_2.
 */
package com.scvngr.levelup.views.gallery;

public abstract class b_2 {
    private b_2() {
    }

    /** Told the position of a tapped item. */
    public interface c_2 {
        void a(int position);
    }
}
