package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.widget.TipDialog;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {
  private TextView copyrightView;
  private TextView versionView;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a_about_lay_rate:
        // startActivity throws when no installed app handles the market scheme, so the catch shows
        // a tip dialog instead of letting the tap crash.
        try {
          Uri uri = Uri.parse("market://details?id=" + getPackageName());
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        } catch (Exception e) {
          TipDialog dialog = new TipDialog(this, null);
          dialog.setMessage(getString(R.string.tip_rate_err));
          dialog.show();
        }
        break;

      case R.id.a_about_lay_introduce:
        // The current time in milliseconds is appended as the "v" query value, so the URL differs
        // on every tap.
        startActivity(new Intent(this, CommonWebActivity.class)
                .putExtra("title", getString(R.string.introduce))
                .putExtra("url", "http://sys.company.example/app/html/productdetail.html?v=" + System.currentTimeMillis()));
        break;

      case R.id.a_about_lay_contact:
        startActivity(new Intent(this, ContactUsActivity.class));
        break;

      case R.id.a_about_lay_privacy:
        startActivity(new Intent(this, CommonWebActivity.class)
                .putExtra("title", getString(R.string.privacy2))
                .putExtra("url", "http://www.company.example/private.html"));
        break;

      default:
        // Ids not handled here, such as controls supplied by the base layout, fall through to
        // BaseActivity.
        super.onClick(v);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setView must run before titleView and findViewById are used, because they rely on the
    // inflated layout.
    setView(R.layout.a_about);
    titleView.setText(R.string.about_us);

    // 绑定监听
    findViewById(R.id.a_about_lay_rate).setOnClickListener(this);
    findViewById(R.id.a_about_lay_introduce).setOnClickListener(this);
    findViewById(R.id.a_about_lay_contact).setOnClickListener(this);
    findViewById(R.id.a_about_lay_privacy).setOnClickListener(this);

    copyrightView = (TextView) findViewById(R.id.a_about_tv_right);
    versionView = (TextView) findViewById(R.id.a_about_tv_version);

    // 设置版权年份及版本
    int year = Calendar.getInstance().get(Calendar.YEAR);
    // The year comes from the device clock at creation time and is substituted into the
    // company_copyright format string.
    copyrightView.setText(String.format(getString(R.string.company_copyright), year));
    versionView.setText(String.format(getString(R.string.version_format), NetworkUtils.getVersionName(this)));
  }
}
