package com.zalvibex.baselibrary.item;

import android.view.View;

/**
 * Called with the view that was clicked, so one listener can tell several views apart.
 */
public interface ViewClickListener {
    /**
     * 点击view时回调
     * @param view 点击的View
     */
    void onViewClick(View view);
}
