/*
 * Shows photos in a grid with each photo's preStuNum count beneath it, and marks the cell at
 * selectedIndex with a focus background.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class MatchingPhotoAdapter extends BaseListAdapter<Photo>
{
	/**
	 * Position of the highlighted cell. It starts at 0, so the first cell is highlighted until the
	 * caller changes it, and a value outside the list highlights no cell.
	 */
	public int selectedIndex;
	
	public MatchingPhotoAdapter(Context context, List<Photo> data)
	{
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PhotoHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_mathching_photo_gv, null);
			holder = new PhotoHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_mathching_photo_gv_iv_img);
			holder.numView = (TextView) convertView
					.findViewById(R.id.item_mathching_photo_gv_tv_num);
			convertView.setTag(holder);
			// The count view is also stored under the NUM key, so code holding only the cell view
			// can reach it without the holder.
			convertView.setTag(R.id.NUM, holder.numView);
		}
		else
			holder = (PhotoHolder) convertView.getTag();
		final Photo photo = items.get(position);
		
		// Both branches set a background because a recycled cell may still show the focus frame
		// from another position.
		if(position == selectedIndex){
			convertView.setBackgroundResource(R.drawable.photo_bg_focus);
		} else {
			convertView.setBackgroundResource(R.drawable.photo_bg_normal);
		}
		
		ImageLoaderHelper.imageLoader.displayImage(photo.path, holder.imageView,
				ImageLoaderHelper.failOptions);
		holder.numView.setText(String.valueOf(photo.preStuNum));
		return convertView;
	}

	final class PhotoHolder
	{
		public ImageView imageView;
		public TextView numView;
	}
}
