/*
 * Sorts ChooseScrutineerBean items by their sort letters, with "#" placed first.
 */
package com.ixsatia.teacherhelper.bean;

public class PinyinComparatorChooseScrutineerBean extends SortLettersComparator<ChooseScrutineerBean> {

    @Override
    protected String sortLetters(ChooseScrutineerBean item) {
        return item.getSortLetters();
    }
}
