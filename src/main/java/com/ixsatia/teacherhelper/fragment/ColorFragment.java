/*
 * Shows one layout whose background is painted with a color passed in through the fragment's
 * arguments. newInstance stores the color, onCreate reads it back into the color field, and
 * onViewCreated applies it to the root layout.
 */
package com.ixsatia.teacherhelper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvibex.baselibrary.ui.BaseFragment;
import com.ixsatia.teacherhelper.R;

public final class ColorFragment extends BaseFragment {
    public static String ARG_COLOR_KEY = "ARG_COLOR";
    public int color;
    private LinearLayout rootLayout;

    /**
     * Stores the color in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so the color survives recreation.
     */
    public static ColorFragment newInstance(int color){
        ColorFragment fragment = new ColorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_COLOR_KEY, color);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, as newInstance does; without them getArguments returns
        // null and this line throws.
        color = getArguments().getInt(ARG_COLOR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        // Any nonzero value is applied. Zero, which is also what a missing key reads as,
        // leaves the layout's own background.
        if(color != 0)
            rootLayout.setBackgroundColor(color);
    }
}
