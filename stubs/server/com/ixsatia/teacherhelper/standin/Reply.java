// Backend stand-in (test code, not part of the app): one reply of the stand-in server, in the
// shapes the app parses: the JSON envelope of util/ResponseParser and util/JsonResponseParser,
// the XML of the .asmx methods (ResponseParser.parseStatus), or plain bytes.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    /** The code the app counts as success; anything else is a failure. */
    public static final int OK = 1000;
    public static final int NOT_LOGGED_IN = 1001;
    public static final int BAD_REQUEST = 1002;
    public static final int NOT_FOUND = 1004;

    final int status;
    final String contentType;
    /** Text replies: "{base}" in it is replaced by the server's base URL when written. */
    final String text;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, String text, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.text = text;
        this.bytes = bytes;
    }

    /** {"code":1000,"success":true,"desc":"OK","body":body}; a null body is left out. */
    public static Reply ok(JsonObject body) {
        return envelope(OK, true, "OK", body);
    }

    public static Reply ok() {
        return ok(new JsonObject());
    }

    /** ok with body {"list": list}. */
    public static Reply list(JsonArray list) {
        JsonObject body = new JsonObject();
        body.add("list", list);
        return ok(body);
    }

    /** A failure the app shows through desc (ApiResult.payload). */
    public static Reply fail(int code, String desc) {
        return envelope(code, false, desc, null);
    }

    public static Reply envelope(int code, boolean success, String desc, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", success);
        o.addProperty("desc", desc);
        if (body != null) {
            o.add("body", body);
        }
        return new Reply(200, "application/json;charset=UTF-8", o.toString(), null);
    }

    /** A .NET web service reply read by ResponseParser.parseStatus: ReturnType 0 = success. */
    public static Reply asmxStatus(int returnType, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<ReturnMessage xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://tempuri.org/\">\n"
                + "  <ReturnType>" + returnType + "</ReturnType>\n"
                + "  <Message>" + escapeXml(message) + "</Message>\n"
                + "</ReturnMessage>\n";
        return new Reply(200, "text/xml; charset=utf-8", xml, null);
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, null, data);
    }

    public static Reply status(int httpStatus, String message) {
        return new Reply(httpStatus, "text/plain; charset=utf-8", message + "\n", null);
    }

    /** No route: HTTP 404 with an envelope, so the app sees a failure either way. */
    public static Reply noRoute(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 404);
        o.addProperty("success", false);
        o.addProperty("desc", "stand-in: no route for " + path);
        return new Reply(404, "application/json;charset=UTF-8", o.toString(), null);
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    byte[] payload(String baseUrl) {
        if (text == null) {
            return bytes == null ? new byte[0] : bytes;
        }
        return text.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
    }

    String text() {
        return text;
    }

    static String escapeXml(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
