package com.ixsatia.teacherhelper.bean;

public class UpdateInfo {
	public String versionNum;// 版本号
	public String description;// 更新描述
	public String downloadUrl;// 下载地址
	public int type;// 更新类型
}
