/*
 * Shows one personal reminder with its recipients and comment thread, and lets the user add
 * comments or replies. onCreate takes the reminder passed as "arg" and requests its full detail by
 * id. On success it swaps in the server copy and fills the title, HTML body, recipient grid and
 * comments. The comment list is rebuilt by refreshComments, which both the load callback and the
 * submit callback call after updating notification. Replies go through replyTarget: a tap on a
 * comment or on the count view sets it, showReplyBox opens the input, and the send button builds
 * replyArgs from it and submits them via CommentSubmitter.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.adapter.StudentAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Discuss;
import com.ixsatia.teacherhelper.bean.PersonalInform;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.span.ResultListener;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.CommentSubmitter;
import com.ixsatia.teacherhelper.widget.CommentItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PersonalInformDetailActivity extends BaseActivity {

    TextView noticeTitleView;
    TextView contentView;
    ViewGroup pushObjectContainer;
    GridView pushObjectGrid;
    StudentAdapter pushAdapter;
    List<Student> pushStudents;
    /**
     * Starts as the intent copy, whose id drives the detail request, and is replaced by the parsed
     * server copy on success.
     */
    PersonalInform notification;
    ViewGroup emptyView;
    ViewGroup contentLayout;
    List<Discuss> comments;
    private ViewGroup discussLayout;
    private ViewGroup commentContainer;
    private TextView commentCountView;
    private DialogHttpCallback loadCallback;
    private Map requestParams;

    private EditText replyEdit;
    ViewGroup replyLayout;
    /**
     * Comment being replied to; null means a top-level comment on the reminder itself.
     */
    private Discuss replyTarget;
    // 提交回复的参数
    private Object[] replyArgs;

    /**
     * Clears the container and adds one CommentItemView per comment, so repeated calls never
     * duplicate rows. Needs notification non-null and the views bound in onCreate. The counter
     * shows notification.commentsNum, not the list size, capped for display: 42 shows "42", 100
     * shows "99+".
     */
    void refreshComments() {
        commentContainer.removeAllViews();
        if (notification.commentsNum <= 99) {
            commentCountView.setText(String.format(getString(R.string.total_num_format), String.valueOf(notification.commentsNum)));
        } else {
            commentCountView.setText(String.format(getString(R.string.total_num_format), "99+"));
        }
        if (comments != null && comments.size() != 0) {
            for (int i = 0; i < comments.size(); i++) {
                CommentItemView itemView = new CommentItemView(this, comments.get(i),
                        0, replyClickListener, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false means this listener does not consume long presses.
                        return false;
                    }
                });
                commentContainer.addView(itemView);
            }
        }
    }

    /**
     * Each comment view carries its Discuss under R.id.tag_discuss. If the current user's
     * formatted identity equals the comment's authorIdentity, the tap only hides an open reply
     * box, so users do not reply to their own comments; any other comment opens the box with that
     * comment as target.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            replyTarget = (Discuss) v.getTag(R.id.tag_discuss);
            if (String.format(PersonalInformDetailActivity.this.getString(R.string.identity_format), UserSession.userName)
                    .equals(replyTarget.authorIdentity)) {
                if (replyLayout.getVisibility() == View.VISIBLE) {
                    replyLayout.setVisibility(View.GONE);
                }
            } else {
                showReplyBox();
            }
        }
    };

    /**
     * Opens the reply bar. With a target, it hands AppUtils.showEditInput a text formatted from
     * the user's name and the target's authorIdentity; without one, an empty string.
     */
    private void showReplyBox() {
        replyLayout.setVisibility(View.VISIBLE);
        if (replyTarget != null) {
            //回复xx
            AppUtils.showEditInput(String.format(getString(R.string.answer_sb),
                    UserSession.userName,
                    replyTarget.authorIdentity),
                    replyEdit, this);
        } else {
            AppUtils.showEditInput("", replyEdit, this);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Tapping the comment count starts a top-level comment by clearing any earlier target.
            case R.id.activity_personal_inform_edit_textview_discuss_count:
                replyTarget = null;
                showReplyBox();
                break;
            case R.id.in_reply_btn:
                // Empty input only shows a toast; nothing is sent.
                if (TextUtils.isEmpty(replyEdit.getText().toString())) {
                    ToastUtil.showShortToast(PersonalInformDetailActivity.this, R.string.error_discuss);
                    break;
                }
                // The array is allocated once and reused, and both branches below write all seven
                // slots, so no value from an earlier reply carries over.
                if (replyArgs == null) {
                    replyArgs = new Object[7];
                }
                if (replyTarget != null) {
                    // 指定了回复目标
                    replyArgs[0] = notification.id;
                    // Replies attach to the top-level comment. A target with an empty or "0"
                    // replyId is itself top-level, so its own id is used; otherwise its replyId is
                    // used. E.g. replying to a reply whose replyId is "12" sends 12 as the parent,
                    // not that reply's own id.
                    if (TextUtils.isEmpty(replyTarget.replyId) || "0".equals(replyTarget.replyId)) {
                        // 目标本身为一级评论就用目标id
                        replyArgs[1] = replyTarget.id;
                    } else {
                        // 目标是二级评论就用目标replyId
                        replyArgs[1] = replyTarget.replyId;
                    }
                    replyArgs[2] = replyTarget.authorId;
                    replyArgs[3] = replyTarget.authorPhone;
                    replyArgs[4] = replyTarget.childId;
                    replyArgs[5] = replyEdit.getText().toString();
                    replyArgs[6] = 3;
                } else {
                    // 直接评论该通知
                    replyArgs[0] = notification.id;
                    replyArgs[1] = 0;
                    replyArgs[2] = 0;
                    replyArgs[3] = "";
                    replyArgs[4] = 0;
                    replyArgs[5] = replyEdit.getText().toString();
                    replyArgs[6] = 3;
                }
                new CommentSubmitter(PersonalInformDetailActivity.this, new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        // A null result or null data counts as failure and leaves the comment list
                        // unchanged.
                        if (result == null || result.data == null) {
                            ToastUtil.showShortToast(PersonalInformDetailActivity.this, R.string.error_discuss_fail);
                        } else {
                            ToastUtil.showShortToast(PersonalInformDetailActivity.this, R.string.discuss_success);
                            if (replyLayout.getVisibility() == View.VISIBLE) {
                                replyLayout.setVisibility(View.GONE);
                            }
                            // The response data is taken as the full updated comment list. It
                            // replaces the local comments and the reminder's commentList, and the
                            // count is recomputed from its size, or 0 when it is null.
                            comments = (ArrayList<Discuss>) result.data;
                            notification.commentList = comments;
                            notification.commentsNum = comments != null ? comments.size() : 0;
                            // RESULT_OK tells the caller that the reminder's comments changed.
                            setResult(RESULT_OK);
                            refreshComments();
                        }
                    }
                }).submit(replyArgs);
                // Runs right after submit is called, without waiting for the result.
                AppUtils.hideKeyboard(this);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_personal_inform_detail);

        titleView.setText(R.string.individual_remind);

        // Both panels start hidden; the load callback or the null-intent branch below decides
        // which appears, and both stay hidden if the response has an empty notification field.
        emptyView = (ViewGroup) findViewById(R.id.a_personal_inform_detail_vg_empty);
        contentLayout = (ViewGroup) findViewById(R.id.a_personal_inform_detail_vg_content);
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        replyLayout = (ViewGroup) findViewById(R.id.a_personal_inform_detail_lay_reply);
        replyEdit = (EditText) replyLayout.findViewById(R.id.in_reply_edt);
        replyLayout.findViewById(R.id.in_reply_btn).setOnClickListener(this);
        replyLayout.setVisibility(View.GONE);

        noticeTitleView = (TextView) findViewById(R.id.activity_personal_inform_editText_title);
        contentView = (TextView) findViewById(R.id.activity_personal_inform_editText_content);
        pushObjectContainer = (ViewGroup) findViewById(R.id.activity_personal_inform_push_object_content);
        pushObjectGrid = (GridView) findViewById(R.id.activity_personal_inform_push_object_gv);
        commentCountView = (TextView) findViewById(R.id.activity_personal_inform_edit_textview_discuss_count);
        discussLayout = (ViewGroup) findViewById(R.id.activity_personal_inform_lay_discuss);
        commentContainer = (ViewGroup) findViewById(R.id.activity_personal_inform_edit_lay_discuss);
        commentCountView.setOnClickListener(this);

        notification = getIntent().getParcelableExtra("arg");

        // Without a reminder in the intent there is no id to request, so only the empty view is
        // shown.
        if (notification != null) {

            if (loadCallback == null) {
                loadCallback = new DialogHttpCallback(this, true, false) {

                    @Override
                    public void onSuccess(String response, Call call, Response response0) {
                        super.onSuccess(response, call, response0);

                        ApiResult apiResult = ResponseParser.parseResponse(response);
                        if (apiResult != null && apiResult.code == 10000) {
                            //请求成功
                            if (apiResult.data != null) {
                                try {
                                    JSONObject dataJson = (JSONObject) apiResult.data;
                                    // getString throws when "notification" is missing; that
                                    // exception, like a failed cast or malformed JSON, is caught
                                    // and only logged. An empty string returns early.
                                    String messageJson = dataJson.getString("notification");
                                    if (TextUtils.isEmpty(messageJson)) {
                                        return;
                                    }
                                    Gson gson = new Gson();
                                    // From here on notification is the server copy, which the
                                    // comment count and the reply flow use. If Gson yields null,
                                    // the empty view is shown instead.
                                    notification = gson.fromJson(messageJson, PersonalInform.class);
                                    if (notification != null) {
                                        emptyView.setVisibility(View.GONE);
                                        contentLayout.setVisibility(View.VISIBLE);
                                        noticeTitleView.setText(notification.title);
                                        // contents is rendered as HTML, not as plain text.
                                        contentView.setText(Html.fromHtml(notification.contents));

                                        comments = notification.commentList;
                                        refreshComments();

                                        // Recipients arrive as one comma-separated name string,
                                        // and each name becomes a Student with only name set, for
                                        // display in the grid; e.g. "x,y" gives two entries.
                                        if (TextUtils.isEmpty(notification.sendChildNames)) {
                                            pushStudents = null;
                                        } else {
                                            String[] names = notification.sendChildNames.split(",");
                                            if (pushStudents == null) {
                                                pushStudents = new ArrayList<>();
                                            } else {
                                                pushStudents.clear();
                                            }
                                            for (String name : names) {
                                                Student student = new Student();
                                                student.name = name;
                                                pushStudents.add(student);
                                            }

                                        }
                                        // The recipient section is hidden when there are no names;
                                        // otherwise a fresh adapter is set on each successful
                                        // load.
                                        if (pushStudents == null || pushStudents.size() == 0) {
                                            pushObjectContainer.setVisibility(View.GONE);
                                        } else {
                                            pushObjectContainer.setVisibility(View.VISIBLE);
                                            pushAdapter = new StudentAdapter(PersonalInformDetailActivity.this, pushStudents);
                                            pushObjectGrid.setAdapter(pushAdapter);
                                        }
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                        contentLayout.setVisibility(View.GONE);
                                    }

                                } catch (Exception e) {
                                    Logger.logThrowable(e);
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request switches to the base activity's error layout.
                        setErrorLayoutVisible(true);
                        showErrorState(2);
                    }
                };
            }

            if (requestParams == null) {
                requestParams = new HashMap();
            }
            requestParams.put("id", notification.id);

            HttpHelper httpHelper = new HttpHelper();
            httpHelper.getJson(this, "message/client/getIndRemindDetailById.do", requestParams, loadCallback);

        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
