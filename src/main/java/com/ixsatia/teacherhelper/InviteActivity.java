/*
 * Fetches a teacher invite text from the server as soon as the screen is created and keeps it in
 * inviteContent. The copy icon puts that text on the clipboard and shows a toast. Until a reply
 * arrives with a non-empty "content" field, taps on the icon do nothing.
 */
package com.ixsatia.teacherhelper;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity {

    private ImageView copyIcon;
    /**
     * Stays null until the network callback reads "content". The copy listener reads it on the
     * main thread.
     */
    String inviteContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        DialogHttpCallback callback = new DialogHttpCallback(this, true, true) {
            @Override
            public final void onSuccess(String body, Call call, Response response) {
                super.onSuccess(body, call, response);
                ApiResult result = ResponseParser.parseResponse(body);
                // Only a parsed result whose code is 10000 and whose data is non-null is used. Any
                // other reply leaves inviteContent as it was.
                if (result != null && result.code == 10000 && result.data != null) {
                    JSONObject jsonObject;
                    try {
                        // The data is turned into a string and parsed again, so it must print as a
                        // JSON object. A JSONException is only printed and leaves inviteContent
                        // unchanged.
                        jsonObject = new JSONObject(result.data.toString());
                        if (jsonObject.has("content")) {
                            String content = jsonObject.getString("content");
                            inviteContent = content;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The request is sent with no body. It goes out before the icon is wired, and the empty
        // check in onClick covers a tap that comes before the reply.
        new HttpHelper().postJsonToPath(this, "https://www.school-app.example/app/", "userInvite/client/genTeacherInviteContent.do", null, callback);
        copyIcon = (ImageView) findViewById(R.id.iv_copy);
        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so neither state copies
                // anything.
                if (!TextUtils.isEmpty(inviteContent)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(inviteContent);
                    ToastUtil.showShortToast(InviteActivity.this, R.string.share_content_to_parent);
                }
            }
        });
    }
}
