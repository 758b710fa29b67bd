/*
 * Shows three sections built from locally stored Jdd records: a looping banner pager with dot
 * indicators, a grid, and a list of grouped two-cell rows. onCreateView only looks up the views.
 * onViewCreated creates the adapters and listeners, renders the stored data through reloadData,
 * and then posts a page-config request. A successful response saves its querytime, parses the
 * returned list with Gson, writes each record with insertOrReplace on a background task, and calls
 * reloadData again. Clicks on tagged views, or on grid items that have a URL, open
 * JDDContentActivity with that URL in the "url" extra.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvibex.baselibrary.greendao.bean.Device;
import com.zalvibex.baselibrary.greendao.bean.Jdd;
import com.zalvibex.baselibrary.greendao.dao.JddDao;
import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.JddGridAdapter;
import com.ixsatia.teacherhelper.adapter.JddItemAdapter;
import com.ixsatia.teacherhelper.adapter.PhotoPagerAdapter2;
import com.ixsatia.teacherhelper.bean.AppVersion;
import com.ixsatia.teacherhelper.bean.JddBodyParam;
import com.ixsatia.teacherhelper.bean.JddItem;
import com.ixsatia.teacherhelper.bean.JddParam;
import com.ixsatia.teacherhelper.util.DeviceManager;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.JddManager;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.ixsatia.teacherhelper.widget.AutoSkipViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class JddFragment extends BaseFragment {

    /**
     * Banner records come from queryJdd("1") and grid records from queryJdd("2"); reloadData
     * allows either to be null.
     */
    private List<Jdd> bannerList;
    private List<Jdd> gridList;
    /**
     * Holds one JddItem per distinct value; reloadData creates it once and then clears and refills
     * the same instance before handing it to itemAdapter.
     */
    private List<JddItem> itemList;

    private PhotoPagerAdapter2 bannerAdapter;
    private JddGridAdapter jddGridAdapter;
    private JddItemAdapter itemAdapter;
    /**
     * The callback, request params and JddParam are created on the first onViewCreated and reused
     * on later ones because of their null checks.
     */
    private DialogHttpCallback dataCallback;
    private JddParam jddParam;
    private RequestParams httpParams;

    AutoSkipViewPager viewPager;
    private GridView gridView;
    private ListView listView;
    ViewGroup dotContainer;

    /**
     * Shared by the banner and list adapters: the clicked view must carry its target URL as its
     * tag, and a view with a null tag does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                startActivity(new Intent(getActivity(), JDDContentActivity.class).putExtra("url", tag.toString()));
            }
        }
    };

    /**
     * Rebuilds all three lists from the database and pushes them into the adapters, so it must run
     * only after onViewCreated has created bannerAdapter, jddGridAdapter and itemAdapter, because
     * it dereferences them without checks.
     */
    final void reloadData() {
        // bannerList、gridList
        bannerList = JddManager.getInstance().queryJdd("1");
        gridList = JddManager.getInstance().queryJdd("2");

        // itemList
        if (itemList == null) itemList = new ArrayList<>();
        itemList.clear();
        // Each distinct value becomes one row built from the PosID "3", Status "0" records whose
        // PosGroup equals that value.
        List<String> distinctValues = JddManager.getInstance().queryDistinctValues();
        if (distinctValues != null && !distinctValues.isEmpty()) {
            for (int index = 0; index < distinctValues.size(); index++) {
                JddManager jddManager = JddManager.getInstance();
                String distinctValue = distinctValues.get(index);
                List<Jdd> jddList;
                // With no dao the group is skipped entirely, so no row is added for it.
                if (jddManager.dao != null) {
                    jddList = jddManager.dao.queryBuilder()
                            .where(JddDao.Properties.PosID.eq("3"), JddDao.Properties.PosGroup.eq(distinctValue), JddDao.Properties.Status.eq("0"))
                            .orderAsc(JddDao.Properties.PosGroup).list();
                } else {
                    jddList = null;
                }
                // A non-null but empty query result still adds a JddItem with no fields set.
                if (jddList != null) {
                    JddItem jddItem = new JddItem();
                    for (int i = 0; i < jddList.size(); i++) {
                        Jdd jdd = jddList.get(i);
                        // Weight "1" fills the group header, "2" the left cell and "3" the right
                        // cell, and any other weight is ignored. If two records share a weight,
                        // the later one overwrites the earlier. For example, weights 1, 2 and 3 in
                        // group "A" give one row with a header and both cells.
                        if (jdd.getPosWeight().equals("1")) {
                            jddItem.setGroupColor(jdd.getTitleColor());
                            jddItem.setGroupTitle(jdd.getTitle());
                            jddItem.setGroupUrl(jdd.getUrl());
                        } else if (jdd.getPosWeight().equals("2")) {
                            jddItem.setLeftImage(jdd.getImage());
                            jddItem.setLeftTitle(jdd.getTitle());
                            jddItem.setLeftUrl(jdd.getUrl());
                        } else if (jdd.getPosWeight().equals("3")) {
                            jddItem.setRightImage(jdd.getImage());
                            jddItem.setRightTitle(jdd.getTitle());
                            jddItem.setRightUrl(jdd.getUrl());
                        }
                    }
                    itemList.add(jddItem);
                }
            }
        }

        // update
        if (bannerList == null) {
            // A null banner query becomes an empty list so the adapter never holds null.
            bannerAdapter.items = new ArrayList<>();
        } else {
            bannerAdapter.items = bannerList;
        }
        bannerAdapter.notifyDataSetChanged();
        jddGridAdapter.updateItems(gridList);
        itemAdapter.updateItems(itemList);
        // Runs after notifyDataSetChanged so the dot count is based on the adapter's new item
        // count.
        updateDots();

        // auto skip
        if (bannerList != null) {
            // Auto-skip starts whenever the query returned a list, even an empty one, with an
            // argument of 3000L. Page 1 is selected because the dot logic treats the pager count
            // as the real pages plus two extra ones.
            viewPager.startAutoSkip(3000L);
            viewPager.setCurrentItem(1);
        }
    }

    // update viewPager dots
    private void updateDots() {
        // remove all
        dotContainer.removeAllViews();

        // get dot count
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // Draws one dot per real banner, which is the adapter count minus 2. For example, 5
        // banners give a count of 7 and therefore 5 dots. A count of 0 gives -2 and returns with
        // no dots. Dot 0 starts selected.
        if (pagerAdapter == null) return;
        int dotsCount = pagerAdapter.getCount() - 2;
        if (dotsCount < 0) return;
        int width = NetworkUtils.dpToPx(MyApplication.getInstance(), 10);
        int height = NetworkUtils.dpToPx(MyApplication.getInstance(), 14);
        int padding = NetworkUtils.dpToPx(MyApplication.getInstance(), 2);

        // add
        for (int i = 0; i < dotsCount; i++) {
            ImageView dot = new ImageView(MyApplication.getInstance());
            // ViewGroup.LayoutParams takes width then height, so each dot is 14dp wide and 10dp
            // tall, with 2dp of horizontal padding on each side.
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(height, width);
            dot.setLayoutParams(p);
            dot.setPadding(padding, 0, padding, 0);
            setDotState(i, 0, dot);
            dotContainer.addView(dot);
        }
    }

    /**
     * Used both when the dots are built and on each page change; only the dot whose index equals
     * checkedPosition gets the selected drawable.
     */
    static void setDotState(final int idx, int checkedPosition, ImageView dot) {
        if (idx == checkedPosition) {
            dot.setImageResource(R.drawable.app_selected_circle_icon);
        } else {
            dot.setImageResource(R.drawable.app_unselected_circle_icon);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View layout = inflater.inflate(R.layout.f_jdd, container, false);
        viewPager = (AutoSkipViewPager) layout.findViewById(R.id.f_jdd_vp_vp);
        gridView = (GridView) layout.findViewById(R.id.f_jdd_gv);
        listView = (ListView) layout.findViewById(R.id.f_jdd_lv);
        dotContainer = (ViewGroup) layout.findViewById(R.id.f_jdd_vg_dian);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // viewPager
        bannerAdapter = new PhotoPagerAdapter2(getActivity(), bannerList, itemClickListener);
        viewPager.setAdapter(bannerAdapter);

        // gridView
        jddGridAdapter = new JddGridAdapter(getActivity(), gridList);
        gridView.setAdapter(jddGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is opened only when it is non-null and has a non-empty URL.
                Object object = parent.getAdapter().getItem(position);
                if (object != null) {
                    Jdd jdd = (Jdd) object;
                    if (!TextUtils.isEmpty(jdd.getUrl())) {
                        startActivity(new Intent(getActivity(), JDDContentActivity.class).putExtra("url", jdd.getUrl()));
                    }
                }
            }
        });

        // listView
        itemAdapter = new JddItemAdapter(getActivity(), itemList, itemClickListener);
        listView.setAdapter(itemAdapter);

        // add viewPager listener
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int checkedPosition) {
                // Compares each dot index with the raw selected pager position. The null check
                // covers the case where the dot container holds fewer children than count.
                PagerAdapter pagerAdapter = viewPager.getAdapter();
                if (pagerAdapter == null) return;
                int count = pagerAdapter.getCount() - 2;
                for (int i = 0; i < count; i++) {
                    final ImageView child = (ImageView) dotContainer.getChildAt(i);
                    if (child != null) setDotState(i, checkedPosition, child);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });

        // Shows whatever is already stored locally before the network response arrives.
        reloadData(); // update ui

        // network request
        if (dataCallback == null) {
            dataCallback = new DialogHttpCallback(getActivity(), true, false) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    super.onSuccess(result, call, response);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            Logger.info("result=" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // org.json getJSONObject, getLong and getString throw on missing keys,
                            // and such an exception is caught and logged below, so nothing is
                            // saved in that case.
                            JSONObject body = jsonObject.getJSONObject("body");
                            if (body != null) {
                                long querytime = body.getLong("querytime");
                                // The saved querytime is sent back as body.querytime in the next
                                // request.
                                PrefsHelper.putLong2("querytime", querytime);
                                String list = body.getString("list");
                                if (!TextUtils.isEmpty(list)) {
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // Jdd objects rather than maps.
                                    List<Jdd> jddList = new Gson().fromJson(list, new TypeToken<List<Jdd>>() {
                                    }.getType());
                                    if (jddList != null && !jddList.isEmpty())
                                        new DialogAsyncTask(getActivity(), false, false) {
                                            @Override
                                            protected Object doInBackground(Object[] objects) {
                                                JddManager jddManager = JddManager.getInstance();
                                                List<Jdd> jdds = (ArrayList<Jdd>) objects[0];
                                                if (jddManager.dao != null && jdds != null) {
                                                    for (int i = 0; i < jdds.size(); i++) {
                                                        Jdd jdd = jdds.get(i);
                                                        if (jddManager.dao != null && jdd != null) {
                                                            jddManager.dao.insertOrReplace(jdd);
                                                        }
                                                    }
                                                }
                                                return null;
                                            }

                                            @Override
                                            protected void onResult(ApiResult apiResult) {
                                                super.onResult(apiResult);

                                                // Refreshes the UI only after all records have been
                                                // written, so the new data is visible.
                                                reloadData();
                                            }
                                        }.execute(jddList);
                                }
                            }
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }

        if (httpParams == null) httpParams = new RequestParams();
        if (jddParam == null) {
            jddParam = new JddParam();
            // DeviceManager.instance is created lazily if nothing has set it yet.
            if (DeviceManager.instance == null) {
                DeviceManager.instance = new DeviceManager();
            }
            DeviceManager deviceManager = DeviceManager.instance;
            List<Device> devices;
            if (deviceManager.deviceDao != null) {
                devices = deviceManager.deviceDao.loadAll();
            } else {
                devices = null;
            }
            // Sends the first stored Device, or null when the dao is missing or the table is
            // empty.
            jddParam.deviceInfo = devices != null && devices.size() > 0 ? devices.get(0) : null;
            jddParam.appVersion = AppVersion.getInstance(MyApplication.getInstance());
        }
        // A fresh body is built on every call so the current userId and the last saved querytime
        // are used.
        JddBodyParam body = new JddBodyParam();
        body.userid = UserSession.userId;
        body.pageid = "jy_01";
        body.querytime = PrefsHelper.getLong2("querytime");
        jddParam.body = body;
        // The whole JddParam is serialized into the single "jsonStr" field.
        httpParams.put("jsonStr", new Gson().toJson(jddParam));

        httpParams.debugPrint();
        // Responses are delivered to dataCallback, which saves the records and refreshes the UI.
        HttpHelper.postJsonToPath(getActivity(), "https://api.example/app-api/", "page/client/getPageConfig.do", body, dataCallback);
    }
}
