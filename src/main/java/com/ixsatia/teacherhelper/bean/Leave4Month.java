/*
 * Monthly leave summary: confirmed and unconfirmed counts for a date string.
 */
package com.ixsatia.teacherhelper.bean;

public class Leave4Month{
    public int confirmNum;
    public int unConfirm;
    public String date;
}
