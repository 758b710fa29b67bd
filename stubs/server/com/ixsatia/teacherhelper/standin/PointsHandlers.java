// Backend stand-in (test code, not part of the app): points and the points mall.
// Points are the rows of "pointRecords" {id, userId, userName, taskId, taskName, points, and time
// (ms) or daysAgo (seed rows: that many days before today, 09:00)}; a user's total is the sum of
// their records, their current points the total less their "pointExchanges". Daily tasks and
// achievements are "pointTasks"; goods are "mallGoods" (the MallItemBean fields); delivery
// addresses are "deliveryAddresses" {id, userId, receiverName, phone, area, address}, sent back
// as the app's SelectItem {code, title, subtitle, detail, extra}.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointsHandlers {
    /** Points of one sign-in. */
    static final int SIGN_IN_POINTS = 5;
    /** A run of this many sign-in days earns STREAK_POINTS more, with a title. */
    static final int STREAK_DAYS = 5;
    static final int STREAK_POINTS = 10;
    static final String STREAK_TITLE = "连续签到5天";
    /** The most points one user can earn in a day. */
    static final int DAILY_MAX = 100;
    static final String SIGN_IN_TASK = "signIn";

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private PointsHandlers() {
    }

    // ---- points ----------------------------------------------------------------------------------

    /** GET /pts/user/info -> {pointsCurrent, pointsTotal}. */
    static Reply info(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        JsonObject body = new JsonObject();
        body.addProperty("pointsTotal", earned(c.store(), userId, 0));
        body.addProperty("pointsCurrent", current(c.store(), userId));
        return Reply.ok(body);
    }

    /** GET /pts/user/rank/today -> the user's place in today's ranking {rank, points, userName}. */
    static Reply rankToday(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        List<JsonObject> ranking = ranking(c.store(), since("day"));
        return Reply.ok(rankOf(ranking, user));
    }

    /** GET /pts/detail/result/signIn -> {signDays, taskDays, todaySignIn, signInPoints, continuousSignInPoints}. */
    static Reply signInState(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        JsonObject body = new JsonObject();
        body.addProperty("signDays", signDays(c.store(), userId));
        body.addProperty("taskDays", STREAK_DAYS);
        body.addProperty("todaySignIn", signedOn(c.store(), userId, LocalDate.now()));
        body.addProperty("signInPoints", SIGN_IN_POINTS);
        body.addProperty("continuousSignInPoints", STREAK_POINTS);
        return Reply.ok(body);
    }

    /**
     * GET /pts/detail/signIn: signs the user in for today, once a day. Adds SIGN_IN_POINTS, and
     * STREAK_POINTS more when the run of sign-in days reaches STREAK_DAYS. Body and "pts" carry
     * {points, title, totalPoints (earned today), maxPoints}.
     */
    static Reply signIn(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        Store store = c.store();
        String userId = Store.str(user, "staffId");
        if (signedOn(store, userId, LocalDate.now())) {
            return Reply.fail(Reply.BAD_REQUEST, "今天已经签到过了");
        }
        int points = SIGN_IN_POINTS;
        String title = "";
        addRecord(store, user, SIGN_IN_TASK, "签到", SIGN_IN_POINTS);
        if (signDays(store, userId) % STREAK_DAYS == 0) {
            addRecord(store, user, "streak", STREAK_TITLE, STREAK_POINTS);
            points += STREAK_POINTS;
            title = STREAK_TITLE;
        }
        JsonObject pts = award(store, userId, points, title);
        return okWithPts(pts.deepCopy(), pts);
    }

    /**
     * GET /pts/user/tasks -> {taskList, achievementList} of {actionUrl, taskName, taskPoints,
     * totalPoints, maxPoints, taskType}: totalPoints is what the user earned by the task today
     * (daily tasks) or ever (achievements).
     */
    static Reply tasks(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String userId = Store.str(user, "staffId");
        JsonArray daily = new JsonArray();
        JsonArray achievements = new JsonArray();
        for (JsonObject task : c.store().table("pointTasks")) {
            boolean isDaily = "TASK".equals(Store.str(task, "taskType"));
            JsonObject out = Store.without(task, "updateTime");
            out.addProperty("totalPoints", taskTotal(c.store(), userId, task, isDaily ? since("day") : 0));
            (isDaily ? daily : achievements).add(out);
        }
        JsonObject body = new JsonObject();
        body.add("taskList", daily);
        body.add("achievementList", achievements);
        return Reply.ok(body);
    }

    /** GET /pts/user/detail/{page}/{size} -> {page:{total}, list:[{id, taskName, detailDate, points}]}, newest first. */
    static Reply detail(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        List<JsonObject> records = recordsOf(c.store(), Store.str(user, "staffId"));
        records.sort(Comparator.comparingLong(PointsHandlers::time).reversed()
                .thenComparing(r -> -Store.lng(r, "id", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject r : Store.page(records, c.integer("page", 1), c.integer("size", 20))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.lng(r, "id", 0));
            item.addProperty("taskName", Store.str(r, "taskName"));
            item.addProperty("detailDate", format(time(r)));
            item.addProperty("points", Store.lng(r, "points", 0));
            list.add(item);
        }
        return Reply.ok(paged(list, records.size()));
    }

    /**
     * GET /pts/user/rank/{type}/list/{page}/{size}, type day, week, month or total -> {list:[{rank,
     * points, userName}], page:{total}, userRank}: users ranked by the points earned in the period,
     * most first.
     */
    static Reply rankList(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String type = c.str("type", "day");
        if (!type.equals("day") && !type.equals("week") && !type.equals("month") && !type.equals("total")) {
            return Reply.fail(Reply.BAD_REQUEST, "Unknown ranking " + type);
        }
        List<JsonObject> ranking = ranking(c.store(), since(type));
        JsonArray list = new JsonArray();
        for (JsonObject entry : Store.page(ranking, c.integer("page", 1), c.integer("size", 20))) {
            list.add(entry);
        }
        JsonObject body = paged(list, ranking.size());
        body.add("userRank", rankOf(ranking, user));
        return Reply.ok(body);
    }

    // ---- mall ----------------------------------------------------------------------------------

    /** order/mall/app/accPoint/list.do {pageNum, pageSize} -> {page:{total}, list:[MallItemBean]}. */
    static Reply goods(Call c) {
        List<JsonObject> goods = c.store().table("mallGoods");
        JsonArray list = new JsonArray();
        for (JsonObject good : Store.page(goods, c.integer("pageNum", 1), c.integer("pageSize", 10))) {
            list.add(Store.without(good, "updateTime"));
        }
        return Reply.ok(paged(list, goods.size()));
    }

    /**
     * pts/exchange/price {commodityId} -> ExchangeDetail: exchangeable when the good is on sale,
     * in stock and the user has at least its points.
     */
    static Reply price(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonObject good = c.store().find("mallGoods", "commodityID", c.str("commodityId"));
        if (good == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such good");
        }
        return Reply.ok(exchangeDetail(c.store(), user, good));
    }

    /**
     * pts/exchange/buy {commodityId, commodityType, phone, and for goods receiverName, address}:
     * when exchangeable, records the exchange, deducts the points and counts the sale. The body
     * (ChargeResult) says whether it was exchangeable.
     */
    static Reply buy(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        Store store = c.store();
        JsonObject good = store.find("mallGoods", "commodityID", c.str("commodityId"));
        if (good == null) {
            return Reply.fail(Reply.NOT_FOUND, "No such good");
        }
        int type = (int) Store.lng(good, "cType", 0);
        String phone = c.str("phone", "");
        if (type == 1 && (c.str("receiverName", "").isEmpty() || c.str("address", "").isEmpty() || phone.isEmpty())) {
            return Reply.fail(Reply.BAD_REQUEST, "Please give the receiver");
        }
        if (type != 1 && phone.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Please give the phone number");
        }
        JsonObject result = exchangeDetail(store, user, good);
        if (result.get("exchangeable").getAsBoolean()) {
            JsonObject exchange = new JsonObject();
            exchange.addProperty("userId", Store.str(user, "staffId"));
            exchange.addProperty("commodityId", Store.lng(good, "commodityID", 0));
            exchange.addProperty("commodityType", type);
            exchange.addProperty("commodityTitle", Store.str(good, "cTitle"));
            exchange.addProperty("commodityPoints", result.get("commodityPoints").getAsInt());
            exchange.addProperty("exchangeable", true);
            exchange.addProperty("useDiscount", result.get("useDiscount").getAsBoolean());
            exchange.addProperty("exchangeDate", format(System.currentTimeMillis()));
            exchange.addProperty("phone", phone);
            exchange.addProperty("receiverName", c.str("receiverName"));
            exchange.addProperty("address", c.str("address"));
            store.insert("pointExchanges", "detailId", exchange);
            good.addProperty("baseSales", Store.lng(good, "baseSales", 0) + 1);
            store.touch(good);
            result.addProperty("pointsCurrent", current(store, Store.str(user, "staffId")));
        }
        return Reply.ok(result);
    }

    /** pts/exchange/list {pageNum, pageSize} -> {page:{total}, list:[ChargeDetail]}, newest first. */
    static Reply exchanges(Call c) {
        JsonObject user = c.user();
        if (user == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        List<JsonObject> rows = c.store().where("pointExchanges", "userId", Store.str(user, "staffId"));
        rows.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "detailId", 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject r : Store.page(rows, c.integer("pageNum", 1), c.integer("pageSize", 10))) {
            list.add(Store.without(r, "updateTime", "userId", "receiverName", "address"));
        }
        return Reply.ok(paged(list, rows.size()));
    }

    // ---- delivery addresses ---------------------------------------------------------------------

    /** userInfo/client/getDeliveryAddress.do {userId} -> {userDeliveryAddressList:[SelectItem]}. */
    static Reply addresses(Call c) {
        String userId = userIdOf(c);
        if (userId == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : c.store().where("deliveryAddresses", "userId", userId)) {
            JsonObject item = new JsonObject();
            item.addProperty("code", Store.lng(a, "id", 0));
            item.addProperty("title", Store.str(a, "receiverName"));
            item.addProperty("subtitle", Store.str(a, "area"));
            item.addProperty("detail", Store.str(a, "address"));
            item.addProperty("extra", Store.str(a, "phone"));
            list.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("userDeliveryAddressList", list);
        return Reply.ok(body);
    }

    /**
     * userInfo/client/addOrUpdateDeliveryAddress.do {userId, receiverName, area, phone, address,
     * isUse, type "0" add / "1" update, id}.
     */
    static Reply saveAddress(Call c) {
        String userId = userIdOf(c);
        if (userId == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        String name = c.str("receiverName", "");
        String phone = c.str("phone", "");
        String area = c.str("area", "");
        String address = c.str("address", "");
        if (name.isEmpty() || !phone.matches("1\\d{10}") || area.isEmpty() || address.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Please fill in the receiver, a valid phone, the area and the address");
        }
        JsonObject row;
        if ("1".equals(c.str("type"))) {
            row = c.store().find("deliveryAddresses", "id", c.str("id"));
            if (row == null || !userId.equals(Store.str(row, "userId"))) {
                return Reply.fail(Reply.NOT_FOUND, "No such address");
            }
            c.store().touch(row);
        } else {
            row = new JsonObject();
            row.addProperty("userId", userId);
            c.store().insert("deliveryAddresses", "id", row);
        }
        row.addProperty("receiverName", name);
        row.addProperty("phone", phone);
        row.addProperty("area", area);
        row.addProperty("address", address);
        row.addProperty("isUse", c.integer("isUse", 0));
        return Reply.ok();
    }

    /** userInfo/client/deleteDeliveryAddress.do {id, userId}. */
    static Reply deleteAddress(Call c) {
        String userId = userIdOf(c);
        if (userId == null) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Please log in first");
        }
        JsonObject row = c.store().find("deliveryAddresses", "id", c.str("id"));
        if (row == null || !userId.equals(Store.str(row, "userId"))) {
            return Reply.fail(Reply.NOT_FOUND, "No such address");
        }
        c.store().table("deliveryAddresses").remove(row);
        return Reply.ok();
    }

    // ---- rules -----------------------------------------------------------------------------------

    static JsonObject exchangeDetail(Store store, JsonObject user, JsonObject good) {
        String discount = Store.str(good, "discountPrice");
        boolean useDiscount = discount != null && !discount.isEmpty();
        int points = (int) (useDiscount ? Long.parseLong(discount) : Store.lng(good, "sellingPrice", 0));
        int pointsCurrent = current(store, Store.str(user, "staffId"));
        boolean onSale = Store.lng(good, "status", 0) == 1;
        boolean inStock = Store.lng(good, "baseSales", 0) < Store.lng(good, "total", 0);
        JsonObject d = new JsonObject();
        d.addProperty("commodityId", Store.lng(good, "commodityID", 0));
        d.addProperty("commodityPoints", points);
        d.addProperty("commodityTitle", Store.str(good, "cTitle"));
        d.addProperty("commodityType", Store.lng(good, "cType", 0));
        d.addProperty("exchangeable", onSale && inStock && pointsCurrent >= points);
        d.addProperty("pointsCurrent", pointsCurrent);
        d.addProperty("useDiscount", useDiscount);
        d.addProperty("discountTypeName", Store.str(good, "discountTypeName"));
        return d;
    }

    /** Users ranked by the points earned since the given time: {rank, points, userName, userId}. */
    static List<JsonObject> ranking(Store store, long from) {
        Map<String, int[]> sums = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject r : store.table("pointRecords")) {
            if (time(r) < from) {
                continue;
            }
            String userId = Store.str(r, "userId");
            sums.computeIfAbsent(userId, k -> new int[1])[0] += (int) Store.lng(r, "points", 0);
            names.put(userId, nameOf(store, r));
        }
        List<String> users = new ArrayList<>(sums.keySet());
        users.removeIf(u -> sums.get(u)[0] <= 0);
        users.sort(Comparator.comparingInt((String u) -> -sums.get(u)[0]).thenComparingLong(Long::parseLong));
        List<JsonObject> out = new ArrayList<>();
        for (String u : users) {
            JsonObject e = new JsonObject();
            e.addProperty("rank", out.size() + 1);
            e.addProperty("points", sums.get(u)[0]);
            e.addProperty("userName", names.get(u));
            e.addProperty("userId", u);
            out.add(e);
        }
        return out;
    }

    /** The user's entry of a ranking; one place after the last, with 0 points, when not in it. */
    static JsonObject rankOf(List<JsonObject> ranking, JsonObject user) {
        String userId = Store.str(user, "staffId");
        for (JsonObject e : ranking) {
            if (userId.equals(Store.str(e, "userId"))) {
                return e;
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("rank", ranking.size() + 1);
        e.addProperty("points", 0);
        e.addProperty("userName", Store.displayName(user));
        e.addProperty("userId", userId);
        return e;
    }

    /** Days in a row, ending today (or yesterday when today is not signed yet), with a sign-in. */
    static int signDays(Store store, String userId) {
        LocalDate day = LocalDate.now();
        if (!signedOn(store, userId, day)) {
            day = day.minusDays(1);
        }
        int days = 0;
        while (signedOn(store, userId, day)) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    static boolean signedOn(Store store, String userId, LocalDate day) {
        long from = startOf(day);
        long to = startOf(day.plusDays(1));
        for (JsonObject r : recordsOf(store, userId)) {
            if (SIGN_IN_TASK.equals(Store.str(r, "taskId")) && time(r) >= from && time(r) < to) {
                return true;
            }
        }
        return false;
    }

    static int earned(Store store, String userId, long from) {
        int sum = 0;
        for (JsonObject r : recordsOf(store, userId)) {
            if (time(r) >= from) {
                sum += (int) Store.lng(r, "points", 0);
            }
        }
        return sum;
    }

    static int current(Store store, String userId) {
        int spent = 0;
        for (JsonObject e : store.where("pointExchanges", "userId", userId)) {
            spent += (int) Store.lng(e, "commodityPoints", 0);
        }
        return earned(store, userId, 0) - spent;
    }

    /** Start of the period a ranking type covers: today, this week (from Monday), this month, or all. */
    static long since(String type) {
        LocalDate today = LocalDate.now();
        switch (type) {
            case "day":
                return startOf(today);
            case "week":
                return startOf(today.with(DayOfWeek.MONDAY));
            case "month":
                return startOf(today.withDayOfMonth(1));
            default:
                return 0;
        }
    }

    /**
     * The reply to an action of a points task: ok with body, and the user earns the points of the
     * task whose actionUrl opens the screen with this code (taskPoints each time, up to the task's
     * maxPoints a day), recorded and sent as "pts" as the sign-in sends its own.
     */
    static Reply withTaskPoints(Store store, JsonObject user, String screenCode, JsonObject body) {
        String userId = Store.str(user, "staffId");
        for (JsonObject task : store.table("pointTasks")) {
            if (!screenCode.equals(Store.str(task, "actionUrl").split("\\?")[0])) {
                continue;
            }
            int points = Math.min((int) Store.lng(task, "taskPoints", 0),
                    (int) Store.lng(task, "maxPoints", 0) - taskTotal(store, userId, task, since("day")));
            if (points > 0) {
                addRecord(store, user, Store.str(task, "taskId"), Store.str(task, "taskName"), points);
                return okWithPts(body, award(store, userId, points, ""));
            }
        }
        return Reply.ok(body);
    }

    /** The "pts" award {points, title, totalPoints (earned today), maxPoints}. */
    private static JsonObject award(Store store, String userId, int points, String title) {
        JsonObject pts = new JsonObject();
        pts.addProperty("points", points);
        pts.addProperty("title", title);
        pts.addProperty("totalPoints", earned(store, userId, since("day")));
        pts.addProperty("maxPoints", DAILY_MAX);
        return pts;
    }

    /** What the user earned by the task from the time on. */
    private static int taskTotal(Store store, String userId, JsonObject task, long from) {
        int total = 0;
        for (JsonObject r : recordsOf(store, userId)) {
            if (Store.str(task, "taskId").equals(Store.str(r, "taskId")) && time(r) >= from) {
                total += (int) Store.lng(r, "points", 0);
            }
        }
        return total;
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private static void addRecord(Store store, JsonObject user, String taskId, String taskName, int points) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", Store.str(user, "staffId"));
        r.addProperty("userName", Store.displayName(user));
        r.addProperty("taskId", taskId);
        r.addProperty("taskName", taskName);
        r.addProperty("points", points);
        r.addProperty("time", System.currentTimeMillis());
        store.insert("pointRecords", "id", r);
    }

    private static List<JsonObject> recordsOf(Store store, String userId) {
        return store.where("pointRecords", "userId", userId);
    }

    private static String nameOf(Store store, JsonObject record) {
        JsonObject staff = store.staffById(Store.str(record, "userId"));
        return staff != null ? Store.displayName(staff) : Store.str(record, "userName");
    }

    /** A record's time: its "time", else "daysAgo" days before today at 09:00. */
    static long time(JsonObject record) {
        if (record.has("time")) {
            return Store.lng(record, "time", 0);
        }
        return startOf(LocalDate.now().minusDays(Store.lng(record, "daysAgo", 0))) + 9 * 3600_000L;
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String format(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DATE_TIME);
    }

    /** The success envelope with body and the "pts" award ResponseParser reads. */
    private static Reply okWithPts(JsonObject body, JsonObject pts) {
        JsonObject o = new JsonObject();
        o.addProperty("code", Reply.OK);
        o.addProperty("success", true);
        o.addProperty("desc", "OK");
        o.add("pts", pts);
        o.add("body", body);
        return Reply.bytes("application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject paged(JsonArray list, int total) {
        JsonObject page = new JsonObject();
        page.addProperty("total", total);
        JsonObject body = new JsonObject();
        body.add("page", page);
        body.add("list", list);
        return body;
    }

    private static String userIdOf(Call c) {
        JsonObject user = c.user();
        if (user != null) {
            return Store.str(user, "staffId");
        }
        String id = c.str("userId");
        return id != null && c.store().staffById(id) != null ? id : null;
    }
}
