/*
 * Builds one list row from an adapter's content view and a SwipeMenu. Each menu item becomes a
 * TextView button in a horizontal strip at the frame's end edge. That strip is as wide as the sum
 * of the item widths. The content view is added after the strip so it covers the menu. Opening and
 * closing only change the content's translationX, held between 0 and minus the menu width, which
 * uncovers the buttons.
 */
package com.ixsatia.teacherhelper.widget.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of SwipeMenuListView: the adapter's view over the menu buttons, which lie at the right
 * edge. Swiping moves the content left by up to the menu's width to uncover them.
 */
public class SwipeMenuLayout extends FrameLayout {

    interface OnItemClick {
        void onItemClick(SwipeMenuLayout layout, int index);
    }

    private View contentView;
    private final LinearLayout menuView;
    private int menuWidth;
    /**
     * Package-private and not set in this class; it is left for the list code to assign.
     */
    int position;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final OnItemClick onItemClick) {
        super(context);
        // AbsListView layout params let the row be returned from a list adapter.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            if (item.background != null) {
                button.setBackgroundDrawable(item.background);
            }
            button.setText(item.title);
            if (item.titleSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            button.setTextColor(item.titleColor);
            // The index is captured per button so the callback reports which item was tapped.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClick(SwipeMenuLayout.this, index);
                    }
                }
            });
            // Each item's width is taken as pixels; its height matches the row.
            menuView.addView(button, new LinearLayout.LayoutParams(item.width,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // For example, items of 180 and 200 px make a 380 px menu and the largest possible
            // offset.
            menuWidth += item.width;
        }
        // The menu is added before the content, so the content draws over it while the row is
        // closed.
        addView(menuView, new LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END));
        setContentView(contentView);
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View view) {
        // Passing the current view does nothing, so a reused row keeps its content without
        // removing and adding it again.
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getMenuView() {
        return menuView;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    /** How far the content is moved left: 0 closed, the menu's width fully open. */
    int getOffset() {
        // translationX is negative when the row is open, so it is negated. For example, -120 gives
        // an offset of 120.
        return (int) -contentView.getTranslationX();
    }

    void setOffset(int offset) {
        // Clamps to the menu width. With a 380 px menu, 500 gives -380 and -30 gives 0.
        contentView.setTranslationX(-Math.max(0, Math.min(menuWidth, offset)));
    }

    public boolean isOpen() {
        // A partly swiped row also counts as open.
        return getOffset() > 0;
    }

    public void open() {
        setOffset(menuWidth);
    }

    public void close() {
        setOffset(0);
    }
}
