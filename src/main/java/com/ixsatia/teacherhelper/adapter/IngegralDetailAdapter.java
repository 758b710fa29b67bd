/*
 * Shows a list of points-history entries, each row holding a task name, a date and the points
 * earned. The list passed to the constructor is read directly on every count and bind.
 */
package com.ixsatia.teacherhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.IngegralDetail;

import java.util.List;

public final class IngegralDetailAdapter extends RecyclerView.Adapter {
    private List<IngegralDetail.ListBean> details;

    public IngegralDetailAdapter(List<IngegralDetail.ListBean> details) {
        this.details = details;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row's layout parameters come from the
        // RecyclerView.
        return new IngegralDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i_ingegral_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IngegralDetailViewHolder mHolder = (IngegralDetailViewHolder) holder;
        mHolder.taskNameView.setText(details.get(position).getTaskName());
        mHolder.dateView.setText(details.get(position).getDetailDate());
        // Points are always shown with a leading plus sign, e.g. 5 becomes "+5".
        mHolder.pointsView.setText("+" + Integer.toString(details.get(position).getPoints()));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed in, so the list must not be null.
        return details.size();
    }

    final class IngegralDetailViewHolder extends RecyclerView.ViewHolder {
        TextView taskNameView;
        TextView dateView;
        TextView pointsView;

        public IngegralDetailViewHolder(View itemView) {
            super(itemView);
            taskNameView = (TextView) itemView.findViewById(R.id.tv_detail_task_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_task_date);
            pointsView = (TextView) itemView.findViewById(R.id.tv_points);
        }
    }
}
