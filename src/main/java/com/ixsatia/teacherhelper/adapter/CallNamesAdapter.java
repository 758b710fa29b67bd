/*
 * Binds LeaveInfo entries into roll-call rows that show the student number, the name, a status
 * line and an action icon, reusing row views through a ViewHolder kept in each view's tag.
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
import com.ixsatia.teacherhelper.bean.LeaveInfo;

public final class CallNamesAdapter extends BaseListAdapter<LeaveInfo> {
    public CallNamesAdapter(Context context) {
        // Starts with a null list; the rows come from the base class's items field.
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call_names, parent, false);
            holder = new ViewHolder();
            holder.idView = (TextView) convertView.findViewById(R.id.item_call_names_tv_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_call_names_tv_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.item_call_names_tv_info);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_call_names_iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LeaveInfo bean = items.get(position);
        holder.idView.setText(bean.studentNum);
        holder.nameView.setText(bean.name);

        // A type of -1 hides the status line and shows the add icon; any other type shows the edit
        // icon and a status line. Both branches set the icon and the visibility, so a recycled row
        // never keeps the previous entry's state.
        if (bean.type == -1) {
            holder.infoView.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.call_names_add);
        } else {
            holder.icon.setImageResource(R.drawable.call_names_edit);
            holder.infoView.setVisibility(View.VISIBLE);
            // Type 2 shows its own reason when one is filled in; otherwise the type name is shown.
            if (bean.type == 2 && !TextUtils.isEmpty(bean.reason)) {
                holder.infoView.setText(bean.reason);
            } else {
                holder.infoView.setText(bean.typeName);
            }
        }

        return convertView;
    }

    final class ViewHolder {
        public ImageView icon;
        public TextView  idView;
        public TextView  infoView;
        public TextView  nameView;
    }
}
