/*
 * Binds PersonalInform notices to list rows showing the title, the HTML content, the day and
 * month, a full date-time, the comment count, the names the notice was sent to, and a delete
 * button. Each row's delete button carries its position as a tag and shares the caller's
 * deleteListener, so the listener can find the row's item.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.zalvibex.baselibrary.util.DateUtil;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.PersonalInform;

import java.util.List;

public final class PersonalInformAdapter extends BaseListAdapter<PersonalInform> {
	private View.OnClickListener deleteListener;

	public PersonalInformAdapter(Context context, List<PersonalInform> informs, View.OnClickListener deleteListener) {
		super(context, informs);
		this.deleteListener = deleteListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_personal_inform, null);
			holder.title = (TextView) convertView.findViewById(R.id.activity_personal_inform_textview_title);
			holder.discussNum = (TextView) convertView.findViewById(R.id.activity_personal_inform_textview_discuss_num);
			holder.content = (TextView) convertView.findViewById(R.id.activity_personal_inform_textview_content);
			holder.date = (TextView) convertView.findViewById(R.id.activity_personal_inform_textview_date);
			holder.month = (TextView) convertView.findViewById(R.id.activity_personal_inform_textview_month);
			holder.detailDate = (TextView) convertView.findViewById(R.id.activity_personal_inform_textview_detail_date);
			holder.visibleRange = (TextView) convertView.findViewById(R.id.activity_personal_inform_textView_visible_range);
			holder.deleteButton = (Button) convertView.findViewById(R.id.activity_personal_inform_button_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalInform inform = items.get(position);
		// A zero createDate leaves day and month blank. Otherwise the formatMillis output is split
		// on '-', with index 1 going to the month view and index 2 to the day view, so it needs at
		// least three parts.
		if (inform.createDate != 0) {
			String[] dates = DateUtil.formatMillis(inform.createDate).split("-");
			holder.date.setText(dates[2]);
			holder.month.setText(dates[1]);
		} else {
			holder.date.setText("");
			holder.month.setText("");
		}
		String visibleName = "";
		// Each comma-separated name is padded with a space on both sides and appended, so "Ann,Bo"
		// becomes " Ann  Bo ". Empty or null names leave the text empty, which also clears a
		// recycled row.
		if (!TextUtils.isEmpty(inform.sendChildNames)) {
			String[] childNames = inform.sendChildNames.split(",");
			if (childNames != null) {
				for (int i = 0; i < childNames.length; i++) {
					childNames[i] = " " + childNames[i] + " ";
					visibleName = visibleName + childNames[i];
				}
			}
		}
		holder.visibleRange.setText(visibleName);
		holder.title.setText(inform.title);
		// Contents are parsed as HTML, so any tags in them render as formatting rather than as
		// text.
		holder.content.setText(Html.fromHtml(inform.contents));
		// Unlike the day and month, the full date-time is formatted even when createDate is zero.
		holder.detailDate.setText(DateUtil.formatDateTime(inform.createDate));
		// Counts above 99 are capped: 150 shows "(99+)" and 7 shows "(7)".
		if (inform.commentsNum > 99) {
			holder.discussNum.setText("(99+)");
		} else {
			holder.discussNum.setText("(" + inform.commentsNum + ")");
		}
		// The tag is reset on every bind because recycled rows move between positions.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(deleteListener);
		return convertView;
	}

	final class ViewHolder {
		TextView title;
		TextView discussNum;
		TextView content;
		TextView date;
		TextView month;
		TextView detailDate;
		TextView visibleRange;
		Button deleteButton;
	}

}
