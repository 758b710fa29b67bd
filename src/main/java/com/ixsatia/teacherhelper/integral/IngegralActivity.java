/*
 * Shows the user's points screen: a five-day sign-in strip, today's rank, total and current
 * points, and a pager with task and detail tabs. onCreate sets the layout, binds the views and
 * builds the tabs and pager. Every onResume sends three independent GET requests (rank, sign-in
 * status, points info). Each callback updates its own views only when the parsed result has code
 * 10000 and non-null data. Tapping the sign-in area sends a sign-in request; on success it shows
 * reward toasts and reloads all three parts. The points info result is kept and handed to the mall
 * screen.
 */
package com.ixsatia.teacherhelper.integral;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.widget.MenuView;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.CommonWebActivity;
import com.ixsatia.teacherhelper.MallActivity;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.FragmentTitlePagerAdapter;
import com.ixsatia.teacherhelper.base.NoTitleBaseActivity;
import com.ixsatia.teacherhelper.bean.RankRewordBean;
import com.ixsatia.teacherhelper.bean.UserIngegralBean;
import com.ixsatia.teacherhelper.bean.UserRankBean;
import com.ixsatia.teacherhelper.bean.UserSignData;
import com.ixsatia.teacherhelper.fragment.IngegralDetailFragment;
import com.ixsatia.teacherhelper.fragment.IngegralTaskFragment;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的积分页面
 */

public class IngegralActivity extends NoTitleBaseActivity {

    @Bind(R.id.activity_base_menuview_back)
    MenuView backMenu;

    @Bind(R.id.activity_base_textview_title)
    TextView titleTv;

    @Bind(R.id.activity_base_menuview_menu)
    MenuView rightMenu;

    @Bind(R.id.tv_sign_day_one)
    TextView oneDayTv;

    @Bind(R.id.tv_sign_day_two)
    TextView twoDayTv;

    @Bind(R.id.tv_sign_day_three)
    TextView threeDayTv;

    @Bind(R.id.tv_sign_day_four)
    TextView fourDayTv;

    @Bind(R.id.tv_sign_day_five)
    TextView fiveDayTv;

    @Bind(R.id.tv_sign_tip)
    TextView sighTipTv;

    @Bind(R.id.tv_sign_status)
    TextView sighStatusTv;

    @Bind(R.id.iv_sign_status)
    ImageView signStatusIv;

    /**
     * The five sign-in day views in day order, so the sign-in callback can colour them by index;
     * filled in initViews.
     */
    ArrayList<TextView> signDayViews;

    @Bind(R.id.tv_point_rank)
    TextView rankTv;

    /**
     * Second reward taken from the sign-in response's extraData; a delayed toast reads it about
     * three seconds after it is stored.
     */
    private RankRewordBean rankReward;

    @Bind(R.id.tv_ingegral_num)
    TextView tv_ingegral_num;

    @Bind(R.id.tv_current_ingegral)
    TextView tv_current_ingegral;

    @Bind(R.id.vp_fragments)
    ViewPager vp_fragments;

    @Bind(R.id.tab_record)
    TabLayout mTabLayout;

    private ArrayList<String> titles;

    private IngegralDetailFragment detailFragment;

    private IngegralTaskFragment taskFragment;

    private ArrayList<BaseFragment> fragments;

    private FragmentTitlePagerAdapter pagerAdapter;

    /**
     * Stays null until the first points info request succeeds.
     */
    UserIngegralBean userIntegral;

    @OnClick(R.id.activity_base_menuview_back)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.cl_point_rank)
    public void goRank(View v) {
        startActivity(new Intent(this, IngegralRankActivity.class));
    }

    @OnClick(R.id.iv_mall)
    public void goMarker(View v) {
        Intent intent = new Intent(this, MallActivity.class);
        // The extra carries whatever the last info request produced and can still be null if the
        // mall icon is tapped before that request returns.
        intent.putExtra("ARG_USER_INGEGRAL",userIntegral);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound ids up in it.
        setView(R.layout.activity_ingegral);
        ButterKnife.bind(this);
        // Title order must match the fragment order in initViews: index 0 is tasks, index 1 is
        // details.
        titles = new ArrayList<>();
        titles.add(getString(R.string.ingegral_task));
        titles.add(getString(R.string.ingegral_detail));
        initViews();
    }

    private void initViews(){
        signDayViews = new ArrayList<>();
        signDayViews.add(oneDayTv);
        signDayViews.add(twoDayTv);
        signDayViews.add(threeDayTv);
        signDayViews.add(fourDayTv);
        signDayViews.add(fiveDayTv);

        fragments = new ArrayList<>();

        taskFragment = new IngegralTaskFragment();
        detailFragment = new IngegralDetailFragment();

        fragments.add(taskFragment);
        fragments.add(detailFragment);

        for (int i = 0; i < titles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
        }

        // The adapter takes fragments and titles as parallel lists, so both must keep the same
        // length and order.
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_fragments.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(vp_fragments);

        titleTv.setText(R.string.my_ingegral);
        rightMenu.setText(R.string.rule);
    }
    @Override
    public void finish() {
        // Every exit through finish, including the back menu, reports RESULT_OK to a caller that
        // started this screen for a result.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes rank, sign-in state and points whenever the screen returns to
        // the foreground, for example after the rank, mall or rule screens.
        loadData();
    }

    private void loadData() {


        DialogHttpCallback rankCallback = new DialogHttpCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                super.onSuccess(data, call, response);
                ApiResult apiResult = ResponseParser.parseResponse(data);
                // When the code is not 10000 or data is missing, the rank text keeps its previous
                // value.
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    // The data object is turned back into a JSON string so Gson can map it onto
                    // the bean.
                    String json = apiResult.data.toString();
                    Logger.debug("json:" + json);
                    Gson gson = new Gson();
                    UserRankBean userRankBean = gson.fromJson(json, UserRankBean.class);
                    rankTv.setText(Integer.toString(userRankBean.getRank()));
                }
            }
        };
        // The three requests are not chained; their callbacks may finish in any order, which works
        // because each updates a separate set of views.
        new HttpHelper().getRequest(this, "https://www.teacher-app.example/pts/user/rank/today", rankCallback);


        DialogHttpCallback signInCallback = new DialogHttpCallback(this, true, true) {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                super.onSuccess(data, call, response);
                ApiResult apiResult = ResponseParser.parseResponse(data);
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    String json = apiResult.data.toString();
                    Gson gson = new Gson();
                    UserSignData userSignData = gson.fromJson(json, UserSignData.class);

                    int size = signDayViews.size();
                    sighTipTv.setText(String.format(IngegralActivity.this.getString(R.string.signed_days_format), userSignData.getSignDays()));

                    // Status text, status icon and the enabled flag all follow isTodaySignIn; once
                    // today is signed, the status text is disabled.
                    sighStatusTv.setText(userSignData.isTodaySignIn() ? R.string.has_signed : R.string.to_sign);
                    signStatusIv.setImageResource(userSignData.isTodaySignIn() ? R.drawable.ic_signed : R.drawable.ic_to_sign);
                    sighStatusTv.setEnabled(!userSignData.isTodaySignIn());
                    // Day i, counted from 0, is highlighted when i + 1 ≤ signDays. With signDays
                    // 3, days 0–2 get the yellow background and white text, and days 3–4 get the
                    // gray background and yellow text. With 5 or more, all five are highlighted;
                    // with 0, none are.
                    for (int i = 0; i < size; i++) {
                        if (i + 1 <= userSignData.getSignDays()) {
                            signDayViews.get(i).setBackgroundResource(R.drawable.ic_signed_yellow_bg);
                            signDayViews.get(i).setTextColor(AppUtils.getColor2(IngegralActivity.this, R.color.white));
                        } else {
                            signDayViews.get(i).setBackgroundResource(R.drawable.ic_signed_gray_bg);
                            signDayViews.get(i).setTextColor(AppUtils.getColor2(IngegralActivity.this, R.color.yellow_for_type_bg));
                        }
                    }
                }
            }
        };
        new HttpHelper().getRequest(this, "https://www.teacher-app.example/pts/detail/result/signIn", signInCallback);


        DialogHttpCallback infoCallback = new DialogHttpCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                super.onSuccess(data, call, response);
                ApiResult apiResult = ResponseParser.parseResponse(data);
                if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                    String json = apiResult.data.toString();
                    Gson gson = new Gson();
                    // Stored in the field, not a local, because goMarker later passes it to the
                    // mall screen.
                    userIntegral = gson.fromJson(json, UserIngegralBean.class);
                    tv_ingegral_num.setText(Integer.toString(userIntegral.pointsTotal));
                    tv_current_ingegral.setText(Integer.toString(userIntegral.pointsCurrent));
                }
            }
        };
        new HttpHelper().getRequest(this, "https://www.teacher-app.example/pts/user/info", infoCallback);

    }

    @OnClick(R.id.ll_signed)
    public void getSignData(View view) {
        DialogHttpCallback callback = new DialogHttpCallback(this, true, true) {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                super.onSuccess(data,call,response);
                // The two-argument parse is used here, while loadData's callbacks use the
                // one-argument form.
                ApiResult apiResult = ResponseParser.parseResponse(data,false);
                if (apiResult.code == 10000 && apiResult.data != null) {
                    String json = apiResult.data.toString();
                    Gson gson = new Gson();
                    // data is mapped to the sign-in reward, and extraData is cast to a second
                    // reward held in rankReward for the delayed toasts.
                    RankRewordBean rankRewordBean = gson.fromJson(json, RankRewordBean.class);
                    rankReward = (RankRewordBean)apiResult.extraData;
                    if (rankRewordBean != null){
                        // The sign-in points toast shows at once.
                        ToastUtil.showPlusToast(IngegralActivity.this.getApplicationContext(),rankRewordBean.points);
                        // The second reward is shown only when the first reward has a non-empty
                        // title. At about 3 s its points toast appears, and at about 6 s its title
                        // appears as a short toast.
                        if (!TextUtils.isEmpty(rankRewordBean.title)){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // rankReward is read when the runnable runs, not when it was
                                    // posted, so another successful sign-in within those 3 s would
                                    // replace what is shown.
                                    if(rankReward != null){
                                        ToastUtil.showPlusToast(IngegralActivity.this.getApplicationContext(),rankReward.points);
                                        // The title is copied into a final local so the inner
                                        // runnable shows the value read at this moment.
                                        final String title = rankReward.title;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showShortToast(IngegralActivity.this.getApplicationContext(), title);
                                            }
                                        }, 3000);
                                    }


                                }
                            }, 3000);
                        }

                    }
                    // The refresh starts at once and does not wait for the delayed toasts, so the
                    // strip, status, rank and points update right after a successful sign-in.
                    loadData();
                }
            }
        };
        new HttpHelper().getRequest(this, "https://www.teacher-app.example/pts/detail/signIn", callback);
    }

    @OnClick(R.id.activity_base_menuview_menu)
    public void gotoRule(View view) {
        // The rule page URL comes from the stored "ruleH5" config entry; when that entry is
        // absent, the tap does nothing.
        BaseConfig scoreRule2 = BaseConfigManager.getInstance().findConfig("ruleH5");
        if (scoreRule2 != null) {
            startActivity(new Intent(this, CommonWebActivity.class).putExtra("url", scoreRule2.getContent()).putExtra("pageId", "t_score_30"));
        }
    }
}
