/*
 * Points rules payload: two text fields plus a daily task list and an achievement list of
 * IngegralTaskBean entries.
 */
package com.ixsatia.teacherhelper.bean;

import java.util.List;

/**
 * 积分规则
 *
 */
public class IngegralDaily {
    public String achieve;
    public String taks;
    /**
     * Private lists reached only through their getters and setters; left null until a setter runs.
     */
    private List<IngegralTaskBean> taskList;
    private List<IngegralTaskBean> achievementList;

    public List<IngegralTaskBean> getAchievementList() {
        return achievementList;
    }

    public List<IngegralTaskBean> getTaskList() {
        return taskList;
    }

    public void setAchievementList(List<IngegralTaskBean> achievementList) {
        this.achievementList = achievementList;
    }

    public void setTaskList(List<IngegralTaskBean> taskList) {
        this.taskList = taskList;
    }
}
