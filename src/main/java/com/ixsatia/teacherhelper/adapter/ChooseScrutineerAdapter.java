/*
 * Lists ChooseScrutineerBean entries as selectable rows with a user name, an avatar and a radio
 * icon. It reuses the child picker's row layout and ChooseChildAdapter.ChooseChildHolder. Through
 * SectionIndexer, rows map to the first letters of their sort strings. Data comes from the list
 * passed to the constructor, which is held in scrutineers and read by the count, item and view
 * methods.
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
import com.ixsatia.teacherhelper.bean.ChooseScrutineerBean;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class ChooseScrutineerAdapter extends BaseListAdapter<ChooseScrutineerBean> implements SectionIndexer {
    /**
     * This is the same list object given to the base class. Changes to it show on the next
     * refresh.
     */
    private List<ChooseScrutineerBean> scrutineers = null;
    private Context mContext;

    public ChooseScrutineerAdapter(Context context, List<ChooseScrutineerBean> data) {
        super(context, data);
        this.scrutineers = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return scrutineers.size();
    }

    @Override
    public Object getItem(int position) {
        return scrutineers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChooseScrutineerBean mData = scrutineers.get(position);
        // The holder type comes from ChooseChildAdapter because the layout is the same
        // activity_choose_child_item. Changing that holder or layout affects both adapters.
        ChooseChildAdapter.ChooseChildHolder holder = null;
        if (convertView == null) {
            holder = new ChooseChildAdapter.ChooseChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_child_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.choiceIcon = (ImageView) convertView.findViewById(R.id.list_item_chose_diagnosis_iv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.civ_choose_child_item);
            convertView.setTag(holder);
        } else {
            holder = (ChooseChildAdapter.ChooseChildHolder) convertView.getTag();
        }
        // The icon is set in both branches so a recycled view does not keep the previous
        // selection.
        if (scrutineers.get(position).isSelector) {
            holder.choiceIcon.setImageResource(R.drawable.radiobutton_checked);
        } else {
            holder.choiceIcon.setImageResource(R.drawable.radiobutton_uncheck);
        }
        holder.title.setText(scrutineers.get(position).userName);
        // The avatar is loaded with the shared failOptions, the same options the child picker
        // uses.
        ImageLoaderHelper.imageLoader.displayImage(scrutineers.get(position).headPic, holder.avatar, ImageLoaderHelper.failOptions);

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = scrutineers.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return scrutineers.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
