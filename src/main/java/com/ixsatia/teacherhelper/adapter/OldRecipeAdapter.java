/*
 * Lists past recipes with their date range, title and a picture marker, and colors the current
 * week's row in the highlight color.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Recipe;

/**
 * 老食谱 列表适配器
 */
public final class OldRecipeAdapter extends BaseListAdapter<Recipe>
{	
	private int highlightColor;
	private int normalColor;

	public OldRecipeAdapter(Context context)
	{
		// Starts with no data; rows appear only after items are supplied through the base adapter.
		super(context, null);
		highlightColor = context.getResources().getColor(R.color.name_bg_red_color);
		// Gray used for the time text of other weeks; their titles use black instead.
		normalColor = Color.rgb(102, 102, 102);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OldRecipeHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.i_lv_old_recipe, parent, false);

			// If inflation gives no view, no holder is made and the binding block is skipped for
			// that row.
			if (convertView != null)
			{
				holder = new OldRecipeHolder();

				holder.imageContainer = convertView
						.findViewById(R.id.i_lv_recipe_iv_img);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.i_lv_recipe_tv_title);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.i_lv_recipe_tv_time);

				convertView.setTag(holder);
			}
		}
		else
		{
			holder = (OldRecipeHolder) convertView.getTag();
		}

		if (holder != null)
		{
			Recipe recipe = items.get(position);
			holder.timeView.setText(recipe.startDate + "-" + recipe.endDate);
			holder.titleView.setText(recipe.title);
			// INVISIBLE rather than GONE keeps the picture marker's space, so rows with and
			// without a picture line up.
			holder.imageContainer.setVisibility(recipe.hasPicture ? View.VISIBLE
					: View.INVISIBLE);
			// Both branches set colors because a recycled row may still carry the highlight of the
			// current week's row.
			if (recipe.thisWeek)
			{
				holder.timeView.setTextColor(highlightColor);
				holder.titleView.setTextColor(highlightColor);
			}
			else
			{
				holder.timeView.setTextColor(normalColor);
				holder.titleView.setTextColor(Color.BLACK);
			}
		}

		return convertView;
	}

	private final class OldRecipeHolder
	{
		public View imageContainer;
		public TextView titleView;
		public TextView timeView;
	}
}
