/*
 * Shows the user's points screen: a title bar, the total and current points, today's rank, and a
 * tab strip over a two-page pager. onCreate inflates the layout, binds the views, fills the tab
 * titles and builds the pager. It then sends two GET requests, and their callbacks write the
 * fetched figures into the bound text views. A click on the rank text or the rate image opens the
 * rank screen, the right menu opens a configured rule page, and the back menu closes the activity.
 */
package com.ixsatia.teacherhelper.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.widget.MenuView;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.CommonWebActivity;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.FragmentTitlePagerAdapter;
import com.ixsatia.teacherhelper.base.NoTitleBaseActivity;
import com.ixsatia.teacherhelper.bean.UserIngegralBean;
import com.ixsatia.teacherhelper.bean.UserRankBean;
import com.ixsatia.teacherhelper.fragment.ColorFragment;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class ScrollingActivity extends NoTitleBaseActivity {
    @Bind(R.id.tv_ingegral_num)
    TextView tv_ingegral_num;
    @Bind(R.id.tv_current_ingegral)
    TextView tv_current_ingegral;
    @Bind(R.id.vp_fragments)
    ViewPager vp_fragments;
    @Bind(R.id.tab_record)
    TabLayout mTabLayout;
    @Bind(R.id.tv_point_rank)
    TextView rankTv;
    @Bind(R.id.activity_base_menuview_back)
    MenuView backMenu;
    @Bind(R.id.activity_base_textview_title)
    TextView titleTv;
    @Bind(R.id.activity_base_menuview_menu)
    MenuView rightMenu;
    /**
     * fragments and tabTitles are parallel lists passed together to the pager adapter, and both
     * hold two entries.
     */
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> tabTitles;
    private FragmentTitlePagerAdapter pagerAdapter;

    /**
     * Needs tabTitles filled first, because it loops over that list and passes it to the adapter.
     * Called before onCreate creates the list, it would throw a NullPointerException.
     */
    private void initPager() {
        fragments = new ArrayList<>();
        // Two pages, one for each of the two titles added in onCreate.
        fragments.add(ColorFragment.newInstance(0xffffff00));
        fragments.add(ColorFragment.newInstance(0xff00ff00));
        for (int i = 0; i < tabTitles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(i)));
        }
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mTabLayout.setupWithViewPager(vp_fragments);
        vp_fragments.setAdapter(pagerAdapter);
        titleTv.setText(R.string.my_ingegral);
        rightMenu.setText(R.string.rule);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.ingegral_task));
        tabTitles.add(getString(R.string.ingegral_detail));
        initPager();
        // The figures are written only when the parsed result is non-null, its code is 10000 and
        // it carries data. Any other response leaves the text views as the layout set them.
        DialogHttpCallback userInfoCallback = new DialogHttpCallback() {
            @Override
            public final void onSuccess(String str, Call call, Response response) {
                super.onSuccess(str, call, response);
                ApiResult result = ResponseParser.parseResponse(str);
                if (result != null && result.code == 10000 && result.data != null) {
                    String json = result.data.toString();
                    UserIngegralBean ingegral = new Gson().fromJson(json, UserIngegralBean.class);
                    // The total goes through a formatted string resource, while the current points
                    // are shown as a bare number.
                    tv_ingegral_num.setText(String.format(getString(R.string.points_current_format), ingegral.pointsTotal));
                    tv_current_ingegral.setText(Integer.toString(ingegral.pointsCurrent));
                }
            }
        };
        new HttpHelper().getRequest(this, "https://api.kindergarten.example/pts/user/info", userInfoCallback);

        // Each callback updates only its own views, so neither request depends on the other having
        // finished.
        DialogHttpCallback rankCallback = new DialogHttpCallback() {
            @Override
            public final void onSuccess(String str, Call call, Response response) {
                super.onSuccess(str, call, response);
                ApiResult result = ResponseParser.parseResponse(str);
                if (result != null && result.code == 10000 && result.data != null) {
                    String json = result.data.toString();
                    UserRankBean rank = new Gson().fromJson(json, UserRankBean.class);
                    rankTv.setText(String.format(getString(R.string.points_rank_format), rank.getRank()));
                }
            }
        };
        new HttpHelper().getRequest(this, "https://api.kindergarten.example/pts/user/rank/today", rankCallback);
    }

    /**
     * The binder sends both the rank text and the rate image here, and both open the rank screen.
     */
    @OnClick({R.id.tv_point_rank, R.id.iv_ingegral_rate})
    public void goRank(View v) {
        startActivity(new Intent(this, IngegralRankActivity.class));
    }

    /**
     * Opens the page whose address is stored in the storeH5 config entry, tagged with page id
     * t_score_40. If the entry is missing, nothing happens.
     */
    public void goMarker(View v) {
        BaseConfig baseCfg = BaseConfigManager.getInstance().findConfig("storeH5");
        if (baseCfg != null)
            startActivity(new Intent(this, CommonWebActivity.class).putExtra("url", baseCfg.getContent()).putExtra("pageId", "t_score_40"));
    }

    @OnClick(R.id.activity_base_menuview_back)
    public void back(View v) {
        finish();
    }

    /**
     * Reads the rule page address from the ruleH5 config entry and opens it in the shared web
     * activity with page id t_score_30. If the entry is missing, the tap does nothing.
     */
    @OnClick(R.id.activity_base_menuview_menu)
    public void gotoRule(View v) {
        BaseConfig baseCfg = BaseConfigManager.getInstance().findConfig("ruleH5");
        if (baseCfg != null)
            startActivity(new Intent(this, CommonWebActivity.class).putExtra("url", baseCfg.getContent()).putExtra("pageId", "t_score_30"));
    }

}
