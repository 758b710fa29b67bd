/*
 * Lists the teacher's personal reminders from message/client/getRemindList_teacher.do with
 * pull-to-refresh paging; each can be opened or deleted, and new ones added. The first load comes
 * from onFirstShow through reLoad, which checks the network before calling loadInforms at page 1.
 * loadInforms builds a fresh ListResponseCallback on every call and reuses one params map. On
 * failure, informs is taken from the adapter's items. Deletion asks for confirmation, calls
 * message/client/delMessage.do and removes the row locally on success, while a RESULT_OK from the
 * detail or edit screen reloads from page 1.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.PersonalInformAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.PersonalInform;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.SureDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**个人通知
 *
 */
public class PersonalInformActivity extends BaseActivity {
    //页数
    int pageIndex=1,lastCount = 0;

      private ListView listView;
//        个人通知Adater
    PersonalInformAdapter adapter;
    //    上下拉刷新
    PullToRefreshListView refreshListView;
    //    个人通知List
    List<PersonalInform> informs;
    // 选中的item索引
    int selectedPosition = -1;

    // 数据请求监听器
    private ListResponseCallback<PersonalInform, ListView> request;
    // 查询条件
    private Map params;

    //删除按钮点击事件监听事件
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag must be an Integer position set by the adapter; a null tag throws
            // NullPointerException on unboxing. The bounds check keeps the dialog from opening for
            // a position the current list does not have.
            selectedPosition = (int) v.getTag();
            if (informs != null && selectedPosition != -1
                    && selectedPosition < informs.size()) {
                SureDialog dialog = new SureDialog(PersonalInformActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHttpCallback callback = new DialogHttpCallback(PersonalInformActivity.this,true,false) {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                super.onSuccess(body, call, response);
                                ApiResult result = ResponseParser.parseResponse(body);
                                // Only a parsed result with code 10000 counts as deleted. A null
                                // parse or any other code shows the failure toast and leaves the
                                // list unchanged.
                                if(result!=null&&result.code==10000)
                                {
                                    ToastUtil.showShortToast(PersonalInformActivity.this, R.string.delete_success);
                                    // selectedPosition is a field, so another row's delete tap can
                                    // change it before this response arrives. If it no longer fits
                                    // the list, the whole list is reloaded instead of removing one
                                    // row.
                                    if(informs!=null && selectedPosition!=-1&&selectedPosition<informs.size())
                                    {
                                        // When informs came from adapter.getItems(), removing from
                                        // it and notifying is enough to drop the row on screen.
                                        informs.remove(selectedPosition);
                                        adapter.notifyDataSetChanged();
                                    }
                                    else
                                    {
                                        reLoad();
                                    }
                                }
                                else {
                                    ToastUtil.showShortToast(PersonalInformActivity.this,R.string.delete_fail);
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                            }

                        };
                        // A local map, separate from the params field that loadInforms reuses.
                        // Type 1 is sent with the id of the row chosen when the dialog was
                        // confirmed.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("notificationId", informs.get(selectedPosition).id);
                        params.put("type",1);
//                    发送请求
                        HttpHelper httpHelper = new HttpHelper();
                        httpHelper.getJson(PersonalInformActivity.this, "message/client/delMessage.do",
                                params, callback);
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * onCreate starts no request itself, so the first load happens here, through reLoad's network
     * check.
     */
    @Override
    protected final void onFirstShow() {
        super.onFirstShow();
        reLoad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.activity_personal_inform);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.individual_remind);
        }
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_personal_inform_listview);
        listView = (ListView) refreshListView.getRefreshableView();
        menuView.setVisibility(View.VISIBLE);
        menuView.getTextView().setText(R.string.add);
        // informs has not been assigned at this point, so the adapter receives null as its list.
        adapter = new PersonalInformAdapter(this, informs, deleteClickListener);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PersonalInformActivity.this,PersonalInformDetailActivity.class);
                intent.putExtra("arg",(Parcelable) informs.get(i));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 3 is shared with menu(). onActivityResult ignores the request code
                // and reloads on any RESULT_OK.
                startActivityForResult(intent,3);
            }
        });
//        上下拉刷新
        refreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex=1;
                loadInforms(10022,false);
            }
        });

        refreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                // With no rows, load-more sends no request. It shows the no-more-data toast and
                // calls onMoreComplete directly, because no request callback runs in this branch.
                if(informs==null||informs.size()==0)
                {
                    ToastUtil.showShortToast(PersonalInformActivity.this,R.string.no_more_data);
                    refreshListView.onMoreComplete();
                }
                else
                {
                    // pageIndex already holds the next page, copied from request.page by
                    // onListLoaded.
                    lastCount = informs.size();
                    loadInforms(10021,false);
                }
            }
        });
    }

    @Override
    protected final void reLoad() {
        super.reLoad();
        // Offline, no request is sent and error state 1 is shown, the same state onNoNetwork uses.
        if (NetworkUtils.isNetworkAvailable(this)) {
//            标识加载的页码
            pageIndex=1;
            loadInforms(10022,true);
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }

    /**
     * 加载个人通知数据
     * @param mode 加载更多模式
     * @param showDialog 提示框
     */
    final void loadInforms(int mode, boolean showDialog) {
        // A new callback is made on every call, unlike the schedule screen. onListLoaded reads the
        // request field, which holds whichever callback was created last.
        request = new ListResponseCallback<PersonalInform, ListView>(this,showDialog,refreshListView,adapter,"notification",
                PersonalInform.class)
        {
            @Override
            public void onListLoaded(Object o) {
                super.onListLoaded(o);
                pageIndex = request.page;
            }

            @Override
            public void onFailure(String tip, Exception e) {
                super.onFailure(tip, e);
                // informs always mirrors the adapter. An empty or null list shows error state -1,
                // onError shows 2 and onNoNetwork shows 1.
                informs = adapter.getItems();
                if(informs == null || informs.isEmpty()){
                    setErrorLayoutVisible(true);
                    showErrorState(-1);
                }else{
                    setErrorLayoutVisible(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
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

        // The map is created once and reused, and each call overwrites the same three keys, so it
        // never grows. This endpoint takes the page under pageIndex; for example, a refresh sends
        // pageIndex 1.
        if (params == null) {
            params = new HashMap(3);
        }
        params.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0"
                : UserSession.classId);
        String kindId = TextUtils.isEmpty(UserSession.schoolId) ? "0"
                : UserSession.schoolId;
        params.put("kindId", kindId);
        params.put("pageIndex", pageIndex);

        // Mode and page are set from the same pageIndex the params just used, so the callback and
        // the request agree on the page.
        request.pageMode = mode;
        request.page = pageIndex;
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "message/client/getRemindList_teacher.do", params,
                request);
    }

    @Override
    protected final void menu() {
        Intent intent = new Intent(this,PersonalInformEditActivity.class);
        startActivityForResult(intent,3);
        // The editor is started before super.menu() runs. Its RESULT_OK comes back with request
        // code 3, like the detail screen's.
        super.menu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so RESULT_OK from either screen reloads page 1 with the
        // dialog before the base class handles the result.
        if(resultCode==RESULT_OK)
        {
            pageIndex = 1;
            loadInforms(10022,true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
