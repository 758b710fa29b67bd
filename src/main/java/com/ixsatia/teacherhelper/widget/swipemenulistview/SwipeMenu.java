package com.ixsatia.teacherhelper.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of a row's swipe menu, in the order they were added (left to right).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
