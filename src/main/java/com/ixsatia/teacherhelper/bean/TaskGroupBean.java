/*
 * Holds a title and optional subTitle; the one-argument constructor leaves subTitle null.
 */
package com.ixsatia.teacherhelper.bean;

public class TaskGroupBean {
	public String title;
	public String subTitle;

	public TaskGroupBean(String title) {
		this.title = title;
	}

	public TaskGroupBean(String title,String subTitle) {
		this.title = title;
		this.subTitle = subTitle;
	}
}
