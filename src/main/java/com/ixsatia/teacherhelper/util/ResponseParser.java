/*
 * Turns server replies into app objects. parseResponse reads a JSON envelope into an ApiResult,
 * mapping its code and success fields onto 10000 or 10001, showing point toasts and storing any
 * session id. The XML readers share createParser, which opens a UTF-8 pull parser over a stream,
 * and readText, which returns an element's text and leaves the parser at its end so the caller's
 * next() moves on. Most of them walk every event to the end of the document and act on start tags
 * by name; parseCurriculum also acts on end tags, and parseObjectInfos groups child tags into one
 * object per wrapping element. The stream readers catch parse errors and return null, false or
 * code 10001, while parseContacts catches nothing.
 */
package com.ixsatia.teacherhelper.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.item.TypedItemViewFactory;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Contacts;
import com.ixsatia.teacherhelper.bean.CurriculumItemI;
import com.ixsatia.teacherhelper.bean.CurriculumItemM;
import com.ixsatia.teacherhelper.bean.CurriculumItemT;
import com.ixsatia.teacherhelper.bean.Doctor;
import com.ixsatia.teacherhelper.bean.RankRewordBean;
import com.ixsatia.teacherhelper.leader.bean.ObjectInfo;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 响应结果解析器
 */
public final class ResponseParser {

    /**
     * 解析接口返回数据
     */
    public static ApiResult parseResponse(Object jsonString) {
        // Same as the two-argument form with point toasts enabled.
        return parseResponse(jsonString, true);
    }

    public static ApiResult parseResponse(Object jsonString, boolean showToast) {
        ApiResult apiResult = new ApiResult();

        // A null reply yields 10001, the code also used for success false and for parse errors.
        if (jsonString == null) {
            apiResult.code = 10001;
            return apiResult;
        }

        try {
            JSONObject json = new JSONObject(jsonString.toString());

            // Without a "code" key resultCode stays 0, so the result starts at 10001; only a code
            // of 1000 maps to 10000.
            int resultCode = 0;
            if (json.has("code")) {
                resultCode = json.getInt("code");
            }
            Logger.info("操作结果码 code=" + resultCode);
            if (resultCode == 1000) {
                apiResult.code = 10000;
            } else {
                apiResult.code = 10001;
            }

            // When present, "success" overrides the code mapping: {"code":1000,"success":false}
            // ends as 10001, and {"success":true} with no code ends as 10000.
            if (json.has("success")) {
                boolean success = json.getBoolean("success");
                if (success) {
                    apiResult.code = 10000;
                } else {
                    apiResult.code = 10001;
                }
            }

            if (json.has("desc")) {
                String desc = json.getString("desc").toString();
                apiResult.payload = desc;
            }

            // The "pts" value is read as text and deserialized with Gson; the toasts show the
            // awarded points and, once totalPoints reaches maxPoints, a second message. With
            // showToast false the toasts are skipped but extraData is still set.
            if (json.has("pts")) {
                String points = json.getString("pts").toString();
                RankRewordBean rank = new Gson().fromJson(points, RankRewordBean.class);
                if (rank != null) {
                    apiResult.extraData = rank;
                    if (showToast) {
                        ToastUtil.showPlusToast(MyApplication.getInstance(), rank.points);
                        if (rank.totalPoints >= rank.maxPoints) {
                            ToastUtil.showShortToast(MyApplication.getInstance(), R.string.cannt_get_more_points);
                        }
                    }
                }
            }

            String body = "";
            if (json.has("body")) {
                body = json.getString("body").toString();
            }
            // An empty body, the literal "null", "{}" or "[]" leaves data unset; any other body
            // must be a JSON object, so a non-empty array such as "[1]" throws and the catch sets
            // 10001.
            if (!TextUtils.isEmpty(body) && !"null".equals(body) && !"{}".equals(body) && !"[]".equals(body)) {
                JSONObject bodyJson = new JSONObject(body);
                apiResult.data = bodyJson;
                if (bodyJson.has("session")) {
                    String session = bodyJson.getString("session");
                    Logger.info("本次会话ID:已收到");
                    // A session id is stored in preferences only when non-empty and not the text
                    // "null"; otherwise the stored value is left as it was.
                    if (!TextUtils.isEmpty(session) && !"null".equals(session)) {
                        PrefsHelper.putString2("session", session);
                    }
                }
            }
        } catch (Exception e) {
            // Fields filled before the error, such as payload or data, stay set; only the code is
            // forced to 10001.
            Logger.logThrowable(e);
            apiResult.code = 10001;
        }

        return apiResult;
    }

    /**
     * 获取 Xml 数据
     */
    public static String readTagText(InputStream param, String tagName) {
        // Scans events until the first start tag named tagName and returns its text; tagName must
        // not be null. A missing tag, a parser that could not be created or any error gives null.
        try {
            XmlPullParser parser = createParser(param);
            if (parser == null) {
                return null;
            }
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                if (!TextUtils.isEmpty(tag)) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (tagName.equals(tag)) {
                                return readText(parser);
                            }
                            break;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    /**
     * 解析联系人列表
     */
    public static List<Contacts> parseContacts(SoapObject param, Context mContext) {
        // Each property of param must be a SoapObject or the cast throws; no exception is caught
        // in this method.
        String unknown = mContext.getResources().getString(R.string.unknown);

        List<Contacts> contactsList = new ArrayList<Contacts>();
        int count = param.getPropertyCount();
        contactsList.clear();
        for (int i = 0; i < count; i++) {
            SoapObject info = (SoapObject) param.getProperty(i);
            String id = info.getProperty("Id").toString();
            String relation = info.getProperty("Relation").toString();
            String phone = info.getProperty("Phone").toString();

            // Values that print as "anyType{}" become defaults: id "0", relation the
            // R.string.unknown text, phone an empty string.
            id = "anyType{}".equals(id) ? "0" : id;
            relation = "anyType{}".equals(relation) ? unknown : relation;
            phone = "anyType{}".equals(phone) ? "" : phone;
            contactsList.add(new Contacts(id, relation, phone));
        }
        return contactsList;
    }

    /**
     * 返回Boolean类型
     */
    public static boolean parseBooleanResponse(InputStream param) {
        // Delegates to parseBoolean, so a missing or unreadable boolean tag yields false.
        return parseBoolean(param);
    }

    /**
     * No-op base callback that parseFields invokes at each start tag it recognises; parseDoctor
     * subclasses it to fill a Doctor by field index.
     */
    private static class ElementHandler {
        // handle fields
        public void handleField(XmlPullParser parser, int index) throws XmlPullParserException, IOException {
        }
    }

    /**
     * 解析字段
     */
    private static boolean parseFields(InputStream param, String[] fields, ElementHandler handler) {
        // Returns false when no parser could be created or an error occurs mid-document, and true
        // once the whole document is walked, even if no field was found.
        XmlPullParser parser = createParser(param);
        if (parser == null) {
            return false;
        }

        // 创建数据索引
        final Map<String, Integer> map = new HashMap<String, Integer>();
        int index = 0;
        // Only the first six names are indexed, by position, so fields needs at least six entries;
        // a repeated name keeps its later index.
        for (int i = 0; i < 6; i++) {
            map.put(fields[i], index++);
        }

        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                if (!TextUtils.isEmpty(tag)) {
                    if (map.containsKey(tag)) {
                        int fieldIndex = map.get(tag);
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                // Called at start tags only; a tag that appears several times
                                // calls the handler each time, so in parseDoctor the last
                                // occurrence wins.
                                handler.handleField(parser, fieldIndex);
                                break;
                        }
                    }
                }
                event = parser.next();
            }
            return true;
        } catch (Exception e) {
            Logger.logThrowable(e);
            return false;
        }
    }

    /**
     * 获取文本
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Returns the current element's text, "" for an empty element; if the parser is not left
        // on an end tag it is moved to the next tag, so the caller's next() continues past the
        // element.
        String text = parser.nextText(); // 获取下一个文本
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return text;
    }

    /**
     * 解析课程
     */
    public static ArrayList<TypedItemViewFactory> parseCurriculum(
            InputStream param) {
        XmlPullParser parser = createParser(param);
        if (parser == null) {
            return null;
        }

        // 创建数据索引
        final HashMap<String, Integer> map = new HashMap<String, Integer>();
        // Values are roles, not unique ids, and several tags share 3, 4 and 5: 0 (Title) and 1
        // (LessonName) become text items, 2 (PicUrl) a picture item, 3 and 4 hold a pending media
        // name and URL, 5 marks the element whose end emits a media item, and 10 to 13 open a
        // picture, audio, video or plan list.
        map.put("LessonName", 1);
        map.put("PicList", 10);
        map.put("PicUrl", 2);
        map.put("AudioList", 11);
        map.put("AudioName", 3);
        map.put("AUrl", 4);
        map.put("VideoList", 12);
        map.put("VideoName", 3);
        map.put("VUrl", 4);
        map.put("PlanList", 13);
        map.put("PlanName", 3);
        map.put("PUrl", 4);
        map.put("Title", 0);
        map.put("LessonPlan", 5);
        map.put("Video", 5);
        map.put("Audio", 5);

        ArrayList<TypedItemViewFactory> list = new ArrayList<TypedItemViewFactory>();
        try {
            int event = parser.getEventType();

            // Set from position - 11 at each list start: PicList gives -1, AudioList 0, VideoList
            // 1 and PlanList 2.
            int currentPicType = -1; // 媒体类型：0-音频，1-视频，2-教案
            String title = null;
            String url = null;
            // item.isFirst is true only for the first picture or media item after each list start,
            // and for the first one in the document.
            boolean isFirst = true;
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                int position = -1;
                if (!TextUtils.isEmpty(tag)) {
                    Integer tmpP = map.get(tag);
                    if (tmpP != null) {
                        position = tmpP;
                    }
                }
                if (position != -1) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (position == 0) {
                                String text = readText(parser);
                                if (!TextUtils.isEmpty(text)) {
                                    CurriculumItemT item = new CurriculumItemT();
                                    item.text = text;
                                    list.add(item);

                                    // Removing the key leaves later Title tags unmatched, so only
                                    // the first non-empty title becomes an item; an empty title
                                    // keeps the key and a later Title can still match.
                                    map.remove("Title");
                                }
                            } else if (position == 1) {
                                String text = readText(parser);

                                if (!TextUtils.isEmpty(text)) {
                                    CurriculumItemT item = new CurriculumItemT();
                                    item.text = text;
                                    list.add(item);
                                }
                            } else if (position == 2) {
                                String path = readText(parser);

                                CurriculumItemI item = new CurriculumItemI();
                                item.url = path;
                                item.isFirst = isFirst;
                                isFirst = false;
                                list.add(item);
                            } else if (position >= 10) {
                                isFirst = true;
                                // Also resets isFirst so the next item opens a new group; for
                                // example AudioList sets type 0.
                                currentPicType = position - 11;
                            } else if (position == 3) {
                                // Name and URL are held until the enclosing LessonPlan, Video or
                                // Audio element ends.
                                title = readText(parser);
                            } else if (position == 4) {
                                url = readText(parser);
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            // A media item is added only when a URL was read and the current list
                            // is audio, video or plan; under PicList the type is -1 so nothing is
                            // added. Title and URL are cleared only after an item is added.
                            if (position == 5) {
                                if (!TextUtils.isEmpty(url) && currentPicType >= 0
                                        && currentPicType <= 3) {
                                    CurriculumItemM item = new CurriculumItemM();
                                    item.type = currentPicType;
                                    item.text = title;
                                    item.url = url;
                                    item.isFirst = isFirst;
                                    isFirst = false;
                                    list.add(item);
                                    title = null;
                                    url = null;
                                }
                            }
                            break;
                    }
                }
                event = parser.next();
            }
            // An empty result is returned as null, as is the result of any exception, which is
            // printed rather than logged.
            return list.isEmpty() ? null : list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析Boolean类型
     */
    public static boolean parseBoolean(InputStream param) {
        String text = readTagText(param, "boolean");
        // Boolean.valueOf gives true only for "true" ignoring case; any other text, or no tag,
        // gives false.
        return TextUtils.isEmpty(text) ? false : Boolean.valueOf(text);
    }

    /**
     * 医生信息
     */
    public static Doctor parseDoctor(InputStream param) {
        final Doctor doctor = new Doctor();
        String[] fields = {"RealName", "HeardUrl", "Rank", "Subject",
                "Hospital", "Experience"};

        // The index follows the array order: RealName fills name, HeardUrl path, Rank rank,
        // Subject room, Hospital hospital and Experience text; tags absent from the reply leave
        // those Doctor fields unset.
        boolean success = parseFields(param, fields, new ElementHandler() {
            @Override
            public void handleField(XmlPullParser parser, int index) throws XmlPullParserException, IOException {
                switch (index) {
                    case 0:
                        doctor.name = readText(parser);
                        break;
                    case 1:
                        doctor.path = readText(parser);
                        break;
                    case 2:
                        doctor.rank = readText(parser);
                        break;
                    case 3:
                        doctor.room = readText(parser);
                        break;
                    case 4:
                        doctor.hospital = readText(parser);
                        break;
                    case 5:
                        doctor.text = readText(parser);
                        break;
                }
            }
        });
        // A parser error discards any fields already read and returns null.
        return success ? doctor : null;
    }

    /**
     * 课程标签信息
     */
    public static List<ObjectInfo> parseObjectInfos(InputStream in) {
        XmlPullParser parser = createParser(in);
        if (parser == null) {
            return null;
        }

        try {
            int eventType = parser.getEventType();
            ObjectInfo info = null;
            List<ObjectInfo> infos = new ArrayList<ObjectInfo>();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each TeachingTagReturn element starts a new ObjectInfo; Id, Title,
                        // CateId and CateName tags outside such an element are ignored because
                        // info is null.
                        if ("TeachingTagReturn".equals(name)) {
                            info = new ObjectInfo();
                        } else if (info != null) {
                            if ("Id".equals(name)) {
                                String text = readText(parser);
                                info.id = text;
                            } else if ("Title".equals(name)) {
                                String text = readText(parser);
                                info.text = text;
                            } else if ("CateId".equals(name)) {
                                try {
                                    String text = readText(parser);
                                    // A CateId that is missing text or not an integer falls back
                                    // to pId 1.
                                    info.pId = Integer.parseInt(text);
                                } catch (Exception e) {
                                    info.pId = 1;
                                }
                            } else if ("CateName".equals(name)) {
                                String text = readText(parser);
                                info.pName = text;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("TeachingTagReturn".equals(name)) {
                            // The object is added when its wrapper closes; a document with none
                            // returns null.
                            infos.add(info);
                            info = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            return infos.isEmpty() ? null : infos;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    /**
     * 返回状态
     */
    public static ApiResult parseStatus(InputStream in) {
        XmlPullParser parser = createParser(in);
        if (parser == null) {
            return null;
        }

        try {
            int eventType = parser.getEventType();
            ApiResult info = new ApiResult();

            String text = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // ReturnType text becomes the code, or -1 when it is not an integer, and
                        // Message becomes data; repeated tags overwrite earlier values, and a
                        // reply with neither still returns a non-null ApiResult.
                        if ("ReturnType".equals(name)) {
                            try {
                                text = readText(parser);
                                info.code = Integer.parseInt(text);
                            } catch (Exception e) {
                                info.code = -1;
                            }
                        } else if ("Message".equals(name)) {
                            text = readText(parser);
                            info.data = text;
                        }
                        break;
                }
                eventType = parser.next();
            }
            return info;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    /**
     * get type string
     */
    public static ApiResult parseTypeValue(InputStream in) {
        try {
            XmlPullParser parser = createParser(in);
            if (parser == null) {
                return null;
            }

            int eventType = parser.getEventType();
            ApiResult apiResult = new ApiResult();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // A non-integer Type gives code 0 and is logged; Value text goes to data
                        // as read.
                        if ("Type".equals(name)) {
                            try {
                                apiResult.code = Integer.parseInt(readText(parser));
                            } catch (Exception e) {
                                apiResult.code = 0;
                                Logger.logThrowable(e);
                            }
                        } else if ("Value".equals(name)) {
                            apiResult.data = readText(parser);
                        }
                        break;
                }
                eventType = parser.next();
            }
            return apiResult;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    /**
     * Opens a fresh pull parser over the stream, decoding as UTF-8; a setup failure returns null,
     * which each caller checks before parsing.
     */
    private static XmlPullParser createParser(InputStream in) {
        XmlPullParser parser;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
        } catch (XmlPullParserException e) {
            parser = null;
        }
        return parser;

    }

    static String emptyText = "";
}
