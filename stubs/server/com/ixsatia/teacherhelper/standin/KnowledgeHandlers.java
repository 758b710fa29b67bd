// Backend stand-in (test code, not part of the app): health knowledge. The table "knowledge" holds
// the articles (cateId is a type of "knowledgeTypes"; "text" is the article's text, served only in
// its page); "knowledgeViews" who read which article when (the reading history, recorded when the
// article page is fetched); collections are SnsHandlers' "collections" rows. Videos are
// "knowledgeVideos", their likes "videoPraises", the doctors "experts"; the video and doctor
// methods are .NET web service methods: the list answers the JSON envelope the app parses, the
// like and the doctor answer XML (<int>, and the expert's fields).
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class KnowledgeHandlers {
    /** Articles per page, as the app's offline cache pages them. */
    static final int PAGE_SIZE = 20;
    /** A second fetch of the same page by the same reader within this time is the same reading. */
    static final long SAME_READING_MS = 10000;

    private KnowledgeHandlers() {
    }

    /**
     * knowledge/client/getKnowledgeTitleListForTeacher.do {userid, cateId, subCateId, page, order}
     * -> body.list, newest first (order 2: oldest first). cateId picks a type and its sub-types,
     * subCateId one sub-type; 0 means all.
     */
    static Reply list(Call c) {
        long cateId = c.lng("cateId", 0);
        long subCateId = c.lng("subCateId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : c.store().table("knowledge")) {
            long cate = Store.lng(k, "cateId", 0);
            if ((subCateId == 0 || cate == subCateId) && (cateId == 0 || cate == cateId || parentOf(c, cate) == cateId)) {
                rows.add(k);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(k -> Store.lng(k, "createTime", 0));
        rows.sort(c.integer("order", 1) == 2 ? byTime : byTime.reversed());
        return page(c, rows);
    }

    /** knowledge/client/getKnowledgeSearchListForTeacher.do {userid, searchword, page}: title or text. */
    static Reply search(Call c) {
        String word = c.str("searchword", "").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        if (!word.isEmpty()) {
            for (JsonObject k : c.store().table("knowledge")) {
                String text = (Store.str(k, "title") + " " + Store.str(k, "text")).toLowerCase();
                if (text.contains(word)) {
                    rows.add(k);
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject k) -> Store.lng(k, "createTime", 0)).reversed());
        return page(c, rows);
    }

    /** knowledge/client/getKnowledgeHistoryListForTeacher.do {userid, page}: the articles read, last read first. */
    static Reply history(Call c) {
        String userId = userId(c, c.str("userid"));
        List<JsonObject> views = new ArrayList<>(c.store().where("knowledgeViews", "userId", userId));
        views.sort(Comparator.comparingLong((JsonObject v) -> Store.lng(v, "time", 0)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : views) {
            JsonObject k = c.store().find("knowledge", "id", Store.str(v, "articleId"));
            if (k != null) {
                rows.add(k);
            }
        }
        return page(c, rows);
    }

    /** knowledge/client/updatePraiseNum.do {articleId}: the article was shared once more. */
    static Reply updatePraiseNum(Call c) {
        JsonObject k = c.store().find("knowledge", "id", c.str("articleId"));
        if (k == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such article");
        }
        k.addProperty("praiseNum", Store.lng(k, "praiseNum", 0) + 1);
        JsonObject body = new JsonObject();
        body.addProperty("praiseNum", Store.lng(k, "praiseNum", 0));
        return Reply.ok(body);
    }

    /**
     * knowledge/page/{id}/{session} (the list's url plus "/" + session) or knowledge/page/{id}?u=
     * (the search results'): the article page. Fetching it counts a reading and puts the article
     * at the top of the reader's history. Its text ends with "查看原文 " and the summary, which
     * the app takes as the description; the page shows the app's menu (Android.isShowMore).
     */
    static Reply page(Call c) {
        JsonObject k = c.store().find("knowledge", "id", c.str("id"));
        if (k == null) {
            return Reply.status(404, "No such article");
        }
        JsonObject reader = c.store().staffForToken(c.str("session"));
        String userId = reader != null ? Store.str(reader, "staffId") : userId(c, c.str("u"));
        if (userId != null) {
            recordView(c.store(), userId, Store.str(k, "id"));
        }
        String title = Reply.escapeXml(Store.str(k, "title"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p>" + Reply.escapeXml(Store.str(k, "author")) + "</p>"
                + "<p>" + Reply.escapeXml(Store.str(k, "text")) + "</p>"
                + "<p>查看原文 " + Reply.escapeXml(Store.str(k, "summary")) + "</p>"
                + "<script>if (window.Android) { Android.isShowMore(true); }</script></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void recordView(Store store, String userId, String articleId) {
        long now = System.currentTimeMillis();
        List<JsonObject> views = store.where("knowledgeViews", "userId", userId, "articleId", articleId);
        JsonObject mine = views.isEmpty() ? null : views.get(views.size() - 1);
        JsonObject k = store.find("knowledge", "id", articleId);
        if (mine == null || now - Store.lng(mine, "time", 0) > SAME_READING_MS) {
            k.addProperty("readNum", Store.lng(k, "readNum", 0) + 1);
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("userId", userId);
            mine.addProperty("articleId", articleId);
            store.insert("knowledgeViews", "id", mine);
        }
        mine.addProperty("time", now);
    }

    /**
     * getKnowledgeVideoListByPageKnowkedgeIdOrExpertId {knowkedgeId, userInfoId, expertId, size,
     * page} -> body.list of Video: an article's videos, or a doctor's (expertId not 0), with the
     * reader's like (isZan) and the like count.
     */
    static Reply videos(Call c) {
        String knowledgeId = c.str("knowkedgeId", "0");
        String expertId = c.str("expertId", "0");
        String userId = userId(c, c.str("userInfoId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : c.store().table("knowledgeVideos")) {
            if (("0".equals(knowledgeId) || knowledgeId.equals(Store.str(v, "knowledgeId")))
                    && ("0".equals(expertId) || expertId.equals(Store.str(v, "doctorId")))) {
                rows.add(v);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : Store.page(rows, c.integer("page", 1), Math.max(1, c.integer("size", 15)))) {
            JsonObject out = Store.without(v, "knowledgeId", "updateTime");
            JsonObject doctor = c.store().find("experts", "expertId", Store.str(v, "doctorId"));
            out.addProperty("doctorName", doctor == null ? "" : Store.str(doctor, "RealName"));
            out.addProperty("doctorRoom", doctor == null ? "" : Store.str(doctor, "Subject"));
            List<JsonObject> likes = c.store().where("videoPraises", "videoId", Store.str(v, "id"));
            out.addProperty("zanCount", likes.size());
            out.addProperty("isZan", userId != null && likes.stream().anyMatch(p -> userId.equals(Store.str(p, "userId"))));
            list.add(out);
        }
        return Reply.list(list);
    }

    /** ChildCareService.asmx addKnowledgeVideoPraise {videoId, userInfoId} -> <int>1</int>, 0 when not done. */
    static Reply addVideoPraise(Call c) {
        return videoPraise(c, true);
    }

    /** ChildCareService.asmx delKnowledgeVideoPraise {videoId, userInfoId} -> <int>1</int>, 0 when not done. */
    static Reply delVideoPraise(Call c) {
        return videoPraise(c, false);
    }

    private static Reply videoPraise(Call c, boolean add) {
        String videoId = c.str("videoId");
        String userId = userId(c, c.str("userInfoId"));
        int done = 0;
        if (userId != null && c.store().find("knowledgeVideos", "id", videoId) != null) {
            List<JsonObject> praises = c.store().where("videoPraises", "videoId", videoId, "userId", userId);
            JsonObject mine = praises.isEmpty() ? null : praises.get(praises.size() - 1);
            if (add && mine == null) {
                JsonObject p = new JsonObject();
                p.addProperty("videoId", videoId);
                p.addProperty("userId", userId);
                c.store().insert("videoPraises", "id", p);
                done = 1;
            } else if (!add && mine != null) {
                c.store().table("videoPraises").remove(mine);
                done = 1;
            }
        }
        return xml("<int xmlns=\"http://tempuri.org/\">" + done + "</int>");
    }

    /**
     * ChildCareService.asmx getExpertInfoByInfoId {expertId}: the doctor (RealName, HeardUrl,
     * Rank, Subject, Hospital, Experience); an unknown id gives an empty record.
     */
    static Reply expert(Call c) {
        JsonObject doctor = c.store().find("experts", "expertId", c.str("expertId"));
        StringBuilder xml = new StringBuilder("<ExpertInfo xmlns=\"http://tempuri.org/\">");
        if (doctor != null) {
            // the photo is one of the stand-in's files: its address is this server's
            String base = "http://" + c.header("Host");
            for (String f : new String[]{"RealName", "HeardUrl", "Rank", "Subject", "Hospital", "Experience"}) {
                String v = Store.str(doctor, f);
                xml.append('<').append(f).append('>')
                        .append(Reply.escapeXml(v == null ? "" : v.replace("{base}", base)))
                        .append("</").append(f).append('>');
            }
        }
        return xml(xml.append("</ExpertInfo>").toString());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** A page of articles as the app's Knowledge (Long counters; the reader's isCollected). */
    private static Reply page(Call c, List<JsonObject> rows) {
        String userId = userId(c, c.str("userid"));
        JsonArray list = new JsonArray();
        for (JsonObject k : Store.page(rows, c.integer("page", 1), PAGE_SIZE)) {
            list.add(knowledge(c.store(), k, userId));
        }
        return Reply.list(list);
    }

    private static JsonObject knowledge(Store store, JsonObject k, String userId) {
        JsonObject out = Store.without(k, "text", "summary", "createTime", "updateTime");
        String id = Store.str(k, "id");
        List<JsonObject> collections = store.where("collections", "articleId", id);
        out.addProperty("collectNum", collections.size());
        out.addProperty("isCollected", userId != null
                && collections.stream().anyMatch(r -> userId.equals(Store.str(r, "userId"))) ? 1 : 0);
        out.addProperty("readNum", Store.lng(k, "readNum", 0));
        out.addProperty("praiseNum", Store.lng(k, "praiseNum", 0));
        return out;
    }

    /** The reader: the id the app sent, else the session's user; null when neither is known. */
    private static String userId(Call c, String sent) {
        if (sent != null && !sent.isEmpty() && !"0".equals(sent)) {
            return sent;
        }
        JsonObject user = c.user();
        return user == null ? null : Store.str(user, "staffId");
    }

    private static long parentOf(Call c, long cateId) {
        JsonObject type = c.store().find("knowledgeTypes", "cateId", String.valueOf(cateId));
        return type == null ? -1 : Store.lng(type, "parentId", 0);
    }

    private static Reply xml(String body) {
        return Reply.bytes("text/xml; charset=utf-8",
                ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
