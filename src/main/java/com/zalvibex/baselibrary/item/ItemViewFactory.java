package com.zalvibex.baselibrary.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ItemViewFactory {
    /**
     * 创建ItemView。
     *
     * @param position    当前item对应的position
     * @param convertView convertView
     * @param parent      父容器
     * @param inflater    inflater
     * @param data        数据data
     * @return 获取到的View
     */
    View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Object data);
}
