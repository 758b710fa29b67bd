/*
 * A principal's notification screen with two tabs, received ("mine") and sent. Each tab keeps its
 * own cached list and page index, and both tabs share one adapter and one pull-to-refresh list.
 * Clicking a tab sets sentSelected and calls showTab, which recolours the tabs and either shows
 * the cached list or asks loadInfos for page 1. loadInfos hands the adapter to a
 * ListResponseCallback and writes the page it reaches back into the active tab's index. Tapping a
 * row opens its detail screen. A button inside each row confirms and then deletes that
 * notification on the server and from the local list. Saved state keeps only the active tab's list
 * and page.
 */
package com.ixsatia.teacherhelper.leader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.leader.adapter.InfoAdapter;
import com.ixsatia.teacherhelper.leader.bean.Info;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.SureDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 校长->通知列表页面
 */
public class LeaderInfoListActivity extends BaseActivity {
    /**
     * Wrapper view whose inner ListView holds the shared adapter; the loader callback is also
     * bound to it.
     */
    private PullToRefreshListView pullList;
    private ListView listView;
    /**
     * Reused for every list request; classId, type and pageIndex are overwritten on each loadInfos
     * call.
     */
    private Map listParams;
    private DialogHttpCallback deleteCallback;// 删除请求回调对象
    /**
     * Reused for every delete; notificationId is replaced on each confirmation and type is always
     * 0.
     */
    private Map deleteParams;
    /**
     * Built on the first row-button tap and then reused; its confirm handler reads selectedInfo
     * and selectedPosition when it runs, so it always acts on the row tapped last.
     */
    private SureDialog operationDialog;

    /**
     * Per-tab caches indexed by adapter position; showTab refetches a tab only when its list is
     * null or empty.
     */
    List<Info> mineList;
    List<Info> sentList;
    InfoAdapter adapter;

    /**
     * Reset to 1 on refresh or on an empty tab, otherwise taken from listLoader.page after each
     * successful load.
     */
    int minePageIndex = 1;// 我的分页页码
    int sentPageIndex = 1;// 已发分页页码
    /**
     * Set by row clicks and read later by the delete callback and onActivityResult, so both act on
     * whatever these hold when the reply arrives.
     */
    Info selectedInfo;
    int selectedPosition = 0;// 点击条目位置

    /**
     * Replaced on every loadInfos call; its own callbacks read page through this field.
     */
    private ListResponseCallback<Info, ListView> listLoader;

    /**
     * Selects the list, the page index and the request type (2 sent, 1 received) that every
     * handler uses.
     */
    boolean sentSelected = false;// true表示已选中状态为”已发“
    /**
     * Index 0 is the "mine" tab, index 1 the "sent" tab, in both arrays.
     */
    private View[] tabLines = new View[2];
    private TextView[] tabTitles = new TextView[2];

    // 点击条目事件
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(final View view) {
            // The row's tag carries its position; a position at or beyond the active list's size
            // leaves selectedInfo null, so no dialog appears.
            selectedPosition = (Integer) view.getTag();
            selectedInfo = null;
            if (sentSelected) {// 已发
                if (selectedPosition < sentList.size())
                    selectedInfo = sentList.get(selectedPosition);
            } else
            // 我的
            {
                if (selectedPosition < mineList.size())
                    selectedInfo = mineList.get(selectedPosition);
            }

            if (selectedInfo != null)// 弹出删除确认对话框
            {
                if (operationDialog == null) {
                    operationDialog = new SureDialog(LeaderInfoListActivity.this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (deleteParams == null)
                                deleteParams = new HashMap();

                            // Filled at confirm time from the current selectedInfo, not from the
                            // row the dialog was first built for.
                            deleteParams.put("notificationId", selectedInfo.notificationId);
                            deleteParams.put("type", 0);

                            if (deleteCallback == null) {
                                // Created once; the same callback serves every later delete.
                                deleteCallback = new DialogHttpCallback(LeaderInfoListActivity.this, true, false) {

                                    @Override
                                    public void onSuccess(String response, Call call, Response resp) {
                                        super.onSuccess(response, call, resp);

                                        ApiResult result = ResponseParser.parseResponse(response);

                                        // Only code 10000 counts as success. The row removed is
                                        // the one at selectedPosition in whichever tab is active
                                        // when the reply arrives.
                                        if (result != null && result.code == 10000)// 删除成功
                                        {
                                            ToastUtil.showShortToast(LeaderInfoListActivity.this, R.string.delete_success);

                                            if (sentSelected) {
                                                sentList.remove(selectedPosition);
                                            } else {
                                                mineList.remove(selectedPosition);
                                            }
                                            adapter.notifyDataSetChanged();

                                        } else {
                                            // 删除失败
                                            ToastUtil.showShortToast(LeaderInfoListActivity.this, R.string.delete_fail);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call,
                                            Response resp, Exception e) {
                                        super.onError(call, resp, e);
                                    }
                                };
                            }

                            HttpHelper httpHelper = new HttpHelper();
                            httpHelper.getJson(
                                    LeaderInfoListActivity.this,
                                    "message/client/delMessage.do",
                                    deleteParams, deleteCallback);
                        }
                    });

                }
                operationDialog.show();
            }
        }
    };

    /**
     * 显示tab
     * 
     */
    private void showTab() {
        // The active tab gets app_top_bg on both its title and its underline; the other tab gets
        // the default text colour and a transparent line.
        if (sentSelected) {// 已发
            tabTitles[1].setTextColor(getResources().getColor(R.color.app_top_bg));
            tabLines[1].setBackgroundColor(getResources().getColor(R.color.app_top_bg));

            tabTitles[0].setTextColor(getResources().getColor(R.color.text_color_default));
            tabLines[0].setBackgroundColor(getResources().getColor(R.color.transparent));

            // An empty tab clears the adapter first, so the other tab's rows are not shown while
            // page 1 loads with the loading dialog.
            if (sentList == null || sentList.size() == 0) {
                adapter.updateData(null);
                sentPageIndex = 1;
                loadInfos(10022, true);
            } else
                adapter.updateData(sentList);
        }
        else {
            tabTitles[0].setTextColor(getResources().getColor(R.color.app_top_bg));
            tabLines[0].setBackgroundColor(getResources().getColor(R.color.app_top_bg));

            tabTitles[1].setTextColor(getResources().getColor(R.color.text_color_default));
            tabLines[1].setBackgroundColor(getResources().getColor(R.color.transparent));

            if (mineList == null || mineList.size() == 0) {
                adapter.updateData(null);
                minePageIndex = 1;

                loadInfos(10022, true);
            }

            else
                adapter.updateData(mineList);
        }
    }

    /**
     * 加载通知列表
     * 
     * @param pageMode 10022 刷新，10021 加载更多
     * @param showLoading 是否显示加载框
     */
    final void loadInfos(final int pageMode, boolean showLoading) {
        // A fresh callback is made for each request and bound to the current list view and shared
        // adapter.
        listLoader = new ListResponseCallback<Info, ListView>(this, showLoading, pullList,
                adapter, "notification", Info.class) {
            @Override
            public void onListLoaded(final Object data) {
                super.onListLoaded(data);

                // The tab is read when the result arrives, so a tab switch during the request
                // stores the page under the new tab.
                if (sentSelected) {
                    sentPageIndex = listLoader.page;

                } else {
                    minePageIndex = listLoader.page;
                }
            }

            @Override
            public void onFailure(final String response, final Exception e) {
                super.onFailure(response, e);
                if (sentSelected) {
                    // On failure the tab's cache takes whatever the adapter still holds, so rows
                    // already shown stay cached for that tab.
                    sentList = adapter.getItems();

                } else {
                    mineList = adapter.getItems();
                }
            }
        };

        if (listParams == null)
            listParams = new HashMap(3);


        // An empty string is sent when the session has no class id.
        listParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "" : UserSession.classId);
        listParams.put("type", sentSelected ? 2 : 1); // 类型 1-收件 2-已发
        listParams.put("pageIndex", sentSelected ? sentPageIndex : minePageIndex);
        listLoader.pageMode = pageMode;
        // Mode and starting page must be set before the request is sent. Example: a "more" on the
        // sent tab with sentPageIndex 2 sends pageIndex 2 and mode 10021.
        listLoader.page = sentSelected ? sentPageIndex : minePageIndex;
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "message/client/getMessageAlertList_teacher.do",
                listParams, listLoader);
    }

    @Override
    protected final void menu() {
        // Request code 2; the result comes back through onActivityResult.
        startActivityForResult(new Intent(this, TeacherPublishInfoActivity.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // requestCode is not checked, so results from both the detail screen (1) and the
                // publish screen (2) end here. With data, the returned Info replaces the row at
                // selectedPosition and is marked read.
                selectedInfo = data.getParcelableExtra("Info");
                selectedInfo.isLook = 1;
                if (sentSelected) {
                    sentList.set(selectedPosition, selectedInfo);
                } else {
                    mineList.set(selectedPosition, selectedInfo);
                }
                adapter.notifyDataSetChanged();

            } else {
                // 无返回数据时切换到已发并刷新
                sentSelected = true;
                // If the sent list is empty, showTab already starts a refresh, and the call below
                // sends a second one.
                showTab();
                sentPageIndex = 1;
                loadInfos(10022, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_my_inform_main_lay_mine:// 我的
                sentSelected = false;
                showTab();
                break;

            case R.id.a_my_inform_main_lay_send:// 已发
                sentSelected = true;
                showTab();
                break;

            default:
                // Any other view id goes to BaseActivity's click handling.
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_my_inform_main);

        titleView.setText(R.string.my_inform);

        menuView.setVisibility(View.VISIBLE);
        menuView.getImageView().setImageResource(R.drawable.s_eidt_icon);

        // Only the tab that was active is restored; the other list stays null and loads when its
        // tab is opened.
        if (savedInstanceState != null) {
            sentSelected = savedInstanceState.getBoolean("selected");
            if (sentSelected) {
                sentList = savedInstanceState.getParcelableArrayList("list");
                sentPageIndex = savedInstanceState.getInt("index", 1);

            } else {
                mineList = savedInstanceState.getParcelableArrayList("list");
                minePageIndex = savedInstanceState.getInt("index", 1);
            }
        }

        tabTitles[0] = (TextView) findViewById(R.id.a_my_inform_main_lay_mine);
        tabTitles[1] = (TextView) findViewById(R.id.a_my_inform_main_lay_send);
        tabTitles[0].setOnClickListener(this);
        tabTitles[1].setOnClickListener(this);
        tabLines[0] = findViewById(R.id.a_my_inform_main_lay_mine_line);
        tabLines[1] = findViewById(R.id.a_my_inform_main_lay_send_line);

        pullList = (PullToRefreshListView) findViewById(R.id.a_my_inform_main_lv);
        listView = pullList.getRefreshableView();

        // The adapter starts with mineList, which is null unless restored. showTab below replaces
        // its data.
        adapter = new InfoAdapter(this, mineList, itemClickListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                selectedPosition = position;
                // Positions index directly into the active tab's cache, so that cache must match
                // what the adapter shows.
                if (sentSelected) {// 已发
                    selectedInfo = sentList.get(position);
                } else
                // 我的
                {
                    selectedInfo = mineList.get(position);
                }

                // The first open marks the row as read locally and sets result 10002 for the
                // calling screen.
                if (selectedInfo.isLook == 0)// 未查看
                {
                    selectedInfo.isLook = 1;
                    if (sentSelected) {// 已发
                        sentList.set(position, selectedInfo);
                    } else {
                        mineList.set(position, selectedInfo);
                    }

                    adapter.notifyDataSetChanged();
                    setResult(10002);
                }

                Intent intent = new Intent(LeaderInfoListActivity.this, LeaderInfoDetailActivity.class);
                intent.putExtra("arg_id", selectedInfo.notificationId);
                intent.putExtra("arg_isSend", sentSelected);
                // Request code 1; onActivityResult writes the returned Info back at
                // selectedPosition.
                startActivityForResult(intent, 1);
            }
        });

        // 添加事件
        pullList.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Only the active tab's page is reset; the other tab keeps its index.
                if (sentSelected) {
                    sentPageIndex = 1;
                } else {

                    minePageIndex = 1;
                }
                loadInfos(10022, false);
            }
        });

        pullList.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {

            @Override
            public void onMore() {
                // Continues from the active tab's stored page index without changing it first.
                loadInfos(10021, false);
            }

        });

        // Runs last, because it uses the adapter and may start a load through pullList.
        showTab();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys list, index and selected are read back in onCreate; the cast requires the cached
        // list to be an ArrayList.
        if (outState != null) {
            if (sentSelected) {
                outState.putParcelableArrayList("list", (ArrayList) sentList);
                outState.putInt("index", sentPageIndex);
                outState.putBoolean("selected", sentSelected);
            } else {
                outState.putParcelableArrayList("list", (ArrayList) mineList);
                outState.putInt("index", minePageIndex);
                outState.putBoolean("selected", sentSelected);
            }
        }
    }
}
