/*
 * Body of a guided reading request: user id, page id, query time.
 */
package com.ixsatia.teacherhelper.bean;

/**
 * 描述:       精典导读body的model
 */

public class JddBodyParam {

    public String userid;
    public String pageid;
    public Long querytime;
}
