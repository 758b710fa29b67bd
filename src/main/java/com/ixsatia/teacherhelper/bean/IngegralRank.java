/*
 * User's points and ranking position, with a description of the user.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 用户积分排行model
 *
 */
public class IngegralRank {
    public String userName;//用户身份信息描述
    public int points;
    public long rank;//积分排名
}
