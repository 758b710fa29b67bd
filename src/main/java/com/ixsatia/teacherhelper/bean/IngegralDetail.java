package com.ixsatia.teacherhelper.bean;

/**
 * One page of the points history: page holds the paging part and list the records of this page.
 */
public class IngegralDetail extends BasePageBean<IngegralDetail.ListBean> {

    public static class PageBean extends com.ixsatia.teacherhelper.bean.PageBean {
    }

    /**
     * One points record: task name, date, points and id.
     */
    public static class ListBean extends IngegralInfor {
    }
}
