/*
 * Lists ChooseChildBean entries as rows with a name, an avatar loaded through ImageLoaderHelper,
 * and a radio icon that reflects isSelector. It also implements SectionIndexer so an index bar can
 * jump to the first child under a letter. A section is the char code of a sort string's
 * upper-cased first letter. getSections returns null, so no section labels are supplied. The list
 * passed to the constructor is kept in children, and the count, item, view and section methods
 * read it directly, so changes to it appear once the list view refreshes.
 */
package com.ixsatia.teacherhelper.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("UseSparseArrays")
public final class ChooseChildAdapter extends BaseListAdapter<ChooseChildBean> implements SectionIndexer {
    /**
     * This is the same list object handed to the base class, not a copy.
     */
    private List<ChooseChildBean> children;
    private Context mContext;

    /**
     * The constructor is protected and the class is final, so only code in this package can create
     * the adapter.
     */
    protected ChooseChildAdapter(Context context, List<ChooseChildBean> children) {
        super(context, children);
        this.mContext = context;
        this.children = children;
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
        ChooseChildBean mData = children.get(position);
        ChooseChildHolder holder = null;
        if (convertView == null) {
            holder = new ChooseChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_child_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.choiceIcon = (ImageView) convertView.findViewById(R.id.list_item_chose_diagnosis_iv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.civ_choose_child_item);
            convertView.setTag(holder);
        } else {
            holder = (ChooseChildHolder) convertView.getTag();
        }
        // The icon is set in both branches because a recycled view still shows the previous row's
        // image.
        if (children.get(position).isSelector) {
            holder.choiceIcon.setImageResource(R.drawable.radiobutton_checked);
        } else {
            holder.choiceIcon.setImageResource(R.drawable.radiobutton_uncheck);
        }
        holder.title.setText(children.get(position).name);
        // The avatar is loaded through the shared ImageLoaderHelper loader with its failOptions.
        ImageLoaderHelper.imageLoader.displayImage(children.get(position).headPic, holder.avatar, ImageLoaderHelper.failOptions);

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
        // Section is the char code of the upper-cased first sort letter, e.g. "a" gives 65.
        return children.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * It is static and package-visible so that ChooseScrutineerAdapter can reuse it for the same
     * row layout.
     */
    final static class ChooseChildHolder {
        TextView title;
        ImageView choiceIcon, avatar;
    }
}
