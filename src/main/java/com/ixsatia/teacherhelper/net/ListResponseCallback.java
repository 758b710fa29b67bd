/*
 * Loads one page of list data into a BaseListAdapter and keeps the paging state. onSuccess reads a
 * JSON array string from data under listKey, converts each element to itemClass with Gson and
 * hands the list to onListLoaded, which replaces or appends adapter items depending on pageMode
 * and advances page. A parse failure, a reply with code 10001 or a reply without data is treated
 * as an empty page.
 */
package com.ixsatia.teacherhelper.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 响应列表数据
 */
public abstract class ListResponseCallback<T, V extends View> extends DialogHttpCallback {
	
	private String listKey = "list";
	
	private PullRefreshListeners<V> refreshLayout;
	private BaseListAdapter<T> adapter;

	private Class<T> itemClass;
	
	/**
	 * Next page to request: a refresh load sets it to 2 and each appended page adds one, e.g.
	 * refresh gives 2, then two load-more pages give 4.
	 */
	public int page;
	/**
	 * Callers set this to any value other than 10022 to append instead of replace.
	 */
	public int pageMode = 10022;

	public ListResponseCallback(Context context, boolean dialogWanted, PullRefreshListeners<V> refreshLayout,
                                BaseListAdapter<T> adapter, Class<T> itemClass) {
		super(context, dialogWanted, dialogWanted);
		this.refreshLayout = refreshLayout;
		this.adapter = adapter;
		this.itemClass = itemClass;
		page = 1;
	}

	public ListResponseCallback(Context context, boolean dialogWanted, PullRefreshListeners<V> refreshLayout,
                                BaseListAdapter<T> adapter, String listKey, Class<T> itemClass) {
		this(context, dialogWanted, refreshLayout, adapter, itemClass);
		this.listKey = listKey;
	}

	public void onListLoaded(Object list) {
		List<T> currentList = adapter.getItems();
		if (list != null && !((List<T>)list).isEmpty()) {
			// 10022：刷新，替换当前数据；否则追加
			if (pageMode == 10022) {
				adapter.setItems((List<T>) list);
				page = 2;
			} else if (currentList == null) {
				adapter.setItems((List<T>) list);
				page = 2;
			} else {
				currentList.addAll((List<T>) list);
				page += 1;
			}
			adapter.notifyDataSetChanged();
		} else if (pageMode == 10022) {
			ToastUtil.showShortToast(context, R.string.no_data);
			if (currentList != null) {
				currentList.clear();
				adapter.notifyDataSetChanged();
			}
			page = 1;
		} else {
			ToastUtil.showShortToast(context, R.string.no_more_data);
		}
	}

	@Override
	public void onFailure(String errorMessage, Exception e) {
		super.onFailure(errorMessage, e);
		// Ends the pull-to-refresh indicator after every request, so it does not keep spinning.
		if (refreshLayout != null) {
			refreshLayout.onRefreshComplete();
		}
	}

	/**
	 * 返回成功和失败也属于成功的回调，只有服务器、网络连接失败或中断才属于失败
	 */
	@Override
	public final void onSuccess(String body, Call call, Response response) {
		super.onSuccess(body, call, response);
		ApiResult result = ResponseParser.parseResponse(body);

		// The cast below throws if data is not a JSONObject and getString throws if listKey is
		// absent; both end in onListLoaded(null).
		if (result != null && result.code != 10001 && result.data != null) {

			try {
				JSONObject jsonData = (JSONObject) result.data;
				String jsonListString = jsonData.getString(listKey);
				List<T> list = null;
				// An empty string under listKey leaves list null, which onListLoaded treats as an
				// empty page.
				if (!TextUtils.isEmpty(jsonListString)) {
					list = new ArrayList<>();
					JsonParser parser = new JsonParser();
					JsonArray array = parser.parse(jsonListString).getAsJsonArray();
					for (JsonElement e : array) {
						T item = new Gson().fromJson(e, itemClass);
						list.add(item);
					}
				}
				onListLoaded(list);
			} catch (Exception e) {
				Logger.logThrowable(e);
				onListLoaded(null);
			}
		} else {
			onListLoaded(null);
		}
	}
}
