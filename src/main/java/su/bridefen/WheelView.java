/*
 * Draws a vertical wheel of adapter strings around a centre band and turns drags and taps into
 * changes of the current index. setCurrentItem is the one place the index changes: it bounds or
 * wraps the index, tells the a_2 listeners and redraws, and both setAdapter and the touch handling
 * go through it. During a drag, dragOffset shifts the drawn text and is worked down by one item
 * height at each index step, so drawing and stepping share that field. Height is measured to show
 * five rows; width follows the parent's spec.
 */
package su.bridefen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixsatia.teacherhelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items from a WheelAdapter: the current item sits in the middle band,
 * dragging moves by whole items. Listeners hear each new current index.
 */
public class WheelView extends View {

    /**
     * Rows the measured height allows for; drawing paints one more row above and below, so text
     * sliding in during a drag is already there.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private boolean cyclic;
    /**
     * Starts at 0; setAdapter only pulls it back when the new list is shorter than the index.
     */
    private int currentItem;
    private final List<a_2> listeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable background;
    private final Drawable centerBand;
    /**
     * Thirty-six density-independent pixels in pixels, the unit for measuring, drawing rows and
     * counting drag steps: at density 2 it is 72, so five rows measure 360 plus padding.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * Drag distance not yet turned into index steps, positive when the finger moves down; after
     * each move its size is below one item height.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        background = context.getResources().getDrawable(R.drawable.wheel_bg);
        centerBand = context.getResources().getDrawable(R.drawable.wheel_val);
    }

    /**
     * Affects only later wrapping and drawing; the current index is left as it is.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = itemsCount();
        if (currentItem >= count && count > 0) {
            // The shorter list keeps the wheel on its last item; the listeners hear the move.
            setCurrentItem(count - 1);
        }
        invalidate();
    }

    /** Moves to the item and tells the listeners when the index changes. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps negatives too: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4, and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            currentItem = index;
            // Iterates a copy, so a listener may register further listeners while being told.
            for (a_2 listener : new ArrayList<>(listeners)) {
                listener.a(index);
            }
        }
        // Redraws even when the index is unchanged, so the view is repainted after each call.
        invalidate();
    }

    /**
     * Adds a listener; one added twice is told twice.
     */
    public void a(a_2 listener) {
        listeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact or at-most height from the parent and otherwise asks for five
        // rows plus padding.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        // Centres the band vertically: height 360 and item height 72 give a band from 144 to 216.
        int centerTop = (height - itemHeight) / 2;
        centerBand.setBounds(0, centerTop, width, centerTop + itemHeight);
        centerBand.draw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Subtracting ascent, which is negative, and descent centres the glyphs in the band: top
        // 144, item height 72, ascent -30 and descent 8 give 144 + 47 = 191. dragOffset then moves
        // every row with the finger.
        float baseline = centerTop + (itemHeight - metrics.ascent - metrics.descent) / 2f + dragOffset;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? 0xFF222222 : 0xFF999999);
            textPaint.setTypeface(i == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(text, width / 2f, baseline + i * itemHeight, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                // Stops a scrolling parent from taking over the gesture once the wheel has the
                // down event.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each whole item dragged past moves the current item the other way.
                while (Math.abs(dragOffset) >= itemHeight) {
                    int step = dragOffset > 0 ? -1 : 1;
                    int before = currentItem;
                    setCurrentItem(currentItem + step);
                    // At an end of a list that does not wrap, setCurrentItem changes nothing, so
                    // the leftover drag is dropped to end the loop and the text snaps back.
                    if (currentItem == before) {
                        dragOffset = 0;
                        break;
                    }
                    // Keeps the remainder: a downward drag of 80 with item height 72 steps up one
                    // item and leaves 80 - 72 = 8.
                    dragOffset += step * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap above or below the middle band moves one item that way.
                if (Math.abs(dragOffset) < itemHeight / 4f && event.getEventTime() - event.getDownTime() < 300) {
                    float center = getHeight() / 2f;
                    if (event.getY() < center - itemHeight / 2f) {
                        setCurrentItem(currentItem - 1);
                    } else if (event.getY() > center + itemHeight / 2f) {
                        setCurrentItem(currentItem + 1);
                    }
                } else if (Math.abs(dragOffset) >= itemHeight / 2f) {
                    setCurrentItem(currentItem + (dragOffset > 0 ? -1 : 1));
                }
                dragOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps the index reached so far and only drops the partial
                // offset.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
