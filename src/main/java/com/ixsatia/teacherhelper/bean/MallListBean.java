package com.ixsatia.teacherhelper.bean;

import java.util.List;

/**
 * One page of the points mall's goods.
 */
public class MallListBean {
    public PageBean page;
    public List<MallItemBean> list;
}
