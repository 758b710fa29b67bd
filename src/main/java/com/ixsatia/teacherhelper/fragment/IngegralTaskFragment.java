/*
 * Shows point tasks and achievements in a sectioned RecyclerView and opens the screen that a
 * tapped task points to. Each call to TaskRefreshListener fetches the whole task set, rebuilds the
 * tasks list from header, item and closing rows, and notifies the adapter. A tap maps the task's
 * action URL to an activity class and starts it for a result. onActivityResult calls
 * refreshLayout.c() when either of the request codes used for those starts comes back.
 */
package com.ixsatia.teacherhelper.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.ActivityCodeMap;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.PullToRefreshHead;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.UploadPhotoActivity;
import com.ixsatia.teacherhelper.adapter.IngegralTaskAdapter;
import com.ixsatia.teacherhelper.bean.IngegralDaily;
import com.ixsatia.teacherhelper.bean.IngegralTaskBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class IngegralTaskFragment extends BaseFragment {

  /**
   * Flat row list read by the adapter; it is rebuilt in place on each successful reply.
   */
  List<IngegralTaskBean> tasks;

  IngegralTaskAdapter taskAdapter;
  /**
   * Filled by the view binder during onCreateView, so it can be used from onViewCreated onward.
   */
  @Bind(R.id.linearlayout_refresh)
  SmoothRefreshLayout refreshLayout;
  @Bind(R.id.rv_task)
  RecyclerView taskRv;
  private String tipsText;
  private View footerView;


  public IngegralTaskFragment() {
  }

  public final class TaskRefreshListener implements me.dkzwm.widget.srl.SmoothRefreshLayout.i {

    /**
     * The isRefresh flag is ignored: every call requests the full list, and no paging is done.
     */
    @Override
    public final void a(boolean isRefresh) {
      // A detached fragment has no context for the request, and getString would throw there, so
      // the call returns early.
      if (getContext() == null) {
        return;
      }
      DialogHttpCallback callback = new DialogHttpCallback() {
        @Override
        public final void onSuccess(String s, Call call, Response response) {
          super.onSuccess(s, call, response);
          ApiResult result = ResponseParser.parseResponse(s);
          if (result != null && result.code == 10000) {
            if (result.data != null && getContext() != null) {
              String json = result.data.toString();
              IngegralDaily daily = new Gson().fromJson(json, IngegralDaily.class);
              if (daily != null) {
                daily.taks = getString(R.string.daily_task);
                daily.achieve = getString(R.string.daily_achieve);
              }
              // Old rows are cleared even when the reply parses to null, which leaves an empty
              // list in that case.
              tasks.clear();
              // view types: 1 group header, 2 task item, 3 "get more points" entry
              if (daily != null) {
                // A section header is added only when its list has entries; with 2 tasks and 1
                // achievement the rows are header, 2 items, header, 1 item and the closing entry,
                // 6 in all.
                if (daily.getTaskList() != null && !daily.getTaskList().isEmpty()) {
                  tasks.add(new IngegralTaskBean(daily.taks, 1));
                  for (IngegralTaskBean child : daily.getTaskList()) {
                    child.setViewType(2);
                    tasks.add(child);
                  }
                }
                if (daily.getAchievementList() != null && !daily.getAchievementList().isEmpty()) {
                  tasks.add(new IngegralTaskBean(daily.achieve,
                          getString(R.string.get_more_points), 1));
                  for (IngegralTaskBean child : daily.getAchievementList()) {
                    child.setViewType(2);
                    tasks.add(child);
                  }
                }
                // The closing entry is added whenever the reply parsed, even if both sections are
                // empty.
                tasks.add(new IngegralTaskBean(getString(R.string.get_more_points),
                        3));

              }

              taskAdapter.notifyDataSetChanged();
            }

          }
          // Runs after every reply, including ones with other codes; this callback does not
          // override onFailure.
          refreshLayout.b();
        }
      };
      new HttpHelper().getRequest(getContext(), "https://www.api.example/pts/user/tasks", callback);
    }

    @Override
    public final void a() {
    }


  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IntentFilter filter = new IntentFilter();
    filter.addAction("ACTION_PUBLISH_STATUS");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_ingegral_task, container, false);
    ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // These are the two request codes used in onTaskClick, so returning from any activity that it
    // started triggers refreshLayout.c().
    if (requestCode == 10008 || requestCode == 1123) {
      refreshLayout.c();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    footerView = LayoutInflater.from(getContext()).inflate(R.layout.task_footer_layout, null);
    tipsText = getString(R.string.taks_tips);

    refreshLayout.setHeaderView(new PullToRefreshHead(getActivity(), 0));
    // The listener ignores its refresh flag, so a load-more gesture reloads the same full list.
    refreshLayout.setOnRefreshListener(new TaskRefreshListener());
    refreshLayout.setDisableLoadMore(false);
    refreshLayout.c();

    tasks = new ArrayList<>();
    taskAdapter = new IngegralTaskAdapter(tasks);
    taskRv.setLayoutManager(new LinearLayoutManager(getContext()));
    taskRv.setAdapter(taskAdapter);
    taskRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    taskAdapter.listener = new IngegralTaskAdapter.OnTaskClickListener() {
      @Override
      public void onTaskClick(IngegralTaskBean child) {

        String pageId = "";
        String param = "";
        if(!TextUtils.isEmpty(child.getActionUrl())){

          // The action URL is split at its first "?": "abc?x=1" gives pageId "abc" and param
          // "x=1", and a URL without "?" becomes the pageId whole.
          if (child.getActionUrl().contains("?")) {
            pageId = child.getActionUrl().substring(0, child.getActionUrl().indexOf("?"));
            param = child.getActionUrl().substring(child.getActionUrl().indexOf("?") + 1);
          } else {
            pageId = child.getActionUrl();
          }

          Logger.info(" child.getActionUrl===" + child.getActionUrl() +"   pageId===" + pageId + "  param===" + param);
          String className = ActivityCodeMap.getActivityByCode(pageId);

          // An empty class name from the code map means the tap does nothing.
          if (!TextUtils.isEmpty(className)) {

            if (className.equals(UploadPhotoActivity.class.getName())) {

              // Opening the upload-photo screen requires UserSession.className to be set;
              // otherwise a toast is shown and nothing starts.
              if (TextUtils.isEmpty(UserSession.className)) {
                ToastUtil.showShortToast(getContext(), R.string.error_tips);
                return;
              }
            }
            Intent intent = new Intent();
            intent.setClassName(getActivity(), className);
            intent.putExtra("title", child.getTaskName());
            try {
              // Only an exact match of the whole action URL picks code 10008; every other task
              // uses 1123, and both lead back to the refresh in onActivityResult.
              if ("t_p_heal_91".equals(child.getActionUrl())) {
                startActivityForResult(intent, 10008);
              } else {
                startActivityForResult(intent, 1123);
              }
            } catch (Exception e) {
              // A failed start, such as a class name with no matching activity, is logged rather
              // than crashing the fragment.
              Logger.logThrowable(e);
            }
          }
        }
      }
    };
  }
}
