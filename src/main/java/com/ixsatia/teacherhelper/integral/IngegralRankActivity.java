/*
 * Shows points rankings in four tabs (day, week, month and total), each an IngegralRankFragment
 * created with a type string read from resources. onCreate sets the layout, binds the views, then
 * builds parallel title and fragment lists and hands both to the pager adapter, so their indexes
 * must match.
 */
package com.ixsatia.teacherhelper.integral;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.widget.MenuView;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.FragmentTitlePagerAdapter;
import com.ixsatia.teacherhelper.base.NoTitleBaseActivity;
import com.ixsatia.teacherhelper.fragment.IngegralRankFragment;

import java.util.ArrayList;

public class IngegralRankActivity extends NoTitleBaseActivity {

    @Bind(R.id.tab_record)
    TabLayout mTabLayout;

    @Bind(R.id.activity_base_textview_title)
    TextView titleTv;

    @Bind(R.id.activity_base_menuview_menu)
    MenuView rightMenu;

    @Bind(R.id.vp_fragments)
    ViewPager fragmentViewPagr;

    private ArrayList<String> titles;

    private ArrayList<BaseFragment> fragments;

    private FragmentTitlePagerAdapter pagerAdapter;

    @OnClick(R.id.activity_base_menuview_back)
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind looks up the bound ids.
        setContentView(R.layout.activity_ingegral_rank);
        ButterKnife.bind(this);
        titles = new ArrayList<>();
        titles.add(getString(R.string.ingegral_day_rank));
        titles.add(getString(R.string.ingegral_week_rank));
        titles.add(getString(R.string.ingegral_month_rank));
        titles.add(getString(R.string.ingegral_total_rank));
        fragments = new ArrayList<>();
        // Fragment order mirrors the titles above: day, week, month, total.
        fragments.add(IngegralRankFragment.newInstance(getString(R.string.ingegral_day_type)));
        fragments.add(IngegralRankFragment.newInstance(getString(R.string.ingegral_week_type)));
        fragments.add(IngegralRankFragment.newInstance(getString(R.string.ingegral_month_type)));
        fragments.add(IngegralRankFragment.newInstance(getString(R.string.ingegral_total_type)));
        for (int i = 0; i < titles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }

        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles);
        fragmentViewPagr.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(fragmentViewPagr);

        // With four pages and a limit of 3, every page stays within range of any selected page. On
        // page 0, for example, pages 1–3 are kept, so switching tabs does not destroy and recreate
        // the fragments.
        fragmentViewPagr.setOffscreenPageLimit(3);

        titleTv.setText(R.string.ingegral_rank);
    }
}
