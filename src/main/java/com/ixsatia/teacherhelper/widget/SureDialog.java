/*
 * Shows a centered confirmation dialog with a message and confirm and cancel buttons. Each button
 * calls its optional listener with the clicked view and then dismisses the dialog.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.NetworkUtils;

/**
 * 确认弹出框，包含一个确认和一个取消按钮
 */
public final class SureDialog extends Dialog implements View.OnClickListener {

    /**
     * These views are public so callers can set the message and button text after construction.
     */
    public Button sureButton;
    public Button cancelButton;

    public TextView messageView;

    /**
     * Public and set after construction, unlike sureListener, which only the constructor sets;
     * when null, cancel just dismisses.
     */
    public View.OnClickListener cancelListener;

    private View.OnClickListener sureListener;

    public SureDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.warn_window_dialog);
        sureListener = listener;

        setContentView(R.layout.d_sure);

        messageView = (TextView) findViewById(R.id.d_sure_textView);
        sureButton = (Button) findViewById(R.id.d_sure_btn_sure);
        sureButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.d_sure_btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog showing.
        switch (v.getId()) {
            case R.id.d_sure_btn_sure:
                if (sureListener != null)
                    sureListener.onClick(v);

                this.dismiss();
                break;

            case R.id.d_sure_btn_cancel:
                if (cancelListener != null)
                    cancelListener.onClick(v);

                this.dismiss();
                break;
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 75% of the screen width from NetworkUtils.getScreenSize, cast down to an int,
        // so a 1080-pixel screen gives 810.
        lp.width = (int) (NetworkUtils.getScreenSize(getContext()).x * 0.75);
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        super.show();
    }
}
