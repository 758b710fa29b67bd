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
                // home page (HomeHandlers)
                .add("page/client/getFirstPageConfig.do", StartHandlers::pageConfig)
                .add("callOver/client/getClassLeave.do", HomeHandlers::classLeave)
                .add("teacherlogin/client/getClassList.do", HomeHandlers::classList)
                .add("teacherlogin/client/switchClass.do", HomeHandlers::switchClass)
                .add("log/client/uploadLog.do", HomeHandlers::uploadLog)
                // praise, collect, comment (shared by several areas)
                .add("sns/client/LikeOrCancel.do", SnsHandlers::likeOrCancel)
                .add("collection/client/collectOrUncollect.do", SnsHandlers::collectOrUncollect)
                .add("sns/client/addComment.do", SnsHandlers::addComment)
                // leader notices and teaching tags (notices)
                .add("message/client/getMessageAlertList_teacher.do", NoticeHandlers::list)
                .add("message/client/getMessageDetailById.do", NoticeHandlers::detail)
                .add("notification/client/publishNotification.do", NoticeHandlers::publish)
                .add("GetTeachingTagList", NoticeHandlers::teachingTags)
                // settings, account and report pages (SettingsHandlers)
                .add("UpdatePassword", SettingsHandlers::updatePassword)
                .add("GetRegisterCode", SettingsHandlers::registerCode)
                .add("UpdateUserTel", SettingsHandlers::updateUserTel)
                .add("UpdateUserName", SettingsHandlers::updateUserName)
                .add("userInvite/client/genTeacherInviteContent.do", SettingsHandlers::inviteContent)
                .add("teacherlogin/client/getH5URLByType.do", SettingsHandlers::h5Url)
                .add("h5/report/{page}", SettingsHandlers::reportPage)
                // health knowledge, its videos and doctors (KnowledgeHandlers)
                .add("knowledge/client/getKnowledgeTitleListForTeacher.do", KnowledgeHandlers::list)
                .add("knowledge/client/getKnowledgeSearchListForTeacher.do", KnowledgeHandlers::search)
                .add("knowledge/client/getKnowledgeHistoryListForTeacher.do", KnowledgeHandlers::history)
                .add("knowledge/client/updatePraiseNum.do", KnowledgeHandlers::updatePraiseNum)
                .add("knowledge/page/{id}", KnowledgeHandlers::page)
                .add("knowledge/page/{id}/{session}", KnowledgeHandlers::page)
                .add("getKnowledgeVideoListByPageKnowkedgeIdOrExpertId", KnowledgeHandlers::videos)
                .add("addKnowledgeVideoPraise", KnowledgeHandlers::addVideoPraise)
                .add("delKnowledgeVideoPraise", KnowledgeHandlers::delVideoPraise)
                .add("getExpertInfoByInfoId", KnowledgeHandlers::expert)
                // daily observation, leave and roll call (LeaveHandlers; getClassLeave.do is HomeHandlers')
                .add("dailyObv/client/getDailyObserveListByClassId.do", LeaveHandlers::observeList)
                .add("dailyObv/client/dailyObserveAdd.do", LeaveHandlers::observeAdd)
                .add("dailyObv/client/getDailyObserve.do", LeaveHandlers::observeGet)
                .add("dailyObv/client/dailyObserveUpdate.do", LeaveHandlers::observeUpdate)
                .add("dailyObv/client/dailyObserveDelete.do", LeaveHandlers::observeDelete)
                .add("dailyObv/client/getNoDailyObserveStudentList.do", LeaveHandlers::observeStudents)
                .add("dailyObv/client/getObvCheckerList.do", LeaveHandlers::observeCheckers)
                .add("dailyObv/client/getOrgDiseaseList.do", LeaveHandlers::diagnoses)
                .add("callOver/client/monthCallOver.do", LeaveHandlers::month)
                .add("callOver/client/callOverDetails.do", LeaveHandlers::dayLeaves)
                .add("callOver/client/auditOverDetails.do", LeaveHandlers::approve)
                .add("callOver/client/deleteLeave.do", LeaveHandlers::deleteLeave)
                .add("callOver/client/addAbsence.do", LeaveHandlers::addAbsence)
                .add("onlineLeave/client/getOrgDiseaseInfo.do", LeaveHandlers::diseaseInfo)
                .add("callOver/client/getAbsenceNum.do", LeaveHandlers::absenceNum)
                .add("callOver/client/getAbsenceDetails.do", LeaveHandlers::absenceDetails)
                // class album: growth records, their comments, class photos (PhotoVideoHandlers)
                .add("photoVideo/client/getPhotoVideoList.do", PhotoVideoHandlers::list)
                .add("photoVideo/client/uploadPhotoVideo.do", PhotoVideoHandlers::upload)
                .add("photoVideo/client/deletePhotoVideo.do", PhotoVideoHandlers::delete)
                .add("photoVideo/media/{name}", PhotoVideoHandlers::media)
                .add("message/sns/deleteComment", PhotoVideoHandlers::deleteComment)
                .add("DeletePictureUpPhotoAlbumCount", PhotoVideoHandlers::deleteClassPhoto)
                // timetables, schedules, recipes, reminders, telephone visits, phone book (TimetableHandlers)
                .add("infoflow/syllabus/getList", TimetableHandlers::timetables)
                .add("infoflow/syllabus/addSyllabus", TimetableHandlers::addTimetable)
                .add("infoflow/syllabus/deleteSyllabus", TimetableHandlers::deleteTimetable)
                .add("healthRecipe/client/getHealthRecipe.do", TimetableHandlers::recipes)
                .add("schedule/client/getScheduleList.do", TimetableHandlers::schedules)
                .add("schedule/client/hasSchedule.do", TimetableHandlers::hasSchedule)
                .add("schedule/client/addOrUpdateSchedule.do", TimetableHandlers::saveSchedule)
                .add("GetScheduleList", TimetableHandlers::curriculum)
                .add("GetCourseList", TimetableHandlers::courses)
                .add("message/client/getRemindList_teacher.do", TimetableHandlers::reminders)
                .add("message/client/getIndRemindDetailById.do", TimetableHandlers::reminderDetail)
                // reminders here; any other id goes on to NoticeHandlers.delete (the notices')
                .add("message/client/delMessage.do", TimetableHandlers::deleteMessage)
                .add("notification/client/getStudentList.do", TimetableHandlers::students)
                .add("notification/client/sendPersonalNotification.do", TimetableHandlers::sendReminder)
                .add("phoneinterview/client/getPhonebookList.do", TimetableHandlers::phonebookList)
                .add("phoneinterview/client/getPhoneVisitList.do", TimetableHandlers::visits)
                .add("phoneinterview/client/addUpdatePhoneVisit.do", TimetableHandlers::saveVisit)
                .add("GetStudentPhonebookList", TimetableHandlers::soapPhonebook)
                .add("AddUpdate_StudentPhonebook", TimetableHandlers::soapSavePhonebook)
                .add("Delete_StudentPhonebook", TimetableHandlers::soapDeletePhonebook)
                // uploads and the files the stand-in serves back
                .add("upload/client/uploadFile.do", FileHandlers::upload)
                .add("files/{id}/{name}", FileHandlers::serve)
                // points and the points mall (PointsHandlers)
                .add("pts/user/info", PointsHandlers::info)
                .add("pts/user/rank/today", PointsHandlers::rankToday)
                .add("pts/detail/result/signIn", PointsHandlers::signInState)
                .add("pts/detail/signIn", PointsHandlers::signIn)
                .add("pts/user/tasks", PointsHandlers::tasks)
                .add("pts/user/detail/{page}/{size}", PointsHandlers::detail)
                .add("pts/user/rank/{type}/list/{page}/{size}", PointsHandlers::rankList)
                .add("order/mall/app/accPoint/list.do", PointsHandlers::goods)
                .add("pts/exchange/price", PointsHandlers::price)
                .add("pts/exchange/buy", PointsHandlers::buy)
                .add("pts/exchange/list", PointsHandlers::exchanges)
                .add("userInfo/client/getDeliveryAddress.do", PointsHandlers::addresses)
                .add("userInfo/client/addOrUpdateDeliveryAddress.do", PointsHandlers::saveAddress)
                .add("userInfo/client/deleteDeliveryAddress.do", PointsHandlers::deleteAddress);
    }

    /** Adds a route. */
    public synchronized Routes add(String template, Handler handler) {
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
