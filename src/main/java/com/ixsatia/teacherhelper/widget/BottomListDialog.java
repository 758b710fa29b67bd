/*
 * Shows a list of Bean items in a bottom dialog with a title and a cancel label, and reports the
 * tapped item to a listener the caller sets. The constructor inflates the layout, puts an adapter
 * over the given list and registers the dialog itself for row taps and cancel taps. Picking a row
 * does not dismiss the dialog.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BottomDialog;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.VisibleRangeAdapter;
import com.ixsatia.teacherhelper.bean.Bean;

import java.util.ArrayList;

public final class BottomListDialog extends BottomDialog implements AdapterView.OnItemClickListener {
    private int titleResId;
    public BeanSelectedListener selectionListener;
    private Context context;

    private TextView titleView;
    private TextView cancelView;
    private ListView listView;
    private VisibleRangeAdapter adapter;

    private ArrayList<Bean> items;

    /**
     * The same list reference goes to the adapter and is kept in items, so onItemClick can map a
     * row position straight back to its Bean.
     */
    public BottomListDialog(Context context, ArrayList<Bean> items) {
        super(context);
        this.context = context;
        this.items = items;
        this.titleResId = R.string.chose_type;
        setContentView(R.layout.d_bottom_list);
        listView = ((ListView) findViewById(R.id.a_select_visible_range_lv));
        titleView = ((TextView) findViewById(R.id.title_tv));
        cancelView = ((TextView) findViewById(R.id.cancel_tv));
        titleView.setText(this.titleResId);
        adapter = new VisibleRangeAdapter(getContext(), this.items);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        // This compiles because the base dialog is itself a click listener, since this class only
        // adds OnItemClickListener; onClick below handles the cancel label.
        cancelView.setOnClickListener(this);
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps are ignored. With one set, row 0 yields items.get(0), and the
        // dialog stays open either way.
        if (selectionListener != null)
            selectionListener.onBeanSelected(items.get(position));
    }

    public interface BeanSelectedListener {
        void onBeanSelected(Bean bean);
    }
}
