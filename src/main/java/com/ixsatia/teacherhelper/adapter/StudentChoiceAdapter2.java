/*
 * Shows Student rows with a student number, a name and a checkbox icon that is checked when the
 * student is in selectedStudents. The adapter never fills selectedStudents itself. Callers assign
 * or change the public list and then refresh, and while it is null every box shows unchecked.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Student;

import java.util.ArrayList;
import java.util.List;

public final class StudentChoiceAdapter2 extends BaseListAdapter<Student> {

    /**
     * It starts null and is only read here. Membership is tested with contains, so it depends on
     * how Student defines equals.
     */
    public ArrayList<Student> selectedStudents;

    public StudentChoiceAdapter2(Context context, List<Student> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentChoiceHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choice_stu, null);
            holder = new StudentChoiceHolder();
            holder.studentNum = (TextView) convertView.findViewById(R.id.item_choice_stu_tv_id);
            holder.choiceIcon = (ImageView) convertView.findViewById(R.id.item_choice_stu_iv_choice);
            holder.name = (TextView) convertView.findViewById(R.id.item_choice_stu_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (StudentChoiceHolder) convertView.getTag();
        }

        Student stuSelector = items.get(position);
        holder.studentNum.setText(stuSelector.studentNum);
        holder.name.setText(stuSelector.name);

        // The icon is set in both branches on every bind so that a recycled row reflects the
        // current selection.
        if (selectedStudents != null && selectedStudents.contains(stuSelector)) {
            holder.choiceIcon.setImageResource(R.drawable.checkbox_checked);
        } else {
            holder.choiceIcon.setImageResource(R.drawable.checkbox_uncheck);
        }

        return convertView;
    }

    /**
     * Holds the number, checkbox and name views of one row.
     */
    final class StudentChoiceHolder {
        public TextView studentNum;
        public ImageView choiceIcon;
        public TextView name;
    }

}
