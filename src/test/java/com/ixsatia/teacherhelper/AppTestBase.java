package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsatia.teacherhelper.fragment.HomeNewFragment;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.LoginRequest;
import com.ixsatia.teacherhelper.standin.StandInServer;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.UserSession;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import su.bridefen.WheelView;

/**
 * Runs the app under Robolectric against the backend stand-in, which the setting
 * teacherhelper.server points the app at. Each test starts from the seed data and from empty
 * process-wide singletons, as a fresh start of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;
    /** The stand-in's demo account (stubs/server/seed.json). */
    protected static final String USER = "teacher01";
    protected static final String PASSWORD = "abc123";

    /** Classes whose static singletons (instances, DAOs, preferences) a fresh process lacks. */
    private static final String[] SINGLETONS = {
            "com.zalvibex.baselibrary.util.DaoSessionProvider",
            "com.zalvibex.baselibrary.util.DatabaseUpgradeHelper",
            "com.zalvibex.baselibrary.util.PrefsHelper",
            "com.zalvibex.baselibrary.util.ClassBeanDaoProvider",
            "com.zalvibex.baselibrary.manager.BaseConfigManager",
            "com.zalvibex.baselibrary.manager.GuildeBeanManager",
            "com.zalvibex.baselibrary.manager.MyPageConfigManager",
            "com.zalvibex.baselibrary.manager.HKSearchHistoryManager",
            "com.ixsatia.teacherhelper.util.RecordCacheHelper",
            "com.ixsatia.teacherhelper.util.PublishController",
            "com.ixsatia.teacherhelper.util.AudioDownLoadCache",
            "com.ixsatia.teacherhelper.audio.AudioPlayerManager",
            "com.ixsatia.teacherhelper.net.PageConfigManager",
            "com.ixsatia.teacherhelper.net.ConfigLoader",
            "com.ixsatia.teacherhelper.util.KnowledgeManager",
            "com.ixsatia.teacherhelper.util.HealthKnowledgeTypeManager",
            "com.ixsatia.teacherhelper.util.LocationHelper",
            "com.ixsatia.teacherhelper.util.RegionDatabaseHelper",
    };

    /** The intent each screen nextParceled started was started with (before the Parcel copy). */
    private static final Map<Activity, Intent> STARTED = new WeakHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(0).quiet(true).start();
        System.setProperty("teacherhelper.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Before
    public void freshStart() throws Exception {
        server.reset();
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()
                        && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        UserSession.resetFields();
        // FileProvider caches each authority's roots, resolved against the storage dirs, which
        // Robolectric makes anew for every test.
        Field roots = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Logs the stand-in's demo teacher in through the app's own login request. */
    protected static void login() {
        AtomicReference<ApiResult> result = new AtomicReference<>();
        new LoginRequest(app(), false, false, result::set).login(USER, PASSWORD);
        await(() -> result.get() != null);
        assertEquals(10000, result.get().code);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The application under test. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until it has nothing left to do now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- views ----------------------------------------------------------------------------------

    /** The text of the TextView with the id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with the id. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the text into the activity's EditText with the id. */
    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** A tap on the activity's view with the id, then the main looper runs. */
    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** A tap on the activity's view with the id; the main looper is not run after it. */
    protected static void clickNoIdle(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A tap on a list's row, its view made by the adapter as the click passes it. */
    protected static void clickRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** A tap on the menu button of the screen's title bar. */
    protected static void menu(Activity a) {
        a.findViewById(R.id.activity_base_menuview_menu).performClick();
    }

    /** The list inside the activity's pull-to-refresh list with the id. */
    protected static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list's row as laid out on screen (the adapter's view when it is not on screen). */
    protected static View rowView(ListView lv, int position) {
        idle();
        View v = lv.getChildAt(position - lv.getFirstVisiblePosition());
        return v != null ? v : lv.getAdapter().getView(position, null, lv);
    }

    /** Turns the wheels of the open date picker to the date and confirms. */
    protected static void pickDate(LocalDate date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.d_wheel_year)).setCurrentItem(date.getYear() - 1900);
        ((WheelView) dialog.findViewById(R.id.d_wheel_month)).setCurrentItem(date.getMonthValue() - 1);
        ((WheelView) dialog.findViewById(R.id.d_wheel_day)).setCurrentItem(date.getDayOfMonth() - 1);
        dialog.findViewById(R.id.d_picker_btn_sure).performClick();
    }

    /** The text of the toast the action shows, waited for. */
    protected static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- starting screens -----------------------------------------------------------------------

    /** Starts a screen as the system shows it: its window gains focus (some screens load then). */
    protected static <T extends Activity> T startFocused(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Starts a screen as startFocused does, then runs the main looper. */
    protected static <T extends Activity> T startFocusedIdle(Class<T> type, Intent intent) {
        T a = startFocused(type, intent);
        idle();
        return a;
    }

    /** Starts a screen by its class, as startFocusedIdle does. */
    protected static <T extends Activity> T startFocusedIdle(Class<T> type) {
        return startFocusedIdle(type, new Intent(app(), type));
    }

    /** The screen the last tap of {@code from} started, checked and then started as startFocusedIdle does. */
    protected static <T extends Activity> T nextFocusedIdle(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return startFocusedIdle(type, intent);
    }

    /** The screen the last click of {@code from} started, checked, then started focused from a Parcel copy. */
    protected static <T extends Activity> T nextParceled(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T child = startFocused(type, parceled(intent));
        STARTED.put(child, intent);
        return child;
    }

    /** Hands what {@code child} returned to {@code parent}, as the framework does when it finishes. */
    protected static void returnTo(Activity parent, Activity child) {
        Intent intent = STARTED.containsKey(child) ? STARTED.get(child) : child.getIntent();
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), parceled(shadowOf(child).getResultIntent()));
    }

    /** A copy made through a Parcel, as an intent passed between activities is. */
    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(app().getClassLoader());
        return copy;
    }

    /** A screen as the home page opens its tile: the code's class with the extra "title". */
    protected static <T extends Activity> T startTile(Class<T> type, String code) {
        return Robolectric.buildActivity(type, tileIntent(code)).setup().get();
    }

    /** A screen as the home page opens its tile, shown (its first load waits for the window). */
    protected static <T extends Activity> T startTileFocused(Class<T> type, String code) {
        return startFocused(type, tileIntent(code));
    }

    /** The intent of a home tile: the code's class with the extra "title". */
    private static Intent tileIntent(String code) {
        return new Intent().setClassName(app(), ActivityCodeMap.getActivityByCode(code)).putExtra("title", "Tile");
    }

    // ---- the home page --------------------------------------------------------------------------

    /** The home page, started. */
    protected static HomePageActivity home() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Drops the storage permission request it starts with.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        return home;
    }

    /** The fragment the home page shows. */
    protected static Fragment shown(HomePageActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_page_fl_container);
    }

    /** The view of the home page's home tab. */
    protected static View homeTab(HomePageActivity home) {
        return ((HomeNewFragment) shown(home)).getView();
    }

    /** The tiles of one section of one of the three function groups. */
    protected static List<MyPageConfig> tiles(View homeTab, int group, int section) {
        ViewGroup groups = homeTab.findViewById(R.id.f_school_vg_content);
        List<MyPageConfig> out = new ArrayList<>();
        if (groups.getChildCount() > group) {
            AdapterView<?> v = groups.getChildAt(group).findViewById(section);
            if (v.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < v.getAdapter().getCount(); i++) {
                    out.add((MyPageConfig) v.getAdapter().getItem(i));
                }
            }
        }
        return out;
    }

    /** The nine-grid tiles of the three function groups. */
    protected static List<MyPageConfig> nineGrid(View homeTab) {
        List<MyPageConfig> out = new ArrayList<>();
        for (int g = 0; g < 3; g++) {
            out.addAll(tiles(homeTab, g, R.id.v_school_one_group_fun_nine));
        }
        return out;
    }

    /** The tiles' titles. */
    protected static List<String> titles(List<MyPageConfig> tiles) {
        List<String> out = new ArrayList<>();
        for (MyPageConfig t : tiles) {
            out.add(t.getTitle());
        }
        return out;
    }

    /** Taps the nine-grid tile with the title. */
    protected static void tap(View homeTab, String title) {
        for (int g = 0; g < 3; g++) {
            AdapterView<?> grid = ((ViewGroup) homeTab.findViewById(R.id.f_school_vg_content)).getChildAt(g)
                    .findViewById(R.id.v_school_one_group_fun_nine);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (title.equals(((MyPageConfig) grid.getAdapter().getItem(i)).getTitle())) {
                    grid.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    // ---- the network ----------------------------------------------------------------------------

    /** Turns the network on (Wi-Fi) or off and sends the connectivity broadcast, as the system does. */
    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Takes the network away without the connectivity broadcast: only what asks for it next sees it. */
    protected static void offlineWithoutBroadcast() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
