/*
 * Shows one day's schedule: it fetches GetScheduleList for a date taken from the intent, or for
 * today. It parses the response, puts the first parsed element in the date header and the rest
 * into a list. Tapping an image item opens ImageActivity over the adapter's photo list at that
 * item's position. A media item opens either VideoViewPlayingActivity or a system viewer,
 * depending on its type. Optional bottom buttons reopen CurriculumActivity with SHOW_HISTORY set
 * to true or false.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.CurriculumPhotoAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.CurriculumItemI;
import com.ixsatia.teacherhelper.bean.CurriculumItemM;
import com.ixsatia.teacherhelper.bean.CurriculumItemT;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 课程详情
 */
public class CurriculumInfoActivity extends BaseActivity {

    TextView dateText;
    ListView listView;
    CurriculumPhotoAdapter photoAdapter;
    private String date;

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_curriculum_info);
        titleView.setText(R.string.class_schedule);
        date = getIntent().getStringExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.DATE");
        // A missing or empty DATE extra falls back to today, the same day CurriculumActivity uses
        // by default.
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.today();
        }
        // The bottom buttons are shown and wired only when SHOW_BOTTOM is absent or true.
        // CurriculumActivity passes false, so a detail page opened from the course list gets
        // neither.
        if (getIntent().getBooleanExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.SHOW_BOTTOM", true)) {
            findViewById(R.id.bottom_group).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_1).setOnClickListener(this);
            findViewById(R.id.btn_2).setOnClickListener(this);
        }

        dateText = (TextView) findViewById(R.id.tv_date);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TypedItemViewFactory itemF = (TypedItemViewFactory) parent.getItemAtPosition(position);
                // A null row item is ignored.
                if (itemF == null) {
                    return;
                }

                if (itemF instanceof CurriculumItemI) {
                    CurriculumItemI item = (CurriculumItemI) itemF;
                    // photoAdapter is assigned in onSuccess together with the list adapter, so
                    // rows exist to tap only once it is set.
                    ArrayList<Photo> photos = photoAdapter.photos;
                    Intent intent = new Intent(CurriculumInfoActivity.this, ImageActivity.class);
                    intent.putExtra("image_list", photos);
                    // item.position indexes the adapter's photos, so ImageActivity opens on the
                    // tapped photo.
                    intent.putExtra("current", item.position);
                    intent.putExtra("show_save", true);
                    startActivity(intent);
                    return;
                } else if (itemF instanceof CurriculumItemM) {
                    CurriculumItemM item = (CurriculumItemM) itemF;
                    // The MIME type is derived from the URL extension; for example, ".../a.mp4"
                    // gives "mp4" and "video/mp4". An extension the map does not know gives a null
                    // type.
                    String type = MimeTypeMap.getFileExtensionFromUrl(item.url);
                    String subType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
                    Intent intent;

                    // Type 2 goes to whatever system app handles ACTION_VIEW, and every other type
                    // plays in VideoViewPlayingActivity.
                    if (item.type != 2) {
                        intent = new Intent(CurriculumInfoActivity.this, VideoViewPlayingActivity.class);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                    }
                    intent.setDataAndType(Uri.parse(item.url), subType);
                    startActivity(intent);
                    return;
                }
            }
        });


        RequestParams params = new RequestParams();
        params.put("DayTime", date);
        params.put("UserId", UserSession.userId);
        // Only the date and the user id are sent, and each onCreate issues a new request.
        new HttpHelper().getJson(this, "GetScheduleList", params, new DialogHttpCallback(CurriculumInfoActivity.this, true, false) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                // A null body leaves the header and the list as laid out.
                if (json == null) {
                    return;
                }

                // Parses the json string as XML. The first parsed element is the date header and
                // the rest are list items.
                ArrayList<TypedItemViewFactory> items = ResponseParser.parseCurriculum(new java.io.ByteArrayInputStream(json.getBytes()));
                // The parsed list must hold at least the header element, and that element must be
                // a CurriculumItemT for the cast below.
                if (items != null) {
                    ApiResult result = new ApiResult();
                    // After the header is removed, the adapter gets only the row items, so adapter
                    // positions match the list rows.
                    result.payload = items.remove(0);
                    result.data = new CurriculumPhotoAdapter(CurriculumInfoActivity.this, items);
                    // ApiResult serves only as a holder here; photoAdapter is kept so the click
                    // handler can read its photos.
                    photoAdapter = (CurriculumPhotoAdapter) result.data;
                    CurriculumItemT t = (CurriculumItemT) result.payload;
                    dateText.setText(t.text);
                    listView.setAdapter(photoAdapter);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // This only delegates to the base callback, so after an error the header and the
                // list stay as laid out.
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                // btn_1 opens the course list with SHOW_HISTORY true and btn_2 with false.
                // CurriculumActivity reads this flag with true as its default.
                startActivity(new Intent(CurriculumInfoActivity.this, CurriculumActivity.class).putExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.SHOW_HISTORY", true));
                break;

            case R.id.btn_2:
                startActivity(new Intent(CurriculumInfoActivity.this, CurriculumActivity.class).putExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.SHOW_HISTORY", false));
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
