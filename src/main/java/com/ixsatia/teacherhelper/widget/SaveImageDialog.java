package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixsatia.teacherhelper.R;
import com.zalvibex.baselibrary.ui.BottomDialog;

/**
 * Bottom menu offering to save the picture being viewed; the save listener runs before the dialog
 * closes, cancel only closes it.
 */
public final class SaveImageDialog extends BottomDialog {
    private final View.OnClickListener saveListener;

    public SaveImageDialog(Context context, View.OnClickListener saveListener) {
        super(context);
        this.saveListener = saveListener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.d_save_image, null));
        findViewById(R.id.d_save_image_btn_save).setOnClickListener(this);
        findViewById(R.id.d_save_image_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.d_save_image_btn_save && saveListener != null) {
            saveListener.onClick(view);
        }
        dismiss();
    }
}
