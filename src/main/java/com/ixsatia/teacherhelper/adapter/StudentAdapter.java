/*
 * Binds Student items to rows showing only the student's name, reusing recycled rows through a
 * one-field holder stored as the view's tag.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Student;

import java.util.List;

public final class StudentAdapter extends BaseListAdapter<Student> {

	public StudentAdapter(Context context, List<Student> items) {
		super(context, items);
	}

	final class ViewHolder {
		TextView name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_push_object, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.i_push_object_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind, replacing whatever a recycled row held.
		Student student = items.get(position);
		holder.name.setText(student.name);
		return convertView;
	}

}
