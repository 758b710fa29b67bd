// Backend stand-in (test code, not part of the app): the class album (growth records). The table
// "albums" holds each album of a class (photos, or a video, with an optional voice note); praise
// and comments on an album are the "praises" rows of type 0 (photo album) / 2 (video album) and
// the "comments" rows of type 9 / 10 (SnsHandlers). The table "videos" holds the video list's
// rows (bean.Video's fields, a classId and a type), liked as praise type 2. Class photos that
// PreviewClassPhotoActivity deletes are the table "classPhotos", answered as the .asmx XML
// <boolean>. Seed voice notes and videos are served as small placeholder files under
// photoVideo/media/{name}.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class PhotoVideoHandlers {
    /** Albums per page of the album list. */
    static final int PAGE_SIZE = 5;

    private PhotoVideoHandlers() {
    }

    /**
     * photoVideo/client/getPhotoVideoList.do {page, classId} -> body.list, that page of the
     * class's albums, newest first, each with its praise and comments as the user sees them. With
     * {type, size} (the video list) it is that page of the class's videos of that type.
     */
    static Reply list(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String classId = c.str("classId", "0");
        String type = c.str("type", null);
        List<JsonObject> rows = type == null ? c.store().where("albums", "classId", classId)
                : c.store().where("videos", "classId", classId, "type", type);
        String order = type == null ? "createDate" : "time";
        rows.sort((a, b) -> String.valueOf(Store.str(b, order)).compareTo(String.valueOf(Store.str(a, order))));
        JsonArray out = new JsonArray();
        for (JsonObject row : Store.page(rows, c.integer("page", 1), c.integer("size", PAGE_SIZE))) {
            out.add(type == null ? album(c.store(), row, Store.str(user, "staffId"))
                    : video(c.store(), row, Store.str(user, "staffId")));
        }
        return Reply.list(out);
    }

    /**
     * photoVideo/client/uploadPhotoVideo.do {kindId, classId, type, albumName, desc, videoUrl,
     * growType, audioUrl, audioLength, images "u1,u2"} -> body, the new album; the upload earns
     * the points of the task that opens the upload screen (t_home_32).
     */
    static Reply upload(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String images = c.str("images", "");
        String desc = c.str("desc", "");
        if (images.isEmpty() && desc.isEmpty() && c.str("videoUrl", "").isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Nothing to publish");
        }
        Date now = new Date();
        JsonObject a = new JsonObject();
        a.addProperty("classId", c.str("classId", "0"));
        a.addProperty("kindId", c.str("kindId", "0"));
        a.addProperty("type", c.integer("type", 1));
        a.addProperty("albumName", c.str("albumName", String.valueOf(now.getTime())));
        a.addProperty("desc", desc);
        a.addProperty("growType", c.str("growType", ""));
        a.addProperty("videoUrl", c.str("videoUrl", ""));
        a.addProperty("videoCover", "");
        a.addProperty("audioUrl", c.str("audioUrl", ""));
        a.addProperty("audioLength", c.integer("audioLength", 0));
        a.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        a.addProperty("createTime", new SimpleDateFormat("HH:mm").format(now));
        a.addProperty("authorId", Store.str(user, "staffId"));
        a.addProperty("author", Store.displayName(user));
        a.addProperty("authorImage", Store.str(user, "image"));
        a.addProperty("authorSex", Store.str(user, "sex"));
        a.addProperty("userType", 1);
        JsonArray photos = new JsonArray();
        for (String url : images.split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject p = new JsonObject();
                p.addProperty("pId", String.valueOf(c.store().newId()));
                p.addProperty("path", url.trim());
                p.addProperty("midPath", url.trim());
                p.addProperty("smallPath", url.trim());
                photos.add(p);
            }
        }
        a.add("photoList", photos);
        c.store().insert("albums", "id", a);
        return PointsHandlers.withTaskPoints(c.store(), user, "t_home_32", album(c.store(), a, Store.str(user, "staffId")));
    }

    /** photoVideo/client/deletePhotoVideo.do {id}: only the author's own album. */
    static Reply delete(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonObject a = c.store().find("albums", "id", c.str("id"));
        if (a == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such album");
        }
        if (!Store.str(user, "staffId").equals(Store.str(a, "authorId"))) {
            return Reply.fail(Reply.BAD_REQUEST, "Only the author can delete it");
        }
        c.store().table("albums").remove(a);
        return Reply.ok();
    }

    /** infoflow/message/sns/deleteComment {id}: only the author's own comment. */
    static Reply deleteComment(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonObject d = c.store().find("comments", "id", c.str("id"));
        if (d == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such comment");
        }
        if (!Store.str(user, "staffId").equals(Store.str(d, "authorId"))) {
            return Reply.fail(Reply.BAD_REQUEST, "Only the author can delete it");
        }
        c.store().table("comments").remove(d);
        return Reply.ok();
    }

    /** .asmx DeletePictureUpPhotoAlbumCount {jsonStr {PictureId}} -> <boolean>, true when it was there. */
    static Reply deleteClassPhoto(Call c) {
        String id = c.str("PictureId");
        boolean deleted = id != null && c.store().delete("classPhotos", "pictureId", id);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<boolean xmlns=\"http://tempuri.org/\">" + deleted + "</boolean>\n";
        return Reply.bytes("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** GET photoVideo/media/{name}: a small placeholder voice note or video. */
    static Reply media(Call c) {
        String name = c.pathParams.get("name");
        String type = name.endsWith(".mp4") ? "video/mp4" : "audio/aac";
        return Reply.bytes(type, ("stand-in media " + name + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The video as the app reads it (bean.Video), its likes from the praises of type 2. */
    static JsonObject video(Store store, JsonObject row, String userId) {
        JsonObject v = Store.without(row, "classId", "type", "updateTime");
        List<JsonObject> praises = SnsHandlers.praisesOf(store, "2", Store.str(row, "id"));
        v.addProperty("zanCount", praises.size());
        v.addProperty("isZan", praises.stream().anyMatch(p -> userId.equals(Store.str(p, "userId"))));
        return v;
    }

    /** The album as the app reads it (bean.Album), with praise and comments from the sns tables. */
    static JsonObject album(Store store, JsonObject row, String userId) {
        JsonObject a = Store.without(row, "updateTime", "classId", "kindId", "authorId", "growType");
        boolean video = Store.lng(row, "type", 1) == 2;
        String id = Store.str(row, "id");
        List<JsonObject> praises = SnsHandlers.praisesOf(store, video ? "2" : "0", id);
        int mine = 0;
        for (JsonObject p : praises) {
            if (userId.equals(Store.str(p, "userId"))) {
                mine = 1;
            }
        }
        List<JsonObject> comments = SnsHandlers.commentsOf(store, video ? "10" : "9", id);
        int commented = 0;
        for (JsonObject d : comments) {
            if (userId.equals(Store.str(d, "authorId"))) {
                commented = 1;
            }
        }
        JsonElement photos = row.get("photoList");
        a.addProperty("pariseNum", praises.size());
        a.addProperty("praiseUserInfos", SnsHandlers.praiseNames(praises));
        a.addProperty("isParised", mine);
        a.add("commentList", Store.array(comments, "updateTime"));
        a.addProperty("commentNum", comments.size());
        a.addProperty("isCommented", commented);
        a.addProperty("isAuthor", userId.equals(Store.str(row, "authorId")) ? 1 : 0);
        a.addProperty("photoNum", photos != null && photos.isJsonArray() ? photos.getAsJsonArray().size() : 0);
        a.addProperty("publishMark", 0);
        return a;
    }
}
