/*
 * Draws a vertical strip of 27 index labels and turns the touch's vertical position into one of
 * them. Each label gets an equal slice of the view's height. The chosen field links touch handling
 * to drawing: touches set it and report the letter, and onDraw highlights that entry. Lifting or
 * cancelling clears it.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: "#" and A-Z from top to bottom. Touching or sliding over a letter reports it to the
 * listener; the touched letter is drawn highlighted until the finger lifts.
 */
public class SideBar extends View {

    /**
     * "#" first, then A to Z, 27 entries. Both drawing and touch mapping divide the height by this
     * length.
     */
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

    private OnLetterChangedListener listener;
    /**
     * -1 means no letter is being touched.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Nothing is drawn before the view has a height.
        if (height == 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        // For example, a 540 px high view gives 20 px cells. With a 30 px width, the text size is
        // min(16, 24) = 16.
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#FF8800") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == chosen);
            // The baseline sits at 80% of the cell's height, so the glyph stays inside its slice.
            canvas.drawText(LETTERS[i], width / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight();
        // For example, y = 100 in a 540 px view gives 100/540 × 27 = 5, which is "E". Truncation
        // toward zero makes a y just above the top give 0, which is "#". A y past the bottom gives
        // 27 or more, which the range check rejects.
        int index = height == 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                break;
            default:
                // The listener hears only changes, so sliding within one letter's slice reports it
                // once.
                if (index >= 0 && index < LETTERS.length && index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Overriding dispatchTouchEvent without calling super bypasses onTouchEvent and any touch
        // listeners, and returning true keeps the whole gesture here.
        return true;
    }
}
