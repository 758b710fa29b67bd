/*
 * Exercises the points screens under Robolectric against the test server's store: points and
 * sign-in, tasks, history, ranks, the mall and exchanges, delivery addresses and the area picker.
 * Screens are built with setup(). Where one screen starts another, the test reads the started
 * intent, builds the next screen from it and hands results back with receiveResult instead of
 * running a real back stack. Seed rows go straight into the store, and the request log is counted
 * to prove that a request was or wasn't sent. The area picker reads its location from a system
 * property, which is cleared after each test.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.adapter.SelectItem;
import com.ixsatia.teacherhelper.bean.MallItemBean;
import com.ixsatia.teacherhelper.bean.SortBean;
import com.ixsatia.teacherhelper.integral.IngegralActivity;
import com.ixsatia.teacherhelper.integral.IngegralRankActivity;
import com.ixsatia.teacherhelper.integral.ScrollingActivity;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.widget.ChargeSuccessDialog;
import com.ixsatia.teacherhelper.widget.PointNotEnoughDialog;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuLayout;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points, the points mall, delivery addresses and the area choice. */
public class PointsTest extends AppTestBase {

    /**
     * Clears the location property after each test, so a location set by one test never carries
     * into the next.
     */
    @After
    public void noFix() {
        System.clearProperty("teacherhelper.location");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its first load has already
        // begun when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the last click of {@code from} started, checking which one it is. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent, so a second call sees the next screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static List<JsonObject> rows(String table, String field, String value) {
        return server.store().where(table, field, value);
    }

    private static long requests(String path) {
        // Counts only log lines where the path is followed by a space, so a path that is the start
        // of a longer one isn't counted for it.
        return server.requestLog().stream().filter(l -> l.contains(path + " ")).count();
    }

    /** A points record of the demo teacher, that many days ago (0: today). */
    private static void record(String taskId, int points, int daysAgo) {
        // Rows go to user 501, with the points and an age in days. Several calls build a sign-in
        // streak or a day's task count.
        JsonObject r = new JsonObject();
        r.addProperty("userId", 501);
        r.addProperty("taskId", taskId);
        r.addProperty("points", points);
        r.addProperty("daysAgo", daysAgo);
        server.store().insert("pointRecords", "id", r);
    }

    private static Dialog dialog() {
        // Idles first, so a dialog posted by a callback is showing before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Lays the view out on a 480 x 800 screen, as a window would. */
    private static void layout(View v) {
        // Without a measure and layout, a RecyclerView has no child views, and getChildAt would
        // return null.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** A finger drag over the view from y to y + dy (dy < 0: pull up, load more). */
    private static void drag(View v, float dy) {
        layout(v);
        long t = SystemClock.uptimeMillis();
        // Example with dy = -300: down at y 400, a move to 250, then a move and lift at 100, each
        // 10 ms apart.
        float y = 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    private static View page(FragmentActivity a, int index) {
        // The index is into the fragment manager's list of fragments.
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        return fragments.get(index).getView();
    }

    private static IngegralActivity myPoints() {
        login();
        return start(IngegralActivity.class, new Intent(app(), IngegralActivity.class));
    }

    // ---- 1. my points and sign-in -----------------------------------------------------------------

    @Test
    public void myPointsShowTotalsRankAndSignInBoxesAndSignInWorksOnceADay() {
        IngegralActivity a = myPoints();
        // Waits for total 60, rank 3 and a two-day streak together, since they arrive separately.
        await(() -> "60".equals(text(a, R.id.tv_ingegral_num)) && "3".equals(text(a, R.id.tv_point_rank))
                && "已连续签到2天".equals(text(a, R.id.tv_sign_tip)));
        assertEquals("60", text(a, R.id.tv_current_ingegral));
        assertEquals("签到", text(a, R.id.tv_sign_status));
        int white = a.getResources().getColor(R.color.white);
        int yellow = a.getResources().getColor(R.color.yellow_for_type_bg);
        // Signed-in day boxes have white text and the next box yellow: day two is done and day
        // three is open.
        assertEquals(white, ((TextView) a.findViewById(R.id.tv_sign_day_two)).getCurrentTextColor());
        assertEquals(yellow, ((TextView) a.findViewById(R.id.tv_sign_day_three)).getCurrentTextColor());

        click(a, R.id.ll_signed);
        // Signing in adds 5 points, from 60 to 65. This lifts the rank from 3 to 2 and the streak
        // to 3 days.
        await(() -> "65".equals(text(a, R.id.tv_ingegral_num)) && "已签到".equals(text(a, R.id.tv_sign_status))
                && "2".equals(text(a, R.id.tv_point_rank)));
        assertEquals("已连续签到3天", text(a, R.id.tv_sign_tip));
        assertEquals(white, ((TextView) a.findViewById(R.id.tv_sign_day_three)).getCurrentTextColor());
        assertEquals("2", text(a, R.id.tv_point_rank));
        assertEquals("+5", text(ShadowToast.getLatestToast().getView(), R.id.tv_msg));
        // Record count after the first sign-in, compared again after the refused one.
        int records = rows("pointRecords", "userId", "501").size();

        // The stand-in refuses a second sign-in the same day; nothing changes.
        click(a, R.id.ll_signed);
        // Waits until the second request has gone out. Idling then lets its reply be handled
        // before the checks.
        await(() -> requests("/pts/detail/signIn") == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(records, rows("pointRecords", "userId", "501").size());
        assertEquals("65", text(a, R.id.tv_ingegral_num));
        click(a, R.id.activity_base_menuview_back);
        // Back returns RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aFifthSignInDayAddsTheStreakPointsWithItsTitle() {
        // Sign-ins three and four days ago join the streak of the last two days, making it 4
        // before today's sign-in.
        for (int day = 3; day <= 4; day++) {
            record("signIn", 5, day);
        }
        IngegralActivity a = myPoints();
        await(() -> "已连续签到4天".equals(text(a, R.id.tv_sign_tip)));
        click(a, R.id.ll_signed);
        await(() -> "已连续签到5天".equals(text(a, R.id.tv_sign_tip)));
        assertEquals("+15", text(ShadowToast.getLatestToast().getView(), R.id.tv_msg));
        // The streak reward is stored as its own record, with taskId streak.
        assertEquals(1, rows("pointRecords", "taskId", "streak").size());
        // The title follows the reward's points after 3 s, then shows alone after 6 s.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals("连续签到5天", ShadowToast.getTextOfLatestToast());
    }

    // ---- 2. tasks --------------------------------------------------------------------------------

    @Test
    public void tasksTabGroupsDailyTasksAndAchievementsAndOpensTheScreenATaskNames() {
        IngegralActivity a = myPoints();
        RecyclerView rv = page(a, 0).findViewById(R.id.rv_task);
        // Seven rows: a header at 0, three daily tasks at 1 to 3, a header at 4 and two
        // achievements at 5 and 6.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7);
        layout(rv);
        assertEquals("每日任务", text(rv.getChildAt(0), R.id.tv_group_name));
        assertEquals("未完成", text(rv.getChildAt(1), R.id.tv_action));
        assertEquals("去完成", text(rv.getChildAt(2), R.id.tv_action));
        assertEquals("成就任务", text(rv.getChildAt(4), R.id.tv_group_name));
        assertEquals("未达成", text(rv.getChildAt(5), R.id.tv_action));

        // Row 3's task opens the rank screen and passes the task's title as the title extra.
        click(rv.getChildAt(3).findViewById(R.id.fl_action));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(IngegralRankActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("查看积分排行", intent.getStringExtra("title"));

        // The photo upload task needs a class chosen first.
        UserSession.className = null;
        click(rv.getChildAt(2).findViewById(R.id.fl_action));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("请先选择班级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassPhotoPostFromItsTaskIsSentAndEarnsTheTaskPoints() {
        // Four posts today already: one more reaches the task's 10 points a day.
        for (int i = 0; i < 4; i++) {
            record("upload", 2, 0);
        }
        IngegralActivity a = myPoints();
        RecyclerView rv = page(a, 0).findViewById(R.id.rv_task);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 7);
        layout(rv);
        assertEquals("去完成", text(rv.getChildAt(2), R.id.tv_action));
        // The upload screen is started for a result, so the task list can refresh when it returns.
        click(rv.getChildAt(2).findViewById(R.id.fl_action));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        UploadPhotoActivity up = start(UploadPhotoActivity.class, started.intent);
        // The upload screen was built directly rather than started by a, so its caller is set by
        // hand.
        shadowOf(up).setCallingActivity(a.getComponentName());
        type(up, R.id.a_upload_photo_et_info, "Sand castle");
        menu(up);

        await(() -> server.store().find("albums", "desc", "Sand castle") != null);
        await(() -> shadowOf(app()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && "+2".equals(text(t.getView(), R.id.tv_msg))));
        // Hands the upload's result back by hand, which makes the task list reload.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(up).getResultIntent());
        await(() -> {
            // Lays out again on each try, since a reload replaces the child views.
            layout(rv);
            return "已完成".equals(text(rv.getChildAt(2), R.id.tv_action));
        });
    }

    // ---- 3. points history ----------------------------------------------------------------------

    @Test
    public void pointsHistoryLoadsPagesOfTwentyAndRefreshes() {
        IngegralActivity a = myPoints();
        ((ViewPager) a.findViewById(R.id.vp_fragments)).setCurrentItem(1);
        View detail = page(a, 1);
        RecyclerView rv = detail.findViewById(R.id.rv_detail);
        // The first page holds 20 records.
        await(() -> rv.getAdapter().getItemCount() == 20);
        layout(rv);
        assertEquals("签到", text(rv.getChildAt(0), R.id.tv_detail_task_name));
        assertEquals("+5", text(rv.getChildAt(0), R.id.tv_points));

        // Scrolled to the last row, the pull up loads more. Page 2 adds 6, for 26 in all, and the
        // toast says there are no more.
        rv.scrollToPosition(19);
        drag(detail, -300);
        await(() -> rv.getAdapter().getItemCount() == 26);
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestLog().stream().anyMatch(l -> l.contains("/pts/user/detail/2/20")));

        rv.scrollToPosition(0);
        // Pulling down at the top reloads from page 1, so the list is back to 20.
        drag(detail, 300);
        await(() -> rv.getAdapter().getItemCount() == 20);
    }

    // ---- 4. ranks ----------------------------------------------------------------------------------

    @Test
    public void ranksShowMyRankAboveEachPeriodsRanking() {
        IngegralActivity points = myPoints();
        click(points, R.id.cl_point_rank);
        IngegralRankActivity a = next(points, IngegralRankActivity.class);
        View day = page(a, 0);
        ListView dayList = day.findViewById(R.id.lv_rank);
        // Position 0 of a rank list is a header and rankings start at 1, so three rows mean two
        // teachers.
        await(() -> dayList.getAdapter().getCount() == 3);
        assertEquals("Tom Wang", text(dayList.getAdapter().getView(1, null, dayList), R.id.tv_teacher_name));
        assertEquals("15分", text(dayList.getAdapter().getView(1, null, dayList), R.id.tv_rank_points));
        assertEquals("我", text(day, R.id.tv_teacher_name));
        // Not ranked today, so the user's own row shows - in place of a number.
        assertEquals("-", text(day, R.id.tv_user_rank_index));

        ViewPager pager = a.findViewById(R.id.vp_fragments);
        // Visits each tab in turn, so the week and month pages each send their request once.
        for (int i = 1; i <= 3; i++) {
            pager.setCurrentItem(i);
        }
        await(() -> requests("/pts/user/rank/week/list/1/20") == 1 && requests("/pts/user/rank/month/list/1/20") == 1);
        View total = page(a, 3);
        ListView totalList = total.findViewById(R.id.lv_rank);
        await(() -> totalList.getAdapter().getCount() == 5);
        String[] names = {"Leo Sun", "Lily Li", "Mia Zhao", "Tom Wang"};
        for (int i = 0; i < 4; i++) {
            View row = totalList.getAdapter().getView(i + 1, null, totalList);
            assertEquals(names[i], text(row, R.id.tv_teacher_name));
            // Medals for ranks 1-3, the number from 4 on.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_rank).getVisibility());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.tv_user_rank_index).getVisibility());
        }
        // The user's own row on the total page shows 60 points and the avatar, with no rank
        // number.
        assertEquals("60分", text(total, R.id.tv_rank_points));
        assertEquals(View.VISIBLE, total.findViewById(R.id.iv_head).getVisibility());
        assertEquals(View.GONE, total.findViewById(R.id.tv_user_rank_index).getVisibility());
    }

    // ---- 5. mall -----------------------------------------------------------------------------------

    private static MallActivity mall() {
        IngegralActivity points = myPoints();
        click(points, R.id.iv_mall);
        return next(points, MallActivity.class);
    }

    private static void charge(GridView grid, int position) {
        // Clicks the charge button on a freshly built cell view, not on the one on screen.
        click(grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_charge));
    }

    @Test
    public void mallPagesGoodsAndChecksStockAndPointsBeforeOpeningAGood() {
        MallActivity a = mall();
        GridView grid = a.findViewById(R.id.gv_mall);
        // Ten goods on the first page. Pulling up loads the last 2 and shows the no-more footer.
        await(() -> grid.getAdapter().getCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.tv_nomore).getVisibility());
        drag(a.findViewById(R.id.refresh_layout), -300);
        await(() -> grid.getAdapter().getCount() == 12);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nomore).getVisibility());

        View offSale = grid.getAdapter().getView(5, null, grid);
        // An off-sale good has its charge button disabled.
        assertEquals("暂不可兑换", text(offSale, R.id.tv_charge));
        assertFalse(offSale.findViewById(R.id.tv_charge).isEnabled());

        charge(grid, 4);
        // Position 4 is refused for stock before any price request is sent.
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/pts/exchange/price"));

        charge(grid, 1);
        // Position 1 costs more than the 60 points held, so the not-enough dialog shows and no
        // screen opens.
        await(() -> dialog() instanceof PointNotEnoughDialog && dialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        charge(grid, 0);
        // The price check answers asynchronously, so the test peeks until a started screen
        // appears.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MallItemActivity.class.getName(), intent.getComponent().getClassName());
        // The good is passed as a parcel. Position 0 is commodity 8001.
        assertEquals(8001, ((MallItemBean) intent.getParcelableExtra("ARG_MALL_ITEM")).getCommodityID());
    }

    // ---- 6. exchange -------------------------------------------------------------------------------

    @Test
    public void exchangingAGoodTakesAnAddressDeductsThePointsAndListsTheRecord() {
        MallActivity a = mall();
        GridView grid = a.findViewById(R.id.gv_mall);
        await(() -> grid.getAdapter().getCount() == 10);
        charge(grid, 0);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        MallItemActivity item = next(a, MallItemActivity.class);
        // This good's item screen shows an address row, while the good in the next test shows a
        // phone field instead.
        await(() -> item.findViewById(R.id.rl_add_receiver_infor).getVisibility() == View.VISIBLE);
        assertEquals("保温水杯", text(item, R.id.tv_good_name));
        assertEquals("50积分", text(item, R.id.tv_points));

        click(item, R.id.rl_add_receiver_infor);
        Intent pick = shadowOf(item).getNextStartedActivity();
        PlaceOfReceiptListActivity list = start(PlaceOfReceiptListActivity.class, pick);
        ListView lv = list.findViewById(R.id.lv_addr_list_all);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Tapping an address picks it and finishes the list. Its result is handed back to the item
        // screen by hand.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(item).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("广东省深圳市南山区科技路1号", text(item, R.id.tv_receiver_address));

        click(item, R.id.bt_charge);
        await(() -> dialog() instanceof ChargeSuccessDialog);
        JsonObject exchange = rows("pointExchanges", "userId", "501").get(0);
        assertEquals("50", Store.str(exchange, "commodityPoints"));
        assertEquals("Lily Li", Store.str(exchange, "receiverName"));
        assertEquals("广东省深圳市南山区科技路1号", Store.str(exchange, "address"));
        // The exchange also raises the good's stored baseSales, to 4.
        assertEquals("4", Store.str(server.store().find("mallGoods", "commodityID", "8001"), "baseSales"));

        click(dialog().findViewById(R.id.tv_close));
        // Closing the success dialog finishes the item screen and opens the exchange records.
        assertTrue(item.isFinishing());
        ChargeRecordActivity records = next(item, ChargeRecordActivity.class);
        ListView rlv = ((PullToRefreshListView) records.findViewById(R.id.activity_charge_list_lv)).getRefreshableView();
        await(() -> rlv.getAdapter() != null && rlv.getAdapter().getCount() == 1);
        View row = rlv.getAdapter().getView(0, null, rlv);
        assertEquals("保温水杯", text(row, R.id.tv_title));
        // The record shows the points spent as a negative number: 50 is shown as -50.
        assertEquals("-50", text(row, R.id.tv_cost));
    }

    @Test
    public void topUpsNeedEnoughPointsAndAValidPhone() {
        MallActivity a = mall();
        GridView grid = a.findViewById(R.id.gv_mall);
        await(() -> grid.getAdapter().getCount() == 10);
        // A plain tap opens the good without the price check: the item screen makes it.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MallItemActivity poor = next(a, MallItemActivity.class);
        await(() -> poor.findViewById(R.id.ll_input_phone_infor).getVisibility() == View.VISIBLE);
        // With too few points the charge button is disabled. A click still brings up the
        // not-enough dialog and sends no buy request.
        assertFalse(poor.findViewById(R.id.bt_charge).isEnabled());
        click(poor, R.id.bt_charge);
        assertTrue(dialog() instanceof PointNotEnoughDialog);
        assertEquals(0, requests("/pts/exchange/buy"));

        // A 40-point record from yesterday raises the total from 60 to 100.
        record("upload", 40, 1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        MallItemActivity item = next(a, MallItemActivity.class);
        await(() -> item.findViewById(R.id.bt_charge).isEnabled());
        // An empty phone and a five-digit phone are each refused before any buy request.
        type(item, R.id.et_phone, "");
        click(item, R.id.bt_charge);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(item, R.id.et_phone, "12345");
        click(item, R.id.bt_charge);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/pts/exchange/buy"));
        type(item, R.id.et_phone, "13912345678");
        click(item, R.id.bt_charge);
        await(() -> dialog() instanceof ChargeSuccessDialog);
        assertEquals("13912345678", Store.str(rows("pointExchanges", "userId", "501").get(0), "phone"));

        click(dialog().findViewById(R.id.tv_close));
        ChargeRecordActivity records = next(item, ChargeRecordActivity.class);
        ListView rlv = ((PullToRefreshListView) records.findViewById(R.id.activity_charge_list_lv)).getRefreshableView();
        await(() -> rlv.getAdapter() != null && rlv.getAdapter().getCount() == 1);
        // The 11-digit phone is shown in groups of 3, 4 and 4.
        assertEquals("充值号码：139 1234 5678", text(rlv.getAdapter().getView(0, null, rlv), R.id.tv_charge_phone));
    }

    // ---- 7. delivery addresses ----------------------------------------------------------------------

    /** The address list as MallItemActivity starts it, with no address chosen yet. */
    private static ActivityController<PlaceOfReceiptListActivity> addresses() {
        login();
        // The cast chooses a putExtra overload for the null. SelectItem is read back as a
        // Serializable.
        Intent intent = new Intent(app(), PlaceOfReceiptListActivity.class).putExtra("addr", (SelectItem) null);
        // Returns the controller, so a test can pause and resume the list.
        return Robolectric.buildActivity(PlaceOfReceiptListActivity.class, intent).setup();
    }

    private static Intent area(String province, String city) {
        // Shaped like the area picker's result: a province extra and a city extra.
        return new Intent().putExtra("province", province).putExtra("city", city);
    }

    @Test
    public void deliveryAddressesAreListedAddedEditedAndDeletedOnTheStandIn() {
        ActivityController<PlaceOfReceiptListActivity> controller = addresses();
        PlaceOfReceiptListActivity list = controller.get();
        ListView lv = list.findViewById(R.id.lv_addr_list_all);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Lily Li", text(row, R.id.textView_addr_name));
        assertEquals("13800000001", text(row, R.id.textView_addr_phone));

        click(list, R.id.textView_addr_addrdetail_add);
        AddPlaceOfReceiptActivity add = next(list, AddPlaceOfReceiptActivity.class);
        type(add, R.id.et_a_add_addr_name, "Tom Wang");
        type(add, R.id.et_a_add_addr_phone, "13900000002");
        click(add, R.id.a_my_info_lay_area);
        Intent choose = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooseAreaActivity.class.getName(), choose.getComponent().getClassName());
        // Answers the area picker with 10008 and a province and city, which the form joins as
        // 广东省广州市.
        shadowOf(add).receiveResult(choose, 10008, area("广东省", "广州市"));
        assertEquals("广东省广州市", text(add, R.id.a_my_info_tv_area));
        type(add, R.id.et_a_add_addr_detail, "天河路2号");
        click(add, R.id.activity_base_menuview_menu);
        await(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = server.store().find("deliveryAddresses", "receiverName", "Tom Wang");
        assertEquals("广东省广州市", Store.str(added, "area"));

        // Back on the list: the edit icon opens the form filled in.
        controller.pause().resume();
        await(() -> lv.getAdapter().getCount() == 2);
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_addr_write));
        ChangeAddrActivity edit = next(list, ChangeAddrActivity.class);
        assertEquals("天河路2号", text(edit, R.id.et_a_add_addr_detail));
        type(edit, R.id.et_a_add_addr_detail, "天河路3号");
        click(edit, R.id.activity_base_menuview_menu);
        await(edit::isFinishing);
        // The row read earlier shows the edit, so the update changed that row in place.
        assertEquals("天河路3号", Store.str(added, "address"));

        // A new edit screen built on the same intent is used for the delete.
        ChangeAddrActivity delete = start(ChangeAddrActivity.class, edit.getIntent());
        click(delete, R.id.ll_a_add_addr_delete);
        ConfirmDialog confirm = (ConfirmDialog) dialog();
        click(confirm.findViewById(R.id.dialog_confirm_btn_confirm));
        await(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("deliveryAddresses", "receiverName", "Tom Wang"));
    }

    @Test
    public void swipeDeletingAnAddressAfterConfirmingKeepsTheChosenOneForBack() {
        JsonObject other = new JsonObject();
        other.addProperty("userId", 501);
        other.addProperty("receiverName", "Tom Wang");
        other.addProperty("phone", "13900000002");
        other.addProperty("area", "北京北京市");
        other.addProperty("address", "长安街1号");
        server.store().insert("deliveryAddresses", "id", other);
        login();
        SelectItem chosen = new SelectItem();
        // Code 9101 marks the address passed in as chosen, and the list shows it selected at row
        // 0.
        chosen.code = 9101;
        Intent intent = new Intent(app(), PlaceOfReceiptListActivity.class).putExtra("addr", chosen);
        PlaceOfReceiptListActivity list = start(PlaceOfReceiptListActivity.class, intent);
        ListView lv = list.findViewById(R.id.lv_addr_list_all);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertTrue(((SelectItem) lv.getAdapter().getItem(0)).selected);

        // Row 1 is the added address. The first button of its swipe menu deletes it once the
        // dialog is confirmed.
        SwipeMenuLayout row = (SwipeMenuLayout) lv.getAdapter().getView(1, null, lv);
        click(((ViewGroup) row.getMenuView()).getChildAt(0));
        ConfirmDialog confirm = (ConfirmDialog) dialog();
        click(confirm.findViewById(R.id.dialog_confirm_btn_confirm));
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("deliveryAddresses", "receiverName", "Tom Wang"));

        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Back returns the chosen address under addrback, still 9101 after the other address was
        // deleted.
        assertEquals(9101, ((SelectItem) shadowOf(list).getResultIntent().getSerializableExtra("addrback")).code);
    }

    @Test
    public void swipeDeletingTheLastAddressEmptiesTheList() {
        PlaceOfReceiptListActivity list = addresses().get();
        ListView lv = list.findViewById(R.id.lv_addr_list_all);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        SwipeMenuLayout row = (SwipeMenuLayout) lv.getAdapter().getView(0, null, lv);
        click(((ViewGroup) row.getMenuView()).getChildAt(0));
        click(dialog().findViewById(R.id.dialog_confirm_btn_confirm));
        await(() -> lv.getAdapter().getCount() == 0);
        // The empty panel shows once no address is left.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_a_diurnal_observation_empty).getVisibility());
    }

    @Test
    public void theAddressFormChecksNamePhoneAreaAndDetailInTurn() {
        login();
        AddPlaceOfReceiptActivity add = start(AddPlaceOfReceiptActivity.class, new Intent(app(), AddPlaceOfReceiptActivity.class));
        View save = add.findViewById(R.id.activity_base_menuview_menu);
        // Each save shows the first check that fails: name, then phone, then area.
        click(save);
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_a_add_addr_name, "Tom Wang");
        type(add, R.id.et_a_add_addr_phone, "1390000");
        click(save);
        assertEquals("您输入的是一个无效的手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_a_add_addr_phone, "13900000002");
        click(save);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        click(add, R.id.a_my_info_lay_area);
        // A blank province with an empty city counts as no area. It is shown as 未设置 and refused on
        // save.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 10008, area(" ", ""));
        assertEquals("未设置", text(add, R.id.a_my_info_tv_area));
        click(save);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // No save request went out, and the form stays open.
        assertEquals(0, requests("/userInfo/client/addOrUpdateDeliveryAddress.do"));
        assertFalse(add.isFinishing());
    }

    // ---- 8. area choice ------------------------------------------------------------------------------

    private static ChooseAreaActivity chooseArea() {
        // Grants coarse location, so the picker goes on to locate.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        return start(ChooseAreaActivity.class, new Intent(app(), ChooseAreaActivity.class));
    }

    @Test
    public void areaChoiceOffersTheLocatedAreaProvincesAndTheirCitiesInPinyinOrder() {
        System.setProperty("teacherhelper.location", "广东省,深圳市");
        ChooseAreaActivity a = chooseArea();
        await(() -> "广东省深圳市".equals(text(a, R.id.a_update_user_area_tv_location)));
        ListView provinces = a.findViewById(R.id.a_update_user_area_province_lv);
        // The 31 provinces of the mainland, in id order.
        assertEquals(31, provinces.getAdapter().getCount());
        assertEquals("北京", ((SortBean) provinces.getAdapter().getItem(0)).text);
        // 广东省 sits at index 18 of that order.
        assertEquals("广东省", ((SortBean) provinces.getAdapter().getItem(18)).text);

        click(a, R.id.a_update_user_area_lay_location);
        // Tapping the located area returns it at once, with code 10008.
        assertEquals(10008, shadowOf(a).getResultCode());
        assertEquals("深圳市", shadowOf(a).getResultIntent().getStringExtra("city"));

        ChooseAreaActivity b = chooseArea();
        ListView lv = b.findViewById(R.id.a_update_user_area_province_lv);
        lv.performItemClick(null, 18, 18);
        Intent pick = shadowOf(b).getNextStartedActivity();
        ChooseCityActivity cities = start(ChooseCityActivity.class, pick);
        ListView clv = cities.findViewById(R.id.a_update_user_city_lv);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < clv.getAdapter().getCount(); i++) {
            order.append(((SortBean) clv.getAdapter().getItem(i)).text).append(' ');
        }
        assertEquals("东莞市 佛山市 广州市 深圳市 汕头市 珠海市 ", order.toString());
        // Position 2 in that order is 广州市.
        clv.performItemClick(null, 2, 2);
        // The city result is handed back by hand. The area screen then returns the province and
        // city with 10008.
        shadowOf(b).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals(10008, shadowOf(b).getResultCode());
        assertEquals("广东省", shadowOf(b).getResultIntent().getStringExtra("province"));
        assertEquals("广州市", shadowOf(b).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aMunicipalityIsItsOwnCityAndNoFixMeansLocatingFailed() {
        System.setProperty("teacherhelper.location", "北京市,北京市");
        ChooseAreaActivity a = chooseArea();
        // The province 北京市 is shown as 北京, its name in the province list, followed by the city.
        await(() -> "北京北京市".equals(text(a, R.id.a_update_user_area_tv_location)));

        // With the property cleared, locating fails. Tapping the area then only shows a toast and
        // the screen stays open.
        System.clearProperty("teacherhelper.location");
        ChooseAreaActivity b = chooseArea();
        await(() -> "定位失败".equals(text(b, R.id.a_update_user_area_tv_location)));
        click(b, R.id.a_update_user_area_lay_location);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
    }

    // ---- the screen nothing starts --------------------------------------------------------------------

    @Test
    public void scrollingActivityShowsThePointsAndTodaysRank() {
        login();
        ScrollingActivity a = start(ScrollingActivity.class, new Intent(app(), ScrollingActivity.class));
        // This screen shows the same totals, with a label before each number.
        await(() -> "累计积分 60".equals(text(a, R.id.tv_ingegral_num)) && "今日排名 3".equals(text(a, R.id.tv_point_rank)));
        assertEquals("60", text(a, R.id.tv_current_ingegral));
        // The rate icon opens the rank screen.
        click(a, R.id.iv_ingegral_rate);
        assertEquals(IngegralRankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
