/*
 * Robolectric tests that drive the settings, account, class info, about, invite, report and shared
 * web screens, then check both what the views show and what the in-process server's store holds
 * afterwards. Most tests call login() first, start one activity, type into fields and click views,
 * and wait with await() for replies that arrive asynchronously. Robolectric does not pass activity
 * results between screens, so multi-screen flows keep each started intent and feed the result back
 * by hand with receiveResult. The small helpers read the staff record, log in without the UI, read
 * the clipboard and read the URL a WebView last loaded.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.LoginRequest;
import com.ixsatia.teacherhelper.standin.Store;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, account, class info, about, invite, report pages and the common web page. */
public class SettingsTest extends AppTestBase {

    /**
     * Returns the store's staff record with id "501", the account that login() signs in as (the
     * web test sees u=501). Tests change this record directly and read it back to check what a
     * screen saved.
     */
    static JsonObject teacher() {
        return server.store().staffById("501");
    }

    /**
     * Logs in through LoginRequest rather than the login screen, so only the server's answer is
     * tested. The callback stores its result in an AtomicReference and await() polls until it is
     * set. These tests treat code 10000 as accepted and 10001 as refused.
     */
    static ApiResult loginWith(String name, String password) {
        AtomicReference<ApiResult> result = new AtomicReference<>();
        new LoginRequest(app(), false, false, result::set).login(name, password);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * ClipboardManager.getText() returns null when nothing has been copied, so call this only
     * after a copy action.
     */
    static String clipboard() {
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .getText().toString();
    }

    /**
     * Stays null until the activity's WebView has been asked to load a URL, which is why the tests
     * await a non-null value before checking it.
     */
    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.a_base_web)).getLastLoadedUrl();
    }

    // ---- 1. change password ----

    @Test
    public void changePasswordThenLoginNeedsTheNewOne() {
        login();
        UpdatePwdActivity a = startFocusedIdle(UpdatePwdActivity.class);
        type(a, R.id.a_update_pwd_original_edt, PASSWORD);
        type(a, R.id.a_update_pwd_new_edt, "newpw789");
        type(a, R.id.a_update_pwd_sure_edit, "newpw789");
        assertEquals(a.getString(R.string.modify_success), toastAfter(() -> click(a, R.id.a_update_pwd_btn)));
        assertTrue(a.isFinishing());
        // The server must now refuse the old password and accept the new one, which shows the
        // change reached the stored record and not only the screen.
        assertEquals(10001, loginWith(USER, PASSWORD).code);
        assertEquals(10000, loginWith(USER, "newpw789").code);
    }

    @Test
    public void wrongOldPasswordAndMismatchedNewOnesAreRefused() {
        login();
        UpdatePwdActivity a = startFocusedIdle(UpdatePwdActivity.class);
        type(a, R.id.a_update_pwd_original_edt, "wrong1");
        type(a, R.id.a_update_pwd_new_edt, "newpw789");
        type(a, R.id.a_update_pwd_sure_edit, "newpw788");
        // The two new passwords differ, so the screen refuses before the old password is checked.
        // Once the confirmation matches, the second click gets the server's refusal of the wrong
        // old password.
        assertEquals(a.getString(R.string.error_not_same), toastAfter(() -> click(a, R.id.a_update_pwd_btn)));
        type(a, R.id.a_update_pwd_sure_edit, "newpw789");
        assertEquals("The old password is wrong", toastAfter(() -> click(a, R.id.a_update_pwd_btn)));
        assertFalse(a.isFinishing());
        // The stored hash must still match the original password, hashed with Store.md5x5 the same
        // way the store compares it.
        assertTrue(server.store().checkPassword(teacher(), Store.md5x5(PASSWORD)));
    }

    // ---- 2. change phone ----

    @Test
    public void changePhoneFromAccountSafe() {
        login();
        AccountSafeActivity safe = startFocusedIdle(AccountSafeActivity.class);
        // The phone is masked to its first two and last three digits: 13800000001 becomes
        // 13******001.
        assertEquals("13******001", text(safe, R.id.a_account_safe_tel));
        click(safe, R.id.a_account_safe_lay_telephone);
        // Peek leaves the intent queued for nextFocusedIdle. The copy is kept so the result can be
        // delivered back to this activity later.
        Intent toBind = shadowOf(safe).peekNextStartedActivityForResult().intent;
        BindTelephoneActivity bind = nextFocusedIdle(safe, BindTelephoneActivity.class);
        click(bind, R.id.a_bind_phone_btn);
        Intent toUpdate = shadowOf(bind).peekNextStartedActivityForResult().intent;
        UpdateTelActivity update = nextFocusedIdle(bind, UpdateTelActivity.class);
        type(update, R.id.a_update_phone_original_edt, "13800000001");
        type(update, R.id.a_update_phone_new_edt, "13900000002");
        assertEquals(update.getString(R.string.update_tel_verification_tips),
                toastAfter(() -> click(update, R.id.a_update_phone_get_code)));
        // Reads the code the server issued for the new number, standing in for the SMS.
        type(update, R.id.a_update_phone_code_edt, server.lastCode("13900000002"));
        click(update, R.id.a_update_tel_btn);
        await(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("13900000002", Store.str(teacher(), "loginPhone"));

        // Results are fed back by hand from the innermost screen outwards: update to bind, then
        // bind to account safe. The account safe screen then shows the new number masked as
        // 13******002.
        shadowOf(bind).receiveResult(toUpdate, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(safe).receiveResult(toBind, Activity.RESULT_OK, null);
        assertEquals("13******002", text(safe, R.id.a_account_safe_tel));
    }

    @Test
    public void codeCountsDownSixtySecondsAndAWrongCodeIsRefused() {
        login();
        UpdateTelActivity a = startFocusedIdle(UpdateTelActivity.class);
        type(a, R.id.a_update_phone_original_edt, "13800000001");
        type(a, R.id.a_update_phone_new_edt, "13900000002");
        toastAfter(() -> click(a, R.id.a_update_phone_get_code));
        TextView getCode = a.findViewById(R.id.a_update_phone_get_code);
        // After a code is requested the button shows the countdown text formatted with 60 and
        // stops taking clicks.
        assertEquals(String.format(a.getString(R.string.count_tips), 60), getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Advancing the main looper clock by 61 seconds runs the whole countdown, after which the
        // button text and clickability are restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(a.getString(R.string.get_verification_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());

        String code = server.lastCode("13900000002");
        // Picks whichever of two codes differs from the issued one, so the typed code is always
        // wrong.
        type(a, R.id.a_update_phone_code_edt, code.equals("1111") ? "2222" : "1111");
        click(a, R.id.a_update_tel_btn);
        // The refusal appears in the tips TextView, not a toast. The stored phone must stay
        // unchanged.
        await(() -> text(a, R.id.a_update_tel_tips).equals("Wrong verification code"));
        assertEquals("13800000001", Store.str(teacher(), "loginPhone"));
    }

    // ---- 3. set login name ----

    @Test
    public void setLoginNameRebuildsTheHomeTabs() {
        // Removing userName leaves the account without a login name, so it logs in by phone number
        // and the session has no display name.
        teacher().remove("userName");
        assertEquals(10000, loginWith("13800000001", PASSWORD).code);
        assertTrue(UserSession.displayName == null || UserSession.displayName.isEmpty());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Discards every queued start so the later peek sees only the intent from the
        // set-login-name row.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue; // the storage permission request it starts with
        }
        click(home, R.id.activity_new_main_textview_3);
        click(home, R.id.lay_set_login_name);
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        SetLoginNameActivity a = nextFocusedIdle(home, SetLoginNameActivity.class);
        type(a, R.id.a_set_login_name_edt, "nurse01");
        // The menu view acts as save and opens a confirm dialog. Pressing sure sends the name to
        // the server, which refuses "nurse01" as taken, so the activity stays open.
        click(a, R.id.activity_base_menuview_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_name_confirm_btn_sure).performClick();
        await(() -> "This login name is already taken".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        type(a, R.id.a_set_login_name_edt, "lily_li2026");
        click(a, R.id.activity_base_menuview_menu);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("lily_li2026", ((TextView) confirm.findViewById(R.id.d_name_confirm_tv_name)).getText().toString());
        confirm.findViewById(R.id.d_name_confirm_btn_sure).performClick();
        await(a::isFinishing);
        // On success the activity finishes with result 2008 and updates both the store and
        // UserSession.displayName.
        assertEquals(2008, shadowOf(a).getResultCode());
        assertEquals("lily_li2026", Store.str(teacher(), "userName"));
        assertEquals("lily_li2026", UserSession.displayName);

        // Delivering 2008 to the home page makes it refresh, keeping the same tab selected and
        // showing the new login name.
        shadowOf(home).receiveResult(intent, 2008, null);
        idle();
        assertTrue(home.findViewById(R.id.activity_new_main_textview_3).isSelected());
        assertEquals("lily_li2026", text(home, R.id.tv_login_name));

    }

    @Test
    public void theNameRuleGatesSave() {
        login();
        SetLoginNameActivity a = startFocusedIdle(SetLoginNameActivity.class);
        View save = a.findViewById(R.id.activity_base_menuview_menu);
        // Each pair is an input and whether save should be visible. Six characters pass where five
        // fail, 21 are too many, a leading digit or a space fails, and '-' and '_' are allowed.
        String[][] cases = {{"abc12", "gone"}, {"abc123", "shown"}, {"1abcdef", "gone"},
                {"a-b_c9", "shown"}, {"abcdefghij0123456789x", "gone"}, {"ab cdef", "gone"}};
        for (String[] c : cases) {
            type(a, R.id.a_set_login_name_edt, c[0]);
            // The input is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1].equals("shown"), save.getVisibility() == View.VISIBLE);
        }
    }

    // ---- 4. class info ----

    @Test
    public void classInfoShowsTheClassAndCallsATeacher() {
        login();
        ClassInfoActivity a = startFocusedIdle(ClassInfoActivity.class);
        assertEquals("Sunny Hill Kindergarten", text(a, R.id.school_name));
        assertEquals("Class 1", text(a, R.id.activity_mine_textview_class_name));
        assertEquals("4", text(a, R.id.activity_mine_textview_number_of_student));
        assertEquals("teacher01:", text(a, R.id.activity_mine_textview_my_name));
        assertEquals(View.GONE, a.findViewById(R.id.activity_mine_textview_partner_tel).getVisibility());

        click(a, R.id.activity_mine_textview_my_tel);
        // Without CALL_PHONE granted, the click asks for the permission and whatever it starts is
        // not a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(a).getNextStartedActivity().getAction()));
        // Once the permission is granted, the same click starts ACTION_CALL with the teacher's
        // phone as a tel: URI.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.activity_mine_textview_my_tel);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13800000001"), call.getData());
    }

    // ---- 5. about ----

    @Test
    public void aboutShowsVersionAndYearAndOpensItsRows() {
        // No login is needed; this page does not depend on the session.
        AboutActivity a = startFocusedIdle(AboutActivity.class);
        assertEquals("版本 1.0.0", text(a, R.id.a_about_tv_version));
        assertTrue(text(a, R.id.a_about_tv_right).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        click(a, R.id.a_about_lay_introduce);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(a.getString(R.string.introduce), web.getStringExtra("title"));
        // The introduction URL carries a v= query parameter, so only its prefix is checked.
        assertTrue(web.getStringExtra("url").startsWith("http://sys.company.example/app/html/productdetail.html?v="));
        click(a, R.id.a_about_lay_privacy);
        assertEquals("http://www.company.example/private.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        click(a, R.id.a_about_lay_contact);
        // nextFocusedIdle takes the contact intent off the queue, so the next read sees the rate
        // intent.
        nextFocusedIdle(a, ContactUsActivity.class);
        click(a, R.id.a_about_lay_rate);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.ixsatia.teacherhelper"), market.getData());
    }

    // ---- 6. invite ----

    @Test
    public void inviteTextIsLoadedAndCopied() {
        login();
        InviteActivity a = startFocusedIdle(InviteActivity.class);
        // The invite text is fetched asynchronously and stays null until the reply arrives.
        await(() -> a.inviteContent != null);
        assertTrue(a.inviteContent.startsWith("Lily Li invites you to join Sunny Hill Kindergarten Senior Class 1"));
        assertEquals(a.getString(R.string.share_content_to_parent), toastAfter(() -> click(a, R.id.iv_copy)));
        assertEquals(a.inviteContent, clipboard());
    }

    // ---- 7. report pages ----

    @Test
    public void reportPagesLoadTheirAddressesAndMoreOpensThePluralPage() {
        login();
        // The stored session is appended to report URLs as the token parameter.
        String session = PrefsHelper.getString2("session");
        HealthReportWebActivity health = startFocusedIdle(HealthReportWebActivity.class);
        await(() -> loaded(health) != null);
        // time is any run of digits because it depends on the clock. The URL is the failure
        // message.
        assertTrue(loaded(health), loaded(health).matches(server.baseUrl()
                + "/h5/report/physique\\.html\\?classID=2001&orgID=1001&time=\\d+&token=" + session));
        // Turning on show-more makes the menu view open the plural reports page, which takes
        // classIDs instead of classID.
        health.isShowMore(true);
        idle();
        click(health, R.id.activity_base_menuview_menu);
        HealthReportsWebActivity all = nextFocusedIdle(health, HealthReportsWebActivity.class);
        await(() -> loaded(all) != null);
        assertTrue(loaded(all).startsWith(server.baseUrl() + "/h5/report/physique-all.html?classIDs=2001&orgID=1001&time="));

        MedicalExaminationReportWebActivity exam = startFocusedIdle(MedicalExaminationReportWebActivity.class);
        await(() -> loaded(exam) != null);
        assertTrue(loaded(exam).startsWith(server.baseUrl() + "/h5/report/examination.html?classID=2001&orgID=1001&time="));
        exam.isShowMore(true);
        idle();
        click(exam, R.id.activity_base_menuview_menu);
        MedicalExaminationReportsWebActivity examAll = nextFocusedIdle(exam, MedicalExaminationReportsWebActivity.class);
        await(() -> loaded(examAll) != null);
        assertTrue(loaded(examAll).startsWith(server.baseUrl() + "/h5/report/examination-all.html?classIDs=2001&orgID=1001&time="));
    }

    // ---- 8. common web page and sharing ----

    @Test
    public void commonWebFillsThePlaceholdersAndSharesThePage() {
        login();
        // Each brace placeholder in the URL is filled: {token} with the session, {userID} with
        // 501, {timestamp} with 13 digits of milliseconds, {classID} with 2001 and {orgID} with
        // 1001.
        CommonWebActivity a = startFocusedIdle(CommonWebActivity.class, new Intent(app(), CommonWebActivity.class)
                .putExtra("title", "Page").putExtra("url", server.baseUrl() + "/h5/page?t={token}&u={userID}&ts={timestamp}&c={classID}&o={orgID}"));
        String url = loaded(a);
        assertTrue(url, url.matches(".*\\?t=" + PrefsHelper.getString2("session") + "&u=501&ts=\\d{13}&c=2001&o=1001"));

        a.share(7001L, "Breakfast", "Quick breakfasts", "");
        Dialog share = ShadowDialog.getLatestDialog();
        GridView grid = share.findViewById(R.id.d_share_gv);
        // The share dialog offers seven targets. Item 0 copies the loaded URL, shows a toast and
        // closes the dialog.
        assertEquals(7, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(url, clipboard());
        assertEquals(a.getString(R.string.copy_to_clipboard), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        a.share(7001L, "Breakfast", "Quick breakfasts", "");
        // Item 5 reports a completed share, and the activity sets result 10005 with shareNum 1.
        assertEquals(a.getString(R.string.ssdk_oks_share_completed), toastAfter(() -> grid.performItemClick(null, 5, 5)));
        assertEquals(10005, shadowOf(a).getResultCode());
        assertEquals(1L, shadowOf(a).getResultIntent().getLongExtra("shareNum", 0));

        a.share(7001L, "Breakfast", "Quick breakfasts", "");
        // The same Dialog object shows again, so share() reuses one dialog instance rather than
        // making a new one each time.
        assertTrue(share.isShowing());
        share.findViewById(R.id.d_share_cancel).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void aDeepLinkNamesThePageAndOpensTheWholeAddressItCarries() {
        // The url parameter is percent-encoded in the link. Its {timestamp} is still filled with
        // 13 digits, and the title parameter becomes the page title.
        CommonWebActivity a = startFocusedIdle(CommonWebActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ixsatia://web?url=http%3A%2F%2Fexample.org%2Fnews%2F%7Btimestamp%7D&title=News")));
        assertTrue(loaded(a), loaded(a).matches("http://example\\.org/news/\\d{13}"));
        assertEquals("News", a.titleView.getText().toString());

        String report = "http://example.org/report?classID=2001&orgID=1001";
        CommonWebActivity r = startFocusedIdle(CommonWebActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ixsatia://web?url=" + Uri.encode(report) + "&title=Report")));
        // A linked URL that already has class and org parameters is loaded exactly as given, with
        // nothing appended.
        assertEquals(report, loaded(r));

        // A linked address gets neither the session nor the page bridge.
        PrefsHelper.putString2("session", "s-1");
        // With a known session stored, any substitution would show up. {token} must stay literal,
        // and no "Android" JavaScript interface may be attached.
        String own = "http://example.org/me?token={token}";
        CommonWebActivity t = startFocusedIdle(CommonWebActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ixsatia://web?url=" + Uri.encode(own) + "&title=Me")));
        assertEquals(own, loaded(t));
        assertNull(shadowOf(t.webView).getJavascriptInterface("Android"));
    }

    // ---- SetActivity (started by its intent) ----

    @Test
    public void setClearsTheCacheAndLogsOut() {
        login();
        SetActivity a = startFocusedIdle(SetActivity.class);
        click(a, R.id.a_set_lay_account_safe);
        nextFocusedIdle(a, AccountSafeActivity.class);
        // The cache size is computed asynchronously and starts empty, so wait for it before
        // clearing. After clearing it must read "0B".
        await(() -> !text(a, R.id.a_set_tv_cache_size).isEmpty());
        click(a, R.id.a_set_lay_clear_cache);
        await(() -> "0B".equals(text(a, R.id.a_set_tv_cache_size)));
        click(a, R.id.a_set_btn_logout);
        // Logging out needs the base library's confirm dialog. Confirming finishes with result
        // -10000 and clears both the user id and the stored session.
        ShadowDialog.getLatestDialog().findViewById(com.zalvibex.baselibrary.R.id.dialog_confirm_btn_confirm).performClick();
        assertTrue(a.isFinishing());
        assertEquals(-10000, shadowOf(a).getResultCode());
        assertEquals(null, UserSession.userId);
        assertEquals(null, PrefsHelper.getString2("session"));
    }
}
