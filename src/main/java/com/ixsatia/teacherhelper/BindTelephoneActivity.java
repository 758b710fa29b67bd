/*
 * Shows the phone binding status from UserSession.userTel and opens UpdateTelActivity from its
 * button. When UpdateTelActivity returns RESULT_OK, this screen redraws itself and also sets
 * RESULT_OK. That passes the change back to AccountSafeActivity, which refreshes on the same
 * result. The "tel" extra is read into a field at creation.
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

public class BindTelephoneActivity extends BaseActivity {
  private String telephone;
  private TextView telephoneView;
  private ImageView statusIconView;

  private void updateTelephoneView() {
    // 1、手机号不为空
    if (!TextUtils.isEmpty(UserSession.userTel)) {
      statusIconView.setImageResource(R.drawable.already_set);
      // The masked number is placed into tel_format; an empty userTel shows not_bind instead.
      telephoneView.setText(String.format(getString(R.string.tel_format), InputUtils.maskPhone(UserSession.userTel)));
    } else {
      statusIconView.setImageResource(R.drawable.not_set);
      telephoneView.setText(R.string.not_bind);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK triggers a refresh; the request code, always 0 here, is not checked.
    if (resultCode == RESULT_OK) {
      updateTelephoneView();
      // Passes the result on to the caller so its phone row also refreshes when this screen
      // closes.
      setResult(RESULT_OK);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a_bind_phone_btn:
        startActivityForResult(new Intent(this, UpdateTelActivity.class), 0);
        break;

      default:
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setView(R.layout.a_bind_telephone);
    hideLoading();
    titleView.setText(R.string.bind_tel);

    telephone = getIntent().getStringExtra("tel");

    telephoneView = (TextView) findViewById(R.id.a_bind_phone_tv);
    statusIconView = (ImageView) findViewById(R.id.a_bind_tel_iv);

    findViewById(R.id.a_bind_phone_btn).setOnClickListener(this);

    // Initial draw; the same method runs again after a successful update.
    updateTelephoneView();
  }
}
