// Backend stand-in (test code, not part of the app): the settings screens. The account methods
// (UpdatePassword, GetRegisterCode, UpdateUserTel, UpdateUserName) are .NET web service methods
// the app posts to its JSON base with RequestParams bodies; they answer the XML the app parses:
// <ReturnType>/<Message> (ResponseParser.parseStatus) or <Type>/<Value> (parseTypeValue), 0 being
// success. Also the parents' invite text and the addresses of the report pages (H5) with the
// pages themselves.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class SettingsHandlers {
    /** Login names: a letter, then 5 to 19 letters, digits, "-" or "_" (as SetLoginNameActivity checks). */
    static final String LOGIN_NAME = "[a-zA-Z][-\\da-zA-Z_]{5,19}";

    private SettingsHandlers() {
    }

    /** The staff a settings call is for: UserId as sent, else the session's user. */
    private static JsonObject staff(Call c) {
        JsonObject staff = c.store().staffById(c.str("UserId"));
        return staff != null ? staff : c.user();
    }

    /** UpdatePassword {UserId, oldPwd, newPwd (both plain)}: the old one must match. */
    static Reply updatePassword(Call c) {
        JsonObject staff = staff(c);
        if (staff == null) {
            return Reply.asmxStatus(2, "Please log in first");
        }
        String oldPwd = c.str("oldPwd");
        String newPwd = c.str("newPwd");
        if (oldPwd == null || !c.store().checkPassword(staff, Store.md5x5(oldPwd))) {
            return Reply.asmxStatus(1, "The old password is wrong");
        }
        if (newPwd == null || newPwd.isEmpty()) {
            return Reply.asmxStatus(2, "Please enter the new password");
        }
        c.store().setPassword(staff, newPwd);
        return Reply.asmxStatus(0, "The password has been changed");
    }

    /**
     * GetRegisterCode {Phone, SMSType}: issues a 4-digit code for the phone. SMSType 2 (a new
     * number for an account) refuses a number another account already uses.
     */
    static Reply registerCode(Call c) {
        String phone = c.str("Phone");
        if (phone == null || phone.trim().isEmpty()) {
            return Reply.asmxStatus(2, "Please enter the phone number");
        }
        phone = phone.trim();
        if (c.integer("SMSType", 0) == 2 && c.store().find("staff", "loginPhone", phone) != null) {
            return Reply.asmxStatus(1, "This phone number is already in use");
        }
        c.store().issueCode(phone);
        return Reply.asmxStatus(0, "The verification code has been sent");
    }

    /** UpdateUserTel {UserId, OldTel, NewTel, SMSCode}: the code must be the one sent to NewTel. */
    static Reply updateUserTel(Call c) {
        JsonObject staff = staff(c);
        if (staff == null) {
            return typeValue(2, "Please log in first");
        }
        String oldTel = c.str("OldTel", "").trim();
        String newTel = c.str("NewTel", "").trim();
        if (!oldTel.equals(Store.str(staff, "loginPhone"))) {
            return typeValue(1, "The original phone number is wrong");
        }
        JsonObject owner = c.store().find("staff", "loginPhone", newTel);
        if (newTel.isEmpty() || (owner != null && owner != staff)) {
            return typeValue(1, "This phone number is already in use");
        }
        if (!c.store().useCode(newTel, c.str("SMSCode", "").trim())) {
            return typeValue(3, "Wrong verification code");
        }
        staff.addProperty("loginPhone", newTel);
        c.store().touch(staff);
        return typeValue(0, "The phone number has been changed");
    }

    /** UpdateUserName {UserId, UserName}: sets the login name once; a name in use is refused. */
    static Reply updateUserName(Call c) {
        JsonObject staff = staff(c);
        if (staff == null) {
            return typeValue(2, "Please log in first");
        }
        String name = c.str("UserName", "").trim();
        if (!name.matches(LOGIN_NAME)) {
            return typeValue(2, "The login name does not follow the rule");
        }
        String current = Store.str(staff, "userName");
        if (current != null && !current.isEmpty()) {
            return typeValue(1, "The login name is already set");
        }
        for (JsonObject other : c.store().table("staff")) {
            if (name.equalsIgnoreCase(Store.str(other, "userName"))) {
                return typeValue(1, "This login name is already taken");
            }
        }
        staff.addProperty("userName", name);
        c.store().touch(staff);
        return typeValue(0, "The login name has been set");
    }

    /** userInvite/client/genTeacherInviteContent.do -> body.content, the text sent to parents. */
    static Reply inviteContent(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        List<JsonObject> classes = c.store().classesOf(user);
        JsonObject kind = c.store().find("kindergartens", "kindId", Store.str(user, "kindId"));
        String place = (kind == null ? "" : Store.str(kind, "kindName") + " ")
                + (classes.isEmpty() ? "" : Store.str(classes.get(0), "fullName"));
        JsonObject body = new JsonObject();
        body.addProperty("content", Store.displayName(user) + " invites you to join " + place.trim()
                + " on Teacher Helper. Install the parents' app and enter the invite code "
                + "T" + Store.str(user, "staffId") + (classes.isEmpty() ? "" : "C" + Store.str(classes.get(0), "classId")) + ".");
        return Reply.ok(body);
    }

    /** teacherlogin/client/getH5URLByType.do {type}: body.url of a report page (see reportPages). */
    static Reply h5Url(Call c) {
        int type = c.integer("type", 0);
        if (type < 1 || type > REPORT_PAGES.length) {
            return Reply.fail(Reply.BAD_REQUEST, "Unknown page type");
        }
        JsonObject body = new JsonObject();
        body.addProperty("url", "{base}/h5/report/" + REPORT_PAGES[type - 1] + ".html");
        return Reply.ok(body);
    }

    /** Pages of getH5URLByType: 1 physique test, 2 examination, 3 and 4 the same for all classes. */
    static final String[] REPORT_PAGES = {"physique", "examination", "physique-all", "examination-all"};

    /**
     * h5/report/{page} ?classID(s)=&orgID=&time=&token=: the report page, naming the classes it
     * covers and the students in them.
     */
    static Reply reportPage(Call c) {
        String page = c.str("page", "").replace(".html", "");
        String classIds = c.str("classIDs", c.str("classID", ""));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Reply.escapeXml(page)).append("</title></head><body><h1>")
                .append(Reply.escapeXml(page)).append(" report</h1>");
        for (String id : classIds.split(",")) {
            JsonObject cls = c.store().find("classes", "classId", id.trim());
            if (cls != null) {
                html.append("<h2>").append(Reply.escapeXml(Store.str(cls, "fullName"))).append("</h2><ul>");
                for (JsonObject s : c.store().where("students", "classId", id.trim())) {
                    html.append("<li>").append(Reply.escapeXml(Store.str(s, "name"))).append("</li>");
                }
                html.append("</ul>");
            }
        }
        html.append("<script>if (window.Android) { Android.isShowMore(true); }</script></body></html>");
        return Reply.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The XML ResponseParser.parseTypeValue reads: Type 0 is success, Value the message. */
    static Reply typeValue(int type, String value) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<TypeValue xmlns=\"http://tempuri.org/\">\n"
                + "  <Type>" + type + "</Type>\n"
                + "  <Value>" + Reply.escapeXml(value) + "</Value>\n"
                + "</TypeValue>\n";
        return Reply.bytes("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }
}
