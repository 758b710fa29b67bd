// Backend stand-in (test code, not part of the app): what the home page asks for. The function
// grid comes from "pageConfigs" (StartHandlers.pageConfig); the class card from the class's
// "students" and the "leaves" {leaveId, childId, startDate, endDate (yyyy-MM-dd), type, typeName,
// reason, isApproval} that cover the asked date; the class picker from the staff's classes, the
// current one (staff "currentClassId", else the first) marked isDefault 1. The knowledge list is
// KnowledgeHandlers.list.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class HomeHandlers {
    private HomeHandlers() {
    }

    /**
     * callOver/client/getClassLeave.do {date, classId, page (-1 = all)} -> body.list of LeaveInfo,
     * one per student of the class: type -1 when present, else the type of the leave that day.
     */
    static Reply classLeave(Call c) {
        String date = c.str("date", "");
        String classId = c.str("classId");
        JsonArray list = new JsonArray();
        for (JsonObject student : c.store().where("students", "classId", classId)) {
            JsonObject info = new JsonObject();
            info.addProperty("id", Store.lng(student, "childId", 0));
            info.addProperty("childId", Store.lng(student, "childId", 0));
            info.addProperty("studentNum", Store.str(student, "studentNum"));
            info.addProperty("name", Store.str(student, "name"));
            info.addProperty("dateTime", date);
            info.addProperty("type", -1);
            for (JsonObject leave : c.store().where("leaves", "childId", Store.str(student, "childId"))) {
                String from = Store.str(leave, "startDate");
                String to = Store.str(leave, "endDate");
                if (from != null && to != null && from.compareTo(date) <= 0 && to.compareTo(date) >= 0) {
                    info.addProperty("id", Store.lng(leave, "leaveId", 0));
                    info.addProperty("type", Store.lng(leave, "type", 1));
                    info.addProperty("typeName", Store.str(leave, "typeName"));
                    info.addProperty("reason", Store.str(leave, "reason"));
                    info.addProperty("isApproval", Store.lng(leave, "isApproval", 0));
                }
            }
            list.add(info);
        }
        return Reply.list(list);
    }

    /** teacherlogin/client/getClassList.do -> body.list of the user's ClassBean. */
    static Reply classList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String current = Store.str(user, "currentClassId");
        List<JsonObject> classes = c.store().classesOf(user);
        JsonArray list = new JsonArray();
        for (JsonObject cls : classes) {
            if (current != null) {
                cls.addProperty("isDefault", current.equals(Store.str(cls, "classId")) ? 1 : 0);
            }
            list.add(cls);
        }
        return Reply.list(list);
    }

    /** teacherlogin/client/switchClass.do {classId}: makes one of the user's classes current. */
    static Reply switchClass(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String classId = c.str("classId");
        for (JsonObject cls : c.store().classesOf(user)) {
            if (Store.str(cls, "classId").equals(classId)) {
                user.addProperty("currentClassId", classId);
                c.store().touch(user);
                return Reply.ok();
            }
        }
        return Reply.fail(Reply.NOT_FOUND, "This class is not yours");
    }

    /** log/client/uploadLog.do {id, type (the user id), createTime}: keeps the log row. */
    static Reply uploadLog(Call c) {
        JsonObject row = new JsonObject();
        row.addProperty("type", c.str("type"));
        row.addProperty("createTime", c.lng("createTime", 0));
        c.store().insert("logs", "id", row);
        return Reply.ok();
    }
}
