/*
 * Shows a paged grid of points-mall goods inside a pull-to-refresh layout, with an auto-skipping
 * banner above it that is filled from a page-configuration request. onCreate wires the views, the
 * refresh listener and the banner, then requests the page config. onResume fetches the user's
 * points info and reloads the first page of goods. Paging goes through the shared pageNum field:
 * callers set it before calling loadMallList, whose callback replaces items on page 1 and appends
 * to them otherwise. Tapping a goods cell opens MallItemActivity directly, while the charge button
 * first asks the server for an exchange price and opens the item only when that answer says it can
 * be exchanged.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.PullToRefreshHead;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.BannerPagerAdapter;
import com.ixsatia.teacherhelper.adapter.MallGoodsAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ExchangeDetail;
import com.ixsatia.teacherhelper.bean.MallItemBean;
import com.ixsatia.teacherhelper.bean.MallListBean;
import com.ixsatia.teacherhelper.bean.PageBean;
import com.ixsatia.teacherhelper.bean.UserIngegralBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.AutoSkipViewPager;
import com.ixsatia.teacherhelper.widget.PointNotEnoughDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.d_2;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves as both the grid's item-click listener and the adapter's charge-button listener; both
 * paths set selectedItem before openMallItem reads it.
 */
public class MallActivity extends BaseActivity implements AdapterView.OnItemClickListener, MallGoodsAdapter.ChargeClickListener {
    AutoSkipViewPager bannerPager;
    LinearLayout indicatorLayout;
    private GridView gridView;
    private MallGoodsAdapter itemAdapter;
    /**
     * Reused across charge clicks: it is created on first use and cleared before each price
     * request, so only the current commodityId is sent.
     */
    private HashMap priceParams;
    private ArrayList<MallItemBean> items;
    /**
     * One-based page index sent with each list request; the list callback also uses it to decide
     * whether to replace or extend items.
     */
    int pageNum;
    private int pageSize = 10;
    private SmoothRefreshLayout refreshLayout;
    private TextView noMoreView;
    private MallItemBean selectedItem;
    UserIngegralBean userIngegralBean;
    ExchangeDetail exchangeDetail;
    BannerPagerAdapter bannerAdapter;
    List<MyPageConfig> bannerConfigs;
    /**
     * Chosen in onCreate from UserSession.userType; the long stored under this key is sent as
     * queryTime in the page-config request.
     */
    private String queryTimeKey;
    /**
     * Built once in onCreate; the null check keeps an existing instance instead of making a new
     * one.
     */
    private DialogHttpCallback pageConfigCallback;

    /**
     * Rebuilds the dot row from scratch, so repeated calls never stack dots; every new dot starts
     * with index 0 highlighted.
     */
    static void initIndicators(LinearLayout layout, AutoSkipViewPager pager) {
        layout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            // two of the adapter's pages get no indicator dot
            int dotCount = adapter.getCount() - 2;
            // Worked example: an adapter count of 5 gives 3 dots; a count of 3 gives 1, which is
            // skipped so a single banner shows no dot; a count of 2 gives 0 and the loop never
            // runs.
            if (dotCount != 1) {
                // 2dp is converted to pixels and applied as left and right padding, spacing the
                // dots apart.
                int padding = NetworkUtils.dpToPx(MyApplication.getInstance(), 2.0F);

                for (int index = 0; index < dotCount; ++index) {
                    ImageView dot = new ImageView(MyApplication.getInstance());
                    dot.setPadding(padding, 0, padding, 0);
                    updateIndicator(index, 0, dot);
                    layout.addView(dot);
                }

            }
        }
    }

    /**
     * Gives the current drawable only when position equals selected and the other drawable in
     * every other case, so calling it for each dot leaves at most one dot highlighted.
     */
    static void updateIndicator(int position, int selected, ImageView dot) {
        if (position == selected) {
            dot.setImageResource(R.drawable.big_ad_tab_current);
        } else {
            dot.setImageResource(R.drawable.big_ad_tab_other);
        }

    }

    /**
     * Sends the current pageNum and pageSize; showDialog is passed through to DialogHttpCallback.
     * Callers must set pageNum first, because the callback reads the same field to judge paging.
     */
    final void loadMallList(boolean showDialog) {
        DialogHttpCallback callback = new DialogHttpCallback(this, showDialog, true) {
            @Override
            public final void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parseResponse(json);
                // Only result code 10000 with non-null data is handled; any other reply leaves the
                // list, the footer text and the load-more state unchanged.
                if (result != null && result.code == 10000 && result.data != null) {
                    String data = result.data.toString();
                    MallListBean listBean = (MallListBean) (new Gson()).fromJson(data, MallListBean.class);
                    byte visible = 0;
                    PageBean page = listBean.page;
                    boolean noMore;
                    // Worked example: with pageSize 10 and pageNum 3, a total of 27 gives 30 >=
                    // 27, so noMore is true; a total of 35 leaves it false.
                    if (pageSize * pageNum >= page.getTotal()) {
                        noMore = true;
                    } else {
                        noMore = false;
                    }

                    TextView noMoreText = noMoreView;
                    byte visibility;
                    if (noMore) {
                        // 0 is View.VISIBLE and 8 is View.GONE, so the no-more text shows only on
                        // the last page.
                        visibility = visible;
                    } else {
                        visibility = 8;
                    }

                    noMoreText.setVisibility(visibility);
                    // Disabling load-more on the last page stops the footer from firing another
                    // pageNum increment and an empty request.
                    refreshLayout.setDisableLoadMore(noMore);
                    if (listBean.list != null) {
                        // Page 1 replaces the list, so pull-to-refresh and onResume do not
                        // duplicate goods already shown.
                        if (pageNum == 1) {
                            items.clear();
                        }

                        items.addAll(listBean.list);
                        itemAdapter.notifyDataSetChanged();
                        refreshLayout.b();
                    }
                }

            }
        };
        HashMap params = new HashMap(2);
        params.put("pageNum", this.pageNum);
        params.put("pageSize", this.pageSize);
        HttpHelper helper = new HttpHelper();
        HttpHelper.postJsonToPath(this, "https://www.school-portal.example/", "order/mall/app/accPoint/list.do", params, callback);
    }

    @Override
    public final void onChargeClick(int position) {
        // Only items with status 1 react to the charge button; taps on any other status do
        // nothing.
        if (this.items.get(position).getStatus() == 1) {
            this.selectedItem = this.items.get(position);
            // Stock check: when baseSales has reached total, a toast is shown and no price request
            // is sent.
            if (selectedItem.getBaseSales() >= selectedItem.getTotal()) {
                ToastUtil.showShortToast(this, R.string.goods_is_not_enough);
            } else {
                DialogHttpCallback priceCallback = new DialogHttpCallback(this, true, true) {
                    @Override
                    public final void onSuccess(String json, Call call, Response response) {
                        super.onSuccess(json, call, response);
                        ApiResult result = ResponseParser.parseResponse(json);
                        if (result != null && result.code == 10000 && result.data != null) {
                            String data = result.data.toString();
                            // exchangeDetail is kept only when the item is exchangeable; otherwise
                            // it is reset to null after the dialog is shown.
                            exchangeDetail = (ExchangeDetail) (new Gson()).fromJson(data, ExchangeDetail.class);
                            if (exchangeDetail.isExchangeable()) {
                                openMallItem();
                            } else {
                                PointNotEnoughDialog dialog = new PointNotEnoughDialog(MallActivity.this);
                                dialog.show();
                                exchangeDetail = null;
                            }
                        }

                    }
                };
                // The map is allocated once and emptied on later clicks rather than reallocated.
                if (this.priceParams == null) {
                    this.priceParams = new HashMap(2);
                } else {
                    this.priceParams.clear();
                }

                this.priceParams.put("commodityId", selectedItem.getCommodityID());
                HttpHelper helper = new HttpHelper();
                HttpHelper.postJsonToPath(this, "https://www.school-portal.example/", "pts/exchange/price", this.priceParams, priceCallback);
            }
        }

    }

    /**
     * Passes selectedItem as ARG_MALL_ITEM and starts the item page for a result with request code
     * 1110; selectedItem must already be set by the caller.
     */
    final void openMallItem() {
        Intent intent = new Intent(this, MallItemActivity.class);
        intent.putExtra("ARG_MALL_ITEM", this.selectedItem);
        this.startActivityForResult(intent, 1110);
    }

    @Override
    protected final void menu() {
        Intent intent = new Intent(this, ChargeRecordActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        titleView.setText(R.string.mall_points);
        setMenuVisible(true);
        menuView.setText(R.string.charge_record);
        // Start on the first page; the refresh listener and onResume reset this to 1 as well.
        pageNum = 1;
        refreshLayout = (SmoothRefreshLayout) findViewById(R.id.refresh_layout);
        indicatorLayout = (LinearLayout) findViewById(R.id.v_school_one_group_vg_big_dian);
        noMoreView = (TextView) findViewById(R.id.tv_nomore);
        bannerPager = (AutoSkipViewPager) findViewById(R.id.v_school_one_group_vp_big);
        this.refreshLayout.setHeaderView(new PullToRefreshHead(this, 0));
        this.refreshLayout.setFooterView(new PullToRefreshHead(this, 1));
        this.refreshLayout.setEnableKeepRefreshView(true);
        this.refreshLayout.setDisableLoadMore(false);
        this.refreshLayout.setEnableFooterDrawerStyle(false);
        // A pull-down refresh resets pageNum to 1, while a load-more increments it before
        // fetching, so each footer pull asks for the next page.
        this.refreshLayout.setOnRefreshListener(new d_2() {
            @Override
            public final void a(boolean isRefresh) {
                if (isRefresh) {
                    pageNum = 1;
                    loadMallList(false);
                } else {
                    ++pageNum;
                    loadMallList(false);
                }

            }
        });
        items = new ArrayList();
        itemAdapter = new MallGoodsAdapter(this, this.items);
        gridView = (GridView) findViewById(R.id.gv_mall);
        gridView.setAdapter(this.itemAdapter);
        // Hooks the adapter's charge button back to onChargeClick, separate from the plain cell
        // click handled by onItemClick.
        itemAdapter.itemClickListener = this;
        gridView.setOnItemClickListener(this);
        bannerConfigs = new ArrayList();
        bannerAdapter = new BannerPagerAdapter(this, bannerConfigs, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                view.getTag();
            }
        });
        bannerPager.setAdapter(bannerAdapter);
        // userType 1 reads the leader key; every other type reads the teacher key.
        if (UserSession.userType == 1) {
            queryTimeKey = "leader_page_queryTime";
        } else {
            queryTimeKey = "teacher_page_queryTime";
        }

        if (pageConfigCallback == null) {
            pageConfigCallback = new DialogHttpCallback(this, false, false) {
                @Override
                public final void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    // An empty reply leaves the banner as it is.
                    if (json != null && !TextUtils.isEmpty(json)) {
                        try {
                            JSONObject root = new JSONObject(json);
                            // A body that is empty or the literal string null ends handling early;
                            // a missing body makes getString throw, which the catch below logs.
                            if (!TextUtils.isEmpty(root.getString("body"))) {
                                if ("null".equals(root.getString("body"))) {
                                    return;
                                }

                                JSONObject body = root.getJSONObject("body");
                                if (body != null) {
                                    // The querytime from the body is stored under
                                    // behavior_tracking_queryTime.
                                    PrefsHelper.putLong2("behavior_tracking_queryTime", body.getLong("querytime"));
                                    String listJson = body.getString("list");
                                    if (!TextUtils.isEmpty(listJson)) {
                                        Gson gson = new Gson();
                                        List configs = (List) gson.fromJson(listJson, new TypeToken<List<MyPageConfig>>() {
                                        }.getType());
                                        // An empty or unparsable list keeps the banners already
                                        // shown instead of clearing them.
                                        if (configs == null || configs.isEmpty()) {
                                            return;
                                        }

                                        bannerConfigs.clear();
                                        bannerConfigs.addAll(configs);
                                        bannerAdapter.notifyDataSetChanged();
                                        // After the data change the pager is placed on index 1,
                                        // and the indicators are then built with dot 0
                                        // highlighted.
                                        bannerPager.setCurrentItem(1);
                                        // Auto-skip starts only when there is more than one banner
                                        // config; a single banner stays still.
                                        if (bannerConfigs.size() > 1) {
                                            bannerPager.startAutoSkip(4000L);
                                        }

                                        MallActivity.initIndicators(indicatorLayout, bannerPager);
                                        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public final void onPageScrollStateChanged(int state) {
                                            }

                                            @Override
                                            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                            }

                                            @Override
                                            public final void onPageSelected(int position) {
                                                PagerAdapter adapter = bannerPager.getAdapter();
                                                if (adapter != null) {
                                                    // The dot count is recomputed from the adapter on
                                                    // each page change, matching the count used by
                                                    // initIndicators.
                                                    int dotCount = adapter.getCount() - 2;

                                                    for (int index = 0; index < dotCount; ++index) {
                                                        // getChildAt returns null when fewer dots were built
                                                        // than dotCount, for example when initIndicators
                                                        // skipped the single-dot case; those slots are
                                                        // skipped.
                                                        ImageView dot = (ImageView) indicatorLayout.getChildAt(index);
                                                        if (dot != null) {
                                                            MallActivity.updateIndicator(index, position, dot);
                                                        }
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any JSON or parsing failure is only logged, so the banner keeps its
                            // previous content.
                            Logger.logThrowable(e);
                        }

                    }
                }
            };
        }

        Map params = new HashMap(8);
        params.put("childId", "0");
        String kindId;
        // Without a school id the request sends kindId "0".
        if (TextUtils.isEmpty(UserSession.schoolId)) {
            kindId = "0";
        } else {
            kindId = UserSession.schoolId;
        }

        params.put("kindId", kindId);
        params.put("pageId", "t_score_40");
        params.put("version", NetworkUtils.getAppVersion(MyApplication.getInstance()));
        // Sends the last stored query time for this user type, read with the key chosen above.
        params.put("queryTime", PrefsHelper.getLong2(this.queryTimeKey));
        HttpHelper helper = new HttpHelper();
        HttpHelper.getJson(this, "page/client/getPageConfig.do", params, pageConfigCallback);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain cell tap on a status-1 item opens its detail page at once, with no price or
        // stock check, unlike onChargeClick.
        if (this.items.get(position).getStatus() == 1) {
            this.selectedItem = this.items.get(position);
            openMallItem();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On success the parsed points info is stored in userIngegralBean; a failed or non-10000
        // reply leaves the previous value in place.
        DialogHttpCallback callback = new DialogHttpCallback() {
            @Override
            public final void onSuccess(String json, Call call, Response response) {
                super.onSuccess(json, call, response);
                ApiResult result = ResponseParser.parseResponse(json);
                if (result != null && result.code == 10000 && result.data != null) {
                    String data = result.data.toString();
                    userIngegralBean = (UserIngegralBean) (new Gson()).fromJson(data, UserIngegralBean.class);
                }

            }
        };
        HttpHelper helper = new HttpHelper();
        HttpHelper.getRequest(this, "https://www.school-portal.example/pts/user/info", callback);
        // Each resume, including the return from the item page, reloads the first page with a
        // dialog, replacing the current list.
        pageNum = 1;
        loadMallList(true);
    }
}
