/*
 * Body of a knowledge category request: user id and query time.
 */
package com.ixsatia.teacherhelper.bean;

public class KnowledgeTypeBodyParam {
    public String userid;
    public long querytime;
}
