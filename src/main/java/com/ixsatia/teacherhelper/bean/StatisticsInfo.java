/*
 * Holds one leave day of a child: its date and weekday, both as text.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 一个孩子的一次请假：日期和星期
 */
public class StatisticsInfo {
    public String dateTime;
    public String weekDay;
}
