/*
 * Plain data holder of public fields: author details, counters, int flags, an album name, an
 * images string and a list of Photo entries; nothing here validates them.
 */
package com.ixsatia.teacherhelper.bean;

import java.util.List;

public class TimetableModel {

    public long authorId;
    public String authorImage;
    public String author;
    public String authorSex;
    public long id;
    public long commentNum;
    public String desc;
    public String createDate;

    public String images;
    public String albumName;

    public int isAuthor;
    public int type;
    public int userType;
    public int isParised;
    public int photoNum;
    public int isCommented;
    public int pariseNum;
    public List<Photo> photoList;
}
