// Backend stand-in (test code, not part of the app): notices (the leader notices area). The table
// "notices" holds each notice with its author (authorId), the staff it reaches (receivers) and
// the staff who opened it (readBy); comments on a notice are the "comments" rows of type 8
// (SnsHandlers). The teaching tags of TeacherChoseTagActivity are the table "teachingTags",
// answered as the .asmx XML the app parses (TeachingTagReturn: Id, Title, CateId, CateName).
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class NoticeHandlers {
    /** Rows per page of the notice lists. */
    static final int PAGE_SIZE = 10;

    private NoticeHandlers() {
    }

    /**
     * message/client/getMessageAlertList_teacher.do {classId, type 1 inbox / 2 sent, pageIndex}
     * -> body.notification, that page of Info rows, newest first. Sent rows can be deleted
     * (isDelete 1); inbox rows carry isLook from readBy.
     */
    static Reply list(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        boolean sent = c.integer("type", 1) == 2;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : c.store().table("notices")) {
            if (sent ? userId.equals(Store.str(n, "authorId")) : contains(n, "receivers", userId)) {
                rows.add(n);
            }
        }
        rows.sort((a, b) -> Long.compare(Store.lng(b, "createDate", 0), Store.lng(a, "createDate", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject n : Store.page(rows, c.integer("pageIndex", 1), PAGE_SIZE)) {
            out.add(info(c.store(), n, userId, sent));
        }
        JsonObject body = new JsonObject();
        body.add("notification", out);
        return Reply.ok(body);
    }

    /**
     * message/client/getMessageDetailById.do {notificationId, childId, notiType} ->
     * body.notification, the Info with its comments; a receiver who opens it has read it.
     */
    static Reply detail(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        JsonObject n = c.store().find("notices", "notificationId", c.str("notificationId"));
        boolean author = n != null && userId.equals(Store.str(n, "authorId"));
        if (n == null || !(author || contains(n, "receivers", userId))) {
            return Reply.fail(Reply.NOT_FOUND, "No such notice");
        }
        if (!author && !contains(n, "readBy", userId)) {
            array(n, "readBy").add(userId);
            c.store().touch(n);
        }
        JsonObject info = info(c.store(), n, userId, author);
        info.add("commentList", Store.array(SnsHandlers.commentsOf(c.store(), "8", Store.str(n, "notificationId")), "updateTime"));
        JsonObject body = new JsonObject();
        body.add("notification", info);
        return Reply.ok(body);
    }

    /**
     * message/client/delMessage.do {notificationId, type}: the author deletes the notice (and its
     * comments); a receiver drops it from the inbox.
     */
    static Reply delete(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        String id = c.str("notificationId");
        Store store = c.store();
        JsonObject n = store.find("notices", "notificationId", id);
        if (n == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such notice");
        }
        if (userId.equals(Store.str(n, "authorId"))) {
            store.delete("notices", "notificationId", id);
            store.table("comments").removeIf(d -> "8".equals(Store.str(d, "type")) && id.equals(Store.str(d, "commentObjId")));
        } else if (contains(n, "receivers", userId)) {
            JsonArray left = new JsonArray();
            for (JsonElement e : array(n, "receivers")) {
                if (!userId.equals(e.getAsString())) {
                    left.add(e);
                }
            }
            n.add("receivers", left);
            store.touch(n);
        } else {
            return Reply.fail(Reply.NOT_FOUND, "No such notice");
        }
        return Reply.ok();
    }

    /**
     * notification/client/publishNotification.do {author, title, content, classId, attachment,
     * receiveObject, isSendParent, isSendHealthCare, isSendPresident}: adds a notice. Parents are
     * not staff (their app lists by class); health-care teachers and leaders of the author's
     * kindergarten get it in their inbox.
     */
    static Reply publish(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String title = c.str("title");
        String content = c.str("content");
        boolean toParent = c.integer("isSendParent", 0) == 1;
        boolean toHealthCare = c.integer("isSendHealthCare", 0) == 1;
        boolean toPresident = c.integer("isSendPresident", 0) == 1;
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Title and content are required");
        }
        if (!toParent && !toHealthCare && !toPresident) {
            return Reply.fail(Reply.BAD_REQUEST, "No one to send to");
        }
        String userId = Store.str(user, "staffId");
        Store store = c.store();
        JsonArray receivers = new JsonArray();
        for (JsonObject staff : store.where("staff", "kindId", Store.str(user, "kindId"))) {
            String id = Store.str(staff, "staffId");
            if (!userId.equals(id) && ((toHealthCare && Store.lng(staff, "selTeachAndCaring", 0) > 0)
                    || (toPresident && Store.lng(staff, "selHeadMaster", 0) > 0))) {
                receivers.add(id);
            }
        }
        JsonObject n = new JsonObject();
        n.addProperty("notificationId", store.newId());
        n.addProperty("title", title);
        n.addProperty("contents", content);
        n.addProperty("attachment", c.str("attachment", ""));
        n.addProperty("authorId", userId);
        n.addProperty("sendObject", c.str("author", Store.displayName(user)));
        n.addProperty("receiveObject", c.str("receiveObject", ""));
        n.addProperty("classId", c.str("classId", "0"));
        n.addProperty("isSendParent", toParent ? 1 : 0);
        n.addProperty("isSendHealthCare", toHealthCare ? 1 : 0);
        n.addProperty("isSendPresident", toPresident ? 1 : 0);
        n.add("receivers", receivers);
        n.add("readBy", new JsonArray());
        n.addProperty("createDate", System.currentTimeMillis());
        store.insert("notices", "notificationId", n);
        return Reply.ok();
    }

    /** GetTeachingTagList (.asmx) -> ArrayOfTeachingTagReturn XML of the teachingTags table. */
    static Reply teachingTags(Call c) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<ArrayOfTeachingTagReturn xmlns=\"http://tempuri.org/\">\n");
        for (JsonObject t : c.store().table("teachingTags")) {
            xml.append("  <TeachingTagReturn>");
            for (String f : new String[]{"Id", "Title", "CateId", "CateName"}) {
                xml.append('<').append(f).append('>').append(Reply.escapeXml(Store.str(t, f)))
                        .append("</").append(f).append('>');
            }
            xml.append("</TeachingTagReturn>\n");
        }
        xml.append("</ArrayOfTeachingTagReturn>\n");
        return Reply.bytes("text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The Info the app reads (leader.bean.Info) for one notice row, as seen by userId. */
    private static JsonObject info(Store store, JsonObject n, String userId, boolean sent) {
        String id = Store.str(n, "notificationId");
        JsonObject o = new JsonObject();
        o.addProperty("notificationId", Store.lng(n, "notificationId", 0));
        o.addProperty("notificationObjId", Store.lng(n, "notificationId", 0));
        o.addProperty("title", Store.str(n, "title"));
        o.addProperty("contents", Store.str(n, "contents"));
        o.addProperty("attachment", Store.str(n, "attachment"));
        o.addProperty("sendObject", Store.str(n, "sendObject"));
        o.addProperty("receiveObject", Store.str(n, "receiveObject"));
        o.addProperty("commentsNum", SnsHandlers.commentsOf(store, "8", id).size());
        o.addProperty("isLook", sent || contains(n, "readBy", userId) ? 1 : 0);
        o.addProperty("isDelete", sent ? 1 : 0);
        o.addProperty("notiType", 2);
        o.addProperty("createDate", Store.lng(n, "createDate", 0));
        return o;
    }

    private static JsonArray array(JsonObject n, String field) {
        if (!n.has(field) || !n.get(field).isJsonArray()) {
            n.add(field, new JsonArray());
        }
        return n.getAsJsonArray(field);
    }

    private static boolean contains(JsonObject n, String field, String userId) {
        for (JsonElement e : array(n, field)) {
            if (e.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
