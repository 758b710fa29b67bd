/*
 * Lists the teacher's knowledge-browsing history in a pull-to-refresh list, loading it from the
 * server one page at a time, and opens a tapped entry in HealthKnowledgeWebActivity. onCreate runs
 * the first load and wires pull-down to reload page 1 and pull-up to fetch the next page, both
 * through loadHistory. loadHistory builds a new callback for each request. That callback shares
 * page, emptyMessage and knowledgeList with the activity: it replaces the list on page 1, appends
 * on later pages, and hands the result to the adapter.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BrowerHistoryActivity extends BaseActivity {

    private ListView listView;
    KnowledgeAdapter adapter;
    /**
     * Number of the last page the server returned; a request only works out the page it wants, and
     * this field changes when the response arrives.
     */
    int page = 1;
    String emptyMessage;
    /**
     * Rows shown by the adapter; it stays null until the first non-empty page arrives and is set
     * back to null when a response has no body.
     */
    List<Knowledge> knowledgeList;
    /**
     * Items parsed from the latest response, or null when the response had no usable list.
     */
    List<Knowledge> pageResult;
    PullToRefreshListView refreshListView;
    private DialogHttpCallback requestCallback;
    /**
     * Position of the last tapped row, -1 until a row is tapped.
     */
    int selectedIndex = -1;

    /**
     * pageMode picks which page is requested, and clearPage is only passed on to the
     * DialogHttpCallback constructor. With no network available, no callback is built and no
     * request is sent.
     */
    final void loadHistory(int pageMode, boolean clearPage) {
        // 10022 reloads from the first page, anything else loads the next page
        final int requestPage = pageMode == 10022 ? 1 : page + 1;
        if (pageMode == 10022) {
            emptyMessage = getString(R.string.no_data);
        } else {
            // The empty message is set before the request because the callback reads it when
            // the response arrives, not when it was sent; the page counter moves on success.
            emptyMessage = getString(R.string.no_more_data);
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            requestCallback = new DialogHttpCallback(this, clearPage, clearPage) {

                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    // The page is recorded first so the empty-result branch below can roll it
                    // back: with page 2 shown, a load-more asks for 3, page becomes 3, and an
                    // empty reply drops it back to 2.
                    page = requestPage;
                    if (json != null) {
                        try {
                            ApiResult apiResult = ResponseParser.parseResponse(json);
                            String listJson;
                            // A list is parsed only when the code is 10000 and data holds a
                            // non-empty "list" string. data is cast to JSONObject, and a missing
                            // "list" key makes getString throw, which the catch below logs while
                            // the shown rows stay as they were.
                            if (apiResult != null && apiResult.code == 10000 && apiResult.data != null
                                    && !TextUtils.isEmpty((listJson = ((JSONObject) apiResult.data).getString("list")))) {
                                Gson gson = new Gson();
                                pageResult = gson.fromJson(listJson, new TypeToken<List<Knowledge>>() {
                                }.getType());
                            } else {
                                pageResult = null;
                            }
                            // The toast shows the no-data or no-more-data text, whichever the mode
                            // set. An empty reply on page 1 clears the existing list in place, so
                            // stale rows are not left on screen.
                            if (pageResult == null || pageResult.isEmpty()) {
                                if (!TextUtils.isEmpty(emptyMessage)) {
                                    ToastUtil.showShortToast(BrowerHistoryActivity.this, emptyMessage);
                                }
                                if (page == 1 && !(knowledgeList == null)) {
                                    knowledgeList.clear();
                                    adapter.updateItems(knowledgeList);
                                } else if (page > 1) {
                                    // An empty next page is asked for again on the next load-more.
                                    page--;
                                }
                            } else {
                                if (knowledgeList == null) {
                                    knowledgeList = new ArrayList();
                                }
                                // Page 1 comes from a reload, so earlier rows are dropped before
                                // appending; any later page is added after the rows already shown.
                                if (page == 1) {
                                    knowledgeList.clear();
                                }
                                knowledgeList.addAll(pageResult);
                                adapter.updateItems(knowledgeList);
                            }
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                        }
                    } else {
                        // A null body empties the adapter by giving it a null list.
                        knowledgeList = null;
                        adapter.updateItems(knowledgeList);
                    }
                }

                @Override
                public void onFailure(String msg, Exception e) {
                    super.onFailure(msg, e);
                    // Of the callbacks overridden here, only the failure path calls
                    // onRefreshComplete on the list.
                    refreshListView.onRefreshComplete();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Error and no-network both show the error layout, with state 2 for a failed
                    // request and state 1 when there is no network.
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
            KnowledgeBodyParam knowledgeBodyParam = new KnowledgeBodyParam();
            knowledgeBodyParam.page = requestPage;
            // Without a logged-in user id, the request is sent for user "0". The category fields
            // are cleared and the order is fixed at 1, so only the page and the user change
            // between requests.
            knowledgeBodyParam.userid = TextUtils.isEmpty(UserSession.userId) ? "0" : UserSession.userId;
            knowledgeBodyParam.cateId = 0L;
            knowledgeBodyParam.cateName = null;
            knowledgeBodyParam.subCateId = 0L;
            knowledgeBodyParam.subCateName = null;
            knowledgeBodyParam.order = 1;
            HttpHelper.getJson(this, "knowledge/client/getKnowledgeHistoryListForTeacher.do", knowledgeBodyParam, requestCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_brower_history);
        titleView.setText(R.string.visit_history);
        refreshListView = (PullToRefreshListView) findViewById(R.id.a_health_knowledge_lv);
        listView = refreshListView.getRefreshableView();
        // knowledgeList is still null here, so the adapter starts with nothing until the first
        // load fills it.
        adapter = new KnowledgeAdapter(this, knowledgeList);
        listView.setAdapter(adapter);
        // The first load passes clearPage true, while both pull gestures pass false.
        loadHistory(10022, true);

        refreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(10022, false);
            }
        });
        refreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                loadHistory(10021, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes knowledgeList directly, so taps are ignored until at
                // least one row has loaded.
                if (knowledgeList != null && knowledgeList.size() != 0) {
                    Knowledge knowledge = knowledgeList.get(position);
                    selectedIndex = position;
                    if (knowledge != null) {
                        // Only entries with reqType 1 open a page; other entries do nothing. A
                        // non-empty url gets the session appended, otherwise the docUrl is used as
                        // it is.
                        if (knowledge.getReqType() == 1) {
                            String url = knowledge.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = knowledge.getDocUrl();
                            } else {
                                url = InputUtils.appendSession(url);
                            }
                            KnowledgeForWeb knowledgeForWeb = new KnowledgeForWeb();
                            knowledgeForWeb.setKnowledge(knowledge);
                            knowledgeForWeb.url = url;

                            // The read count is raised locally and the list redrawn before
                            // leaving, so the row shows the new count without another request.
                            knowledge.setReadNum(knowledge.getReadNum() + 1);
                            adapter.updateItems(knowledgeList);

                            // Started with request code 3, carrying the entry and the chosen URL
                            // under "Knowledge".
                            BrowerHistoryActivity.this.startActivityForResult(new Intent(BrowerHistoryActivity.this, HealthKnowledgeWebActivity.class).
                                    putExtra("Knowledge", knowledgeForWeb), 3);
                        }
                    }
                }
            }
        });
    }

}
