/*
 * Sorts DiseaseBean items by their sort letters, with "#" placed first.
 */
package com.ixsatia.teacherhelper.bean;

public class PinyinComparatorSelectionOfDiagnosisBean extends SortLettersComparator<DiseaseBean> {

    @Override
    protected String sortLetters(DiseaseBean item) {
        return item.getSortLetters();
    }
}
