// Backend stand-in (test code, not part of the app): daily observation (dailyObv/client/...) and
// leave / roll call (callOver/client/..., onlineLeave/client/...). Tables:
// "observations" {observeID, studentId, classId, name, observeDate, lookerID, createUserID and the
// form's fields as sent}, one row per observed child and date;
// "leaves" {leaveId, childId, startDate, endDate (yyyy-MM-dd), type, typeName, reason, isApproval
// (0 unread, 1 approved, 2 refused), orgDiseaseID, visitType, visitName, isRelateOrgCalendar,
// createTime}, shared with the home page's class card (HomeHandlers.classLeave);
// "diseases" {orgDiseaseID, diseaseName, type (1 or 2: the two kinds of sick leave), common}; ids
// -11 / -12 are "other" (free text) and are not diagnoses. The counts the screens show (checked,
// sick, confirmed and unread per day, leave days per child) are computed here from these rows.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

final class LeaveHandlers {
    private LeaveHandlers() {
    }

    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /** The form fields of an observation, stored as sent. */
    private static final String[] OBSERVE_FIELDS = {"morningCheck", "isDrug", "drugCase", "sleepCase",
            "morningSpirit", "afternoonSpirit", "appetite", "cough", "mornBodyTemp", "afterBodyTemp", "mornShit",
            "mornShitNum", "afterShit", "afterShitNum", "pee", "lastDiagnose", "otherSymptoms", "deal"};
    private static final String NORMAL = "正常";

    // ---- daily observation ---------------------------------------------------------------------

    /**
     * dailyObv/client/getDailyObserveListByClassId.do {kindId, classId, observeDate} ->
     * body.jsonObject {checkNum (children observed), totalNum (children of the class), zcNum
     * (observed and normal), jbNum (observed and sick), list [{observeID, name, lastDiagnose}]}.
     */
    static Reply observeList(Call c) {
        String classId = c.str("classId");
        String date = c.str("observeDate", "");
        List<JsonObject> rows = c.store().where("observations", "observeDate", date, "classId", classId);
        Set<String> checked = new LinkedHashSet<>();
        Set<String> sick = new LinkedHashSet<>();
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            String student = Store.str(row, "studentId");
            checked.add(student);
            if (!NORMAL.equals(Store.str(row, "lastDiagnose"))) {
                sick.add(student);
            }
            JsonObject o = new JsonObject();
            o.addProperty("observeID", Store.lng(row, "observeID", 0));
            o.addProperty("name", Store.str(row, "name"));
            o.addProperty("lastDiagnose", Store.str(row, "lastDiagnose"));
            list.add(o);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("checkNum", checked.size());
        bean.addProperty("totalNum", c.store().where("students", "classId", classId).size());
        bean.addProperty("zcNum", checked.size() - sick.size());
        bean.addProperty("jbNum", sick.size());
        bean.add("list", list);
        JsonObject body = new JsonObject();
        body.add("jsonObject", bean);
        return Reply.ok(body);
    }

    /**
     * dailyObv/client/dailyObserveAdd.do {orgID, observeDate, lookerID, studentIds "12,15",
     * createUserID, the form's fields}: one observation per child; a child already observed that
     * day, a day after today, or a missing child / diagnosis / medicine answer is refused.
     */
    static Reply observeAdd(Call c) {
        Store store = c.store();
        String date = c.str("observeDate", "");
        LocalDate day = parseDate(date);
        if (day == null || day.isAfter(LocalDate.now())) {
            return Reply.fail(Reply.BAD_REQUEST, "Please choose a date up to today");
        }
        if (c.str("isDrug", "").isEmpty() || c.str("lastDiagnose", "").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Medicine and diagnosis are required");
        }
        List<JsonObject> students = new ArrayList<>();
        for (String id : c.str("studentIds", "").split(",")) {
            JsonObject student = store.find("students", "childId", id.trim());
            if (student == null) {
                return Reply.fail(Reply.BAD_REQUEST, "Please choose the children");
            }
            if (observationOf(store, id.trim(), date) != null) {
                return Reply.fail(Reply.BAD_REQUEST, Store.str(student, "name") + " is already registered that day");
            }
            students.add(student);
        }
        for (JsonObject student : students) {
            JsonObject row = new JsonObject();
            row.addProperty("studentId", Store.str(student, "childId"));
            row.addProperty("classId", Store.str(student, "classId"));
            row.addProperty("name", Store.str(student, "name"));
            row.addProperty("sex", Store.str(student, "sex"));
            row.addProperty("observeDate", date);
            row.addProperty("orgID", c.integer("orgID", 0));
            row.addProperty("createUserID", c.integer("createUserID", 0));
            row.addProperty("status", 0);
            setLooker(store, row, c.integer("lookerID", 0));
            copyFields(c, row);
            store.insert("observations", "observeID", row);
        }
        return Reply.ok();
    }

    /** dailyObv/client/getDailyObserve.do {observeID} -> body.object, the record with names. */
    static Reply observeGet(Call c) {
        JsonObject row = c.store().find("observations", "observeID", c.str("observeID"));
        if (row == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such record");
        }
        JsonObject record = Store.without(row, "updateTime", "studentId", "classId");
        record.addProperty("studentIds", Store.str(row, "studentId"));
        JsonObject cls = c.store().find("classes", "classId", Store.str(row, "classId"));
        if (cls != null) {
            record.addProperty("className", Store.str(cls, "className"));
            record.addProperty("yearName", Store.str(cls, "yearId"));
        }
        JsonObject body = new JsonObject();
        body.add("object", record);
        return Reply.ok(body);
    }

    /** dailyObv/client/dailyObserveUpdate.do {observeID, lookerID, the form's fields}. */
    static Reply observeUpdate(Call c) {
        Store store = c.store();
        JsonObject row = store.find("observations", "observeID", c.str("observeID"));
        if (row == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such record");
        }
        if (c.str("isDrug", "").isEmpty() || c.str("lastDiagnose", "").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Medicine and diagnosis are required");
        }
        String ids = c.str("studentIds", "");
        if (!ids.isEmpty() && !ids.equals(Store.str(row, "studentId"))) {
            return Reply.fail(Reply.BAD_REQUEST, "A record belongs to one child");
        }
        if (c.str("lookerID") != null) {
            setLooker(store, row, c.integer("lookerID", 0));
        }
        copyFields(c, row);
        store.touch(row);
        return Reply.ok();
    }

    /** dailyObv/client/dailyObserveDelete.do {observeID}. */
    static Reply observeDelete(Call c) {
        if (!c.store().delete("observations", "observeID", c.str("observeID"))) {
            return Reply.fail(Reply.NOT_FOUND, "No such record");
        }
        return Reply.ok();
    }

    /**
     * dailyObv/client/getNoDailyObserveStudentList.do {kindId, classId, observeDate} -> body.list
     * [{stuID, headPic, name, isObvChecked (1 = observed that day), stuStatus ("1" on leave that
     * day, "2" suspended, "0")}].
     */
    static Reply observeStudents(Call c) {
        Store store = c.store();
        String date = c.str("observeDate", "");
        JsonArray list = new JsonArray();
        for (JsonObject student : store.where("students", "classId", c.str("classId"))) {
            String id = Store.str(student, "childId");
            JsonObject o = new JsonObject();
            o.addProperty("stuID", Store.lng(student, "childId", 0));
            o.addProperty("headPic", Store.str(student, "image"));
            o.addProperty("name", Store.str(student, "name"));
            o.addProperty("isObvChecked", observationOf(store, id, date) != null ? 1 : 0);
            String status = "2".equals(Store.str(student, "status")) ? "2"
                    : leavesOn(store, id, date, false).isEmpty() ? "0" : "1";
            o.addProperty("stuStatus", status);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** dailyObv/client/getObvCheckerList.do {kindId, ...} -> body.list [{teachID, headPic, userName, sex}]. */
    static Reply observeCheckers(Call c) {
        String kindId = c.str("kindId");
        JsonObject user = c.user();
        if ((kindId == null || kindId.isEmpty()) && user != null) {
            kindId = Store.str(user, "kindId");
        }
        JsonArray list = new JsonArray();
        for (JsonObject staff : c.store().where("staff", "kindId", kindId)) {
            JsonObject o = new JsonObject();
            o.addProperty("teachID", Store.lng(staff, "teachId", 0));
            o.addProperty("headPic", Store.str(staff, "image"));
            o.addProperty("userName", Store.str(staff, "userName"));
            String sex = Store.str(staff, "sex");
            o.addProperty("sex", "Male".equals(sex) ? 1 : "Female".equals(sex) ? 2 : 0);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** dailyObv/client/getOrgDiseaseList.do {kindId} -> body.list [{orgDiseaseID, diseaseName}], the diagnoses. */
    static Reply diagnoses(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject d : c.store().table("diseases")) {
            if (Store.lng(d, "orgDiseaseID", 0) > 0) {
                list.add(diseaseBean(d));
            }
        }
        return Reply.list(list);
    }

    private static JsonObject observationOf(Store store, String studentId, String date) {
        List<JsonObject> rows = store.where("observations", "studentId", studentId, "observeDate", date);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void setLooker(Store store, JsonObject row, int lookerId) {
        row.addProperty("lookerID", lookerId);
        JsonObject looker = store.find("staff", "teachId", String.valueOf(lookerId));
        row.addProperty("userName", looker == null ? "" : Store.str(looker, "userName"));
    }

    private static void copyFields(Call c, JsonObject row) {
        for (String f : OBSERVE_FIELDS) {
            String v = c.str(f);
            if (v != null) {
                row.addProperty(f, v);
            }
        }
    }

    // ---- leave and roll call -------------------------------------------------------------------

    /**
     * callOver/client/monthCallOver.do {dateTime "yyyy-MM", classId} -> body.list [{date,
     * confirmNum (approved leaves that day), unConfirm (unread ones)}] for the days with any.
     */
    static Reply month(Call c) {
        YearMonth month = parseMonth(c.str("dateTime", ""));
        if (month == null) {
            return Reply.fail(Reply.BAD_REQUEST, "Bad month");
        }
        Store store = c.store();
        List<JsonObject> students = store.where("students", "classId", c.str("classId"));
        JsonArray list = new JsonArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            String date = month.atDay(d).toString();
            int confirmed = 0;
            int unread = 0;
            for (JsonObject student : students) {
                for (JsonObject leave : leavesOn(store, Store.str(student, "childId"), date, false)) {
                    if (Store.lng(leave, "isApproval", 0) == 1) {
                        confirmed++;
                    } else {
                        unread++;
                    }
                }
            }
            if (confirmed + unread > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("date", date);
                o.addProperty("confirmNum", confirmed);
                o.addProperty("unConfirm", unread);
                list.add(o);
            }
        }
        return Reply.list(list);
    }

    /** callOver/client/callOverDetails.do {classId, date} -> body.list [LeaveInfo], the day's leaves. */
    static Reply dayLeaves(Call c) {
        Store store = c.store();
        String date = c.str("date", "");
        JsonArray list = new JsonArray();
        for (JsonObject student : store.where("students", "classId", c.str("classId"))) {
            for (JsonObject leave : leavesOn(store, Store.str(student, "childId"), date, false)) {
                list.add(leaveInfo(student, leave));
            }
        }
        return Reply.list(list);
    }

    /** callOver/client/auditOverDetails.do {id, isRelateOrgCalendar}: approves an unread leave. */
    static Reply approve(Call c) {
        JsonObject leave = c.store().find("leaves", "leaveId", c.str("id"));
        if (leave == null) {
            return Reply.fail(Reply.NOT_FOUND, "This leave no longer exists");
        }
        if (Store.lng(leave, "isApproval", 0) == 1) {
            return Reply.fail(Reply.BAD_REQUEST, "This leave is already approved");
        }
        leave.addProperty("isApproval", 1);
        leave.addProperty("isRelateOrgCalendar", Boolean.parseBoolean(c.str("isRelateOrgCalendar", "true")));
        c.store().touch(leave);
        return Reply.ok();
    }

    /** callOver/client/deleteLeave.do {id}. */
    static Reply deleteLeave(Call c) {
        if (!c.store().delete("leaves", "leaveId", c.str("id"))) {
            return Reply.fail(Reply.NOT_FOUND, "This leave no longer exists");
        }
        return Reply.ok();
    }

    /**
     * callOver/client/addAbsence.do {childId, date, type, typeName, reason, orgDiseaseID, visitType,
     * visitName, kindId, isRelateOrgCalendar}: an approved one-day leave -> body.id. A disease of
     * the other sick type is refused with body {reasonType (its type), orgDiseaseID}; a child who
     * already has a leave that day, or a day after today, is refused.
     */
    static Reply addAbsence(Call c) {
        Store store = c.store();
        JsonObject student = store.find("students", "childId", c.str("childId"));
        if (student == null) {
            return Reply.fail(Reply.BAD_REQUEST, "No such child");
        }
        String date = c.str("date", "");
        LocalDate day = parseDate(date);
        if (day == null || day.isAfter(LocalDate.now())) {
            return Reply.fail(Reply.BAD_REQUEST, "Please choose a date up to today");
        }
        int type = c.integer("type", -1);
        long diseaseId = c.lng("orgDiseaseID", 0);
        if (diseaseId > 0) {
            JsonObject disease = store.find("diseases", "orgDiseaseID", String.valueOf(diseaseId));
            if (disease == null) {
                return Reply.fail(Reply.BAD_REQUEST, "No such disease");
            }
            int diseaseType = (int) Store.lng(disease, "type", type);
            if (diseaseType != type) {
                JsonObject body = new JsonObject();
                body.addProperty("reasonType", diseaseType);
                body.addProperty("orgDiseaseID", diseaseId);
                return Reply.envelope(Reply.BAD_REQUEST, false,
                        Store.str(disease, "diseaseName") + " belongs to the other kind of sick leave", body);
            }
        }
        if (!leavesOn(store, Store.str(student, "childId"), date, false).isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, Store.str(student, "name") + " already has a leave that day");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("childId", Store.lng(student, "childId", 0));
        leave.addProperty("startDate", date);
        leave.addProperty("endDate", date);
        leave.addProperty("type", type);
        leave.addProperty("typeName", c.str("typeName", ""));
        leave.addProperty("reason", c.str("reason", ""));
        leave.addProperty("orgDiseaseID", diseaseId);
        leave.addProperty("visitType", c.integer("visitType", 0));
        leave.addProperty("visitName", c.str("visitName", ""));
        leave.addProperty("isRelateOrgCalendar", Boolean.parseBoolean(c.str("isRelateOrgCalendar", "true")));
        leave.addProperty("isApproval", 1);
        leave.addProperty("createTime", System.currentTimeMillis());
        store.insert("leaves", "leaveId", leave);
        JsonObject body = new JsonObject();
        body.addProperty("id", Store.lng(leave, "leaveId", 0));
        return Reply.ok(body);
    }

    /**
     * onlineLeave/client/getOrgDiseaseInfo.do {kindId, type} -> body.list (the library of that
     * sick type) and body.commonList (its common diseases and its "other").
     */
    static Reply diseaseInfo(Call c) {
        long type = c.lng("type", 2);
        JsonArray library = new JsonArray();
        JsonArray common = new JsonArray();
        for (JsonObject d : c.store().table("diseases")) {
            if (Store.lng(d, "type", 0) != type) {
                continue;
            }
            if (Store.lng(d, "orgDiseaseID", 0) > 0) {
                library.add(diseaseBean(d));
            }
            if ("true".equals(Store.str(d, "common"))) {
                common.add(diseaseBean(d));
            }
        }
        JsonObject body = new JsonObject();
        body.add("list", library);
        body.add("commonList", common);
        return Reply.ok(body);
    }

    /**
     * callOver/client/getAbsenceNum.do {dateTime "yyyy-MM", classId} -> body.list [{childId,
     * studentNum, name, num}] (strings), num = the child's approved leave days in the month.
     */
    static Reply absenceNum(Call c) {
        YearMonth month = parseMonth(c.str("dateTime", ""));
        if (month == null) {
            return Reply.fail(Reply.BAD_REQUEST, "Bad month");
        }
        List<JsonObject> students = new ArrayList<>(c.store().where("students", "classId", c.str("classId")));
        students.sort(Comparator.comparing(s -> String.valueOf(Store.str(s, "studentNum"))));
        JsonArray list = new JsonArray();
        for (JsonObject student : students) {
            JsonObject o = new JsonObject();
            o.addProperty("childId", Store.str(student, "childId"));
            o.addProperty("studentNum", Store.str(student, "studentNum"));
            o.addProperty("name", Store.str(student, "name"));
            o.addProperty("num", String.valueOf(leaveDays(c.store(), Store.str(student, "childId"), month).size()));
            list.add(o);
        }
        return Reply.list(list);
    }

    /** callOver/client/getAbsenceDetails.do {childId, date "yyyy-MM"} -> body.list [{dateTime, weekDay}]. */
    static Reply absenceDetails(Call c) {
        YearMonth month = parseMonth(c.str("date", ""));
        if (month == null) {
            return Reply.fail(Reply.BAD_REQUEST, "Bad month");
        }
        JsonArray list = new JsonArray();
        for (LocalDate day : leaveDays(c.store(), c.str("childId"), month)) {
            JsonObject o = new JsonObject();
            o.addProperty("dateTime", day.toString());
            o.addProperty("weekDay", WEEKDAYS[day.getDayOfWeek().getValue() - 1]);
            list.add(o);
        }
        return Reply.list(list);
    }

    /** The child's leaves covering the date; refused ones (isApproval 2) only when asked. */
    static List<JsonObject> leavesOn(Store store, String childId, String date, boolean withRefused) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject leave : store.where("leaves", "childId", childId)) {
            String from = Store.str(leave, "startDate");
            String to = Store.str(leave, "endDate");
            if (from != null && to != null && from.compareTo(date) <= 0 && to.compareTo(date) >= 0
                    && (withRefused || Store.lng(leave, "isApproval", 0) != 2)) {
                out.add(leave);
            }
        }
        return out;
    }

    /** The days of the month covered by the child's approved leaves, in order. */
    private static Set<LocalDate> leaveDays(Store store, String childId, YearMonth month) {
        Set<LocalDate> days = new TreeSet<>();
        for (JsonObject leave : store.where("leaves", "childId", childId)) {
            LocalDate from = parseDate(Store.str(leave, "startDate"));
            LocalDate to = parseDate(Store.str(leave, "endDate"));
            if (from == null || to == null || Store.lng(leave, "isApproval", 0) != 1) {
                continue;
            }
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                if (YearMonth.from(d).equals(month)) {
                    days.add(d);
                }
            }
        }
        return days;
    }

    private static JsonObject leaveInfo(JsonObject student, JsonObject leave) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.lng(leave, "leaveId", 0));
        o.addProperty("childId", Store.lng(student, "childId", 0));
        o.addProperty("studentNum", Store.str(student, "studentNum"));
        o.addProperty("name", Store.str(student, "name"));
        o.addProperty("type", Store.lng(leave, "type", 1));
        o.addProperty("typeName", Store.str(leave, "typeName"));
        o.addProperty("reason", Store.str(leave, "reason"));
        String from = Store.str(leave, "startDate");
        String to = Store.str(leave, "endDate");
        o.addProperty("dateTime", from.equals(to) ? from : from + "~" + to);
        o.addProperty("isApproval", Store.lng(leave, "isApproval", 0));
        return o;
    }

    private static JsonObject diseaseBean(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("orgDiseaseID", Store.lng(d, "orgDiseaseID", 0));
        o.addProperty("diseaseName", Store.str(d, "diseaseName"));
        return o;
    }

    private static LocalDate parseDate(String s) {
        try {
            return s == null ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static YearMonth parseMonth(String s) {
        try {
            return YearMonth.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
