/*
 * Binds a list of group members to rows that show the member name, a radio-style check image for
 * the member's selection flag, and a letter heading above the first row of each run of members
 * that share a first sort letter. The section index methods map rows to sections by the first
 * character of the sort letters. getView calls both of them to decide whether a row starts a new
 * letter group.
 */
package com.ixsatia.teacherhelper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.GroupMemberBean;

import java.util.List;

/**
 * 分组成员list适配器
 * 
 */
@SuppressLint("UseSparseArrays")
public final class GroupMemberAdapter extends BaseListAdapter<GroupMemberBean> implements SectionIndexer {

	/**
	 * Used by getView to inflate rows; getCount, getItem, the section methods and getView all read
	 * members rather than the base class's item list.
	 */
	private Context memberContext;
	private List<GroupMemberBean> members;

	protected GroupMemberAdapter() {
		super(null, null);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first sort letter equals the
		// section code, or -1 when none matches; with members sorted by letter this is the start
		// of that letter group.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = members.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, so a member sorted under 'B'
		// gives 66.
		return members.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupMemberBean GroupMemberBean = members.get(position);
		GroupMemberHolder holder = null;
		if (convertView == null) {
			holder = new GroupMemberHolder();
			convertView = LayoutInflater.from(memberContext).inflate(R.layout.activity_group_member_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			holder.checkView = (ImageView) convertView.findViewById(R.id.list_item_chose_diagnosis_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberHolder) convertView.getTag();
		} 
		// The heading shows only on the first row of a letter group: for letters A, A, B, row 1
		// maps to section 'A', whose first row is 0, so its heading is hidden, while rows 0 and 2
		// show theirs.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(GroupMemberBean.getSortLetters());
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}

		// Both branches set an image because a recycled row still shows the previous member's
		// image.
		if(members.get(position).isSelector){
			holder.checkView.setImageResource(R.drawable.radiobutton_checked);
		}else{
			holder.checkView.setImageResource(R.drawable.radiobutton_uncheck);
		}
		
		holder.titleView.setText(this.members.get(position).getName());
		return convertView;
	}

	/**
	 * Keeps the row's child views in the view tag so recycled rows skip the findViewById lookups.
	 */
	static final class GroupMemberHolder {
		TextView titleView;
		TextView catalogView;
		
		ImageView checkView;
	}
}
