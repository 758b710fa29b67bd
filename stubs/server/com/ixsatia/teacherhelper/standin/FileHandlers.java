// Backend stand-in (test code, not part of the app): file upload (HttpHelper.uploadFile, a
// multipart POST with file, type, serviceType) and the files the stand-in serves back under
// /files/{id}/{name} (uploads, seed images, update packages).
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonObject;

final class FileHandlers {
    private FileHandlers() {
    }

    /** upload/client/uploadFile.do (multipart: file, type, serviceType) -> body.images (the file's URL). */
    static Reply upload(Call c) {
        Call.Part part = c.file("file");
        if (part == null) {
            part = c.firstFile();
        }
        if (part == null || part.data.length == 0) {
            return Reply.fail(Reply.BAD_REQUEST, "No file received");
        }
        Store store = c.store();
        Store.StoredFile stored = store.putFile(part.fileName, part.contentType, part.data);
        JsonObject row = new JsonObject();
        row.addProperty("url", stored.url());
        row.addProperty("name", part.fileName);
        row.addProperty("size", part.data.length);
        row.addProperty("type", c.str("type", ""));
        row.addProperty("serviceType", c.str("serviceType", ""));
        JsonObject user = c.user();
        row.addProperty("userId", user == null ? "0" : Store.str(user, "staffId"));
        store.insert("uploads", "id", row);
        JsonObject body = new JsonObject();
        body.addProperty("images", stored.url());
        return Reply.ok(body);
    }

    /** GET /files/{id}/{name}: the stored bytes. */
    static Reply serve(Call c) {
        Store.StoredFile f = c.store().file(c.pathParams.get("id"), c.pathParams.get("name"));
        if (f == null) {
            return Reply.status(404, "no such file");
        }
        return Reply.bytes(f.contentType, f.data);
    }
}
