/*
 * Robolectric tests for the notice screens: the inbox and sent lists with paging, deletion and
 * read marking, a notice's detail with its web content, attachments and comments, publishing with
 * a camera photo and recipient checks, the teaching-tag chooser, and the handling of opened push
 * notifications. Activities are built directly with Robolectric.buildActivity from the intents the
 * app itself starts, and results go back to the calling screen with receiveResult. Each test waits
 * for the list adapter or the server's stored rows, then checks views, toasts, result intents and
 * request bodies. The seed gives the inbox eleven notices over two pages, one sent notice, notices
 * 7010 and 7011 with attachments and comments, and grouped teaching tags.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.leader.LeaderInfoDetailActivity;
import com.ixsatia.teacherhelper.leader.LeaderInfoListActivity;
import com.ixsatia.teacherhelper.leader.TeacherPublishInfoActivity;
import com.ixsatia.teacherhelper.leader.bean.Info;
import com.ixsatia.teacherhelper.leader.bean.ObjectInfo;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.Permissions;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/** Leader notices: the notice lists, a notice's detail, publishing, teaching tags and push. */
public class NoticesTest extends AppTestBase {
    /**
     * List endpoint; its last body shows the tab through "type" and the page through "pageIndex".
     */
    private static final String LIST = "message/client/getMessageAlertList_teacher.do";
    private static final String PUBLISH = "notification/client/publishNotification.do";

    /** The notice list as the home tile t_home_41 opens it. */
    private static LeaderInfoListActivity startList() {
        // The home tile code maps to the list activity's class name, as the home screen resolves
        // it.
        Intent intent = new Intent().setClassName(app(), ActivityCodeMap.getActivityByCode("t_home_41"))
                .putExtra("title", "Notices");
        return Robolectric.buildActivity(LeaderInfoListActivity.class, intent).setup().get();
    }

    private static ListView listOf(LeaderInfoListActivity list) {
        // The pull-to-refresh widget wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) list.findViewById(R.id.a_my_inform_main_lv)).getRefreshableView();
    }

    private static Info row(ListView lv, int position) {
        return (Info) lv.getAdapter().getItem(position);
    }

    private static LeaderInfoDetailActivity startDetail(int id) {
        // arg_isSend false opens the notice as a received one, the same extra the inbox click
        // passes.
        Intent intent = new Intent(app(), LeaderInfoDetailActivity.class).putExtra("arg_id", id).putExtra("arg_isSend", false);
        return Robolectric.buildActivity(LeaderInfoDetailActivity.class, intent).setup().get();
    }

    /** The publish screen as the list's menu starts it. */
    private static TeacherPublishInfoActivity startPublish(LeaderInfoListActivity list) {
        // The publish screen is built from the intent the list's menu started, so it gets the same
        // extras.
        list.findViewById(R.id.activity_base_menuview_menu).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TeacherPublishInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TeacherPublishInfoActivity.class, intent).setup().get();
    }

    private static JsonObject notice(String title) {
        return server.store().find("notices", "title", title);
    }

    @Test
    public void noticeListPagesTheInboxShowsTheSentTabAndDeletesAfterConfirmation() {
        login();
        LeaderInfoListActivity list = startList();
        ListView lv = listOf(list);
        // The first inbox page holds ten notices.
        await(() -> lv.getAdapter().getCount() == 10);
        assertEquals("Sports day", row(lv, 0).title);
        // Type "1" is the inbox tab.
        assertEquals("1", Store.str(server.lastBody(LIST), "type"));

        // Scrolled to the end, the next page is appended.
        lv.setSelection(9);
        // Lets the selection lay out before the scroll callback runs, so the last row counts as
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the list's scroll listener directly with the idle state; reaching the end loads
        // the next page.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds one notice, 11 in all, and is requested with pageIndex 2.
        await(() -> lv.getAdapter().getCount() == 11);
        assertEquals("2", Store.str(server.lastBody(LIST), "pageIndex"));

        // The sent tab replaces the list with the one seeded sent notice.
        list.findViewById(R.id.a_my_inform_main_lay_send).performClick();
        await(() -> lv.getAdapter().getCount() == 1 && "Parents meeting".equals(row(lv, 0).title));
        View item = lv.getAdapter().getView(0, null, lv);
        // Only sent notices show a delete button.
        assertEquals(View.VISIBLE, item.findViewById(R.id.i_leader_publish_info_btn_del).getVisibility());
        assertEquals("发送给：Parents", ((TextView) item.findViewById(R.id.i_leader_publish_info_tv_send_to)).getText().toString());

        item.findViewById(R.id.i_leader_publish_info_btn_del).performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        await(() -> lv.getAdapter().getCount() == 0);
        assertNull(notice("Parents meeting"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadHereAndOnTheStandIn() {
        login();
        LeaderInfoListActivity list = startList();
        ListView lv = listOf(list);
        await(() -> lv.getAdapter().getCount() == 10);
        // isLook 0 marks an unread notice.
        assertEquals(0, row(lv, 0).isLook);

        // Clicking marks the notice read in the list at once, sets result 10002 and greys its
        // title.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals(1, row(lv, 0).isLook);
        assertEquals(10002, shadowOf(list).getResultCode());
        TextView title = lv.getAdapter().getView(0, null, lv).findViewById(R.id.i_leader_publish_info_tv_title);
        assertEquals(list.getResources().getColor(R.color.gray), title.getCurrentTextColor());
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LeaderInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the notice id and opens it as a received notice.
        assertEquals(7011, detail.getIntExtra("arg_id", 0));
        assertFalse(detail.getBooleanExtra("arg_isSend", true));

        // Opening the detail sends the read request, which adds the reader to the notice's readBy
        // list in the store.
        Robolectric.buildActivity(LeaderInfoDetailActivity.class, detail).setup();
        await(() -> notice("Sports day").getAsJsonArray("readBy").size() == 1);
        // A new list loads the read state back from the server.
        LeaderInfoListActivity again = startList();
        ListView lv2 = listOf(again);
        await(() -> lv2.getAdapter().getCount() == 10);
        assertEquals(1, row(lv2, 0).isLook);
        // A notice already read stays as it is and sets no result.
        lv2.performItemClick(lv2.getAdapter().getView(2, null, lv2), 2, 2);
        // Opening a notice that is already read leaves the result unset, so it stays
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void noticeDetailShowsTheNoticeAndAddsCommentsAndReplies() {
        login();
        LeaderInfoDetailActivity d = startDetail(7011);
        // The detail fills in once the notice arrives from the server.
        await(() -> "Sports day".equals(text(d, R.id.a_leader_infos_detail_tv_title)));
        WebView web = d.findViewById(R.id.a_info_detail_web_content);
        // The body goes into the WebView through loadDataWithBaseURL, with a break tag between its
        // two lines.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Sports day is on Friday.<br/>Please wear trainers."));
        // A notice with one image uses the single image view and hides the grid.
        assertEquals(View.VISIBLE, d.findViewById(R.id.a_leader_infos_detail_single_iv).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.a_leader_infos_detail_gridview).getVisibility());
        assertEquals("来自：Principal Wang", ((TextView) d.findViewById(R.id.a_leader_infos_detail_tv_send_to)
                .findViewById(R.id.v_flexible_textView_horizontal)).getText().toString());
        // The comment count shows the seeded comment, which is also the one row in the comment
        // group.
        assertEquals("共 1 条评论", text(d, R.id.a_leader_infos_detail_tv_discuss));
        ViewGroup comments = d.findViewById(R.id.a_leader_infos_detail_vg_discuss);
        assertEquals(1, comments.getChildCount());

        // A comment on the notice itself.
        d.findViewById(R.id.a_leader_infos_detail_lay_discuss).performClick();
        // Tapping the comment area opens the reply bar.
        assertEquals(View.VISIBLE, d.findViewById(R.id.a_inform_detail_lay_reply).getVisibility());
        type(d, R.id.in_reply_edt, "Thanks");
        d.findViewById(R.id.in_reply_btn).performClick();
        await(() -> comments.getChildCount() == 2);
        // replyId "0" means the comment is on the notice itself.
        assertEquals("0", Store.str(server.lastBody("sns/client/addComment.do"), "replyId"));
        assertEquals("共 2 条评论", text(d, R.id.a_leader_infos_detail_tv_discuss));

        // A reply to the principal's comment.
        comments.getChildAt(0).performClick();
        // Tapping a comment row makes the next send a reply to it.
        type(d, R.id.in_reply_edt, "Will do");
        d.findViewById(R.id.in_reply_btn).performClick();
        await(() -> comments.getChildCount() == 3);
        JsonObject sent = server.lastBody("sns/client/addComment.do");
        // The reply carries the comment's id, its author's user id and type 8.
        assertEquals("8101", Store.str(sent, "replyId"));
        assertEquals("502", Store.str(sent, "replyUserId"));
        assertEquals("8", Store.str(sent, "type"));
        assertEquals(3, server.store().where("comments", "commentObjId", "7011").size());
        Info result = shadowOf(d).getResultIntent().getParcelableExtra("Info");
        // The result intent carries the notice with its updated comment count for the list.
        assertEquals(3, result.commentsNum);
    }

    @Test
    public void attachmentsOpenImageActivity_andAMissingNoticeShowsTheEmptyView() {
        login();
        LeaderInfoDetailActivity grid = startDetail(7010);
        GridView gv = grid.findViewById(R.id.a_leader_infos_detail_gridview);
        // Notice 7010 has three images, so they appear in the grid.
        await(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        assertEquals(View.GONE, grid.findViewById(R.id.a_leader_infos_detail_single_iv).getVisibility());
        gv.performItemClick(gv.getAdapter().getView(1, null, gv), 1, 1);
        Intent images = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), images.getComponent().getClassName());
        // The image viewer opens at the tapped index and gets the whole list.
        assertEquals(1, images.getIntExtra("current", -1));
        ArrayList<Photo> photos = images.getParcelableArrayListExtra("image_list");
        assertTrue(photos.get(2).path.endsWith("/files/seed/notice_c.png"));

        LeaderInfoDetailActivity single = startDetail(7011);
        // The single image gets its click listener only after the notice loads.
        await(() -> single.findViewById(R.id.a_leader_infos_detail_single_iv).hasOnClickListeners());
        single.findViewById(R.id.a_leader_infos_detail_single_iv).performClick();
        // A single image is passed on its own in "arg_image_one" rather than as a list.
        Photo one = shadowOf(single).getNextStartedActivity().getParcelableExtra("arg_image_one");
        assertTrue(one.path.endsWith("/files/seed/notice_a.png"));

        // No notice 7999 is seeded, so the empty view shows and the content stays hidden.
        LeaderInfoDetailActivity missing = startDetail(7999);
        await(() -> missing.findViewById(R.id.a_leader_inform_detail_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.a_leader_inform_detail_content).getVisibility());
    }

    @Test
    public void publishingUploadsTheCameraPhotoAndTheSentTabListsTheNotice() throws Exception {
        login();
        LeaderInfoListActivity list = startList();
        ListView lv = listOf(list);
        await(() -> lv.getAdapter().getCount() == 10);
        TeacherPublishInfoActivity p = startPublish(list);
        type(p, R.id.a_teacher_publish_info_edit_edt_title, "Field trip");
        type(p, R.id.a_teacher_publish_info_edit_edt_content, "Bus leaves at 9.");
        p.findViewById(R.id.a_teacher_publish_info_edit_lay_check_1).performClick();

        // Granting the camera permission first lets the camera button start the capture without a
        // permission request.
        shadowOf(app()).grantPermissions(Permissions.CAMERA_PERMISSIONS);
        p.findViewById(R.id.a_teacher_publish_info_edit_lay_upload_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_attachment_btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture is started for result with request code 10012.
        assertEquals(10012, camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot has to exist where the screen looks for it: the DCIM folder, under the file
        // name from the output Uri.
        File shot = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM), out.getLastPathSegment());
        shot.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(shot)) {
            // Writes a few bytes so the file exists and is not empty.
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Delivers the capture result; the screen then shows the attachment area.
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, p.findViewById(R.id.a_publish_info_edit_lay_attach).getVisibility());

        // Sending uploads the photo first and then publishes the notice with its URL.
        p.findViewById(R.id.a_leader_publish_info_edit_btn_send).performClick();
        await(p::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        JsonObject n = notice("Field trip");
        assertEquals(1, server.store().table("uploads").size());
        assertTrue(Store.str(n, "attachment").startsWith(server.baseUrl() + "/files/"));
        // One upload was stored, with serviceType "2".
        assertEquals("2", Store.str(server.store().table("uploads").get(0), "serviceType"));

        // Back on the list, a publish without data switches to the sent tab and reloads it.
        shadowOf(list).receiveResult(p.getIntent(), Activity.RESULT_OK, null);
        // A publish result that carries no data makes the list switch to the sent tab and reload
        // it, now with two notices.
        await(() -> lv.getAdapter().getCount() == 2 && "Field trip".equals(row(lv, 0).title));
    }

    @Test
    public void recipientRowsFollowTheRoles_andSendChecksAndNamesTheRecipients() {
        login();
        LeaderInfoListActivity list = startList();
        TeacherPublishInfoActivity p = startPublish(list);
        // The demo teacher has the health-care role but not the leader's.
        assertEquals(View.VISIBLE, p.findViewById(R.id.a_teacher_publish_info_edit_lay_check_2).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.a_teacher_publish_info_edit_lay_check_3).getVisibility());
        View send = p.findViewById(R.id.a_leader_publish_info_edit_btn_send);
        // The checks run in order: title, then content, then at least one recipient; each failure
        // only shows a toast.
        send.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(p, R.id.a_teacher_publish_info_edit_edt_title, "Menu");
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(p, R.id.a_teacher_publish_info_edit_edt_content, "Soup today.");
        send.performClick();
        assertEquals("请选择发送对象", ShadowToast.getTextOfLatestToast());
        // None of these attempts reached the publish endpoint.
        assertNull(server.lastBody(PUBLISH));

        // The flag is read when the publish screen is created, so only the next screen shows row
        // 3.
        UserSession.haveHeadMaster = true;
        TeacherPublishInfoActivity q = startPublish(list);
        assertEquals(View.VISIBLE, q.findViewById(R.id.a_teacher_publish_info_edit_lay_check_3).getVisibility());
        type(q, R.id.a_teacher_publish_info_edit_edt_title, "Menu");
        type(q, R.id.a_teacher_publish_info_edit_edt_content, "Soup today.");
        // Row 2 is clicked twice, which leaves it unchecked, so isSendHealthCare is "0".
        q.findViewById(R.id.a_teacher_publish_info_edit_lay_check_3).performClick();
        q.findViewById(R.id.a_teacher_publish_info_edit_lay_check_1).performClick();
        q.findViewById(R.id.a_teacher_publish_info_edit_lay_check_2).performClick();
        q.findViewById(R.id.a_teacher_publish_info_edit_lay_check_2).performClick();
        q.findViewById(R.id.a_leader_publish_info_edit_btn_send).performClick();
        await(q::isFinishing);
        JsonObject body = server.lastBody(PUBLISH);
        // The recipient names are joined with commas, parents before headmaster, although row 3
        // was clicked first.
        assertEquals("家长,园长", Store.str(body, "receiveObject"));
        assertEquals("1", Store.str(body, "isSendParent"));
        assertEquals("0", Store.str(body, "isSendHealthCare"));
        assertEquals("1", Store.str(body, "isSendPresident"));
        assertEquals("2001", Store.str(body, "classId"));
        // With no photo the attachment field is sent as an empty string.
        assertEquals("", Store.str(body, "attachment"));
        assertNotNull(notice("Menu"));
    }

    @Test
    public void teachingTagsAreGroupedAndAGroupOrSingleTagsAreReturned() {
        login();
        ObjectInfo before = new ObjectInfo();
        // A tag passed in through arg_list is marked chosen when the list loads.
        before.id = "t5";
        before.pId = 3;
        ArrayList<ObjectInfo> chosen = new ArrayList<>();
        chosen.add(before);
        Intent intent = new Intent(app(), TeacherChoseTagActivity.class).putParcelableArrayListExtra("arg_list", chosen);
        TeacherChoseTagActivity a = Robolectric.buildActivity(TeacherChoseTagActivity.class, intent).setup().get();
        StickyListHeadersListView lv = a.findViewById(R.id.a_teacher_chose_tag_lv);
        // Five tags, loaded from the server.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.a_teacher_chose_tag_lay_position).getVisibility());
        // Sorted by group: Music (1), Maths (2), Art (3); the tag passed in is chosen.
        assertEquals("Music", ((ObjectInfo) lv.getAdapter().getItem(0)).pName);
        assertTrue(((ObjectInfo) lv.getAdapter().getItem(4)).isChosed);

        // The sticky-header list wraps a plain ListView whose rows are WrapperViews; a group's
        // first row carries its header.
        ListView inner = lv.getWrappedList();
        WrapperView maths = (WrapperView) inner.getAdapter().getView(2, null, inner);
        assertTrue(maths.hasHeader());
        // Clicking a group header chooses every tag in that group, here both Maths rows.
        maths.getHeader().performClick();
        assertTrue(((ObjectInfo) lv.getAdapter().getItem(2)).isChosed);
        assertTrue(((ObjectInfo) lv.getAdapter().getItem(3)).isChosed);
        // Clicking a row chooses that tag alone.
        inner.performItemClick(inner.getAdapter().getView(1, null, inner), 1, 1);
        assertTrue(((ObjectInfo) lv.getAdapter().getItem(1)).isChosed);

        a.findViewById(R.id.activity_base_menuview_menu).performClick();
        ArrayList<ObjectInfo> result = shadowOf(a).getResultIntent().getParcelableArrayListExtra("list");
        StringBuilder ids = new StringBuilder();
        for (ObjectInfo t : result) {
            ids.append(t.id).append(' ');
        }
        // The four chosen tags come back in the "list" extra in the order asserted here.
        assertEquals("t4 t1 t2 t5 ", ids.toString());
    }

    @Test
    public void anOpenedPushOfType2OpensTheNotice_orTheLauncherWithThePushWhenLoggedOut() {
        Bundle extras = new Bundle();
        // A push of type "2" with the id of the notice to open.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\",\"id\":\"7011\"}");
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                .setPackage(app().getPackageName()).putExtras(extras);

        // Sent while logged out: the app starts the launch screen and passes the push along in the
        // "jpush" bundle.
        app().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("{\"type\":\"2\",\"id\":\"7011\"}", launch.getBundleExtra("jpush").getString(JPushInterface.EXTRA_EXTRA));
        // StartActivity hands the push on to the login screen.
        PrefsHelper.putBoolean2("isAgreeLines", true);
        Robolectric.buildActivity(StartActivity.class, launch).setup();
        // StartActivity starts the next screen after a delay, so each poll moves the main looper
        // on by 500 ms until a start is queued.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives the same push bundle.
        assertNotNull(next.getBundleExtra("jpush"));

        login();
        app().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        // Logged in, the same push opens the notice's detail directly.
        assertEquals(LeaderInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7011, detail.getIntExtra("arg_id", 0));
        // The start comes from a non-activity context, which is why the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Another type of push opens nothing.
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"id\":\"7011\"}");
        // A copy of the push with type "1"; it starts no activity.
        app().sendBroadcast(new Intent(push).replaceExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
