package com.ixsatia.teacherhelper.bean;

/**
 * A contact's sort key. ParentContact creates one per contact and reads no member of it.
 */
public class SortToken {
}
