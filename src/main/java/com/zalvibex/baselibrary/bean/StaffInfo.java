/*
 * Public-field holder for a staff profile: login and name details, kind id and names, role, type
 * and selection flags, semester data and a list of ClassBean entries.
 */
package com.zalvibex.baselibrary.bean;

import com.zalvibex.baselibrary.greendao.bean.ClassBean;

import java.util.List;

public class StaffInfo {
    public long birthday;
    public List<ClassBean> classes;
    public String image;
    public String kindId;
    public String kindName;
    public String kindShortName;
    public String loginPhone;
    public String nickName;
    public int orgType;
    public String roleName;
    public int selChildHealthHospital;
    public int selHeadMaster;
    public int selTeachAndCaring;
    public String semester;
    public int semesterweek;
    public String sex;
    public long staffId;
    public int staffType;
    public int status;
    public int teachId;
    public String userName;
}
