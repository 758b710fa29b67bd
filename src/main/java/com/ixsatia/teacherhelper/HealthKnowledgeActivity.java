/*
 * Shows a paged, pull-to-refresh list of child health knowledge articles for teachers, filtered by
 * a category chosen from a drop-down popup. When a network is available, pages come from the
 * knowledge title list service; otherwise they come from a local KnowledgeManager cache. The page
 * counter, fetchedList and showKnowledge tie both paths together: showKnowledge replaces the rows
 * on page 1 and appends them on later pages. Network pages of the all-types listing are written
 * back to the cache, so offline reads replay them. Tapping a web-type item opens it in
 * HealthKnowledgeWebActivity, and the praise and collection state it returns is copied back into
 * that row.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.KnowledgeAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.KnowledgeBodyParam;
import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.KnowledgeManager;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.HealthKnowledgeTypePopup;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 儿童健康知识
 */

public class HealthKnowledgeActivity extends BaseActivity {

	PullToRefreshListView listView;
	/**
	 * Its position 0 is the selection header, so each item position is one more than its
	 * knowledgeList index.
	 */
	ListView innerListView;

	private View orderByLine;

	View allTypeLine;
	TextView typeText;
	private TextView orderByText;
	ImageView typeArrow;
	private ImageView orderByArrow;
	View alphaOverlay;
	private DialogHttpCallback loadCallback;
	/**
	 * The 1-based page last requested. Load-more moves it forward, and it moves back when that
	 * page fails or comes back empty.
	 */
	int page = 1;

	/**
	 * The rows currently shown; null until the first non-empty page arrives.
	 */
	private List<Knowledge> knowledgeList;
	/**
	 * The latest page from the network or the cache, handed to showKnowledge.
	 */
	private List<Knowledge> fetchedList;
	/** Pages shown from the server; a cache read that one of them overtook is not shown. */
	private int networkPagesShown;
	private KnowledgeAdapter adapter;

	private HealthKnowledgeTypePopup typePopup;

	/**
	 * Toast text that showKnowledge uses when a page has no items. It is empty on first show, so
	 * that load stays silent.
	 */
	String emptyMessage;

	/**
	 * displayType is shown in the header and sent as subCateId, while categoryType is sent as
	 * cateId. Both default to cateId 0 with the all-types label.
	 */
	HealthKnowledgeType displayType;
	HealthKnowledgeType categoryType;

	private View emptyView;

	/**
	 * The knowledgeList index of the last opened item, or -1 before any; onActivityResult updates
	 * that row.
	 */
	private int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_health_knowledge);

		titleView.setText(R.string.child_health_abridge2);

		setMenuVisible(true);
		menuView.setText(R.string.visit_history);

		alphaOverlay = findViewById(R.id.a_health_knowledge_lv_alpha);
		listView = (PullToRefreshListView) findViewById(R.id.a_health_knowledge_lv);
		innerListView = (ListView) listView.getRefreshableView();

		final LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.inflate(R.layout.v_hk_selection_head, null);

		typeArrow = (ImageView) headerView.findViewById(R.id.a_health_knowledge_iv_all_type);
		orderByArrow = (ImageView) headerView.findViewById(R.id.a_health_knowledge_iv_order_by);

		typeText = (TextView) headerView.findViewById(R.id.a_health_knowledge_tv_all_type);
		orderByText = (TextView) headerView.findViewById(R.id.a_health_knowledge_tv_order_by);

		allTypeLine = headerView.findViewById(R.id.a_health_knowledge_all_type_line);
		orderByLine = headerView.findViewById(R.id.a_health_knowledge_order_by_line);

		emptyView = headerView.findViewById(R.id.a_empty_tv);

		headerView.findViewById(R.id.a_health_knowledge_all_type).setOnClickListener(this);
		headerView.findViewById(R.id.a_health_knowledge_search).setOnClickListener(this);
		if (headerView != null) {
			innerListView.addHeaderView(headerView);
		}
		adapter = new KnowledgeAdapter(this, knowledgeList);
		innerListView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 1, so showKnowledge replaces rather than
				// appends.
				page = 1;
				emptyMessage = getString(R.string.no_data);
				if (NetworkUtils.isNetworkAvailable(HealthKnowledgeActivity.this)) {
					fetchKnowledgeTitles(false);
				} else {
					loadCachedKnowledge(false);
				}

			}
		});
		listView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
			@Override
			public void onMore() {
				// Example: with page 2 showing, this asks for page 3. A failed network load puts
				// page back to 2 in onFailure, and an empty page does the same in showKnowledge.
				page = page + 1;
				emptyMessage = getString(R.string.no_more_data);
				if (NetworkUtils.isNetworkAvailable(HealthKnowledgeActivity.this)) {
					fetchKnowledgeTitles(false);
				} else {
					loadCachedKnowledge(false);
				}
			}
		});
		innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (HealthKnowledgeActivity.this.knowledgeList == null || HealthKnowledgeActivity.this.knowledgeList.size() == 0) {
					return;
				}
				// Position 0 is the header; position 3, for example, maps to knowledgeList index
				// 2.
				if (position == 0) {
					return;
				}
				Knowledge knowledge = HealthKnowledgeActivity.this.knowledgeList.get(position - 1);
				selectedIndex = position - 1;
				if (knowledge != null) {
					// Only items with reqType 1 open anything.
					if (knowledge.getReqType() == 1) {
						String url = knowledge.getUrl();
						// An empty url falls back to docUrl, which is used as is; a non-empty url
						// gets the session appended.
						if (TextUtils.isEmpty(url)) {
							url = knowledge.getDocUrl();
						} else {
							url = InputUtils.appendSession(url);
						}
						KnowledgeForWeb kfw = new KnowledgeForWeb();
						kfw.setKnowledge(knowledge);
						kfw.url = url;
						// The read count is bumped locally so the row shows it before the detail
						// page opens.
						knowledge.setReadNum(knowledge.getReadNum() + 1);
						adapter.updateItems(knowledgeList);
						startActivityForResult(new Intent(HealthKnowledgeActivity.this, HealthKnowledgeWebActivity.class)
								.putExtra("Knowledge", kfw), 3);
					}
				}
			}
		});
	}

	@Override
	protected final void menu() {
		startActivity(new Intent(this, BrowerHistoryActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10005 with data carries the item's new counts back, and selectedIndex
		// must still fall inside the list.
		if (resultCode == 10005 && data != null) {
			if (knowledgeList != null && selectedIndex < knowledgeList.size() && selectedIndex != -1) {
				Knowledge knowledge = knowledgeList.get(selectedIndex);
				// A missing extra falls back to the row's current value, leaving that field
				// unchanged.
				long shareNum = data.getLongExtra("shareNum", knowledge.getPraiseNum());
				knowledge.setPraiseNum(shareNum);
				long isCollected = data.getLongExtra("isCollected", knowledge.getIsCollected());
				// The collect count follows the flag change. For example, collectNum 5 on a
				// collected row becomes 4 when 0 comes back; on an uncollected row it becomes 6
				// when 1 comes back; with no change it stays 5.
				if (knowledge.getIsCollected() == 1) {
					if (isCollected != 1) {
						knowledge.setCollectNum(knowledge.getCollectNum() - 1);
					}
				} else {
					if (isCollected == 1) {
						knowledge.setCollectNum(knowledge.getCollectNum() + 1);
					}
				}
				knowledge.setIsCollected(isCollected);
				knowledgeList.set(selectedIndex, knowledge);
				adapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.a_health_knowledge_search:
				startActivity(new Intent(this, HealthKnowledgeSearchActivity.class));
				break;
			case R.id.a_health_knowledge_all_type:
				// The popup is built once and then reused. Its listener stores both types and
				// updates the header label. It then reloads page 1 with a dialog, or, when
				// offline, only shows a toast; the new types are kept for the next fetch either
				// way.
				if (typePopup == null) {
					typePopup = new HealthKnowledgeTypePopup(this, new HealthKnowledgeTypePopup.OnTypeSelectedListener() {
						@Override
						public void onTypeSelected(HealthKnowledgeType categoryType, HealthKnowledgeType displayType) {
							HealthKnowledgeActivity.this.categoryType = categoryType;
							HealthKnowledgeActivity.this.displayType = displayType;
							if (displayType != null) {
								HealthKnowledgeActivity.this.typeText.setText(displayType.getName());
							}
							if (NetworkUtils.isNetworkAvailable(HealthKnowledgeActivity.this)) {

								page = 1;
								emptyMessage = getString(R.string.no_data);
								fetchKnowledgeTitles(true);

							} else {
								ToastUtil.showShortToast(HealthKnowledgeActivity.this, R.string.err_connect_fail);
							}
						}
					});
				}
				// The dismiss listener undoes the highlight and the overlay that are applied just
				// below.
				typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						alphaOverlay.setVisibility(View.GONE);
						allTypeLine.setVisibility(View.INVISIBLE);
						typeText.setTextColor(getResources().getColor(R.color.gray));
						typeArrow.setImageResource(R.drawable.jiantou_default);
					}
				});
				allTypeLine.setVisibility(View.VISIBLE);
				typeText.setTextColor(getResources().getColor(R.color.app_top_bg));
				typeArrow.setImageResource(R.drawable.jiantou_selected);
				// The popup spans the full screen width.
				typePopup.setWidth(NetworkUtils.getScreenSize(this).x);
				typePopup.showAsDropDown(allTypeLine);
				alphaOverlay.setVisibility(View.VISIBLE);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Requests page `page` of titles for the current category with a fixed order of 1; userid is
	 * "0" when no user id is set.
	 */
	final void fetchKnowledgeTitles(boolean showDialog) {
		// Each fetch installs a fresh callback. onFailure(String, Exception), called last after every
		// request, ends the pull-to-refresh state whatever the outcome.
		loadCallback = new DialogHttpCallback(this, showDialog, showDialog) {
			@Override
			public void onFailure(String content, Exception e) {
				super.onFailure(content, e);
				// Both are null only after a success; a failed load-more gives its page back.
				if ((content != null || e != null) && page > 1) {
					page--;
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String response, Call call, Response sourceResponse) {
				super.onSuccess(response, call, sourceResponse);
				if (response != null) {
					try {
						ApiResult apiResult = ResponseParser.parseResponse(response);
						// Only code 10000 counts as success, and the rows come from the JSON
						// string under data's "list" key, parsed with Gson. Any other shape leaves
						// fetchedList null, which showKnowledge treats as an empty page.
						if (apiResult != null && apiResult.code == 10000) {
							if (apiResult.data != null) {
								String list = ((JSONObject) apiResult.data).getString("list");
								if (!TextUtils.isEmpty(list)) {
									fetchedList = new Gson().fromJson(list, new TypeToken<List<Knowledge>>() {
									}.getType());
								} else {
									fetchedList = null;
								}
							} else {
								fetchedList = null;
							}
						} else {
							fetchedList = null;
						}
						// Counted before showing, so that a cache read started earlier sees the
						// change and discards its result.
						networkPagesShown++;
						showKnowledge(false);
					} catch (Exception e) {
						// A parse failure is only logged, and the list keeps what it had.
						Logger.logThrowable(e);
					}
				} else {
					// A null body empties the list and shows the empty view.
					knowledgeList = null;
					adapter.updateItems(knowledgeList);
					emptyView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onError(Call call, Response sourceResponse, Exception e) {
				super.onError(call, sourceResponse, e);
				// The error layout uses state 2 for a failed request and state 1 for no network.
				setErrorLayoutVisible(true);
				showErrorState(2);
			}

			@Override
			public void onNoNetwork() {
				super.onNoNetwork();
				setErrorLayoutVisible(true);
				showErrorState(1);
			}
		};
		// Both types default to cateId 0, the all-types choice. showKnowledge caches only pages
		// fetched while categoryType has cateId 0.
		if (categoryType == null) {
			categoryType = new HealthKnowledgeType();
			categoryType.setCateId(0l);
			categoryType.setName(getResources().getString(R.string.all_type));
		}
		if (displayType == null) {
			displayType = new HealthKnowledgeType();
			displayType.setCateId(0l);
			displayType.setName(getResources().getString(R.string.all_type));
		}

		KnowledgeBodyParam bodyParam = new KnowledgeBodyParam();
		bodyParam.page = page;
		bodyParam.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
		bodyParam.order = 1;
		bodyParam.cateId = categoryType.getCateId();
		bodyParam.subCateId = displayType.getCateId();
		new HttpHelper().getJson(this, "knowledge/client/getKnowledgeTitleListForTeacher.do", bodyParam, loadCallback);
	}

	private void loadCachedKnowledge(boolean showDialog) {
		// The page and the network count are captured now. If a network page is shown before the
		// read finishes, the counts differ and the cached rows are dropped. Example: the count is
		// 0 at start, a network page arrives and makes it 1, so the cache result is ignored.
		final int cachePage = page;
		final int shownBefore = networkPagesShown;
		new DialogAsyncTask(this, showDialog, false) {
			private List<Knowledge> cachedList;

			@Override
			protected Object doInBackground(Object... params) {
				// Runs off the main thread. The page is handed to fetchedList in onResult; the
				// returned ApiResult carries nothing.
				cachedList = KnowledgeManager.getInstance().queryPage(cachePage);
				return new ApiResult();
			}

			@Override
			protected void onPostExecute(Object result) {
				onResult((ApiResult) result);
			}

			@Override
			protected void onResult(ApiResult result) {
				super.onResult(result);
				// The refresh state ends even when the cached page is discarded.
				listView.onRefreshComplete();
				if (networkPagesShown == shownBefore) {
					fetchedList = cachedList;
					showKnowledge(true);
				}
			}
		}.execute();
	}

	private void showKnowledge(final boolean fromCache) {
		if (fetchedList != null && !fetchedList.isEmpty()) {
			emptyView.setVisibility(View.GONE);
			if (knowledgeList == null) {
				knowledgeList = new ArrayList<Knowledge>();
			}
			// Page 1 replaces the rows; later pages append to them.
			if (page == 1) {
				knowledgeList.clear();
			}
			knowledgeList.addAll(fetchedList);
			adapter.updateItems(knowledgeList);
			// Only network pages of the all-types listing are cached. The page and list are copied
			// into finals because both fields may change before the background save runs. Saving
			// page 1 wipes the cache first, so the cache holds pages in order from the start.
			if (!fromCache && categoryType != null && categoryType.getCateId() == 0) {
				final int savePage = page;
				final List<Knowledge> saveList = fetchedList;
				new DialogAsyncTask(this, false, false) {
					@Override
					protected Object doInBackground(Object... params) {
						if (savePage == 1) {
							KnowledgeManager.getInstance().clearAll();
						}
						KnowledgeManager.getInstance().saveAll(saveList);
						return null;
					}
				}.execute();
			}
		} else {
			// When the page is empty, a toast shows emptyMessage unless that message is empty.
			if (!TextUtils.isEmpty(emptyMessage)) {
				ToastUtil.showShortToast(this, emptyMessage);
			}
			// An empty first page clears the rows and shows the empty view.
			if (page == 1) {
				if (knowledgeList != null) {
					knowledgeList.clear();
					adapter.updateItems(knowledgeList);
				}
				emptyView.setVisibility(View.VISIBLE);
			} else {
				// An empty next page is asked for again on the next load-more.
				page--;
			}
		}
	}

	@Override
	protected final void onFirstShow() {
		super.onFirstShow();
		emptyMessage = "";
		// Cached items appear first, with a dialog; the network fetch then runs without one. Both
		// use page 1; the network page replaces the cached one, and a cache read it overtook is
		// dropped.
		loadCachedKnowledge(true);
		fetchKnowledgeTitles(false);
	}

	@Override
	protected final void reLoad() {
		super.reLoad();

		// Retrying after an error restarts at page 1, with a dialog.
		page = 1;
		emptyMessage = getString(R.string.no_data);
		fetchKnowledgeTitles(true);
	}

}
