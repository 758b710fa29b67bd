package com.ixsatia.teacherhelper.photoview.scroller;

/**
 * Compatibility class for {@link Scroller}/{@link OverScroller} introduced in API 9 (Gingerbread)
 * Compatibility class for Fling 高度兼容fling
 */
public abstract class FlingScroller {

    /**
     * Returns whether the gesture has finished or not
     */
    public abstract boolean isFinished();

    public abstract void forceFinished();

    public abstract boolean computeScrollOffset();

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract void fling(int startX, int startY, int vX, int vY, int minX, int maxX, int minY,
                               int maxY);
}
