package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.NetworkUtils;

/**
 * Asks the user to confirm the login name about to be set, which cannot be changed later. The
 * confirm button runs the caller's listener, then closes; cancel only closes.
 */
public final class NameConfirmDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener confirmListener;

    public NameConfirmDialog(Context context, View.OnClickListener confirmListener, String name) {
        super(context, R.style.warn_window_dialog);
        this.confirmListener = confirmListener;
        setContentView(R.layout.d_name_confirm);
        ((TextView) findViewById(R.id.d_name_confirm_tv_name)).setText(name);
        findViewById(R.id.d_name_confirm_btn_sure).setOnClickListener(this);
        findViewById(R.id.d_name_confirm_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.d_name_confirm_btn_sure && confirmListener != null) {
            confirmListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // 75% of screen width, like the app's other message dialogs.
        params.width = (int) (NetworkUtils.getScreenSize(getContext()).x * 0.75);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        super.show();
    }
}
