/*
 * Shows the version and description from an UpdateInfo and lets the user start or skip the update.
 * A type of 1 marks a mandatory update: the ignore button is hidden and dismiss exits the app
 * through MyApplication. Otherwise dismiss reports a skip to the OnUpdateSkipListener. The ok
 * button forwards clicks to the caller's listener only while it shows the UpdateNow label.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.UpdateInfo;

public final class UpdateDialog extends Dialog {

    public Button okButton;

    private Button ignoreButton;
    private TextView versionView;
    private TextView contentView;

    private Context context;

    private OnUpdateSkipListener updateListener;

    public interface OnUpdateSkipListener {
        public void onSkip();
    }


    private View.OnClickListener clickListener;
    private UpdateInfo updateInfo;

    public UpdateDialog(Context context, View.OnClickListener listener, OnUpdateSkipListener updateListener, UpdateInfo updateInfo) {
        super(context, R.style.warn_window_dialog);

        this.clickListener = listener;
        this.updateListener = updateListener;
        this.context = context;
        this.updateInfo = updateInfo;
        setContentView(R.layout.d_update_dialog);

        versionView = (TextView) findViewById(R.id.d_update_version);
        contentView = (TextView) findViewById(R.id.d_update_content);
        okButton = (Button) findViewById(R.id.d_update_id_ok);
        ignoreButton = (Button) findViewById(R.id.d_update_id_ignore);
        // Back can cancel the dialog, and cancel goes through dismiss, so the type check there
        // still applies; taps outside are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        if (updateInfo.type == 1) {
            ignoreButton.setVisibility(View.GONE);
        } else {
            ignoreButton.setVisibility(View.VISIBLE);
            ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // An empty description or version leaves the layout's own text in place; otherwise the
        // value fills the UpdateContent or NewVersion format string.
        if (!TextUtils.isEmpty(updateInfo.description))
            contentView.setText(String.format(context.getString(R.string.UpdateContent), updateInfo.description));

        if (!TextUtils.isEmpty(updateInfo.versionNum))
            versionView.setText(String.format(context.getString(R.string.NewVersion), updateInfo.versionNum));
        if (clickListener != null) {
            // The tag lets the caller's listener read the UpdateInfo from v.getTag().
            okButton.setTag(updateInfo);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click while the button shows any text other than UpdateNow does nothing.
                    if (okButton.getText().toString().equals(context.getString(R.string.UpdateNow))) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {

        // A null updateInfo is treated as optional and reports a skip; super.dismiss runs after
        // either the exit or the skip call.
        if (updateInfo != null && updateInfo.type == 1) {//强制更新时退出程序
            MyApplication.getInstance().exit();
        } else {
            if (updateListener != null) {
                updateListener.onSkip();
            }
        }

        super.dismiss();
    }
}
