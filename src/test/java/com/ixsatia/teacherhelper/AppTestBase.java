package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.LoginRequest;
import com.ixsatia.teacherhelper.standin.StandInServer;
import com.zalvibex.baselibrary.util.UserSession;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(0).quiet(true).start();
        }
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
        new LoginRequest(RuntimeEnvironment.getApplication(), false, false, result::set).login(USER, PASSWORD);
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
}
