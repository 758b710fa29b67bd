/*
 * Keeps the signed-in staff member's profile, current class and permission flags in public static
 * fields that the app reads. saveStaffInfo fills them from a server StaffInfo and caches its
 * classes in the greenDAO class table, and setClassInfo switches the current class. saveUserInfo
 * and loadUserInfo write and read the same 23 fields in the "UserInfo.SP" preferences file.
 * clearUserInfo empties that file, and resetFields clears the fields in memory. isLoggedIn decides
 * from userId alone.
 */
package com.zalvibex.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvibex.baselibrary.bean.StaffInfo;
import com.zalvibex.baselibrary.greendao.bean.ClassBean;

import java.lang.reflect.Field;
import java.util.List;

public class UserSession {

	// 用户Id
	public static String userId;
	// 用户TeachId
	public static int teachId;
	// 用户名字
	public static String userName;
	// 用户的手机号码
	public static String userTel;
	// 学生数量
	public static int stuNum;
	// 学校编号 kaId
	public static String schoolId;
	// 学校名称
	public static String schoolName;
	// 学校缩写名称
	public static String schoolAbbreviation;
	// 班级/地址id
	public static String classId;
	// 班级名称
	public static String className;
	// 班级全名
	public static String classFullName;
	// 学校编码
	public static String schoolCode;
	// 配班老师姓名
	public static String partnerName;
	// 配班老师手机号码
	public static String partnerTel;
	// 学期号
	public static String semester;
	// 当前开学第几周
	public static int semesterWeek;
	// 用户类型
	public static int userType;
	// 子系统是否开通
	public static boolean isOpenSystem;
	// 用户形象照片
	public static String userImage;
	// token
	public static String token;
	// 面教学权限
	public static boolean haveBaoJiao;
	// 生保健医权限
	public static boolean haveBaoJiaoYuan;
	// 生园长权限
	public static boolean haveHeadMaster;
	// 生日
	public static String birthday;
	// 性别
	public static String sex;
	// 园所类型
	public static int orgType;
	// 显示名称
	public static String displayName;
	// 形象照
	public static String staffImage;
	//是否有JDD登录权限
	public static boolean hasJddPermission;
	
	// Resets every public static field to its default value via reflection
	public static void resetFields() {
		// getFields lists only public fields, and every one of them here is static, so get(null)
		// works.
		Field fields[] = UserSession.class.getFields();
		for(Field field:fields) {
			try {
				// Primitive fields come back boxed, so int fields get 0 and booleans get false;
				// setting null on a primitive would throw IllegalArgumentException. String fields,
				// including ones that are already null, fall to the last branch.
				if (field.get(null) instanceof Integer) {
					field.set(null, 0);
				} else if (field.get(null) instanceof Boolean) {
					field.set(null, false);
				} else {
					field.set(null, null);
				}
			} catch (IllegalArgumentException e) {
				Logger.logThrowable(e);
			} catch (IllegalAccessException e) {
				Logger.logThrowable(e);
			}
		}
	}


	public static void saveStaffInfo(StaffInfo staffInfo){
		// A null staffInfo leaves every field unchanged.
		if(staffInfo != null) {
			UserSession.staffImage = staffInfo.image;
			// A staff id of 0 becomes "0", which isLoggedIn treats as signed out.
			UserSession.userId = String.valueOf(staffInfo.staffId);
			UserSession.userName = staffInfo.userName;
			UserSession.teachId = staffInfo.teachId;
			UserSession.userTel = staffInfo.loginPhone;
			UserSession.schoolId = staffInfo.kindId;
			UserSession.schoolName = staffInfo.kindName;
			UserSession.schoolAbbreviation = staffInfo.kindShortName;
			UserSession.displayName = staffInfo.userName;
			UserSession.sex = staffInfo.sex;
			UserSession.orgType = staffInfo.orgType;
			UserSession.userImage = staffInfo.image;
			// The birthday in milliseconds becomes yyyy-MM-dd in the device time zone, so 0 gives
			// the epoch day in that zone.
			UserSession.birthday = DateUtil.formatMillis(staffInfo.birthday);
			UserSession.semester = staffInfo.semester;
			UserSession.semesterWeek = staffInfo.semesterweek;
			// Each permission flag is true only when its value is above zero.
			UserSession.haveBaoJiao = staffInfo.selTeachAndCaring > 0;
			UserSession.haveBaoJiaoYuan = staffInfo.selChildHealthHospital > 0;
			UserSession.haveHeadMaster = staffInfo.selHeadMaster > 0;
			UserSession.userType =  staffInfo.staffType;
			if (staffInfo.classes == null || staffInfo.classes.size() == 0) {
				// With no classes, the current class becomes the placeholder id "0" with empty
				// names and zero students.
				UserSession.classId = "0";
				UserSession.className = "";
				UserSession.classFullName = "";
				UserSession.stuNum = 0;
			} else {
				// The first listed class becomes the current one.
				ClassBean clsInfo = staffInfo.classes.get(0);
				UserSession.classId = String.valueOf(clsInfo.getClassId());
				UserSession.className = clsInfo.getClassName();
				UserSession.classFullName = clsInfo.getFullName();
				UserSession.stuNum = clsInfo.getTotalStuCount();

				List<ClassBean> zhiList = staffInfo.classes;
				// The returned instance is unused; the static classBeanDao is read next, and if it
				// is null the list is not cached.
				ClassBeanDaoProvider.getInstance();
				if (ClassBeanDaoProvider.classBeanDao != null) {
					// Writes every class in one transaction, replacing rows that share a key.
					ClassBeanDaoProvider.classBeanDao.insertOrReplaceInTx(zhiList);
				}
			}
		}
	}

	public static void setClassInfo(ClassBean clsInfo) {
		// clsInfo and its class id must be non-null, since toString is called directly.
		UserSession.classId =  clsInfo.getClassId().toString();
		UserSession.className = clsInfo.getClassName();
		UserSession.classFullName = clsInfo.getFullName();
		UserSession.stuNum = clsInfo.getTotalStuCount();
	}



	public static void clearUserInfo(Context context) {
		// Only the stored file is emptied; the static fields keep their values until resetFields
		// or loadUserInfo runs.
		SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo.SP", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	public static void loadUserInfo(Context cxt) {
		// Absent keys give null, 0 or false, the same values that resetFields sets.
		SharedPreferences prefs = cxt.getSharedPreferences("UserInfo.SP", Context.MODE_PRIVATE);
		UserSession.userId = prefs.getString("UserInfo.UserId", null);
		UserSession.teachId = prefs.getInt("UserInfo.TeachId", 0);
		UserSession.userName = prefs.getString("UserInfo.UserName", null);
		UserSession.userTel = prefs.getString("UserInfo.UserTel", null);
		UserSession.stuNum = prefs.getInt("UserInfo.StuNum", 0);
		UserSession.schoolId = prefs.getString("UserInfo.SchoolId", null);
		UserSession.schoolName = prefs.getString("UserInfo.SchoolName", null);
		UserSession.classId = prefs.getString("UserInfo.ClassId", null);
		UserSession.className = prefs.getString("UserInfo.ClassName", null);
		UserSession.partnerName = prefs.getString("UserInfo.PartnerName", null);
		UserSession.partnerTel = prefs.getString("UserInfo.PartnerTel", null);
		UserSession.semester = prefs.getString("UserInfo.Semester", null);
		UserSession.semesterWeek = prefs.getInt("UserInfo.SemesterWeek", 0);
		UserSession.userType = prefs.getInt("UserInfo.UserType", 0);
		UserSession.isOpenSystem = prefs.getBoolean("UserInfo.IsOpenSystem", false);
		UserSession.schoolAbbreviation = prefs.getString("UserInfo.SchoolAbbreviation", null);
		UserSession.haveBaoJiao = prefs.getBoolean("UserInfo.HaveBaoJiao", false);
		UserSession.haveBaoJiaoYuan = prefs.getBoolean("UserInfo.HaveBaoJiaoYuan", false);
		UserSession.haveHeadMaster = prefs.getBoolean("UserInfo.HaveHeadMaster", false);
		UserSession.userImage = prefs.getString("UserInfo.Image", null);
		UserSession.sex = prefs.getString("UserInfo.Sex", null);
		UserSession.birthday = prefs.getString("UserInfo.BirthDay", null);
		UserSession.hasJddPermission = prefs.getBoolean("UserInfo.isHaveJDD", false);
	}

	public static boolean isLoggedIn() {
		// A null, empty or "0" userId counts as signed out, e.g. after resetFields or for a staff
		// id of 0.
		if (TextUtils.isEmpty(UserSession.userId) || "0".equals(UserSession.userId)) {
			return false;
		}
		return true;
	}

	public static void saveUserInfo(Context context) {
		// token, classFullName, schoolCode, orgType, displayName and staffImage are not written,
		// so loadUserInfo leaves them unchanged.
		SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo.SP", Context.MODE_PRIVATE).edit();
		String userId = UserSession.userId;
		// A null String acts as a removal of the key, so loading it back gives null.
		editor.putString("UserInfo.UserId", userId);

		editor.putInt("UserInfo.TeachId", UserSession.teachId);
		editor.putString("UserInfo.UserName", UserSession.userName);
		editor.putString("UserInfo.UserTel", UserSession.userTel);
		editor.putInt("UserInfo.StuNum", UserSession.stuNum);
		editor.putString("UserInfo.SchoolId", UserSession.schoolId);
		editor.putString("UserInfo.SchoolName", UserSession.schoolName);
		editor.putString("UserInfo.ClassId", UserSession.classId);
		editor.putString("UserInfo.ClassName", UserSession.className);
		editor.putString("UserInfo.PartnerName", UserSession.partnerName);
		editor.putString("UserInfo.PartnerTel", UserSession.partnerTel);
		editor.putString("UserInfo.Semester", UserSession.semester);
		editor.putInt("UserInfo.SemesterWeek", UserSession.semesterWeek);
		editor.putInt("UserInfo.UserType", UserSession.userType);
		editor.putBoolean("UserInfo.IsOpenSystem", UserSession.isOpenSystem);
		editor.putString("UserInfo.SchoolAbbreviation", UserSession.schoolAbbreviation);
		editor.putBoolean("UserInfo.HaveBaoJiao", UserSession.haveBaoJiao);
		editor.putBoolean("UserInfo.HaveBaoJiaoYuan", UserSession.haveBaoJiaoYuan);
		editor.putBoolean("UserInfo.HaveHeadMaster", UserSession.haveHeadMaster);
		editor.putString("UserInfo.Image", UserSession.userImage);
		editor.putString("UserInfo.Sex", UserSession.sex);
		editor.putString("UserInfo.BirthDay", UserSession.birthday);
		editor.putBoolean("UserInfo.isHaveJDD", UserSession.hasJddPermission);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
}
