package com.ixsatia.teacherhelper.bean;

/**
 * Paging part of a paged reply: the total number of records on the server.
 */
public class PageBean {
    private int total;

    public int getTotal() {
        return total;
    }
}
