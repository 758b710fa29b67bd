/*
 * A ListView whose rows are each wrapped, through an inner adapter, in a SwipeMenuLayout whose
 * menu comes from the SwipeMenuCreator. The touch handlers split each gesture into a sideways
 * swipe, which moves one row's offset, or a vertical scroll, which is left to ListView. At most
 * one row is tracked as open, and it is closed when another row is touched, when the adapter
 * changes, when its view is reused, or when a menu button is tapped.
 */
package com.ixsatia.teacherhelper.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show a menu of buttons made by the SwipeMenuCreator.
 * Tapping a button reports the row's position in the adapter given to setAdapter (header views
 * not counted) and the button's index, then closes the menu.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position counts rows of the caller's adapter, so header views are not counted; index is the
     * tapped button's place in the row's menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, int index);
    }

    /** The screens hand in empty listeners: nothing is reported. */
    public interface OnSwipeListener {
    }

    /**
     * The gesture state is reset to STATE_NONE on every down. It leaves STATE_NONE once per
     * gesture, either to STATE_SWIPE or to STATE_SCROLL.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The row's offset at the down event, so a drag that starts on an already open row continues
     * from where that row is.
     */
    private int startOffset;
    private int touchState = STATE_NONE;
    /**
     * The row under the current gesture, or null when the touch is off the rows or on a header or
     * footer.
     */
    private SwipeMenuLayout touchView;
    /**
     * The only row left open. Every path that closes that row also clears this field, so a stale
     * reference never closes a row that shows other data.
     */
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An open row would belong to the old data, so it is closed before the adapter is swapped.
        closeOpenMenu();
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void closeOpenMenu() {
        if (openView != null) {
            openView.close();
            openView = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        // pointToPosition counts header views. The visible child index is that position minus the
        // first visible one: position 12 with 10 first visible gives child 2.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting takes the gesture away from the row's children once a swipe starts.
                // The following events go to onTouchEvent, which already finds STATE_SWIPE there.
                if (touchState == STATE_NONE && startsSwipe(ev.getX() - downX, ev.getY() - downY)) {
                    touchState = STATE_SWIPE;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = STATE_NONE;
        touchView = rowAt(downX, downY);
        // Touching the open row keeps it open, so the user can drag it shut. A touch anywhere else
        // closes it.
        if (openView != null && openView != touchView) {
            closeOpenMenu();
        }
        startOffset = touchView == null ? 0 : touchView.getOffset();
    }

    /** A sideways move past the touch slop on a row starts its swipe. */
    private boolean startsSwipe(float dx, float dy) {
        // With a slop of 16, dx 20 and dy 5 start a swipe, while dx 20 and dy 25 do not.
        return touchView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchState == STATE_NONE) {
                    if (startsSwipe(dx, dy)) {
                        touchState = STATE_SWIPE;
                        // ListView is sent a cancel so that it drops the press or scroll it was
                        // tracking for this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        // Once the gesture scrolls, it can no longer turn into a swipe.
                        touchState = STATE_SCROLL;
                    }
                }
                if (touchState == STATE_SWIPE) {
                    // Moving left makes dx negative, which raises the offset. A startOffset of 0
                    // with dx -60 gives an offset of 60.
                    touchView.setOffset(startOffset - (int) dx);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SWIPE) {
                    touchState = STATE_NONE;
                    // The row snaps open past half the menu width. With a width of 200, an offset
                    // of 120 opens it and 80 closes it.
                    if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
                        touchView.open();
                        openView = touchView;
                    } else {
                        touchView.close();
                        if (openView == touchView) {
                            openView = null;
                        }
                    }
                    return true;
                }
                touchState = STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the given adapter in a SwipeMenuLayout. */
    private final class MenuAdapter extends BaseAdapter implements SwipeMenuLayout.OnItemClick {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the caller's adapter are forwarded, so the list refreshes through this
            // wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A reused layout shows a different row now, so it is closed and is no longer
                // tracked as open.
                if (layout == openView) {
                    openView = null;
                }
                layout.close();
                // The caller's adapter gets the old content view back to recycle.
                layout.setContentView(adapter.getView(position, layout.getContentView(), layout));
            } else {
                // The menu is built once per new layout and is kept when the layout is reused.
                // Without a creator the menu is empty.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), adapter.getView(position, null, parent), menu, this);
            }
            // Stored so that a later button tap reports the row the layout shows at that moment.
            layout.position = position;
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, int index) {
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(layout.position, index);
            }
            layout.close();
            if (openView == layout) {
                openView = null;
            }
        }
    }
}
