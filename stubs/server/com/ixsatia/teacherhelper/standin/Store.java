// Backend stand-in (test code, not part of the app): the stand-in server's data, in memory and
// seeded from stubs/server/seed.json. Every top-level array of the seed is a table of JSON rows;
// handlers read, add and delete rows, so lists always come from here.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Store {
    /** Where the seed is looked for, relative to the working directory and its parents. */
    static final String SEED_PATH = "stubs/server/seed.json";

    /** A file kept in memory and served back under /files/{id}/{name}. */
    public static final class StoredFile {
        public final String id;
        public final String name;
        public final String contentType;
        public final byte[] data;

        StoredFile(String id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }

        /** The URL the app gets; "{base}" becomes the server's base URL in replies. */
        public String url() {
            return "{base}/files/" + id + "/" + name;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 900000;

    private Store() {
    }

    // ---- loading -------------------------------------------------------------------------------

    /** Loads the seed from the given file, else from stubs/server/seed.json (see openSeed). */
    public static Store load(String seedPath) throws IOException {
        Store store = new Store();
        JsonObject seed;
        try (Reader reader = openSeed(seedPath)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = store.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    JsonObject o = row.getAsJsonObject();
                    if (!o.has("updateTime")) {
                        o.addProperty("updateTime", now);
                    }
                    rows.add(o);
                }
            }
        }
        if (seed.has("images")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
                store.putSeedImage(e.getKey(), e.getValue());
            }
        }
        for (JsonObject staff : store.table("staff")) {
            if (staff.has("password") && !staff.has("passwordHash")) {
                staff.addProperty("passwordHash", md5x5(staff.get("password").getAsString()));
            }
        }
        for (JsonObject version : store.table("versions")) {
            store.ensureDownload(version);
        }
        return store;
    }

    private static Reader openSeed(String seedPath) throws IOException {
        if (seedPath != null) {
            return Files.newBufferedReader(new File(seedPath).toPath(), StandardCharsets.UTF_8);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File("").getAbsoluteFile());
        try {
            // Also above the compiled classes (e.g. target/test-classes of the project).
            starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error ignored) {
            // no code source: the working directory is enough
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, SEED_PATH);
                if (f.isFile()) {
                    return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
                }
            }
        }
        throw new IOException("stand-in seed not found: " + SEED_PATH
                + " (in the working directory or its parents, or above the compiled classes)");
    }

    /** "name": "#rrggbb" or {"color":"#rrggbb","width":w,"height":h}: a plain PNG under files/seed/. */
    private void putSeedImage(String name, JsonElement spec) throws IOException {
        String color = spec.isJsonPrimitive() ? spec.getAsString() : str(spec.getAsJsonObject(), "color");
        int w = spec.isJsonObject() && spec.getAsJsonObject().has("width") ? spec.getAsJsonObject().get("width").getAsInt() : 96;
        int h = spec.isJsonObject() && spec.getAsJsonObject().has("height") ? spec.getAsJsonObject().get("height").getAsInt() : 96;
        int rgb = Integer.parseInt((color == null ? "#cccccc" : color).replace("#", ""), 16);
        // Pixels are set directly (no Graphics2D), so no display or AWT toolkit is involved.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        double r = Math.min(w, h) / 4.0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - w / 2.0;
                double dy = y - h / 2.0;
                image.setRGB(x, y, dx * dx + dy * dy <= r * r ? 0xffffff : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        files.put("seed/" + name, new StoredFile("seed", name, "image/png", out.toByteArray()));
    }

    // ---- tables --------------------------------------------------------------------------------

    /** The live rows of a table (created empty when absent). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose field, read as text, equals value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Rows whose two fields, read as text, equal the two values. */
    public synchronized List<JsonObject> where(String table, String field1, String value1, String field2, String value2) {
        List<JsonObject> out = where(table, field1, value1);
        out.removeIf(row -> value2 == null || !value2.equals(str(row, field2)));
        return out;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row; gives it a new id under idField when it has none, and an updateTime. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (idField != null && (!row.has(idField) || row.get(idField).isJsonNull())) {
            row.addProperty(idField, newId());
        }
        row.addProperty("updateTime", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    public synchronized boolean delete(String table, String field, String value) {
        return table(table).removeIf(row -> value != null && value.equals(str(row, field)));
    }

    /** Marks a row changed, for the incremental (queryTime) lists. */
    public void touch(JsonObject row) {
        row.addProperty("updateTime", System.currentTimeMillis());
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** A field as text: null when absent or JSON null; objects and arrays as JSON. */
    public static String str(JsonObject o, String field) {
        if (o == null || !o.has(field) || o.get(field).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(field);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long lng(JsonObject o, String field, long def) {
        String s = str(o, field);
        try {
            return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A copy without the named fields. */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }

    /** Page page (from 1; lower counts as 1) of rows, size rows a page; empty past the end or when size < 1. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        long from = Math.max(0, (page - 1L) * size);
        long to = Math.min(rows.size(), from + Math.max(size, 0));
        return from >= to ? new ArrayList<>() : new ArrayList<>(rows.subList((int) from, (int) to));
    }

    public static JsonArray array(List<JsonObject> rows, String... hiddenFields) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(without(row, hiddenFields));
        }
        return a;
    }

    // ---- accounts and sessions -----------------------------------------------------------------

    /** The staff row a login name names: its userName or its loginPhone. */
    public synchronized JsonObject staffByLogin(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        JsonObject staff = find("staff", "userName", name);
        return staff != null ? staff : find("staff", "loginPhone", name);
    }

    public synchronized JsonObject staffById(String staffId) {
        return staffId == null ? null : find("staff", "staffId", staffId);
    }

    public synchronized boolean checkPassword(JsonObject staff, String sentHash) {
        String hash = str(staff, "passwordHash");
        return hash != null && sentHash != null && hash.equalsIgnoreCase(sentHash.trim());
    }

    /**
     * Sets a password. The app sends the 5-times-MD5 hash at login but the plain password to the
     * .asmx password methods; a 32-digit hex value is taken as the hash itself, since the app's
     * own password rule ([0-9a-zA-Z]{6,12}) never allows such a plain password.
     */
    public synchronized void setPassword(JsonObject staff, String password) {
        if (password.matches("[0-9a-fA-F]{32}")) {
            staff.remove("password");
            staff.addProperty("passwordHash", password.toLowerCase());
        } else {
            staff.addProperty("password", password);
            staff.addProperty("passwordHash", md5x5(password));
        }
        touch(staff);
    }

    public synchronized String openSession(JsonObject staff) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, lng(staff, "staffId", 0));
        return token;
    }

    public synchronized JsonObject staffForToken(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : staffById(String.valueOf(id));
    }

    /** The name the app shows for a user (praise lists, comments). */
    public static String displayName(JsonObject staff) {
        String nick = str(staff, "nickName");
        return nick != null && !nick.isEmpty() ? nick : str(staff, "userName");
    }

    /** The StaffInfo the login reply carries: the staff row plus its kindergarten and classes. */
    public synchronized JsonObject staffInfo(JsonObject staff) {
        JsonObject info = without(staff, "password", "passwordHash", "classIds", "updateTime");
        JsonObject kind = find("kindergartens", "kindId", str(staff, "kindId"));
        if (kind != null) {
            info.addProperty("kindName", str(kind, "kindName"));
            info.addProperty("kindShortName", str(kind, "kindShortName"));
            info.addProperty("orgType", lng(kind, "orgType", 1));
        }
        JsonArray classes = new JsonArray();
        for (JsonObject cls : classesOf(staff)) {
            classes.add(cls);
        }
        info.add("classes", classes);
        return info;
    }

    /** The staff's classes as ClassBean, first one default, with live student counts. */
    public synchronized List<JsonObject> classesOf(JsonObject staff) {
        List<JsonObject> out = new ArrayList<>();
        if (staff == null || !staff.has("classIds")) {
            return out;
        }
        for (JsonElement id : staff.getAsJsonArray("classIds")) {
            JsonObject cls = find("classes", "classId", id.getAsString());
            if (cls != null) {
                JsonObject bean = without(cls, "updateTime");
                bean.addProperty("totalStuCount", where("students", "classId", str(cls, "classId")).size());
                bean.addProperty("isDefault", out.isEmpty() ? 1 : 0);
                out.add(bean);
            }
        }
        return out;
    }

    // ---- SMS codes -----------------------------------------------------------------------------

    /** Issues and keeps a 4-digit code for a phone, and prints it as the "SMS". */
    public synchronized String issueCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True (and the code is used up) when code is the one last issued for phone. */
    public synchronized boolean useCode(String phone, String code) {
        String kept = smsCodes.get(phone);
        if (kept != null && kept.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    // ---- files ---------------------------------------------------------------------------------

    public synchronized StoredFile putFile(String name, String contentType, byte[] data) {
        String id = String.valueOf(newId());
        String safe = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty()) {
            safe = "file";
        }
        StoredFile f = new StoredFile(id, safe,
                contentType == null ? "application/octet-stream" : contentType, data);
        files.put(id + "/" + safe, f);
        return f;
    }

    public synchronized StoredFile file(String id, String name) {
        return files.get(id + "/" + name);
    }

    // ---- versions ------------------------------------------------------------------------------

    /** Gives a held version a download URL served by the stand-in when it has none. */
    synchronized void ensureDownload(JsonObject version) {
        if (str(version, "downloadUrl") == null) {
            String num = str(version, "versionNum");
            StoredFile apk = putFile("teacherhelper-" + num + ".apk", "application/vnd.android.package-archive",
                    ("stand-in package for version " + num + "\n").getBytes(StandardCharsets.UTF_8));
            version.addProperty("downloadUrl", apk.url());
        }
    }

    /** Compares dotted version numbers ("1.0.10" > "1.0.9"; "1" == "1.0.0"); null or "" is 0. */
    public static int compareVersions(String a, String b) {
        String[] pa = digits(a);
        String[] pb = digits(b);
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String[] digits(String v) {
        String s = v == null ? "" : v.replaceAll("^\\D+|\\D+$", "");
        return s.isEmpty() ? new String[0] : s.split("\\D+");
    }

    // ---- hashing -------------------------------------------------------------------------------

    /** The app's password hash (AppUtils.md5Encrypt): lower-case MD5 hex, applied 5 times. */
    public static String md5x5(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String data = value;
        for (int i = 0; i < 5; i++) {
            data = md5Hex(data);
        }
        return data;
    }

    private static String md5Hex(String value) {
        try {
            // Like the app: each char is cut to one byte.
            char[] chars = value.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
