/*
 * Lists ChooseChildBean entries with a name, an avatar and a radio icon, plus a status label for
 * children who cannot be picked. A child who is already registered (isObvChecked 1), suspended
 * (stuStatus "2") or on leave (stuStatus "1") gets a coloured status text, and the radio icon is
 * hidden. SectionIndexer methods map rows to the first letters of their sort strings for an index
 * bar. The list passed to the constructor is exposed as the public field children and is read
 * directly by the count, item and view methods, so a caller can change it and then refresh.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.ChooseChildBean;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class ChooseChildStatusAdapter extends BaseListAdapter<ChooseChildBean> implements SectionIndexer {
    /**
     * This is the same list object given to the base class. It is public so callers can change
     * selection flags in place.
     */
    public List<ChooseChildBean> children = null;
    private Context mContext;

    public ChooseChildStatusAdapter(Context context, List<ChooseChildBean> data) {
        super(context, data);
        this.children = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseChildStatusHolder holder = null;
        if (convertView == null) {
            holder = new ChooseChildStatusHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_childs_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.choiceIcon = (ImageView) convertView.findViewById(R.id.list_item_chose_diagnosis_iv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.civ_choose_child_item);
            convertView.setTag(holder);
        } else {
            holder = (ChooseChildStatusHolder) convertView.getTag();
        }
        // The icon image is set on every bind. Whether the icon is visible is decided further down
        // by the status checks.
        if (children.get(position).isSelector) {
            holder.choiceIcon.setImageResource(R.drawable.radiobutton_checked);
        } else {
            holder.choiceIcon.setImageResource(R.drawable.radiobutton_uncheck);
        }
        holder.title.setText(children.get(position).name);
        // Unlike the plain child picker, the avatar here loads with contactOptions.
        ImageLoaderHelper.imageLoader.displayImage(children.get(position).headPic, holder.avatar, ImageLoaderHelper.contactOptions);

        // isObvChecked equal to 1 is checked first and wins, so a registered child shows the
        // registered label even if stuStatus also marks leave or suspension.
        if (children.get(position).isObvChecked == 1) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("已登记");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.text_choose_child_color_register));
            holder.choiceIcon.setVisibility(View.INVISIBLE);
        } else {
            // If stuStatus is null or any value other than "1" or "2", the status is hidden with
            // GONE and the radio icon is made visible again. Every branch sets both views'
            // visibility, because a recycled view may still carry a hidden icon from a blocked
            // row.
            if (children.get(position).stuStatus != null) {
                if (children.get(position).stuStatus.equals("2")) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("休学中");
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.text_choose_child_color_suspension));
                    holder.choiceIcon.setVisibility(View.INVISIBLE);
                } else if (children.get(position).stuStatus.equals("1")) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("请假中");
                    holder.status.setTextColor(mContext.getResources().getColor(R.color.text_choose_child_color_leave));
                    holder.choiceIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.status.setVisibility(View.GONE);
                    holder.choiceIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.status.setVisibility(View.GONE);
                holder.choiceIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = children.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return children.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * Caches the row's four views so that a recycled row skips findViewById.
     */
    final static class ChooseChildStatusHolder {
        TextView title;
        TextView status;
        ImageView choiceIcon;
        ImageView avatar;
    }
}
