package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;

/**
 * One row of a child's phone book: the relation, an optional mark (such as "VIP") and the phone.
 * Editable rows take typed relation and phone and show a delete button; read-only rows show them
 * and pass taps on the phone to the telephone listener.
 */
public final class ContactEntryView extends LinearLayout {

    private final EditText identityView;
    private final TextView markView;
    private final EditText telephoneView;
    private final Button deleteButton;
    private int flag;

    public ContactEntryView(Context context, boolean editable) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_contact_entry, this, true);
        identityView = (EditText) findViewById(R.id.view_contact_entry_et_identity);
        markView = (TextView) findViewById(R.id.view_contact_entry_tv_mark);
        telephoneView = (EditText) findViewById(R.id.view_contact_entry_et_telephone);
        deleteButton = (Button) findViewById(R.id.view_contact_entry_btn_delete);
        if (editable) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            readOnly(identityView);
            readOnly(telephoneView);
            deleteButton.setVisibility(View.GONE);
        }
    }

    private static void readOnly(EditText view) {
        view.setFocusable(false);
        view.setCursorVisible(false);
        view.setKeyListener(null);
        view.setBackgroundResource(0);
    }

    /** Fills the row; a null or empty mark hides the mark. */
    public void setContact(String relation, String mark, String telephone) {
        identityView.setText(relation);
        if (TextUtils.isEmpty(mark)) {
            markView.setVisibility(View.GONE);
        } else {
            markView.setText(mark);
            markView.setVisibility(View.VISIBLE);
        }
        telephoneView.setText(telephone);
    }

    public void setTelephoneOnClickListener(View.OnClickListener listener) {
        telephoneView.setOnClickListener(listener);
    }

    /** The delete button's listener. */
    public void setButtonClicikListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * The typed relation, or null when it is empty, still the "identity" placeholder, or holds a
     * comma (the phone book sends its relations joined by commas).
     */
    public String getValidIdentityValue() {
        String identity = identityView.getText().toString().trim();
        if (identity.isEmpty() || identity.contains(",")
                || identity.equals(getContext().getString(R.string.identity))) {
            return null;
        }
        return identity;
    }

    public String getTelephoneNum() {
        return telephoneView.getText().toString().trim();
    }
}
