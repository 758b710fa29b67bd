/*
 * Public-field holder pairing a class id and name with its total student count.
 */
package com.zalvibex.baselibrary.bean;

public class ClassInfo {
    public int classId;
    public String className;
    public int totalStuCount;
}
