/*
 * Shows each DiseaseBean as a single text row with its disease name. The TextView's selected state
 * follows isSelector. Row views are reused through the inherited inflater, items list and a
 * tag-stored DiseaseHolder.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.DiseaseBean;

import java.util.List;

public final class DiseaseAdapter2 extends BaseListAdapter<DiseaseBean> {

    public DiseaseAdapter2(Context context, List<DiseaseBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiseaseHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_common_disease, null);
            holder = new DiseaseHolder();
            holder.name = (TextView) convertView.findViewById(R.id.i_common_disease_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (DiseaseHolder) convertView.getTag();
        }

        DiseaseBean mData = items.get(position);
        // The selected state is set on every bind, so a recycled view drops the previous row's
        // highlight.
        holder.name.setSelected(mData.isSelector);
        holder.name.setText(mData.diseaseName);

        return convertView;
    }

    /**
     * Holds the one name TextView of i_common_disease.
     */
    final class DiseaseHolder {
        TextView name;
    }

}
