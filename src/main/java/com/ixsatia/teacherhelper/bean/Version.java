package com.ixsatia.teacherhelper.bean;

/**
 * Plain holder of a version name, int version code, name and url.
 */
public class Version {
	public String versionName;
	public int versionCode;
	public String name;
	public String url;
}
