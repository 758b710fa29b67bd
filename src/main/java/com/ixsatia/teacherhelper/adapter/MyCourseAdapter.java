/*
 * Shows MyCourse rows from the i_course layout and reads its child views by index rather than by
 * id. Child 0 holds the date, child 1 the type text coloured from the course_type colour array,
 * and child 3 the course name. The constructor gives the base class null as its initial data.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.MyCourse;

public final class MyCourseAdapter extends BaseListAdapter<MyCourse> {

    /**
     * The colours are read once from resources in the constructor and indexed by course type.
     */
    private int[] courseTypeColors;

    public MyCourseAdapter(Context context) {
        super(context, null);

        courseTypeColors = context.getResources().getIntArray(R.array.course_type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null)
            view = inflater.inflate(R.layout.i_course, parent, false);

        ViewGroup holder = (ViewGroup) view;

        // These casts depend on the child order in i_course. Child 2 is never touched, and
        // reordering the layout breaks the binding.
        TextView dateTextView = (TextView) holder.getChildAt(0);
        MyCourse myCourse = (MyCourse) getItem(position);
        dateTextView.setText(myCourse.dateText);

        TextView typeTextView = (TextView) holder.getChildAt(1);
        typeTextView.setText(myCourse.typeText);
        // A negative type falls back to 0, and larger types wrap around the colour array. With 4
        // colours, type 5 uses colour 1. An empty array would make the modulo throw.
        int type = myCourse.type >= 0 ? myCourse.type : 0;
        typeTextView.setTextColor(courseTypeColors[type % courseTypeColors.length]);

        TextView courseNameTextView = (TextView) holder.getChildAt(3);
        courseNameTextView.setText(myCourse.CourseName);

        return view;
    }

}
