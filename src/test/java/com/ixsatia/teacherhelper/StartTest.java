/*
 * Drives the app's start-up path under Robolectric, from the launcher activity through the privacy
 * dialog, the update check, login and password reset, to the home tabs. launch() builds the
 * activity the manifest's launch intent names, and next, dialog and awaitToast wait on the main
 * looper for whatever that activity does next. Preferences written through PrefsHelper carry state
 * between the steps of a test, such as the agreed flag and the saved user name and password. The
 * server's version, password and code settings decide which screen follows the splash. Each step
 * is checked by the activity it starts and the toasts it shows.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ixsatia.teacherhelper.fragment.HomeNewFragment;
import com.ixsatia.teacherhelper.fragment.SettingsFragment;
import com.ixsatia.teacherhelper.network.LoginRequest;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.ixsatia.teacherhelper.widget.UpdateDialog;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.manager.GuildeBeanManager;
import com.zalvibex.baselibrary.manager.MyPageConfigManager;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.PrefsHelper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app from its launcher: splash, privacy, update check, login, forgotten password, home shell. */
public class StartTest extends AppTestBase {

    /** Starts what the launcher starts: the manifest's MAIN/LAUNCHER activity. */
    private static StartActivity launch() {
        // The launch intent comes from the package manager, so the test also fails if the
        // manifest's launcher entry moves to another activity, which the assertion below checks by
        // class name.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the activity's own start-up work, including
        // any dialog it shows, has already begun when this returns.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** Lets the clock run until the activity starts another screen; returns that screen's class. */
    private static String next(Activity a) {
        // Each check moves the main looper's clock on by 100 ms so that delayed messages come due
        // step by step. Peeking leaves the started intent in place for getNextStartedActivity
        // below, which takes it off.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Only a dialog that is both the newest, of the requested type and still showing ends the
     * wait; an older dialog of another type, or one already dismissed, does not.
     */
    private static <T> T dialog(Class<T> type) {
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Compares against the newest toast only, and exactly; earlier toasts are not looked at.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Marks the terms as accepted before launch, so the privacy dialog is not expected and the
     * start screen goes on to the update check.
     */
    private static void agreed() {
        PrefsHelper.putBoolean2("isAgreeLines", true);
    }

    @Test
    public void firstStartAsksForPrivacyOnceThenSplashLeadsToLogin() {
        StartActivity a = launch();
        SureDialog privacy = dialog(SureDialog.class);
        click(privacy.sureButton);
        assertTrue(PrefsHelper.getBoolean2("isAgreeLines"));
        // No newer version and no saved login: the login screen, once the splash's 3 s are over.
        Handler handler = (Handler) ReflectionHelpers.getField(a, "handler");
        // Waiting for a message with this what-value on the activity's handler, and then seeing
        // that nothing has started yet, shows that the login screen waits for the delay instead of
        // coming at once.
        await(() -> handler.hasMessages(-8));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Advancing the clock 3000 ms lets the delayed message run; next then only has to see the
        // start it causes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(LoginActivity.class.getName(), next(a));
        // The newest dialog is still the same privacy dialog, so no further dialog appeared during
        // the splash.
        assertSame(privacy, ShadowDialog.getLatestDialog());

        // On the second launch the agreed flag is already saved, so no new dialog appears (see the
        // assertSame below), and the login screen still follows.
        StartActivity again = launch();
        assertEquals(LoginActivity.class.getName(), next(again));
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeToastsAndExits() {
        StartActivity a = launch();
        click(dialog(SureDialog.class).cancelButton);
        // Refusing shows the err_agree_fail toast, finishes the activity and leaves the flag
        // unset, so the next launch asks again.
        assertEquals(app().getString(R.string.err_agree_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertFalse(PrefsHelper.getBoolean2("isAgreeLines"));
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        agreed();
        // With 2 as the second argument the update dialog keeps its ignore button visible; the
        // forced-update test passes 1 and expects that button gone.
        server.setVersion("9.0.0", 2);
        StartActivity a = launch();
        UpdateDialog update = dialog(UpdateDialog.class);
        View later = update.findViewById(R.id.d_update_id_ignore);
        assertEquals(View.VISIBLE, later.getVisibility());
        // Ignoring the update dismisses the dialog, and start-up carries on to the login screen
        // because no login is saved.
        click(later);
        assertFalse(update.isShowing());
        assertEquals(LoginActivity.class.getName(), next(a));
    }

    @Test
    public void forcedUpdateDownloadsAndClosingItExits() {
        agreed();
        server.setVersion("9.0.0", 1);
        StartActivity a = launch();
        UpdateDialog update = dialog(UpdateDialog.class);
        assertEquals(View.GONE, update.findViewById(R.id.d_update_id_ignore).getVisibility());
        // Confirming enqueues exactly one DownloadManager request and relabels the button with the
        // downloading string, while the dialog stays open.
        click(update.okButton);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(app().getString(R.string.downloading), update.okButton.getText().toString());
        assertTrue(update.isShowing());
        // The manifest joins the receiver that installs the finished download, and its file provider.
        assertEquals(DownloadCompleteReceiver.class.getName(), app().getPackageManager()
                .queryBroadcastReceivers(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE), 0).get(0).activityInfo.name);
        // The authority is looked up by its literal name, so renaming it in the manifest breaks
        // this check.
        assertNotNull(app().getPackageManager().resolveContentProvider("com.ixsatia.teacherhelper.fileprovider", 0));

        // Cancelling the dialog and then idling the looper, so that its handling runs, must finish
        // the activity without starting another screen.
        update.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void loginChecksItsFieldsAndTheStandInThenLoadsConfigsAndOpensHome() {
        // Each press checks one thing, in order: an empty user name is reported first, then an
        // empty password, and only after that is the server asked. The server's refusal arrives
        // later, which is why that toast is awaited.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a.findViewById(R.id.button_login));
        assertEquals(app().getString(R.string.error_input_user_name), ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_username, USER);
        click(a.findViewById(R.id.button_login));
        assertEquals(app().getString(R.string.error_input_pwd), ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText_password, "wrong1");
        click(a.findViewById(R.id.button_login));
        awaitToast("Wrong user name or password");
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.editText_password, PASSWORD);
        click(a.findViewById(R.id.button_login));
        // A correct login opens home and saves the user name, the password and a non-empty
        // session. The configuration loads keep running after the start, so the last check waits
        // for all four stores to fill.
        assertEquals(HomePageActivity.class.getName(), next(a));
        assertEquals(app().getString(R.string.error_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(USER, PrefsHelper.getString2("UserName"));
        assertEquals(PASSWORD, PrefsHelper.getString2("Pwd"));
        assertFalse(TextUtils.isEmpty(PrefsHelper.getString2("session")));
        await(() -> BaseConfigManager.getInstance().findConfig("mobile") != null
                && !MyPageConfigManager.getInstance().queryPageConfigs("t_myse_10").isEmpty()
                && DaoSessionProvider.getDaoSession().healthKnowledgeTypeDao.count() > 0
                && GuildeBeanManager.getInstance().guildeBeanDao.count() > 0);
    }

    @Test
    public void savedLoginStartsHomeUntilTheStandInRefusesThePassword() {
        // A saved user name and password let the start screen skip the form and open home. Once
        // the server's stored password changes, the same saved pair is refused and the login
        // screen follows instead.
        agreed();
        PrefsHelper.putString2("UserName", USER);
        PrefsHelper.putString2("Pwd", PASSWORD);
        assertEquals(HomePageActivity.class.getName(), next(launch()));

        server.store().setPassword(server.store().staffByLogin(USER), "changed1");
        assertEquals(LoginActivity.class.getName(), next(launch()));
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeTheStandInSent() {
        String phone = "13800000001";
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.edt_register_phone, phone);
        click(forget.findViewById(R.id.forget_pwd_btn_submit));
        // The reset screen is started with the phone number as an extra, and the code the server
        // recorded for that phone is read back for the second step.
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent intent = shadowOf(forget).getNextStartedActivity();
        assertEquals(phone, intent.getStringExtra(ResetPwdActivity.TELEPHONE_EXTRA));
        String code = server.lastCode(phone);

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        // Picks a code that surely differs from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        type(reset, R.id.edt_verification_code, "0000".equals(code) ? "1111" : "0000");
        type(reset, R.id.edt_login_pwd, "newpass1");
        type(reset, R.id.edt_sure_pwd, "newpass1");
        click(reset.findViewById(R.id.a_reset_pwd_btn_confirm));
        awaitToast("Wrong verification code");
        // With the right code but mismatched passwords, the error_not_same toast is asserted
        // without waiting, so this check must not involve the server.
        type(reset, R.id.edt_verification_code, code);
        type(reset, R.id.edt_sure_pwd, "newpass2");
        click(reset.findViewById(R.id.a_reset_pwd_btn_confirm));
        assertEquals(app().getString(R.string.error_not_same), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edt_sure_pwd, "newpass1");
        click(reset.findViewById(R.id.a_reset_pwd_btn_confirm));
        awaitToast(app().getString(R.string.modify_success));
        assertTrue(reset.isFinishing());

        // LoginRequest is called directly here, to read the server's verdict on the old and the
        // new password without any screen.
        assertEquals(10001, loginCode(USER, PASSWORD));
        assertEquals(10000, loginCode(USER, "newpass1"));
    }

    /**
     * Returns the response code, or -1 when the callback gets a null response. The reference stays
     * null until the callback runs, and that is what the wait checks.
     */
    private static int loginCode(String user, String password) {
        AtomicReference<Integer> code = new AtomicReference<>();
        new LoginRequest(app(), false, false, r -> code.set(r == null ? -1 : r.code)).login(user, password);
        await(() -> code.get() != null);
        return code.get();
    }

    @Test
    public void homePageShowsItsTabsAndSwitchesFragments() {
        login();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The home fragment is shown on open. Clicking the third tab swaps in SettingsFragment and
        // moves the selected state from the first tab view to the third.
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_new_main_textview_1).getVisibility());
        // The Jdd tab shows only with UserSession.hasJddPermission, which nothing turns on.
        assertEquals(View.GONE, home.findViewById(R.id.activity_new_main_textview_2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_new_main_textview_3).getVisibility());
        assertTrue(shown(home) instanceof HomeNewFragment);

        click(home.findViewById(R.id.activity_new_main_textview_3));
        assertTrue(shown(home) instanceof SettingsFragment);
        assertTrue(home.findViewById(R.id.activity_new_main_textview_3).isSelected());
        assertFalse(home.findViewById(R.id.activity_new_main_textview_1).isSelected());
    }
}
