/*
 * Holds one member's display name, the first pinyin letter used to sort it, and a selection flag.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 所有成员
 *
 */
public class GroupMemberBean {

    /**
     * 选中
     */
    public boolean isSelector = false;

    private String name;// 显示的数据

    private String sortLetters;// 显示数据拼音的首字母


    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public boolean isSelect() {
        return isSelector;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean selector) {
        isSelector = selector;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
