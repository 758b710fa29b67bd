/*
 * Shows up to nine photo thumbnails in a grid, sizing every cell from the screen width and the
 * total number of photos. When there are more than nine photos, the ninth cell is marked with a
 * more icon.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public final class PhotoGridAdapter extends BaseListAdapter<Photo> {
	public PhotoGridAdapter(Context context, List<Photo> data) {
		super(context, data);
	}

	@Override
	public int getCount() {
		// Caps the count at nine: a null list gives 0, more than nine gives 9, and any other size
		// uses the base count.
		int count = 9;
		if (items == null) {
			count = 0;
		} else if (items.size() > 9) {
			count = 9;
		}else{
			count = super.getCount();
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_photo,null);
			holder = new GridImageHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_photo_iv);
			holder.moreIcon = (ImageView) convertView.findViewById(R.id.i_photo_iv_more);
			convertView.setTag(holder);
		} else {
			holder = (GridImageHolder) convertView.getTag();
		}
		// Only the last shown cell, index 8, gets the icon, and only when photos beyond nine
		// exist.
		if (items.size() > 9 && position == 8) {
			holder.moreIcon.setVisibility(View.VISIBLE);
		} else {
			holder.moreIcon.setVisibility(View.GONE);
		}
		int w = -1;
		int h = -1;
		// 根据图片数量计算单张图片的尺寸
		if (items.size() == 1) {
			// A single photo spans the screen width less 20dp at a 16:9 ratio. With a 1080-pixel
			// screen where 20dp is 60 pixels, w = 1020 and h = 1020 * 9 / 16 = 573 after integer
			// division.
			Point outMetrics = NetworkUtils.getScreenSize(context);
			int screenWidth = outMetrics.x;
			w = screenWidth - NetworkUtils.dpToPx(context, 20.0F);
			h = w * 9 / 16;
		} else if (items.size() == 2) {
			Point outMetrics = NetworkUtils.getScreenSize(context);
			int screenWidth = outMetrics.x;
			// Two photos share the width less 28dp as two equal squares.
			w = (screenWidth - NetworkUtils.dpToPx(context, 28.0F)) / 2;
			h = w;
		} else {
			Point outMetrics = NetworkUtils.getScreenSize(context);
			int screenWidth = outMetrics.x;
			// Three or more photos use three squares per row from the width less 36dp. With 1080
			// pixels and 36dp as 108 pixels, each side is 972 / 3 = 324.
			w = (screenWidth - NetworkUtils.dpToPx(context, 36.0F)) / 3;
			h = w;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.height = h;
		params.width = w;
		holder.imageView.setLayoutParams(params);
		final Photo photo = items.get(position);
		Glide.with(context).load(photo.smallPath).apply(AppUtils.getImageOptions(true)).into(holder.imageView);
		return convertView;
	}

	final class GridImageHolder {
		ImageView imageView;
		ImageView moreIcon;
	}
}
