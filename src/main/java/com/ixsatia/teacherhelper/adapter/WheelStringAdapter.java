/*
 * Supplies a list of strings to a wheel picker.
 */
package com.ixsatia.teacherhelper.adapter;

import java.util.ArrayList;

import su.bridefen.WheelAdapter;

public final class WheelStringAdapter implements WheelAdapter {

    private ArrayList<String> items;

    public WheelStringAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        // An index past the end yields null instead of throwing.
        return index <= items.size() - 1 ? items.get(index) : null;
    }
}
