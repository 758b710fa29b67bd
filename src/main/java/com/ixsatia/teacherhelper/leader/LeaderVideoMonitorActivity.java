/*
 * Shows a paged list of class videos. Each row can be played, downloaded to local storage, or
 * liked and unliked. loadVideos builds the request parameters once and only changes the page on
 * later calls. A single reused ListResponseCallback updates the adapter and copies the adapter's
 * items into videos, which every row listener indexes by position. onCreate picks videoType from
 * the session's user type before the first load.
 */
package com.ixsatia.teacherhelper.leader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.VideoViewPlayingActivity;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Video;
import com.ixsatia.teacherhelper.leader.adapter.VideoAdapter;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.FileDownloadTask;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.network.PraiseRequest;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.StorageUtils2;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

public class LeaderVideoMonitorActivity extends BaseActivity {

    private PullToRefreshListView pullList;
    private ListView listView;
    VideoAdapter adapter;
    /**
     * Null until the first load finishes; assigned from the adapter's items in onListLoaded.
     */
    ArrayList<Video> videos;

    private ListResponseCallback<Video, ListView> listLoader;

    private RequestParams requestParams;

    private String classId;
    /**
     * Reset to 1 on refresh and otherwise set from the loader's page after each load.
     */
    private int pageIndex = 1;// 分页查询起始
    /**
     * Replaced in onCreate before the first request: 1 when the session's userType is 2, else 3.
     */
    private int videoType = 3;

    int selectedPosition = 0;
    Video selectedVideo;

    // 下载视频
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the video URL. The file name is the text after the last '/', so
            // ".../v/clip.mp4" gives "clip.mp4". With no '/', the name is the current milliseconds
            // plus ".mp4".
            String url = v.getTag().toString();

            int pos = url.lastIndexOf("/");
            String name = "";
            if (pos != -1)
                name = url.substring(pos + 1);
            else
                name = System.currentTimeMillis() + ".mp4";

            FileDownloadTask downloadTask = new FileDownloadTask(LeaderVideoMonitorActivity.this);

            File externStorage = null;
            Context context = getApplicationContext();

            // Prefers a "Video" folder in the app directory on mounted external storage with
            // permission. Otherwise it falls back to a "Video" folder in the app's cache
            // directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    StorageUtils2.hasStoragePermission(context)) {
                File appDir = StorageUtils2.getAppDirectory();
                if (appDir != null) {
                    externStorage = new File(appDir, "Video");
                }
            }

            if (externStorage == null) {
                externStorage = new File(context.getCacheDir(), "Video");
            }
            downloadTask.download(url, externStorage.getPath(), name);
        }
    };

    private View.OnClickListener zanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position. An out-of-range position leaves selectedVideo at its
            // previous value.
            selectedPosition = (Integer) v.getTag();
            if (videos != null && selectedPosition < videos.size())
                selectedVideo = videos.get(selectedPosition);

            if (selectedVideo != null) { //点赞
                // Copies are taken so the reply updates the tapped row even if another tap changes
                // the fields first.
                final Video tappedVideo = selectedVideo;
                final int tappedPosition = selectedPosition;
                // The video id string must parse as an int, or parseInt throws before any request
                // is made.
                PraiseRequest praiseRequest = new PraiseRequest(LeaderVideoMonitorActivity.this, Integer.parseInt(selectedVideo.id), 2, new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result != null) {
                            ToastUtil
                                    .showShortToast(LeaderVideoMonitorActivity.this, R.string.operation_success);
                            // A non-null result counts as success. The like state flips and the
                            // count is taken from result.status.
                            tappedVideo.isZan = !(tappedVideo.isZan);
                            tappedVideo.zanCount = result.status;
                            videos.set(tappedPosition, tappedVideo);

                            adapter.notifyDataSetChanged();

                        } else
                            ToastUtil
                                    .showShortToast(LeaderVideoMonitorActivity.this, R.string.operation_fail);
                    }
                });
                praiseRequest.submit();
            }
        }
    };

    /**
     * 加载视频
     *
     * @param pageMode 10022 刷新，10021 加载更多
     */
    private void loadVideos(int pageMode) {
        // Built only once, so classId, user and type are fixed after the first load; size is 15
        // rows per page.
        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.put("classId", classId);
            requestParams.put("userInfoId", UserSession.userId);
            requestParams.put("studentId", "0");
            requestParams.put("type", videoType);
            requestParams.put("size", 15);
        }

        requestParams.put("page", pageIndex);
        requestParams.debugPrint();
        // Created once and reused; only pageMode and page change per call.
        if (listLoader == null) {
            listLoader = new ListResponseCallback<Video, ListView>(this, true, pullList, adapter, Video.class) {
                @Override
                public void onListLoaded(Object list) {
                    super.onListLoaded(list);
                    // The row listeners read videos, so it follows the list the adapter shows; the
                    // next "more" asks for the page after the loaded ones.
                    videos = (ArrayList<Video>) adapter.getItems();
                    // Example: after loading page 3, pageIndex becomes 3.
                    pageIndex = page;
                }
            };
        }
        listLoader.pageMode = pageMode;
        listLoader.page = pageIndex;
        HttpHelper.getJson(this, "photoVideo/client/getPhotoVideoList.do", requestParams, listLoader);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_leader_school_photo);
        titleView.setText(R.string.school_video);

        classId = getIntent().getStringExtra("classId");

        pullList = (PullToRefreshListView) findViewById(R.id.a_leader_school_photo_lv);
        listView = pullList.getRefreshableView();
        pullList.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {

            @Override
            public void onMore() {
                loadVideos(10021);
            }
        });

        pullList.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1; "more" keeps the current pageIndex.
                pageIndex = 1;
                loadVideos(10022);
            }
        });

        // videos is still null here; the adapter gets its rows through the loader callback.
        adapter = new VideoAdapter(this, videos, zanClickListener, downloadClickListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Video currVideo = videos.get(position);
                if (currVideo != null && !TextUtils.isEmpty(currVideo.path)) {
                    // The MIME type comes from the path's extension. MimeTypeMap returns null for
                    // an unknown extension, and the intent then has no type.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(currVideo.path);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(LeaderVideoMonitorActivity.this, VideoViewPlayingActivity.class);
                    intent.setDataAndType(Uri.parse(currVideo.path), mimeType);
                    startActivity(intent);
                }
            }
        });

        videoType = UserSession.userType == 2 ? 1 : 3;
        // Runs after videoType is set, because the first call freezes it into requestParams.
        loadVideos(10022);

    }

}
