/*
 * Shows the signed-in teacher's class details, read from the static UserSession fields, and lets a
 * tap on either phone number start a call. onCreate fills each TextView once, putting the
 * "unknown" string in place of empty values, and hides the partner rows when both partner fields
 * are empty. One shared click listener checks the shown text, then its phone format, then the
 * CALL_PHONE permission, and only then dials.
 */
package com.ixsatia.teacherhelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.InputUtils;

/**
 * 我的--班级信息
 */
public class ClassInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.fragment_mine);
        titleView.setText(R.string.class_info);

        TextView textClassName = findViewById(R.id.activity_mine_textview_class_name);
        TextView textNumberOfStudents = findViewById(R.id.activity_mine_textview_number_of_student);
        TextView textMyName = findViewById(R.id.activity_mine_textview_my_name);
        TextView textMyTel = findViewById(R.id.activity_mine_textview_my_tel);
        TextView textPartnerName = findViewById(R.id.activity_mine_textview_partner_name);
        TextView textPartnerTel = findViewById(R.id.activity_mine_textview_partner_tel);
        TextView textSchoolName = findViewById(R.id.school_name);


        // Each empty session field falls back to R.string.unknown, and the click listener later
        // compares the shown text with this same string to detect a missing number.
        textSchoolName.setText(TextUtils.isEmpty(UserSession.schoolName) ? getString(R.string.unknown) : UserSession.schoolName);
        textClassName.setText(TextUtils.isEmpty(UserSession.className) ? getString(R.string.unknown) : UserSession.className);
        // stuNum is shown as it is, so a count of 0 displays "0" rather than the unknown text.
        textNumberOfStudents.setText(String.valueOf(UserSession.stuNum));
        // Names get a trailing colon, so an empty name shows as the unknown string followed by
        // ":".
        textMyName.setText((TextUtils.isEmpty(UserSession.userName) ? getString(R.string.unknown) : UserSession.userName) + ":");
        textMyTel.setText(TextUtils.isEmpty(UserSession.userTel) ? getString(R.string.unknown) : UserSession.userTel);
        // The partner rows are hidden only when both the name and the tel are empty; if just one
        // is set, the other shows the unknown text.
        if (TextUtils.isEmpty(UserSession.partnerName) && TextUtils.isEmpty(UserSession.partnerTel)) {
            textPartnerName.setVisibility(View.GONE);
            textPartnerTel.setVisibility(View.GONE);

        } else {
            textPartnerName.setText((TextUtils.isEmpty(UserSession.partnerName) ? getString(R.string.unknown) : UserSession.partnerName) + ":");
            textPartnerTel.setText(TextUtils.isEmpty(UserSession.partnerTel) ? getString(R.string.unknown) : UserSession.partnerTel);
        }

        // Both numbers share one listener, and while the partner rows are hidden the partner
        // number cannot be tapped.
        textMyTel.setOnClickListener(telClickListener);
        textPartnerTel.setOnClickListener(telClickListener);
    }

    private View.OnClickListener telClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because this listener is attached only to the two phone TextViews.
            TextView tv = (TextView) v;
            // The highlighted background and white text are applied on every tap, before any
            // check, so rejected taps are styled too.
            tv.setBackgroundResource(R.drawable.round_telephone_bg);
            //点击时字体颜色
            tv.setTextColor(getResources().getColor(R.color.white));
            // Text equal to the unknown string means the session had no number, so a toast
            // replaces the format check.
            if (getString(R.string.unknown).equals(tv.getText().toString())) {
                ToastUtil.showShortToast(ClassInfoActivity.this, R.string.error_unknown_tel);
            } else if (!InputUtils.isValidPhone(tv.getText().toString())) {
                ToastUtil.showShortToast(ClassInfoActivity.this, R.string.error_tel_format);
            } else {
                // Without the permission, this tap only asks for it with request code 1009 and
                // places no call.
                if (ActivityCompat.checkSelfPermission(ClassInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(ClassInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1009);
                } else {
                    // ACTION_CALL dials at once, using "tel:" followed by the shown text.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv.getText().toString())));
                }
            }
        }
    };
}
