/*
 * Lets the user pick one disease from two server-supplied lists and returns that pick to the
 * caller. One list is a grid of common diseases; the other is an alphabetical library list with a
 * letter side bar. onCreate reads the type and any earlier pick from the intent, wires the
 * adapters and listeners, then calls reLoad to request both lists. The success callback stores the
 * lists, shows or hides each section, and calls refresh, which flags the selected item in both
 * lists and enables the confirm button. A tap on either list replaces selectedDisease and
 * refreshes again.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.DiseaseAdapter2;
import com.ixsatia.teacherhelper.adapter.SortedDiseaseAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.bean.PinyinComparatorSelectionOfDiagnosisBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.NoScrollGridView;
import com.ixsatia.teacherhelper.widget.SideBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SelectDiseaseActivity extends BaseActivity {

	@Bind(R.id.a_select_disease_gv_common_disease)
	NoScrollGridView gvCommonDisease;
	@Bind(R.id.a_select_disease_lv_library)
	ListView lvLibrary;
	@Bind(R.id.a_select_disease_sidebar)
	SideBar sidebar;
	@Bind(R.id.a_select_disease_vg_content)
	FrameLayout vgContent;
    @Bind(R.id.a_select_disease_vg_common)
    LinearLayout vgCommon;
    @Bind(R.id.a_select_disease_vg_library)
    LinearLayout vgLibrary;
    @Bind(R.id.a_select_disease_vg_empty)
    LinearLayout vgEmpty;
	@Bind(R.id.a_select_disease_btn_sure)
	Button btnSure;
	private DiseaseAdapter2 commonAdapter;
	/**
	 * Both lists stay null until a successful response. The adapters are built with these null
	 * values and receive the real lists through updateItems in refresh.
	 */
	List<DiseaseBean> commonList;
	List<DiseaseBean> libraryList;

	/**
	 * Starts as the intent's selected_data extra, which may be null, and is replaced by each tap.
	 * It decides both the item flags and whether btnSure is enabled.
	 */
	DiseaseBean selectedDisease;
	SortedDiseaseAdapter libraryAdapter;

	/**
	 * Read from the intent with a default of 2. It picks the title, is sent as the type request
	 * parameter, and is returned with the result.
	 */
	private int type;

	/**
	 * Sets each item's isSelector by comparing its orgDiseaseID with selectedDisease's. When
	 * isLibrary is true, it also sets the sort letter and sorts by it. The beans are changed in place
	 * and the same list is returned. A null or empty list is returned untouched.
	 */
	private List<DiseaseBean> prepareItems(List<DiseaseBean> list, boolean isLibrary) {
		if (list != null && !list.isEmpty()) {
			DiseaseBean bean;
			for (int i = 0; i < list.size(); i++) {
				bean = list.get(i);
				if (isLibrary) {
					// sort letter is the upper-case first letter of the name's pinyin
					if (TextUtils.isEmpty(bean.diseaseName)) {
						bean.setSortLetters("#");
					} else {
						// Example: if getPinyin returns "ganmao", the letter is "G". An empty name
						// or an empty pinyin gives "#".
						String pinyin = PinyinHelper.getPinyin(bean.diseaseName);
						bean.setSortLetters(TextUtils.isEmpty(pinyin) ? "#"
								: pinyin.substring(0, 1).toUpperCase());
					}
				}
				// Matching uses orgDiseaseID alone, so an item with the selected id is flagged in
				// either list, whichever list the pick came from.
				if (selectedDisease != null && selectedDisease.orgDiseaseID == bean.orgDiseaseID) {
					bean.isSelector = true;
				} else {
					bean.isSelector = false;
				}
				list.set(i, bean);
			}
			if (isLibrary) {
				Collections.sort(list, new PinyinComparatorSelectionOfDiagnosisBean());
			}
		}
		return list;
	}

   /**
    * Needs both adapters, so it can run only after onCreate has built them. isRequest is true only
    * after a fresh response, when the library list must get its letters and be sorted. Taps pass
    * false because the order is unchanged and only the flags need resetting. The common list is
    * never sorted.
    */
   final void refresh(boolean isRequest) {
       libraryList = prepareItems(libraryList, isRequest);
       commonList = prepareItems(commonList, false);
       commonAdapter.updateItems(commonList);
       libraryAdapter.updateItems(libraryList);

       // The confirm button is enabled exactly when a selection exists, including one passed in
       // before any tap.
       if(selectedDisease != null) {
           btnSure.setEnabled(true);
       } else {
           btnSure.setEnabled(false);
       }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_select_disease_btn_sure:
				// With a pick, the result carries it under "data" together with "type" and the
				// screen closes. Without one, a toast asks the user to choose.
				if(selectedDisease != null) {
					setResult(RESULT_OK, new Intent().putExtra("data", selectedDisease)
							.putExtra("type", type));
					finish();
				} else {
					ToastUtil.showShortToast(this, R.string.select_disease);
				}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_select_disease);
		ButterKnife.bind(this);
		type = getIntent().getIntExtra("type", 2);
		selectedDisease = getIntent().getParcelableExtra("selected_data");

		if(type == 2) {
			titleView.setText(R.string.sick_leave_type_1);
		} else {
			titleView.setText(R.string.sick_leave_type_2);
		}
		libraryAdapter = new SortedDiseaseAdapter(this, libraryList);
		commonAdapter = new DiseaseAdapter2(this, commonList);
		lvLibrary.setAdapter(libraryAdapter);
		gvCommonDisease.setAdapter(commonAdapter);
		lvLibrary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (libraryList != null) {
					// position indexes libraryList directly. This relies on the adapter showing
					// that same list object in the same sorted order.
					selectedDisease = libraryList.get(position);
					refresh(false);
				}
			}
		});

		gvCommonDisease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (commonList != null) {
					selectedDisease = commonList.get(position);
					refresh(false);
				}
			}
		});

		sidebar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String s) {
				if (libraryAdapter != null) {
					// Only the first char of the letter is looked up among the adapter's sections.
					// A result of -1 means no item has that letter, so the list stays where it is.
					int position = libraryAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						lvLibrary.setSelection(position);
					}
				}
			}
		});
        btnSure.setOnClickListener(this);
        reLoad();
    }

	/**
	 * Created on the first reLoad and reused by later requests.
	 */
	private DialogHttpCallback callback;

	@Override
	protected final void reLoad() {
		super.reLoad();
		// With no network the request is skipped and the error layout is shown in state 1 instead.
		if(NetworkUtils.isNetworkAvailable(this)) {
			if(callback == null){
                callback = new DialogHttpCallback(this, true, false) {
                    @Override
                    public void onSuccess(String response, Call call, Response resp) {
                        super.onSuccess(response, call, resp);
						ApiResult apiResult = ResponseParser.parseResponse(response);
						// Only a parsed result with code 10000 and non-null data is used. Any
						// other response leaves the lists and views as they were.
						if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
							try {
								JSONObject object = (JSONObject) apiResult.data;
								List<DiseaseBean> parsedLibrary;
								List<DiseaseBean> parsedCommon;

								// Each key is parsed only when it is present and non-empty;
								// otherwise that list becomes null. Both lists are parsed into
								// locals first, so a parse failure leaves the previous lists in
								// place.
								if (object.has("list")
										&& !TextUtils.isEmpty(object.getString("list"))) {
									String str = object.getString("list");
									parsedLibrary = new Gson().fromJson(str,
                                            new TypeToken<List<DiseaseBean>>() {
                                            }.getType());
								} else {
									parsedLibrary = null;
								}
								if (object.has("commonList")
										&& !TextUtils.isEmpty(object.getString("commonList"))) {
									String str = object.getString("commonList");
									parsedCommon = new Gson().fromJson(str,
                                            new TypeToken<List<DiseaseBean>>() {
                                            }.getType());
								} else {
									parsedCommon = null;
								}
								libraryList = parsedLibrary;
								commonList = parsedCommon;

                                // There are four cases. When both lists are empty, the content is
                                // hidden and the empty view is shown. Otherwise the empty view is
                                // hidden and only the non-empty sections are shown; for example,
                                // an empty commonList with a non-empty list shows only the library
                                // section.
                                boolean isCommonEmpty = commonList == null || commonList.isEmpty();
                                boolean isLibraryEmpty = libraryList == null || libraryList.isEmpty();
                                if(isCommonEmpty && isLibraryEmpty) {
                                    vgContent.setVisibility(View.GONE);
                                    vgEmpty.setVisibility(View.VISIBLE);
                                } else if(isCommonEmpty) {
                                    vgEmpty.setVisibility(View.GONE);
                                    vgCommon.setVisibility(View.GONE);
                                    vgLibrary.setVisibility(View.VISIBLE);
                                    vgContent.setVisibility(View.VISIBLE);
                                } else if(isLibraryEmpty){
                                    vgEmpty.setVisibility(View.GONE);
                                    vgLibrary.setVisibility(View.GONE);
                                    vgCommon.setVisibility(View.VISIBLE);
                                    vgContent.setVisibility(View.VISIBLE);
                                } else {
                                    vgEmpty.setVisibility(View.GONE);
                                    vgLibrary.setVisibility(View.VISIBLE);
                                    vgCommon.setVisibility(View.VISIBLE);
                                    vgContent.setVisibility(View.VISIBLE);
                                }
								// Passes true so the new library list gets its sort letters and is
								// sorted before the adapters receive it.
								refresh(true);
							} catch (Exception es) {
								Logger.logThrowable(es);
							}
						}
                    }

                    @Override
                    public void onError(Call call, Response resp, Exception error) {
                        super.onError(call, resp, error);
                    }
                };
			}
			// The request sends the school id from UserSession as kindId, plus the current type.
			Map<String, Object> params = new HashMap<>(2);
			params.put("kindId", UserSession.schoolId);
			params.put("type", type);
        	HttpHelper httpHelper = new HttpHelper();
            httpHelper.getJson(this, "onlineLeave/client/getOrgDiseaseInfo.do", params, callback);
		} else {
			setErrorLayoutVisible(true);
			showErrorState(1);
		}
	}
}
