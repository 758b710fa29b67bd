/*
 * Shows a small popup of actions for one discussion entry: copy its text and, when allowed, delete
 * it. Callers set the public discuss and canDelete fields and then call updateSize, so that the
 * delete row and the popup height agree. A tap on either row runs its action, and the popup then
 * closes either way.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Discuss;
import com.ixsatia.teacherhelper.util.NetworkUtils;

public final class DiscussOptionPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Public state the caller assigns before showing; copy reads discuss.content.
     */
    public Discuss discuss;
    public boolean canDelete;
    private Context context;
    private View.OnClickListener deleteListener;
    public TextView deleteView;

    public DiscussOptionPopup(Context context, View.OnClickListener deleteListener) {
        super(context, null, R.style.warn_window_dialog);
        this.context = context;
        this.deleteListener = deleteListener;
        View view = LayoutInflater.from(this.context).inflate(R.layout.d_discuss_opt, null);
        deleteView = (TextView) view.findViewById(R.id.d_discuss_opt_tv_del);
        deleteView.setTag(discuss);
        deleteView.setOnClickListener(this);
        view.findViewById(R.id.d_discuss_opt_tv_copy).setOnClickListener(this);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        // canDelete is still false at this point, so a new popup starts with the delete row hidden
        // and a height of 50 dp.
        updateSize();
    }

    /**
     * Width is always 100 dp. Height is 100 dp with the delete row and 50 dp without it, so this
     * must be called again after canDelete changes.
     */
    public void updateSize() {
        setWidth(NetworkUtils.dpToPx(context, 100.0F));
        if (canDelete) {
            deleteView.setVisibility(View.VISIBLE);
            setHeight(NetworkUtils.dpToPx(context, 100.0F));
        } else {
            deleteView.setVisibility(View.GONE);
            setHeight(NetworkUtils.dpToPx(context, 50.0F));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.d_discuss_opt_tv_copy) {
            // Nothing is copied, and no toast is shown, when there is no entry or its content is
            // empty.
            if (discuss != null && !TextUtils.isEmpty(discuss.content)) {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(discuss.content);
                ToastUtil.showShortToast(context, R.string.already_copy);
            }
        } else if (view.getId() == R.id.d_discuss_opt_tv_del && deleteListener != null) {
            // Deletion itself is left to the caller's listener, which receives the tapped delete
            // view.
            deleteListener.onClick(view);
        }
        // Runs after every click, whichever row was tapped.
        dismiss();
    }
}
