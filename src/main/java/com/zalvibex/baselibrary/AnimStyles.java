package com.zalvibex.baselibrary;

/**
 * Window animation styles that the library's dialogs use.
 */
public final class AnimStyles {
    public static final class Dialogs {
        public static final int dialogWindowAnim = R.style.dialogWindowAnim;
    }
}
