/*
 * Lists DiseaseBean entries grouped by the first letter of the sort string. A row shows the letter
 * header only when it is the first row for its section, highlights the name when isSelector is
 * true, and shows a divider on every row except the last. getView uses its own SectionIndexer
 * methods to decide the headers, so headers group correctly only when items are ordered by sort
 * letter.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.util.AppUtils;

import java.util.List;

public final class SortedDiseaseAdapter extends BaseListAdapter<DiseaseBean> implements SectionIndexer {
    public SortedDiseaseAdapter(Context context, List<DiseaseBean> data) {
        super(context, data);
    }

    @Override
    public int getPositionForSection(int section) {
        // A null list has no sections, so -1 is returned.
        if (items == null)
            return -1;

        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getSortLetters();
            // Entries with an empty or null sort string are skipped here and never match a
            // section.
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (items == null)
            return -1;

        // Reads the stored first letter without upper-casing, so "A" gives 65. An empty sort
        // string would throw here.
        return items.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Unlike the other indexers, this one returns an empty array rather than null.
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortedDiseaseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_disease_library, null);
            holder = new SortedDiseaseHolder();
            holder.sortLetter = (TextView) convertView.findViewById(R.id.i_disease_library_tv_sort_letter);
            holder.name = (TextView) convertView.findViewById(R.id.i_disease_library_tv_name);
            holder.divider = convertView.findViewById(R.id.i_disease_library_line);

            convertView.setTag(holder);
        } else {
            holder = (SortedDiseaseHolder) convertView.getTag();
        }

        DiseaseBean mData = items.get(position);

        // A row shows its letter only if it is the first row of its section. For sort letters "A",
        // "A", "B", position 1 has section 65 and getPositionForSection(65) returns 0, so only
        // positions 0 and 2 show a letter.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.sortLetter.setVisibility(View.VISIBLE);
            holder.sortLetter.setText(mData.getSortLetters());
        } else {
            holder.sortLetter.setVisibility(View.GONE);
        }

        holder.name.setText(mData.diseaseName);
        // The divider is hidden only on the final row.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.name.setSelected(mData.isSelector);

        // The background is set in both branches so a recycled row does not keep an old highlight.
        if (mData.isSelector) {
            holder.name.setBackgroundColor(AppUtils.getColor2(context, R.color.app_top_bg));
        } else {
            holder.name.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        }

        return convertView;
    }

    /**
     * Holds the header letter, the name and the divider views of one row.
     */
    final class SortedDiseaseHolder {
        TextView sortLetter;
        TextView name;
        View divider;
    }

}
