/*
 * Generic page of results: a list of T items together with the paging data that came with them.
 * Both fields stay null until set.
 */
package com.ixsatia.teacherhelper.bean;

import java.util.List;

public class BasePageBean<T> {
    /**
     * 分页相关参数
     */
    private PageBean page;
    /**
     * 业务请求结果对应json数组,
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
