/*
 * UI tests built on AppTestBase that drive the class-album screens end to end through Robolectric.
 * Activities are built from the intents the screens start. Clicks and dialog buttons are
 * performed, and each activity result is handed back by hand with receiveResult. The app's
 * requests are checked against the server's request log, last bodies and store tables. Helpers
 * open the album list, read rows through its adapter, write sized files to external storage and
 * walk the picker and publish flows. Tests that call setOnline(false) set the network back online
 * at their end. MediaProvider backs the device-folder picker with an in-memory images table.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.bean.Album;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.Video;
import com.ixsatia.teacherhelper.leader.LeaderPhotoMonitorActivity;
import com.ixsatia.teacherhelper.leader.LeaderVideoMonitorActivity;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.RecordCacheHelper;
import com.ixsatia.teacherhelper.widget.BottomListDialog;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.PermissionConstants;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Class album: the album list, publishing, praise, comments, deleting, photos, picking, playing. */
public class AlbumTest extends AppTestBase {
    /**
     * The album-list endpoint path. server.lastBody reads the classId and page of the latest list
     * request with it.
     */
    private static final String LIST = "photoVideo/client/getPhotoVideoList.do";

    /** The album list as the home tile t_home_31 opens it. */
    private static LeaderPhotoMonitorActivity startMonitor() {
        Intent intent = new Intent().setClassName(app(), ActivityCodeMap.getActivityByCode("t_home_31"));
        // setup() runs the activity through create, start and resume, so the first list request
        // has already been sent when this returns.
        return Robolectric.buildActivity(LeaderPhotoMonitorActivity.class, intent).setup().get();
    }

    private static ListView listOf(Activity a) {
        // The list sits inside PullToRefreshListView. getRefreshableView gives the inner ListView,
        // whose adapter holds the Album items.
        return ((PullToRefreshListView) a.findViewById(R.id.a_leader_school_photo_lv)).getRefreshableView();
    }

    private static LeaderPhotoMonitorActivity loadedMonitor() {
        LeaderPhotoMonitorActivity m = startMonitor();
        // Five is the size of the first page. The wait ends once the asynchronous load has filled
        // the adapter, and most tests start from this state.
        await(() -> listOf(m).getAdapter().getCount() == 5);
        return m;
    }

    private static Album album(Activity m, int position) {
        // Positions follow the adapter order, and a newly published album goes in at position 0.
        // For example, after publish(m, "Draft"), album(m, 0).desc is "Draft", so later positions
        // shift by one.
        return (Album) listOf(m).getAdapter().getItem(position);
    }

    private static int indexOf(Activity m, String desc) {
        // Linear search by description that returns -1 when no album matches. Tests that publish
        // use it because positions move, and the delete test uses -1 to show that an album is
        // gone.
        ListView lv = listOf(m);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (desc.equals(album(m, i).desc)) {
                return i;
            }
        }
        return -1;
    }

    /** A bound row of the list, its listeners in place. */
    private static View row(Activity m, int position) {
        ListView lv = listOf(m);
        // A null convertView makes the adapter build a new row on every call. A row must therefore
        // be fetched again after the data changes before its new text or visibility can be read,
        // as the praise and error-bar checks do.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static File file(String dir, String name, int size) throws IOException {
        // Creates missing parent folders, then writes size zero bytes to external
        // storage/dir/name. The size matters where lengths or limits are checked, and callers pass
        // getPath() on to the app.
        File f = new File(new File(Environment.getExternalStorageDirectory(), dir), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[size]);
        }
        return f;
    }

    /** The picker's answer: the chosen paths under "intent_img_list_select". */
    private static void pickPhotos(UploadPhotoActivity up, String... paths) {
        // The permissions are granted first, then the attachment button opens a dialog whose album
        // button starts the picker. The started activity must be the PickPhotoActivity class.
        shadowOf(app()).grantPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
        up.findViewById(R.id.take_photo_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_attachment_btn_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        assertEquals("com.werb.pickphotoview.PickPhotoActivity", pick.intent.getComponent().getClassName());
        // receiveResult looks up the request code by the started intent, so it must get the same
        // pick.intent object. The paths go in as an ArrayList extra.
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_img_list_select", new ArrayList<>(Arrays.asList(paths))));
    }

    /** Publishes from the list's menu, as UploadPhotoActivity returns its album; the album's mark. */
    private static int publish(LeaderPhotoMonitorActivity m, String desc, String... photos) {
        m.findViewById(R.id.activity_base_menuview_menu).performClick();
        // The list's menu starts UploadPhotoActivity. The same intent builds that screen and is
        // later used to hand its result back to the list.
        Intent intent = shadowOf(m).getNextStartedActivity();
        UploadPhotoActivity up = Robolectric.buildActivity(UploadPhotoActivity.class, intent).setup().get();
        // Gives the upload screen a calling activity, as it would have if it had been started for
        // a result by the list.
        shadowOf(up).setCallingActivity(m.getComponentName());
        ((EditText) up.findViewById(R.id.a_upload_photo_et_info)).setText(desc);
        if (photos.length > 0) {
            pickPhotos(up, photos);
        }
        // The upload screen's menu button publishes and puts the new album under "arg_album" in
        // its result intent.
        up.findViewById(R.id.activity_base_menuview_menu).performClick();
        shadowOf(m).receiveResult(intent, Activity.RESULT_OK, shadowOf(up).getResultIntent());
        // The tests below see -2 when an album is published online with its work queued, and -3
        // when it is published offline.
        return ((Album) shadowOf(up).getResultIntent().getParcelableExtra("arg_album")).publishMark;
    }

    private static UploadPhotoActivity startUpload() {
        Intent intent = new Intent().setClassName(app(), ActivityCodeMap.getActivityByCode("t_home_32"));
        // Opens the upload screen straight from the t_home_32 mapping, with no list waiting for
        // its result. It is used where only the upload screen is checked.
        return Robolectric.buildActivity(UploadPhotoActivity.class, intent).setup().get();
    }

    private static View child(ViewGroup parent, int id, Object tag) {
        // A ViewPager keeps several pages as children. This searches each one for the view with
        // the given id whose tag equals tag: a photo URL or an Integer position, as in the calls
        // below. A missing match fails the test with an AssertionError.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i).findViewById(id);
            if (v != null && tag.equals(v.getTag())) {
                return v;
            }
        }
        throw new AssertionError("no view with tag " + tag);
    }

    @Test
    public void albumListShowsTheClassAlbumsLoadsMoreRefreshesAndIsCachedForOfflineUse() {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        // The list request carries the class id of the user set up by login(), "2001".
        assertEquals("2001", Store.str(server.lastBody(LIST), "classId"));
        assertEquals("Painting class", album(m, 0).desc);
        assertEquals(2, album(m, 0).photoList.size());
        View first = row(m, 0);
        assertEquals("Lily Li", text(first, R.id.i_grow_photo_tv_name));
        // The options group is visible on the first album, which the delete test removes as the
        // user's own, and invisible on the second.
        assertEquals(View.VISIBLE, first.findViewById(R.id.i_grow_photo_vg_opt).getVisibility());
        assertEquals("2", text(first, R.id.in_leader_sp_tv_discuss));
        assertEquals(View.INVISIBLE, row(m, 1).findViewById(R.id.i_grow_photo_vg_opt).getVisibility());

        ListView lv = listOf(m);
        // Selecting the last row and idling the main looper lets the list lay out to that row. The
        // scroll-state change to 0 (idle) then asks for page 2, which adds one album: 5 to 6.
        lv.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, 0);
        await(() -> lv.getAdapter().getCount() == 6);
        assertEquals("2", Store.str(server.lastBody(LIST), "page"));
        assertEquals("Story hour", album(m, 5).desc);

        ((PullToRefreshListView) m.findViewById(R.id.a_leader_school_photo_lv)).refresh();
        // The wait checks both the count and the page. A pull refresh asks for page 1 again and
        // replaces the list, so six rows fall back to five.
        await(() -> lv.getAdapter().getCount() == 5 && "1".equals(Store.str(server.lastBody(LIST), "page")));
        // The refreshed first page is what RecordCacheHelper keeps for the offline screen below.
        assertEquals(5, RecordCacheHelper.getInstance().getAlbums().size());

        // Offline, the screen shows the cached albums and asks nothing.
        setOnline(false);
        // The request count is taken before the offline screen opens. An equal count afterwards
        // proves that the offline list was filled from the cache alone.
        int requests = server.requestLog().size();
        LeaderPhotoMonitorActivity offline = startMonitor();
        assertEquals(5, listOf(offline).getAdapter().getCount());
        assertEquals(View.GONE, offline.findViewById(R.id.activity_base_linearlayout_error).getVisibility());
        assertEquals(requests, server.requestLog().size());
        setOnline(true);
    }

    @Test
    public void publishingAnAlbumWithCameraAndPickedPhotosAndAVoiceNoteUploadsThemAll() throws Exception {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        m.findViewById(R.id.activity_base_menuview_menu).performClick();
        Intent uploadIntent = shadowOf(m).getNextStartedActivity();
        UploadPhotoActivity up = Robolectric.buildActivity(UploadPhotoActivity.class, uploadIntent).setup().get();
        shadowOf(up).setCallingActivity(m.getComponentName());
        // The publish button stays disabled until the description has text.
        assertFalse(up.findViewById(R.id.activity_base_menuview_menu).isEnabled());
        ((EditText) up.findViewById(R.id.a_upload_photo_et_info)).setText("Water play");
        assertTrue(up.findViewById(R.id.activity_base_menuview_menu).isEnabled());

        // Growth type: the second one.
        up.findViewById(R.id.a_upload_photo_vg_type).performClick();
        // Runs main-looper work posted for the next 60 ms, so the type dialog is showing before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        BottomListDialog types = (BottomListDialog) ShadowDialog.getLatestDialog();
        ListView typeList = types.findViewById(R.id.a_select_visible_range_lv);
        // Position 1 with id 1 picks the second type. The publish request later sends growType
        // "2", so type numbers are one higher than list positions.
        typeList.performItemClick(typeList.getAdapter().getView(1, null, typeList), 1, 1);
        assertEquals("学习", text(up, R.id.a_upload_photo_tv_type));

        // A photo from the camera.
        shadowOf(app()).grantPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
        up.findViewById(R.id.take_photo_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_attachment_btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 10012 is the request code the camera is started with. The same intent is handed back
        // below so that the code matches.
        assertEquals(10012, camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the screen told the camera to save it: the last segment of
        // EXTRA_OUTPUT, under DCIM, 300 bytes. The result then carries no data.
        file(Environment.DIRECTORY_DCIM, out.getLastPathSegment(), 300);
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // A photo from the picker.
        pickPhotos(up, file(Environment.DIRECTORY_PICTURES, "swing.jpg", 200).getPath());
        // The grid holds one cell more than the photos, up to the limit. Two photos give 3 here;
        // one photo gives 2 in the limit and preview tests; nine photos give 9.
        assertEquals(3, ((GridView) up.findViewById(R.id.a_upload_photo_gv_view)).getAdapter().getCount());

        // A voice note recorded in RecordSoundActivity.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        up.findViewById(R.id.record_sound_ll).performClick();
        Intent recordIntent = shadowOf(up).getNextStartedActivityForResult().intent;
        RecordSoundActivity rec = Robolectric.buildActivity(RecordSoundActivity.class, recordIntent).setup().get();
        // The first tap on the main button starts recording. The file and its duration are set up
        // before the second tap stops it.
        rec.findViewById(R.id.record_sound_main_iv).performClick();
        File sound = new File(rec.getExternalCacheDir(), "childSound.aac");
        try (FileOutputStream o = new FileOutputStream(sound)) {
            o.write(new byte[400]);
        }
        // ShadowMediaMetadataRetriever answers 3000 ms for this path. It is shown as "00:03" and
        // later sent as audioLength "3" (seconds).
        ShadowMediaMetadataRetriever.addMetadata(sound.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        rec.findViewById(R.id.record_sound_main_iv).performClick();
        assertEquals("00:03", text(rec, R.id.record_sound_time_tv));
        rec.findViewById(R.id.activity_base_menuview_menu).performClick();
        // The recorder returns the path it wrote under AUDIO_FILE_PATH, and handing that result to
        // the upload screen shows the play bar with the same length.
        assertEquals(sound.getPath(), shadowOf(rec).getResultIntent().getStringExtra("AUDIO_FILE_PATH"));
        shadowOf(up).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(rec).getResultIntent());
        assertEquals(View.VISIBLE, up.findViewById(R.id.play_sound_ll).getVisibility());
        assertEquals("00:03", text(up, R.id.play_time_tv));

        // Publish returns the album; the queue uploads the photos and the voice note, then the album.
        up.findViewById(R.id.activity_base_menuview_menu).performClick();
        assertTrue(up.isFinishing());
        Intent result = shadowOf(up).getResultIntent();
        Album local = result.getParcelableExtra("arg_album");
        // -2 is the mark of an album whose photos and voice note are still queued when it goes
        // back to the list.
        assertEquals(-2, local.publishMark);
        shadowOf(m).receiveResult(uploadIntent, Activity.RESULT_OK, result);
        await(() -> server.store().find("albums", "desc", "Water play") != null);
        JsonObject sent = server.lastBody("photoVideo/client/uploadPhotoVideo.do");
        assertEquals(local.albumName, Store.str(sent, "albumName"));
        assertEquals("2", Store.str(sent, "growType"));
        assertEquals("3", Store.str(sent, "audioLength"));
        // Two comma-separated image URLs, one for the camera photo and one for the picked photo.
        // The voice note is uploaded as a file under the server's /files/ path.
        assertEquals(2, Store.str(sent, "images").split(",").length);
        assertTrue(Store.str(sent, "audioUrl").startsWith(server.baseUrl() + "/files/"));
        // Three uploads: the two photos and the voice note. They go before the album itself, whose
        // request is sent exactly once.
        assertEquals(3, server.store().table("uploads").size());
        // Once the album is stored on the server, its entry in the list is marked 0.
        await(() -> album(m, indexOf(m, "Water play")).publishMark == 0);
        assertEquals(2, album(m, indexOf(m, "Water play")).photoList.size());
        assertEquals(1, server.requestLog().stream().filter(l -> l.contains("uploadPhotoVideo.do")).count());
    }

    @Test
    public void withoutNetworkThePublishWaitsAndIsSentWhenTheNetworkReturns() throws Exception {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        assertEquals(-2, publish(m, "Bubbles", file(Environment.DIRECTORY_PICTURES, "b1.jpg", 100).getPath(),
                file(Environment.DIRECTORY_PICTURES, "b2.jpg", 100).getPath()));

        // The first photo is on its way when the network drops: the album waits (-2).
        setOnline(false);
        // The wait ends once the first photo's path has become an http URL, which means it was
        // uploaded. Cutting the network now leaves the second photo and the album queued.
        await(() -> album(m, 0).photoList.get(0).path.startsWith("http"));
        assertEquals(-2, album(m, 0).publishMark);
        assertEquals(1, server.store().table("uploads").size());
        // A queue stopped part-way keeps -2 and does not show the red error bar.
        assertEquals(View.GONE, row(m, 0).findViewById(R.id.ll_error).getVisibility());

        setOnline(true);
        await(() -> server.store().find("albums", "desc", "Bubbles") != null);
        // Back online, the queue goes on from where it stopped. Two uploads in all show that the
        // first photo was not sent again.
        assertEquals(2, server.store().table("uploads").size());
        assertEquals(2, Store.str(server.lastBody("photoVideo/client/uploadPhotoVideo.do"), "images").split(",").length);
        await(() -> album(m, indexOf(m, "Bubbles")).publishMark == 0);

        // Published offline, an album shows the red bar; tapping it online sends it.
        setOnline(false);
        // Published while offline, an album gets -3 and its row shows the error bar.
        assertEquals(-3, publish(m, "Rain"));
        View bar = row(m, 0).findViewById(R.id.ll_error);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals("网络不可用，无法发送", ShadowToast.getTextOfLatestToast());
        setOnline(true);
        // The row is fetched again after the network returns, because rows are rebuilt on each
        // getView.
        row(m, 0).findViewById(R.id.ll_error).performClick();
        await(() -> server.store().find("albums", "desc", "Rain") != null);
    }

    @Test
    public void aCompressedUploadLeavesThePickedOriginalAsItWas() throws Exception {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        // Turns on picture compression before publishing, so the upload goes through the
        // compression path.
        PrefsHelper.putBoolean2("is_picture_compress", true);
        File original = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "c1.png");
        original.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(original)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] before = Files.readAllBytes(original.toPath());
        publish(m, "Shrunk", original.getPath());
        await(() -> server.store().find("albums", "desc", "Shrunk") != null);
        // The original's bytes must be identical after the album is stored, so compression must
        // leave the picked file alone.
        assertArrayEquals(before, Files.readAllBytes(original.toPath()));
    }

    @Test
    public void photoLimitsSkipFilesOver20MbAndStopAtTheMaximumCount() throws Exception {
        login();
        UploadPhotoActivity up = startUpload();
        File big = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "big.jpg");
        big.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength makes the file one byte over 20 MiB without writing its content.
            raf.setLength(20 * 1024 * 1024 + 1);
        }
        pickPhotos(up, big.getPath(), "/sdcard/a1.jpg");
        assertEquals("图片超过20M，不能上传", ShadowToast.getTextOfLatestToast());
        GridView grid = up.findViewById(R.id.a_upload_photo_gv_view);
        // The oversized file is dropped with the toast, while a1.jpg is still added although it
        // was never created on disk: one photo and one extra cell make 2.
        assertEquals(2, grid.getAdapter().getCount());

        pickPhotos(up, "/sdcard/a2.jpg", "/sdcard/a3.jpg", "/sdcard/a4.jpg", "/sdcard/a5.jpg",
                "/sdcard/a6.jpg", "/sdcard/a7.jpg", "/sdcard/a8.jpg", "/sdcard/a9.jpg");
        assertEquals(9, grid.getAdapter().getCount());
        // Nine photos disable the button. performClick still runs its listener on a disabled view,
        // so the dialog opens and the camera button must keep to the limit: a toast, and nothing
        // started.
        assertFalse(up.findViewById(R.id.take_photo_ll).isEnabled());
        up.findViewById(R.id.take_photo_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_attachment_btn_camera).performClick();
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(up).getNextStartedActivityForResult());
    }

    @Test
    public void praisingAnAlbumAndUndoingItFollowsTheStandInCount() {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        // Row 1 is an album the user has not praised. One tap sends type "0" and sets the count to
        // 1, the praised flag to 1 and the praise text to the user's name.
        row(m, 1).findViewById(R.id.in_leader_sp_zan).performClick();
        await(() -> album(m, 1).pariseNum == 1);
        assertEquals(1, album(m, 1).isParised);
        assertEquals("Lily Li", album(m, 1).praiseUserInfos);
        assertEquals("1", text(row(m, 1), R.id.in_leader_sp_tv_zan));
        assertEquals(View.VISIBLE, row(m, 1).findViewById(R.id.i_leader_tv_zan_content).getVisibility());
        assertEquals("0", Store.str(server.lastBody("sns/client/LikeOrCancel.do"), "type"));

        row(m, 1).findViewById(R.id.in_leader_sp_zan).performClick();
        // The second tap undoes the praise on the server too, leaving the praises table empty.
        await(() -> album(m, 1).pariseNum == 0);
        assertEquals(0, album(m, 1).isParised);
        assertTrue(server.store().table("praises").isEmpty());
    }

    @Test
    public void commentingReplyingAndDeletingOnesOwnComment() {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        View replyBar = m.findViewById(R.id.a_leader_sp_reply);
        EditText input = m.findViewById(R.id.in_reply_edt);

        // A comment on the album.
        row(m, 0).findViewById(R.id.in_leader_sp_discuss).performClick();
        assertEquals(View.VISIBLE, replyBar.getVisibility());
        input.setText("Great colours");
        // A comment on the album itself is sent with replyId "0" and type "9" and grows the list
        // from 2 to 3.
        m.findViewById(R.id.in_reply_btn).performClick();
        await(() -> album(m, 0).commentList.size() == 3);
        JsonObject sent = server.lastBody("sns/client/addComment.do");
        assertEquals("0", Store.str(sent, "replyId"));
        assertEquals("9", Store.str(sent, "type"));

        // Tapping someone else's comment answers it.
        ViewGroup comments = row(m, 0).findViewById(R.id.i_leader_lay_discuss_content);
        assertEquals("Sam Wu：Lovely painting!", ((TextView) comments.getChildAt(0)).getText().toString());
        // Tapping another user's comment puts that author into the hint. The reply then carries
        // that comment's id 8201 and its author's id 505 and is drawn as the fourth line.
        comments.getChildAt(0).performClick();
        assertEquals(UserSession.userName + " 回复 Sam Wu：", input.getHint().toString());
        input.setText("Thanks Sam");
        m.findViewById(R.id.in_reply_btn).performClick();
        await(() -> album(m, 0).commentList.size() == 4);
        sent = server.lastBody("sns/client/addComment.do");
        assertEquals("8201", Store.str(sent, "replyId"));
        assertEquals("505", Store.str(sent, "replyUserId"));
        comments = row(m, 0).findViewById(R.id.i_leader_lay_discuss_content);
        assertEquals("Lily Li 回复 Sam Wu：Thanks Sam", ((TextView) comments.getChildAt(3)).getText().toString());

        // Tapping one's own comment offers to delete it.
        comments.getChildAt(1).performClick();
        View delete = shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.d_discuss_opt_tv_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        await(() -> album(m, 0).commentList.size() == 3);
        assertNull(server.store().find("comments", "id", "8202"));
        assertEquals(3, album(m, 0).commentNum);
    }

    @Test
    public void deletingOnesOwnAlbum_publishedOnTheStandIn_pendingLocally() {
        login();
        LeaderPhotoMonitorActivity m = loadedMonitor();
        // The options group opens a popup with a delete item, and SureDialog's button confirms the
        // delete. On success the server drops album 9101 and the list goes from 5 to 4.
        row(m, 0).findViewById(R.id.i_grow_photo_vg_opt).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.d_album_menu_tv_del).performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        await(() -> listOf(m).getAdapter().getCount() == 4);
        assertNull(server.store().find("albums", "id", "9101"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // An album not yet sent (published offline) is only dropped here.
        setOnline(false);
        // The offline draft brings the list to 5. Deleting it takes the count back to 4 and leaves
        // the request count unchanged, so it is only removed locally.
        publish(m, "Draft");
        assertEquals("Draft", album(m, 0).desc);
        int requests = server.requestLog().size();
        row(m, 0).findViewById(R.id.i_grow_photo_vg_opt).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.d_album_menu_tv_del).performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        assertEquals(4, listOf(m).getAdapter().getCount());
        assertEquals(-1, indexOf(m, "Draft"));
        assertEquals(requests, server.requestLog().size());
        setOnline(true);
    }

    @Test
    public void viewingPhotosSwipesSavesAndShowsTheOriginal_andAPhotoIsRemovedBeforePublishing() throws Exception {
        login();
        // A mounted external storage and the write permission are set so that saving a picture can
        // write to the image folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeaderPhotoMonitorActivity m = loadedMonitor();
        GridView photos = row(m, 0).findViewById(R.id.i_leader_sp_gridview);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(m).getNextStartedActivityForResult();
        // The viewer is started for a result with code 10002, and its title counts pages: "1/2",
        // then "2/2" after moving to page 1.
        assertEquals(10002, open.requestCode);
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, open.intent).setup().get();
        assertEquals("1/2", text(image, R.id.a_image_tv_length));
        ViewPager pager = image.findViewById(R.id.a_image_vp_vp);
        pager.setCurrentItem(1);
        assertEquals("2/2", text(image, R.id.a_image_tv_length));

        // Long-press, save: the picture lands in the image folder.
        String url = album(m, 0).photoList.get(1).midPath;
        // The page's image is found by its tag, the photo's midPath URL. A long press offers
        // saving, and the file lands as album_b.png in ixsatia/Image.
        child(pager, R.id.image, url).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_save_image_btn_save).performClick();
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "ixsatia/Image"), "album_b.png");
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(saved.getPath()));
        assertTrue(saved.length() > 0);

        // The original replaces the middle-sized picture and comes back with the album's photos.
        child(pager, R.id.i_image_tv_look_original, 1).performClick();
        image.finish();
        assertEquals(10002, shadowOf(image).getResultCode());
        shadowOf(m).receiveResult(open.intent, 10002, shadowOf(image).getResultIntent());
        assertTrue(album(m, 0).photoList.get(1).isShowOriginal);

        // Before publishing, a chosen photo is removed in the preview.
        UploadPhotoActivity up = startUpload();
        pickPhotos(up, "/sdcard/p1.jpg", "/sdcard/p2.jpg");
        GridView grid = up.findViewById(R.id.a_upload_photo_gv_view);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ShadowActivity.IntentForResult preview = shadowOf(up).getNextStartedActivityForResult();
        // Tapping the second grid cell opens the preview with request code 11 at page "2/2".
        // Deleting that page leaves "1/1".
        assertEquals(11, preview.requestCode);
        PreviewPhotoNewActivity p = Robolectric.buildActivity(PreviewPhotoNewActivity.class, preview.intent).setup().get();
        assertEquals("2/2", p.titleView.getText().toString());
        child(p.findViewById(R.id.a_preview_photo_vp_vp), R.id.i_preview_photo_iv_del, 1).performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        assertEquals("1/1", p.titleView.getText().toString());
        p.onBackPressed();
        shadowOf(up).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());
        ArrayList<Photo> left = shadowOf(p).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals("file:///sdcard/p1.jpg", left.get(0).path);
    }

    /** MediaStore's images table, as the media provider answers it (the selection in brackets). */
    public static final class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds the SQL from the caller's projection, selection and sort order, and binds
            // args to its placeholders. A null selection becomes 1=1, so it matches every row, and
            // the projection must be non-null for String.join.
            return db.rawQuery("SELECT " + String.join(",", projection) + " FROM images WHERE ("
                    + (selection == null ? "1=1" : selection) + ")" + (sortOrder == null ? "" : " ORDER BY " + sortOrder), args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Inserts one image row. Rows that share a bucket_id form one folder in the picker, and
     * date_modified sets their order.
     */
    private static void mediaImage(MediaProvider media, String path, int bucket, String name, int modified) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("bucket_id", bucket);
        v.put("bucket_display_name", name);
        v.put("date_modified", modified);
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    @Test
    public void pickingPhotosFromTheDeviceFoldersReturnsTheChoice() {
        login();
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Three images in two buckets: Camera (11) holds two and Shots (22) holds one, so the
        // folder list has two rows.
        mediaImage(media, "/sdcard/DCIM/Camera/c1.jpg", 11, "Camera", 1);
        mediaImage(media, "/sdcard/DCIM/Camera/c2.jpg", 11, "Camera", 2);
        mediaImage(media, "/sdcard/Pictures/Shots/s1.png", 22, "Shots", 3);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkUtils.openAlbum(caller, new ArrayList<Photo>(), 9);
        ShadowActivity.IntentForResult open = shadowOf(caller).getNextStartedActivityForResult();
        // openAlbum starts the folder list with request code 10011.
        assertEquals(10011, open.requestCode);
        ImageDirActivity dirs = Robolectric.buildActivity(ImageDirActivity.class, open.intent).setup().get();
        ListView lv = dirs.findViewById(R.id.listview);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View camera = lv.getAdapter().getView(0, null, lv);
        // The folder row shows the bucket name with its image count, and the folder path of its
        // images.
        assertEquals("Camera (2)", text(camera, R.id.name));
        assertEquals("/sdcard/DCIM/Camera", text(camera, R.id.path));

        lv.performItemClick(camera, 0, 0);
        ShadowActivity.IntentForResult folder = shadowOf(dirs).getNextStartedActivityForResult();
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, folder.intent).setup().get();
        assertEquals("Camera", images.titleView.getText().toString());
        GridView grid = images.findViewById(R.id.a_images_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 1 is c1.jpg, whose date_modified of 1 is below c2's 2, so the grid puts newer
        // images first. Choosing it makes the preview label count 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("预览(1)", text(images, R.id.a_images_tv_preview));
        images.findViewById(R.id.activity_base_menuview_menu).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        assertEquals(1, PhotoBaseActivity.selectedPhotos.size());
        assertEquals("file:///sdcard/DCIM/Camera/c1.jpg", PhotoBaseActivity.selectedPhotos.get(0).path);

        // The folder list hands the choice back (the list is parcelled as it leaves, then cleared).
        shadowOf(dirs).receiveResult(folder.intent, Activity.RESULT_OK, null);
        // On the picker's OK, the folder list returns code 10000 with the photo list extra, and
        // the static list is emptied.
        assertEquals(10000, shadowOf(dirs).getResultCode());
        assertTrue(shadowOf(dirs).getResultIntent().hasExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST"));
        assertTrue(PhotoBaseActivity.selectedPhotos.isEmpty());
    }

    @Test
    public void aVideoAlbumPlaysItsVideo_andAVoiceNoteDownloadsOncePlaysPausesAndResumes() {
        login();
        // The list is built without an intent here, and its controller is kept so that the
        // activity can be paused later.
        ActivityController<LeaderPhotoMonitorActivity> first = Robolectric.buildActivity(LeaderPhotoMonitorActivity.class).setup();
        LeaderPhotoMonitorActivity m = first.get();
        await(() -> listOf(m).getAdapter().getCount() == 5);
        int video = indexOf(m, "Sports day");
        row(m, video).findViewById(R.id.i_leader_school_video_lay_video_img).performClick();
        Intent play = shadowOf(m).getNextStartedActivity();
        String videoUrl = server.baseUrl() + "/photoVideo/media/sports.mp4";
        assertEquals(videoUrl, play.getData().toString());
        // The player is given a 4000 ms length for the video URL before the playing activity
        // starts. The test then waits until the view reports playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ActivityController<VideoViewPlayingActivity> shown = Robolectric.buildActivity(VideoViewPlayingActivity.class, play).setup();
        com.baidu.cyberplayer.core.BVideoView view = shown.get().findViewById(R.id.videoview);
        await(view::isPlaying);
        // Paused and resumed, the video plays again.
        shown.pause();
        assertFalse(view.isPlaying());
        shown.resume();
        await(view::isPlaying);

        int note = indexOf(m, "Our song");
        File song = new File(m.getExternalCacheDir(), "song.aac");
        // The song's length of 5000 ms is registered for its cache path. Playing first downloads
        // the file there, then shows "00:00/00:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(m, note).findViewById(R.id.play_sound_ll).performClick();
        await(() -> album(m, note).audioPlayMode == 1);
        assertTrue(song.length() > 0);
        assertEquals("00:00/00:05", text(row(m, note), R.id.play_time_tv));
        row(m, note).findViewById(R.id.play_sound_ll).performClick();
        assertEquals(2, album(m, note).audioPlayMode);
        row(m, note).findViewById(R.id.play_sound_ll).performClick();
        // Each tap on the play bar moves the mode on: 1 after the download, then 2, then 3.
        assertEquals(3, album(m, note).audioPlayMode);

        // Played again on another visit, the note comes from the download cache.
        first.pause();
        // Pausing the list activity sets the mode back to 0.
        assertEquals(0, album(m, note).audioPlayMode);
        LeaderPhotoMonitorActivity again = loadedMonitor();
        row(again, indexOf(again, "Our song")).findViewById(R.id.play_sound_ll).performClick();
        await(() -> album(again, indexOf(again, "Our song")).audioPlayMode == 1);
        long downloads = server.requestLog().stream().filter(l -> l.contains("/photoVideo/media/song.aac")).count();
        // Only one request for song.aac over both visits: the second play is served from
        // AudioDownLoadCache, keyed by the album's audioUrl.
        assertEquals(1, downloads);
        assertNotNull(com.ixsatia.teacherhelper.util.AudioDownLoadCache.findByKey(album(m, note).audioUrl));
    }

    @Test
    public void videoListShowsTheClassVideosOfItsTypeAndLikesDownloadsAndPlaysThem() {
        login();
        // The video list takes the class id as an extra and loads two videos.
        Intent intent = new Intent(app(), LeaderVideoMonitorActivity.class).putExtra("classId", UserSession.classId);
        LeaderVideoMonitorActivity v = Robolectric.buildActivity(LeaderVideoMonitorActivity.class, intent).setup().get();
        ListView lv = listOf(v);
        await(() -> lv.getAdapter().getCount() == 2);
        Video first = (Video) lv.getAdapter().getItem(0);
        assertEquals("Morning exercise", first.text);
        assertEquals("Lunch time", ((Video) lv.getAdapter().getItem(1)).text);

        row(v, 0).findViewById(R.id.i_leader_sp_video_vg_zan).performClick();
        await(() -> ((Video) lv.getAdapter().getItem(0)).isZan);
        assertEquals(1, ((Video) lv.getAdapter().getItem(0)).zanCount);
        // One praise row stored for the first video's id, matching its zanCount of 1.
        assertEquals(1, server.store().where("praises", "objId", first.id).size());

        row(v, 0).findViewById(R.id.i_leader_sp_video_btn_download).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("exercise.mp4"));
        // The toast ends in the saved path. Removing everything before the first '/' leaves that
        // path, which must be an existing file.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().toString().replaceFirst("^[^/]*", "")).isFile());

        lv.performItemClick(row(v, 1), 1, 1);
        Intent play = shadowOf(v).getNextStartedActivity();
        assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
        // Tapping a row starts the player with that video's URL under the server's
        // /photoVideo/media/ path.
        assertEquals(server.baseUrl() + "/photoVideo/media/lunch.mp4", play.getData().toString());
    }

    @Test
    public void anAlbumComposedFromTheHomeTileIsPublishedAndShowsInTheAlbumList() {
        login();
        HomePageActivity home = home();
        View tab = homeTab(home);
        // The home tab's grid fills in asynchronously, so the test waits for the tile before
        // tapping it.
        await(() -> titles(nineGrid(tab)).contains("Upload photos"));
        tap(tab, "Upload photos");
        UploadPhotoActivity up = Robolectric.buildActivity(UploadPhotoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) up.findViewById(R.id.a_upload_photo_et_info)).setText("Kite day");
        up.findViewById(R.id.activity_base_menuview_menu).performClick();
        await(() -> server.store().find("albums", "desc", "Kite day") != null);
        // An album published without photos reaches the server's store, and a freshly loaded list
        // shows it first.
        assertEquals("Kite day", album(loadedMonitor(), 0).desc);
    }
}
