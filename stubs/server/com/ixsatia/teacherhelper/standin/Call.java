// Backend stand-in (test code, not part of the app): one request as the handlers see it. It reads
// whatever the app sends: the JSON envelope BaseParam {appname,userId,version,session,device,body}
// as the raw body or as a form field jsonStr, RequestParams bodies {"keys":[..],"values":[..]},
// form and query fields, multipart parts, and SOAP-style XML.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {
    /** A multipart part that carried a file. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Pattern XML_LEAF = Pattern.compile("<(?:[\\w.-]+:)?([A-Za-z_][\\w.-]*)(?:\\s[^>]*)?>([^<]*)</(?:[\\w.-]+:)?\\1>");

    public final Map<String, String> pathParams;
    /** The envelope as sent (empty when the request had none). */
    public final JsonObject envelope;
    /** The envelope's body (or the whole JSON when it was not an envelope); never null. */
    public final JsonObject body;

    private final Map<String, String> headers;
    private final Map<String, List<String>> fields = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final Store store;

    Call(Store store, String query, Map<String, String> headers, byte[] raw, Map<String, String> pathParams) {
        this.store = store;
        this.headers = headers;
        this.pathParams = pathParams;
        parseForm(query);
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject json = null;
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, boundary(header("Content-Type")));
        } else if (text.startsWith("{")) {
            json = parseObject(text);
        } else if (text.startsWith("<")) {
            Matcher m = XML_LEAF.matcher(text);
            while (m.find()) {
                fields.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(unescapeXml(m.group(2)));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded") || text.contains("=")) {
            parseForm(text);
        }
        if (json == null && field("jsonStr") != null) {
            json = parseObject(field("jsonStr"));
        }
        if (json == null) {
            envelope = new JsonObject();
            body = new JsonObject();
        } else if (json.has("body") || json.has("appname") || json.has("device") || json.has("session")) {
            envelope = json;
            JsonElement b = json.get("body");
            if (b != null && b.isJsonPrimitive()) {
                b = parseObject(b.getAsString());
            }
            body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        } else {
            envelope = new JsonObject();
            body = json;
        }
    }

    public Store store() {
        return store;
    }

    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * A request value by name, looked for in the body (exact name, then ignoring case, since the
     * app writes querytime and queryTime, pageId and pageid), in a RequestParams body, in form,
     * query, multipart or XML fields, then in the path. Null when absent.
     */
    public String str(String name) {
        String v = Store.str(body, name);
        if (v == null) {
            for (String key : body.keySet()) {
                if (key.equalsIgnoreCase(name)) {
                    v = Store.str(body, key);
                    break;
                }
            }
        }
        if (v == null && body.has("keys") && body.has("values")
                && body.get("keys").isJsonArray() && body.get("values").isJsonArray()) {
            JsonArray keys = body.getAsJsonArray("keys");
            JsonArray values = body.getAsJsonArray("values");
            for (int i = 0; i < keys.size() && i < values.size(); i++) {
                if (name.equalsIgnoreCase(keys.get(i).getAsString())) {
                    JsonElement e = values.get(i);
                    v = e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
                    break;
                }
            }
        }
        if (v == null) {
            v = field(name);
        }
        if (v == null) {
            v = pathParams.get(name);
        }
        return v;
    }

    public String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public long lng(String name, long def) {
        String v = str(name);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int integer(String name, int def) {
        return (int) lng(name, def);
    }

    /** A top-level envelope field (appname, userId, version, session). */
    public String envelopeStr(String name) {
        return Store.str(envelope, name);
    }

    /**
     * The logged-in staff row, from the Ixsatia-Token header, else the envelope's session, else
     * the envelope's userId; null when none names a known user.
     */
    public JsonObject user() {
        JsonObject staff = store.staffForToken(header("Ixsatia-Token"));
        if (staff == null) {
            staff = store.staffForToken(envelopeStr("session"));
        }
        if (staff == null) {
            String id = envelopeStr("userId");
            if (id != null && !id.isEmpty() && !"0".equals(id)) {
                staff = store.staffById(id);
            }
        }
        return staff;
    }

    public Part file(String name) {
        return files.get(name);
    }

    public Part firstFile() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    private String field(String name) {
        List<String> v = fields.get(name);
        if (v == null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    v = e.getValue();
                    break;
                }
            }
        }
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    private void parseMultipart(byte[] data, String boundary) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(data, delim, start);
            int headerEnd = indexOf(data, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String partHeaders = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + blank.length;
            int contentEnd = Math.max(contentStart, next - 2);
            byte[] content = java.util.Arrays.copyOfRange(data, contentStart, contentEnd);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    files.put(name, new Part(fileName, type, content));
                } else {
                    fields.computeIfAbsent(name, k -> new ArrayList<>())
                            .add(new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String attr) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + attr + "=\"([^\"]*)\"").matcher(header);
        if (m.find()) {
            return m.group(1);
        }
        m = Pattern.compile("(?i)(?:^|[;\\s])" + attr + "=([^;\\s]+)").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String unescapeXml(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
