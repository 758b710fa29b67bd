/*
 * Lets the teacher pick one checker from a list fetched from the server for the date in
 * InputUtils.sharedValue, and returns the pick as soon as it is tapped. onCreate reads earlier
 * picks from the intent and sends the request. The success callback copies each server item into a
 * fresh bean with sort letters and calls showScrutineers. showScrutineers binds the adapter, sorts
 * the list and restores earlier picks by user name. A tap clears all flags, marks the tapped entry
 * and finishes with result code -2.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.ChooseScrutineerAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ChooseScrutineerBean;
import com.ixsatia.teacherhelper.bean.PinyinComparatorChooseScrutineerBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

//检查者选择 
public class ChooseScrutineerActivity extends BaseActivity implements
		SectionIndexer {
	private ListView listView;
	private ChooseScrutineerAdapter adapter;
	/*
	* 拼音转换
	* */
	private PinyinHelper pinyinHelper;
	/**
	 * 检查者信息
	 */
	List<ChooseScrutineerBean> scrutineers;
	/**
	 * Earlier picks from the caller, used to mark entries when the list loads. On a tap it is
	 * cleared and refilled with the new pick.
	 */
	private List<ChooseScrutineerBean> selectedScrutineers;

	private FrameLayout existFrame;
	private LinearLayout emptyLayout;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparatorChooseScrutineerBean pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("选择检查者");
		setContentView(R.layout.activity_choose_scrutineer);

		selectedScrutineers = getIntent().getParcelableArrayListExtra(
				"chose_scrutineer_list");

		existFrame = (FrameLayout) findViewById(R.id.fl_selection_of_diagnosis_choose_exist);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_selection_of_diagnosis_choose_empty);

		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new PinyinComparatorChooseScrutineerBean();
		listView = (ListView) findViewById(R.id.country_lvcountry);

		if (NetworkUtils.isNetworkAvailable(this)) {
			if (dataCallback == null) {
				dataCallback = new DialogHttpCallback(this, true, false) {
					@Override
					public final void onSuccess(String responseData, Call call, Response response) {
						super.onSuccess(responseData, call, response);
						ApiResult result = ResponseParser.parseResponse(responseData);
						// Only code 10000 with data is handled; any other response leaves the
						// screen unchanged.
						if (responseData != null && result.code == 10000 && result.data != null) {
							JSONObject data = (JSONObject) result.data;
							try {
								String list = data.getString("list");
								if (!TextUtils.isEmpty(list)) {
									Gson gson = new Gson();
									java.lang.reflect.Type type = new TypeToken<List<ChooseScrutineerBean>>() {
									}.getType();
									scrutineers = gson.fromJson(list, type);
									// This local variable shadows the field, so the loop reads the
									// list Gson just parsed.
									List<ChooseScrutineerBean> scrutineers = ChooseScrutineerActivity.this.scrutineers;
									// Each copy keeps only name, picture, teachID, sex and the
									// sort letters derived from the name.
									List<ChooseScrutineerBean> list1 = new ArrayList<ChooseScrutineerBean>();
									for (int i = 0; i < scrutineers.size(); i++) {
										ChooseScrutineerBean scrutineerBean = new ChooseScrutineerBean();
										scrutineerBean.userName = scrutineers.get(i).userName;
										scrutineerBean.headPic = scrutineers.get(i).headPic;
										scrutineerBean.teachID = scrutineers.get(i).teachID;
										scrutineerBean.sex = scrutineers.get(i).sex;
										String pinyinText=scrutineers.get(i).userName;
										String pinyin = PinyinHelper.toSortLetters(pinyinText);
										scrutineerBean.setSortLetters(pinyin);
										list1.add(scrutineerBean);
									}
									ChooseScrutineerActivity.this.scrutineers=list1;
								} else {
									// An empty "list" field leads to the empty layout.
									scrutineers = null;
								}
								showScrutineers();
							} catch (Exception e) {
								Logger.logThrowable(e);
								// On a parse failure the list is dropped and the empty layout is
								// shown.
								scrutineers = null;
								showScrutineers();
							}
						}
					}

					@Override
					public final void onError(Call call, Response response, Exception error) {
						super.onError(call, response, error);
					}
				};
			}
			// Parameters are cleared and refilled before each request.
			if (params == null) {
				params = new HashMap(3);
			} else {
				params.clear();
			}

			params.put("kindId", UserSession.schoolId);
			params.put("classId", UserSession.classId);
			params.put("observeDate",InputUtils.sharedValue);
			HttpHelper.getJson(this, "dailyObv/client/getObvCheckerList.do", params,dataCallback);
		} else {
			setErrorLayoutVisible(true);
			showErrorState(1);
		}
	}

	private Map params;

	private DialogHttpCallback dataCallback;

	/**
	 * Binds the list when it has entries and shows the empty layout otherwise.
	 */
	final void showScrutineers(){
		if (scrutineers != null && scrutineers.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			existFrame.setVisibility(View.VISIBLE);
			adapter = new ChooseScrutineerAdapter(this,
					scrutineers);
			listView.setAdapter(adapter);
			//listView的item点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
					ChooseScrutineerBean scrutineerBean = (ChooseScrutineerBean) parent
							.getAdapter().getItem(position);
					if (scrutineerBean != null) {
						if (scrutineers != null) {
							// All flags are cleared first, so at most one checker is selected at a
							// time.
							for (int i = 0; i < scrutineers.size(); i++) {
								ChooseScrutineerBean bean = scrutineers
										.get(i);
								bean.isSelector = false;
							}
							// If the tapped bean belongs to scrutineers, the loop above has just
							// cleared it, so this toggle sets it to true.
							scrutineerBean.isSelector = !scrutineerBean.isSelector;
							// position indexes scrutineers, the list the adapter was built on.
							scrutineers.set(position, scrutineerBean);
							adapter.updateItems(scrutineers);
							Intent intent = new Intent();
							if (selectedScrutineers != null) {
								selectedScrutineers.clear();
							} else {
								selectedScrutineers = new ArrayList<ChooseScrutineerBean>();
							}
							for (int i = 0; i < scrutineers.size(); i++) {
								if (scrutineers.get(i).isSelector) {
									selectedScrutineers.add(scrutineers
											.get(i));
								}
							}
							// The "choseScrutineer" extra is added only when something is
							// selected; the result code is -2 either way.
							if (selectedScrutineers.size() > 0) {
								intent.putParcelableArrayListExtra(
										"choseScrutineer",
										(ArrayList) selectedScrutineers);
							}
							setResult(-2, intent);
							finish();
						}
					}
				}
			});
			//按拼音排序
			Collections.sort(scrutineers, pinyinComparator);
			//先把所有项设置为未选中
			for (int i = 0; i < scrutineers.size(); i++) {
				ChooseScrutineerBean sortModel = scrutineers.get(i);
				sortModel.setSelector(false);
			}
			//遍历返回的数据列表，并将列表中对应的下拉列表改为选中状态
			if (selectedScrutineers != null
					&& selectedScrutineers.size() != 0) {
				for (int i = 0; i < scrutineers.size(); i++) {
					ChooseScrutineerBean sortModel = scrutineers
							.get(i);
					for (int j = 0; j < selectedScrutineers.size(); j++) {
						ChooseScrutineerBean checkData = selectedScrutineers
								.get(j);
						// Earlier picks are matched by userName, so entries sharing a name are all
						// marked.
						if (sortModel.userName.equals(checkData.userName)) {
							sortModel.isSelector = true;
						}
					}
					scrutineers.set(i, sortModel);
				}
			}
			adapter.updateItems(scrutineers);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			existFrame.setVisibility(View.GONE);
		}

	}
	@Override
	public int getPositionForSection(int section) {
		// Returns the index of the first checker whose upper-cased first sort letter equals the
		// section char, or -1 if none matches.
		for (int i = 0; i < scrutineers.size(); i++) {
			String sortStr = scrutineers.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Gives the first sort letter as its char code, without upper-casing it.
		return scrutineers.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
