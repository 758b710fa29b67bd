/*
 * Maps tracking codes to fully qualified screen class names, in both directions. Both public
 * lookups rebuild the whole table through buildActivityCodeMap on every call and scan its entries
 * one by one, so no map is cached or shared between calls. A miss gives an empty string rather
 * than null, and so does a null argument, because equals(null) is false.
 */
package com.zalvibex.baselibrary.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点活动码对应活动类
 */

public final class ActivityCodeMap {

    private static Long lastRequestTime = 0l;
    private static Long lastSyncTime = 0l;
    private static Long lastUploadTime = 0l;
    private static Long lastRefreshTime = 0l;
    /**
     * Public and reassignable. This code is not a key of the table, so getActivityByCode returns
     * an empty string for it, and the same holds for registerPageCode.
     */
    public static String loginPageCode = "e_logi_01";
    public static String registerPageCode = "e_regi_01";

    /**
     * 通过活动名获取活动埋点码
     *
     * @param className 活动名
     * @return 埋点码，未找到时为空串
     */
    public static String getCodeByActivity(String className) {
        // Starts as the empty string, so a class name with no entry, or a null one, returns empty.
        String code = "";
        // A fresh map is built for each lookup, so every call pays for a full table build.
        Map<String, String> maps = buildActivityCodeMap();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            // Matches on the value, not the key. Each class name appears under exactly one key, so
            // the unordered HashMap iteration cannot change the result. For example, the
            // TimetableAddActivity class name yields t_home_53.
            if (entry.getValue().equals(className)) {
                code = entry.getKey();
                break;
            }
        }
        return code;
    }

    /**
     * 埋点活动码与活动映射
     *
     * @return Map
     */
    private static Map<String, String> buildActivityCodeMap() {
        // Keys are tracking codes and values are fully qualified class names. HashMap keeps no
        // insertion order, so the grouping comments below do not reflect iteration order.
        Map<String, String> maps = new HashMap<>();
        // 初始化界面
        maps.put("t_init_01", "com.ixsatia.teacherhelper.StartActivity");
        // 登录界面
        maps.put("t_logi_01", "com.ixsatia.teacherhelper.LoginActivity");
        // 首页
        maps.put("t_home", "com.ixsatia.teacherhelper.HomePageActivity");
        maps.put("t_home_10", "com.ixsatia.teacherhelper.HomeFragment");
        //  设置首页
        maps.put("t_myse_20", "com.ixsatia.teacherhelper.fragment.SetFragment");
        maps.put("t_home_31", "com.ixsatia.teacherhelper.leader.LeaderPhotoMonitorActivity");
        maps.put("t_home_32", "com.ixsatia.teacherhelper.UploadPhotoActivity");
        // 录制语音
        maps.put("t_home_33", "com.ixsatia.teacherhelper.RecordSoundActivity");
        // 园长信息管理
        maps.put("t_home_41", "com.ixsatia.teacherhelper.leader.LeaderInfoListActivity");
        // 园长信息管理
        maps.put("t_home_42", "com.ixsatia.teacherhelper.leader.LeaderInfoDetailActivity");
        // 园长信息管理
        maps.put("t_home_43", "com.ixsatia.teacherhelper.leader.TeacherPublishInfoActivity");
        // 课程表
        maps.put("t_home_51", "com.ixsatia.teacherhelper.TimetableListActivity");
        maps.put("t_home_53", "com.ixsatia.teacherhelper.TimetableAddActivity");
        // 班级食谱
        maps.put("t_home_61", "com.ixsatia.teacherhelper.RecipeActivity");
        // 个人资料首页
        maps.put("t_home_71", "com.ixsatia.teacherhelper.PersonalInformActivity");
        // 个人资料详情
        maps.put("t_home_72", "com.ixsatia.teacherhelper.PersonalInformDetailActivity");
        // 个人资料编辑
        maps.put("t_home_73", "com.ixsatia.teacherhelper.PersonalInformEditActivity");
        // 个人资料，选择学生
        maps.put("t_home_74", "com.ixsatia.teacherhelper.PersonalInformChoseStudentActivity");
        // 回访首页
        maps.put("t_home_81", "com.ixsatia.teacherhelper.TelephoneVisitActivity");
        // 回访列表
        maps.put("t_home_82", "com.ixsatia.teacherhelper.TelephoneVisitRecordActivity");
        // 回访记录详情
        maps.put("t_home_83", "com.ixsatia.teacherhelper.TelephoneVisitDetailActivity");
        // 通讯录
        maps.put("t_home_84", "com.ixsatia.teacherhelper.TelephoneVisitContactsListActivity");
        // 回访添加
        maps.put("t_home_85", "com.ixsatia.teacherhelper.TelephoneVisitEditActivity");
        // 健康知识
        maps.put("t_home_91", "com.ixsatia.teacherhelper.HealthKnowledgeActivity");
        // 健康知识搜索
        maps.put("t_home_92", "com.ixsatia.teacherhelper.HealthKnowledgeSearchActivity");
        // 健康知识搜索结果
        maps.put("t_home_93", "com.ixsatia.teacherhelper.HealthKnowledgeSearchResultActivity");
        // 健康知识 webView
        maps.put("t_home_94", "com.ixsatia.teacherhelper.HealthKnowledgeWebActivity");
        // 体检报告
        maps.put("t_home_a0", "com.ixsatia.teacherhelper.MedicalExaminationReportWebActivity");
        // 健康报告
        maps.put("t_home_b0", "com.ixsatia.teacherhelper.HealthReportWebActivity");
        // 每日观察
        maps.put("t_home_c0", "com.ixsatia.teacherhelper.DiurnalObservationActivity");
        // 设置登录名
        maps.put("t_myse_31", "com.ixsatia.teacherhelper.SetLoginNameActivity");
        // 修改密码
        maps.put("t_myse_32", "com.ixsatia.teacherhelper.UpdatePwdActivity");
        // 班级介绍
        maps.put("t_myse_33", "com.ixsatia.teacherhelper.ClassInfoActivity");
        // 关于我们
        maps.put("t_myse_34", "com.ixsatia.teacherhelper.AboutActivity");
        // 联系我们
        maps.put("t_myse_42", "com.ixsatia.teacherhelper.ContactUsActivity");
        // 积分主页面
        maps.put("t_score_10", "com.ixsatia.teacherhelper.integral.IngegralActivity");
        // 假勤主页面
        maps.put("t_roll_10", "com.ixsatia.teacherhelper.LeaveHomePageActivity");
        maps.put("t_roll_20", "com.ixsatia.teacherhelper.LeaveInfoActivity");
        // 点名
        maps.put("t_roll_30", "com.ixsatia.teacherhelper.CallNamesActivity");
        maps.put("t_roll_31", "com.ixsatia.teacherhelper.EditLeaveActivity");
        // 选择疾病
        maps.put("t_roll_32", "com.ixsatia.teacherhelper.SelectDiseaseActivity");
        // 选择就诊类型
        maps.put("t_roll_33", "com.ixsatia.teacherhelper.SelectTreatmentTypeActivity");
        // 假勤统计
        maps.put("t_roll_40", "com.ixsatia.teacherhelper.LeaveStatisticsActivity");
        // 假勤统计详情
        maps.put("t_roll_41", "com.ixsatia.teacherhelper.StatisticsInfoActivity");
        // 忘记密码
        maps.put("t_comm_11", "com.ixsatia.teacherhelper.ForgetPwdActivity");
        // 设置重置密码
        maps.put("t_comm_12", "com.ixsatia.teacherhelper.ResetPwdActivity");
        // Puts a key that was already added earlier, with the identical class name. The entry is
        // overwritten with the same value and the map size does not change.
        maps.put("t_score_10", "com.ixsatia.teacherhelper.integral.IngegralActivity");
        // 积分/家长排行
        maps.put("t_score_20", "com.ixsatia.teacherhelper.integral.IngegralRankActivity");
        //邀请家长
        maps.put("t_invite_10", "com.ixsatia.teacherhelper.InviteActivity");
        // Returns a new mutable map on each call, so changes made by a caller never reach later
        // lookups.
        return maps;
    }

    /**
     * 通过埋点活动码获取活动名
     *
     * @param code 埋点活动码
     * @return 活动名，未找到时为空串
     */
    public static String getActivityByCode(String code) {
        // The empty-string default covers both an unknown code and a null code.
        String activity = "";
        Map<String, String> maps = buildActivityCodeMap();
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            // This scan gives the same answer as a direct key lookup, except that a miss yields an
            // empty string instead of null. For example, t_roll_30 yields the CallNamesActivity
            // class name.
            if (entry.getKey().equals(code)) {
                activity = entry.getValue();
                break;
            }
        }
        return activity;
    }
}
