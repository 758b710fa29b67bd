/*
 * Abstract dialog that shows at full screen width, anchored to the bottom, with a transparent
 * background and the dialog window animation; subclasses also handle clicks.
 */
package com.zalvibex.baselibrary.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvibex.baselibrary.AnimStyles;
import com.zalvibex.baselibrary.util.ScreenUtils;
import com.ixsatia.teacherhelper.R;

public abstract class BottomDialog extends Dialog implements View.OnClickListener {
    public BottomDialog(Context context) {
        super(context, R.style.warn_window_dialog);
    }

    @Override
    public void show() {
        // Window settings are applied before super.show(), so the first display already uses them.
        // Width is the x of the screen size from ScreenUtils.
        Window window = getWindow();
        window.setWindowAnimations(AnimStyles.Dialogs.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        Point size = ScreenUtils.getScreenSize(getContext());
        wl.width = size.x;
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        super.show();
    }
}
