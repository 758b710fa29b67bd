/*
 * Body of a course search request: user id, search word, page number.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 描述:       课程搜索的body的model
 */

public class HKSearchBodyPram {
    public String userid;
    public String searchword;
    public int page;
}
