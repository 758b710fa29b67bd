/*
 * One points record: when it happened, its id, the points earned and the task name that earned
 * them.
 */
package com.ixsatia.teacherhelper.bean;

/**
 *  积分信息
 *
 */
public class IngegralInfor {
    private String detailDate;
    private int id;
    /**
     * Plain int, so an unset value reads as 0 rather than null.
     */
    private int points;
    private String taskName;

    public String getDetailDate() {
        return detailDate;
    }

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setDetailDate(String detailDate) {
        this.detailDate = detailDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
