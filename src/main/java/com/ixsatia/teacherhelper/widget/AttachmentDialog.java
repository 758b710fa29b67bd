package com.ixsatia.teacherhelper.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixsatia.teacherhelper.R;
import com.zalvibex.baselibrary.ui.BottomDialog;

/**
 * Bottom menu for adding a picture: take a photo, choose from the album, or cancel. Callers set the
 * listeners (either name of a pair works); every click dismisses the dialog, the listener runs first.
 */
public final class AttachmentDialog extends BottomDialog {
    /** Take a photo; cameraListener is the same button. */
    public View.OnClickListener takePhotoListener;
    public View.OnClickListener cameraListener;
    /** Choose from the album; pickPhotoListener is the same button. */
    public View.OnClickListener albumListener;
    public View.OnClickListener pickPhotoListener;

    public AttachmentDialog(Activity activity) {
        super(activity);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.d_attachment, null));
        findViewById(R.id.d_attachment_btn_camera).setOnClickListener(this);
        findViewById(R.id.d_attachment_btn_album).setOnClickListener(this);
        findViewById(R.id.d_attachment_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        View.OnClickListener listener = null;
        if (view.getId() == R.id.d_attachment_btn_camera) {
            listener = takePhotoListener != null ? takePhotoListener : cameraListener;
        } else if (view.getId() == R.id.d_attachment_btn_album) {
            listener = albumListener != null ? albumListener : pickPhotoListener;
        }
        if (listener != null) {
            listener.onClick(view);
        }
        dismiss();
    }
}
