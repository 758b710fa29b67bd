/*
 * Lays out page configuration entries as square grid cells, each with an icon loaded from the
 * entry's image address and the entry's title.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格功能列表适配器
 */
public final class NineFunctionAdapter extends BaseListAdapter<MyPageConfig> {
	public NineFunctionAdapter(Context context, List<MyPageConfig> data) {
		super(context, data);
	}

	@Override
	public void updateItems(List data) {
		// Uses the given list as is; a null list becomes an empty one, which gives a grid with no
		// cells.
		items = data == null ? new ArrayList<MyPageConfig>() : data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_nine_function, null);
			holder = new FunctionHolder();
			holder.itemContainer = (ViewGroup) convertView
					.findViewById(R.id.v_nine_func_vg);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.v_nine_func_iv);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.v_nine_func_tv);
			convertView.setTag(holder);
		} else {
			holder = (FunctionHolder) convertView.getTag();
		}

		final MyPageConfig cfg = items.get(position);

		ImageLoaderHelper.imageLoader.displayImage(cfg.getImage(), holder.iconView, ImageLoaderHelper.buildOptions(-1));
		// 设置标题
		holder.titleView.setText(cfg.getTitle());

		// Each cell is a square a quarter of the screen width, recomputed on every bind. On a
		// 1080-pixel-wide screen this gives 1080 / 4 = 270 pixels per side, and integer division
		// drops any remainder.
		int itemWidth = NetworkUtils.getScreenSize(context)
				.x / 4;
		// The MATCH_PARENT values are overwritten right after, so only the computed width and
		// height take effect.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.height = itemWidth;
		params.width = itemWidth;
		holder.itemContainer.setLayoutParams(params);

		return convertView;
	}

	final class FunctionHolder {
		ViewGroup itemContainer;
		ImageView iconView;
		TextView titleView;
	}
}
