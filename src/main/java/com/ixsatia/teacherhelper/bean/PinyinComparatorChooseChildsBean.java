/*
 * Sorts ChooseChildBean items by their sort letters, with "#" placed first.
 */
package com.ixsatia.teacherhelper.bean;

public class PinyinComparatorChooseChildsBean extends SortLettersComparator<ChooseChildBean> {

    @Override
    protected String sortLetters(ChooseChildBean item) {
        return item.getSortLetters();
    }
}
