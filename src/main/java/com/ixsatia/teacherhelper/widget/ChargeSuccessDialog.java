/*
 * Shows a dialog built from a fixed layout whose close text view dismisses it. Because the dialog
 * is made non-cancelable, the back key and taps outside it leave it open.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;

public final class ChargeSuccessDialog extends Dialog {
    private TextView closeView;

    public ChargeSuccessDialog(Context context) {
        super(context, R.style.warn_window_dialog);
        setContentView(R.layout.d_charge_success);
        closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setCancelable(false);
    }
}
