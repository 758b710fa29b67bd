package com.ixsatia.teacherhelper.util;

import com.ixsatia.teacherhelper.bean.SortBean;

import java.util.Comparator;

public final class IdComparator implements Comparator {

    @Override
    //升序排列,根据Id值
    public final int compare(Object arg0, Object arg1) {
        // Both arguments must be SortBean, or a ClassCastException is thrown. Sorts ascending by
        // the numeric value of id.
        SortBean person0 = (SortBean) arg0;
        SortBean person1 = (SortBean) arg1;
        return Long.valueOf(person0.id).compareTo(Long.valueOf(person1.id));
    }
}
