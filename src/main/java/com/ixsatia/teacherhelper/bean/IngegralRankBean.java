/*
 * Points leaderboard response: a page of UserRankBean rows, paging info from
 * IngegralDetail.PageBean, and the current user's own rank entry.
 */
package com.ixsatia.teacherhelper.bean;

import java.util.List;

/**
 *  描述:       返回积分排行榜
 */

public class IngegralRankBean {
    private List<UserRankBean> list;
    private IngegralDetail.PageBean page;
    /**
     * Kept apart from list, so reading the user's own rank needs no search through the rows.
     */
    private UserRankBean userRank;

    public List<UserRankBean> getList() {
        return list;
    }

    public IngegralDetail.PageBean getPage() {
        return page;
    }

    public UserRankBean getUserRank() {
        return userRank;
    }

    public void setList(List<UserRankBean> list) {
        this.list = list;
    }

    public void setPage(IngegralDetail.PageBean page) {
        this.page = page;
    }

    public void setUserRank(UserRankBean userRank) {
        this.userRank = userRank;
    }
}
