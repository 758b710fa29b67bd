/*
 * Shows a paged list of videos for the knowledge id passed in the intent. Pull-down refresh
 * reloads page 1 and pull-up loads more, and both go through loadVideos and one shared
 * ListResponseCallback. That callback copies the page it reached back into pageIndex. Each row has
 * a doctor button that opens DoctorInfoActivity and a praise button that toggles the like through
 * a POST, and tapping a row plays its video. Both button listeners read the row position from the
 * view tag, so the adapter must store an Integer there.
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

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.VideoAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Video;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import okhttp3.Call;
import okhttp3.Response;

public class KnowledgeVideoListActivity extends BaseActivity {

    private PullToRefreshListView refreshView;
    private VideoAdapter adapter;
    /**
     * Built on the first load and reused after that. Its page and pageMode are set again before
     * every request.
     */
    private ListResponseCallback<Video, ListView> listPager;
    /**
     * The page sent with the next list request. Refresh resets it to 1, and after each loaded list
     * it becomes the pager's page.
     */
    private int pageIndex = 1;
    /**
     * Built once with the fixed fields. Only "page" is written again on each load.
     */
    private RequestParams listRequest;
    private RequestParams praiseRequest;
    private String knowledgeId;
    /**
     * A new callback is made on every praise tap. The field only holds the latest one.
     */
    private DialogHttpCallback loadCallback;

    private View.OnClickListener doctorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be the row position as an Integer, or this cast fails.
            Video video = (Video) adapter.getItem((Integer) v.getTag());
            Intent intent = new Intent(KnowledgeVideoListActivity.this, DoctorInfoActivity.class);
            intent.putExtra("id", video.doctorId);
            startActivity(intent);
        }
    };

    private View.OnClickListener praiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            int position = (Integer) v.getTag();
            final Video item = (Video) adapter.getItem(position);
            if (item != null) {
                String api;
                // A video not yet liked calls the add method, and a liked one calls the delete
                // method.
                if (!item.isZan) {
                    api = "addKnowledgeVideoPraise";
                } else {
                    api = "delKnowledgeVideoPraise";
                }
                // One params object is reused across taps, and its videoId and userInfoId are put
                // again each time.
                if (praiseRequest == null) {
                    praiseRequest = new RequestParams();
                }
                praiseRequest.put("videoId", item.id);
                praiseRequest.put("userInfoId", UserSession.userId);

                loadCallback = new DialogHttpCallback(KnowledgeVideoListActivity.this, true, false) {
                    @Override
                    public final void onSuccess(String body, Call call, Response response) {
                        super.onSuccess(body, call, response);

                        // The body is turned into UTF-8 bytes and read for the text of the "int"
                        // tag, which is then parsed. A value above 0 counts as success, for
                        // example 1, and 0 or less shows the failure toast.
                        boolean resu = NetworkUtils.parseInt(ResponseParser.readTagText(new java.io.ByteArrayInputStream(body.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "int")) > 0;
                        if (resu) {
                            ToastUtil.showShortToast(KnowledgeVideoListActivity.this, R.string.modify_data_success);
                            // isZan is flipped only after the server agrees. The icon on the
                            // tapped view is updated directly and the adapter is not refreshed.
                            item.isZan = !item.isZan;

                            VideoAdapter.updateZanIcon(v, item.isZan);
                        } else {
                            ToastUtil.showShortToast(KnowledgeVideoListActivity.this, R.string.modify_data_fail);
                        }
                    }

                    @Override
                    public final void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                    }
                };
                praiseRequest.debugPrint();
                // Praise calls go to a different service base path from the list request in
                // loadVideos.
                new HttpHelper().postJsonToPath(KnowledgeVideoListActivity.this, "http://beta.app.school-app.example/V_1_1_0/ChildCareService.asmx/", api, praiseRequest, loadCallback);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_knowvideo);

        Intent intent = getIntent();
        knowledgeId = intent.getStringExtra("id");
        String titleText = intent.getStringExtra("Knowledge_name");
        if (TextUtils.isEmpty(titleText)) {
            titleView.setText(R.string.related_video);
        } else {
            titleView.setText(titleText);
        }

        refreshView = (PullToRefreshListView) findViewById(R.id.a_knowvideo_gv_gv);
        //设置刷新控件为下拉刷新+上拉加载
        refreshView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh sets the page back to 1 before loading in mode 10022.
                pageIndex = 1;
                loadVideos(10022, false);
            }
        });
        refreshView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                // Loading more uses mode 10021 with the current pageIndex. pageIndex is not
                // advanced here; it only changes when onListLoaded copies the pager's page.
                loadVideos(10021, false);
            }
        });

        adapter = new VideoAdapter(this, doctorClickListener, praiseClickListener);
        // The adapter has to exist before this call, because the pager is built with it. This
        // first call is the only one that passes showLoading as true.
        loadVideos(10022, true);

        ListView refreshableView = (ListView) refreshView.getRefreshableView();
        refreshableView.setAdapter(adapter);
        //设置条目点击事件

        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video video = (Video) parent.getItemAtPosition(position);
                if (video != null && !TextUtils.isEmpty(video.path)) {
                    // The MIME type is guessed from the URL extension. For an unknown extension it
                    // is null, and the intent then carries no type.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(video.path);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(KnowledgeVideoListActivity.this, VideoViewPlayingActivity.class);
                    intent.setDataAndType(Uri.parse(video.path), mimeType);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载数据方法
     *
     * @param mode        刷新加载模式
     * @param showLoading 显示Loading标志
     */
    private void loadVideos(int mode, boolean showLoading) {
        // showLoading only takes effect when the pager is created, so later calls that pass false
        // do not change it.
        if (listPager == null) {
            listPager = new ListResponseCallback<Video, ListView>(this, showLoading, refreshView, adapter, Video.class) {
                @Override
                public final void onListLoaded(Object result) {
                    super.onListLoaded(result);
                    // Copies the pager's page back, so the next onMore sends whatever page the
                    // pager reached.
                    pageIndex = page;
                }
            };
        }
        listPager.page = pageIndex;
        listPager.pageMode = mode;
        if (listRequest == null) {
            listRequest = new RequestParams();
            listRequest.put("knowkedgeId", knowledgeId);
            listRequest.put("userInfoId", UserSession.userId);
            listRequest.put("expertId", "0");
            listRequest.put("size", 15);
        }
        // The only field written on every call, so each request carries the current pageIndex.
        listRequest.put("page", pageIndex);
        listRequest.debugPrint();
        new HttpHelper().getJson(this, "getKnowledgeVideoListByPageKnowkedgeIdOrExpertId", listRequest, listPager);
    }
}
