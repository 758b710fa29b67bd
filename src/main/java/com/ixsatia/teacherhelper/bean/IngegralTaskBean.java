/*
 * One row of the points rules list. Both constructors set a group title and a viewType int; the
 * task fields such as name, points, type, maximum, total and action URL stay null or 0 until their
 * setters run, because neither constructor touches them. There is no no-argument constructor.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 积分规则
 */
public class IngegralTaskBean {
    private String actionUrl;

    /**
     * 积分分组标题
     */
    private String groupTitle;
    /**
     * 积分分组小标题
     */
    private String groupSubTitle;

    /**
     * 类型
     */
    private int viewType;
    /**
     * Ints default to 0, so a row built by a constructor reports 0 maximum, task and total points
     * until set.
     */
    private int maxPoints;
    private String taskName;
    private int taskPoints;
    private String taskType;
    private int totalPoints;

    /**
     * Two-argument form leaves groupSubTitle null.
     */
    public IngegralTaskBean(String groupTitle, int viewType) {
        this.groupTitle = groupTitle;
        this.viewType = viewType;
    }

    /**
     * Same as the two-argument form but also stores groupSubTitle.
     */
    public IngegralTaskBean(String groupTitle, String groupSubTitle, int viewType) {
        this.groupTitle = groupTitle;
        this.groupSubTitle = groupSubTitle;
        this.viewType = viewType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getGroupSubTitle() {
        return groupSubTitle;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskPoints() {
        return taskPoints;
    }

    public String getTaskType() {
        return taskType;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getViewType() {
        return viewType;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setGroupSubTitle(String groupSubTitle) {
        this.groupSubTitle = groupSubTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskPoints(int taskPoints) {
        this.taskPoints = taskPoints;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Can change the type after construction, so a row's viewType is not fixed by the constructor
     * used.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
