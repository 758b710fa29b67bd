/*
 * Shows email binding status from UserSession.token. An empty token gives the not_bind_email label
 * and an unset icon. Otherwise the masked value is placed into email_format next to a set icon.
 * The tips text is an HTML string resource rendered with Html.fromHtml.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.InputUtils;

public class BindEmailActivity extends BaseActivity {
  private TextView emailView;
  private TextView tipsView;
  private ImageView statusIconView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setView(R.layout.a_bind_email);
    hideLoading();
    titleView.setText(R.string.bind_email);

    emailView = (TextView) findViewById(R.id.a_bind_email_tv);
    tipsView = (TextView) findViewById(R.id.a_bind_email_tips);
    statusIconView = (ImageView) findViewById(R.id.a_bind_email_iv);

    // fromHtml turns the markup in the resource into styled text; a plain setText would show the
    // tags literally.
    tipsView.setText(Html.fromHtml(getResources().getString(R.string.bind_email_tips)));

    // 1、未绑定邮箱
    if (TextUtils.isEmpty(UserSession.token)) {
      emailView.setText(R.string.not_bind_email);
      statusIconView.setImageResource(R.drawable.not_set);

    // 2、已绑定邮箱,更新界面
    } else {
      statusIconView.setImageResource(R.drawable.already_set);
      // The masked value is substituted into the email_format resource, which supplies the
      // surrounding wording.
      emailView.setText(String.format(getResources().getString(R.string.email_format), InputUtils.maskEmail(UserSession.token)));
    }
  }
}
