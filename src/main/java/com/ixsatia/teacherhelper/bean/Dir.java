/*
 * Plain holder of two text values, an id, a path and a length.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 课程目录
 */
public class Dir {
    public String text;
    public String name;

    public String id;
    public String path;
    public int length;
}
