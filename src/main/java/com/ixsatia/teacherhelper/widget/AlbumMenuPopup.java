package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.NetworkUtils;

/**
 * "More" menu of one list row (an album, a timetable): a delete entry. The delete view carries
 * the row position as its tag and is passed to the caller's listener; any click closes the popup.
 */
public final class AlbumMenuPopup extends PopupWindow implements View.OnClickListener {
    private View.OnClickListener deleteListener;

    public AlbumMenuPopup(Context context, int position, View.OnClickListener deleteListener) {
        super(context, null, R.style.warn_window_dialog);
        this.deleteListener = deleteListener;
        View view = LayoutInflater.from(context).inflate(R.layout.d_album_menu, null);
        View deleteView = view.findViewById(R.id.d_album_menu_tv_del);
        deleteView.setTag(position);
        deleteView.setOnClickListener(this);
        setContentView(view);
        setWidth(NetworkUtils.dpToPx(context, 100.0F));
        setHeight(NetworkUtils.dpToPx(context, 50.0F));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.d_album_menu_tv_del && deleteListener != null) {
            deleteListener.onClick(view);
        }
        dismiss();
    }
}
