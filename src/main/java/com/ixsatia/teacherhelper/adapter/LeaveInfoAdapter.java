/*
 * Shows leave requests in one list split into two groups, unapproved first and approved second,
 * each topped by a header row built from the same item layout. rebuildGroups sorts the base items
 * into the two group lists, and both getCount and getView read those lists. The groups must
 * therefore be rebuilt whenever the items change, as updateItems does before notifying. getView
 * maps a list position to a header or to an item in one of the groups, and rebinds every view
 * because a recycled view may have shown the other kind of row. Tapping the icon of an unapproved
 * row reaches the listener given to the constructor, with the LeaveInfo in the icon's tag.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.LeaveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假信息列表适配器 - 分组显示未读（未批准）和已批准的请假信息
 */
public final class LeaveInfoAdapter extends BaseListAdapter<LeaveInfo>
{
    /**
     * Filled only by rebuildGroups, in the order the items come in; cleared rather than replaced
     * on each rebuild.
     */
    public ArrayList<LeaveInfo> approvedLeaves;
    public ArrayList<LeaveInfo> unapprovedLeaves;

    private View.OnClickListener ratifyClickListener;

    /**
     * @param ratifyClickListener 未批准请假图标的点击事件监听器
     */
    public LeaveInfoAdapter(Context context, List<LeaveInfo> leaveInfos,
            View.OnClickListener ratifyClickListener)
    {
        super(context, leaveInfos);
        this.ratifyClickListener = ratifyClickListener;
        // The groups must exist before the first getCount call, which reads both lists.
        rebuildGroups();
    }

    /** 重新组装数据项 */
    private void rebuildGroups()
    {
        if (approvedLeaves != null)
            approvedLeaves.clear();
        else
            approvedLeaves = new ArrayList<LeaveInfo>();

        if (unapprovedLeaves != null)
            unapprovedLeaves.clear();
        else
            unapprovedLeaves = new ArrayList<LeaveInfo>();

        if (items != null)
        {
            // 遍历数据项，判断是否已批准
            for (LeaveInfo info : items)
            {
                // Only an isApproval of exactly 1 counts as approved; every other value goes to
                // the unapproved group.
                if (info.isApproval == 1)
                    approvedLeaves.add(info);
                else
                    unapprovedLeaves.add(info);
            }
        }
    }

    public static boolean isNotEmpty(List<?> list)
    {
        return list != null && !list.isEmpty();
    }

    @Override
    public void updateItems(List<LeaveInfo> data)
    {
        // A null list is replaced by an empty one, so rebuildGroups and getCount still work and
        // the list shows no rows.
        items = data == null ? new ArrayList<LeaveInfo>() : data;
        rebuildGroups();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One header row is added for each non-empty group. If the base count equals the number of
        // items, 2 unapproved and 3 approved items give 5 + 2 = 7 rows, while 3 approved items
        // alone give 3 + 1 = 4.
        int add = super.getCount();
        if(isNotEmpty(approvedLeaves))
            add++;
        if(isNotEmpty(unapprovedLeaves))
            add++;
        return add;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LeaveInfoHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_leave_info, parent,
                    false);
            holder = new LeaveInfoHolder();
            holder.tipIcon = (ImageView) convertView
                    .findViewById(R.id.item_leave_info_iv_tip);
            holder.infoView = (TextView) convertView
                    .findViewById(R.id.item_leave_info_tv_info);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_leave_info_tv_name);
            holder.ratifyIcon = (ImageView) convertView
                    .findViewById(R.id.item_leave_info_iv_ratify);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.item_leave_info_tv_time);
            holder.ratifyView = (TextView) convertView
                    .findViewById(R.id.item_leave_info_tv_ratify);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LeaveInfoHolder) convertView.getTag();
        }

        //------------------------- 绑定数据 -----------------------------------
        if (position == 0)
        {
            // 未读组（有未读)
            if (isNotEmpty(unapprovedLeaves))
            {
                // Row 0 is the header of whichever group comes first: the unapproved header when
                // that group has items, otherwise the approved one.
                bindUnreadHeader(convertView, holder);
            }
            else if (isNotEmpty(approvedLeaves))
            {
                bindRatifiedHeader(convertView, holder);
            }
        }
        // 已阅组列头（有第一组（未读组）,且position=未读组的count+1)
        else if (isNotEmpty(approvedLeaves) && isNotEmpty(unapprovedLeaves)
                && position == unapprovedLeaves.size() + 1)
        {
            // With both groups present, the approved header sits right after the last unapproved
            // item. For example, 2 unapproved items fill rows 1 and 2, so row 3 is this header.
            bindRatifiedHeader(convertView, holder);
        }
        // item项
        else
        {
            // 重置头项的状态
            holder.tipIcon.setVisibility(View.GONE);
            // Headers and items share one layout, so the header styling is undone here before an
            // item is bound: visible tip icon, group background, white text, and a label in place
            // of the icon.
            holder.tipIcon.setImageResource(R.drawable.leave_info_tip2);
            convertView.setBackgroundResource(R.color.white);
            holder.nameView.setTextColor(Color.BLACK);
            holder.infoView.setTextColor(Color.BLACK);
            holder.timeView.setTextColor(Color.BLACK);

            holder.ratifyIcon.setVisibility(View.VISIBLE);
            holder.ratifyView.setVisibility(View.GONE);

            // ======================== 绑定item项数据 ===========================
            // 定位到数据项
            LeaveInfo info = null;
            if (position == 0)
            {
            }
            else
            {
                // 位置在未读组（为第一组）中
                if (isNotEmpty(unapprovedLeaves)
                            && unapprovedLeaves.size() >= position)
                {
                    // Rows 1 up to the size of the unapproved group map to indexes starting at 0,
                    // one less than the row because row 0 is the header.
                    info = unapprovedLeaves.get(position - 1);
                }
                // 位置在已阅组中
                else
                {
                    // When both groups exist, approved rows skip both headers and all unapproved
                    // rows: with 2 unapproved items, row 4 gives index 4 - 2 - 2 = 0. With only
                    // the approved group, row 1 gives index 0.
                    if (isNotEmpty(approvedLeaves))
                    {
                        // 有两组情况（未读组+已阅组）
                        if (isNotEmpty(unapprovedLeaves))
                            info = approvedLeaves.get(position
                                    - unapprovedLeaves.size() - 2);
                        else
                            info = approvedLeaves.get(position - 1);
                    }
                }
            }

            if (info != null)
            {
                holder.nameView.setText(info.name);
                // For the leave type equal to the sick_leave_type_1 string, a non-empty reason is
                // shown in place of the type name. Every other type, and that type with an empty
                // reason, shows the type name.
                if (context.getString(R.string.sick_leave_type_1).equals(
                        info.typeName)
                        && !TextUtils.isEmpty(info.reason))
                    holder.infoView.setText(info.reason);
                else
                    holder.infoView.setText(info.typeName);

                holder.timeView.setText(info.dateTime);

                // 已阅
                if (info.isApproval == 1)
                {
                    holder.ratifyIcon.setImageResource(R.drawable.leave_ratified);
                }
                // 未阅
                else
                {
                    holder.ratifyIcon.setImageResource(R.drawable.leave_unratified);
                    // The tag carries the LeaveInfo to the shared click listener, which reads it
                    // from the clicked view. The early return keeps this listener from being
                    // cleared at the end of the item branch.
                    holder.ratifyIcon.setTag(info);
                    holder.ratifyIcon.setOnClickListener(ratifyClickListener);
                    return convertView;
                }
            }

            // 不是未阅需要设置监听器为空
            holder.ratifyIcon.setOnClickListener(null);
        }

        return convertView;
    }

    /** 包含“未读信息”的Header设置 */
    private static void bindUnreadHeader(View convertView, LeaveInfoHolder holder)
    {
        // Sets every header-specific value that an item row resets, so a header drawn into a
        // recycled item view looks right.
        holder.tipIcon.setVisibility(View.VISIBLE);
        holder.tipIcon.setImageResource(R.drawable.leave_info_tip2);
        convertView.setBackgroundResource(R.color.activity_leave_info_group_bg);

        holder.nameView.setTextColor(Color.WHITE);
        holder.infoView.setTextColor(Color.WHITE);
        holder.timeView.setTextColor(Color.WHITE);
        holder.ratifyView.setTextColor(Color.WHITE);

        holder.nameView.setText(R.string.name);
        holder.infoView.setText(R.string.leave_reason);
        holder.timeView.setText(R.string.leave_time);
        holder.ratifyIcon.setVisibility(View.GONE);
        holder.ratifyView.setVisibility(View.VISIBLE);
        holder.ratifyView.setText(R.string.unread_msg);
    }

    /** 包含“已批准”信息的Header设置 */
    private static void bindRatifiedHeader(View convertView, LeaveInfoHolder holder)
    {
        // Applies the unread header styling first, then swaps the tip icon and the right-hand
        // label for the approved group.
        bindUnreadHeader(convertView, holder);
        holder.tipIcon.setImageResource(R.drawable.leave_info_tip1);
        convertView.setBackgroundResource(R.color.activity_leave_info_group_bg);
        holder.nameView.setText(R.string.name);
        holder.infoView.setText(R.string.leave_reason);
        holder.timeView.setText(R.string.leave_time);
        holder.ratifyIcon.setVisibility(View.GONE);
        holder.ratifyView.setVisibility(View.VISIBLE);
        holder.ratifyView.setText(R.string.leave_ratified);
    }

    final class LeaveInfoHolder
    {
        public ImageView tipIcon;
        public TextView infoView;
        public TextView nameView;
        public ImageView ratifyIcon;
        public TextView timeView;
        public TextView ratifyView;
    }
}
