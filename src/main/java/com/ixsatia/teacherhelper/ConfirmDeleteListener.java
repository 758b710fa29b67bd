/*
 * Confirm action of the delete dialog for a saved contact: runs a DeleteContactTask on the edit
 * screen with the stored row position and the id of the contact at that position.
 */
package com.ixsatia.teacherhelper;

import android.view.View;

import com.ixsatia.teacherhelper.bean.Contacts;

final class ConfirmDeleteListener implements View.OnClickListener {
    final ContactDeleteClickListener listener;

    ConfirmDeleteListener(ContactDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.activity.new DeleteContactTask(listener.activity)
                .execute(listener.position, ((Contacts) listener.activity.contacts.get(listener.position)).id);
    }
}
