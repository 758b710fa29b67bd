/*
 * Exercises the home page after login: the function grid built from page configs, the class card,
 * the sign-in row, the knowledge list with pull-to-load and pull-to-refresh, class switching, the
 * settings tab and the Jdd tab. Helpers read the next started screen, count the grid tiles the
 * server holds for page t_home_10, check that a class is declared in the manifest, and simulate a
 * finger drag. Most tests wait with await for replies and then compare the screen with the rows
 * the server has stored.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.bean.JddItem;
import com.ixsatia.teacherhelper.fragment.SettingsFragment;
import com.ixsatia.teacherhelper.integral.IngegralActivity;
import com.ixsatia.teacherhelper.network.LoginRequest;
import com.ixsatia.teacherhelper.widget.ClassPickerDialog;
import com.zalvibex.baselibrary.greendao.bean.Jdd;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.manager.MyPageConfigManager;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home page after login: function grid, class card, sign-in row, knowledge, settings and Jdd. */
public class HomeTest extends AppTestBase {

    /** The class of the screen the activity started last, or null. */
    private static String started(Activity a) {
        // Each call takes the next started intent off the queue, so two calls in a row see two
        // different starts; null means nothing was started since the last call.
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Status 0 nine-grid tiles (posGroup 1, 8, 15) the stand-in holds for the home page. */
    private static int seededNineGridTiles() {
        int n = 0;
        for (JsonObject row : server.store().where("pageConfigs", "pageID", "t_home_10")) {
            String g = row.get("posGroup").getAsString();
            // posGroup 1, 8 and 15 all give posGroup % 7 == 1, the nine-grid section of groups 0,
            // 1 and 2. Only rows with status 0 count, because hidden tiles are not drawn.
            if (row.get("status").getAsInt() == 0 && Arrays.asList("1", "8", "15").contains(g)) {
                n++;
            }
        }
        return n;
    }

    private static boolean declared(String className) {
        try {
            // getActivityInfo throws NameNotFoundException for a class the manifest does not
            // declare, and the catch turns that into false.
            app().getPackageManager().getActivityInfo(new ComponentName(app(), className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Test
    public void gridShowsTheSeededTilesAndTilesOpenTheirScreens() {
        login();
        HomePageActivity a = home();
        View tab = homeTab(a);
        int seeded = seededNineGridTiles();
        await(() -> nineGrid(tab).size() == seeded);
        for (MyPageConfig t : nineGrid(tab)) {
            // A reqType 2 tile names a screen by code. Each code must map to a declared activity,
            // or starting it would throw.
            if (t.getReqType() == 2) {
                assertTrue(t.getUrl(), declared(ActivityCodeMap.getActivityByCode(t.getUrl())));
            }
        }

        // Recipes opens a native screen and passes its title; School news opens the web screen
        // with the tile's URL.
        tap(tab, "Recipes");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RecipeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Recipes", intent.getStringExtra("title"));
        tap(tab, "School news");
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/seed/banner.png", intent.getStringExtra("url"));
    }

    @Test
    public void gridRulesGroupsSectionsOrderStatusAndTheCachedCopyOffline() {
        login();
        View tab = homeTab(home());
        int seeded = seededNineGridTiles();
        await(() -> nineGrid(tab).size() == seeded);
        // posGroup 1..7 is group 0, 8..14 group 1, 15..21 group 2; posGroup % 7 picks the section.
        List<MyPageConfig> nine = tiles(tab, 0, R.id.v_school_one_group_fun_nine);
        // Within a section, tiles are ordered by posID, compared as numbers rather than text.
        for (int i = 1; i < nine.size(); i++) {
            assertTrue(Integer.parseInt(nine.get(i - 1).getPosID()) <= Integer.parseInt(nine.get(i).getPosID()));
        }
        List<String> first = titles(nine);
        assertEquals("Notices", first.get(0));
        assertEquals("School news", first.get(first.size() - 1));
        // A tile whose status is not 0 is left out.
        assertFalse(titles(nineGrid(tab)).contains("Retired tile"));
        assertEquals(Arrays.asList("Class album"), titles(tiles(tab, 1, R.id.v_school_one_group_fun_half)));
        assertEquals(Arrays.asList("Parent school"), titles(tiles(tab, 2, R.id.v_school_one_group_fun_half_big)));
        // The content's first child is group 0, and its banner pager holds three pages.
        ViewPager banner = ((ViewGroup) tab.findViewById(R.id.f_school_vg_content)).getChildAt(0)
                .findViewById(R.id.v_school_one_group_vp_vp);
        assertEquals(3, banner.getAdapter().getCount());

        // The stored copy must hold the seeded tiles plus three more rows before the offline
        // rebuild below can read them.
        await(() -> MyPageConfigManager.getInstance().queryPageConfigs("t_home_10").size() == seeded + 3);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the home page builds from the cached configs and must show the
        // same tiles.
        shadowOf(cm).setActiveNetworkInfo(null);
        View offline = homeTab(home());
        await(() -> titles(tiles(offline, 0, R.id.v_school_one_group_fun_nine)).equals(first));
        assertEquals(Arrays.asList("Class album"), titles(tiles(offline, 1, R.id.v_school_one_group_fun_half)));
    }

    @Test
    public void classCardCountsTodaysAttendanceAndOpensLeave() {
        login();
        HomePageActivity a = home();
        View tab = homeTab(a);
        // Four students, one on leave today.
        await(() -> "03".equals(text(tab, R.id.tv_attend_num)) && "01".equals(text(tab, R.id.tv_absence_num)));
        click(tab.findViewById(R.id.ll_class_inforcontainer));
        assertEquals(LeaveHomePageActivity.class.getName(), started(a));
    }

    @Test
    public void signInRowShowsTheStatusAndOpensPoints() {
        login();
        HomePageActivity a = home();
        View tab = homeTab(a);
        // The sign-in row stays hidden until its status reply arrives.
        await(() -> tab.findViewById(R.id.ll_signed).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.to_sign), text(tab, R.id.tv_sign_status));
        click(tab.findViewById(R.id.ll_signed));
        assertEquals(IngegralActivity.class.getName(), started(a));
    }

    /** A finger drag over the refresh layout (dy < 0 pulls up), laid out on a 480 x 800 screen. */
    private static void drag(View srl, boolean atBottom, float dy) {
        // The layout must be measured and placed before any touch, or the refresh layout has no
        // size to judge the drag against.
        srl.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        srl.layout(0, 0, 480, 800);
        ScrollView content = (ScrollView) ((ViewGroup) srl).getChildAt(0);
        // The huge offset is clamped to the bottom, which turns an upward drag into a load-more
        // instead of a scroll.
        content.scrollTo(0, atBottom ? 1000000 : 0);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, moves to 400 + dy/2 and 400 + dy, then up: with dy -400 the finger ends
        // at y 0.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    @Test
    public void knowledgeShowsTheFirstPageCachedAndPullsMoreAndReloads() {
        login();
        View tab = homeTab(home());
        ListView list = tab.findViewById(R.id.nlv_knowledge);
        // The home page asks for page 1 twice (at start, and again after the leave info): both
        // replies are in before the pull.
        await(() -> server.requestLog().stream().filter(l -> l.contains("getKnowledgeTitleListForTeacher")).count() == 2
                && com.net.http.HttpClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // idle runs the UI work that both replies posted before the count is read.
        idle();
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals("Breakfast ideas for busy mornings", ((Knowledge) list.getAdapter().getItem(0)).getTitle());
        await(() -> DaoSessionProvider.getDaoSession().knowledgeDao.count() == 20);

        View srl = tab.findViewById(R.id.f_school_refreshLayout);
        // Pulling up at the bottom loads page 2, giving 20 + 2 = 22 rows, which are also stored in
        // the DAO.
        drag(srl, true, -400);
        await(() -> list.getAdapter().getCount() == 22);
        await(() -> DaoSessionProvider.getDaoSession().knowledgeDao.count() == 22);
        // Pulling down at the top reloads page 1 and replaces the list, so the count returns to
        // 20.
        drag(srl, false, 400);
        await(() -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void changeClassListsTheClassesAndSwitches() {
        AtomicReference<Integer> code = new AtomicReference<>();
        // Logs in as teacher05, who has two classes; the callback's code shows when the reply has
        // arrived.
        new LoginRequest(app(), false, false, r -> code.set(r.code)).login("teacher05", PASSWORD);
        await(() -> code.get() != null);
        View tab = homeTab(home());
        assertEquals("Star 1", text(tab, R.id.f_school_tv_name));
        // For this teacher the class card is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_class_inforcontainer).getVisibility());

        click(tab.findViewById(R.id.f_school_vg_change));
        ClassPickerDialog picker = (ClassPickerDialog) ShadowDialog.getLatestDialog();
        ListView classes = picker.findViewById(R.id.d_change_user_lv);
        await(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        classes.performItemClick(null, 1, 1);
        await(() -> {
            // Each poll moves the main looper 200 ms forward, so delayed UI work after the switch
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "Star 2".equals(text(tab, R.id.f_school_tv_name));
        });
        assertEquals("Bright Star Class 2", text(tab, R.id.f_school_tv_school_name));
        // The server stores class 2052 as the teacher's current class.
        assertEquals("2052", server.store().staffByLogin("teacher05").get("currentClassId").getAsString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void settingsTabShowsPointsOpensRowsClearsCacheAndExits() throws Exception {
        login();
        HomePageActivity a = home();
        click(a.findViewById(R.id.activity_new_main_textview_3));
        View set = ((SettingsFragment) shown(a)).getView();
        // The demo teacher's points in the stand-in's seed.
        await(() -> "60".equals(text(set, R.id.tv_ingegral)));
        assertEquals(USER, text(set, R.id.tv_login_name));
        // rows and screens are paired by index, and each click must start the screen at the same
        // index.
        int[] rows = {R.id.lay_my_points, R.id.lay_account_safe, R.id.lay_update_pwd, R.id.lay_classinfo, R.id.lay_about};
        Class<?>[] screens = {IngegralActivity.class, AccountSafeActivity.class, UpdatePwdActivity.class,
                ClassInfoActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(set.findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(a));
        }
        // The login name is set only once: with one already set, the row opens nothing.
        click(set.findViewById(R.id.lay_set_login_name));
        assertNull(started(a));

        // A file placed in the cache directory shows that clearing deletes it, and the size label
        // falls to 0B.
        File cached = new File(a.getCacheDir(), "img/cached.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(set.findViewById(R.id.lay_clear_cache));
        assertFalse(cached.exists());
        assertEquals("0B", text(set, R.id.tv_cache_size));

        click(set.findViewById(R.id.btn_exit));
        // Confirming in the bottom dialog clears the saved password, opens login and finishes the
        // home screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_2_btn_1));
        assertNull(PrefsHelper.getString2("Pwd"));
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void jddTabLoadsItsPageConfigAndOpensItems() {
        login();
        // Nothing in the app turns the permission on; the tab shows only when it is on.
        UserSession.hasJddPermission = true;
        HomePageActivity a = home();
        View jddTab = a.findViewById(R.id.activity_new_main_textview_2);
        assertEquals(View.VISIBLE, jddTab.getVisibility());
        click(jddTab);
        View jdd = ((JddFragment) shown(a)).getView();
        AdapterView<?> grid = jdd.findViewById(R.id.f_jdd_gv);
        ListView rows = jdd.findViewById(R.id.f_jdd_lv);
        // Four grid items and two rows mean the Jdd page config has loaded.
        await(() -> grid.getAdapter().getCount() == 4 && rows.getAdapter().getCount() == 2);
        assertTrue(server.requestLog().stream().anyMatch(l -> l.startsWith("POST /app-api/page/client/getPageConfig.do ")));
        assertEquals(4, ((ViewPager) jdd.findViewById(R.id.f_jdd_vp_vp)).getAdapter().getCount());
        assertEquals("Crafts", ((Jdd) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("Nature", ((JddItem) rows.getAdapter().getItem(0)).getGroupTitle());
        assertEquals("Drum circle", ((JddItem) rows.getAdapter().getItem(1)).getLeftTitle());

        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(JDDContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/jdd/172", intent.getStringExtra("url"));
        // Building the content screen from this intent checks that it starts and sets up with the
        // given URL.
        assertNotNull(Robolectric.buildActivity(JDDContentActivity.class, intent).setup().get());
    }
}
