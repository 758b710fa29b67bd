/*
 * Holds sign-in figures in private fields, each reached only through its getter and setter; the
 * setters store values unchecked, so negative counts pass through as given.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 签到记录
 */
public class UserSignData {


    private int signDays;
    private int taskDays;
    /**
     * Exposed through isTodaySignIn rather than a get-prefixed getter, following the JavaBeans
     * naming for booleans; it is false until set.
     */
    private boolean todaySignIn;
    private int signInPoints;
    private int continuousSignInPoints;

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(int taskDays) {
        this.taskDays = taskDays;
    }

    public boolean isTodaySignIn() {
        return todaySignIn;
    }

    public void setTodaySignIn(boolean todaySignIn) {
        this.todaySignIn = todaySignIn;
    }

    public int getSignInPoints() {
        return signInPoints;
    }

    public void setSignInPoints(int signInPoints) {
        this.signInPoints = signInPoints;
    }

    public int getContinuousSignInPoints() {
        return continuousSignInPoints;
    }

    public void setContinuousSignInPoints(int continuousSignInPoints) {
        this.continuousSignInPoints = continuousSignInPoints;
    }
}
