/*
 * Shows the user's exchange records in a pull-to-refresh list that loads one page at a time.
 * onCreate binds the view, attaches the adapter and connects refresh and load-more to loadPage,
 * then loads the first page. loadPage reuses a single list callback and parameter map. Before each
 * post it sets the callback's page and mode from pageNum, and when a list arrives the callback
 * writes its page back into pageNum.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsatia.teacherhelper.adapter.ChargeDetailAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ChargeDetail;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.HashMap;

public class ChargeRecordActivity extends BaseActivity {
    @Bind(R.id.activity_charge_list_lv)
    PullToRefreshListView mPullView;

    private ChargeDetailAdapter adapter;
    private HashMap params;
    private ListResponseCallback<ChargeDetail, ListView> pageLoader;

    private int pageSize = 10;
    private ListView listView;
    int pageNum = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record);
        ButterKnife.bind(this);
        titleView.setText(R.string.charge_record);

        listView = mPullView.getRefreshableView();
        adapter = new ChargeDetailAdapter(this);
        listView.setAdapter(adapter);
        mPullView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                // 10021：加载更多
                loadPage(false, 10021);
            }
        });
        mPullView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1; load-more keeps the pageNum last copied back from
                // the callback.
                pageNum = 1;
                // 10022：刷新
                loadPage(false, 10022);
            }
        });
        // The first load shows a dialog and uses the refresh mode.
        loadPage(true, 10022);
    }

    final void loadPage(boolean showDlg, int requestPageType) {
        // The callback is created once, so it keeps the showDlg value of the first call (true from
        // onCreate); later false arguments do not reach it.
        if (pageLoader == null) {
            pageLoader = new ListResponseCallback<ChargeDetail, ListView>(this, showDlg, mPullView, adapter, ChargeDetail.class) {
                @Override
                public void onListLoaded(Object t) {
                    super.onListLoaded(t);
                    // Copies the callback's page back so the next loadPage sends it.
                    pageNum = page;
                }
            };
        }
        pageLoader.page = pageNum;
        pageLoader.pageMode = requestPageType;

        if (params == null) {
            // Initial capacity 2 matches the two keys, which are overwritten on every call.
            params = new HashMap(2);

        }
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        new HttpHelper().postJsonToPath(this, "https://www.schoolapp.example/", "pts/exchange/list", params, pageLoader);
    }
}
