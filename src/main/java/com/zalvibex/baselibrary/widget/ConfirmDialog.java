/*
 * Builds the dialog from a layout with no title bar and sends both buttons to one click handler.
 * The extra constructors only preset the message or the click listeners. Confirm can reach two
 * listeners, the View.OnClickListener given to a constructor and the public OnConfirmListener
 * field, and runs both when both are set. Cancel reaches only the constructor's cancel listener.
 */
package com.zalvibex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvibex.baselibrary.R;

/**
 * Asks the user to confirm: a message, an optional detail line, a confirm and a cancel button.
 * Either button dismisses the dialog, then runs its listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Public, so callers can set it after construction; it runs after confirmListener when both
     * are set.
     */
    public OnConfirmListener onConfirmListener;
    /**
     * Public, so callers fill or hide the detail line themselves; no method here touches it.
     */
    public TextView detailView;

    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Has to come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        messageView = (TextView) findViewById(R.id.dialog_confirm_tv_message);
        detailView = (TextView) findViewById(R.id.dialog_confirm_tv_detail);
        confirmView = (TextView) findViewById(R.id.dialog_confirm_btn_confirm);
        cancelView = (TextView) findViewById(R.id.dialog_confirm_btn_cancel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public ConfirmDialog(Context context, int msgRes, View.OnClickListener confirmListener) {
        this(context);
        setMessage(msgRes);
        this.confirmListener = confirmListener;
    }

    public ConfirmDialog(Context context, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        this(context);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setPositiveText(int resId) {
        confirmView.setText(resId);
    }

    public void setNegativeText(int resId) {
        cancelView.setText(resId);
    }

    /**
     * Same as setPositiveText; both names set the confirm button's text.
     */
    public void setConfirmText(int resId) {
        setPositiveText(resId);
    }

    public void setCancelText(int resId) {
        setNegativeText(resId);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means each listener runs with this dialog already closed.
        dismiss();
        if (v == confirmView) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        } else if (cancelListener != null) {
            cancelListener.onClick(v);
        }
    }
}
