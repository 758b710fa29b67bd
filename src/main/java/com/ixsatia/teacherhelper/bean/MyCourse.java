package com.ixsatia.teacherhelper.bean;

/**
 * One day of the course list: its date, the course, and the texts and type the row shows.
 */
public class MyCourse {

    public String CourseDate;
    public String CourseName;
    public String dateText;
    public String typeText;
    public int type;
}
