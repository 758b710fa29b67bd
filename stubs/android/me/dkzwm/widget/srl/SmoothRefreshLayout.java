/*
 * Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl, an outside library not served by Maven
 * Central; called under its shrunk names): a layout around one content view. Pulling down where
 * the content can't scroll up shows the header view and, past the header's height, begins a
 * refresh; pulling up where the content can't scroll down shows the footer and begins a load
 * more. The listener i hears a(true) for a refresh, a(false) for a load more and a() when b()
 * (refreshComplete) ends it; c() (autoRefresh) begins a refresh without a finger. The header and
 * footer (c.a_2) are told a() when a refresh begins, d() when the finger is released, c() when it
 * completes and b() when they are reset.
 */
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import me.dkzwm.widget.srl.c.a_2;

public class SmoothRefreshLayout extends ViewGroup {

    /** The refresh listener: a(isRefresh) = onRefreshBegin, a() = onRefreshComplete. */
    public interface i {
        void a(boolean isRefresh);

        void a();
    }

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int LOADING_MORE = 3;
    /** The pull moves half as far as the finger. */
    private static final float RESISTANCE = 0.5f;

    private a_2 header;
    private a_2 footer;
    private View content;
    private i listener;
    private boolean keepRefreshView;
    private boolean disableLoadMore;
    private boolean footerDrawerStyle;
    private int state = IDLE;
    /** Above 0 the header is pulled out by that much, below 0 the footer. */
    private int offset;
    private float downY;
    private final int touchSlop;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(a_2 view) {
        if (header != null) {
            removeView(header.getView());
        }
        header = view;
        if (view != null) {
            addView(view.getView());
        }
    }

    public void setFooterView(a_2 view) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = view;
        if (view != null) {
            addView(view.getView());
        }
    }

    public void setOnRefreshListener(i listener) {
        this.listener = listener;
    }

    /** Keeps the header or footer shown while the refresh or load runs. */
    public void setEnableKeepRefreshView(boolean enable) {
        keepRefreshView = enable;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    /** In drawer style the footer slides over the content instead of pushing it up. */
    public void setEnableFooterDrawerStyle(boolean enable) {
        footerDrawerStyle = enable;
    }

    /** refreshComplete(): ends a running refresh or load more. */
    public void b() {
        if (state != REFRESHING && state != LOADING_MORE) {
            return;
        }
        a_2 view = state == REFRESHING ? header : footer;
        if (view != null) {
            view.c();
        }
        reset();
        if (listener != null) {
            listener.a();
        }
    }

    /** autoRefresh(): begins a refresh as a full pull down would. */
    public void c() {
        if (state == REFRESHING || state == LOADING_MORE) {
            return;
        }
        offset = heightOf(header);
        begin(true);
    }

    private void begin(boolean refresh) {
        state = refresh ? REFRESHING : LOADING_MORE;
        a_2 view = refresh ? header : footer;
        if (view != null) {
            view.a();
        }
        if (!keepRefreshView) {
            offset = 0;
        }
        requestLayout();
        if (listener != null) {
            listener.a(refresh);
        }
    }

    private void reset() {
        state = IDLE;
        offset = 0;
        if (header != null) {
            header.b();
        }
        if (footer != null) {
            footer.b();
        }
        requestLayout();
    }

    private static int heightOf(a_2 view) {
        if (view == null) {
            return 0;
        }
        int h = view.getCustomHeight() > 0 ? view.getCustomHeight() : view.getView().getMeasuredHeight();
        return Math.max(h, 1);
    }

    private View content() {
        if (content == null) {
            for (int n = 0; n < getChildCount(); n++) {
                View child = getChildAt(n);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content()) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View body = content();
        int bodyTop = offset > 0 || !footerDrawerStyle ? offset : 0;
        if (body != null) {
            body.layout(0, bodyTop, width, bodyTop + body.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            v.layout(0, offset - v.getMeasuredHeight(), width, offset);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height + Math.min(offset, 0), width, height + Math.min(offset, 0) + v.getMeasuredHeight());
        }
    }

    private boolean canPull(float dy) {
        View body = content();
        if (dy > 0) {
            return header != null && (body == null || !body.canScrollVertically(-1));
        }
        return dy < 0 && footer != null && !disableLoadMore && (body == null || !body.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING_MORE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    state = PULLING;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING_MORE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (state != PULLING && (Math.abs(dy) <= touchSlop || !canPull(dy))) {
                    return true;
                }
                state = PULLING;
                int pulled = (int) (dy * RESISTANCE);
                offset = pulled > 0 && header != null ? pulled
                        : pulled < 0 && footer != null && !disableLoadMore ? pulled : 0;
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != PULLING) {
                    return true;
                }
                if (header != null) {
                    header.d();
                }
                if (footer != null) {
                    footer.d();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset > 0 && offset >= heightOf(header)) {
                    offset = heightOf(header);
                    begin(true);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset < 0 && -offset >= heightOf(footer)) {
                    offset = -heightOf(footer);
                    begin(false);
                } else {
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
