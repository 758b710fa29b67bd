package com.ixsatia.teacherhelper.bean;

/**
 * One entry of a points ranking: the user's name, points and rank.
 */
public class UserRankBean extends IngegralRank {

    public int getRank() {
        return (int) rank;
    }

    public int getPoints() {
        return points;
    }

    public String getUserName() {
        return userName;
    }
}
