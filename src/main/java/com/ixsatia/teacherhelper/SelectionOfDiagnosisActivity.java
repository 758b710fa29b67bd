/*
 * Loads the school's disease list from the server and shows it as a letter-sectioned list with a
 * synthetic "正常" entry. The user picks entries from it, and the choices go back to the caller.
 * onCreate wires the views, reads any earlier selection from the intent and sends the request. The
 * success callback builds `diseases` and calls showDiseases, which creates the adapter, sorts,
 * restores earlier selections and installs the click and scroll listeners. The side bar, the
 * filter box and the confirm button all read the shared `diseases` list. Until the response
 * arrives, the side bar and the filter do nothing, and confirming just closes the screen.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.DiseaseAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.DiseaseBean;
import com.ixsatia.teacherhelper.bean.PinyinComparatorSelectionOfDiagnosisBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SelectionOfDiagnosisActivity extends BaseActivity implements
		SectionIndexer {
	
	/**
	 * `existLayout` and `emptyLayout` are switched against each other by showDiseases, depending
	 * on whether any entries arrived.
	 */
	private LinearLayout existLayout;
	private LinearLayout emptyLayout;
	private LinearLayout confirmLayout;
	ListView listView;
	/**
	 * Floating section header: it is hidden while filter text is present, and onScroll shifts its
	 * top margin.
	 */
	LinearLayout titleLayout2;
	private TextView catalogText;
	DiseaseAdapter adapter;
	PinyinComparatorSelectionOfDiagnosisBean pinyinComparator;

	PinyinHelper pinyinHelper;
	private EditText filterEdit;
	private SideBar sideBar;
	private DialogHttpCallback responseCallback;
	private Map requestParams;
	/**
	 * Master list behind every view. It stays null until a response arrives, and it is set back to
	 * null when the server's list string is empty.
	 */
	List<DiseaseBean> diseases;
	/**
	 * Starts as the caller's earlier selection from the intent and is matched by name in
	 * showDiseases. On confirm it is cleared and reused as the output list.
	 */
	List<DiseaseBean> selectedDiseases;
	private TextView selectedCountText;
	private int selectedCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("选择诊断名");
		selectedCount = 0;
		setContentView(R.layout.activity_selection_of_diagnosis);

		listView = (ListView) findViewById(R.id.country_lvcountry);
		titleLayout2 = (LinearLayout) findViewById(R.id.title_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_selection_of_diagnosis_choose_empty);
		existLayout = (LinearLayout) findViewById(R.id.ll_selection_of_diagnosis_choose_exist);
		confirmLayout = (LinearLayout) findViewById(R.id.ll__selection_of_diagnosis_choose_sure);
		confirmLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without data, the screen closes without calling setResult, so the caller gets
				// the default result and no extra.
				if (diseases == null) {
					finish();
				}else {
					Intent intent ;
					intent = new Intent();
					if (selectedDiseases!=null) {
						selectedDiseases.clear();
					}else {
						selectedDiseases = new ArrayList<>();
					}
					for (int i = 0; i < diseases.size(); i++) {
						if (diseases.get(i).isSelector) {
							selectedDiseases.add(diseases.get(i));
						}
					}
					// The extra is attached only when at least one entry is selected. With none
					// selected, the caller still gets RESULT_OK but no "choseDiagosis" extra. This
					// output key differs from the input key "chose_diagnosis_list".
					if (selectedDiseases.size()>0) {
						intent.putParcelableArrayListExtra("choseDiagosis", (ArrayList<? extends Parcelable>) selectedDiseases);
					}
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		catalogText = (TextView) findViewById(R.id.title_layout_catalog);
		selectedCountText = (TextView) findViewById(R.id.tv_selection_of_diagnosis_choose_count);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		pinyinHelper = PinyinHelper.getInstance();
		pinyinComparator = new PinyinComparatorSelectionOfDiagnosisBean();
		sideBar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String s) {
				// The adapter exists only after showDiseases, so letters tapped earlier are
				// ignored. A position of -1 means no entry starts with that letter, and the list
				// stays where it is.
				if (adapter!=null) {
					int position = adapter.getPositionForSection(s
								.charAt(0));
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		});
		filterEdit = (EditText) findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				if (adapter!=null) {

					titleLayout2.setVisibility(View.GONE);
					List<DiseaseBean> lists;
					// Clearing the text restores the full master list and brings the header back.
					// Any non-empty text keeps the header hidden.
					if (TextUtils.isEmpty(s.toString())) {
						titleLayout2.setVisibility(View.VISIBLE);
						lists = diseases;
					} else {
						lists = new ArrayList<DiseaseBean>();
						lists.clear();
						// match by name substring or by pinyin prefix
						for (DiseaseBean disease : diseases) {
							String name = disease.diseaseName;
							if (name.indexOf(s.toString()) != -1
									|| pinyinHelper.getPinyin(name).startsWith(
											s.toString())) {
								lists.add(disease);
							}
						}
						// The filtered list holds the same DiseaseBean objects as `diseases`, so
						// toggling an entry while filtering also changes the master list.
						Collections.sort(lists, pinyinComparator);
					}
					adapter.diseases = lists;
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		// Earlier choices from the caller set the counter right away, before the list loads.
		selectedDiseases = getIntent().getParcelableArrayListExtra("chose_diagnosis_list");
		if (selectedDiseases!=null) {
			selectedCount = selectedDiseases.size();
			selectedCountText.setText("已选择: "+selectedCount);
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (responseCallback == null) {
				// The callback is built once and kept in a field, so a later request reuses the
				// same instance.
				responseCallback = new DialogHttpCallback(this, true, false) {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						super.onSuccess(s, call, response);
						ApiResult result = ResponseParser.parseResponse(s);
						// The list is parsed only when the code equals 10000 and data is present.
						// Any other response leaves `diseases` and the screen unchanged.
						if (result != null
								&& result.code == 10000
								&& result.data != null) {
							JSONObject json = (JSONObject) result.data;
							try {
								String dis = json.getString("list");
								// An empty list string makes `diseases` null, and showDiseases
								// then shows the empty layout.
								if (!TextUtils.isEmpty(dis)) {
									diseases = new Gson().fromJson(dis,
											new TypeToken<List<DiseaseBean>>() {
											}.getType());
									List<DiseaseBean> dseae = diseases;
									List<DiseaseBean> disesaes = new ArrayList<DiseaseBean>();
									// "正常" (normal) entry always comes first under "#"
									DiseaseBean tag = new DiseaseBean();
									tag.diseaseName = "正常";
									tag.orgDiseaseID = 111111;
									tag.setSortLetters("#");
									disesaes.add(tag);
									// Each server entry is copied into a fresh bean that carries
									// only the name and id, plus a computed sort letter.
									for (int i = 0; i < dseae.size(); i++) {
										DiseaseBean disease = new DiseaseBean();
										disease.diseaseName = dseae.get(i).diseaseName;
										disease.orgDiseaseID = dseae.get(i).orgDiseaseID;
										// These two names get fixed spellings instead of
										// PinyinHelper output. All other names go through the
										// helper.
										String sortLetters = dseae.get(i).diseaseName
												.equals("癫痫") ? "dianxian" : dseae
												.get(i).diseaseName.equals("佝偻病") ? "gouloubing"
												: pinyinHelper.getPinyin(dseae.get(i).diseaseName);
										sortLetters = sortLetters.substring(0,
												1).toUpperCase();
										// Only the first pinyin character counts: "dianxian"
										// becomes "D". Any first character outside A–Z files the
										// entry under "#".
										if (sortLetters.matches("[A-Z]")) {
											disease.setSortLetters(sortLetters.toUpperCase());
										} else {
											disease.setSortLetters("#");
										}
										disesaes.add(disease);
									}
									diseases = disesaes;

								} else {
									diseases = null;
								}

								showDiseases();

							} catch (Exception e) {
								// If reading "list" throws, the error is logged and showDiseases
								// is not reached, so the screen stays in its initial state.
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

			if (requestParams == null) {
				requestParams = new HashMap();
			} else {
				requestParams.clear();
			}
			// The request is keyed only by the session's school id.
			requestParams.put("kindId", UserSession.schoolId);
			new HttpHelper().getJson(this,
					"dailyObv/client/getOrgDiseaseList.do", requestParams, responseCallback);

		} else {
			// When offline, no request is made and the error layout is shown instead of the list.
			setErrorLayoutVisible(true);
			showErrorState(1);
		}

	}


	@Override
	public Object[] getSections() {
		// No section array is offered. Sections are matched by character code in the two methods
		// below.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first index whose sort letter, uppercased, has a first
		// character equal to `section` as a char code. For example, 'D' (68) gives the first D
		// entry. It expects `diseases` to be non-null.
		for (int i = 0; i < diseases.size(); i++) {
			String sortStr = diseases.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the entry's sort letter. Lists with fewer than two entries
		// always report 0.
		if (diseases != null && diseases.size() > 1) {
			return diseases.get(position).getSortLetters().charAt(0);
		} else {
			return 0;
		}
	}

	void showDiseases() {

		if (diseases != null && diseases.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			existLayout.setVisibility(View.VISIBLE);
			// A new adapter is created on every call, replacing any earlier one along with its
			// filtered list.
			adapter = new DiseaseAdapter(SelectionOfDiagnosisActivity.this,diseases);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Logger.error(diseases.get(position).getSortLetters());
					// The tapped bean comes from the adapter's current list, which may be
					// filtered, not from `diseases` by position.
					DiseaseBean diseaseBean = (DiseaseBean) parent.getAdapter()
							.getItem(position);
					if (diseaseBean != null) {
						if (diseases != null){
							// "正常" (normal) and real diagnoses exclude each other
							if (diseaseBean.diseaseName.equals("正常")) {
								for (int i = 0; i < diseases.size(); i++) {
									if (!diseases.get(i).diseaseName.equals("正常")) {
										diseases.get(i).isSelector = false;
									}
								}
							}else{
								for (int i = 0; i < diseases.size(); i++) {
									if (diseases.get(i).diseaseName.equals("正常")) {
										diseases.get(i).isSelector = false;
									}
								}
							}
							// The toggle runs after the exclusivity pass. For example, tapping
							// "正常" while two diagnoses are selected clears both and then selects
							// "正常".
							diseaseBean.isSelector = !diseaseBean.isSelector;
							int index = diseases.indexOf(diseaseBean);
							if (index != -1) {
								diseases.set(index, diseaseBean);
							}
							// The count is rebuilt from scratch over the whole master list rather
							// than adjusted by one, so it stays right even after the exclusivity
							// pass clears several entries.
							selectedCount = 0;
							for (int i = 0; i < diseases.size(); i++) {
								if (diseases.get(i).isSelector) {
									selectedCount++;
								}
							}
							selectedCountText.setText("已选择: "+selectedCount);
							adapter.updateItems(diseases);
	
						}
					}
				}
			});

			// After sorting, every flag is reset and then restored from `selectedDiseases`. This
			// means stale flags in the response never survive.
			Collections.sort(diseases, pinyinComparator);
			for (int i = 0; i < diseases.size(); i++) {
				diseases.get(i).isSelector = false;
			}
			if (selectedDiseases!=null&&selectedDiseases.size()!=0) {
				for (int i = 0; i < diseases.size(); i++) {
					DiseaseBean disease = diseases.get(i);
					for (int j = 0; j < selectedDiseases.size(); j++) {
						DiseaseBean selectdisease = selectedDiseases.get(j);
						// Matching uses the name, not the id, so a "正常" passed in by the caller is
						// restored too.
						if (disease.diseaseName.equals(selectdisease.diseaseName)) {
							disease.isSelector = true;
						}
					}
					diseases.set(i, disease);
				}
			}
			adapter.updateItems(diseases);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					// These are the char codes for the top row and the next row. `nextSecPosition`
					// is where the next row's section begins, and it equals firstVisibleItem + 1
					// only when the next row starts a new section.
					int section = getSectionForPosition(firstVisibleItem);
					int nextSection = getSectionForPosition(firstVisibleItem + 1);
					int nextSecPosition = getPositionForSection(+nextSection);
					// The header text is refreshed only when the top row changes. It shows the
					// sort letter of the first entry in that row's section.
					if (firstVisibleItem != lastFirstVisibleItem) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout2
								.getLayoutParams();
						params.topMargin = 0;
						titleLayout2.setLayoutParams(params);
						if (diseases!=null&&diseases.size()>1) {
							catalogText.setText(diseases.get(
									getPositionForSection(section))
									.getSortLetters());
						}
					}
					// push the floating section header up when the next section reaches it
					if (nextSecPosition == firstVisibleItem + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout2.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout2
									.getLayoutParams();
							if (bottom < titleHeight) {
								// The header is pushed up by the overlap. For example, with a 60
								// px header and a first child whose bottom is at 20 px, topMargin
								// becomes -40.
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								titleLayout2.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									titleLayout2.setLayoutParams(params);
								}
							}
						}
					}
					lastFirstVisibleItem = firstVisibleItem;
				}
			});
		}else {
			emptyLayout.setVisibility(View.VISIBLE);
			existLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts at -1, so the first onScroll call always counts as a change and fills the header
	 * text.
	 */
	private int lastFirstVisibleItem = -1;

}
