/*
 * Plain holder of six strings with no behaviour or serialization.
 */
package com.ixsatia.teacherhelper.bean;

public class Doctor {
    public String name;
    public String hospital;
    public String rank;
    public String path;
    public String room;
    public String text;
}
