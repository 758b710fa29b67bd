/*
 * Shows the cities of the province passed in as the "province" extra and returns the chosen one.
 * onCreate loads the province's cities from the local region database, copies each into a SortBean
 * with sort letters, sorts the list and hands it to the adapter. Tapping a city sends back the
 * province text and the city text with result code 10008 and closes the screen.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsatia.teacherhelper.adapter.ProvinceAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.SortBean;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.RegionDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity{

	// 选中的城市
	private Bean selectedCity;
	private List<SortBean> cities;
	private ProvinceAdapter cityAdapter;
	private ListView listView;
	private RegionDatabaseHelper areaDao;
	private SortBean province;
	private PinyinHelper pinyinHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		titleView.setText(R.string.area);
		province=(SortBean) getIntent().getParcelableExtra("province");

		listView = (ListView) findViewById(R.id.a_update_user_city_lv);
		// 初始化DAO
		areaDao=RegionDatabaseHelper.getInstance(this);
		pinyinHelper = PinyinHelper.getInstance();

		// The adapter is built before cities is filled; the finished list reaches it later through
		// updateItems.
		cityAdapter = new ProvinceAdapter(this, cities);

		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position indexes cities, the sorted list given to the adapter.
				selectedCity = cities.get(position);
				Intent intent=new Intent();
				String province1=province.text;
				String area = selectedCity.text;
				intent.putExtra("province", province1);
				intent.putExtra("city",area);
				setResult(10008, intent);
				finish();
			}
		});

		if(cities==null||cities.size()==0) {
			ArrayList<Bean> citiesByProvincebeans = areaDao.getCitiesByProvince(province.id);
			if (citiesByProvincebeans != null) {
				if (cities == null) {
					cities = new ArrayList<>();
				} else {
					cities.clear();
				}
				for (int i = 0; i < citiesByProvincebeans.size(); i++) {
					Bean bean = citiesByProvincebeans.get(i);
					SortBean sortBean = new SortBean();
					sortBean.id = bean.id;
					sortBean.text = bean.text;
					String sortString = NetworkUtils.getSortLetters(pinyinHelper, sortBean.text);
					sortBean.sortLetters = sortString;
					cities.add(sortBean);
					// Sorting and the adapter update run once, after the last city is added. With
					// no cities the loop body never runs and the adapter keeps its first list.
					if(i==citiesByProvincebeans.size()-1) {
						// No comparator is passed, so SortBean's own ordering decides the order.
						Collections.sort(cities);
						cityAdapter.updateItems(cities);
					}
				}
			}
		}
	}
}
