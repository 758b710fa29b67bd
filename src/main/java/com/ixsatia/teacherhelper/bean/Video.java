/*
 * Plain public-field holder for one video entry; nothing here keeps isZan and zanCount in step.
 */
package com.ixsatia.teacherhelper.bean;

public class Video {

	public String doctorId;
	public String doctorName;
	/*是否点赞*/
	public boolean isZan;
	public String time;
	public int zanCount;
	public String text;
	public String imgPath;
	public String path;
	public String id;
	public String doctorRoom;

}
