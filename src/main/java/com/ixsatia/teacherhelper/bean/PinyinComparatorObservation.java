/*
 * Sorts Observation rows by their sort letters, with "#" placed first.
 */
package com.ixsatia.teacherhelper.bean;

public class PinyinComparatorObservation extends SortLettersComparator<Observation> {

    @Override
    protected String sortLetters(Observation item) {
        return item.getSortLetters();
    }
}
