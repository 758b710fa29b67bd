/*
 * Home screen counters for unread parent messages, named children, class notices and new photos.
 */
package com.ixsatia.teacherhelper.bean;

public class HomeNews {
    public int individualReminderNum;//未阅读家长之声数量
    public int childrenNamed;//已点名的小孩数量
    public int classNoticeNum;//班级通知数量
    public int classPhotoNum;//新班级相册数量
}
