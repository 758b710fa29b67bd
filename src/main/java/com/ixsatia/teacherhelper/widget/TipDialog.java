/*
 * Shows a message and a single button in a centred dialog at three quarters of the screen width.
 * setMessage fills the text. The button calls the caller's listener, then closes the dialog.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.NetworkUtils;

/**
 * Message dialog with one button; the button runs the caller's listener first, then closes.
 */
public final class TipDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener buttonListener;
    private TextView messageView;
    private Button button;

    public TipDialog(Context context, View.OnClickListener buttonListener) {
        super(context, R.style.warn_window_dialog);
        this.buttonListener = buttonListener;
        // The message view and the button below are looked up in this layout, so it must contain
        // both ids.
        setContentView(R.layout.d_error);
        messageView = (TextView) findViewById(R.id.d_error_tv);
        button = (Button) findViewById(R.id.d_error_btn);
        button.setOnClickListener(this);
    }

    public void setMessage(String message) {
        // A null or empty message keeps whatever text the view already has.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the layout's button is registered with this listener, so only that id needs
        // handling here.
        switch (view.getId()) {
            case R.id.d_error_btn:
                if (buttonListener != null) {
                    buttonListener.onClick(view);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        // A transparent window background lets the layout's own background and corners show
        // through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // 75% of screen width, e.g. 810 px on a 1080 px screen.
        params.width = (int) (NetworkUtils.getScreenSize(getContext()).x * 0.75);
        // Clears any offsets so the dialog sits exactly at the centre given by the gravity below.
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The attributes are applied before super.show, so the dialog opens already sized.
        super.show();
    }
}
