/*
 * Shows a searchable, paged list of knowledge articles and opens one in a web page when tapped. A
 * keyword from the launching intent or the header's search box is sent with a page number to the
 * server. The single shared callback either replaces knowledgeList (page 1) or appends to it, then
 * hands it to the adapter. pageIndex, keyword and emptyHint are set by loadPage before each
 * request and read by the callback afterwards. When an opened article returns, the read, praise
 * and collect counts are written back into the tapped row.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.manager.HKSearchHistoryManager;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;
import com.zalvibex.baselibrary.greendao.bean.Knowledge;
import com.ixsatia.teacherhelper.adapter.KnowledgeAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.HKSearchBodyPram;
import com.ixsatia.teacherhelper.bean.KnowledgeForWeb;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.JsonResponseParser;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索界面
 * 
 */
public class HealthKnowledgeSearchResultActivity extends BaseActivity {
	/**
	 * Inflated into the list as its first row; it holds the search box, the search button and the
	 * no-data hint, so every list position is one more than its index in knowledgeList.
	 */
	private View headerView;
	private View noDataView;
	private ListView listView;

	private EditText searchEdit;
	private ImageView searchButton;

	private DialogHttpCallback searchCallback;
	private PullToRefreshListView refreshListView;

	/**
	 * Results of every page loaded so far; it stays null until the first non-empty page arrives,
	 * and it is what the adapter, the click handler and onActivityResult index into.
	 */
	private List<Knowledge> knowledgeList;
	private List<Knowledge> searchResults;

	private KnowledgeAdapter adapter;
	/**
	 * keyword is the text sent with each request; lastKeyword is the last one saved to search
	 * history.
	 */
	private String keyword;
	private String lastKeyword;
	/**
	 * Chosen by loadPage and shown as a toast when the returned page is empty.
	 */
	private String emptyHint;
	/**
	 * One-based page number sent to the server.
	 */
	private int pageIndex = 1;
	/**
	 * Index in knowledgeList of the article opened last; -1 until one is opened.
	 */
	private int clickedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_health_knowledge_search_result);
		titleView.setText(R.string.erbao_search);
		// lastKeyword starts equal to the launch keyword, so searching that same word again is not
		// stored in history twice.
		keyword = getIntent().getStringExtra("keywords");
		lastKeyword = keyword;

		refreshListView = (PullToRefreshListView) findViewById(R.id.a_health_knowledge_search_result_lv);
		listView = refreshListView.getRefreshableView();
		headerView = LayoutInflater.from(this).inflate(
				R.layout.v_health_knowledge_search_head, null);
		noDataView = headerView
				.findViewById(R.id.a_health_knowledge_search_result_no_data);
		searchEdit = (EditText) headerView
				.findViewById(R.id.a_health_knowledge_result_edt_search);
		searchButton = (ImageView) headerView
				.findViewById(R.id.a_health_knowledge_result_iv_search);

		// A missing extra becomes "", so setText and setSelection(length) get a value.
		if (TextUtils.isEmpty(keyword)) {
			keyword = "";
		}
		searchEdit.setText(keyword);
		searchEdit.setSelection(keyword.length());
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					return true;
				}
				return false;
			}
		});

		searchButton.setOnClickListener(this);
		listView.addHeaderView(headerView);

		// knowledgeList is still null here; rows come later through updateItems.
		adapter = new KnowledgeAdapter(this, knowledgeList);
		listView.setAdapter(adapter);
		refreshListView
				.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-down uses flag 10022, which restarts at page 1 without the error
						// layout.
						loadPage(10022, false);
					}
				});
		refreshListView
				.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
					@Override
					public void onMore() {
						// Load-more passes 10021; any flag other than 10022 moves on to the next
						// page.
						loadPage(10021, false);
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {
				// 列表第一项是搜索头部
				if (pos < 1 || knowledgeList == null || pos - 1 >= knowledgeList.size()) {
					return;
				}
				// pos 0 is the header, so pos 1 maps to index 0.
				Knowledge knowledge = knowledgeList.get(pos - 1);
				if (knowledge != null
						&& knowledge.getReqType().longValue() == 1) {
					// Only articles with reqType 1 open. With url "k/9" and userId "7" the page is
					// "k/9?u=7"; when url is empty, docUrl is used as it is.
					String url1 = knowledge.getUrl();
					String url2 = TextUtils.isEmpty(url1) ? knowledge.getDocUrl() : (url1 + "?u=" + UserSession.userId);
					KnowledgeForWeb knowledgeForWeb = new KnowledgeForWeb();
					knowledgeForWeb.setKnowledge(knowledge);
					knowledgeForWeb.url = url2;
					// The read count goes up locally, so the row shows it without a reload.
					knowledge.setReadNum(knowledge.getReadNum() + 1);
					adapter.updateItems(knowledgeList);
					// Saved so onActivityResult can find the row when the web page closes.
					clickedPosition = pos - 1;
					startActivityForResult(new Intent(HealthKnowledgeSearchResultActivity.this,
							HealthKnowledgeWebActivity.class).putExtra(
							HealthKnowledgeWebActivity.ARG, knowledgeForWeb),
							1);
				}
			}
		});
		// The first request is made only after every listener and the adapter are in place.
		reLoad();
	}

	@Override
	protected final void reLoad() {
		super.reLoad();
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadPage(10022, true);
		} else {
			// Offline: no request is sent, and the error layout shows state 1.
			setErrorLayoutVisible(true);
			showErrorState(1);
		}
	}

	final void doSearch() {
		keyword = searchEdit.getText().toString();
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showShortToast(this, R.string.error_input_keywords);
		} else {
			// Every non-empty keyword is searched, but history is written only when it differs
			// from lastKeyword.
			loadPage(10022, true);
			if (!keyword.equals(lastKeyword)) {
				HKSearchHistory history = new HKSearchHistory();
				history.setContent(keyword);
				HKSearchHistoryManager.getInstance().saveHistory(history);
				lastKeyword = keyword;
				// Result code 10008 goes to the starting activity each time a new keyword is
				// saved.
				setResult(10008);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10005 is the code HealthKnowledgeWebActivity sets. Each extra defaults to the row's
		// current value, so an extra that is absent leaves its field unchanged.
		if (resultCode == 10005 && data != null && knowledgeList != null) {
			if (clickedPosition < knowledgeList.size() && clickedPosition != -1) {
				Knowledge knowledge = knowledgeList.get(clickedPosition);
				long shareVum = data.getLongExtra("shareNum", knowledge.getPraiseNum());
				knowledge.setPraiseNum(shareVum);
				long isCollected = data.getLongExtra("isCollected", knowledge.getIsCollected());
				// The collect count changes only when the state flips: collectNum 4, was 1,
				// returned 0 gives 3; was 0, returned 1 gives 5.
				if (knowledge.getIsCollected().longValue() == 1) {
					if (isCollected != 1) {
						knowledge.setCollectNum(knowledge.getCollectNum() - 1);
					}
				} else if (isCollected == 1) {
					knowledge.setCollectNum(knowledge.getCollectNum() + 1);
				}
				knowledge.setIsCollected(isCollected);
				// The same object is written back, and notifyDataSetChanged redraws the row.
				knowledgeList.set(clickedPosition, knowledge);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void loadPage(int flag, boolean handleError) {
		// Page 1 also selects the "no data" hint; load-more selects "no more data".
		if (flag == 10022) {
			// 刷新，从第一页开始
			pageIndex = 1;
			emptyHint = getString(R.string.no_data);
		} else {
			pageIndex++;
			emptyHint = getString(R.string.no_more_data);
		}
		// Built once and reused, so the handleError value of the first call is the one every later
		// request keeps.
		if (searchCallback == null) {
			searchCallback = new DialogHttpCallback(this, handleError, false) {
				@Override
				public void onFailure(String content, Exception exception) {
					super.onFailure(content, exception);
					// Runs after every request; both are null only after a success. A failed
					// load-more gives its page back.
					if ((content != null || exception != null) && pageIndex > 1) {
						pageIndex--;
					}
					refreshListView
							.onRefreshComplete();
				}

				@Override
				public void onSuccess(String content, Call call,
											  Response response) {
					super.onSuccess(content, call, response);
					// When content is null, nothing is parsed and only the no-data hint is shown.
					if (content != null) {
						JsonResponseParser<Knowledge> parser = new JsonResponseParser<Knowledge>();
						searchResults = parser.parseList(content,
								Knowledge.class);
						if (searchResults != null && !searchResults.isEmpty()) {
							noDataView.setVisibility(View.GONE);
							if (knowledgeList == null) {
								knowledgeList = new ArrayList<Knowledge>();
							}
							// Page 1 replaces earlier rows; later pages append to them.
							if (pageIndex == 1) {
								knowledgeList.clear();
							}
							knowledgeList.addAll(searchResults);
							adapter.updateItems(knowledgeList);
						} else {
							ToastUtil.showShortToast(
									HealthKnowledgeSearchResultActivity.this,
									emptyHint);
							// On an empty first page, old rows are cleared and the no-data hint is
							// shown.
							if (pageIndex == 1) {
								if (knowledgeList != null) {
									knowledgeList.clear();
									adapter.updateItems(knowledgeList);
								}
								noDataView.setVisibility(View.VISIBLE);
							} else {
								// An empty next page is asked for again on the next load-more.
								pageIndex--;
							}
						}
					} else {
						noDataView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(Call call, Response response,
						Exception exception) {
					super.onError(call, response,
							exception);
					setErrorLayoutVisible(true);
					showErrorState(2);
				}
			};
		}

		HKSearchBodyPram body = new HKSearchBodyPram();
		body.page = pageIndex;
		// A missing session user id is sent as "0".
		body.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
		body.searchword = keyword;
		// pageIndex and keyword are read here, after loadPage has updated them, so the body
		// carries the new page.
		HttpHelper.getJson(this,
				"knowledge/client/getKnowledgeSearchListForTeacher.do", body,
				searchCallback);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.a_health_knowledge_result_iv_search) {
			doSearch();
		}
		// The base handler runs for every view, including after a search.
		super.onClick(v);
	}
}
