/*
 * Binds a list of DiseaseBean rows, each showing a name, a radio-style check image and, on the
 * first row of each letter group, a letter header. getView asks getSectionForPosition for the
 * row's section and getPositionForSection for that section's first row, and shows the header only
 * when the two agree. The list should therefore already be grouped by sort letter. Rows are read
 * through the adapter's own diseases reference, which is the same list handed to the base class.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.DiseaseBean;

import java.util.List;

public final class DiseaseAdapter extends BaseListAdapter<DiseaseBean> implements SectionIndexer {
	/**
	 * Public and the same list object passed to super; getCount, getItem, getView and both section
	 * methods all read rows through it.
	 */
	public List<DiseaseBean> diseases = null;
	private Context context2;

	public DiseaseAdapter(Context context, List<DiseaseBean> list) {
		super(context, list);
		this.diseases = list;
		context2 = context;
	}

	public int getCount() {
		return this.diseases.size();
	}

	public Object getItem(int position) {
		return diseases.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		// This reuses GroupMemberAdapter.GroupMemberHolder and its fields instead of a holder of its own.
		GroupMemberAdapter.GroupMemberHolder viewHolder = null;
		final DiseaseBean mContent = diseases.get(position);
		if (view == null) {
			viewHolder = new GroupMemberAdapter.GroupMemberHolder();
			view = LayoutInflater.from(context2).inflate(R.layout.activity_group_member_item, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
			viewHolder.checkView = (ImageView) view.findViewById(R.id.list_item_chose_diagnosis_checkbox);
			view.setTag(viewHolder);
		} else {
			viewHolder = (GroupMemberAdapter.GroupMemberHolder) view.getTag();
		}
		// The section is the char code of the row's first sort letter; with rows A, A, B, row 2
		// gives 'B' (66), whose first row is 2, so its header shows, while row 1 gives 65, whose
		// first row is 0, so its header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(mContent.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		// The image is set in both branches because a recycled row would otherwise keep the
		// previous row's checked state.
		if (diseases.get(position).isSelector) {
			viewHolder.checkView.setImageResource(R.drawable.radiobutton_checked);
		} else {
			viewHolder.checkView.setImageResource(R.drawable.radiobutton_uncheck);
		}
		viewHolder.titleView.setText(diseases.get(position).diseaseName);
		return view;
	}

	/**
	 * Each sort-letter string must be non-empty, since charAt(0) throws on an empty one.
	 */
	public int getSectionForPosition(int position) {
		return diseases.get(position).getSortLetters().charAt(0);
	}

	/**
	 * A linear scan that returns the first row whose upper-cased first sort letter equals the
	 * section, or -1 when no row does.
	 */
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = diseases.get(i).getSortLetters().toUpperCase();
			char firstChar = sortStr.charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}

}
