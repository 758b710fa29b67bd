/*
 * Lists students by name, and each row holds a nested list of that student's phone contacts. For a
 * student with a non-empty phonebookList, getView builds a new StudentContactsAdapter and sets it
 * on the row's inner ListView. It passes along the click listener given here, so a tap on any
 * contact in any row reaches the same handler. Students with no contacts get the contact area
 * hidden.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Student;

import java.util.List;

public final class TelephoneVisitContactsAdapter extends BaseListAdapter<Student> {
	/**
	 * Passed unchanged to each nested adapter, which attaches it to every contact's text view.
	 */
	private View.OnClickListener clickListener;
	public TelephoneVisitContactsAdapter(Context context, List<Student> list, View.OnClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final TelephoneVisitContactsHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TelephoneVisitContactsHolder();
			convertView = inflater.inflate(R.layout.list_item_telephone_visit_contacts, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_telephone_visit_textview_name);
			viewHolder.contactsList = (ListView) convertView.findViewById(R.id.list_item_telephone_visit_lv_vip);
			viewHolder.contactsContainer = (ViewGroup) convertView.findViewById(R.id.list_item_telephone_vg_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TelephoneVisitContactsHolder) convertView.getTag();
		}

		Student student = items.get(position);
		viewHolder.nameView.setText(student.name);
		// Null and empty phonebook lists both hide the container. The inner adapter is rebuilt on
		// each bind, so a recycled row's nested list shows the current student's contacts.
		if (student.phonebookList != null && student.phonebookList.size()!=0) {
			viewHolder.contactsContainer.setVisibility(View.VISIBLE);
			StudentContactsAdapter adapter = new StudentContactsAdapter(context, student, clickListener);
			viewHolder.contactsList.setAdapter(adapter);
		}else{
			viewHolder.contactsContainer.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class TelephoneVisitContactsHolder {
		TextView nameView;
		ViewGroup contactsContainer;
		ListView contactsList;
	}
}
