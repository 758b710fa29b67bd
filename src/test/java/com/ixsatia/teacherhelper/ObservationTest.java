/*
 * Drives the daily observation screens under Robolectric against the test server's in-memory
 * store. Tests seed rows through the observe and student helpers, start screens the way the app
 * starts them, and check either a view or the store row a screen wrote. The list screen opens the
 * add, detail and revise screens. Each of those hands back result code 10008, which the list or
 * detail answers by reloading. Every test logs in before it starts a screen.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.bean.ChooseChildBean;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuLayout;
import com.zalvibex.baselibrary.util.ActivityCodeMap;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily observation: the day's list, adding a record, viewing, revising and deleting one. */
public class ObservationTest extends AppTestBase {
    /**
     * Path of the list request. The first test reads the last body posted here to check which date
     * the picker sent.
     */
    private static final String LIST = "dailyObv/client/getDailyObserveListByClassId.do";
    /**
     * Computed once when the class loads, in LocalDate's ISO form such as 2026-12-01. The title,
     * the add screen's date and the stored observeDate are all compared against this form.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Sends one touch event straight to the view, with the same down and event time. A gesture is
     * built from separate calls: a down, any moves, then an up.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Chooses an option of the option picker the last click opened. */
    static void chooseOption(int index) {
        // Reads the latest alert dialog, so it must directly follow the click that opened the
        // picker. Index 0 is the first option.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** The list as the home tile t_home_c0 opens it. */
    private static DiurnalObservationActivity startList() {
        // Resolves the activity class through the home code map instead of naming it, so the test
        // also fails if the tile code stops mapping to this screen.
        Intent intent = new Intent().setClassName(app(), ActivityCodeMap.getActivityByCode("t_home_c0"));
        return startFocused(DiurnalObservationActivity.class, intent);
    }

    /** The add screen as the empty day's list opens it. */
    private static DiurnalObservationAddRecordActivity addScreen(DiurnalObservationActivity list) {
        // The empty panel shows only once the day's list has loaded empty. Waiting for it keeps
        // the add click from firing before the screen is ready.
        await(() -> list.findViewById(R.id.ll_a_diurnal_observation_empty).getVisibility() == View.VISIBLE);
        clickNoIdle(list, R.id.tv_diurnal_observation_loopview_add);
        return nextParceled(list, DiurnalObservationAddRecordActivity.class);
    }

    /** The child chooser the grid's last cell opens, its four children listed. */
    private static ChooseChildActivity chooser(DiurnalObservationAddRecordActivity add, GridView grid) {
        // The add cell sits after the chosen children, so the last index opens the chooser. With
        // no child chosen, the grid holds only that cell and last is 0.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        ChooseChildActivity children = nextParceled(add, ChooseChildActivity.class);
        ListView cl = children.findViewById(R.id.country_lvcountry);
        // Waits until all four children have loaded, so the later taps by row index land on real
        // rows.
        await(() -> cl.getAdapter() != null && cl.getAdapter().getCount() == 4);
        return children;
    }

    private static ListView records(DiurnalObservationActivity list) {
        return list.findViewById(R.id.lv_diurnal_observation_record);
    }

    /** The records shown (the list's first row is its header). */
    private static int rows(ListView lv) {
        // Returns -1 while no adapter is set, so a wait for 0 rows can't pass before the first
        // load. With a header and two records the adapter counts 3, and this returns 2.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 1;
    }

    private static View header(ListView lv) {
        // Builds a fresh header view from position 0 instead of reading the one on screen, so it
        // works before the list is laid out.
        return lv.getAdapter().getView(0, null, lv);
    }

    /** An observation on the stand-in; returns its id. */
    private static String observe(int childId, String name, String diagnose, String date) {
        // Fills only the fields the screens read. Class 2001, looker 501 and isDrug are the same
        // for every row made here.
        JsonObject row = new JsonObject();
        row.addProperty("studentId", childId);
        row.addProperty("classId", 2001);
        row.addProperty("name", name);
        row.addProperty("observeDate", date);
        row.addProperty("lookerID", 501);
        row.addProperty("isDrug", "否");
        row.addProperty("lastDiagnose", diagnose);
        // The store assigns observeID on insert. Reading it back from the returned row gives the
        // id that the detail intent carries.
        return Store.str(server.store().insert("observations", "observeID", row), "observeID");
    }

    /**
     * Adds a child to class 2001, so search has Chinese names whose pinyin it can match.
     */
    private static void student(int childId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("childId", childId);
        row.addProperty("classId", 2001);
        row.addProperty("name", name);
        server.store().insert("students", null, row);
    }

    private static JsonObject observation(int childId, String date) {
        // The store compares the id as a string, so the int is converted. The first row with the
        // date wins, and null means the child has no record that day.
        for (JsonObject row : server.store().where("observations", "studentId", String.valueOf(childId))) {
            if (date.equals(Store.str(row, "observeDate"))) {
                return row;
            }
        }
        return null;
    }

    // ---- 1. the day's list ----------------------------------------------------------------------

    @Test
    public void theDaysListShowsTheRingCountsAndSickShareAndAnotherDayComesFromThePicker() {
        login();
        DiurnalObservationActivity list = startList();
        await(() -> list.findViewById(R.id.ll_a_diurnal_observation_empty).getVisibility() == View.VISIBLE);
        // The list opens on today, so the title shows TODAY before any date is picked.
        assertEquals(TODAY, list.titleView.getText().toString());

        list.titleView.performClick();
        // Clicking the title opens the date picker. A past date reloads the list for that day.
        pickDate(LocalDate.of(2026, 12, 1));
        ListView lv = records(list);
        // Two records fall on this date. The header counts them against the class's four children.
        await(() -> rows(lv) == 2);
        assertEquals("2026-12-01", list.titleView.getText().toString());
        assertEquals("2026-12-01", Store.str(server.lastBody(LIST), "observeDate"));
        assertEquals("2", text(header(lv), R.id.tv_diurnal_observation_loopview_number));
        assertEquals("4", text(header(lv), R.id.tv_diurnal_observation_loopview_allnumber));
        TextView percent = list.findViewById(R.id.tv_diurnal_observation_loopview_percent);
        // The share is sick records over records shown, here one of two, so 50%. Any share above
        // zero is red.
        assertEquals("50%", percent.getText().toString());
        assertEquals(list.getResources().getColor(R.color.cirle_red), percent.getCurrentTextColor());
        View cara = lv.getAdapter().getView(2, null, lv);
        assertEquals("Cara Wang", text(cara, R.id.tv_name));
        // Several diagnoses on one record are joined with a comma.
        assertEquals("感冒,发热", text(cara, R.id.tv_nomal));

        // A day after today is refused and nothing reloads.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Runs only when tomorrow falls in the current year, so on the last day of a year the
        // refusal check is skipped.
        if (tomorrow.getYear() == LocalDate.now().getYear()) {
            list.titleView.performClick();
            pickDate(tomorrow);
            assertEquals("不能选择今天以后的日期", ShadowToast.getTextOfLatestToast());
            // The title keeps the date picked earlier, which shows the refused pick changed
            // nothing.
            assertEquals("2026-12-01", list.titleView.getText().toString());
        }
    }

    @Test
    public void theSickShareIsRoundedToAWholePercentAndIsGreenOnlyAtZero() {
        login();
        // Three records today: two diagnoses other than 正常 count as sick, and 正常 does not.
        observe(3001, "Amy Chen", "感冒", TODAY);
        observe(3003, "Cara Wang", "水痘", TODAY);
        observe(3004, "Dan Zhao", "正常", TODAY);
        DiurnalObservationActivity list = startList();
        ListView lv = records(list);
        await(() -> rows(lv) == 3);
        TextView percent = list.findViewById(R.id.tv_diurnal_observation_loopview_percent);
        // 2 of 3: 0.666.. is formatted as 0.67 before it becomes a whole percent.
        assertEquals("67%", percent.getText().toString());
        assertEquals(list.getResources().getColor(R.color.cirle_red), percent.getCurrentTextColor());

        // Marks every record of today as 正常 directly in the store, so the screen can learn that
        // the share is now zero only by reloading.
        for (JsonObject row : server.store().where("observations", "observeDate", TODAY)) {
            row.addProperty("lastDiagnose", "正常");
        }
        // The add screen (the menu) returning 10008 reloads the list.
        clickNoIdle(list, R.id.activity_base_menuview_menu);
        // The menu starts the add screen. The test answers it with 10008 instead of filling in the
        // form.
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(DiurnalObservationAddRecordActivity.class.getName(), add.getComponent().getClassName());
        shadowOf(list).receiveResult(add, 10008, null);
        await(() -> "0%".equals(percent.getText().toString()));
        // 0 sick of 3 gives 0%, the one value shown green.
        assertEquals(list.getResources().getColor(R.color.cirle_green), percent.getCurrentTextColor());
    }

    @Test
    public void searchMatchesAPartOfTheNameOrTheWholePinyinSortsTheMatchesAndOpensTheOneTapped() {
        login();
        student(3010, "张小明");
        student(3011, "张小红");
        observe(3001, "Amy Chen", "正常", TODAY);
        String ming = observe(3010, "张小明", "感冒", TODAY);
        observe(3011, "张小红", "正常", TODAY);
        DiurnalObservationActivity list = startList();
        ListView lv = records(list);
        await(() -> rows(lv) == 3);
        EditText search = list.findViewById(R.id.et_diurnal_observation_search);

        search.setText("张小");
        // 张小 is part of two names, so two records stay and Amy drops out.
        assertEquals(2, rows(lv));
        // Matches are sorted by pinyin: zhangxiaohong before zhangxiaoming.
        assertEquals("张小红", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
        assertEquals("张小明", text(lv.getAdapter().getView(2, null, lv), R.id.tv_name));
        // Mixed case still matches, so the pinyin comparison ignores case.
        search.setText("ZhangXiaoMing");
        assertEquals(1, rows(lv));
        // Only the whole pinyin matches.
        search.setText("zhang");
        assertEquals(0, rows(lv));

        search.setText("zhangxiaoming");
        // Row 1 is the only match, since row 0 is the header.
        clickRow(lv, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DiurnalObservationDetailRecordActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped record's id under observeID.
        assertEquals(ming, detail.getStringExtra("observeID"));
        // Clearing the text brings back all three records.
        search.setText("");
        assertEquals(3, rows(lv));
    }

    // ---- 2. adding a record ---------------------------------------------------------------------

    @Test
    public void childrenUntickedAgainInTheChooserLeaveNoChildOnTheRecord() {
        login();
        DiurnalObservationActivity list = startList();
        DiurnalObservationAddRecordActivity add = addScreen(list);
        GridView grid = add.findViewById(R.id.gv_a_diurnal_observation_add_record_choose_child);
        // Each pass taps the first child. The first pass ticks it; the second chooser opens with
        // that child already ticked, so the same tap unticks it.
        for (int pass = 0; pass < 2; pass++) {
            ChooseChildActivity children = chooser(add, grid);
            clickRow(children.findViewById(R.id.country_lvcountry), 0);
            clickNoIdle(children, R.id.tv_selection_of_diagnosis_choose_sure);
            returnTo(add, children);
        }
        // Only the add cell is left.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aRecordMadeFromTheChosenChildrenCheckerAndDiagnosisIsSavedAndListed() {
        login();
        DiurnalObservationActivity list = startList();
        DiurnalObservationAddRecordActivity add = addScreen(list);
        // The add screen starts with today's date and the logged-in user as checker.
        assertEquals(TODAY, text(add, R.id.tv_a_diurnal_observation_add_record_time));
        assertEquals("teacher01", text(add, R.id.tv_a_diurnal_observation_add_record_choose_scrutineer));

        // The required choices are asked for in turn.
        clickNoIdle(add, R.id.textView_a_diurnal_observation_add_record_save);
        assertEquals("请选择是否带药", ShadowToast.getTextOfLatestToast());
        clickNoIdle(add, R.id.rl_a_diurnal_observation_add_record_medicine);
        chooseOption(0);
        // Option 0 of the medicine picker reveals the field for the medicine's name.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_a_diurnal_observation_add_record_medicine).getVisibility());
        ((EditText) add.findViewById(R.id.et_a_diurnal_observation_add_record_eat_medicine)).setText("止咳糖浆");
        clickNoIdle(add, R.id.textView_a_diurnal_observation_add_record_save);
        assertEquals("请选择最后诊断情况", ShadowToast.getTextOfLatestToast());

        clickNoIdle(add, R.id.rl_a_diurnal_observation_add_record_final_diagnosis);
        SelectionOfDiagnosisActivity diagnosis = nextParceled(add, SelectionOfDiagnosisActivity.class);
        ListView dl = diagnosis.findViewById(R.id.country_lvcountry);
        // Eleven diagnoses load. Row 3 is 感冒, as the text check below confirms.
        await(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 11);
        clickRow(dl, 3);
        clickNoIdle(diagnosis, R.id.ll__selection_of_diagnosis_choose_sure);
        returnTo(add, diagnosis);
        assertEquals("感冒", text(add, R.id.textView_a_diurnal_observation_add_record_final_diagnosis));
        clickNoIdle(add, R.id.textView_a_diurnal_observation_add_record_save);
        assertEquals("请选择儿童", ShadowToast.getTextOfLatestToast());

        GridView grid = add.findViewById(R.id.gv_a_diurnal_observation_add_record_choose_child);
        ChooseChildActivity children = chooser(add, grid);
        ListView cl = children.findViewById(R.id.country_lvcountry);
        clickRow(cl, 0);
        clickRow(cl, 3);
        // Rows 0 and 3 are ticked. These are children 3001 and 3004, whose stored records are
        // checked after saving.
        assertEquals("已选择: 2", text(children, R.id.tv_selection_of_diagnosis_choose_count));
        clickNoIdle(children, R.id.tv_selection_of_diagnosis_choose_sure);
        returnTo(add, children);
        // Two chosen children plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        clickNoIdle(add, R.id.rl_a_diurnal_observation_add_record_choose_scrutineer);
        ChooseScrutineerActivity checkers = nextParceled(add, ChooseScrutineerActivity.class);
        ListView kl = checkers.findViewById(R.id.country_lvcountry);
        await(() -> kl.getAdapter() != null && kl.getAdapter().getCount() == 2);
        // Picking row 0 sets the checker shown as doctor01, whose id 521 ends up as lookerID.
        clickRow(kl, 0);
        returnTo(add, checkers);
        assertEquals("doctor01", text(add, R.id.tv_a_diurnal_observation_add_record_choose_scrutineer));

        clickNoIdle(add, R.id.rl_a_diurnal_observation_add_record_cough);
        // Option 1 of the cough picker is stored as 轻微.
        chooseOption(1);
        ((EditText) add.findViewById(R.id.et_a_diurnal_observation_add_record_heat_morning)).setText("37.2");
        clickNoIdle(add, R.id.textView_a_diurnal_observation_add_record_save);
        // Saving writes a record for each chosen child and finishes with result 10008.
        await(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10008, shadowOf(add).getResultCode());
        JsonObject amy = observation(3001, TODAY);
        assertEquals("521", Store.str(amy, "lookerID"));
        assertEquals("感冒", Store.str(amy, "lastDiagnose"));
        assertEquals("止咳糖浆", Store.str(amy, "drugCase"));
        assertEquals("轻微", Store.str(amy, "cough"));
        assertEquals("感冒", Store.str(observation(3004, TODAY), "lastDiagnose"));

        // Handing the result back reloads the list. Both new records are sick, so the share is 2
        // of 2, which is 100%.
        returnTo(list, add);
        ListView lv = records(list);
        await(() -> rows(lv) == 2);
        assertEquals("100%", text(list, R.id.tv_diurnal_observation_loopview_percent));
    }

    @Test
    public void theChildChooserLocksChildrenAlreadyObservedOrOnLeave() {
        login();
        // The chooser reads the observe date the add screen shares.
        InputUtils.sharedValue = "2026-12-01";
        // Starts with an empty chosen list, so every tick below comes from taps made in this test.
        ChooseChildActivity c = startFocused(ChooseChildActivity.class, new Intent(app(), ChooseChildActivity.class)
                .putParcelableArrayListExtra("chose_childs_list", new ArrayList<ChooseChildBean>()));
        ListView lv = c.findViewById(R.id.country_lvcountry);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        assertEquals("已登记", text(lv.getAdapter().getView(0, null, lv), R.id.status));
        assertEquals("请假中", text(lv.getAdapter().getView(1, null, lv), R.id.status));
        // A child free to choose shows no status label.
        assertEquals(View.GONE, lv.getAdapter().getView(3, null, lv).findViewById(R.id.status).getVisibility());

        // Select-all and taps pass over the locked children.
        clickNoIdle(c, R.id.ll_choose_child_selectall);
        // Select-all ticks only the children that aren't locked, and here one is left.
        assertEquals("已选择: 1", text(c, R.id.tv_selection_of_diagnosis_choose_count));
        clickRow(lv, 1);
        // Tapping a child on leave leaves it unticked.
        assertFalse(((ChooseChildBean) lv.getAdapter().getItem(1)).isSelector);
        clickNoIdle(c, R.id.tv_selection_of_diagnosis_choose_sure);
        // The chosen children come back under choseChilds, not under the chose_childs_list key
        // they were sent in.
        List<ChooseChildBean> chosen = shadowOf(c).getResultIntent().getParcelableArrayListExtra("choseChilds");
        assertEquals(1, chosen.size());
        assertEquals("Dan Zhao", chosen.get(0).name);
    }

    @Test
    public void normalExcludesTheOtherDiagnosesAndTheFilterTakesAPartOfTheNameOrAPinyinPrefix() {
        login();
        SelectionOfDiagnosisActivity s = startFocused(SelectionOfDiagnosisActivity.class, new Intent(app(), SelectionOfDiagnosisActivity.class)
                .putParcelableArrayListExtra("chose_diagnosis_list", new ArrayList<DiseaseBean>()));
        ListView lv = s.findViewById(R.id.country_lvcountry);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
        // "正常" under "#" first, then by pinyin letter with one header per letter.
        View normal = lv.getAdapter().getView(0, null, lv);
        assertEquals("正常", text(normal, R.id.title));
        assertEquals("#", text(normal, R.id.catalog));
        assertEquals("F", text(lv.getAdapter().getView(1, null, lv), R.id.catalog));
        // The second F row hides its letter, so a letter header shows only where the letter
        // changes.
        assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.catalog).getVisibility());

        clickRow(lv, 1);
        clickRow(lv, 3);
        assertEquals("已选择: 2", text(s, R.id.tv_selection_of_diagnosis_choose_count));
        clickRow(lv, 0);
        // Ticking 正常 clears the two other diagnoses, so the count drops from 2 to 1.
        assertEquals("已选择: 1", text(s, R.id.tv_selection_of_diagnosis_choose_count));
        assertTrue(((DiseaseBean) lv.getAdapter().getItem(0)).isSelector);
        clickRow(lv, 3);
        // Ticking another diagnosis unticks 正常 in turn.
        assertFalse(((DiseaseBean) lv.getAdapter().getItem(0)).isSelector);

        EditText filter = s.findViewById(R.id.filter_edit);
        filter.setText("g");
        // g matches the start of the pinyin of 感冒 and 过敏.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("感冒", ((DiseaseBean) lv.getAdapter().getItem(0)).diseaseName);
        assertEquals("过敏", ((DiseaseBean) lv.getAdapter().getItem(1)).diseaseName);
        // A single character inside a name matches too.
        filter.setText("痘");
        assertEquals("水痘", ((DiseaseBean) lv.getAdapter().getItem(0)).diseaseName);
        filter.setText("");
        assertEquals(11, lv.getAdapter().getCount());

        clickNoIdle(s, R.id.ll__selection_of_diagnosis_choose_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Only 感冒 is still ticked, so one item comes back under choseDiagosis.
        List<DiseaseBean> chosen = shadowOf(s).getResultIntent().getParcelableArrayListExtra("choseDiagosis");
        assertEquals(1, chosen.size());
        assertEquals("感冒", chosen.get(0).diseaseName);
    }

    // ---- 3. viewing, revising and deleting a record -----------------------------------------------

    @Test
    public void aRecordIsViewedRevisedOnTheStandInAndDeletedBySwipingAfterConfirmation() {
        login();
        String amy = observe(3001, "Amy Chen", "正常", TODAY);
        // Copies stored record 6002 without its id, so the insert gives it a new one. Its date is
        // then moved to today so it shows in today's list.
        JsonObject cara = Store.without(server.store().find("observations", "observeID", "6002"), "observeID");
        cara.addProperty("observeDate", TODAY);
        String caraId = Store.str(server.store().insert("observations", "observeID", cara), "observeID");
        DiurnalObservationActivity list = startList();
        ListView lv = records(list);
        await(() -> rows(lv) == 2);

        // Row 2 is Cara, the second record after the header.
        clickRow(lv, 2);
        DiurnalObservationDetailRecordActivity detail = nextParceled(list, DiurnalObservationDetailRecordActivity.class);
        await(() -> "Cara Wang".equals(text(detail, R.id.tv_diurnal_observation_detail_record_name)));
        assertEquals("doctor01", text(detail, R.id.tv_diurnal_observation_detail_record_username));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_diurnal_observation_detail_record_drugCase).getVisibility());

        clickNoIdle(detail, R.id.activity_base_menuview_menu);
        DiurnalObservationReviseRecordActivity revise = nextParceled(detail, DiurnalObservationReviseRecordActivity.class);
        await(() -> "感冒,发热".equals(text(revise, R.id.tv_a_diurnal_observation_revise_record_lastDiagnose)));
        clickNoIdle(revise, R.id.rl_a_diurnal_observation_revise_record_cough);
        // Cough option 2 is stored as 严重. Medicine option 1 stores 否, which hides the medicine
        // text and saves it empty.
        chooseOption(2);
        clickNoIdle(revise, R.id.rl_a_diurnal_observation_revise_record_medicine);
        chooseOption(1);
        assertEquals(View.GONE, revise.findViewById(R.id.ll_a_diurnal_observation_revise_record_medicine).getVisibility());
        clickNoIdle(revise, R.id.textView_a_diurnal_observation_revise_record_save);
        await(revise::isFinishing);
        assertEquals(10008, shadowOf(revise).getResultCode());
        JsonObject saved = server.store().find("observations", "observeID", caraId);
        assertEquals("严重", Store.str(saved, "cough"));
        assertEquals("否", Store.str(saved, "isDrug"));
        assertEquals("", Store.str(saved, "drugCase"));
        assertEquals("521", Store.str(saved, "lookerID"));
        // The update sends the child's id as studentIds, which is 3003 for Cara.
        assertEquals("3003", Store.str(server.lastBody("dailyObv/client/dailyObserveUpdate.do"), "studentIds"));

        // The detail reloads and passes the result up.
        returnTo(detail, revise);
        await(() -> "严重".equals(text(detail, R.id.tv_diurnal_observation_detail_record_cough)));
        assertEquals(10008, shadowOf(detail).getResultCode());

        // Amy's row swiped left shows "修改" and "删除"; tapping "删除" deletes after confirmation.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeMenuLayout row = (SwipeMenuLayout) lv.getChildAt(1);
        assertEquals("Amy Chen", text(row, R.id.tv_name));
        // Touches go to the list, not the row, at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px from the right edge and moves left in ten steps of 40 px, 400 px in all,
        // ending at width - 410.
        touch(lv, MotionEvent.ACTION_DOWN, lv.getWidth() - 10, y);
        for (int i = 1; i <= 10; i++) {
            touch(lv, MotionEvent.ACTION_MOVE, lv.getWidth() - 10 - i * 40, y);
        }
        touch(lv, MotionEvent.ACTION_UP, lv.getWidth() - 410, y);
        assertTrue(row.isOpen());
        TextView delete = (TextView) ((ViewGroup) row.getMenuView()).getChildAt(1);
        assertEquals("删除", delete.getText().toString());
        // Delete is the second of the two menu buttons, on the right. Its centre lies half its
        // width in from the row's right edge.
        float x = row.getWidth() - delete.getWidth() / 2f;
        touch(lv, MotionEvent.ACTION_DOWN, x, y);
        touch(lv, MotionEvent.ACTION_UP, x, y);
        // Idling lets the tap run and the confirm dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        await(() -> rows(lv) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("observations", "observeID", amy));
    }
}
