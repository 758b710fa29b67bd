/*
 * Holds one child's leave count for a month, every field kept as text.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 一个孩子一个月的请假次数
 */
public class Statistics {
    public String childId;
    public String studentNum;
    public String name;
    public String num;
}
