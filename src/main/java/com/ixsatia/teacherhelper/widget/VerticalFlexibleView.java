/*
 * Collapsible text block: it inflates a text view and a toggle button into itself, limits the text
 * to 6 lines on the first draw, and shows the button only when the text runs longer. Button clicks
 * switch between the 6-line limit and no limit, with the current mode kept in expandState. Text
 * set through getTextView after the first draw does not change the button's visibility, because
 * the line count is read once.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;

/**
 * Description: 可伸缩纵向布局
 */
public class VerticalFlexibleView extends LinearLayout implements View.OnClickListener {
    private TextView textView;
    private Button toggleButton;
    private int lineCount = 0;
    /**
     * Per instance, so each view keeps its own state.
     */
    private int expandState = 1;// 伸缩状态 1：可伸缩 2：已伸缩
    /**
     * Guards the pre-draw check so it runs on the first draw only.
     */
    private boolean measured = false;
    private Context context;

    public VerticalFlexibleView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VerticalFlexibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.v_flexible_, this, true);
        textView = (TextView) findViewById(R.id.v_flexible_textView);
        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
        // The listener stays registered and fires before every draw; after the first pass it only
        // returns true, so drawing goes on.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!measured) {
                    // Read before the 6-line limit is applied, so it counts the full text: 9 lines
                    // shows the button, 6 hides it.
                    lineCount = textView.getLineCount();
                    textView.setMaxLines(6);// 默认折叠6行
                    if (lineCount > 6) {
                        toggleButton.setVisibility(View.VISIBLE);
                    } else {
                        toggleButton.setVisibility(View.GONE);
                    }

                    measured = true;
                }
                return true;
            }

        });

        // Assigned after the listener is registered but before any draw can happen, so the
        // listener always finds it set.
        toggleButton = (Button) findViewById(R.id.v_flexible_btn);
        toggleButton.setOnClickListener(this);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_flexible_btn:
                // State 2 means expanded: clicking then limits the text to 6 lines again and the
                // button offers expanding.
                if (expandState == 2) {
                    textView.setMaxLines(6);// 默认6行
                    // Re-measures so the view's height follows the new line limit.
                    textView.requestLayout();
                    toggleButton.setText(R.string.spread);// 展开
                    expandState = 1;
                } else if (expandState == 1) {
                    // Integer.MAX_VALUE lifts the limit; the button then offers collapsing.
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.requestLayout();
                    toggleButton.setText(R.string.shrink);// 收缩
                    expandState = 2;
                }

                break;

            default:
                break;

        }
    }
}
