/*
 * Lists phone visit records page by page. onFirstShow and reLoad fetch page 1 with a dialog. The
 * pull-to-refresh and load-more listeners call loadRecords with modes 10022 and 10021, and a
 * RESULT_OK from the detail screen reloads page 1. page is shared with those listeners and with
 * one reused ListResponseCallback, which copies its page back after each load.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.TelephoneVisitRecordAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.TelephoneVisitRecord;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 电话拜访记录
 */
public class TelephoneVisitRecordActivity extends BaseActivity {

    // ListView
    PullToRefreshListView refreshListView;

    private ListView listView;

    private TelephoneVisitRecordAdapter adapter;

    // 电话拜访记录列表
    List<TelephoneVisitRecord> records;

    int page = 1;// 页码

    private ListResponseCallback<TelephoneVisitRecord, ListView> loader;
    private Map params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_telephone_visit_record);

        titleView.setText(R.string.tel_visit_record);

        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_telephone_visit_record_listview);
        listView = (ListView) refreshListView.getRefreshableView();

        // records is still null at this point and is passed to the adapter as is.
        adapter = new TelephoneVisitRecordAdapter(this, records);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new RecordRefreshListener(this));
        refreshListView.setOnMoreListener(new RecordLoadMoreListener(this));

        listView.setOnItemClickListener(new RecordItemClickListener(this));
    }

    /**
     * 首次显示
     */
    @Override
    protected final void onFirstShow() {
        reLoad();
    }

    /**
     * 重新加载
     */
    @Override
    protected final void reLoad() {
        super.reLoad();
        if (NetworkUtils.isNetworkAvailable(this)) {
            page = 1;// 重置页码
            loadRecords(10022, true);// 刷新
        } else {
            setErrorLayoutVisible(true);
            // Error state 1 is also what onNoNetwork shows; request errors use 2.
            showErrorState(1);
        }
    }

    /**
     * 加载数据
     */
    final void loadRecords(int mode, boolean showDialog) {
        // params is reused across calls and cleared, so only the current page and session ids are
        // sent.
        if (params == null) {
            params = new HashMap(4);
        } else {
            params.clear();
        }
        params.put("page", page);
        params.put("kindId", UserSession.schoolId);
        params.put("classId", UserSession.classId);
        params.put("staffId", UserSession.userId);
        // The loader is built once, on the first call, so its showDialog is fixed then; later
        // calls change only pageMode and page.
        if (loader == null) {
            loader = new ListResponseCallback<TelephoneVisitRecord, ListView>(this, showDialog, refreshListView, adapter, TelephoneVisitRecord.class) {

                @Override
                public final void onListLoaded(Object o) {
                    super.onListLoaded(o);
                    // Copies back any page change the loader made, so the next load-more continues
                    // from it.
                    TelephoneVisitRecordActivity.this.page = loader.page;
                }

                @Override
                public final void onFailure(String responseString, Exception e) {
                    super.onFailure(responseString, e);
                    // After a failure, records takes the adapter's current items;
                    // RecordLoadMoreListener checks this field for null.
                    records = TelephoneVisitRecordActivity.this.adapter.getItems();
                }

                @Override
                public final void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setErrorLayoutVisible(true);
                    showErrorState(2);
                }

                @Override
                public final void onNoNetwork() {
                    super.onNoNetwork();
                    setErrorLayoutVisible(true);
                    showErrorState(1);
                }
            };
        }

        // Mode 10022 is used for reloads from page 1 and 10021 for loading more.
        loader.pageMode = mode;
        loader.page = page;
        HttpHelper.getJson(this, "phoneinterview/client/getPhoneVisitList.do", params, loader);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. RESULT_OK comes from a submitted visit, and the list then
        // reloads from page 1 with a dialog.
        if (resultCode == RESULT_OK) {
            page = 1;// 重置页码
            loadRecords(10022, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
