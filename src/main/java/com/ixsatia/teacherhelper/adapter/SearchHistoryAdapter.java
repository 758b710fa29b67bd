/*
 * Lists saved HKSearchHistory entries followed by one extra row that shows the clear-history text,
 * centred and grey with no delete icon. Each entry's delete icon carries the entry id as its tag
 * and shares the listener passed to the constructor, so a click gives the listener a view whose
 * tag is that id. updateItems swaps in a new list and refreshes the view.
 */
package com.ixsatia.teacherhelper.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.ixsatia.teacherhelper.R;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryAdapter extends BaseListAdapter<HKSearchHistory> {
    /**
     * One shared click listener for all delete icons. Each icon's tag tells them apart.
     */
    private View.OnClickListener itemClickListener;

    public SearchHistoryAdapter(Context context, List<HKSearchHistory> data, View.OnClickListener listener) {
        super(context, data);

        this.itemClickListener = listener;
    }

    @Override
    public void updateItems(List<HKSearchHistory> items) {
        // A null list is replaced by an empty one, so later calls see an empty list rather than
        // null.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so the clear row appears only when there are entries.
        // Two entries give 3 rows.
        return items == null || items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_hk_search_history, null);
            holder = new SearchHistoryHolder();
            holder.content = (TextView) convertView.findViewById(R.id.i_hk_search_tv);
            holder.delete = (ImageView) convertView.findViewById(R.id.i_hk_search_del);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }

        // last item
        if (position == items.size()) {
            // The clear row sits at index items.size(), one past the last entry.
            holder.content.setText(R.string.clear_history);
            holder.content.setGravity(Gravity.CENTER);
            holder.content.setTextColor(context.getResources().getColor(R.color.text_gray_color_default));
            holder.delete.setVisibility(View.GONE);
        } else {
            HKSearchHistory mData = items.get(position);
            holder.content.setText(mData.getContent());

            // The entry id is stored on the delete icon, not on the row, so the listener can
            // identify the entry from the clicked icon.
            holder.delete.setTag(mData.getId());
            holder.delete.setOnClickListener(itemClickListener);
            // Gravity, colour and icon visibility are reset here because a recycled view may come
            // from the clear row.
            holder.content.setGravity(Gravity.LEFT);
            holder.content.setTextColor(context.getResources().getColor(R.color.text_color_default));
            holder.delete.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the text and delete-icon views of one row.
     */
    final class SearchHistoryHolder {
        TextView content;
        ImageView delete;
    }

}
