/*
 * Shows one image per page-config item, sizing each image's height from the screen width according
 * to a layout type fixed when the adapter is built. Items can be swapped later through
 * updateItems, which also refreshes the list.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public final class HalfWidthFunAdapter extends BaseListAdapter<MyPageConfig> {
	/**
	 * Selects the height formula in getView: 1, 2 and 3 have their own ratios, and any other value
	 * uses the last one.
	 */
	private int			layoutType;

	public HalfWidthFunAdapter(final Context context, final List<MyPageConfig> items, final int layoutType) {
		super(context, items);
		this.layoutType = layoutType;
	}
	
	@Override
	public void updateItems(final List<MyPageConfig> items) {
		// A null list becomes an empty list, so getView and the base count never see null after an
		// update.
		this.items = items == null ? new ArrayList<MyPageConfig>() : items;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ImageViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.i_half_width_fun, null);
			holder = new ImageViewHolder();
			holder.container = (ViewGroup) view.findViewById(R.id.i_half_width_fun_vg);
			holder.imageView = (ImageView) view.findViewById(R.id.i_half_width_fun_iv_01);
			view.setTag(holder);
		} else {
			holder = (ImageViewHolder) view.getTag();
		}
		final MyPageConfig item = items.get(position);
		// image height follows the screen width, by layout type
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a screen width of 1080 px, type 1 gives 1080*21/75 = 302, type 2 gives 1080*2/15 =
		// 144, type 3 gives 540*44/75 = 316, and other types give 540*32/75 = 230; integer
		// division truncates at each step.
		params.height = layoutType == 1? NetworkUtils.getScreenSize(context).x*21/75 : layoutType == 2 ? NetworkUtils.getScreenSize(context).x*2/15 : layoutType== 3 ? NetworkUtils.getScreenSize(context).x/2 *44/75: NetworkUtils.getScreenSize(context).x/2 *32/75;
		holder.imageView.setLayoutParams(params);
		// Each bind reloads the image from the item's image address, so recycled rows show the
		// right picture.
		ImageLoaderHelper.imageLoader.displayImage(item.getImage(), holder.imageView, ImageLoaderHelper.buildOptions(-1));
		
		return view;
	}

	final class ImageViewHolder {
		ImageView	imageView;
		ViewGroup	container;
	}
}
