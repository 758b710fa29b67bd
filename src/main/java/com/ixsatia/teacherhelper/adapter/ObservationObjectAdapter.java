/*
 * Shows the chosen children as name chips followed by one extra row. getCount reports one more
 * than the data size, and the last position shows only the image instead of a name. With null data
 * the list holds just that image row.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.ChooseChildBean;

import java.util.List;

public final class ObservationObjectAdapter extends BaseListAdapter<ChooseChildBean> {

    public ObservationObjectAdapter(Context context, List<ChooseChildBean> data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        // Three children give 4 rows: positions 0 to 2 show names and position 3 shows the image.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObservationObjectHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_diurnal_observation_object, null);
            holder = new ObservationObjectHolder();
            holder.name = (TextView) convertView.findViewById(R.id.iv_diurnal_observation_object_tv_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_diurnal_observation_object_tv_image);
            convertView.setTag(holder);
        } else {
            holder = (ObservationObjectHolder) convertView.getTag();
        }

        // The last position never reads items, so the extra row cannot index past the list.
        if (position == getCount() - 1) {
            holder.name.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);

            ChooseChildBean mData = items.get(position);
            // TextView.setHeight takes pixels, so the chip height does not scale with screen
            // density.
            holder.name.setHeight(75);
            holder.name.setText(mData.name);
            holder.name.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.a_orange_corners_bg));
        }

        return convertView;
    }

    /**
     * Holds the name and image views of one row. Each bind switches which of the two is visible.
     */
    final class ObservationObjectHolder {
        TextView name;
        ImageView image;
    }

}
