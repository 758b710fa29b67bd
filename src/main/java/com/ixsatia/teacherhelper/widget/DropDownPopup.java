/*
 * Shows a list of items in a popup with a white background, with one row at a time marked as
 * selected. The constructor builds a ListView backed by the inner ItemsAdapter and sizes the popup
 * from the item count. A tap on a row goes to the caller's listener and then closes the popup.
 * setSelectedPosition changes which row is marked and redraws the rows.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.List;

/**
 * A list dropped below a view: each row shows an item's text, the selected row is marked, and a
 * tap tells the listener, then closes the list.
 */
public final class DropDownPopup<T> extends PopupWindow {

    /**
     * Kept as passed in. getCount treats null as empty, but getItem and getView index into the
     * list directly.
     */
    private final List<T> items;
    /**
     * Compared with each row position in getView. A value that matches no position, such as -1,
     * leaves every row unmarked.
     */
    private int selectedPosition;
    private final ItemsAdapter adapter;

    public DropDownPopup(Context context, List<T> items, final AdapterView.OnItemClickListener listener, int selectedPosition) {
        super(context);
        this.items = items;
        this.selectedPosition = selectedPosition;
        ListView listView = new ListView(context);
        adapter = new ItemsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                // The popup closes after the caller's listener runs, so the listener still sees it
                // showing.
                dismiss();
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // At most six rows show at once; the rest scroll.
        int rowHeight = NetworkUtils.dpToPx(context, 40);
        int count = items == null ? 0 : items.size();
        // The row height is the same value getView uses as each row's minimum height. With 10
        // items the height is six row heights and the rest scroll; with 4 items the popup wraps
        // its content.
        setHeight(count > 6 ? rowHeight * 6 : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the list close the popup; the
        // background drawable set above goes with this.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws the visible rows so the highlight moves at once.
        adapter.notifyDataSetChanged();
    }

    private final class ItemsAdapter extends BaseAdapter {
        private final Context context;

        ItemsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so the id passed to the click listener equals the
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because getView only ever returns TextViews, so every recycled view
            // is one.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setMinHeight(NetworkUtils.dpToPx(context, 40));
                int padding = NetworkUtils.dpToPx(context, 12);
                textView.setPadding(padding, 0, padding, 0);
                textView.setTextSize(16);
            }
            // String.valueOf shows the item's toString, and shows "null" for a null entry rather
            // than failing.
            textView.setText(String.valueOf(items.get(position)));
            boolean selected = position == selectedPosition;
            // Colours are set on every call, not only when the view is created, because a recycled
            // view may still carry the previous row's selected colours.
            textView.setTextColor(context.getResources().getColor(selected ? R.color.title_bar_bg : R.color.text_primary));
            textView.setBackgroundColor(selected ? 0xFFE3F2FD : Color.WHITE);
            return textView;
        }
    }
}
