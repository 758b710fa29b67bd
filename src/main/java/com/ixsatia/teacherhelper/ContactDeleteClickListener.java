/*
 * Click handler for the delete button on each preloaded contact row. It opens a confirm dialog
 * whose confirm action, ConfirmDeleteListener, reads this listener's activity and position to
 * delete that contact on the server.
 */
package com.ixsatia.teacherhelper;

import android.view.View;

import com.zalvibex.baselibrary.widget.ConfirmDialog;

final class ContactDeleteClickListener implements View.OnClickListener {
    final TelephoneVisitContactsListEditActivity activity;
    final int position;

    ContactDeleteClickListener(TelephoneVisitContactsListEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // 每次新建对话框，使其删除当前条目
        activity.dialog3 = new ConfirmDialog(activity, R.string.sure_to_delete, new ConfirmDeleteListener(this));
        activity.dialog3.show();
    }
}
