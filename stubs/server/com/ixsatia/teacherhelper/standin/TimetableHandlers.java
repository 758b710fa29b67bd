// Backend stand-in (test code, not part of the app): timetables, class schedules, recipes, the
// day's curriculum, personal reminders, telephone visits and the phone book (the
// timetable-recipes-records-visits area). Tables: "syllabuses" (timetables: classId, authorId,
// albumName, desc, images "u1,u2", createTime), "weeklyRecipes" (weekday 1 Monday .. 7 Sunday,
// diningType, diningName, foodName), "schedules" (classId, title, details, images, weekNum,
// startDate, endDate), "curriculumDays" (weekday, title, lessons, pictures, audios, videos,
// plans), "courses" (the course list), "reminders" (classId, authorId, title, contents,
// sendChildIds, sendChildNames, createDate; their comments are the "comments" rows of type 3),
// "phonebooks" (childId, relation, phone), "phoneVisits" (classId, staffId, childId, childName,
// objects, phone, contents, visitDate). The three phone book methods answer SOAP 1.1.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class TimetableHandlers {
    /** Rows per page of the lists. */
    static final int PAGE_SIZE = 10;

    private TimetableHandlers() {
    }

    // ---- timetables ----------------------------------------------------------------------------

    /**
     * infoflow/syllabus/getList {page, classId, childId} -> body.list, that page of the class's
     * timetables, newest first, as TimetableModel (isAuthor 1 on the user's own).
     */
    static Reply timetables(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        List<JsonObject> rows = c.store().where("syllabuses", "classId", c.str("classId"));
        rows.sort(newestFirst("createTime"));
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, c.integer("page", 1), PAGE_SIZE)) {
            JsonObject author = c.store().staffById(Store.str(row, "authorId"));
            JsonObject m = new JsonObject();
            m.addProperty("id", Store.lng(row, "id", 0));
            m.addProperty("authorId", Store.lng(row, "authorId", 0));
            m.addProperty("author", author == null ? "" : Store.displayName(author));
            m.addProperty("authorImage", author == null ? "" : Store.str(author, "image"));
            m.addProperty("authorSex", author == null ? "" : "Female".equals(Store.str(author, "sex")) ? "女" : "男");
            m.addProperty("albumName", Store.str(row, "albumName"));
            m.addProperty("desc", Store.str(row, "desc"));
            m.addProperty("createDate", dateTime(Store.lng(row, "createTime", 0)));
            m.addProperty("isAuthor", userId.equals(Store.str(row, "authorId")) ? 1 : 0);
            JsonArray photos = new JsonArray();
            for (String url : split(Store.str(row, "images"))) {
                JsonObject p = new JsonObject();
                p.addProperty("path", url);
                p.addProperty("midPath", url);
                p.addProperty("smallPath", url);
                photos.add(p);
            }
            m.addProperty("photoNum", photos.size());
            m.add("photoList", photos);
            list.add(m);
        }
        return Reply.list(list);
    }

    /** infoflow/syllabus/addSyllabus {classId, albumName, desc, images}: the user's new timetable. */
    static Reply addTimetable(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String albumName = c.str("albumName", "");
        if (albumName.isEmpty() || (c.str("desc", "").isEmpty() && c.str("images", "").isEmpty())) {
            return Reply.fail(Reply.BAD_REQUEST, "A timetable needs its dates and a text or a photo");
        }
        JsonObject row = new JsonObject();
        row.addProperty("classId", c.str("classId", "0"));
        row.addProperty("authorId", Store.str(user, "staffId"));
        row.addProperty("albumName", albumName);
        row.addProperty("desc", c.str("desc", ""));
        row.addProperty("images", c.str("images", ""));
        row.addProperty("createTime", System.currentTimeMillis());
        c.store().insert("syllabuses", "id", row);
        return Reply.ok();
    }

    /** infoflow/syllabus/deleteSyllabus {id}: only its author may delete a timetable. */
    static Reply deleteTimetable(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonObject row = c.store().find("syllabuses", "id", c.str("id"));
        if (row == null || !Store.str(user, "staffId").equals(Store.str(row, "authorId"))) {
            return Reply.fail(Reply.NOT_FOUND, "No such timetable of yours");
        }
        c.store().table("syllabuses").remove(row);
        return Reply.ok();
    }

    // ---- recipes, schedules, curriculum --------------------------------------------------------

    /**
     * healthRecipe/client/getHealthRecipe.do {dateTime yyyy-MM-dd, classId} -> body.recipeDetails,
     * the foods of that day of the week's menu by meal (empty on a day without one).
     */
    static Reply recipes(Call c) {
        LocalDate day = date(c.str("dateTime"));
        if (day == null) {
            return Reply.fail(Reply.BAD_REQUEST, "Bad date");
        }
        List<JsonObject> rows = c.store().where("weeklyRecipes", "weekday", String.valueOf(day.getDayOfWeek().getValue()));
        rows.sort(Comparator.comparingLong(r -> Store.lng(r, "diningType", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject r = new JsonObject();
            r.addProperty("diningType", Store.lng(row, "diningType", 0));
            r.addProperty("diningName", Store.str(row, "diningName"));
            r.addProperty("foodName", Store.str(row, "foodName"));
            list.add(r);
        }
        JsonObject body = new JsonObject();
        body.addProperty("dateTime", day.toString());
        body.add("recipeDetails", list);
        return Reply.ok(body);
    }

    /**
     * schedule/client/getScheduleList.do {page, classId, kindId} -> body.list, that page of the
     * class's schedules, latest week first, as Recipe (thisWeek for the user's current week).
     */
    static Reply schedules(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        long thisWeek = Store.lng(user, "semesterweek", 0);
        List<JsonObject> rows = c.store().where("schedules", "classId", c.str("classId"));
        rows.sort((a, b) -> Long.compare(Store.lng(b, "weekNum", 0), Store.lng(a, "weekNum", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, c.integer("page", 1), PAGE_SIZE)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.str(row, "id"));
            r.addProperty("title", Store.str(row, "title"));
            r.addProperty("details", Store.str(row, "details"));
            r.addProperty("images", Store.str(row, "images"));
            r.addProperty("hasPicture", !split(Store.str(row, "images")).isEmpty());
            r.addProperty("weekNum", Store.lng(row, "weekNum", 0));
            r.addProperty("startDate", Store.str(row, "startDate"));
            r.addProperty("endDate", Store.str(row, "endDate"));
            r.addProperty("thisWeek", Store.lng(row, "weekNum", 0) == thisWeek);
            list.add(r);
        }
        return Reply.list(list);
    }

    /** schedule/client/hasSchedule.do {classId, weekNum} -> body.hasSchedule, 1 when the week is taken. */
    static Reply hasSchedule(Call c) {
        JsonObject body = new JsonObject();
        body.addProperty("hasSchedule", schedule(c.store(), c.str("classId"), c.str("weekNum")) != null ? 1 : 0);
        return Reply.ok(body);
    }

    /**
     * schedule/client/addOrUpdateSchedule.do {id, classId, kindId, title, weekNum, details, images}:
     * id 0 adds the week's schedule (refused when the week is taken), another id changes that one.
     */
    static Reply saveSchedule(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String id = c.str("id", "0");
        long weekNum = c.lng("weekNum", 0);
        if ("0".equals(id)) {
            if (weekNum <= 0) {
                return Reply.fail(Reply.BAD_REQUEST, "Which week?");
            }
            if (schedule(c.store(), c.str("classId"), String.valueOf(weekNum)) != null) {
                return Reply.fail(Reply.BAD_REQUEST, "That week already has a schedule");
            }
            // the week's Monday to Friday, counted from the user's current week
            LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    .plusWeeks(weekNum - Store.lng(user, "semesterweek", weekNum));
            JsonObject row = new JsonObject();
            row.addProperty("classId", c.str("classId", "0"));
            row.addProperty("kindId", c.str("kindId", "0"));
            row.addProperty("title", c.str("title", ""));
            row.addProperty("details", c.str("details", ""));
            row.addProperty("images", c.str("images", ""));
            row.addProperty("weekNum", weekNum);
            row.addProperty("startDate", monday.toString());
            row.addProperty("endDate", monday.plusDays(4).toString());
            c.store().insert("schedules", "id", row);
            return Reply.ok();
        }
        JsonObject row = c.store().find("schedules", "id", id);
        if (row == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such schedule");
        }
        row.addProperty("details", c.str("details", ""));
        row.addProperty("images", c.str("images", ""));
        if (!c.str("title", "").isEmpty()) {
            row.addProperty("title", c.str("title"));
        }
        if (weekNum > 0) {
            row.addProperty("weekNum", weekNum);
        }
        c.store().touch(row);
        return Reply.ok();
    }

    private static JsonObject schedule(Store store, String classId, String weekNum) {
        for (JsonObject row : store.where("schedules", "classId", classId)) {
            if (String.valueOf(Store.lng(row, "weekNum", -1)).equals(weekNum)) {
                return row;
            }
        }
        return null;
    }

    /**
     * GetScheduleList {DayTime, UserId} (a RequestParams body) -> the XML of the day's schedule:
     * Title, then LessonName, PicList/PicUrl, AudioList/Audio, VideoList/Video, PlanList/LessonPlan.
     */
    static Reply curriculum(Call c) {
        LocalDate day = date(c.str("DayTime"));
        if (day == null) {
            day = LocalDate.now();
        }
        JsonObject row = c.store().find("curriculumDays", "weekday", String.valueOf(day.getDayOfWeek().getValue()));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Schedule>");
        xml.append(tag("Title", day + " " + (row == null ? "No lessons" : Store.str(row, "title"))));
        if (row != null) {
            for (String lesson : texts(row, "lessons")) {
                xml.append(tag("LessonName", lesson));
            }
            xml.append("<PicList>");
            for (String url : texts(row, "pictures")) {
                xml.append(tag("PicUrl", url));
            }
            xml.append("</PicList>");
            media(xml, row, "audios", "AudioList", "Audio", "AudioName", "AUrl");
            media(xml, row, "videos", "VideoList", "Video", "VideoName", "VUrl");
            media(xml, row, "plans", "PlanList", "LessonPlan", "PlanName", "PUrl");
        }
        xml.append("</Schedule>");
        return Reply.bytes("text/xml; charset=utf-8", xml.toString()
                .replace("{base}", baseOf(c)).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GetCourseList {DayTime, UserId, PageIndex, PageSize} (a RequestParams body) -> body.list,
     * that page of the course list, latest first, as MyCourse.
     */
    static Reply courses(Call c) {
        List<JsonObject> rows = new ArrayList<>(c.store().table("courses"));
        rows.sort((a, b) -> String.valueOf(Store.str(b, "CourseDate")).compareTo(String.valueOf(Store.str(a, "CourseDate"))));
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, c.integer("PageIndex", 1), Math.max(1, c.integer("PageSize", PAGE_SIZE)))) {
            list.add(Store.without(row, "updateTime"));
        }
        return Reply.list(list);
    }

    private static void media(StringBuilder xml, JsonObject row, String field, String listTag, String itemTag,
                              String nameTag, String urlTag) {
        xml.append('<').append(listTag).append('>');
        if (row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                JsonObject m = e.getAsJsonObject();
                xml.append('<').append(itemTag).append('>').append(tag(nameTag, Store.str(m, "name")))
                        .append(tag(urlTag, Store.str(m, "url"))).append("</").append(itemTag).append('>');
            }
        }
        xml.append("</").append(listTag).append('>');
    }

    // ---- personal reminders --------------------------------------------------------------------

    /**
     * message/client/getRemindList_teacher.do {classId, kindId, pageIndex} -> body.notification,
     * that page of the class's reminders, newest first, as PersonalInform.
     */
    static Reply reminders(Call c) {
        if (c.user() == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        List<JsonObject> rows = c.store().where("reminders", "classId", c.str("classId"));
        rows.sort(newestFirst("createDate"));
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, c.integer("pageIndex", 1), PAGE_SIZE)) {
            list.add(reminder(c.store(), row));
        }
        JsonObject body = new JsonObject();
        body.add("notification", list);
        return Reply.ok(body);
    }

    /** message/client/getIndRemindDetailById.do {id} -> body.notification, one reminder with its comments. */
    static Reply reminderDetail(Call c) {
        if (c.user() == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonObject row = c.store().find("reminders", "id", c.str("id"));
        if (row == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such reminder");
        }
        JsonObject r = reminder(c.store(), row);
        r.add("commentList", Store.array(SnsHandlers.commentsOf(c.store(), "3", Store.str(row, "id")), "updateTime"));
        JsonObject body = new JsonObject();
        body.add("notification", r);
        return Reply.ok(body);
    }

    private static JsonObject reminder(Store store, JsonObject row) {
        JsonObject r = Store.without(row, "updateTime", "sendChildIds", "authorId", "classId");
        r.addProperty("commentsNum", SnsHandlers.commentsOf(store, "3", Store.str(row, "id")).size());
        return r;
    }

    /**
     * message/client/delMessage.do {notificationId, type}: deletes the user's personal reminder of
     * that id; any other id is a notice, deleted by NoticeHandlers.delete.
     */
    static Reply deleteMessage(Call c) {
        JsonObject user = c.user();
        String id = c.str("notificationId");
        JsonObject row = c.store().find("reminders", "id", id);
        if (row == null) {
            return NoticeHandlers.delete(c);
        }
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        if (!Store.str(user, "staffId").equals(Store.str(row, "authorId"))) {
            return Reply.fail(Reply.NOT_FOUND, "No such reminder of yours");
        }
        c.store().table("reminders").remove(row);
        c.store().table("comments").removeIf(d -> "3".equals(Store.str(d, "type")) && id.equals(Store.str(d, "commentObjId")));
        return Reply.ok();
    }

    /** notification/client/getStudentList.do {classId, kindId} -> body.list, the class's children as Student. */
    static Reply students(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject s : c.store().where("students", "classId", c.str("classId"))) {
            list.add(student(s));
        }
        return Reply.list(list);
    }

    /**
     * notification/client/sendPersonalNotification.do {classId, title, content, receiveChildId
     * "1,2", receiveChildName "a,b"}: a new reminder to those children.
     */
    static Reply sendReminder(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String title = c.str("title", "");
        String content = c.str("content", "");
        List<String> ids = split(c.str("receiveChildId"));
        if (title.isEmpty() || content.isEmpty() || ids.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Title, content and recipients are needed");
        }
        JsonObject row = new JsonObject();
        row.addProperty("classId", c.str("classId", "0"));
        row.addProperty("authorId", Store.str(user, "staffId"));
        row.addProperty("title", title);
        row.addProperty("contents", content);
        row.addProperty("sendChildIds", String.join(",", ids));
        row.addProperty("sendChildNames", c.str("receiveChildName", ""));
        row.addProperty("createDate", System.currentTimeMillis());
        c.store().insert("reminders", "id", row);
        return Reply.ok();
    }

    // ---- telephone visits ----------------------------------------------------------------------

    /**
     * phoneinterview/client/getPhonebookList.do {page, kindId, classId} -> body.list, that page of
     * the class's children, each with its phonebookList.
     */
    static Reply phonebookList(Call c) {
        List<JsonObject> rows = c.store().where("students", "classId", c.str("classId"));
        JsonArray list = new JsonArray();
        for (JsonObject s : Store.page(rows, c.integer("page", 1), PAGE_SIZE)) {
            JsonObject student = student(s);
            JsonArray phones = new JsonArray();
            for (JsonObject p : c.store().where("phonebooks", "childId", Store.str(s, "childId"))) {
                phones.add(contact(p));
            }
            student.add("phonebookList", phones);
            list.add(student);
        }
        return Reply.list(list);
    }

    /**
     * phoneinterview/client/getPhoneVisitList.do {page, kindId, classId, staffId} -> body.list,
     * that page of the staff's visits in the class, latest first, as TelephoneVisitRecord.
     */
    static Reply visits(Call c) {
        List<JsonObject> rows = c.store().where("phoneVisits", "classId", c.str("classId"),
                "staffId", String.valueOf(c.str("staffId")));
        rows.sort(newestFirst("visitDate"));
        JsonArray list = new JsonArray();
        for (JsonObject v : Store.page(rows, c.integer("page", 1), PAGE_SIZE)) {
            JsonObject r = Store.without(v, "updateTime", "classId", "kindId", "staffId", "phone");
            r.addProperty("ShowDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Store.lng(v, "visitDate", 0))));
            list.add(r);
        }
        return Reply.list(list);
    }

    /**
     * phoneinterview/client/addUpdatePhoneVisit.do {phoneVisitId "0" = new, kindId, classId,
     * staffId, childId, childName, objects, phone, contents}: records a visit or changes its notes
     * (an empty phone keeps the one recorded).
     */
    static Reply saveVisit(Call c) {
        String contents = c.str("contents", "");
        if (contents.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "What was said?");
        }
        String id = c.str("phoneVisitId", "0");
        if ("0".equals(id)) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"kindId", "classId", "staffId", "childId", "childName", "objects", "phone"}) {
                row.addProperty(f, c.str(f, ""));
            }
            row.addProperty("contents", contents);
            row.addProperty("visitDate", System.currentTimeMillis());
            c.store().insert("phoneVisits", "phoneVisitId", row);
            return Reply.ok();
        }
        JsonObject row = c.store().find("phoneVisits", "phoneVisitId", id);
        if (row == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such visit");
        }
        row.addProperty("contents", contents);
        if (!c.str("objects", "").isEmpty()) {
            row.addProperty("objects", c.str("objects"));
        }
        if (!c.str("phone", "").isEmpty()) {
            row.addProperty("phone", c.str("phone"));
        }
        c.store().touch(row);
        return Reply.ok();
    }

    // ---- the phone book over SOAP --------------------------------------------------------------

    /** GetStudentPhonebookList (KindAdminId, ClassId, UserInfoId, StudentId): the child's rows (Id, Relation, Phone). */
    static Reply soapPhonebook(Call c) {
        StringBuilder rows = new StringBuilder();
        for (JsonObject p : c.store().where("phonebooks", "childId", c.str("StudentId"))) {
            rows.append("<StudentPhonebook>").append(tag("Id", Store.str(p, "id")))
                    .append(tag("Relation", Store.str(p, "relation"))).append(tag("Phone", Store.str(p, "phone")))
                    .append("</StudentPhonebook>");
        }
        return soap("GetStudentPhonebookList", rows.toString());
    }

    /**
     * AddUpdate_StudentPhonebook (KindAdminId, ClassId, UserInfoId, StudentId, StudentPhonebookIds,
     * StudentPhonebookRelations, StudentPhonebookPhones: comma-joined, one entry per row, id 0 for
     * a new row) -> "true" when saved, "false" when the lists don't pair up.
     */
    static Reply soapSavePhonebook(Call c) {
        String childId = c.str("StudentId", "0");
        List<String> ids = split(c.str("StudentPhonebookIds"));
        List<String> relations = split(c.str("StudentPhonebookRelations"));
        List<String> phones = split(c.str("StudentPhonebookPhones"));
        boolean ok = !"0".equals(childId) && !ids.isEmpty() && ids.size() == relations.size() && ids.size() == phones.size();
        for (int i = 0; ok && i < ids.size(); i++) {
            JsonObject row = "0".equals(ids.get(i)) ? null : c.store().find("phonebooks", "id", ids.get(i));
            if (!"0".equals(ids.get(i)) && (row == null || !childId.equals(Store.str(row, "childId")))) {
                ok = false;
            }
        }
        if (ok) {
            for (int i = 0; i < ids.size(); i++) {
                JsonObject row = "0".equals(ids.get(i)) ? new JsonObject() : c.store().find("phonebooks", "id", ids.get(i));
                row.addProperty("childId", childId);
                row.addProperty("relation", relations.get(i));
                row.addProperty("phone", phones.get(i));
                if ("0".equals(ids.get(i))) {
                    c.store().insert("phonebooks", "id", row);
                } else {
                    c.store().touch(row);
                }
            }
        }
        return soap("AddUpdate_StudentPhonebook", String.valueOf(ok));
    }

    /** Delete_StudentPhonebook (KindAdminId, ClassId, UserInfo, StudentPhonebookId) -> "1" deleted, "0" not found. */
    static Reply soapDeletePhonebook(Call c) {
        boolean deleted = c.store().delete("phonebooks", "id", c.str("StudentPhonebookId"));
        return soap("Delete_StudentPhonebook", deleted ? "1" : "0");
    }

    private static Reply soap(String method, String resultXml) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + resultXml + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        return Reply.bytes("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static JsonObject student(JsonObject s) {
        JsonObject student = new JsonObject();
        student.addProperty("childId", Store.str(s, "childId"));
        student.addProperty("name", Store.str(s, "name"));
        student.addProperty("studentNum", Store.str(s, "studentNum"));
        return student;
    }

    private static JsonObject contact(JsonObject p) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", Store.str(p, "id"));
        contact.addProperty("relation", Store.str(p, "relation"));
        contact.addProperty("phone", Store.str(p, "phone"));
        return contact;
    }

    private static Comparator<JsonObject> newestFirst(String field) {
        return (a, b) -> Long.compare(Store.lng(b, field, 0), Store.lng(a, field, 0));
    }

    /** The non-empty parts of a comma-joined text. */
    static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        if (joined != null) {
            for (String s : joined.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static List<String> texts(JsonObject row, String field) {
        List<String> out = new ArrayList<>();
        if (row.has(field) && row.get(field).isJsonArray()) {
            for (JsonElement e : row.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** A yyyy-MM-dd date (one-digit month and day allowed); null when it isn't one. */
    private static LocalDate date(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("-");
        try {
            return parts.length == 3 ? LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + Reply.escapeXml(text) + "</" + name + ">";
    }

    /** The server's own base URL, as the request reached it. */
    private static String baseOf(Call c) {
        String host = c.header("Host");
        return host == null ? "" : "http://" + host;
    }
}
