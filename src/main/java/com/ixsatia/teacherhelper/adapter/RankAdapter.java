/*
 * Binds UserRankBean entries to leaderboard rows with a name, points, and either a medal icon or a
 * rank number. Ranks up to 3 show the icon for their place and yellow points; higher ranks show
 * their number and gray points. The holder finds its views once, in its constructor, and is kept
 * as the row's tag.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.UserRankBean;
import com.ixsatia.teacherhelper.util.AppUtils;

import java.util.List;

public final class RankAdapter extends BaseListAdapter<UserRankBean> {
	public RankAdapter(Context context, List<UserRankBean> items) {
		super(context, items);
	}

	public final class ViewHolder {
		ImageView rankIcon;
		TextView teacherName;
		TextView points;
		TextView rankIndex;

		public ViewHolder(View view) {
			this.rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
			this.teacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
			this.points = (TextView) view.findViewById(R.id.tv_rank_points);
			this.rankIndex = (TextView) view.findViewById(R.id.tv_user_rank_index);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.i_ingegral_rank, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.teacherName.setText(items.get(position).getUserName());
		// The points are shown followed by a fixed one-character suffix.
		viewHolder.points.setText(Integer.toString(items.get(position).getPoints()) + "\u5206");
		// The index and icon visibilities are exact opposites split at rank 3: rank 3 shows the
		// icon, and rank 4 shows the number.
		viewHolder.rankIndex.setVisibility(items.get(position).getRank() <= 3 ? View.GONE : View.VISIBLE);
		viewHolder.rankIcon.setVisibility(items.get(position).getRank() > 3 ? View.GONE : View.VISIBLE);
		viewHolder.rankIndex.setText(Integer.toString(items.get(position).getRank()));
		viewHolder.points.setTextColor(AppUtils.getColor2(context, items.get(position).getRank() <= 3 ? R.color.yellow_for_type_bg : R.color.gray_bg_999));
		ImageView rankImg = viewHolder.rankIcon;
		// There is no default case because ranks above 3 hide the icon, so its image does not
		// matter for them.
		switch (items.get(position).getRank()) {
		case 1:
			rankImg.setImageResource(R.drawable.ic_rank_first);
			break;
		case 2:
			rankImg.setImageResource(R.drawable.ic_rank_second);
			break;
		case 3:
			rankImg.setImageResource(R.drawable.ic_rank_third);
			break;
		}
		return convertView;
	}

}
