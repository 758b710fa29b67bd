/*
 * Carries one class record: ids for the class, grade, kind and year, the class name and the
 * combined grade-plus-class name, a display flag, an order number, status and head count. Every
 * field is a boxed type or String, so any of them can be null. The class does no validation or
 * derivation: fullName is stored as given, not built here from className.
 */
package com.zalvibex.baselibrary.greendao.bean;

public class ClassBean{
    private  Long classId;
    /**
     * 班级名称
     */
    private  String className;


    /**
     * 年级名称 + 班级名称
     */
    private  String fullName;

    private  Long gradeId;
    /**
     * 字段用于标记班级展示规则  是否展示年级+班级名称
     */
    private  Integer isDefault;

    private  Long kindId;
    /**
     * 排序
     */
    private  Integer orderNum;
    /**
     * 班级状态
     */
    private  Integer status;
    /**
     * 班级人数
     */
    private  Integer totalStuCount;
    private  Integer type;
    private  Long yearId;

    public ClassBean() {
    }

    /**
     * Fills only classId and leaves every other field null. Unboxing getOrderNum or
     * getTotalStuCount into an int would then throw NullPointerException.
     */
    public ClassBean(Long classId) {
        this.classId = classId;
    }

    /**
     * Arguments are assigned by position. isDefault, orderNum, status, totalStuCount and type are
     * all Integer, so swapping two of them compiles without error and silently mixes their values.
     */
    public ClassBean(Long classId, String className, String fullName, Long gradeId, Integer isDefault, Long kindId, Integer orderNum, Integer status, Integer totalStuCount, Integer type, Long yearId) {
        this.classId = classId;
        this.className = className;
        this.fullName = fullName;
        this.gradeId = gradeId;
        this.isDefault = isDefault;
        this.kindId = kindId;
        this.orderNum = orderNum;
        this.status = status;
        this.totalStuCount = totalStuCount;
        this.type = type;
        this.yearId = yearId;
    }

    public Long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getFullName() {
        return fullName;
    }

    public Long getGradeId() {
        return gradeId;
    }

    /**
     * Returns the raw flag. This class gives no meaning to particular values, so the rule for
     * showing grade plus class name lives with whoever reads it.
     */
    public Integer getIsDefault() {
        return isDefault;
    }

    public Long getKindId() {
        return kindId;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalStuCount() {
        return totalStuCount;
    }

    public Integer getType() {
        return type;
    }

    public Long getYearId() {
        return yearId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setKindId(Long kindId) {
        this.kindId = kindId;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalStuCount(Integer totalStuCount) {
        this.totalStuCount = totalStuCount;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setYearId(Long yearId) {
        this.yearId = yearId;
    }
}
