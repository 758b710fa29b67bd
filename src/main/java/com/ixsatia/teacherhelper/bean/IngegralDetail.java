package com.ixsatia.teacherhelper.bean;

import java.util.List;

/**
 * One page of the points history: page holds the paging part and list the records of this page.
 */
public class IngegralDetail {
    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class PageBean extends com.ixsatia.teacherhelper.bean.PageBean {
    }

    /**
     * One points record: task name, date, points and id.
     */
    public static class ListBean extends IngegralInfor {
    }
}
