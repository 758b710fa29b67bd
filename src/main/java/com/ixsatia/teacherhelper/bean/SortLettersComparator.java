package com.ixsatia.teacherhelper.bean;

import java.util.Comparator;

/**
 * Orders by sort letters: "#" (where "正常" sits) comes first, the rest alphabetically.
 */
public abstract class SortLettersComparator<T> implements Comparator<T> {

    protected abstract String sortLetters(T item);

    public int compare(T o1, T o2) {
        String l1 = sortLetters(o1);
        String l2 = sortLetters(o2);
        if (l1.equals("#")) {
            return l2.equals("#") ? 0 : -1;
        } else if (l2.equals("#")) {
            return 1;
        } else {
            return l1.compareTo(l2);
        }
    }
}
