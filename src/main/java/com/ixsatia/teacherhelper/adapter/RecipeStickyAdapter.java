/*
 * Lists recipe food names under sticky headers that group rows by dining type, with each header
 * showing the dining name of the row it is drawn for.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.NewRecipe;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class RecipeStickyAdapter extends BaseListAdapter<NewRecipe> implements
		StickyListHeadersAdapter
{
	public RecipeStickyAdapter(Context cx, List<NewRecipe> data)
	{
		super(cx, data);
	}

	@Override
	public void updateItems(List data)
	{
		// A null list is swapped for an empty one, so later calls read an empty list instead of
		// null.
		if (data == null)
		{
			items = new ArrayList<NewRecipe>();
		}
		else
		{
			items = data;
		}
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position)
	{
		// Rows with equal diningType share one header id and so one header. The sticky list groups
		// only neighboring rows, so items are expected in dining-type order.
		return items.get(position).diningType;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		HeaderHolder holder;
		if (convertView == null)
		{
			holder = new HeaderHolder();
			convertView = inflater.inflate(R.layout.i_recipe_header, parent, false);
			holder.headerView = (TextView) convertView.findViewById(R.id.i_recipe_header_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HeaderHolder) convertView.getTag();
		}

		// The header text is the diningName of the row at this position, so all rows of one
		// diningType should carry the same name.
		holder.headerView.setText(items.get(position).diningName);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RecipeItemHolder holder;
		if (convertView == null)
		{
			holder = new RecipeItemHolder();
			convertView = inflater.inflate(R.layout.i_recipe, parent, false);
			holder.foodView = (TextView) convertView.findViewById(R.id.i_recipe_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RecipeItemHolder) convertView.getTag();
		}

		holder.foodView.setText(items.get(position).foodName);
		return convertView;
	}

	final class HeaderHolder
	{
		TextView headerView;
	}

	final class RecipeItemHolder
	{
		TextView foodView;
	}
}
