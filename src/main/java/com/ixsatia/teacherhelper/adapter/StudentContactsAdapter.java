/*
 * Builds one row per contact of a single student, using that student's phonebookList as its items.
 * Each row shows relation and phone through a format string. The text view carries both the
 * student and the contact in tags, so the one shared click listener can read them from the clicked
 * view.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Contacts;
import com.ixsatia.teacherhelper.bean.Student;

public final class StudentContactsAdapter extends BaseListAdapter<Contacts> {
	private View.OnClickListener clickListener;
	private Student student;

	public StudentContactsAdapter(Context context, Student student, View.OnClickListener clickListener) {
		// The student must be non-null, since its phonebookList is read here.
		super(context, student.phonebookList);
		this.clickListener = clickListener;
		this.student = student;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final StudentContactsHolder viewHolder;
		if (convertView == null) {
			viewHolder = new StudentContactsHolder();
			convertView = inflater.inflate(R.layout.i_visit_contact, null);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.i_telephone_visit_tv_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StudentContactsHolder) convertView.getTag();
		}

		Contacts contacts = items.get(position);
		// A contact with no phone number hides its text entirely; the VISIBLE branch undoes this
		// on recycled rows.
		if (TextUtils.isEmpty(contacts.phone)) {
			viewHolder.phoneView.setVisibility(View.GONE);
		} else {
			viewHolder.phoneView.setVisibility(View.VISIBLE);
			viewHolder.phoneView.setText(String.format(context.getString(R.string.contact_format), contacts.relation, contacts.phone));
		}
		// Tags and listener are set on every bind so a recycled row never hands another contact's
		// data to the listener.
		viewHolder.phoneView.setTag(R.id.STUDENT, student);
		viewHolder.phoneView.setTag(R.id.CHOICE, contacts);
		viewHolder.phoneView.setOnClickListener(clickListener);
		return convertView;
	}

	final class StudentContactsHolder {
		TextView phoneView;
	}
}
