/*
 * Extends the item-view factory so each factory also reports the view type it creates.
 */
package com.zalvibex.baselibrary.item;

public interface TypedItemViewFactory extends ItemViewFactory {
    /**
     * 获取该ItemViewFactory创建的View对应的类型。
     *
     * @return 类型
     */
    int getItemType();
}
