/*
 * Loads one notification by the id passed in the launching intent, shows it, and lets the user
 * comment on it or reply to its comments. onCreate binds the views, sets up the WebView and, when
 * an id was passed, requests the detail; the success callback parses the "notification" JSON into
 * an Info kept in the notification field and fills in the title, HTML body, sender or recipient
 * line, time, attachments, comment count and comment list. Tapping a comment stores it in
 * replyTarget and opens the reply bar, while tapping the discuss area clears replyTarget so the
 * next post comments on the notification itself. The reply button turns replyTarget into a
 * seven-slot parameter array and submits it. On success it replaces the comment list, redraws the
 * count and comments, and sets an OK result carrying the updated Info. The success handler writes
 * into notification, so it relies on the detail request having loaded it first.
 */
package com.ixsatia.teacherhelper.leader;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.ImageActivity;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Discuss;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.adapter.PhotoGridAdapter;
import com.ixsatia.teacherhelper.leader.bean.Info;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.CommentSubmitter;
import com.ixsatia.teacherhelper.widget.CommentItemView;
import com.ixsatia.teacherhelper.widget.HorizontalFlexibleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LeaderInfoDetailActivity extends BaseActivity {

    /**
     * Null until the detail request parses a notification. After a successful comment it is
     * updated in place and returned to the caller through setResult.
     */
    Info notification;
    ViewGroup replyLayout;
    ViewGroup emptyView;
    private int infoId;
    private EditText replyEdit;
    private DialogHttpCallback detailCallback;
    /**
     * Raw map created once and reused. Each put overwrites the same three keys, so it never grows.
     */
    private Map requestParams;
    /**
     * The comment being answered, or null to comment on the notification directly.
     * discussClickListener sets it, the discuss area click clears it, and showReplyInput and the
     * reply button read it.
     */
    private Discuss replyTarget;
    /**
     * Reused for every submission. The slot meanings are set in onClick: notification id, parent
     * comment id, target user id, target phone, target student id, text, and identity.
     */
    private Object[] submitParams;
    WebView contentWebView;
    TextView infoTitleView;
    TextView plainContentView;
    TextView timeView;
    TextView discussCountView;
    ViewGroup contentLayout;
    ViewGroup extraLayout;
    ViewGroup discussContainer;
    ImageView singleImageView;
    GridView imageGridView;
    HorizontalFlexibleView sendToView, sendFromView;
    /**
     * Read from "arg_isSend". It chooses whether the header shows who received the notification or
     * who sent it.
     */
    boolean isSend;
    /**
     * The cast relies on the grid's adapter being the PhotoGridAdapter set in the detail callback.
     * The whole list plus the tapped index is handed to ImageActivity, so the viewer can page from
     * the tapped photo.
     */
    AdapterView.OnItemClickListener photoItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (replyLayout.getVisibility() == View.VISIBLE) {
                replyLayout.setVisibility(View.GONE);
            }
            AppUtils.hideKeyboard(LeaderInfoDetailActivity.this);
            ArrayList<Photo> photos = (ArrayList<Photo>) ((PhotoGridAdapter) parent.getAdapter()).getItems();
            Intent intent = new Intent(LeaderInfoDetailActivity.this, ImageActivity.class);
            intent.putExtra("image_list", photos);
            intent.putExtra("current", position);
            startActivityForResult(intent, 1);
        }
    };
    /**
     * Reads the Discuss stored under tag_discuss on the tapped comment view. Views without that
     * tag are ignored.
     */
    private View.OnClickListener discussClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            replyTarget = (Discuss) v.getTag(R.id.tag_discuss);
            if (null != replyTarget) {
                // A user cannot reply to their own comment: the bar is closed instead. replyTarget
                // still keeps that comment until another tap changes it. authorId must be non-null
                // for equals to be called.
                if (replyTarget.authorId.equals(UserSession.userId)) {
                    if (replyLayout.getVisibility() == View.VISIBLE) {
                        replyLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                showReplyInput();
            }
        }
    };

    /**
     * Opens the reply bar and prefills the input. With a target, the text is the answer_sb pattern
     * filled with the current user's name and the target's authorIdentity; without one it starts
     * empty.
     */
    private void showReplyInput() {
        replyLayout.setVisibility(View.VISIBLE);
        if (replyTarget != null) {
            String text = String.format(getString(R.string.answer_sb), UserSession.userName, replyTarget.authorIdentity);
            AppUtils.showEditInput(text, replyEdit, this);
        } else {
            AppUtils.showEditInput("", replyEdit, this);
        }
    }

    /**
     * Empties the container before rebuilding it, one CommentItemView per Discuss, so calling it
     * again after a new list arrives redraws rather than duplicates.
     */
    private void renderComments(List<Discuss> comments) {
        discussContainer.setVisibility(View.VISIBLE);
        discussContainer.removeAllViews();
        int length = comments.size();
        for (int i = 0; i < length; i++) {
            Discuss dis = comments.get(i);
            CommentItemView item = new CommentItemView(this, dis, 0, discussClickListener,
                    new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false leaves the long press unconsumed, so it has no
                            // effect of its own here.
                            return false;
                        }
                    });
            discussContainer.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the reply send button and the discuss area itself. Every other id falls through
        // to BaseActivity.
        switch (v.getId()) {
            case R.id.in_reply_btn:
                // TextUtils.isEmpty only checks for null or zero length, so input made only of
                // spaces still passes and is submitted.
                if (TextUtils.isEmpty(replyEdit.getText().toString())) {
                    ToastUtil.showShortToast(this, R.string.error_discuss);
                } else {
                    if (null == submitParams) {
                        submitParams = new Object[7];
                    }
                    if (replyTarget != null) {
                        submitParams[0] = infoId;//通知ID
                        // A top-level comment has no replyId or "0", so its own id becomes the
                        // parent; a reply passes its replyId so the new post joins the same
                        // thread. For example, replying to comment id 12 with replyId "0" sends
                        // 12, while replying to a reply whose replyId is "12" also sends "12".
                        if (TextUtils.isEmpty(replyTarget.replyId) || "0".equals(replyTarget.replyId)) {
                            submitParams[1] = replyTarget.id;//被回复的评论ID
                        } else {
                            submitParams[1] = replyTarget.replyId;//被回复的评论ID
                        }
                        submitParams[2] = replyTarget.authorId;//被评论人ID
                        submitParams[3] = replyTarget.authorPhone;//被评论人手机号
                        submitParams[4] = replyTarget.childId;//被评论人学生ID
                        submitParams[5] = replyEdit.getText().toString();//评论内容
                        submitParams[6] = 8;//当前用户身份
                    } else {
                        submitParams[0] = infoId;//通知ID
                        // With no target every target slot is zero or empty, so the server
                        // receives a plain comment on the notification.
                        submitParams[1] = 0;//评论ID,0表示直接评论通知
                        submitParams[2] = 0;//被评论人ID
                        submitParams[3] = "";//被评论人手机号
                        submitParams[4] = 0;//被评论人学生ID
                        submitParams[5] = replyEdit.getText().toString();//评论内容
                        submitParams[6] = 8;//当前用户身份
                    }
                    // The keyboard is hidden right after the request is started, without waiting
                    // for its result.
                    new CommentSubmitter(this, new ResultListener() {

                        @Override
                        public void onResult(ApiResult result) {
                            // A null result or null data counts as failure. The reply bar and its
                            // text are left as they are so the user can try again.
                            if (result == null || result.data == null) {
                                ToastUtil.showShortToast(LeaderInfoDetailActivity.this,
                                        R.string.error_discuss_fail);
                            } else {
                                ToastUtil.showShortToast(LeaderInfoDetailActivity.this,
                                        R.string.discuss_success);
                                if (replyLayout.getVisibility() == View.VISIBLE) {
                                    replyLayout.setVisibility(View.GONE);
                                }
                                // The server returns the whole updated comment list, not just the
                                // new entry, so the count is recomputed from its size.
                                notification.commentList = (ArrayList<Discuss>) result.data;
                                notification.commentsNum = notification.commentList.size();
                                // The count is capped for display: 57 comments shows "57", 100 or
                                // more shows "99+".
                                if (notification.commentsNum <= 99) {
                                    discussCountView.setText(String.format(
                                            getString(R.string.total_num_format),
                                            String.valueOf(notification.commentsNum)));
                                } else {
                                    discussCountView.setText(String.format(
                                            getString(R.string.total_num_format), "99+"));
                                }
                                renderComments(notification.commentList);
                                // The updated Info goes back under "Info" so the launching screen
                                // can refresh its copy when this activity finishes.
                                setResult(Activity.RESULT_OK, new Intent().putExtra("Info", notification));
                            }
                        }
                    }).submit(submitParams);
                    AppUtils.hideKeyboard(this);
                }
                break;
            case R.id.a_leader_infos_detail_lay_discuss:
                // Clearing the target makes the next post a direct comment on the notification,
                // with an empty prefill.
                replyTarget = null;
                showReplyInput();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_leader_inform_detail);
        titleView.setText(R.string.inform_detail);
        Intent intent = getIntent();
        // Without "arg_id" infoId stays 0, and the detail request below is skipped.
        isSend = intent.getBooleanExtra("arg_isSend", false);
        infoId = intent.getIntExtra("arg_id", 0);
        emptyView = (ViewGroup) findViewById(R.id.a_leader_inform_detail_empty);
        emptyView.setVisibility(View.GONE);
        replyLayout = (ViewGroup) findViewById(R.id.a_inform_detail_lay_reply);
        replyEdit = (EditText) replyLayout.findViewById(R.id.in_reply_edt);
        replyLayout.findViewById(R.id.in_reply_btn).setOnClickListener(this);
        // The reply bar stays hidden until a comment or the discuss area is tapped.
        replyLayout.setVisibility(View.GONE);

        contentLayout = (ViewGroup) findViewById(R.id.a_leader_inform_detail_content);
        infoTitleView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_title);
        contentWebView = (WebView) findViewById(R.id.a_info_detail_web_content);
        plainContentView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_content);
        sendToView = (HorizontalFlexibleView) findViewById(R.id.a_leader_infos_detail_tv_send_to);
        sendFromView = (HorizontalFlexibleView) findViewById(R.id.a_leader_infos_detail_tv_send_from);
        timeView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_time);
        discussCountView = (TextView) findViewById(R.id.a_leader_infos_detail_tv_discuss);
        extraLayout = (ViewGroup) findViewById(R.id.a_leader_infos_detail_lay_extra);
        singleImageView = (ImageView) findViewById(R.id.a_leader_infos_detail_single_iv);
        imageGridView = (GridView) findViewById(R.id.a_leader_infos_detail_gridview);
        discussContainer = (ViewGroup) findViewById(R.id.a_leader_infos_detail_vg_discuss);
        findViewById(R.id.a_leader_infos_detail_lay_discuss).setOnClickListener(this);

        // Touching the content closes the reply bar and keyboard. Returning false lets the touch
        // continue to the child views, so scrolling and clicks still work.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    replyLayout.setVisibility(View.GONE);
                }
                AppUtils.hideKeyboard(LeaderInfoDetailActivity.this);
                return false;
            }
        });
        // JavaScript is off and caching is disabled, so each load uses the freshly fetched HTML.
        // Mixed content can only be set from Lollipop on, where setMixedContentMode exists.
        WebSettings settings = contentWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许加载混合内容(http图片)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With no id there is nothing to fetch, so the screen keeps its layout defaults and no
        // empty state is shown.
        if (infoId == 0) {
            return;
        }
        // The callback is built only once per activity instance and reused if this code runs
        // again.
        if (detailCallback == null) {
            detailCallback = new DialogHttpCallback(this, true, false) {

                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    ApiResult result = ResponseParser.parseResponse(json);
                    // Any code other than 10000, or missing data, shows the empty view. The
                    // content views keep their layout defaults.
                    if (result == null || result.code != 10000 || result.data == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        Object object = result.data;
                        // data is cast to JSONObject, and getString throws when the "notification"
                        // key is missing. The catch below then only logs it, so neither content
                        // nor empty view changes.
                        try {
                            String text = ((JSONObject) object).getString("notification");
                            // An empty "notification" string shows nothing, not even the empty
                            // view.
                            if (!TextUtils.isEmpty(text)) {
                                notification = new Gson().fromJson(text, Info.class);
                                // A notificationId of 0 is treated the same as no notification.
                                if (null != notification && 0 != notification.notificationId) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    infoTitleView.setText(notification.title);
                                    // The body is loaded as HTML, where raw newlines collapse into
                                    // spaces, so each is turned into a break: "a\nb" becomes
                                    // "a<br/>b".
                                    if (!TextUtils.isEmpty(notification.contents) && notification.contents.contains("\n")) {
                                        notification.contents = notification.contents.replaceAll("\n", "<br/>");
                                    }
                                    // The WebView is tried first. If loading throws, the TextView
                                    // shows Html.fromHtml of the same text, with clickable links.
                                    try {
                                        plainContentView.setVisibility(View.GONE);
                                        contentWebView.setVisibility(View.VISIBLE);
                                        contentWebView.loadDataWithBaseURL(null, notification.contents, "text/html", "UTF-8", null);
                                    } catch (Exception exception) {
                                        Logger.logThrowable(exception);
                                        plainContentView.setVisibility(View.VISIBLE);
                                        contentWebView.setVisibility(View.GONE);
                                        plainContentView.setText(Html.fromHtml(notification.contents));
                                        plainContentView.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                    // sendFromView is always hidden. sendToView carries either
                                    // line: receiveObject with send_to_format for sent items,
                                    // otherwise sendObject with send_from_format. An empty value
                                    // leaves its text as the layout had it.
                                    sendFromView.setVisibility(View.GONE);
                                    if (isSend) {
                                        // 发件箱发送的
                                        if (!TextUtils.isEmpty(notification.receiveObject)) {
                                            sendToView.setTextViewText(String.format(getString(R.string.send_to_format),
                                                    notification.receiveObject));
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(notification.sendObject)) {
                                            sendToView.setTextViewText(String.format(getString(R.string.send_from_format),
                                                    notification.sendObject));
                                        }
                                    }
                                    timeView.setText(DateUtil.formatDateTime(notification.createDate));
                                    // attachment is a comma-separated list of image addresses. No
                                    // value hides the whole attachment area.
                                    if (TextUtils.isEmpty(notification.attachment)) {
                                        extraLayout.setVisibility(View.GONE);
                                    } else {
                                        extraLayout.setVisibility(View.VISIBLE);
                                        // Java's split drops trailing empty entries, so "a.jpg,"
                                        // gives one entry and the single-image path, while
                                        // "a.jpg,b.jpg" gives two and the grid.
                                        final String[] info = notification.attachment.split(",");
                                        if (null == info) {
                                            extraLayout.setVisibility(View.GONE);
                                        } else if (info.length == 1) {
                                            singleImageView.setVisibility(View.VISIBLE);
                                            imageGridView.setVisibility(View.GONE);
                                            // One address fills the full, mid and small paths,
                                            // since the list carries only one size.
                                            final Photo photo = new Photo();
                                            photo.path = info[0];
                                            photo.midPath = info[0];
                                            photo.smallPath = info[0];
                                            ImageLoaderHelper.imageLoader.displayImage(info[0], singleImageView,
                                                    ImageLoaderHelper.failEmptyOptions,
                                                    ImageLoaderHelper.loadingListener);
                                            // The single image is passed alone under
                                            // "arg_image_one", unlike the grid, which passes
                                            // "image_list" and "current".
                                            singleImageView.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(LeaderInfoDetailActivity.this,
                                                            ImageActivity.class);
                                                    intent.putExtra("arg_image_one", photo);
                                                    startActivityForResult(intent, 1);
                                                }
                                            });
                                        } else {
                                            singleImageView.setVisibility(View.GONE);
                                            imageGridView.setVisibility(View.VISIBLE);
                                            // Each address becomes a Photo using the same address
                                            // for every size. The adapter built from this list is
                                            // what photoItemClickListener later casts and reads.
                                            List<Photo> photos = new ArrayList<Photo>();
                                            for (String path : info) {
                                                Photo photo = new Photo();
                                                photo.smallPath = path;
                                                photo.path = photo.smallPath;
                                                photo.midPath = photo.smallPath;
                                                photos.add(photo);
                                            }
                                            PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(
                                                    LeaderInfoDetailActivity.this, photos);
                                            imageGridView.setAdapter(photoGridAdapter);
                                            imageGridView.setOnItemClickListener(photoItemClickListener);
                                        }
                                    }
                                    // Same display cap as after posting, here applied to the
                                    // commentsNum sent by the server rather than a list size.
                                    if (notification.commentsNum <= 99) {
                                        discussCountView.setText(String.format(
                                                getString(R.string.total_num_format),
                                                String.valueOf(notification.commentsNum)));
                                    } else {
                                        discussCountView.setText(String.format(
                                                getString(R.string.total_num_format), "99+"));
                                    }
                                    List<Discuss> comments = notification.commentList;
                                    // A null or empty list hides the comment area entirely instead
                                    // of showing an empty container.
                                    if (comments == null || comments.size() == 0) {
                                        discussContainer.setVisibility(View.GONE);
                                    } else {
                                        renderComments(comments);
                                    }
                                } else {
                                    // A parse result that is null or has notificationId 0 shows
                                    // the empty view.
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        // The map is created on first use. The three puts then set the id and the two fixed
        // request values.
        if (null == requestParams) {
            requestParams = new HashMap(3);
        }
        requestParams.put("notificationId", infoId);
        requestParams.put("childId", 0);
        requestParams.put("notiType", 2);
        HttpHelper http = new HttpHelper();
        // The path is relative, so HttpHelper supplies the base. The JSON reply reaches
        // detailCallback.onSuccess, and failures only reach its default onError.
        http.getJson(this, "message/client/getMessageDetailById.do", requestParams, detailCallback);
    }
}
