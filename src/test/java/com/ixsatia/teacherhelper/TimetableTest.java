/*
 * Covers the timetable list and editor, the class recipe, the day's curriculum, and past and new
 * weekly schedules; each test logs in first and then drives one screen at a time. Each next screen
 * is built from the intent the previous one recorded, through start, which also checks the target
 * class. Results are handed back with receiveResult. What reached the server is read through
 * server.lastBody for the ADD and SAVE_SCHEDULE paths and through server.store() records. Dates
 * come from MONDAY: run on a Wednesday, for example, the previous Monday is two days back, and one
 * more week makes it nine.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixsatia.teacherhelper.bean.MyCourse;
import com.ixsatia.teacherhelper.bean.NewRecipe;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.Recipe;
import com.ixsatia.teacherhelper.bean.TimetableModel;
import com.ixsatia.teacherhelper.standin.Store;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.scvngr.levelup.views.gallery.Gallery;
import com.zalvibex.baselibrary.util.Permissions;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Timetables, the class recipe, the day's curriculum and the past schedules. */
public class TimetableTest extends AppTestBase {
    /**
     * These are request paths whose last body the tests read back; a null lastBody means nothing
     * was sent to that path.
     */
    private static final String ADD = "infoflow/syllabus/addSyllabus";
    private static final String SAVE_SCHEDULE = "schedule/client/addOrUpdateSchedule.do";
    /** A Monday at least a week back, so that its week lies wholly in the past. */
    private static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.MONDAY)).minusWeeks(1);

    /** Starts the screen the intent names, checking it is the one expected. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checking the component before building means a screen that starts the wrong activity
        // fails here, not in some later findViewById.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent as another process receives it: its extras are parcelled, not shared. */
    private static Intent parceled(Intent intent) {
        // Writing the intent out and reading it back from position 0 gives a copy whose extras
        // went through a parcel, so a Parcelable that skips a field loses it here. The parcel is
        // recycled even when reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Writes a short fixed byte sequence into the cache directory under the given name and returns
     * its path, so pickers and uploads get a real file; a file of the same name is overwritten.
     */
    private static String photoFile(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void timetableListShowsTheClassTimetablesOpensAPhotoAndDeletesOnesOwnAfterConfirmation() {
        login();
        TimetableListActivity screen = startTile(TimetableListActivity.class, "t_home_51");
        ListView lv = list(screen, R.id.a_timetable_lv);
        // The list fills asynchronously with the two syllabuses the server holds. The first row
        // shows the arrow that opens its menu; the second row's arrow is invisible.
        await(() -> lv.getAdapter().getCount() == 2);
        View row = rowView(lv, 0);
        assertEquals("Week 15: songs, shapes and a walk in the park.", ((TextView) row.findViewById(R.id.i_timetable_content_tv)).getText().toString());
        assertEquals("Lily Li", ((TextView) row.findViewById(R.id.i_timetable_author_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.i_timetable_arrow_vg).getVisibility());
        assertEquals(View.INVISIBLE, rowView(lv, 1).findViewById(R.id.i_timetable_arrow_vg).getVisibility());

        GridView photos = row.findViewById(R.id.i_timetable_photos_gridview);
        // Clicking the row's second photo starts ImageActivity at index 1, carrying the row's two
        // image paths.
        photos.performItemClick(null, 1, 1);
        Intent image = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("current", -1));
        assertEquals(2, ((ArrayList<?>) image.getSerializableExtra("image_list")).size());

        // The arrow opens a popup whose delete entry asks for confirmation. Only after the
        // SureDialog's confirm does the list drop to one row and the record with id 41001 leave
        // the store.
        row.findViewById(R.id.i_timetable_arrow_vg).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.d_album_menu_tv_del).performClick();
        ((SureDialog) ShadowDialog.getLatestDialog()).sureButton.performClick();
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("syllabuses", "id", "41001"));
        assertEquals("Health week: washing hands and brushing teeth.", ((TimetableModel) lv.getAdapter().getItem(0)).desc);
    }

    @Test
    public void addingATimetableUploadsItsPhotoSavesItAndTheListShowsIt() throws Exception {
        login();
        // Granting the permissions up front keeps the photo picker from stopping at a permission
        // request.
        shadowOf(app()).grantPermissions(Permissions.permission);
        TimetableListActivity screen = startTile(TimetableListActivity.class, "t_home_51");
        ListView lv = list(screen, R.id.a_timetable_lv);
        await(() -> lv.getAdapter().getCount() == 2);
        menu(screen);
        // The add screen is started for a result with request code 100; the list reloads only once
        // that result is fed back, further down.
        ShadowActivity.IntentForResult toAdd = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(100, toAdd.requestCode);
        TimetableAddActivity add = start(TimetableAddActivity.class, toAdd.intent);

        add.findViewById(R.id.start_date_vg).performClick();
        pickDate(MONDAY);
        add.findViewById(R.id.end_date_vg).performClick();
        pickDate(MONDAY.plusDays(4));
        ((EditText) add.findViewById(R.id.content_input_et)).setText("Week 17 plan");
        // The counter shows typed characters over the 140 limit: "Week 17 plan" has 12 characters,
        // hence 12/140.
        assertEquals("12/140", text(add, R.id.content_input_left_words_tv));

        GridView photos = add.findViewById(R.id.photos_girdview);
        // The grid's last cell is the add cell; it opens the attachment dialog, whose album button
        // starts the picker.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_attachment_btn_album).performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photoFile("week17.png"));
        // The picker's result carries the chosen paths under intent_img_list_select, and once a
        // photo is in, the tips text is hidden.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_img_list_select", chosen));
        assertEquals(View.GONE, add.findViewById(R.id.photos_tips_tv).getVisibility());

        // The menu action saves: the photo upload shows up in the uploads store with serviceType
        // 3, the syllabus goes to ADD, and the screen finishes with result 200.
        menu(add);
        await(add::isFinishing);
        assertEquals(200, shadowOf(add).getResultCode());
        JsonObject sent = server.lastBody(ADD);
        // The album name joins the two picked dates with " ~ ", start first; here that is MONDAY
        // and the day four days later.
        assertEquals(MONDAY + " ~ " + MONDAY.plusDays(4), Store.str(sent, "albumName"));
        assertTrue(Store.str(sent, "images").contains("/files/"));
        assertEquals(1, server.store().where("uploads", "serviceType", "3").size());

        // Handing result 200 back makes the list reload, and the new entry comes first with its
        // single photo.
        shadowOf(screen).receiveResult(toAdd.intent, 200, null);
        await(() -> lv.getAdapter().getCount() == 3);
        TimetableModel first = (TimetableModel) lv.getAdapter().getItem(0);
        assertEquals("Week 17 plan", first.desc);
        assertEquals(1, first.photoList.size());
    }

    @Test
    public void timetableSaveWaitsForDatesAndTextAndRefusesAStartAfterTheEnd() {
        login();
        TimetableAddActivity add = startTile(TimetableAddActivity.class, "t_home_53");
        View save = add.findViewById(R.id.activity_base_menuview_menu);
        // Save stays disabled until both dates and some text are set; text alone, as just below,
        // does not enable it.
        assertFalse(save.isEnabled());
        ((EditText) add.findViewById(R.id.content_input_et)).setText("Too early");
        // "Too early" has 9 characters, hence 9/140.
        assertEquals("9/140", text(add, R.id.content_input_left_words_tv));
        assertFalse(save.isEnabled());

        // Here the start is picked four days after the end, so save becomes enabled, but pressing
        // it only shows the date-order toast: nothing reaches ADD and the screen stays open.
        add.findViewById(R.id.start_date_vg).performClick();
        pickDate(MONDAY.plusDays(4));
        add.findViewById(R.id.end_date_vg).performClick();
        pickDate(MONDAY);
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(server.lastBody(ADD));
    }

    @Test
    public void classRecipeShowsTheDaysMealsUnderMealHeadersAndAnotherDateReloads() {
        login();
        RecipeActivity screen = startTile(RecipeActivity.class, "t_home_61");
        StickyListHeadersListView lv = screen.findViewById(R.id.a_recipe_lv);
        View empty = screen.findViewById(R.id.a_recipe_vg_error);

        // Picking MONDAY loads four rows, meal headers each followed by their dishes, hides the
        // empty view, and makes the date label end with entry 1 of the week2 array.
        screen.findViewById(R.id.a_recipe_tv_time).performClick();
        pickDate(MONDAY);
        await(() -> lv.getAdapter().getCount() == 4);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Breakfast", ((NewRecipe) lv.getAdapter().getItem(0)).diningName);
        assertEquals("Rice with tomato beef", ((NewRecipe) lv.getAdapter().getItem(2)).foodName);
        assertTrue(text(screen, R.id.a_recipe_tv_time).endsWith(app().getResources().getStringArray(R.array.week2)[1]));

        // The day before has no meals, so the list empties, the error view shows, and the last
        // recipe request carried that date as dateTime.
        screen.findViewById(R.id.a_recipe_tv_time).performClick();
        pickDate(MONDAY.minusDays(1));
        await(() -> lv.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(MONDAY.minusDays(1).toString(), Store.str(server.lastBody("healthRecipe/client/getHealthRecipe.do"), "dateTime"));
    }

    @Test
    public void curriculumShowsTheDaysLessonsAndMediaAndTheCourseListOpensADay() {
        login();
        // The day is passed as an ISO date string extra, and the title joins that date and the
        // course name.
        Intent intent = new Intent(app(), CurriculumInfoActivity.class)
                .putExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.DATE", MONDAY.toString());
        CurriculumInfoActivity info = start(CurriculumInfoActivity.class, intent);
        ListView lv = info.findViewById(R.id.list);
        await(() -> lv.getAdapter() != null);
        assertEquals(MONDAY + " Colours", text(info, R.id.tv_date));
        // two lessons, two pictures, then the audio, the video and the plan
        assertEquals(7, lv.getAdapter().getCount());

        // Rows run lessons 0–1, pictures 2–3, audio 4, video 5, plan 6. Row 3 is therefore the
        // second picture and opens the viewer at index 1 with saving offered; row 5 starts the
        // video player, and row 6 starts an ACTION_VIEW intent.
        lv.performItemClick(null, 3, 3);
        Intent image = shadowOf(info).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("current", -1));
        assertTrue(image.getBooleanExtra("show_save", false));
        lv.performItemClick(null, 5, 5);
        assertEquals(VideoViewPlayingActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        lv.performItemClick(null, 6, 6);
        assertEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());

        // The bottom buttons show on a day opened directly, and btn_1 opens the course list with
        // SHOW_HISTORY set.
        assertEquals(View.VISIBLE, info.findViewById(R.id.bottom_group).getVisibility());
        info.findViewById(R.id.btn_1).performClick();
        Intent toList = shadowOf(info).getNextStartedActivity();
        assertTrue(toList.getBooleanExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.SHOW_HISTORY", false));
        CurriculumActivity courses = start(CurriculumActivity.class, toList);
        ListView clv = list(courses, R.id.pull_lv);
        // The course list holds three courses, and the course name sits in the row's fourth child
        // view.
        await(() -> clv.getAdapter().getCount() == 3);
        assertEquals("Colours", ((MyCourse) clv.getAdapter().getItem(0)).CourseName);
        View row = clv.getAdapter().getView(0, null, clv);
        assertEquals("Colours", ((TextView) ((ViewGroup) row).getChildAt(3)).getText().toString());

        // Picking the third course opens the info screen for that course's date; opened from the
        // list, the screen hides its bottom buttons.
        clv.performItemClick(null, 2, 2);
        Intent day = shadowOf(courses).getNextStartedActivity();
        assertEquals("2026-12-07", day.getStringExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.DATE"));
        CurriculumInfoActivity other = start(CurriculumInfoActivity.class, day);
        await(() -> text(other, R.id.tv_date).startsWith("2026-12-07"));
        assertEquals(View.GONE, other.findViewById(R.id.bottom_group).getVisibility());
    }

    @Test
    public void pastSchedulesOpenOneAndEditingItSavesTheNewDetails() {
        login();
        OldCurriculumActivity screen = Robolectric.buildActivity(OldCurriculumActivity.class).setup().get();
        ListView lv = list(screen, R.id.a_recipe_lv_lv);
        // The past schedules arrive with week 16 first, marked as the current week.
        await(() -> lv.getAdapter().getCount() == 2);
        assertEquals(16, ((Recipe) lv.getAdapter().getItem(0)).weekNum);
        assertTrue(((Recipe) lv.getAdapter().getItem(0)).thisWeek);

        // Opening a schedule passes ARG_IS_RECIPE as false. The lookup defaults to true, so a
        // missing extra fails the check.
        lv.performItemClick(null, 0, 0);
        Intent toInfo = shadowOf(screen).getNextStartedActivity();
        assertFalse(toInfo.getBooleanExtra("com.ixsatia.teacherhelper.RecipeInfoActivity.ARG_IS_RECIPE", true));
        RecipeInfoActivity info = start(RecipeInfoActivity.class, toInfo);
        assertEquals("2026 Autumn 第16周课程安排", text(info, R.id.a_recipe_info_tv_titile));
        ListView photos = info.findViewById(R.id.a_recipe_info_lv_lv);
        assertEquals(2, photos.getAdapter().getCount());

        menu(info);
        ShadowActivity.IntentForResult toEdit = shadowOf(info).getNextStartedActivityForResult();
        // The edit intent goes through a parcel first, so the Recipe extra reaches the editor the
        // way the system would deliver it. Editing an existing schedule hides the week chooser.
        EditRecipeActivity edit = start(EditRecipeActivity.class, parceled(toEdit.intent));
        assertEquals(View.GONE, edit.findViewById(R.id.a_edit_recipe_vg_week).getVisibility());
        ((EditText) edit.findViewById(R.id.a_edit_recipe_et_text)).setText("Monday: colours. Friday: a picnic.");
        // Submitting sends id 42001 and week 16 to SAVE_SCHEDULE, keeps the existing image in the
        // stored record, and finishes with 10002.
        edit.findViewById(R.id.a_edit_recipe_btn_submit).performClick();
        await(edit::isFinishing);
        assertEquals(10002, shadowOf(edit).getResultCode());
        JsonObject sent = server.lastBody(SAVE_SCHEDULE);
        assertEquals("42001", Store.str(sent, "id"));
        assertEquals("16", Store.str(sent, "weekNum"));
        JsonObject saved = server.store().find("schedules", "id", "42001");
        assertEquals("Monday: colours. Friday: a picnic.", Store.str(saved, "details"));
        assertTrue(Store.str(saved, "images").endsWith("tt_schedule_1.png"));

        // Passing the edit result back makes the info screen finish with the same 10002 and hand
        // the updated Recipe on under res_recipe.
        shadowOf(info).receiveResult(toEdit.intent, 10002, parceled(shadowOf(edit).getResultIntent()));
        assertEquals(10002, shadowOf(info).getResultCode());
        Recipe up = shadowOf(info).getResultIntent().getParcelableExtra("res_recipe");
        assertEquals("Monday: colours. Friday: a picnic.", up.details);
    }

    @Test
    public void newScheduleChecksTheWeekIsFreeThenSavesWithItsPhotoAndTheListReloads() throws Exception {
        login();
        OldCurriculumActivity screen = Robolectric.buildActivity(OldCurriculumActivity.class).setup().get();
        ListView lv = list(screen, R.id.a_recipe_lv_lv);
        await(() -> lv.getAdapter().getCount() == 2);
        menu(screen);
        ShadowActivity.IntentForResult toEdit = shadowOf(screen).getNextStartedActivityForResult();
        EditRecipeActivity edit = start(EditRecipeActivity.class, toEdit.intent);
        // A new schedule starts at week 1 with submit disabled.
        assertEquals("1", text(edit, R.id.a_edit_recipe_tv_title2));
        assertEquals("2026 Autumn 第", text(edit, R.id.a_edit_recipe_tv_title1));
        View submit = edit.findViewById(R.id.a_edit_recipe_btn_submit);
        assertFalse(submit.isEnabled());

        // The week popup lists weeks 1..16 (the semester's weeks so far); week 16 already has a schedule.
        edit.findViewById(R.id.a_edit_recipe_vg_week).performClick();
        ListView weeks = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(16, weeks.getAdapter().getCount());
        // Position 15 is week 16, which already has a schedule, so submitting only brings the
        // exists toast after the check, and nothing is saved.
        weeks.performItemClick(null, 15, 15);
        assertEquals("16", text(edit, R.id.a_edit_recipe_tv_title2));
        ((EditText) edit.findViewById(R.id.a_edit_recipe_et_text)).setText("Winter songs.");
        submit.performClick();
        await(() -> "该周的课程安排已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastBody(SAVE_SCHEDULE));

        edit.findViewById(R.id.a_edit_recipe_vg_week).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        ArrayList<Photo> chosen = new ArrayList<>();
        Photo photo = new Photo();
        photo.path = "file://" + photoFile("winter.png");
        chosen.add(photo);
        // The gallery's last cell adds photos: from the album here.
        Gallery gallery = edit.findViewById(R.id.a_edit_recipe_gallery_gallery);
        // Before any photo is added, the gallery's only cell is the add cell at position 0. The
        // album returns result 10000 with one Photo, after which the gallery holds that photo plus
        // the add cell, two in all.
        gallery.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_attachment_btn_album).performClick();
        Intent album = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageDirActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(edit).receiveResult(album, 10000,
                new Intent().putParcelableArrayListExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST", chosen));
        assertEquals(2, gallery.getAdapter().getCount());
        // Submitting uploads the photo, sends a title built from the semester name and week 3,
        // shows the success toast and finishes with result 10000.
        submit.performClick();
        await(edit::isFinishing);
        assertEquals("课程安排发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10000, shadowOf(edit).getResultCode());
        JsonObject sent = server.lastBody(SAVE_SCHEDULE);
        assertEquals("2026 Autumn 第3周课程安排", Store.str(sent, "title"));
        assertTrue(Store.str(sent, "images").contains("/files/"));

        // Feeding 10000 back reloads the list, which now holds three schedules with the new week 3
        // last.
        shadowOf(screen).receiveResult(toEdit.intent, 10000, null);
        await(() -> lv.getAdapter().getCount() == 3);
        assertEquals(3, ((Recipe) lv.getAdapter().getItem(2)).weekNum);
    }
}
