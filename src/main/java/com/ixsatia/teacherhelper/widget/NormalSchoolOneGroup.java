/*
 * Builds one page of configurable entries with seven sections: five function grids or lists and
 * two auto-advancing banners, each fed by its own slice of MyPageConfig entries. The constructor
 * inflates and binds the layout, sizes both banners from the screen width, attaches adapters whose
 * lists are still null, and wires the click listeners. The caller then assigns configs and calls
 * refresh. refresh splits the entries by their numeric posGroup into the seven sections for this
 * pageIndex, pushes each slice to its adapter, and hides any section that received nothing. Every
 * grid, list or banner tap is handed on as its MyPageConfig to the single OnFunctionClickListener.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.greendao.bean.MyPageConfig;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.BannerPagerAdapter;
import com.ixsatia.teacherhelper.adapter.HalfWidthFunAdapter;
import com.ixsatia.teacherhelper.adapter.NineFunctionAdapter;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PageConfigComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NormalSchoolOneGroup extends LinearLayout{
    private Context context;
    @Bind(R.id.v_school_one_group_fun_nine)
    NoScrollGridView vSchoolOneGroupFunNine;
    @Bind(R.id.v_school_one_group_fun_half)
    NoScrollGridView vSchoolOneGroupFunHalf;
    @Bind(R.id.v_school_one_group_vp_vp)
    AutoSkipViewPager vSchoolOneGroupVpVp;
    @Bind(R.id.v_school_one_group_vg_dian)
    LinearLayout vSchoolOneGroupVgDian;
    @Bind(R.id.v_school_one_group_vg_ad)
    FrameLayout vSchoolOneGroupVgAd;
    @Bind(R.id.v_school_one_group_fun_vg_all_width)
    NoScrollListView vSchoolOneGroupFunAllWidth;
    @Bind(R.id.v_school_one_group_vp_big)
    AutoSkipViewPager vSchoolOneGroupVpBig;
    @Bind(R.id.v_school_one_group_vg_big_dian)
    LinearLayout vSchoolOneGroupVgBigDian;
    @Bind(R.id.v_school_one_group_vg_vp_big)
    FrameLayout vSchoolOneGroupVgVpBig;
    @Bind(R.id.v_school_one_group_fun_vg_all_width_small)
    NoScrollListView vSchoolOneGroupFunVgAllWidthSmall;
    @Bind(R.id.v_school_one_group_fun_half_big)
    NoScrollGridView vSchoolOneGroupFunHalfBig;
    private NineFunctionAdapter nineGridAdapter;
    private HalfWidthFunAdapter funHalfAdapter;
    private HalfWidthFunAdapter funAllWidthAdapter;
    private HalfWidthFunAdapter funSmallAdapter;
    private HalfWidthFunAdapter funHalfBigAdapter;
    private OnBindClickListener bindClickListener;
    private OnFunctionClickListener functionClickListener;
    /**
     * Filled by the caller before refresh; each entry's posGroup decides both the page and the
     * section it lands in, and refresh may write "1" back into entries whose posGroup is empty.
     */
    public  List<MyPageConfig> configs;
    /**
     * The seven section lists stay null until the first refresh, which creates them; later
     * refreshes clear and refill the same list objects.
     */
    private List<MyPageConfig> funNineConfigs;
    private List<MyPageConfig> funHalfConfigs;
    private List<MyPageConfig> adConfigs;
    private List<MyPageConfig> funAllWidthConfigs;
    private List<MyPageConfig> bigAdConfigs;
    private List<MyPageConfig> funSmallConfigs;
    private List<MyPageConfig> funHalfBigConfigs;
    private BannerPagerAdapter adAdapter;
    private BannerPagerAdapter bigAdAdapter;
    /**
     * Zero-based page number: page p takes posGroup values p*7+1 through p*7+7.
     */
    private int pageIndex=0;

    /**
     * Order matters here: the views must be bound before initWidget resizes the pagers, and the
     * adapters must exist before refresh calls updateItems or setPages on them.
     */
    public NormalSchoolOneGroup(Context context,int pageIndex) {
        super(context);
        this.context = context;
        this.pageIndex=pageIndex;
        // Because attachToRoot is true, the inflated content becomes a child of this LinearLayout
        // and the returned view is this widget itself, which ButterKnife then searches.
        View view = LayoutInflater.from(this.context).inflate(R.layout.v_normal_school_one_group_content, this, true);
        ButterKnife.bind(this,view);
        initWidget();
        initData();
        initListener();
    }

    /**
     * Each grid or list handler indexes its own config list by the clicked position, so that list
     * must match what its adapter shows; taps before the first refresh are ignored because the
     * lists are still null.
     */
    private void initListener() {
        vSchoolOneGroupVpVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot count is the adapter count minus two, as in buildDots, and dot i is
                // marked when i equals the raw pager position, e.g. position 2 marks the third
                // dot. getChildAt returns null past the last dot, for instance when buildDots left
                // the row empty, hence the null check.
                PagerAdapter adapter = vSchoolOneGroupVpVp.getAdapter();
                if (null != adapter) {
                    int count = adapter.getCount() - 2;
                    for (int i = 0; i < count; i++) {
                        ImageView imageView = (ImageView) vSchoolOneGroupVgDian.getChildAt(i);
                        if (null != imageView) {
                            setDotSelected(i, position, imageView);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vSchoolOneGroupVpBig.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same dot update as the small banner, but using the big banner's dot row and
                // drawables.
                PagerAdapter adapter = vSchoolOneGroupVpBig.getAdapter();
                if (null != adapter) {
                    int count = adapter.getCount() - 2;
                    for (int i = 0; i < count; i++) {
                        ImageView dotTmp = (ImageView) vSchoolOneGroupVgBigDian.getChildAt(i);
                        if (null != dotTmp) {
                            setBigDotSelected(i, position, dotTmp);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vSchoolOneGroupFunNine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(funNineConfigs!=null) {
                    MyPageConfig item = funNineConfigs.get(position);
                    if (null != functionClickListener) {
                        functionClickListener.onFunctionClick(item);
                    }
                }
            }
        });
        vSchoolOneGroupFunHalf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(funHalfConfigs!=null) {
                    MyPageConfig item = funHalfConfigs.get(position);
                    if (null != functionClickListener) {
                        functionClickListener.onFunctionClick(item);
                    }
                }
            }
        });
        vSchoolOneGroupFunAllWidth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(funAllWidthConfigs!=null) {
                    MyPageConfig item = funAllWidthConfigs.get(position);
                    if (null != functionClickListener) {
                        functionClickListener.onFunctionClick(item);
                    }
                }
            }
        });
        vSchoolOneGroupFunHalfBig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(funHalfBigConfigs!=null) {
                    MyPageConfig item = funHalfBigConfigs.get(position);
                    if (null != functionClickListener) {
                        functionClickListener.onFunctionClick(item);
                    }
                }
            }
        });
        vSchoolOneGroupFunVgAllWidthSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(funSmallConfigs!=null) {
                    MyPageConfig item = funSmallConfigs.get(position);
                    if (null != functionClickListener) {
                        functionClickListener.onFunctionClick(item);
                    }
                }
            }
        });
    }

    /**
     * Runs once from the constructor while all section lists are still null, so every adapter
     * starts without items and receives its list later in refresh. Apart from the list, the int
     * argument 0 to 3 is what distinguishes the four HalfWidthFunAdapter sections.
     */
    private void initData() {
        nineGridAdapter = new NineFunctionAdapter(context, funNineConfigs);
        vSchoolOneGroupFunNine.setAdapter(nineGridAdapter);
        funHalfAdapter = new HalfWidthFunAdapter(context, funHalfConfigs,0);
        vSchoolOneGroupFunHalf.setAdapter(funHalfAdapter);
        funAllWidthAdapter = new HalfWidthFunAdapter(context, funAllWidthConfigs,1);
        vSchoolOneGroupFunAllWidth.setAdapter(funAllWidthAdapter);
        funSmallAdapter = new HalfWidthFunAdapter(context, funSmallConfigs,2);
        vSchoolOneGroupFunVgAllWidthSmall.setAdapter(funSmallAdapter);
        funHalfBigAdapter = new HalfWidthFunAdapter(context, funHalfBigConfigs,3);
        vSchoolOneGroupFunHalfBig.setAdapter(funHalfBigAdapter);
        adAdapter = new BannerPagerAdapter(context, adConfigs, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped banner view must carry its MyPageConfig as its tag; a tag of another
                // type makes this cast throw, and a null tag is passed on as null.
                MyPageConfig pageConfig = (MyPageConfig) v.getTag();
                if (null != functionClickListener) {
                    functionClickListener.onFunctionClick(pageConfig);
                }
            }
        });
        vSchoolOneGroupVpVp.setAdapter(adAdapter);
        bigAdAdapter = new BannerPagerAdapter(context, bigAdConfigs, new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPageConfig pageConfig = (MyPageConfig) v.getTag();
                if (null != functionClickListener) {
                    functionClickListener.onFunctionClick(pageConfig);
                }
            }
        });
        vSchoolOneGroupVpBig.setAdapter(bigAdAdapter);

    }

    /**
     * Banner heights follow the x of the screen size: on a 1080-pixel-wide screen the small pager
     * gets 1080*16/75 = 230 pixels (integer division drops the .4) and the big one 1080*32/75 =
     * 460.
     */
    private void initWidget() {
        ViewGroup.LayoutParams layoutParams = vSchoolOneGroupVpVp.getLayoutParams();
        layoutParams.height = NetworkUtils.getScreenSize(context).x * 16 / 75;
        vSchoolOneGroupVpVp.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParamsBig = vSchoolOneGroupVpBig.getLayoutParams();
        layoutParamsBig.height = NetworkUtils.getScreenSize(context).x * 32 / 75;
        vSchoolOneGroupVpBig.setLayoutParams(layoutParamsBig);
    }

    /**
     * Removes and rebuilds the whole dot row on each call, so repeated refreshes don't stack dots.
     * A page count of one leaves the row empty, and a count of zero or below adds nothing through
     * the loop.
     */
    private void buildDots(LinearLayout dl, AutoSkipViewPager vPager) {
        dl.removeAllViews();
        PagerAdapter adapter = vPager.getAdapter();
        if (null != adapter) {
            int count = adapter.getCount() - 2;
            if (count == 1)
                return;
            // Each dot is 14dp wide and 10dp high with 2dp of left and right padding, converted to
            // pixels against the application context.
            int height = NetworkUtils.dpToPx(MyApplication.getInstance(), 10.0F);
            int width = NetworkUtils.dpToPx(MyApplication.getInstance(), 14.0F);
            int padding = NetworkUtils.dpToPx(MyApplication.getInstance(), 2.0F);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                dot.setLayoutParams(params);
                dot.setPadding(padding, 0, padding, 0);
                // Every dot is first drawn for position 0, so only dot 0 takes the matching
                // drawable until onPageSelected runs.
                setDotSelected(i, 0, dot);
                dl.addView(dot);
            }
        }
    }

    /**
     * Static counterpart of buildDots for the big banner. Its dots get no explicit layout params,
     * so the row's defaults size them, and they are created from the application context instead
     * of this view's context.
     */
    private static void buildBigDots(LinearLayout dl, AutoSkipViewPager vPager) {
        dl.removeAllViews();
        PagerAdapter adapter = vPager.getAdapter();
        if (null != adapter) {
            int count = adapter.getCount() - 2;
            if (count == 1)
                return;
            int padding = NetworkUtils.dpToPx(MyApplication.getInstance(), 2.0F);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(MyApplication.getInstance());
                dot.setPadding(padding, 0, padding, 0);
                setBigDotSelected(i, 0, dot);
                dl.addView(dot);
            }
        }
    }


    /**
     * Chooses the drawable by comparing the dot index with the pager position: the dot whose index
     * equals the position gets ad_tab_other, and every other dot gets ad_tab_current.
     */
    private static void setDotSelected(int index, int position, ImageView img) {
        if (index == position) {
            img.setImageResource(R.drawable.ad_tab_other);
        } else {
            img.setImageResource(R.drawable.ad_tab_current);
        }
    }

    /**
     * Same comparison for the big banner: the matching dot gets big_ad_tab_current and the rest
     * get big_ad_tab_other.
     */
    private static void setBigDotSelected(int index, int position, ImageView img) {
        if (index == position) {
            img.setImageResource(R.drawable.big_ad_tab_current);
        } else {
            img.setImageResource(R.drawable.big_ad_tab_other);
        }
    }

    /**
     * Meant to follow an assignment to configs; with configs null or empty it clears every section
     * and hides all seven.
     */
    public void refresh() {
        // Each list is created on the first call and only cleared afterwards, so later refreshes
        // reuse the same list objects.
        if(funNineConfigs==null){
            funNineConfigs=new ArrayList<>();
        }else{
            funNineConfigs.clear();
        }
        if(funHalfConfigs==null){
            funHalfConfigs=new ArrayList<>();
        }else{
            funHalfConfigs.clear();
        }
        if(adConfigs==null){
            adConfigs=new ArrayList<>();
        }else{
            adConfigs.clear();
        }
        if(funAllWidthConfigs==null){
            funAllWidthConfigs=new ArrayList<>();
        }else{
            funAllWidthConfigs.clear();
        }
        if(bigAdConfigs==null){
            bigAdConfigs=new ArrayList<>();
        }else{
            bigAdConfigs.clear();
        }
        if(funSmallConfigs==null){
            funSmallConfigs=new ArrayList<>();
        }else{
            funSmallConfigs.clear();
        }
        if(funHalfBigConfigs==null){
            funHalfBigConfigs=new ArrayList<>();
        }else{
            funHalfBigConfigs.clear();
        }
        if(configs == null||configs.size()==0){
        }else {
            for(int i=0;i<configs.size();i++) {
                MyPageConfig  myPageConfig=configs.get(i);
                // An empty posGroup is written back as "1" on the caller's entry itself, which
                // places it in the nine-cell grid on page 0 and leaves it out of every other page.
                if(TextUtils.isEmpty(myPageConfig.getPosGroup())){
                    myPageConfig.setPosGroup("1");
                }
                // posGroup must be a decimal integer; anything else makes Integer.parseInt throw
                // NumberFormatException and aborts the whole refresh midway.
                int mod=Integer.parseInt(myPageConfig.getPosGroup());
                // Keeps only values in the range (pageIndex*7, (pageIndex+1)*7] and routes them by
                // remainder. For pageIndex 1 the range is 8 to 14: 8 goes to the nine grid, 10 to
                // the small banner, 12 to the big banner, and 14 (remainder 0) to the half-width
                // big grid. Values outside the range, including 0 and negatives, are skipped.
                if(mod>pageIndex*7&&mod<=(pageIndex+1)*7){
                    if(mod%7==0){
                        funHalfBigConfigs.add(myPageConfig);
                    }else if(mod%7==1){
                        funNineConfigs.add(myPageConfig);
                    }else if(mod%7==2){
                        funHalfConfigs.add(myPageConfig);
                    }else if(mod%7==3){
                        adConfigs.add(myPageConfig);
                    }else if(mod%7==4){
                        funAllWidthConfigs.add(myPageConfig);
                    }else if(mod%7==5){
                        bigAdConfigs.add(myPageConfig);
                    }else if(mod%7==6){
                        funSmallConfigs.add(myPageConfig);
                    }

                }

            }
        }

        // Only the nine-cell grid is sorted, using PageConfigComparator; the other sections keep
        // the order their entries had in configs.
        if (null != funNineConfigs && !funNineConfigs.isEmpty()) {
            Collections.sort(funNineConfigs, new PageConfigComparator());
            nineGridAdapter.updateItems(funNineConfigs);
            vSchoolOneGroupFunNine.setVisibility(View.VISIBLE);
        } else {
            vSchoolOneGroupFunNine.setVisibility(View.GONE);
        }
        if (null != funHalfConfigs && !funHalfConfigs.isEmpty()) {
            funHalfAdapter.updateItems(funHalfConfigs);
            vSchoolOneGroupFunHalf.setVisibility(View.VISIBLE);
        } else {
            vSchoolOneGroupFunHalf.setVisibility(View.GONE);
        }

        if (null != funAllWidthConfigs && !funAllWidthConfigs.isEmpty()) {
            funAllWidthAdapter.updateItems(funAllWidthConfigs);
            vSchoolOneGroupFunAllWidth.setVisibility(View.VISIBLE);
        } else {
            vSchoolOneGroupFunAllWidth.setVisibility(View.GONE);
        }
        // The pager is moved to item 1, not 0, and buildDots then reads its dot count from the
        // adapter that setPages has just updated. Auto skipping every 4000 ms starts only when
        // there are two or more ads.
        if (null != adConfigs && !adConfigs.isEmpty()) {
            adAdapter.setPages(adConfigs);
            vSchoolOneGroupVgAd.setVisibility(View.VISIBLE);
            vSchoolOneGroupVpVp.setCurrentItem(1);
            if (adConfigs.size() > 1){
                vSchoolOneGroupVpVp.startAutoSkip(4000L);
            }
            // 创建指示点
            buildDots(vSchoolOneGroupVgDian, vSchoolOneGroupVpVp);
        } else {
            vSchoolOneGroupVgAd.setVisibility(View.GONE);
        }
        // Same sequence for the big banner, with its own container, pager and dot row.
        if (null != bigAdConfigs && !bigAdConfigs.isEmpty()) {
            bigAdAdapter.setPages(bigAdConfigs);
            vSchoolOneGroupVgVpBig.setVisibility(View.VISIBLE);
            vSchoolOneGroupVpBig.setCurrentItem(1);
            if (bigAdConfigs.size() > 1){
                vSchoolOneGroupVpBig.startAutoSkip(4000L);
            }
            // 创建指示点
            buildBigDots(vSchoolOneGroupVgBigDian, vSchoolOneGroupVpBig);
        } else {
            vSchoolOneGroupVgVpBig.setVisibility(View.GONE);
        }
        if (null != funSmallConfigs && !funSmallConfigs.isEmpty()) {
            funSmallAdapter.updateItems(funSmallConfigs);
            vSchoolOneGroupFunVgAllWidthSmall.setVisibility(View.VISIBLE);
        } else {
            vSchoolOneGroupFunVgAllWidthSmall.setVisibility(View.GONE);
        }
        if (null != funHalfBigConfigs && !funHalfBigConfigs.isEmpty()) {
            funHalfBigAdapter.updateItems(funHalfBigConfigs);
            vSchoolOneGroupFunHalfBig.setVisibility(View.VISIBLE);
        } else {
            vSchoolOneGroupFunHalfBig.setVisibility(View.GONE);
        }
    }

    public interface OnBindClickListener {
    }

    public void setBindClickListener(OnBindClickListener bindClickListener) {
        this.bindClickListener = bindClickListener;
    }

    /**
     * The single callback for all seven sections: grid, list and banner taps all deliver the
     * tapped MyPageConfig here, and nothing is delivered while no listener is set.
     */
    public interface OnFunctionClickListener {
        void onFunctionClick(MyPageConfig config);
    }

    /**
     * May be set at any time after construction, because each click handler reads the field when
     * the tap happens.
     */
    public void setOnFunctionClickListener(OnFunctionClickListener functionClickListener) {
        this.functionClickListener = functionClickListener;
    }
}
