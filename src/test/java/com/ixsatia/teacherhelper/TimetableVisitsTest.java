/*
 * Robolectric tests that drive the reminder, telephone-visit and phone-book screens against a test
 * server whose store each test fills and then inspects. Each test logs in, opens a screen from a
 * home tile or an intent, and waits until its list fills from the server. It then clicks, types or
 * uses the menu, and checks toasts, result codes, started intents and stored rows. A screen
 * launched by another does not start by itself: the test takes the next started intent from the
 * shadow and starts it through start. Results flow back through receiveResult. The row counts the
 * tests wait for depend on what the store holds after login, so a test that adds a row for one
 * check removes it again.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.bean.PersonalInform;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.bean.TelephoneVisitRecord;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.widget.ContactEntryView;
import com.ixsatia.teacherhelper.widget.SureDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal reminders, telephone visits and the phone book over SOAP. */
public class TimetableVisitsTest extends AppTestBase {
    /**
     * Endpoint path used with server.lastBody to read the last request the reminder list sent, so
     * the tests can check which pageIndex it asked for.
     */
    private static final String REMINDERS = "message/client/getRemindList_teacher.do";

    /** Starts the screen the intent names, checking it is the one expected, as startFocused does. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails right here if a click launched a different screen than the test expects, instead
        // of failing later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return startFocused(type, intent);
    }

    /**
     * childId 3001 is the key the phone-book rows and the chosen-children ids in the tests use for
     * this student.
     */
    private static Student amy() {
        Student student = new Student();
        student.childId = "3001";
        student.name = "Amy Chen";
        student.studentNum = "01";
        return student;
    }

    @Test
    public void remindersListOpensOneWithItsRecipientsAndCommentsAndDeletesAfterConfirmation() {
        login();
        PersonalInformActivity screen = startTileFocused(PersonalInformActivity.class, "t_home_71");
        ListView lv = list(screen, R.id.activity_personal_inform_listview);
        // The list must show the store's two reminders before any row is read.
        await(() -> lv.getAdapter().getCount() == 2);
        View first = rowView(lv, 0);
        assertEquals("Bring a raincoat", text(first, R.id.activity_personal_inform_textview_title));
        assertEquals("(1)", text(first, R.id.activity_personal_inform_textview_discuss_num));
        // The exact spacing matters: the visible-range text puts a space before, between and after
        // the recipient names.
        assertEquals(" Amy Chen  Ben Liu ", text(first, R.id.activity_personal_inform_textView_visible_range));

        lv.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toDetail = shadowOf(screen).getNextStartedActivityForResult();
        // The detail screen is started for a result with request code 3.
        assertEquals(3, toDetail.requestCode);
        PersonalInformDetailActivity detail = start(PersonalInformDetailActivity.class, toDetail.intent);
        // The content group turns visible once the detail has loaded, so the content text is read
        // only after that.
        await(() -> detail.findViewById(R.id.a_personal_inform_detail_vg_content).getVisibility() == View.VISIBLE);
        assertEquals("Rain is expected tomorrow. Please bring a raincoat.",
                text(detail.getWindow().getDecorView(), R.id.activity_personal_inform_editText_content).trim());
        assertEquals(2, ((GridView) detail.findViewById(R.id.activity_personal_inform_push_object_gv)).getAdapter().getCount());
        ViewGroup comments = detail.findViewById(R.id.activity_personal_inform_edit_lay_discuss);
        // Before posting, the reminder holds a single comment from the parent.
        assertEquals(1, comments.getChildCount());

        // a comment on the reminder, then a reply to the parent's comment
        detail.findViewById(R.id.activity_personal_inform_edit_textview_discuss_count).performClick();
        type(detail, R.id.in_reply_edt, "See you tomorrow");
        detail.findViewById(R.id.in_reply_btn).performClick();
        await(() -> comments.getChildCount() == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Posting a comment alone is enough to set the detail screen's result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Clicking an existing comment opens the reply bar aimed at that comment, so the next post
        // is a reply and not a new comment.
        comments.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.a_personal_inform_detail_lay_reply).getVisibility());
        type(detail, R.id.in_reply_edt, "Thanks");
        detail.findViewById(R.id.in_reply_btn).performClick();
        await(() -> comments.getChildCount() == 3);
        // The stored comments on reminder 43001 come in order: the parent's comment, the new
        // comment, then the reply. Index 2 is the reply, whose replyId points at the comment
        // clicked above.
        List<JsonObject> stored = server.store().where("comments", "commentObjId", "43001");
        assertEquals("46001", Store.str(stored.get(2), "replyId"));
        assertEquals("3", Store.str(stored.get(2), "type"));

        // Row 1 is reminder 43002, and it is gone from the store only after the confirm button in
        // the SureDialog is pressed.
        rowView(lv, 1).findViewById(R.id.activity_personal_inform_button_del).performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("reminders", "id", "43002"));
    }

    @Test
    public void remindersLoadTheNextPageWithoutSkippingOne() {
        login();
        for (int i = 0; i < 10; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("classId", "2001");
            r.addProperty("authorId", "501");
            r.addProperty("title", "Old reminder " + i);
            r.addProperty("contents", "Earlier");
            r.addProperty("sendChildNames", "Dan Zhao");
            // Each timestamp is one less than the one before, so "Old reminder 0" is the newest
            // and "Old reminder 9" the oldest of the ten.
            r.addProperty("createDate", 1700000000000L - i);
            server.store().insert("reminders", "id", r);
        }
        PersonalInformActivity screen = startTileFocused(PersonalInformActivity.class, "t_home_71");
        ListView lv = list(screen, R.id.activity_personal_inform_listview);
        // The store now holds the two earlier reminders plus ten, twelve in all, and the first
        // page shows ten of them.
        await(() -> lv.getAdapter().getCount() == 10);
        assertEquals("1", Store.str(server.lastBody(REMINDERS), "pageIndex"));

        // Scroll to the last row and let the main looper settle. Then call the list's scroll
        // listener directly with the idle state, which is what asks for the next page.
        lv.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page 2 must bring exactly the remaining two rows: 10 + 2 = 12. Since "Old reminder 9" is
        // the oldest, it must land last at index 11; a skipped or repeated page would change the
        // count or that title.
        await(() -> lv.getAdapter().getCount() == 12);
        assertEquals("2", Store.str(server.lastBody(REMINDERS), "pageIndex"));
        assertEquals("Old reminder 9", ((PersonalInform) lv.getAdapter().getItem(11)).title);
    }

    @Test
    public void sendingAReminderNeedsTitleContentAndChosenChildrenThenItHeadsTheList() {
        login();
        PersonalInformActivity screen = startTileFocused(PersonalInformActivity.class, "t_home_71");
        ListView lv = list(screen, R.id.activity_personal_inform_listview);
        await(() -> lv.getAdapter().getCount() == 2);
        menu(screen);
        ShadowActivity.IntentForResult toEdit = shadowOf(screen).getNextStartedActivityForResult();
        PersonalInformEditActivity edit = start(PersonalInformEditActivity.class, toEdit.intent);

        // Each save attempt fails on the first missing field, title then content then recipients.
        // So each toast is checked only after the fields before it are filled.
        menu(edit);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.activity_personal_inform_editText_title, "Photo day");
        menu(edit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.activity_personal_inform_editText_content, "Wear the school uniform on Thursday.");
        menu(edit);
        assertEquals("请选择推送对象", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.activity_personal_inform_push_object_opt).performClick();
        ShadowActivity.IntentForResult toChoose = shadowOf(edit).getNextStartedActivityForResult();
        PersonalInformChoseStudentActivity choose = start(PersonalInformChoseStudentActivity.class, toChoose.intent);
        ListView students = list(choose, R.id.activity_personal_inform_chose_student_listview);
        await(() -> students.getAdapter().getCount() == 4);
        // Rows 0 and 2 are chosen, Amy Chen (3001) and Cara Wang (3003). Names and ids reach the
        // store comma-joined in that order.
        students.performItemClick(null, 0, 0);
        students.performItemClick(null, 2, 2);
        menu(choose);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Hands the chooser's result intent to the edit screen by hand, and the recipient grid
        // then shows the two chosen children.
        shadowOf(edit).receiveResult(toChoose.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals(2, ((GridView) edit.findViewById(R.id.activity_personal_inform_push_object_gv)).getAdapter().getCount());

        menu(edit);
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject sent = server.store().find("reminders", "title", "Photo day");
        assertEquals("Amy Chen,Cara Wang", Store.str(sent, "sendChildNames"));
        assertEquals("3001,3003", Store.str(sent, "sendChildIds"));

        // Once RESULT_OK reaches the list screen, it reloads, and the new reminder heads it as row
        // 0 of three.
        shadowOf(screen).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("Photo day", ((PersonalInform) lv.getAdapter().getItem(0)).title);
    }

    @Test
    public void telephoneVisitCallsTheParentRecordsTheVisitAndTheHistoryEditsIt() {
        login();
        // CALL_PHONE is granted up front so the visit detail screen can start its ACTION_CALL
        // intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        TelephoneVisitActivity screen = startTileFocused(TelephoneVisitActivity.class, "t_home_81");
        ListView lv = list(screen, R.id.activity_telephone_visit_listview);
        await(() -> lv.getAdapter().getCount() == 4);
        View amy = rowView(lv, 0);
        assertEquals("Amy Chen", text(amy, R.id.list_item_telephone_visit_textview_name));
        ListView phones = amy.findViewById(R.id.list_item_telephone_visit_lv_vip);
        assertEquals(2, phones.getAdapter().getCount());
        // Each phone row's text joins the relation and the number with a full-width colon.
        View mother = phones.getAdapter().getView(0, null, phones).findViewById(R.id.i_telephone_visit_tv_vip);
        assertEquals("Mother：13912345601", ((TextView) mother).getText().toString());
        assertEquals(View.GONE, rowView(lv, 2).findViewById(R.id.list_item_telephone_vg_vip).getVisibility());

        // Tapping a parent's number opens the visit detail screen, which itself starts the dial
        // intent for that number.
        mother.performClick();
        TelephoneVisitDetailActivity call = start(TelephoneVisitDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13912345601", dial.getDataString());
        assertEquals("Amy Chen（Mother）", text(call.getWindow().getDecorView(), R.id.activity_telephone_visit_detail_content_textview_name));
        // A submit with empty content is refused with a toast and stays on the screen.
        call.findViewById(R.id.activity_telephone_visit_detail_content_button_submit).performClick();
        assertEquals("请输入回访内容", ShadowToast.getTextOfLatestToast());
        type(call, R.id.activity_telephone_visit_detail_content_edittext_content, "Amy is sleeping better.");
        call.findViewById(R.id.activity_telephone_visit_detail_content_button_submit).performClick();
        await(call::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject visit = server.store().find("phoneVisits", "contents", "Amy is sleeping better.");
        assertEquals("13912345601", Store.str(visit, "phone"));
        // The stored visit keeps the dialed number in phone and the relation in objects.
        assertEquals("Mother", Store.str(visit, "objects"));

        menu(screen);
        TelephoneVisitRecordActivity history = start(TelephoneVisitRecordActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView records = list(history, R.id.activity_telephone_visit_record_listview);
        // The history holds the new visit at index 0 and an older visit, id 45001, at index 1.
        await(() -> records.getAdapter().getCount() == 2);
        assertEquals("Amy is sleeping better.", ((TelephoneVisitRecord) records.getAdapter().getItem(0)).contents);

        // Opening the older record starts the same detail screen for a result, prefilled with the
        // stored content, and a submit updates that visit in place.
        records.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult toEdit = shadowOf(history).getNextStartedActivityForResult();
        TelephoneVisitDetailActivity edit = start(TelephoneVisitDetailActivity.class, toEdit.intent);
        assertEquals("Talked about sleeping habits.", ((EditText) edit.findViewById(R.id.activity_telephone_visit_detail_content_edittext_content)).getText().toString());
        type(edit, R.id.activity_telephone_visit_detail_content_edittext_content, "Talked about sleeping and meals.");
        edit.findViewById(R.id.activity_telephone_visit_detail_content_button_submit).performClick();
        await(edit::isFinishing);
        assertEquals("Talked about sleeping and meals.", Store.str(server.store().find("phoneVisits", "phoneVisitId", "45001"), "contents"));

        // After RESULT_OK reaches the history, it reloads, and row 1 shows the edited content.
        shadowOf(history).receiveResult(toEdit.intent, Activity.RESULT_OK, null);
        await(() -> "Talked about sleeping and meals.".equals(((TelephoneVisitRecord) records.getAdapter().getItem(1)).contents));
    }

    @Test
    public void thePhoneBookOpenedFromItsHomeTileCallsWithoutAChild() {
        login();
        // The phone book opened from its tile lists the row stored under childId "0". A call from
        // it carries the number but no student name.
        contact("0", "Mother", "13912345601");
        TelephoneVisitContactsListActivity book = loaded(startTileFocused(TelephoneVisitContactsListActivity.class, "t_home_84"), 1);
        entry(book, 0).findViewById(R.id.view_contact_entry_et_telephone).performClick();
        Intent call = shadowOf(book).getNextStartedActivity();
        assertEquals("13912345601", call.getStringExtra("phoneNumber"));
        assertNull(call.getStringExtra("studentName"));
    }

    @Test
    public void addedPhoneBookRowsDeletedAgainLeaveTheSavedRowsInLine() {
        login();
        TelephoneVisitContactsListEditActivity edit = editor(phoneBook(2));
        View add = edit.findViewById(R.id.activity_telephone_visit_contacts_list_button_add_contacts);
        add.performClick();
        add.performClick();
        // The two added rows sit at indices 2 and 3, and deleting from the higher index down keeps
        // index 2 valid for the second delete. Each delete waits for the confirm button of the
        // dialog.
        for (int row = 3; row >= 2; row--) {
            entry(edit, row).findViewById(R.id.view_contact_entry_btn_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        }
        ((EditText) entry(edit, 0).findViewById(R.id.view_contact_entry_et_telephone)).setText("13912345600");
        menu(edit);
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345600", Store.str(server.store().where("phonebooks", "childId", "3001").get(0), "phone"));
    }

    /** The phone book screen opened for Amy, its rows loaded over SOAP. */
    private static TelephoneVisitContactsListActivity phoneBook(int rows) {
        // Opens the phone book for Amy under the title "Contacts", then waits for the given number
        // of rows.
        Intent intent = new Intent(app(), TelephoneVisitContactsListActivity.class).putExtra("title", "Contacts").putExtra("student", amy());
        return loaded(start(TelephoneVisitContactsListActivity.class, intent), rows);
    }

    /** The phone book screen once its rows are shown. */
    private static TelephoneVisitContactsListActivity loaded(TelephoneVisitContactsListActivity book, int rows) {
        ViewGroup container = book.findViewById(R.id.activity_telephone_visit_contacts_list_linearlayout_contacts);
        // Waits until the contacts container holds exactly the expected number of row views.
        await(() -> container.getChildCount() == rows);
        return book;
    }

    /** A phone book row in the stand-in's store. */
    private static JsonObject contact(String childId, String relation, String phone) {
        JsonObject row = new JsonObject();
        row.addProperty("childId", childId);
        row.addProperty("relation", relation);
        row.addProperty("phone", phone);
        server.store().insert("phonebooks", "id", row);
        return row;
    }

    private static TelephoneVisitContactsListEditActivity editor(TelephoneVisitContactsListActivity book) {
        menu(book);
        // The menu starts the editor for a result, and the editor is then started from that
        // intent.
        return start(TelephoneVisitContactsListEditActivity.class, shadowOf(book).getNextStartedActivityForResult().intent);
    }

    private static ContactEntryView entry(Activity a, int index) {
        // Rows are the contacts container's children in display order, each a ContactEntryView.
        return (ContactEntryView) ((ViewGroup) a.findViewById(R.id.activity_telephone_visit_contacts_list_linearlayout_contacts)).getChildAt(index);
    }

    @Test
    public void phoneBookLoadsOverSoapAndSavesAddedAndChangedRows() {
        login();
        TelephoneVisitContactsListActivity book = phoneBook(2);
        // The header joins studentNum and name with a dot: "01" and "Amy Chen" give "01.Amy Chen".
        assertEquals("01.Amy Chen", ((TextView) book.findViewById(R.id.activity_telephone_visit_contacts_list_textview_name)).getText().toString());
        assertEquals(View.VISIBLE, entry(book, 0).findViewById(R.id.view_contact_entry_tv_mark).getVisibility());
        // Tapping row 1's number starts a call intent carrying that row's number and the student's
        // name.
        entry(book, 1).findViewById(R.id.view_contact_entry_et_telephone).performClick();
        Intent call = shadowOf(book).getNextStartedActivity();
        assertEquals("Amy Chen", call.getStringExtra("studentName"));
        assertEquals("13912345602", call.getStringExtra("phoneNumber"));

        TelephoneVisitContactsListEditActivity edit = editor(book);
        ((EditText) entry(edit, 0).findViewById(R.id.view_contact_entry_et_telephone)).setText("13912345600");
        edit.findViewById(R.id.activity_telephone_visit_contacts_list_button_add_contacts).performClick();
        ((EditText) entry(edit, 2).findViewById(R.id.view_contact_entry_et_identity)).setText("Grandpa");
        ((EditText) entry(edit, 2).findViewById(R.id.view_contact_entry_et_telephone)).setText("13912345609");
        menu(edit);
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        List<JsonObject> rows = server.store().where("phonebooks", "childId", "3001");
        assertEquals(3, rows.size());
        assertEquals("13912345600", Store.str(rows.get(0), "phone"));
        assertEquals("Grandpa", Store.str(rows.get(2), "relation"));

        // Reopening the phone book now waits for three rows, so the saved rows come back over the
        // same load.
        phoneBook(3);
    }

    @Test
    public void phoneBookRowsAreCheckedBeforeSavingAndDeletingARowAsksFirst() {
        login();
        JsonObject blank = contact("3001", "", "");
        TelephoneVisitContactsListActivity book = phoneBook(3);
        // empty reply elements read as the unknown relation and no phone
        assertEquals("未知", ((EditText) entry(book, 2).findViewById(R.id.view_contact_entry_et_identity)).getText().toString());
        assertEquals("", ((EditText) entry(book, 2).findViewById(R.id.view_contact_entry_et_telephone)).getText().toString());
        // The blank row is taken out of the store again, so the next phoneBook(2) finds the usual
        // two rows.
        server.store().table("phonebooks").remove(blank);

        TelephoneVisitContactsListEditActivity edit = editor(phoneBook(2));
        // Saving with nothing changed is refused with a toast.
        menu(edit);
        assertEquals("没有修改", ShadowToast.getTextOfLatestToast());
        // An added empty row fails the identity check before the phone check is reached.
        edit.findViewById(R.id.activity_telephone_visit_contacts_list_button_add_contacts).performClick();
        menu(edit);
        assertEquals("请输入正确的身份", ShadowToast.getTextOfLatestToast());
        ((EditText) entry(edit, 2).findViewById(R.id.view_contact_entry_et_identity)).setText("Uncle");
        ((EditText) entry(edit, 2).findViewById(R.id.view_contact_entry_et_telephone)).setText("12345");
        // With an identity filled, the five-digit number "12345" fails the phone check.
        menu(edit);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // After both refusals the editor stays open and the store still holds only the two rows.
        assertFalse(edit.isFinishing());
        assertEquals(2, server.store().where("phonebooks", "childId", "3001").size());

        // Deleting saved row 1, id 44002, takes effect in the store right after confirmation,
        // without a save. It also sets RESULT_OK.
        entry(edit, 1).findViewById(R.id.view_contact_entry_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        await(() -> ((ViewGroup) edit.findViewById(R.id.activity_telephone_visit_contacts_list_linearlayout_contacts)).getChildCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertNull(server.store().find("phonebooks", "id", "44002"));
    }
}
