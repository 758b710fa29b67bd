/*
 * Lists Observation records from the given list. Each row shows the observation name, the same
 * childName in the time field on every row, and the last diagnosis text. A row whose lastDiagnose
 * equals "正常" is drawn plain, with a white background, the divider hidden and green text. Any
 * other diagnosis gets the tinted background, a visible divider and red text. The class extends
 * plain BaseAdapter, so the caller's list is held directly in the public observations field and
 * read by every method.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Observation;

import java.util.List;

public final class ObservationAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself. Changes to it show after notifyDataSetChanged.
     */
    public List<Observation> observations;
    /**
     * Shown on every row, in the view the holder calls time.
     */
    private String childName;
    private Context context;

    public ObservationAdapter(Context context, List<Observation> observations, String childName) {
        this.context = context;
        this.observations = observations;
        this.childName = childName;
    }

    @Override
    public int getCount() {
        return observations.size();
    }

    @Override
    public Object getItem(int position) {
        return observations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObservationHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_app, null);
            // the holder attaches itself to the view as its tag
            holder = new ObservationHolder(convertView);
        }
        // Reading the tag covers both a new and a recycled view, since the new view was tagged
        // while its holder was built.
        holder = (ObservationHolder) convertView.getTag();
        // equals is called on lastDiagnose itself, so a null diagnosis throws. Both branches set
        // the background, divider and text colour, so recycled rows never keep the previous state.
        if (observations.get(position).lastDiagnose.equals("正常")) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.line.setVisibility(View.GONE);
            holder.normalText.setTextColor(context.getResources().getColor(R.color.cirle_green));
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.cirle_background));
            holder.line.setVisibility(View.VISIBLE);
            holder.normalText.setTextColor(context.getResources().getColor(R.color.cirle_red));
        }
        holder.name.setText(observations.get(position).name);
        holder.time.setText(childName);
        holder.normalText.setText(observations.get(position).lastDiagnose);
        return convertView;
    }

    /**
     * Looks up the five row views once and stores itself as the view's tag.
     */
    final class ObservationHolder {
        TextView name;
        TextView time;
        TextView normalText;
        RelativeLayout background;
        View line;

        public ObservationHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.tv_name);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            normalText = (TextView) convertView.findViewById(R.id.tv_nomal);
            background = (RelativeLayout) convertView.findViewById(R.id.rl_a_diurnal_observation_bg);
            line = convertView.findViewById(R.id.v_a_diurnal_observation_line);
            convertView.setTag(this);
        }

    }

}
