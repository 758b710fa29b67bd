/*
 * Lets the user pick a province and city, either from the device's current location or from a
 * list, and returns them to the caller with result code 10008. onCreate loads provinces from the
 * region database, gives each a sort letter and sorts them for the list. Tapping a province opens
 * ChooseCityActivity, and its 10008 reply is forwarded unchanged. call2 starts a location request
 * whose result fills the province and city fields that the location row returns. onDestroy
 * releases the location client.
 */
package com.ixsatia.teacherhelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.adapter.ProvinceAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.SortBean;
import com.ixsatia.teacherhelper.util.IdComparator;
import com.ixsatia.teacherhelper.util.LocationHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.RegionDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：选取地区
 */
public class ChooseAreaActivity extends BaseActivity {
    private TextView locationText;
    private TextView locationDescText;
    private ImageView locationIcon;
    private LocationHelper locationHelper;
    /**
     * Names from the special_city array; a located province that equals one of them is handled as
     * a municipality.
     */
    private String[] specialCities;

    private ListView provinceList;
    private ProvinceAdapter cityAdapter;

    private PinyinHelper pinyinHelper;
    private RegionDatabaseHelper areaDb;
    /**
     * Provinces with their sort letters, ordered by IdComparator, backing the province list.
     */
    private List<SortBean> sortedBeans;

    /**
     * Set only by a non-gps location result; while null, onClick reports a failed location.
     */
    private Bean province;
    private Bean city;


    /**
     * Starts location and shows the locating text; it runs from onCreate and again after
     * permission 110 is granted.
     */
    private void call2() {
        locationDescText.setText(R.string.locating);
        if (locationHelper == null)
            locationHelper = LocationHelper.getInstance();
        locationHelper.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                locationDescText.setText(R.string.location);
                //获取定位结果
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {


                    // Results from the gps provider leave province and city untouched and location
                    // running; only other providers fill them and stop location.
                    if (!aMapLocation.getProvider().equalsIgnoreCase("gps")) {
                        city = new Bean ();
                        province = new Bean ();
                        province .text = aMapLocation.getProvince();
                        city.text = aMapLocation.getCity();

                        for (int i = 0; i < specialCities.length; i ++) {
                            if (province.text.equals(specialCities[i])) {//直辖市情况下,省份=直辖市
                                city.text = province.text;
                                // For a municipality the full name becomes the city and the
                                // province drops its last character, e.g. a four-character name
                                // gives a three-character province.
                                province.text = province.text.substring(0, province.text.length() - 1);
                                break;
                            }
                        }

                        // This local variable shadows the field: the database lookup only supplies
                        // an id, copied onto the field when found, while the located text is kept.
                        Bean province = areaDb.findProvinceByName(ChooseAreaActivity.this.province.text);
                        if (province != null) {
                            ChooseAreaActivity.this.province.id = province.id;
                        }
                        Bean city = areaDb.findCityByName(ChooseAreaActivity.this.city.text);
                        if (city != null) {
                            ChooseAreaActivity.this.city.id = city.id;
                        }

                        // Shows province and city joined without a separator.
                        locationText.setText(ChooseAreaActivity.this.province.text + ChooseAreaActivity.this.city.text);
                        locationHelper.stopLocation();
                    }

                } else {
                    // A null result or a nonzero error code shows the failure text and icon;
                    // province and city keep any earlier values.
                    locationText.setText(R.string.locating_fail);
                    locationIcon.setImageResource(R.drawable.icon_location_fail);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a 10008 reply from ChooseCityActivity has both extras
        // copied into this activity's own result.
        if (resultCode == 10008) {
            Intent intent = new Intent();
            String province = data.getStringExtra("province").toString();
            String city=data.getStringExtra("city").toString();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            setResult(10008, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.a_update_user_area_lay_location:
                // Tapping the location row before a usable location has arrived shows the failure
                // toast instead of returning a result.
                if (city == null || province == null) {
                    ToastUtil.showShortToast(ChooseAreaActivity.this,R.string.locating_fail);
                } else {
                    Intent intent = new Intent();
                    String province = ChooseAreaActivity.this.province.text;
                    String city = ChooseAreaActivity.this.city.text;
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    setResult(10008, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        titleView.setText(R.string.area);

        locationDescText = (TextView) findViewById(R.id.a_update_user_area_tv_location_desc);
        locationText = (TextView) findViewById(R.id.a_update_user_area_tv_location);
        locationIcon = (ImageView) findViewById(R.id.a_update_user_area_iv_location);

        provinceList = (ListView) findViewById(R.id.a_update_user_area_province_lv);
        findViewById(R.id.a_update_user_area_lay_location).setOnClickListener(this);
        areaDb = RegionDatabaseHelper.getInstance(this);
        pinyinHelper = PinyinHelper.getInstance();
        // sortedBeans is still null here; the adapter gets the filled list later through
        // updateItems.
        cityAdapter = new ProvinceAdapter(this, sortedBeans);
        provinceList.setAdapter(cityAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(ChooseAreaActivity.this, ChooseCityActivity.class)
                        .putExtra("province", (Parcelable) sortedBeans.get(position)), 1);
            }
        });
        specialCities = getResources().getStringArray(R.array.special_city);
        // Permission is requested with code 110; call2 runs right away regardless, and
        // onRequestPermissionsResult calls it again once the grant arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 110);
        }
        call2();

        // The list is built only while empty, which is the case on a fresh create.
        if (sortedBeans == null || sortedBeans.size() == 0) {
            ArrayList<Bean> provinces = areaDb.getProvinces(this);
            if (provinces != null) {
                if (sortedBeans == null) {
                    sortedBeans = new ArrayList<>();
                } else {
                    sortedBeans.clear();
                }
                for (int i = 0; i < provinces.size(); i++) {
                    com.ixsatia.teacherhelper.bean.Bean mBean = provinces.get(i);
                    SortBean bean = new SortBean();
                    bean.id = mBean.id;
                    bean.text = mBean.text;
                    // The chongqing string gets the sort letter C; every other name gets its
                    // letter from the pinyin helper.
                    if (getString(R.string.chongqing).equals(bean.text)) {
                        bean.sortLetters = "C";
                    } else {
                        bean.sortLetters = NetworkUtils.getSortLetters(pinyinHelper, bean.text);
                    }
                    sortedBeans.add(bean);
                    // Sorting and the adapter update run once, at the last item, so the list
                    // appears only after all provinces are added.
                    if (i == provinces.size() - 1) {
                        Collections.sort(sortedBeans, new IdComparator());
                        cityAdapter.updateItems(sortedBeans);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            // Destroys the location client held by the helper from getInstance and clears the
            // helper's reference to it.
            LocationHelper helper = locationHelper;
            if (helper.client != null) {
                helper.client.onDestroy();
                helper.client = null;
                helper.client = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 0x006E equals 110, the code used in onCreate's permission request.
            case 0x006E:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//授权成功
                    call2();
                }
                break;
        }
    }
}
