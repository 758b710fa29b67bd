/*
 * Shows a points-task list that mixes group headers, task rows and a footer, each item choosing
 * its row kind through its own view type. For each task row, comparing earned points against
 * maximum points and checking the task type and action address decide the button's label,
 * background and text colour. A click on the button area is passed to the public listener only
 * while the task can still earn points. The footer's tip text is coloured in two spans when its
 * holder is built.
 */
package com.ixsatia.teacherhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.IngegralTaskBean;
import com.ixsatia.teacherhelper.util.AppUtils;

import java.util.List;

public final class IngegralTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IngegralTaskBean> tasks;
    /**
     * Read when a click happens, not when the row is bound, so it can be set or replaced at any
     * time after binding.
     */
    public OnTaskClickListener listener;
    public IngegralTaskAdapter(List<IngegralTaskBean> tasks) {
        this.tasks = tasks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from each item's getViewType: 1 is a group header, 2 is a task row,
        // and any other value gives the footer.
        if (viewType == 1) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i_group_task, parent, false));
        } else if (viewType == 2) {
            return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.i_child_task, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_footer_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are told apart by holder class, which matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).titleView.setText(tasks.get(position).getGroupTitle());
            // An empty subtitle clears the view's current text.
            if (!TextUtils.isEmpty(tasks.get(position).getGroupSubTitle())) {
                ((GroupViewHolder) holder).subTitleView.setText(tasks.get(position).getGroupSubTitle());
            } else {
                ((GroupViewHolder) holder).subTitleView.setText("");
            }
        } else if (holder instanceof TaskViewHolder) {
            ((TaskViewHolder) holder).pointsView.setText("+" + tasks.get(position).getTaskPoints());
            ((TaskViewHolder) holder).titleView.setText(tasks.get(position).getTaskName());
            // The button must be fully restyled on every bind because recycled holders keep the
            // colours and text of the task they showed before.
            TextView actionView = ((TaskViewHolder) holder).actionView;
            FrameLayout actionLayout = ((TaskViewHolder) holder).actionLayout;
            final IngegralTaskBean bean = tasks.get(position);
            // While points are below the maximum the task is still open; at or above it the task
            // counts as done.
            if (bean.getTotalPoints() < bean.getMaxPoints()) {
                // getTaskType must not be null here, since equals is called on it.
                if (bean.getTaskType().equals("TASK")) {
                    // A TASK with an action address is styled as something to do now; without one
                    // it gets the same yellow style as a non-TASK open task.
                    if (!TextUtils.isEmpty(bean.getActionUrl())) {
                        actionView.setBackground(AppUtils.getDrawable2(actionView.getContext(), R.drawable.s_ingegral_todo));
                        actionView.setTextColor(AppUtils.getColor2(actionView.getContext(), R.color.ingegral_blue));
                    } else {
                        actionView.setBackground(AppUtils.getDrawable2(actionView.getContext(), R.drawable.s_ingegral_un_acheived));
                        actionView.setTextColor(AppUtils.getColor2(actionView.getContext(), R.color.yellow_for_type_bg));
                    }
                    // The label follows the same address check as the styling above, so the colour
                    // and text always match.
                    actionView.setText(actionView.getContext().getString(TextUtils.isEmpty(bean.getActionUrl()) ? R.string.ingegral_un_acheived1 : R.string.ingegral_todo));
                } else {
                    actionView.setText(actionView.getContext().getString(R.string.ingegral_un_acheived));
                    actionView.setBackground(AppUtils.getDrawable2(actionView.getContext(), R.drawable.s_ingegral_un_acheived));
                    actionView.setTextColor(AppUtils.getColor2(actionView.getContext(), R.color.yellow_for_type_bg));
                }
            } else if (bean.getTotalPoints() >= bean.getMaxPoints()) {
                actionView.setBackground(AppUtils.getDrawable2(actionView.getContext(), R.drawable.s_ingegral_acheived));
                actionView.setTextColor(AppUtils.getColor2(actionView.getContext(), R.color.gray_ccc));
                // Done TASK rows and done rows of other types get different labels but the same
                // gray style.
                actionView.setText(actionView.getContext().getString(bean.getTaskType().equals("TASK") ? R.string.ingegral_acheived : R.string.ingegral_acheived1));
            }
            // A new listener is set on each bind and captures this row's bean, so a recycled
            // holder reports the task it currently shows.
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Done tasks ignore clicks even though the area stays clickable.
                        if (bean.getTotalPoints() < bean.getMaxPoints()) {
                            listener.onTaskClick(bean);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item decides its own row kind, so the list order alone sets where headers, tasks
        // and the footer appear.
        return tasks.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the footer is only shown if the list holds an entry whose view
        // type matches none of 1 or 2.
        return tasks.size();
    }

    private final class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_group_name);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_child_title);
        }
    }

    private final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView pointsView;
        FrameLayout actionLayout;
        TextView actionView;
        ImageView coinIcon;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_group_name);
            pointsView = (TextView) itemView.findViewById(R.id.tv_score);
            actionLayout = (FrameLayout) itemView.findViewById(R.id.fl_action);
            actionView = (TextView) itemView.findViewById(R.id.tv_action);
            coinIcon = (ImageView) itemView.findViewById(R.id.iv_golden_coins);
        }
    }

    public interface OnTaskClickListener {
        public void onTaskClick(IngegralTaskBean task);
    }

    private final class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tv_footer_tips);
            // The spans are set once in the constructor, because the footer text comes from a
            // fixed resource and not from the bound item.
            TextView footerView = tipsView;
            String str = itemView.getContext().getString(R.string.taks_tips);
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan fcsBlue = new ForegroundColorSpan(AppUtils.getColor2(footerView.getContext(), R.color.ingegral_blue));
            // Characters 0 to 2 are blue, index 3 is left in the default colour, and from index 4
            // to the end the text is gray; the string must be at least 4 characters long or
            // setSpan throws.
            ss.setSpan(fcsBlue, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcsGray = new ForegroundColorSpan(AppUtils.getColor2(footerView.getContext(), R.color.taile_text_color));
            ss.setSpan(fcsGray, 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            footerView.setText((CharSequence) ss);
        }
    }

}
