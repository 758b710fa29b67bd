/*
 * A ViewPager that advances a page on a timer and hides two sentinel pages at the ends of the
 * adapter from its listener. Pages 1 to count - 2 are the real ones. When scrolling settles on
 * either sentinel, the pager jumps silently to the matching real page, and positions passed to the
 * outside listener are shifted to start at 0. A Handler posts a repeating tick that moves to the
 * next page unless a page was selected during the last interval. Attaching to a window starts the
 * ticks, and detaching stops them.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalvibex.baselibrary.util.Logger;

/**
 * 定时轮播的ViewPager
 */
public class AutoSkipViewPager extends ViewPager {

    // 上次选择ViewPager页的时间戳，毫秒为单位
    private long lastSelectedTime;
    // 自动跳转的时间间隔，毫秒为单位
    private long intervalMillis;

    /**
     * Guards against a second tick chain, since startAutoSkip only posts when this is false.
     */
    private boolean autoSkipRunning;
    /**
     * Cleared whenever a selection is dispatched, so the next tick only re-arms instead of
     * advancing.
     */
    private boolean skipArmed;
    private Handler skipHandler;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public AutoSkipViewPager(Context context) {
        super(context);
        init();
    }

    public AutoSkipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        skipHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                if (autoSkipRunning) {
                    // 消息2：自动跳转
                    switch (msg.what) {
                        // Example with interval 3000: a dispatched selection at time t clears
                        // skipArmed, so the next tick does not advance. The tick after it advances
                        // if more than 3000 ms have passed since t.
                        case 2:
                            if (skipArmed
                                    && System.currentTimeMillis() - lastSelectedTime > intervalMillis) {
                                // 距上次选择已超过间隔，跳到下一页
                                AutoSkipViewPager.this.setCurrentItem(AutoSkipViewPager.this.getCurrentItem() + 1);
                            }
                            skipArmed = true;
                            // The tick always reschedules itself, whether or not it advanced,
                            // until autoSkipRunning is cleared.
                            skipHandler.sendEmptyMessageDelayed(2, intervalMillis);
                            break;
                    }
                }
            }
        };

        // The internal listener is registered through super because the overridden setter only
        // stores the outside listener.
        super.setOnPageChangeListener(new AutoSkipPageChangeListener());
    }

    /**
     * 开始自动的时钟跳转
     */
    public final void startAutoSkip(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        if (!autoSkipRunning)
            skipHandler.sendEmptyMessageDelayed(2, this.intervalMillis);
        autoSkipRunning = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // More than three pages means at least two real pages besides the two sentinels.
        if (getAdapter() != null && getAdapter().getCount() > 3)
            startAutoSkip(3000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        autoSkipRunning = false;
        // 解除所有的切换消息
        skipHandler.removeMessages(2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Exceptions from the pager's touch handling are logged, and the event is reported as
            // not handled.
            Logger.logThrowable(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return false;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This does not replace the internal listener; calls are forwarded here with remapped
        // positions.
        pageChangeListener = listener;
    }

    final class AutoSkipPageChangeListener implements ViewPager.OnPageChangeListener {

        private boolean dispatchEnabled = true;
        private boolean atEdge = true;

        @Override
        public final void onPageScrollStateChanged(int state) {
            if (getAdapter() != null) {
                if (pageChangeListener != null)
                    pageChangeListener.onPageScrollStateChanged(state);

                // Example with 6 pages, where the real pages are 1 to 4: settling on page 5 jumps
                // to 1, and settling on page 0 jumps to 4, both without animation.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: {
                        // 设置viewpager在空闲的时候跳到第一页或者最后一页，而不是手动整理页码
                        if (getCurrentItem() >= getAdapter().getCount() - 1)
                            AutoSkipViewPager.this.setCurrentItem(1, false);
                        if (getCurrentItem() <= 0)
                            AutoSkipViewPager.this.setCurrentItem(getAdapter().getCount() - 2, false);
                        break;
                    }
                }
            }
        }

        @Override
        public final void onPageScrolled(int position, float percent, int offset) {
            if (getAdapter() != null) {
                final int pageCount = getAdapter().getCount();
                final int lastIndex = pageCount - 2;
                final int firstIndex = 0;

                int pos;
                // Example with 6 pages: position 0 maps to 3, position 5 maps to 0, and positions
                // 1 to 4 map to 0 to 3.
                if (position == firstIndex)
                    pos = lastIndex - 1;
                else if (position > lastIndex)
                    pos = 0;
                else
                    pos = position - 1;

                if (pageChangeListener != null)
                    pageChangeListener.onPageScrolled(pos, percent, offset);
            }
        }

        @Override
        public final void onPageSelected(int position) {
            if (getAdapter() != null) {
                final int pageCount = getAdapter().getCount();
                final int lastIndex = pageCount - 2;
                final int firstIndex = 0;

                int pos;
                dispatchEnabled = true;
                if (position == firstIndex) {
                    pos = lastIndex - 1;
                    atEdge = true;
                } else if (position > lastIndex) {
                    pos = 0;
                    atEdge = true;
                } else {
                    pos = position - 1;

                    // atEdge starts true, so the very first real page selected after construction
                    // is also not dispatched.
                    if (atEdge) {
                        // 刚从边界跳出时不分发事件
                        dispatchEnabled = false;
                        atEdge = false;
                    }
                }

                if (pageChangeListener != null && dispatchEnabled) {
                    // 重置定时器
                    skipArmed = false;
                    pageChangeListener.onPageSelected(pos);
                    // Only dispatched selections update the timestamp. With no outside listener it
                    // stays 0, and the tick's time test always passes.
                    lastSelectedTime = System.currentTimeMillis();
                }
            }
        }
    }
}
