/*
 * Lists Bean options with a title, an optional description and a tick on the chosen one, reusing
 * row views through a ViewHolder.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Bean;

import java.util.List;

public final class VisibleRangeAdapter extends BaseListAdapter<Bean> {

    public VisibleRangeAdapter(Context context, List<Bean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_visible_range_new, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.i_visible_range_tv);
            holder.descView = (TextView) convertView.findViewById(R.id.i_visible_range_tv_desc);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.i_visible_range_iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bean bean = items.get(position);
        holder.titleView.setText(bean.text);
        holder.descView.setText(bean.content);

        // Rows with no content hide the description entirely, so the title has the row to itself.
        holder.descView.setVisibility(TextUtils.isEmpty(bean.content) ? View.GONE : View.VISIBLE);
        // The tick shows only when id is exactly "1"; INVISIBLE rather than GONE keeps its space
        // in the layout on unticked rows.
        if (!TextUtils.isEmpty(bean.id) && "1".equals(bean.id)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    final class ViewHolder {
        TextView  titleView;
        TextView  descView;
        ImageView selectedIcon;
    }
}
