/*
 * Shows whether a phone number and an email are bound, each with a status icon and masked text or
 * a "not bound" label. Both rows read static UserSession fields, and the email row is filled from
 * UserSession.token. The phone row opens BindTelephoneActivity for a result and is redrawn when
 * that screen returns RESULT_OK. The email row is only drawn in onCreate.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.InputUtils;

public class AccountSafeActivity extends BaseActivity {
  /**
   * Passed to startActivityForResult, but onActivityResult does not compare it, so any RESULT_OK
   * return triggers a refresh.
   */
  private static int bindRequestCode = 1001;
  private TextView telephoneView;
  private TextView emailView;
  private ImageView telephoneIconView;
  private ImageView emailIconView;

  /**
   * Reads UserSession.userTel on each call, so a number saved by another screen shows up as soon
   * as this runs again.
   */
  private void updateTelephoneView() {
    if (!TextUtils.isEmpty(UserSession.userTel)) {
      telephoneIconView.setImageResource(R.drawable.already_set);
      telephoneView.setText(InputUtils.maskPhone(UserSession.userTel));
    } else {
      telephoneIconView.setImageResource(R.drawable.not_set);
      telephoneView.setText(R.string.not_bind);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code is not checked; any child that reports RESULT_OK refreshes the phone row.
    if (resultCode == RESULT_OK) {
      updateTelephoneView();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a_account_safe_lay_telephone:
        startActivityForResult(new Intent(this, BindTelephoneActivity.class)
                .putExtra("tel", telephoneView.getText().toString()), bindRequestCode);
        break;

      case R.id.a_account_safe_lay_email:
        startActivity(new Intent(this, BindEmailActivity.class));
        break;

      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setView(R.layout.a_account_safe);
    hideLoading();
    titleView.setText(R.string.account_safe);

    findViewById(R.id.a_account_safe_lay_telephone).setOnClickListener(this);
    findViewById(R.id.a_account_safe_lay_email).setOnClickListener(this);

    telephoneView = (TextView) findViewById(R.id.a_account_safe_tel);
    emailView = (TextView) findViewById(R.id.a_account_safe_email);
    telephoneIconView = (ImageView) findViewById(R.id.a_account_safe_tel_iv);
    emailIconView = (ImageView) findViewById(R.id.a_account_safe_email_iv);

    // Initial fill of the phone row; the same method also runs later from onActivityResult.
    updateTelephoneView();

    // The empty check on token picks between the masked value with a set icon and the not_bind
    // label with an unset icon.
    if (!TextUtils.isEmpty(UserSession.token)) {
      emailIconView.setImageResource(R.drawable.already_set);
      emailView.setText(InputUtils.maskEmail(UserSession.token));
    } else {
      emailIconView.setImageResource(R.drawable.not_set);
      emailView.setText(R.string.not_bind);
    }
  }
}
