/*
 * Binds Info items to i_leader_publish_info rows. Each row shows a title coloured by isLook, an
 * attachment icon, the formatted creation time, a capped comment count and a sender or receiver
 * line. Rows whose isDelete is 1 also get a delete button. That button is tagged with the row
 * position, so deleteListener can read which item to remove.
 */
package com.ixsatia.teacherhelper.leader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.zalvibex.baselibrary.util.DateUtil;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.leader.bean.Info;

import java.util.ArrayList;
import java.util.List;

public final class InfoAdapter extends BaseListAdapter<Info> {

    /**
     * May be null; delete buttons then get no listener from this adapter.
     */
    private View.OnClickListener deleteListener;

    public InfoAdapter(Context context, List<Info> items, View.OnClickListener deleteListener) {
        super(context, items);
        this.deleteListener = deleteListener;
    }

    /**
     * 替换列表数据（为 null 时用空列表）并刷新
     */
    public final void updateData(List<Info> items) {
        // The given list is assigned, not copied, so later changes the caller makes to it appear
        // after the next refresh.
        this.items = (items != null ? items : new ArrayList<Info>());
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder holder = null;
        if (convertView == null) {
            holder = new InfoViewHolder();
            convertView = inflater.inflate(R.layout.i_leader_publish_info, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.i_leader_publish_info_iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.i_leader_publish_info_tv_title);
            holder.sendTo = (TextView) convertView.findViewById(R.id.i_leader_publish_info_tv_send_to);
            holder.sendFrom = (TextView) convertView.findViewById(R.id.i_leader_publish_info_tv_send_from);
            holder.discussCount = (TextView) convertView.findViewById(R.id.i_leader_publish_info_tv_discuss);
            holder.time = (TextView) convertView.findViewById(R.id.i_leader_publish_info_tv_time);
            holder.deleteButton = (Button) convertView.findViewById(R.id.i_leader_publish_info_btn_del);
            convertView.setTag(holder);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }
        Info info = items.get(position);
        // sendFrom is always hidden; both the sender text and the receiver text are written into
        // sendTo below.
        holder.sendFrom.setVisibility(View.GONE);
        // An isDelete of 1 formats receiveObject with send_to_format. Any other value formats
        // sendObject with send_from_format. An empty value clears the text so a recycled row keeps
        // no old name.
        if (info.isDelete == 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            if (deleteListener != null) {
                holder.deleteButton.setOnClickListener(deleteListener);
                holder.deleteButton.setTag(position);
            }
            if (!TextUtils.isEmpty(info.receiveObject)) {
                holder.sendTo.setText(String.format(context.getString(R.string.send_to_format), info.receiveObject));
            } else {
                holder.sendTo.setText("");
            }
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.sendObject)) {
                holder.sendTo.setText(String.format(context.getString(R.string.send_from_format), info.sendObject));
            } else {
                holder.sendTo.setText("");
            }
        }
        holder.title.setText(info.title);
        // An isLook of 0 uses the default text colour; any other value greys the title.
        if (info.isLook == 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.text_color_default));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // With no attachment the icon is INVISIBLE, so it still keeps its space in the row.
        if (TextUtils.isEmpty(info.attachment)) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.time.setText(DateUtil.formatDateTime(info.createDate));
        // Counts above 99 become "99+" inside num_format. For example, 150 is shown as num_format
        // applied to "99+", and 7 as num_format applied to "7".
        if (info.commentsNum > 99) {
            holder.discussCount.setText(String.format(context.getString(R.string.num_format), "99+"));
        } else {
            holder.discussCount.setText(String.format(context.getString(R.string.num_format), String.valueOf(info.commentsNum)));
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row for reuse when the row is recycled.
     */
    final class InfoViewHolder {
        ImageView icon;
        TextView title;
        TextView sendTo;
        TextView sendFrom;
        TextView discussCount;
        TextView time;
        Button deleteButton;
    }

}
