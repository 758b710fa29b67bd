/*
 * Orders MyPageConfig objects by ascending posID, so posIDs 3, 1, 2 sort as 1, 2, 3; any other
 * type fails the cast.
 */
package com.ixsatia.teacherhelper.util;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;

import java.util.Comparator;

/**
 * 创建排序比较器
 */
public final class PageConfigComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        MyPageConfig bean1 = (MyPageConfig) arg0;
        MyPageConfig bean2 = (MyPageConfig) arg1;
        return (Integer.valueOf(bean1.getPosID())).compareTo(Integer.valueOf(bean2.getPosID()));
    }
}
