/*
 * Declares a callback that takes no arguments and returns nothing; it is invoked through call2.
 */
package com.zalvibex.baselibrary.item;

/**
 *  无参回调
 */
public interface SimpleCallback {
    void call2();
}
