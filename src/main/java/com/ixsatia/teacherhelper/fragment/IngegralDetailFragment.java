/*
 * Shows a paged list of point-detail records in a RecyclerView inside a pull-to-refresh layout.
 * The listener set in onViewCreated resets or advances the shared page field and then calls
 * loadPage. The loadPage callback parses the reply, replaces or extends the items list behind the
 * adapter, and calls refreshLayout.b(). The first load starts through refreshLayout.c() once, from
 * onViewCreated or setUserVisibleHint, whichever sees the fragment visible while firstLoad is
 * still true.
 */
package com.ixsatia.teacherhelper.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.widget.PullToRefreshHead;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.IngegralDetailAdapter;
import com.ixsatia.teacherhelper.bean.IngegralDetail;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>
 * 详情
 */
public final class IngegralDetailFragment extends BaseFragment {


  private SmoothRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  /**
   * One-based page number shared by the listener and the callbacks; the callbacks read this field,
   * not the loadPage argument, to decide whether to clear the list or roll back.
   */
  private int page = 1;
  private final int pageSize = 20;
  private IngegralDetailAdapter adapter;
  /**
   * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
   * the same reference.
   */
  private List<IngegralDetail.ListBean> items;
  private boolean firstLoad;

  public IngegralDetailFragment() {
  }

  private void loadPage(int page) {
    DialogHttpCallback callback = new DialogHttpCallback() {
      @Override
      public final void onSuccess(String s, Call call, Response response) {
        super.onSuccess(s, call, response);
        ApiResult result = ResponseParser.parseResponse(s);
        // Only code 10000 counts as success; any other reply rolls a load-more page back so the
        // next attempt retries that page.
        if (result != null && result.code == 10000) {
          if (result.data != null) {
            String json = result.data.toString();
            IngegralDetail nts = new Gson().fromJson(json, IngegralDetail.class);
            // With 45 records in total, page 3 gives 45 <= 60 and shows the no-more-data toast,
            // while page 2 gives 45 <= 40 and shows nothing; the rows are added either way.
            if (nts.getPage().getTotal() <= IngegralDetailFragment.this.page * pageSize) {
              ToastUtil.showShortToast(getContext(), R.string.has_no_date_new);
            }
            // Page 1 means a fresh refresh, so old rows are dropped before the new page is
            // appended.
            if (IngegralDetailFragment.this.page == 1) {
              items.clear();
            }
            items.addAll(nts.getList());
            adapter.notifyDataSetChanged();
          }

        } else if (IngegralDetailFragment.this.page > 1) {
          IngegralDetailFragment.this.page--;
        }
        refreshLayout.b();
      }

      @Override
      public void onFailure(String msg, Exception e) {
        super.onFailure(msg, e);
        // Both are null only after a success; a failed request gives a next page back.
        if (msg != null || e != null) {
          // Undoes the increment the listener made for a load-more; page 1 is never lowered to 0.
          if (IngegralDetailFragment.this.page > 1) {
            IngegralDetailFragment.this.page--;
          }
          refreshLayout.b();
        }
      }
    };
    new HttpHelper().getRequest(getContext(), "https://www.api.example/pts/user/detail/" + page + "/20", callback);
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // This lets refreshLayout.c() run only the first time the page becomes
    // visible.
    firstLoad = true;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_ingegral_detail, viewGroup, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    refreshLayout = (SmoothRefreshLayout) view.findViewById(R.id.linearlayout_refresh);
    refreshLayout.setHeaderView(new PullToRefreshHead(getActivity(), 0));
    refreshLayout.setFooterView(new PullToRefreshHead(getActivity(), 1));

    recyclerView = (RecyclerView) view.findViewById(R.id.rv_detail);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    // The list and adapter exist before the listener below is installed, because the loadPage
    // callback writes into them.
    items = new ArrayList<>();
    adapter = new IngegralDetailAdapter(items);

    recyclerView.setAdapter(adapter);

    refreshLayout.setDisableLoadMore(false);
    refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.SmoothRefreshLayout.i() {
      @Override
      public void a(boolean isRefresh) {
        // A true flag restarts at page 1; false advances the page by one, and both paths request
        // just that page.
        if (isRefresh) {
          page = 1;
          loadPage(page);
        } else {
          page++;
          loadPage(page);
        }
      }

      @Override
      public void a() {
        Logger.info("onRefreshComplete");
      }
    });

    // Covers a fragment already visible when its view is created, and clearing firstLoad stops
    // setUserVisibleHint from starting a second first load.
    if (getUserVisibleHint() && firstLoad) {
      refreshLayout.c();
      firstLoad = false;
    }
  }

  @Override
  public final void setUserVisibleHint(boolean isVisible) {
    super.setUserVisibleHint(isVisible);
    if (isVisible && firstLoad) {
      refreshLayout.c();
      firstLoad = false;
    }
  }
}
