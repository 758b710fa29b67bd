// Backend stand-in (test code, not part of the app): praise (like/cancel), collect/uncollect and
// comments, kept in the store's tables "praises", "collections" and "comments" so that the areas
// listing albums, notices or articles can read them back.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonObject;

import java.util.List;

final class SnsHandlers {
    private SnsHandlers() {
    }

    /**
     * sns/client/LikeOrCancel.do {praiseObjId, childId, userType, type}: toggles the user's praise
     * on (type, praiseObjId) -> body.praiseNum, body.praiseUserInfos (names joined by ","),
     * body.isPraised.
     */
    static Reply likeOrCancel(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String objId = c.str("praiseObjId");
        if (objId == null || objId.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Nothing to praise");
        }
        String type = c.str("type", "0");
        String userId = Store.str(user, "staffId");
        Store store = c.store();
        JsonObject mine = null;
        for (JsonObject p : praisesOf(store, type, objId)) {
            if (userId.equals(Store.str(p, "userId"))) {
                mine = p;
            }
        }
        if (mine != null) {
            store.table("praises").remove(mine);
        } else {
            JsonObject p = new JsonObject();
            p.addProperty("type", type);
            p.addProperty("objId", objId);
            p.addProperty("userId", userId);
            p.addProperty("userName", Store.displayName(user));
            p.addProperty("createTime", System.currentTimeMillis());
            store.insert("praises", "id", p);
        }
        List<JsonObject> praises = praisesOf(store, type, objId);
        JsonObject body = new JsonObject();
        body.addProperty("praiseNum", praises.size());
        body.addProperty("praiseUserInfos", praiseNames(praises));
        body.addProperty("isPraised", mine == null ? 1 : 0);
        return Reply.ok(body);
    }

    static List<JsonObject> praisesOf(Store store, String type, String objId) {
        return store.where("praises", "objId", objId, "type", type);
    }

    /** The praisers' names joined by "," (praiseUserInfos). */
    static String praiseNames(List<JsonObject> praises) {
        StringBuilder names = new StringBuilder();
        for (JsonObject p : praises) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(Store.str(p, "userName"));
        }
        return names.toString();
    }

    /** collection/client/collectOrUncollect.do {userId, reqType 1 collect / 2 uncollect, articleId}. */
    static Reply collectOrUncollect(Call c) {
        String userId = c.str("userId");
        if (userId == null || userId.isEmpty() || "0".equals(userId)) {
            JsonObject user = c.user();
            userId = user == null ? null : Store.str(user, "staffId");
        }
        if (userId == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String articleId = c.str("articleId");
        int reqType = c.integer("reqType", 1);
        if (articleId == null || articleId.isEmpty() || (reqType != 1 && reqType != 2)) {
            return Reply.fail(Reply.BAD_REQUEST, "Bad collect request");
        }
        Store store = c.store();
        List<JsonObject> rows = store.where("collections", "articleId", articleId, "userId", userId);
        JsonObject mine = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        if (reqType == 1 && mine == null) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("articleId", articleId);
            row.addProperty("createTime", System.currentTimeMillis());
            store.insert("collections", "id", row);
        } else if (reqType == 2 && mine != null) {
            store.table("collections").remove(mine);
        }
        JsonObject body = new JsonObject();
        body.addProperty("articleId", articleId);
        body.addProperty("isCollected", reqType == 1 ? 1 : 0);
        body.addProperty("collectNum", store.where("collections", "articleId", articleId).size());
        return Reply.ok(body);
    }

    /**
     * sns/client/addComment.do {commentObjId, replyId, authorId, authorPhone, childId, replyUserId,
     * replyUserPhone, replyChildId, content, type, commentsType, commentType}: adds a comment
     * -> body.list, every comment on (type, commentObjId) as Discuss, oldest first.
     */
    static Reply addComment(Call c) {
        Store store = c.store();
        JsonObject author = c.user();
        if (author == null) {
            author = store.staffById(c.str("authorId"));
        }
        if (author == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String objId = c.str("commentObjId");
        String content = c.str("content");
        if (objId == null || objId.isEmpty() || content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Please enter a comment");
        }
        String type = c.str("type", "0");
        JsonObject d = new JsonObject();
        d.addProperty("commentObjId", objId);
        d.addProperty("type", type);
        d.addProperty("commentType", c.str("commentType", "0"));
        d.addProperty("commentsType", c.str("commentsType", "0"));
        d.addProperty("childId", c.str("childId", "0"));
        d.addProperty("authorId", Store.str(author, "staffId"));
        d.addProperty("authorPhone", Store.str(author, "loginPhone"));
        d.addProperty("authorIdentity", Store.displayName(author));
        String replyUserId = c.str("replyUserId", "");
        JsonObject replyUser = replyUserId.isEmpty() || "0".equals(replyUserId) ? null : store.staffById(replyUserId);
        d.addProperty("replyId", c.str("replyId", ""));
        d.addProperty("replyUserId", replyUserId);
        d.addProperty("replyUserPhone", c.str("replyUserPhone", ""));
        d.addProperty("replyChildId", c.str("replyChildId", ""));
        d.addProperty("replyUserIdentity", replyUser == null ? "" : Store.displayName(replyUser));
        d.addProperty("content", content);
        d.addProperty("createDate", System.currentTimeMillis());
        store.insert("comments", "id", d);
        return Reply.list(Store.array(commentsOf(store, type, objId), "updateTime"));
    }

    static List<JsonObject> commentsOf(Store store, String type, String objId) {
        return store.where("comments", "commentObjId", objId, "type", type);
    }
}
