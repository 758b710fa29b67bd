/*
 * Lets the user type a keyword or pick one of the ten most recent saved searches, records it in
 * the search-history table, and opens HealthKnowledgeSearchResultActivity with it. History is read
 * off the main thread into historyItems. The adapter, the clear row, each row's delete button and
 * the visibility check all share that list. It is reloaded after every search and whenever the
 * result screen returns code 10008.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.HKSearchHistory;
import com.zalvibex.baselibrary.greendao.dao.HKSearchHistoryDao;
import com.zalvibex.baselibrary.manager.HKSearchHistoryManager;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.adapter.SearchHistoryAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;

import java.util.List;

public class HealthKnowledgeSearchActivity extends BaseActivity {

	private ListView historyList;
	private SearchHistoryAdapter historyAdapter;

	private ViewGroup historyContainer;

	private EditText keywordEdit;
	private ImageView searchIcon;

	/**
	 * Null until the first load finishes, and still null when the history DAO is missing.
	 */
	private List<HKSearchHistory> historyItems;

	/**
	 * The entry being searched, built from the text box or taken from a history row.
	 */
	private HKSearchHistory currentSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.a_health_knowledge_search);

		titleView.setText(R.string.erbao_search);

		historyContainer = (ViewGroup) findViewById(R.id.a_health_knowledge_search_history_lay);

		keywordEdit = (EditText) findViewById(R.id.a_health_knowledge_edt_search);
		searchIcon = (ImageView) findViewById(R.id.a_health_knowledge_iv_search);
		historyList = (ListView) findViewById(R.id.a_health_knowledge_search_history_lv);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// the row after the last history entry clears the whole history
				if (position == historyItems.size()) {
					HKSearchHistoryManager manager = HKSearchHistoryManager.getInstance();
					if (manager.historyDao != null) {
						// The clear row deletes every record, then reloads so the list and
						// container reflect the empty table.
						manager.historyDao.deleteAll();
					}
					loadHistory();
				} else {
					currentSearch = historyItems.get(position);
					startSearch();
				}
			}
		});
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consume = false;
				// Only the keyboard's search action starts a search; for other actions, returning
				// false leaves them to the system.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					currentSearch = new HKSearchHistory();
					currentSearch.setContent(keywordEdit.getText().toString());
					startSearch();
					consume = true;
				}
				return consume;
			}
		});
		searchIcon.setOnClickListener(this);
		historyAdapter = new SearchHistoryAdapter(this, historyItems, deleteListener);
		historyList.setAdapter(historyAdapter);
		// historyItems starts null, so the first load runs here, and the adapter receives the list
		// later through updateItems.
		if (historyItems == null) {
			loadHistory();
		}
	}

	private void loadHistory() {
		new DialogAsyncTask(this, true, false) {
			@Override
			protected Object doInBackground(Object... params) {
				HKSearchHistoryManager manager = HKSearchHistoryManager.getInstance();
				// Rows are ordered newest first by SearchTime and capped at 10.
				historyItems = manager.historyDao != null
						? manager.historyDao.queryBuilder().orderDesc(HKSearchHistoryDao.Properties.SearchTime).limit(10).list() : null;
				return new ApiResult();
			}

			@Override
			protected void onPostExecute(Object result) {
				onResult((ApiResult) result);
			}

			@Override
			protected void onResult(ApiResult result) {
				super.onResult(result);
				// This runs after the query, so the adapter and the container see the new list.
				historyAdapter.updateItems(historyItems);
				updateHistoryVisibility();
			}
		}.execute();
	}

	private void updateHistoryVisibility() {
		if (historyItems == null || historyItems.isEmpty()) {
			historyContainer.setVisibility(View.GONE);
		} else {
			historyContainer.setVisibility(View.VISIBLE);
		}
	}

	private void startSearch() {
		// Blank or missing keywords are refused with a toast. Otherwise the entry is saved, the
		// history is reloaded, and the result screen opens with request code 1.
		if (currentSearch != null && !TextUtils.isEmpty(currentSearch.getContent())) {
			HKSearchHistoryManager.getInstance().saveHistory(currentSearch);
			loadHistory();
			startActivityForResult(new Intent(HealthKnowledgeSearchActivity.this, HealthKnowledgeSearchResultActivity.class)
					.putExtra("keywords", currentSearch.getContent()), 1);
		} else {
			ToastUtil.showShortToast(this, R.string.error_input_keywords);
		}
	}

	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's tag must hold the record id as a Long; id 0 is ignored.
			long id = (long) v.getTag();
			if (id != 0) {
				HKSearchHistoryManager manager = HKSearchHistoryManager.getInstance();
				if (manager.historyDao != null) {
					manager.historyDao.deleteByKey(id);
				}
				// The in-memory list is trimmed by matching the id instead of reloading from the
				// table.
				int index = -1;
				for (int i = 0; i < historyItems.size(); i++) {
					if (historyItems.get(i).getId() == id) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					historyItems.remove(index);
					historyAdapter.updateItems(historyItems);
					updateHistoryVisibility();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10008 from the result screen triggers a history reload.
		if (resultCode == 10008) {
			loadHistory();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.a_health_knowledge_iv_search:
				// Empty text gets the toast here, before any entry is built.
				if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
					ToastUtil.showShortToast(this, R.string.error_input_keywords);
				} else {
					currentSearch = new HKSearchHistory();
					currentSearch.setContent(keywordEdit.getText().toString());
					startSearch();
				}
				break;
		}
		super.onClick(v);
	}
}
