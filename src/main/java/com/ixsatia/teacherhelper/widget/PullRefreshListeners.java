/*
 * Hosts a refresh header above a content view that the subclass builds in createRefreshableView,
 * and turns a pull-down gesture or a list scrolled to its end into listener calls.
 * onInterceptTouchEvent takes over a downward drag only when the content is already at its top.
 * onTouchEvent then calls refresh if the finger lifts far enough down. The refreshing and
 * loadingMore flags block repeated requests until the caller reports completion through
 * onRefreshComplete or onMoreComplete. currentMode records which kind of request ran last.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zalvibex.baselibrary.item.ViewClickListener;
import com.zalvibex.baselibrary.widget.PullToRefreshHead;

/**
 * Pull-to-refresh container: a refresh header above the view that subclasses create. Pulling the
 * view down from its top past the header's height asks for a refresh; scrolling a list to its end
 * asks for more.
 */
public abstract class PullRefreshListeners<V extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnMoreListener {
        void onMore();
    }

    public static final int MODE_PULL_DOWN = 1;
    public static final int MODE_PULL_UP = 2;

    private final PullToRefreshHead header;
    private V refreshableView;
    private View emptyView;
    private OnRefreshListener onRefreshListener;
    private OnMoreListener onMoreListener;
    /**
     * Set to MODE_PULL_DOWN by refresh and to MODE_PULL_UP by loadMore.
     */
    private int currentMode = MODE_PULL_DOWN;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Shared by both touch methods. When the container takes over a drag through interception, it
     * never receives the ACTION_DOWN itself, so onTouchEvent measures from the value stored in
     * onInterceptTouchEvent.
     */
    private float downY;
    private final int touchSlop;
    private final int refreshDistance;

    public PullRefreshListeners(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullRefreshListeners(Context context, int mode) {
        this(context, (AttributeSet) null);
        // The mode is assigned after the AttributeSet constructor has built the header and the
        // content view.
        currentMode = mode;
    }

    @SuppressWarnings("unchecked")
    public PullRefreshListeners(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull distance needed for a refresh. It is 60 dp in pixels, for example 180 px at
        // density 3.
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new PullToRefreshHead(context, 0);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // createRefreshableView runs from this constructor, before any subclass field initializers
        // have run.
        refreshableView = (V) createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires once scrolling stops with the last item visible. For example, with 20
                    // items it fires when the last visible position is 19. An empty list never
                    // asks for more.
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public final V getRefreshableView() {
        return refreshableView;
    }

    public final int getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        onMoreListener = listener;
    }

    /** Shows the view in place of an empty list; the refreshable view decides when. */
    public void setEmptyView(View view) {
        // Detaches the previous empty view so that repeated calls do not stack them.
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        // Only a view with no parent is added here, since a view can have only one parent.
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (refreshableView instanceof ViewClickListener) {
            ((ViewClickListener) refreshableView).onViewClick(view);
        }
    }

    /** Shows the header and asks the listener for fresh data. */
    public void refresh() {
        // Ignored while a refresh is pending, so a second pull does not call the listener twice.
        if (refreshing) {
            return;
        }
        refreshing = true;
        currentMode = MODE_PULL_DOWN;
        header.setVisibility(VISIBLE);
        header.a();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void loadMore() {
        // No more is requested while a refresh or another load is pending, or when nobody listens.
        if (loadingMore || refreshing || onMoreListener == null) {
            return;
        }
        loadingMore = true;
        currentMode = MODE_PULL_UP;
        onMoreListener.onMore();
    }

    public void onRefreshComplete() {
        // Clears loadingMore too, so a refresh that overlapped a load-more also unblocks loading
        // more.
        refreshing = false;
        loadingMore = false;
        header.b();
        header.setVisibility(GONE);
    }

    public void onMoreComplete() {
        // Leaves the header alone; only a refresh shows it.
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        // Takes over only a downward move longer than the touch slop, and only when the content
        // cannot scroll further up, meaning it is at its top. Other drags still reach the content.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_UP && event.getY() - downY >= refreshDistance) {
            refresh();
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }
}
