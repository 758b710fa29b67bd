/*
 * Bottom dialog with three stacked buttons whose clicks all go through one onClick. The first two
 * buttons forward to optional listeners the caller sets, and every click ends by dismissing the
 * dialog. Callers set the listener fields, and may relabel the first two buttons, before showing
 * it.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixsatia.teacherhelper.R;
import com.zalvibex.baselibrary.ui.BottomDialog;

public final class BottomThreeButtonDialog extends BottomDialog {
    protected Button firstButton;
    protected Button secondButton;
    protected Button thirdButton;
    private Activity activity;
    public View.OnClickListener firstButtonListener;
    public View.OnClickListener secondButtonListener;

    public BottomThreeButtonDialog(Activity paramActivity) {
        super(paramActivity);
        this.activity = paramActivity;
        setContentView(LayoutInflater.from(this.activity).inflate(R.layout.dialog_bottom_3, null));

        this.firstButton = ((Button) findViewById(R.id.dialog_bottom_btn_1));
        this.firstButton.setOnClickListener(this);

        this.secondButton = ((Button) findViewById(R.id.dialog_bottom_btn_2));
        this.secondButton.setOnClickListener(this);

        this.thirdButton = ((Button) findViewById(R.id.dialog_bottom_btn_3));
        // All three buttons report to this dialog, so the third button closes it without calling
        // any listener.
        this.thirdButton.setOnClickListener(this);
    }

    public final void setDownloadText() {
        // Only the label changes; whatever the first button does still comes from
        // firstButtonListener.
        this.firstButton.setText(R.string.download);
    }

    public final void setDeleteText() {
        this.secondButton.setText(R.string.delete);
    }

    /**
     * Listeners run before dismiss(), so they still see the dialog showing; a null listener just
     * skips to the dismissal.
     */
    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.dialog_bottom_btn_1:
                if (this.firstButtonListener != null) {
                    this.firstButtonListener.onClick(paramView);
                }
                break;
            case R.id.dialog_bottom_btn_2:
                if (this.secondButtonListener != null) {
                    this.secondButtonListener.onClick(paramView);
                }
                break;
        }
        dismiss();
    }
}
