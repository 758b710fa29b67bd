// Backend stand-in (test code, not part of the app): the route table of the stand-in server.
// A route is a path template matched against the END of the request path, so the host and base
// (www.school.example/app/, api.example/app-api/, .../V_1_1_0/Notification.asmx, ...) never
// matter. "{name}" matches any one segment and is passed on as a path parameter. An .asmx method
// glued to its service without a slash (Notification.asmxGetTeacherRegisterCode) is split first,
// so .asmx methods are routed by their method name. The longest matching template wins.
//
// To add an area: write one handler class (static methods taking a Call) and add its lines to
// standard() below.
package com.ixsatia.teacherhelper.standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Routes {
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** A found route and the path parameters it took. */
    public static final class Match {
        public final String template;
        public final Handler handler;
        public final Map<String, String> params;

        Match(String template, Handler handler, Map<String, String> params) {
            this.template = template;
            this.handler = handler;
            this.params = params;
        }
    }

    private static final class Entry {
        final String template;
        final String[] segments;
        final Handler handler;

        Entry(String template, Handler handler) {
            this.template = template;
            this.segments = split(template).toArray(new String[0]);
            this.handler = handler;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /** The routes of the stand-in, one line each. */
    public static Routes standard() {
        return new Routes()
                // start, login, configs (core-start-network)
                .add("config/client/getAppBootConfig.do", StartHandlers::bootConfig)
                .add("common/client/getVersion.do", StartHandlers::version)
                .add("page/client/getPageGuideConfig.do", StartHandlers::guides)
                .add("page/client/getPageConfig.do", StartHandlers::pageConfig)
                .add("config/client/getAppBaseConfig.do", StartHandlers::baseConfig)
                .add("knowledge/client/getClassForTeacher.do", StartHandlers::knowledgeTypes)
                .add("teacherlogin/client/login.do", AccountHandlers::login)
                .add("GetTeacherRegisterCode", AccountHandlers::sendResetCode)
                .add("UserInfo_UpdatePassword", AccountHandlers::resetPassword)
                // praise, collect, comment (shared by several areas)
                .add("sns/client/LikeOrCancel.do", SnsHandlers::likeOrCancel)
                .add("collection/client/collectOrUncollect.do", SnsHandlers::collectOrUncollect)
                .add("sns/client/addComment.do", SnsHandlers::addComment)
                // uploads and the files the stand-in serves back
                .add("upload/client/uploadFile.do", FileHandlers::upload)
                .add("files/{id}/{name}", FileHandlers::serve);
    }

    /** Adds a route; a later add of the same template replaces the earlier one. */
    public synchronized Routes add(String template, Handler handler) {
        entries.removeIf(e -> e.template.equals(template));
        entries.add(new Entry(template, handler));
        return this;
    }

    public synchronized Match find(String path) {
        List<String> segs = split(path);
        Match best = null;
        int bestLength = -1;
        for (Entry e : entries) {
            int n = e.segments.length;
            if (n > segs.size() || n <= bestLength) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < n && ok; i++) {
                String want = e.segments[i];
                String got = segs.get(segs.size() - n + i);
                if (want.startsWith("{") && want.endsWith("}")) {
                    params.put(want.substring(1, want.length() - 1), got);
                } else {
                    ok = want.equals(got);
                }
            }
            if (ok) {
                best = new Match(e.template, e.handler, Collections.unmodifiableMap(params));
                bestLength = n;
            }
        }
        return best;
    }

    /** Path segments, decoded, with "X.asmxMethod" split into "X.asmx" and "Method". */
    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (s.isEmpty()) {
                continue;
            }
            s = URLDecoder.decode(s, StandardCharsets.UTF_8);
            int asmx = s.indexOf(".asmx");
            if (asmx >= 0 && s.length() > asmx + 5) {
                out.add(s.substring(0, asmx + 5));
                out.add(s.substring(asmx + 5));
            } else {
                out.add(s);
            }
        }
        return out;
    }
}
