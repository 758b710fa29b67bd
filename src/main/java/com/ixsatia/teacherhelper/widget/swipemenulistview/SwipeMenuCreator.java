package com.ixsatia.teacherhelper.widget.swipemenulistview;

/**
 * Fills the swipe menu of each row; called once for every row view made.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
