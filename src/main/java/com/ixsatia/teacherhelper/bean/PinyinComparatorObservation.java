package com.ixsatia.teacherhelper.bean;

import java.util.Comparator;

/**
 * Orders by sort letters: "#" (where "正常" sits) comes first, the rest alphabetically.
 */
public class PinyinComparatorObservation implements Comparator<Observation> {

    public int compare(Observation o1, Observation o2) {
        if (o1.getSortLetters().equals("#")) {
            return o2.getSortLetters().equals("#") ? 0 : -1;
        } else if (o2.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
