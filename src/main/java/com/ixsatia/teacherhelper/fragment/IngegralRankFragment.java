/*
 * Shows a points ranking for one rank type, with a header row for the current user above the list
 * entries. The rank type comes from the arguments written by newInstance and read in onCreate, and
 * it is part of every request URL. The refresh listener resets or advances the shared page field
 * and calls loadRank. The loadRank callback fills the header from the user's own rank, replaces or
 * extends the users list behind the adapter, then calls refreshLayout.b(). A first load starts
 * from onViewCreated when the type matches the day type string, or from setUserVisibleHint while
 * firstLoad is true.
 */
package com.ixsatia.teacherhelper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.widget.PullToRefreshHead;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.RankAdapter;
import com.ixsatia.teacherhelper.bean.IngegralRankBean;
import com.ixsatia.teacherhelper.bean.UserRankBean;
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
 * 积分排行榜
 */
public final class IngegralRankFragment extends BaseFragment {

  /**
   * Rank type from the "param1" argument; it is compared with the day type resource in
   * onViewCreated and placed in the request path.
   */
  private String rankType;
  private SmoothRefreshLayout refreshLayout;
  private int page = 1;
  private final int pageSize = 20;
  private boolean firstLoad;

  private ListView listView;

  private List<UserRankBean> users;
  private RankAdapter adapter;
  private IngegralRankBean rankBean;
  private TextView nameText;
  private TextView pointsText;
  private TextView rankText;
  private ImageView trophyIcon;

  private void loadRank(int page) {
    DialogHttpCallback callback = new DialogHttpCallback() {
      @Override
      public final void onSuccess(String s, Call call, Response response) {
        super.onSuccess(s, call, response);
        ApiResult result = ResponseParser.parseResponse(s);
        // Only code 10000 counts as success; anything else rolls a load-more page back so the next
        // attempt retries it.
        if (result != null && result.code == 10000) {
          if (result.data != null) {
            String json = result.data.toString();
            rankBean = new Gson().fromJson(json, IngegralRankBean.class);


            nameText.setText("我");
            // The header and list change only when the list is present. refreshLayout.b() runs
            // after every reply.
            if (rankBean != null && rankBean.getList() != null) {
              if (rankBean.getUserRank() != null) {
                pointsText.setText(Integer.toString(rankBean.getUserRank().getPoints()) + "分");
                // This local shadows the rankBean field, which is why the field is reached through
                // the qualified outer reference further down.
                UserRankBean rankBean = IngegralRankFragment.this.rankBean.getUserRank();
                // Top three with positive points show the trophy instead of the number; rank 2
                // with 15 points shows the trophy and hides the rank text, while rank 2 with 0
                // points shows "-" and hides the trophy.
                rankText.setVisibility((rankBean.getRank() <= 3 && rankBean.getPoints() > 0) ? View.GONE : View.VISIBLE);
                trophyIcon.setVisibility((rankBean.getRank() <= 3 && rankBean.getPoints() > 0) ? View.VISIBLE : View.GONE);
                if (rankBean.getPoints() <= 0) {
                  rankText.setText("-");
                } else {
                  rankText.setText(Integer.toString(rankBean.getRank()));

                }
                // The icon is chosen from the rank alone, even when the trophy stays hidden
                // because points are zero; ranks above 3 leave the previous image in place.
                int rank = rankBean.getRank();
                if (rank == 1) {
                  trophyIcon.setImageResource(R.drawable.ic_rank_first);
                } else if (rank == 2) {
                  trophyIcon.setImageResource(R.drawable.ic_rank_second);
                } else if (rank == 3) {
                  trophyIcon.setImageResource(R.drawable.ic_rank_third);
                }
              }
              // Page 1 means a fresh refresh, so earlier entries are dropped before appending.
              if (IngegralRankFragment.this.page == 1) {
                users.clear();
              }
              users.addAll(IngegralRankFragment.this.rankBean.getList());
              adapter.notifyDataSetChanged();
            }
          }

        } else if (IngegralRankFragment.this.page > 1) {
          IngegralRankFragment.this.page--;
        }
        refreshLayout.b();
      }

      @Override
      public void onFailure(String msg, Exception e) {
        super.onFailure(msg, e);
        // Both are null only after a success; a failed request gives a next page back.
        if (msg != null || e != null) {
          if (IngegralRankFragment.this.page > 1) {
            IngegralRankFragment.this.page--;
          }
          refreshLayout.b();
        }
      }
    };
    new HttpHelper().getRequest(getContext(), "https://www.api.example/pts/user/rank/" + rankType + "/list/" + page + "/20", callback);
  }


  /**
   * Stores the rank type under "param1" so that onCreate picks it up, including after the fragment
   * is re-created.
   */
  public static IngegralRankFragment newInstance(String param) {
    IngegralRankFragment fragment = new IngegralRankFragment();
    Bundle args = new Bundle();
    args.putString("param1", param);
    fragment.setArguments(args);
    return fragment;
  }

  public IngegralRankFragment() {
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    firstLoad = true;
    if (getArguments() != null) {
      rankType= getArguments().getString("param1");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_ingegral_rank, viewGroup, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {

    listView = (ListView) view.findViewById(R.id.lv_rank);
    users = new ArrayList<>();
    adapter = new RankAdapter(getContext(), users);

    refreshLayout = (SmoothRefreshLayout) view.findViewById(R.id.linearlayout_refresh);
    refreshLayout.setHeaderView(new PullToRefreshHead(getActivity(), 0));
    refreshLayout.setFooterView(new PullToRefreshHead(getActivity(), 1));
    refreshLayout.setDisableLoadMore(false);


    // Header views are kept in fields so each reply can update them without another lookup.
    View headerView = LayoutInflater.from(getContext()).inflate(R.layout.i_ingegrall_header, null);
    this.trophyIcon = (ImageView) headerView.findViewById(R.id.iv_head);
    rankText = (TextView) headerView.findViewById(R.id.tv_user_rank_index);
    nameText = (TextView) headerView.findViewById(R.id.tv_teacher_name);
    pointsText = (TextView) headerView.findViewById(R.id.tv_rank_points);
    // The header is added before setAdapter, an order that older ListView versions require.
    listView.addHeaderView(headerView);
    listView.setAdapter(adapter);

    refreshLayout.setOnRefreshListener(new me.dkzwm.widget.srl.SmoothRefreshLayout.i() {
      @Override
      public void a(boolean isRefresh) {
        if (isRefresh) {
          page = 1;
          loadRank(page);
        } else {
          page++;
          loadRank(page);
        }
      }

      @Override
      public void a() {

      }
    });

    // Only the day type starts loading as soon as its view exists; this path leaves firstLoad set,
    // so a later visible hint still starts another load.
    if (rankType.equals(getString(R.string.ingegral_day_type))) {
      refreshLayout.c();
    }
  }

  @Override
  public final void setUserVisibleHint(boolean isVisible) {
    super.setUserVisibleHint(isVisible);
    // Starts a load the first time the fragment is reported visible, then clears firstLoad so it
    // happens once.
    if (isVisible && firstLoad) {
      refreshLayout.c();
      firstLoad = false;
    }
  }
}
