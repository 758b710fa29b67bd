/*
 * Binds Student items to rows with a name and a radio-style image that reflects the student's
 * isSelected flag. The adapter only displays that flag, so changing a selection means updating
 * isSelected on the item and then refreshing the list.
 */
package com.ixsatia.teacherhelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Student;

import java.util.List;

@SuppressLint("UseSparseArrays")
public final class StudentChoiceAdapter extends BaseListAdapter<Student> {

	public StudentChoiceAdapter(Context context, List<Student> items) {
		super(context, items);
	}

	public final class ViewHolder {
		public TextView name;
		public ImageView checkbox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_personal_inform_chose_student, null);
			holder.name = (TextView) convertView.findViewById(R.id.list_item_chose_student_textview_name);
			holder.checkbox = (ImageView) convertView.findViewById(R.id.list_item_chose_student_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Student student = items.get(position);
		holder.name.setText(student.name);
		// Both branches set the image, so a recycled row does not keep the previous student's
		// checked state.
		if (student.isSelected) {
			holder.checkbox.setImageResource(R.drawable.radiobutton_checked);
		} else {
			holder.checkbox.setImageResource(R.drawable.radiobutton_uncheck);
		}
		return convertView;
	}

}
