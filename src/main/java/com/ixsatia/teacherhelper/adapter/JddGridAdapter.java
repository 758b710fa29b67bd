/*
 * Grid adapter that shows each Jdd's image and title, reusing convert views through a tag-held
 * holder. updateItems turns null into an empty list and refreshes the grid.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.Jdd;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class JddGridAdapter extends BaseListAdapter<Jdd> {
    public JddGridAdapter(Context context, List<Jdd> items) {
        super(context,items);
    }

    @Override
    public void updateItems(List<Jdd> items) {
        // Replacing null with an empty list keeps items.get in getView from ever dereferencing
        // null.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            holder = new GridHolder();
            // The holder is stored in the tag so recycled views skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.i_jdd_gridview, null);
            holder.image = (ImageView) convertView.findViewById(R.id.i_jdd_gridview_iv);
            holder.title = (TextView) convertView.findViewById(R.id.i_jdd_gridview_tv);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        Jdd jdd = items.get(position);
        ImageLoaderHelper.imageLoader.displayImage(jdd.getImage(), holder.image, ImageLoaderHelper.failEmptyOptions);
        holder.title.setText(jdd.getTitle());

        return convertView;
    }

    final class GridHolder {
        ImageView image;
        TextView title;
    }
}
