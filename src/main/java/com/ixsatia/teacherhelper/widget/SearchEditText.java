/*
 * Search box that draws its hint and left icon centred while its focus flag is off. When the flag
 * is on, it draws them at the left with a clear icon on the right whenever there is text. Text,
 * focus and key callbacks update the focused and enterPressed flags and the clear icon, and onDraw
 * reads that state on every draw to choose the layout. Touch handling swaps the clear icon between
 * normal and pressed images and empties the text when a release lands on it; Enter hides the soft
 * keyboard once a search listener is set.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixsatia.teacherhelper.R;

/**
 * 带搜索功能的 EditText
 *
 */
public class SearchEditText extends EditText implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {

    private SearchClickListener searchClickListener;
    private boolean focused = false;
    private boolean enterPressed = false;
    private Drawable leftDrawable, clearDrawable;
    private Drawable[] compoundDrawables;

    public SearchEditText(Context context) {
        this(context, null);
        setUpListeners();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        setUpListeners();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpListeners();
    }

    /**
     * The view acts as its own focus, key and text listener, which keeps the state flags below
     * current.
     */
    private void setUpListeners() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text selects the normal clear icon; it appears at the next focused draw.
        if (length() > 0) {
            clearDrawable = getResources().getDrawable(R.drawable.edit_delete_icon);
        } else {
            clearDrawable = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (focused) {
            if (length() <= 0) {
                // Covers clearing by touch, where the touch handler puts the normal icon back
                // after the text has already been emptied.
                clearDrawable = null;
            }
            // Compound drawables are reset on every focused draw, so the clear icon follows the
            // latest text and touch state.
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
            super.onDraw(canvas);
        } else {
            if( compoundDrawables == null ) {
                // Captured on the first unfocused draw and reused afterwards.
                compoundDrawables = getCompoundDrawables();
            }
            if (leftDrawable == null) {
                // Index 0 is the left drawable. It must exist, as must a hint, for the width sum
                // below.
                leftDrawable = compoundDrawables[0];
            }
            float textWidth = getPaint().measureText(getHint().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + leftDrawable.getIntrinsicWidth() + drawablePadding;
            // Shifts the canvas right by half the free width. Example: width 600, paddings 20 and
            // 20, hint 200 px, icon 40 and drawable padding 10 give a body of 250 and a shift of
            // (600 - 250 - 40) / 2 = 155 px.
            canvas.translate((getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight()) / 2.0f, 0);
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFocusChange(View v, boolean gainFocus) {
        //如果不是回车导致的失去焦点的，需要进行清除界面处理
        if (!enterPressed && TextUtils.isEmpty(this.getText().toString())) {
            // While there is text the flag keeps its last value, so a filled box stays in the
            // left-aligned layout after losing focus.
            this.focused = gainFocus;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Holds only the latest key; any other key clears it, so onFocusChange can tell whether a
        // focus loss followed Enter.
        enterPressed = (keyCode == KeyEvent.KEYCODE_ENTER);
        if (enterPressed && searchClickListener != null) {
            // The keyboard hides only when a listener is set; the listener itself is never called
            // here.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
        // Returning false lets the EditText still handle the key.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    private Rect clearButtonBounds;
    private int touchX, touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
            if (clearButtonBounds == null) {
                clearButtonBounds = new Rect();
            }
            // The hit area is the strip, as wide as the clear icon, at the right edge of the
            // visible rectangle and over its full height; it is compared with raw touch
            // coordinates.
            getGlobalVisibleRect(clearButtonBounds);
            clearButtonBounds.left = clearButtonBounds.right - clearDrawable.getIntrinsicWidth();
            if (clearButtonBounds.contains(touchX, touchY)) {
                setText("");
            }
        }

        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
            if (clearButtonBounds == null) {
                clearButtonBounds = new Rect();
            }
            getGlobalVisibleRect(clearButtonBounds);
            clearButtonBounds.left = clearButtonBounds.right - clearDrawable.getIntrinsicWidth();
            if (clearButtonBounds.contains(touchX, touchY)) {
                // A press inside the strip shows the pressed image until the next event.
                clearDrawable = getResources().getDrawable(R.drawable.edit_delete_pressed_icon);
            }
        } else {
            // Runs for every event that is not a press with a clear icon showing, including the
            // release just handled. The normal icon therefore returns even after the text was
            // cleared, and onDraw drops it again while the text is empty.
            clearDrawable = getResources().getDrawable(R.drawable.edit_delete_icon);
        }

        return super.onTouchEvent(event);
    }

    public void setOnSearchClickListener(SearchClickListener l) {
        this.searchClickListener = l;
    }

    /**
     * Declares no methods; a set instance only enables hiding the keyboard on Enter.
     */
    public interface SearchClickListener {}
}
