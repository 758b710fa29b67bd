/*
 * Shows ObjectInfo items in a sticky-header list grouped by pId. Each header shows its group's
 * pName and a check mark that is on only when every item in that group is chosen. Rows show their
 * own text and chosen state. Headers and rows share the i_leader_chose layout and ObjectViewHolder
 * and differ only in background and text colour.
 */
package com.ixsatia.teacherhelper.leader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.leader.bean.ObjectInfo;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public final class ObjectStickyAdapter extends BaseListAdapter<ObjectInfo> implements StickyListHeadersAdapter {

    public ObjectStickyAdapter(Context context, List<ObjectInfo> items) {
        super(context, items);
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        ObjectViewHolder holder = null;
        if (convertView == null) {
            holder = new ObjectViewHolder();
            convertView = inflater.inflate(R.layout.i_leader_chose, null);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.leader_level_2));
            holder.title = (TextView) convertView.findViewById(R.id.i_leader_chose_tv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.i_leader_chose_cb);
            convertView.setTag(holder);
        } else {
            holder = (ObjectViewHolder) convertView.getTag();
        }

        holder.title.setTextColor(context.getResources().getColor(R.color.leader_read));
        holder.title.setText(items.get(position).pName);

        // Scans the whole list for items in the same group as this position. For example, a group
        // with items chosen, chosen and unchosen shows unchecked. A group with no unchosen item
        // stays checked, so each header costs one pass over all items.
        boolean isChosed = true;
        for (ObjectInfo item : items) {
            if (getHeaderId(position) == item.pId && !item.isChosed) {
                isChosed = false;
                break;
            }
        }
        if (isChosed) {
            holder.checkBox.setImageResource(R.drawable.chose_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.chose_uncheck);
        }
        return convertView;
    }

    @Override
    public final long getHeaderId(int position) {
        return items.get(position).pId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ObjectViewHolder holder = null;
        if (convertView == null) {
            holder = new ObjectViewHolder();
            convertView = inflater.inflate(R.layout.i_leader_chose, null);
            holder.title = (TextView) convertView.findViewById(R.id.i_leader_chose_tv);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.i_leader_chose_cb);
            convertView.setTag(holder);
        } else {
            holder = (ObjectViewHolder) convertView.getTag();
        }
        // The black text colour is set on every bind, unlike the leader_read colour used for
        // headers.
        holder.title.setTextColor(context.getResources().getColor(R.color.black));
        holder.title.setText(items.get(position).text);
        if (items.get(position).isChosed) {
            holder.checkBox.setImageResource(R.drawable.chose_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.chose_uncheck);
        }
        return convertView;
    }

    /**
     * Public holder shared by header and row views; it caches the title and the check image.
     */
    public final class ObjectViewHolder {
        public TextView title;
        public ImageView checkBox;
    }
}
