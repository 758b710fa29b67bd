package com.ixsatia.teacherhelper.bean;

/**
 * Points a reply awards ("pts"): the points just earned, the day's total and its limit, and the
 * title of a rank reached.
 */
public class RankRewordBean {
    public int points;
    public int totalPoints;
    public int maxPoints;
    public String title;
}
