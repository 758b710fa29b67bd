/*
 * Stand-in for the LevelUp horizontal gallery (com.scvngr.levelup.views.gallery.Gallery, not on
 * Maven Central): the platform's android.widget.Gallery shows the adapter's items side by side;
 * a tapped item's position goes to the b_2.c_2 listener.
 */
package com.scvngr.levelup.views.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery {

    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final b_2.c_2 listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(position);
            }
        });
    }
}
