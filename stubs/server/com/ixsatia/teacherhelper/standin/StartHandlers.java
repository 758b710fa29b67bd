// Backend stand-in (test code, not part of the app): what the app asks for at start and after
// login: splash (boot) configs, the update check, page guides, page configs, base configs and
// knowledge types. Lists come from the store's tables; a queryTime/querytime the app sends returns
// only the rows changed after it, and the reply carries the new query time.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StartHandlers {
    private StartHandlers() {
    }

    /** config/client/getAppBootConfig.do {pageId} -> body.list of MyPageConfig (the splash ad). */
    static Reply bootConfig(Call c) {
        String pageId = c.str("pageId", "t_init_01");
        JsonObject body = new JsonObject();
        body.add("list", Store.array(c.store().where("pageConfigs", "pageID", pageId)));
        body.addProperty("querytime", System.currentTimeMillis());
        return Reply.ok(body);
    }

    /**
     * common/client/getVersion.do {appName, deviceType}: the app's version is the envelope's
     * "version" (NetworkUtils.getAppVersion). body.versionInfo {versionNum, description,
     * downloadUrl, type 1 forced / 2 optional} only when the newest held version is newer.
     */
    static Reply version(Call c) {
        String appVersion = c.envelopeStr("version");
        if (appVersion == null || appVersion.isEmpty()) {
            appVersion = c.str("version", "0");
        }
        String deviceType = c.str("deviceType");
        String appName = c.str("appName");
        JsonObject newest = null;
        for (JsonObject v : c.store().table("versions")) {
            String vType = Store.str(v, "deviceType");
            String vName = Store.str(v, "appName");
            if ((vType != null && deviceType != null && !vType.equals(deviceType))
                    || (vName != null && appName != null && !vName.equals(appName))) {
                continue;
            }
            if (newest == null || Store.compareVersions(Store.str(v, "versionNum"), Store.str(newest, "versionNum")) > 0) {
                newest = v;
            }
        }
        JsonObject body = new JsonObject();
        if (newest != null && Store.compareVersions(Store.str(newest, "versionNum"), appVersion) > 0) {
            JsonObject info = new JsonObject();
            info.addProperty("versionNum", Store.str(newest, "versionNum"));
            info.addProperty("description", Store.str(newest, "description"));
            info.addProperty("downloadUrl", Store.str(newest, "downloadUrl"));
            info.addProperty("type", Store.lng(newest, "type", 2));
            body.add("versionInfo", info);
        }
        return Reply.ok(body);
    }

    /** page/client/getPageGuideConfig.do (no body) -> body.list of GuildeBean. */
    static Reply guides(Call c) {
        return Reply.list(Store.array(c.store().table("guides"), "updateTime"));
    }

    /**
     * page/client/getPageConfig.do {childId, kindId, pageId, version, queryTime} -> body.querytime,
     * body.list of MyPageConfig for that page, common (kindId 0) or the kindergarten's.
     */
    static Reply pageConfig(Call c) {
        String pageId = c.str("pageId");
        String kindId = c.str("kindId");
        if (kindId == null || "0".equals(kindId)) {
            JsonObject user = c.user();
            kindId = user == null ? "0" : Store.str(user, "kindId");
        }
        long since = c.lng("queryTime", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : c.store().where("pageConfigs", "pageID", pageId)) {
            String rowKind = Store.str(row, "kindId");
            boolean forKind = rowKind == null || "0".equals(rowKind) || rowKind.equals(kindId);
            if (forKind && Store.lng(row, "updateTime", 0) > since) {
                rows.add(row);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("querytime", System.currentTimeMillis());
        body.add("list", Store.array(rows));
        return Reply.ok(body);
    }

    /** config/client/getAppBaseConfig.do {queryTime} -> body.queryTime (camelCase), body.list of BaseConfig. */
    static Reply baseConfig(Call c) {
        JsonObject body = new JsonObject();
        body.addProperty("queryTime", System.currentTimeMillis());
        body.add("list", Store.array(changedSince(c.store().table("baseConfigs"), c.lng("queryTime", 0))));
        return Reply.ok(body);
    }

    /** knowledge/client/getClassForTeacher.do {userid, querytime} -> body.querytime, body.list of HealthKnowledgeType. */
    static Reply knowledgeTypes(Call c) {
        JsonObject body = new JsonObject();
        body.addProperty("querytime", System.currentTimeMillis());
        body.add("list", Store.array(changedSince(c.store().table("knowledgeTypes"), c.lng("querytime", 0))));
        return Reply.ok(body);
    }

    private static List<JsonObject> changedSince(List<JsonObject> rows, long since) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (Store.lng(row, "updateTime", 0) > since) {
                out.add(row);
            }
        }
        return out;
    }
}
