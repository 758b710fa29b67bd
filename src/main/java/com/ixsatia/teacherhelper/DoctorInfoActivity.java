/*
 * Shows one expert's profile. onCreate reads the "id" extra and posts it as "expertId" to a remote
 * service method. The callback parses the reply into a Doctor and fills the name, hospital,
 * room/rank, introduction and photo views. The layout is set before the request is sent because
 * the callback looks up those views by id when the reply arrives.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Doctor;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;

import okhttp3.Call;
import okhttp3.Response;

public class DoctorInfoActivity extends BaseActivity {
    private String infoId;
    private DialogHttpCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.doctor_introduce);
        setView(R.layout.a_doctorinfo);
        Intent intent = getIntent();
        // This is null when the extra is absent, and it is then put into the request as it is.
        infoId = intent.getStringExtra("id");
        // The callback is built at most once per activity instance and is reused if onCreate
        // builds a request again.
        if (this.callback == null) {
            this.callback = new DialogHttpCallback(this, true, false) {
                @Override
                public final void onSuccess(String channelHtml, Call call, Response response) {
                    super.onSuccess(channelHtml, call, response);
                    if (channelHtml != null) {
                        // The reply string is turned back into UTF-8 bytes because the parser
                        // reads from a stream, not a string.
                        Doctor bean = ResponseParser.parseDoctor(new java.io.ByteArrayInputStream(channelHtml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                        ((TextView) findViewById(R.id.name)).setText(bean.name);
                        TextView tvHost = (TextView) findViewById(R.id.hospital);
                        tvHost.setText(bean.hospital);
                        TextView tvIntroduct = (TextView) findViewById(R.id.text);
                        TextView roomText = (TextView) findViewById(R.id.room);
                        // Joins room and rank with a slash. Room "A" and rank "B" give "A/B", an
                        // empty room gives "B", an empty rank gives "A/", and both empty give "".
                        roomText.setText((TextUtils.isEmpty(bean.room) ? "" : bean.room + "/") + (TextUtils.isEmpty(bean.rank) ? "" : bean.rank));
                        ImageView img = (ImageView) findViewById(R.id.img);
                        // Replaces the text set a few lines above, so an empty hospital shows "-"
                        // instead of a blank line.
                        if (TextUtils.isEmpty(bean.hospital)) {
                            tvHost.setText("-");
                        } else {
                            tvHost.setText(bean.hospital);
                        }
                        // The introduction falls back to "-" the same way when it is empty.
                        if (TextUtils.isEmpty(bean.text)) {
                            tvIntroduct.setText("-");
                        } else {
                            tvIntroduct.setText(bean.text);
                        }
                        ImageLoaderHelper.imageLoader.displayImage(bean.path, img, ImageLoaderHelper.failOptions);
                    }
                }

                @Override
                public final void onError(Call call, Response response, Exception e) {
                    // Only delegates, so error display is left entirely to DialogHttpCallback.
                    super.onError(call, response, e);
                }
            };
        }
        RequestParams params = new RequestParams();
        params.put("expertId", infoId);
        HttpHelper.sendPostJsonRequest(DoctorInfoActivity.this, "http://beta.app.school-service.example/V_1_1_0/ChildCareService.asmx", "getExpertInfoByInfoId", params, this.callback);
    }

}
