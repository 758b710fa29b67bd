/*
 * Shows a contact page whose QQ entry, when tapped, is handed to AppUtils.contactQq, while any
 * other click goes to the BaseActivity handler.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.view.View;

import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.AppUtils;

public class ContactUsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_contact);
        titleView.setText(R.string.contact);
        findViewById(R.id.a_contact_tv_qq).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_contact_tv_qq:
                AppUtils.contactQq(this);
                break;
            // Clicks from any view other than the QQ entry fall through to the base handler.
            default:
                super.onClick(v);
                break;
        }
    }
}
