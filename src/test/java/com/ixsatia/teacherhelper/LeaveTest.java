/*
 * Robolectric tests that drive the leave and roll-call screens against the test server: each test
 * logs in, starts a screen with the extras its caller passes, waits for lists or server request
 * bodies, then checks views, toasts, activity results and the rows the server stored. The tests
 * rely on seeded data for December 2026: the leaves on 3 December, four children and the disease
 * lists. The month calendar, a day's leave list, roll call, the leave form with its disease and
 * treatment pickers, the statistics screens and the type picker are each covered by their own
 * test. Screens that read the growType or treatment configs need loadConfigs to have run first.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.adapter.CalendarBaseAdapter;
import com.ixsatia.teacherhelper.adapter.LeaveCalendarAdapter;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.bean.LeaveInfo;
import com.ixsatia.teacherhelper.net.ConfigLoader;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.widget.BaseCalendarView;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.util.ActivityCodeMap;

import java.time.LocalDate;
import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leave and roll call: the month calendar, a day's leaves, roll call, entering a leave, statistics. */
public class LeaveTest extends AppTestBase {
    /**
     * Endpoint whose last request body shows which month the calendar asked for, through its
     * "dateTime" field in "yyyy-MM" form.
     */
    private static final String MONTH = "callOver/client/monthCallOver.do";
    /**
     * Endpoint the statistics screen calls, checked the same way through its "dateTime" field.
     */
    private static final String ABSENCE_NUM = "callOver/client/getAbsenceNum.do";

    /** A screen of the area as its caller starts it for 3 December 2026. */
    private static <T extends Activity> T startOnDay(Class<T> type) {
        // Day 3 is the seeded day: the calendar shows two absences there and the day list holds
        // five leaves.
        Intent intent = new Intent(app(), type).putExtra("year", 2026).putExtra("month", 12).putExtra("day", 3);
        return startFocused(type, intent);
    }

    /**
     * Returns -1 while no adapter is set, so await conditions comparing counts stay false until
     * the list is bound, instead of throwing.
     */
    private static int count(ListView lv) {
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /**
     * Builds a fresh row through getView with no recycled view and reads the TextView at child
     * index cell, so it assumes each row is a ViewGroup whose child at that index is a TextView.
     */
    private static String rowText(ListView lv, int position, int cell) {
        ViewGroup row = (ViewGroup) lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.getChildAt(cell)).getText().toString();
    }

    /**
     * Looks up a leave row in the server store by leaveId; the roll-call test relies on this being
     * null once the leave is deleted.
     */
    private static JsonObject leave(String id) {
        return server.store().find("leaves", "leaveId", id);
    }

    /**
     * Robolectric's most recently shown dialog, which may be one from an earlier step, so callers
     * check isShowing where that matters.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Loads the base configs (growType, treatment) as the app does at start. */
    private static void loadConfigs() {
        ConfigLoader.getInstance().loadConfigs();
        // The load finishes asynchronously, and only the treatment config is waited on before the
        // test goes on.
        await(() -> BaseConfigManager.getInstance().findConfig("treatment") != null);
    }

    // ---- 1. the month calendar ------------------------------------------------------------------

    @Test
    public void theCalendarShowsEachDaysConfirmedAndUnreadLeavesAndTheArrowsChangeTheMonth() {
        login();
        LeaveHomePageActivity home = startFocused(LeaveHomePageActivity.class, new Intent().setClassName(app(),
                ActivityCodeMap.getActivityByCode("t_roll_10")));
        BaseCalendarView calendar = home.findViewById(R.id.activity_leave_home_page_calendarview_view);
        await(() -> server.lastBody(MONTH) != null);
        // Back (or on) to December 2026, where the seed's leaves are.
        YearMonth now = YearMonth.now();
        // Months between now and December 2026; for example, in March 2027 this is
        // (2027*12+3)-(2026*12+12) = 24327-24324 = 3, so three left-arrow clicks. A negative value
        // means clicks to the right, and zero means none.
        int back = (now.getYear() * 12 + now.getMonthValue()) - (2026 * 12 + 12);
        for (int i = 0; i < Math.abs(back); i++) {
            clickNoIdle(home, back > 0 ? R.id.view_base_calendar_iv_left : R.id.view_base_calendar_iv_right);
        }
        // Each arrow click sends its own month request, so the test waits for the last body to
        // name 2026-12 rather than for any request.
        await(() -> "2026-12".equals(Store.str(server.lastBody(MONTH), "dateTime")));
        assertEquals("2026年12月", text(home, R.id.view_base_calendar_tv_date));
        LeaveCalendarAdapter adapter = (LeaveCalendarAdapter) calendar.adapter;
        GridView grid = home.findViewById(R.id.view_base_calendar_gv_view);
        // December 2026 opens with two November cells, so day 3 sits at grid position 4; the
        // helper searches rather than hard-coding that.
        int third = dayPosition(adapter, 3);
        // The cell's item stays null until the month's data arrives from the server.
        await(() -> adapter.getItem(third) != null);
        View cell = adapter.getView(third, null, grid);
        // Day 3 has two absent children and one unread leave.
        assertEquals("缺2人", text(cell, R.id.item_leave_calendar_tv_num));
        assertEquals("1", text(cell, R.id.item_leave_calendar_tv_unread));
        View second = adapter.getView(dayPosition(adapter, 2), null, grid);
        assertEquals("缺1人", text(second, R.id.item_leave_calendar_tv_num));
        // With no unread leave the badge is INVISIBLE rather than GONE, so the cell layout keeps
        // its place.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.item_leave_calendar_tv_unread).getVisibility());

        // Clicking a day opens that day's leave list with the day number as an extra.
        grid.performItemClick(cell, third, third);
        Intent day = shadowOf(home).getNextStartedActivity();
        assertEquals(LeaveInfoActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(3, day.getIntExtra("day", 0));

        clickNoIdle(home, R.id.view_base_calendar_iv_right);
        await(() -> "2027-01".equals(Store.str(server.lastBody(MONTH), "dateTime")));
        assertEquals("2027年1月", text(home, R.id.view_base_calendar_tv_date));
        clickNoIdle(home, R.id.activity_base_menuview_tongji);
        Intent statistics = shadowOf(home).getNextStartedActivity();
        // The statistics menu passes the month now shown, 2027/1, not the month the screen opened
        // on.
        assertEquals(2027, statistics.getIntExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_YEAR", 0));
        assertEquals(1, statistics.getIntExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_MONTH", 0));
    }

    /**
     * Only in-month cells can match, since the padding cells repeat day numbers (the grid ends
     * with 1 and 2 January); returns -1 when the month has no such day.
     */
    private static int dayPosition(CalendarBaseAdapter adapter, int day) {
        for (int i = 0; i < adapter.getCount(); i++) {
            CalendarBaseAdapter.DayInfo info = adapter.getDayInfo(i);
            if (info.inCurrentMonth && info.day == day) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theCalendarFillsWholeWeeksFromSundayWithTheNeighbouringMonthsDays() {
        // A pure adapter check, so no login or server is needed.
        LeaveCalendarAdapter adapter = new LeaveCalendarAdapter(app());
        // December 2026 starts on a Tuesday: two days of November, 31 days, two days of January.
        adapter.setYearMonth(2026, 12);
        // 2 November cells + 31 December days + 2 January cells = 35 cells, five whole weeks of
        // seven.
        assertEquals(35, adapter.getCount());
        CalendarBaseAdapter.DayInfo first = adapter.getDayInfo(0);
        // November has 30 days, so the two leading cells are the 29th and the 30th.
        assertEquals(11, first.month);
        assertEquals(29, first.day);
        assertFalse(first.inCurrentMonth);
        // Position 2, after the two November cells, holds the 1st and belongs to the shown month.
        assertEquals(1, adapter.getDayInfo(2).day);
        assertTrue(adapter.getDayInfo(2).inCurrentMonth);
        assertFalse(adapter.getDayInfo(2).inPreviousMonth);
        // Weeks start on Sunday, so column 6 is Saturday; here that is 5 December.
        assertTrue(adapter.getDayInfo(6).isWeekend);
        // The last cell, position 34, is 2 January 2027.
        assertFalse(adapter.getDayInfo(34).inCurrentMonth);
        // February 2026 starts on a Sunday and fills exactly four weeks.
        adapter.setYearMonth(2026, 2);
        // A month that starts on Sunday and has 28 days needs no padding: 4 weeks, first cell the
        // 1st.
        assertEquals(28, adapter.getCount());
        assertEquals(1, adapter.getDayInfo(0).day);
        // January steps back to December of the year before.
        adapter.setYearMonth(2027, 1);
        // Stepping back from January wraps to December and lowers the year.
        adapter.previousMonth();
        assertEquals(2026, adapter.getYear());
        assertEquals(12, adapter.getMonth());
    }

    // ---- 2. a day's leaves ----------------------------------------------------------------------

    @Test
    public void aDaysLeavesListTheUnreadFirstAndApprovingOneMovesItToTheApproved() {
        login();
        LeaveInfoActivity info = startOnDay(LeaveInfoActivity.class);
        ListView lv = info.findViewById(R.id.activity_leave_info_lv_lv);
        // Five leaves are seeded for 3 December; the unread one is listed first.
        await(() -> count(lv) == 5);
        assertEquals("2026年12月3日 星期四", text(info, R.id.activity_leave_info_tv_title));
        assertEquals("未读", text(lv.getAdapter().getView(0, null, lv), R.id.item_leave_info_tv_ratify));
        View cara = lv.getAdapter().getView(1, null, lv);
        assertEquals("Cara Wang", text(cara, R.id.item_leave_info_tv_name));
        assertEquals("2026-12-03~2026-12-04", text(cara, R.id.item_leave_info_tv_time));
        assertEquals("已批准", text(lv.getAdapter().getView(2, null, lv), R.id.item_leave_info_tv_ratify));
        // An infectious-disease leave shows its reason.
        assertEquals("手足口病", text(lv.getAdapter().getView(4, null, lv), R.id.item_leave_info_tv_info));

        // The correlation toggle is clicked before approving, and the stored row then shows
        // isRelateOrgCalendar as "false".
        clickNoIdle(info, R.id.activity_leave_info_lv_is_correlation);
        // The row view came from getView and was never attached, but the adapter set the approve
        // listener on it, so clicking it still sends the approval.
        cara.findViewById(R.id.item_leave_info_iv_ratify).performClick();
        // After approval the list reloads with one row fewer, and its first row now shows the
        // approved state.
        await(() -> count(lv) == 4);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已批准", text(lv.getAdapter().getView(0, null, lv), R.id.item_leave_info_tv_ratify));
        assertEquals("1", Store.str(leave("4101"), "isApproval"));
        assertEquals("false", Store.str(leave("4101"), "isRelateOrgCalendar"));
        // The screen sets result code 10000 for its caller and passes the new unread count, 3, as
        // unread_length.
        assertEquals(10000, shadowOf(info).getResultCode());
        assertEquals(3, shadowOf(info).getResultIntent().getIntExtra("unread_length", -1));

        clickNoIdle(info, R.id.activity_leave_info_btn_go_call_name);
        // The roll-call button opens roll call for the same day.
        Intent roll = shadowOf(info).getNextStartedActivity();
        assertEquals(CallNamesActivity.class.getName(), roll.getComponent().getClassName());
        assertEquals(3, roll.getIntExtra("day", 0));
    }

    // ---- 3. roll call ---------------------------------------------------------------------------

    @Test
    public void rollCallListsTheClassAnAbsentChildGetsALeaveAndDeletingItResetsTheRow() {
        login();
        CallNamesActivity roll = startOnDay(CallNamesActivity.class);
        ListView lv = list(roll, R.id.activity_call_names_lv_lv);
        // The class has four children, all listed for the day whether or not they have a leave.
        await(() -> count(lv) == 4);
        assertEquals("2026年12月3日 星期四", text(roll, R.id.activity_call_names_tv_date));
        View amy = lv.getAdapter().getView(0, null, lv);
        assertEquals("Amy Chen", text(amy, R.id.item_call_names_tv_name));
        // A child with no leave has its info field GONE; Amy starts without one.
        assertEquals(View.GONE, amy.findViewById(R.id.item_call_names_tv_info).getVisibility());
        assertEquals("事假", text(lv.getAdapter().getView(2, null, lv), R.id.item_call_names_tv_info));

        // Marking Amy absent: a personal leave.
        clickRow(lv, 0);
        // Clicking a child without a leave opens the leave form with that day's date as a
        // "yyyy-MM-dd" string.
        EditLeaveActivity edit = nextParceled(roll, EditLeaveActivity.class);
        assertEquals("2026-12-03", edit.getIntent().getStringExtra("date"));
        // Type 1 is the personal leave; it needs only the typed reason before submitting.
        clickNoIdle(edit, R.id.activity_edit_leave_tv_type1);
        ((EditText) edit.findViewById(R.id.activity_edit_leave_et_info)).setText("看病");
        clickNoIdle(edit, R.id.activity_edit_leave_btn_submit);
        await(edit::isFinishing);
        // Hands the form's result back to roll call, which then updates Amy's row in place.
        returnTo(roll, edit);
        assertEquals("事假", text(lv.getAdapter().getView(0, null, lv), R.id.item_call_names_tv_info));
        LeaveInfo added = (LeaveInfo) lv.getAdapter().getItem(0);
        // The row now holds the leave the server created, so its id finds the stored reason.
        assertEquals("看病", Store.str(leave(String.valueOf(added.id)), "reason"));
        // Roll call sets result code 10002 once a leave has changed.
        assertEquals(10002, shadowOf(roll).getResultCode());

        // Its delete resets the row.
        clickRow(lv, 0);
        // Clicking a child who already has a leave shows a bottom dialog instead of the form; its
        // first button deletes the leave.
        dialog().findViewById(R.id.dialog_bottom_2_btn_1).performClick();
        // After deletion the row's type goes back to -1, the value for no leave.
        await(() -> ((LeaveInfo) lv.getAdapter().getItem(0)).type == -1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(leave(String.valueOf(added.id)));
        // With the leave gone, a click opens the form again rather than the dialog.
        clickRow(lv, 0);
        assertEquals(EditLeaveActivity.class.getName(), shadowOf(roll).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- 4. entering a leave --------------------------------------------------------------------

    /** The leave form for Amy on 3 December 2026, as roll call opens it. */
    private static EditLeaveActivity editForAmy() {
        LeaveInfo amy = new LeaveInfo();
        // 3001 is Amy's child id in the seed data.
        amy.childId = 3001;
        amy.name = "Amy Chen";
        // Type -1 marks the child as having no leave yet, as roll call passes it.
        amy.type = -1;
        return startFocused(EditLeaveActivity.class, new Intent(app(), EditLeaveActivity.class)
                .putExtra("date", "2026-12-03").putExtra("leave", amy));
    }

    @Test
    public void aSickLeaveTakesADiseaseAndTreatmentAndADiseaseOfTheOtherKindIsResubmittedAsThatKind() {
        login();
        loadConfigs();
        EditLeaveActivity edit = editForAmy();
        // The treatment label starts with a value from the treatment config, which is why
        // loadConfigs runs first.
        assertEquals("Rest at home", text(edit, R.id.activity_leave_tv_treatment));
        clickNoIdle(edit, R.id.activity_edit_leave_tv_type2);

        // The first sick-leave kind opens the disease picker with type 2 as its extra.
        clickNoIdle(edit, R.id.activity_edit_leave_tv_sick_type1);
        SelectDiseaseActivity diseases = nextParceled(edit, SelectDiseaseActivity.class);
        assertEquals(2, diseases.getIntent().getIntExtra("type", 0));
        GridView common = diseases.findViewById(R.id.a_select_disease_gv_common_disease);
        ListView library = diseases.findViewById(R.id.a_select_disease_lv_library);
        // The server supplies three common diseases and four library entries for this kind.
        await(() -> common.getAdapter().getCount() == 3 && library.getAdapter().getCount() == 4);
        // The library is sorted by pinyin letter, one header per letter.
        View top = library.getAdapter().getView(0, null, library);
        // The first library row carries the letter header "L" and the first disease under it.
        assertEquals("L", text(top, R.id.i_disease_library_tv_sort_letter));
        assertEquals("流行性腮腺炎", text(top, R.id.i_disease_library_tv_name));
        // Confirm stays disabled until a disease is picked.
        assertFalse(diseases.findViewById(R.id.a_select_disease_btn_sure).isEnabled());
        // Common item 1 is chickenpox (水痘), orgDiseaseID 5006 in the store.
        common.performItemClick(common.getAdapter().getView(1, null, common), 1, 1);
        assertTrue(diseases.findViewById(R.id.a_select_disease_btn_sure).isEnabled());
        clickNoIdle(diseases, R.id.a_select_disease_btn_sure);
        returnTo(edit, diseases);
        assertEquals("水痘", text(edit, R.id.activity_edit_leave_sick_tv_reason));
        assertTrue(edit.findViewById(R.id.activity_edit_leave_tv_sick_type1).isSelected());

        clickNoIdle(edit, R.id.activity_leave_tv_treatment);
        // The treatment choice is a list picker; row 2 is "Hospital stay", which is stored as
        // visitType 3.
        SelectTreatmentTypeActivity treatment = nextParceled(edit, SelectTreatmentTypeActivity.class);
        ListView choices = treatment.findViewById(R.id.a_select_visible_range_lv);
        clickRow(choices, 2);
        clickNoIdle(treatment, R.id.activity_base_menuview_menu);
        returnTo(edit, treatment);
        assertEquals("Hospital stay", text(edit, R.id.activity_leave_tv_treatment));
        clickNoIdle(edit, R.id.activity_edit_leave_btn_submit);
        // This treatment needs its description typed in, so submitting without it only shows a
        // toast.
        assertEquals("请输入治疗方式", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.activity_leave_edt_treatment)).setText("住院观察");

        // The school now files chickenpox under the other kind of sick leave.
        server.store().find("diseases", "orgDiseaseID", "5006").addProperty("type", 1);
        // The disease's kind was changed on the server, so the submit is refused and the form asks
        // whether to resubmit it as a non-infectious leave.
        clickNoIdle(edit, R.id.activity_edit_leave_btn_submit);
        await(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dialog_confirm_btn_confirm) != null);
        assertEquals("该疾病属于非传染病，是否按非传染病重新提交？",
                text(dialog().getWindow().getDecorView(), R.id.dialog_confirm_tv_message));
        // Confirming resubmits with type 1, and the form finishes with the server's new leave.
        dialog().findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        await(edit::isFinishing);
        // The same 10002 result code roll call uses, carrying the stored leave as the "leave"
        // extra.
        assertEquals(10002, shadowOf(edit).getResultCode());
        LeaveInfo result = shadowOf(edit).getResultIntent().getParcelableExtra("leave");
        assertEquals(1, result.type);
        assertEquals("非传染病", result.typeName);
        JsonObject stored = leave(String.valueOf(result.id));
        assertEquals("5006", Store.str(stored, "orgDiseaseID"));
        // visitType 3 comes from the row picked in the treatment list, and visitName from the text
        // typed afterwards.
        assertEquals("3", Store.str(stored, "visitType"));
        assertEquals("住院观察", Store.str(stored, "visitName"));
        assertEquals("水痘", Store.str(stored, "reason"));
    }

    @Test
    public void theLeaveFormAsksForTheTypeTheSickKindAndTheCauseAndBackConfirmsOnceATypeIsChosen() {
        login();
        EditLeaveActivity edit = editForAmy();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The checks run in order: absence type, then sick-leave kind, then the cause; each
        // failure only shows a toast.
        clickNoIdle(edit, R.id.activity_edit_leave_btn_submit);
        assertEquals("请选择缺勤类型", ShadowToast.getTextOfLatestToast());
        clickNoIdle(edit, R.id.activity_edit_leave_tv_type2);
        clickNoIdle(edit, R.id.activity_edit_leave_btn_submit);
        assertEquals("请选择病假类别", ShadowToast.getTextOfLatestToast());

        // "Other" needs the cause typed in.
        clickNoIdle(edit, R.id.activity_edit_leave_tv_sick_type2);
        SelectDiseaseActivity diseases = nextParceled(edit, SelectDiseaseActivity.class);
        GridView common = diseases.findViewById(R.id.a_select_disease_gv_common_disease);
        // For the second sick kind the grid holds three server diseases plus an added "Other"
        // entry.
        await(() -> common.getAdapter().getCount() == 4);
        // The "Other" entry has the fixed orgDiseaseID -11.
        assertEquals(-11, ((DiseaseBean) common.getAdapter().getItem(3)).orgDiseaseID);
        common.performItemClick(common.getAdapter().getView(3, null, common), 3, 3);
        clickNoIdle(diseases, R.id.a_select_disease_btn_sure);
        returnTo(edit, diseases);
        // Picking "Other" makes the reason field editable, so the cause has to be typed.
        assertTrue(edit.findViewById(R.id.activity_edit_leave_sick_tv_reason).isEnabled());
        clickNoIdle(edit, R.id.activity_edit_leave_btn_submit);
        assertEquals("请输入病因", ShadowToast.getTextOfLatestToast());
        // None of the failed submits reached the server.
        assertNull(server.lastBody("callOver/client/addAbsence.do"));

        // With a type chosen, Back asks first; confirming leaves.
        edit.dispatchKeyEvent(back);
        // Once a type is chosen, Back shows a confirm dialog instead of finishing.
        assertFalse(edit.isFinishing());
        dialog().findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        assertTrue(edit.isFinishing());
        // Without one, Back just leaves.
        EditLeaveActivity fresh = editForAmy();
        // With no type chosen, Back finishes at once and shows no dialog.
        fresh.dispatchKeyEvent(back);
        assertTrue(fresh.isFinishing());
    }

    // ---- 5. statistics --------------------------------------------------------------------------

    @Test
    public void statisticsCountEachChildsApprovedLeaveDaysAndListOneChildsDates() {
        login();
        Intent intent = new Intent(app(), LeaveStatisticsActivity.class)
                .putExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_YEAR", 2026)
                .putExtra("com.ixsatia.teacherhelper.LeaveStatisticsActivity.ARG_MONTH", 12);
        LeaveStatisticsActivity stats = startFocused(LeaveStatisticsActivity.class, intent);
        ListView lv = list(stats, R.id.a_leave_statistics_plv_lv);
        // Five rows: a header row and one row for each of the four children.
        await(() -> count(lv) == 5);
        assertEquals("2026年12月", text(stats, R.id.view_base_calendar_tv_date));
        // Row 0 is the header; its third cell holds the column title for the leave count.
        assertEquals("请假次数", rowText(lv, 0, 2));
        // Amy's and Cara's leaves are unread yet; Ben is away all month; Dan for one day.
        assertEquals("0", rowText(lv, 1, 2));
        assertEquals("31", rowText(lv, 2, 2));
        assertEquals("0", rowText(lv, 3, 2));
        assertEquals("1", rowText(lv, 4, 2));

        // Row 4 is Dan; the click passes his child id as a string.
        clickRow(lv, 4);
        Intent dan = shadowOf(stats).getNextStartedActivity();
        assertEquals("3004", dan.getStringExtra(StatisticsInfoActivity.ARG_ID));
        StatisticsInfoActivity info = startFocused(StatisticsInfoActivity.class, dan);
        ListView days = list(info, R.id.a_leave_statistics_info_plv_lv);
        // Two rows: a month summary and one row for each leave date.
        await(() -> count(days) == 2);
        // The summary row gives the month and the number of leaves.
        assertEquals("2026年12月 共请假1次", rowText(days, 0, 0));
        assertEquals("2026-12-03", rowText(days, 1, 0));
        // Each date row shows the date and its weekday, Thursday for 3 December 2026.
        assertEquals("星期四", rowText(days, 1, 1));

        // The month picker shows months only, and the month picked is the one asked for.
        clickNoIdle(stats, R.id.view_base_calendar_tv_date);
        // The month picker hides its day wheel.
        assertEquals(View.GONE, dialog().findViewById(R.id.d_wheel_vg_day).getVisibility());
        pickDate(LocalDate.of(2026, 11, 1));
        assertEquals("2026年11月", text(stats, R.id.view_base_calendar_tv_date));
        // Picking a month sends a new statistics request for it.
        await(() -> "2026-11".equals(Store.str(server.lastBody(ABSENCE_NUM), "dateTime")));
        clickNoIdle(stats, R.id.view_base_calendar_iv_left);
        // The left arrow steps back one month from the picked month, not from the month first
        // shown.
        await(() -> "2026-10".equals(Store.str(server.lastBody(ABSENCE_NUM), "dateTime")));
    }

    // ---- 6. choosing a type ---------------------------------------------------------------------

    @Test
    public void theTypeChoiceListsTheGrowthTypesAndReturnsTheOneChosen() {
        login();
        loadConfigs();
        SelectTypeActivity types = startFocused(SelectTypeActivity.class, new Intent(app(), SelectTypeActivity.class));
        ListView lv = types.findViewById(R.id.a_select_visible_range_lv);
        // The four rows come from the growType config, which is why loadConfigs runs first.
        assertEquals(4, lv.getAdapter().getCount());
        clickRow(lv, 2);
        // The picked row shows its check mark.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.i_type_iv_selected).getVisibility());
        clickNoIdle(types, R.id.activity_base_menuview_menu);
        Bean chosen = shadowOf(types).getResultIntent().getParcelableExtra("type");
        // The menu button returns the picked type as a Bean in the "type" extra.
        assertEquals("Games", chosen.text);
        assertEquals(3, chosen.Id);
    }
}
