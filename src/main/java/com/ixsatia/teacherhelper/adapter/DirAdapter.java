/*
 * Binds each directory entry to a reused row view, showing its text as the title, its name plus a
 * grey bracketed count as a second line, and a thumbnail loaded from a local file path.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Dir;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.List;

public final class DirAdapter extends BaseListAdapter<Dir> {

	public DirAdapter(final Context context, final List<Dir> items) {
		super(context, items);
	}
	
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		// The holder caches the three child views so findViewById runs only once per inflated row;
		// recycled rows fetch it back from the view tag.
		DirViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.i_imagedir, parent, false);
			holder = new DirViewHolder();
			holder.thumbView = (ImageView) view.findViewById(R.id.iv);
			holder.titleView = (TextView) view.findViewById(R.id.path);
			holder.infoView = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (DirViewHolder) view.getTag();
		}
		final Dir item = items.get(position);
		holder.titleView.setText(item.text);
		// The count is wrapped in an HTML font tag so only the bracketed part turns grey, e.g.
		// name "Camera" with length 12 renders as "Camera (12)" with "(12)" in grey.
		holder.infoView.setText(Html.fromHtml(item.name + " <font color=\"#999999\">(" + item.length + ")</font>"));
		ImageLoaderHelper.imageLoader.displayImage("file:///"+item.path, holder.thumbView, ImageLoaderHelper.failOptions);
		return view;
	}
	
	private final class DirViewHolder {
		public TextView titleView;
		public TextView infoView;
		public ImageView thumbView;
	}
}
