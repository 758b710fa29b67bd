/*
 * Holds three photo lists as static fields, so every instance of any subclass shares the same
 * lists.
 */
package com.ixsatia.teacherhelper;

import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;

import java.util.ArrayList;

public class PhotoBaseActivity extends BaseActivity {
	public static ArrayList<Photo> sharedPhotos = new ArrayList<Photo>();
	protected static ArrayList<Photo> selectedPhotos = new ArrayList<Photo>();

	protected static ArrayList<Photo> cachedPhotos = new ArrayList<Photo>();
}
