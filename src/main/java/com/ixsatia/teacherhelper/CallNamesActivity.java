/*
 * Shows a class's leave records for one chosen date in a paged pull-to-refresh list, and lets the
 * teacher fill in an empty record or delete an existing one. The date comes from the starting
 * Intent or from today, and picking a new date reloads page 1. loadLeaves reuses a single
 * ListResponseCallback, which fills the adapter and writes its page number back into the activity.
 * Edits return from EditLeaveActivity through onActivityResult, and deletes go through a bottom
 * dialog. Both change the selected LeaveInfo in place and report result 10002 while the date stays
 * in the starting month.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.CallNamesAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.LeaveInfo;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.BottomTwoButtonDialog;
import com.ixsatia.teacherhelper.widget.DatePickerDialog;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CallNamesActivity extends BaseActivity {
    private TextView dateText;
    private DatePickerDialog datePickerDialog;
    CallNamesAdapter adapter;
    /**
     * Date being shown; month runs from 1 to 12, unlike Calendar's 0-based month.
     */
    int year, month, day;
    /**
     * Year and month at start, compared by setResultIfDateUnchanged.
     */
    private int initialYear, initialMonth;
    private PullToRefreshListView refreshListView;
    private ListResponseCallback<LeaveInfo, ListView> leaveLoader;
    int page = 1;
    private Map queryParams;
    /**
     * Row last tapped, taken from the adapter; edits and deletes write into this object and then
     * redraw the list.
     */
    LeaveInfo selectedLeave;
    private BottomTwoButtonDialog actionDialog;
    DialogHttpCallback deleteCallback;
    Map deleteParams;

    /**
     * Calendar months start at 0, hence month - 1. DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so subtracting 1 gives a 0-based index into week2; a Sunday, for example, picks
     * index 0.
     */
    final void updateDateText() {
        Calendar instance = Calendar.getInstance();
        instance.set(this.year, this.month - 1, this.day);
        this.dateText.setText(String.format(getString(R.string.date_week_format), this.year, this.month,
                this.day, getResources().getStringArray(R.array.week2)[instance.get(Calendar.DAY_OF_WEEK)
                - 1]));
    }

    /**
     * The loader is built once, so clearPage only takes effect on the first call, which onCreate
     * makes with true; later calls only update page and pageMode.
     */
    final void loadLeaves(boolean clearPage, int pageMode) {
        if (leaveLoader == null) {
            leaveLoader = new ListResponseCallback<LeaveInfo, ListView>(this, clearPage, refreshListView, adapter, LeaveInfo.class) {
                @Override
                public void onListLoaded(Object o) {
                    super.onListLoaded(o);
                    // Inside the loader, this.page is the loader's own counter; copying it back
                    // keeps the activity on the page the loader ended on.
                    CallNamesActivity.this.page = this.page;
                }
            };
        }
        // The loader and the request both start from the activity's page: 1 after a refresh or
        // date change, otherwise whatever the last load left.
        leaveLoader.page = page;
        leaveLoader.pageMode = pageMode;
        // One map is kept, and its three keys are overwritten on each call.
        if (queryParams == null) {
            queryParams = new HashMap(3);
        }
        queryParams.put("date", DateUtil.formatDate(year, month, day));
        // Without a class id in the session, the request asks for class "0".
        queryParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        queryParams.put("page", page);
        HttpHelper.getJson(this, "callOver/client/getClassLeave.do", queryParams, leaveLoader);
    }

    /**
     * Only year and month are compared, so a change made on another day of the starting month
     * still sets the result, while a change in another month does not.
     */
    final void setResultIfDateUnchanged() {
        if (initialYear == year && initialMonth == month) {
            // 10002: the leave records of the shown month changed
            setResult(10002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; only result 10002 with data counts. The returned
        // leave's fields are copied into the tapped row rather than replacing it.
        if (resultCode != 10002 || data == null) {
            return;
        }
        LeaveInfo newLeave = data.getParcelableExtra("leave");
        if (newLeave != null && selectedLeave != null) {
            selectedLeave.id = newLeave.id;
            selectedLeave.reason = newLeave.reason;
            selectedLeave.typeName = newLeave.typeName;
            selectedLeave.type = newLeave.type;
            adapter.notifyDataSetChanged();
            setResultIfDateUnchanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_call_names_tv_date: {
                // The picker is created once, with the date at that moment as its preset; month
                // and day are joined without zero padding.
                if (datePickerDialog == null) {
                    datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int y, int m, int d) {
                            year = y;
                            month = m;
                            day = d;
                            updateDateText();
                            // A new date starts again from page 1 with clearPage true.
                            page = 1;
                            loadLeaves(true, 10022);
                        }
                    }, year + "-" + month + "-" + day, true);
                }
                datePickerDialog.show();
            }
            break;
            default: {
                super.onClick(view);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_call_names);
        hideLoading();
        titleView.setText(R.string.call_the_roll);
        Calendar todayCalendar = Calendar.getInstance();
        Intent intent = getIntent();

        // Missing extras fall back to today, with Calendar's month shifted to 1-based.
        year = initialYear = intent.getIntExtra("year", todayCalendar.get(Calendar.YEAR));
        month = initialMonth = intent.getIntExtra("month", todayCalendar.get(Calendar.MONTH) + 1);
        day = intent.getIntExtra("day", todayCalendar.get(Calendar.DAY_OF_MONTH));
        dateText = (TextView) findViewById(R.id.activity_call_names_tv_date);
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_call_names_lv_lv);
        ListView listView = refreshListView.getRefreshableView();
        updateDateText();
        dateText.setOnClickListener(this);

        refreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                loadLeaves(false, 10021);
            }
        });
        refreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the page to 1 before loading, so the first page is fetched again.
                page = 1;
                loadLeaves(false, 10022);
            }
        });
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setSelector(R.color.transparent);
        listView.setDivider(getResources().getDrawable(R.color.activity_call_names_listview_line));
        listView.setDividerHeight(1);
        adapter = new CallNamesAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedLeave = ((LeaveInfo) parent.getAdapter().getItem(position));
                // Type -1 marks a row with no leave record, which is the state a delete leaves
                // behind. Tapping such a row opens the editor with request code 1; any other type
                // offers deletion.
                if (selectedLeave.type == -1) {
                    Intent intent = new Intent(CallNamesActivity.this, EditLeaveActivity.class);
                    intent.putExtra("date", DateUtil.formatDate(year, month, day));
                    intent.putExtra("leave", selectedLeave);
                    CallNamesActivity.this.startActivityForResult(intent, 1);
                } else {
                    // The dialog and its delete listener are built once and reused; the listener
                    // reads selectedLeave when clicked, so it acts on whichever row was tapped
                    // last.
                    if (actionDialog == null) {
                        actionDialog = new BottomTwoButtonDialog(CallNamesActivity.this);
                        actionDialog.setSecondButtonCancel();
                        actionDialog.setFirstButtonText(R.string.delete);
                        actionDialog.hideMessage();
                        actionDialog.firstButtonListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteCallback == null) {
                                    // This callback is also built once, and it works on
                                    // selectedLeave as that field stands when the response
                                    // arrives.
                                    deleteCallback = new DialogHttpCallback(CallNamesActivity.this, true, true) {
                                        @Override
                                        public void onSuccess(String json, Call call, Response response) {
                                            super.onSuccess(json, call, response);
                                            ApiResult apiResult = ResponseParser.parseResponse(json);
                                            if (apiResult != null && apiResult.code == 10000) {
                                                ToastUtil.showShortToast(CallNamesActivity.this, R.string.delete_success);
                                                // A successful delete resets the row to the empty
                                                // state (id 0, no reason or type name, type -1), so
                                                // the next tap on it opens the editor.
                                                selectedLeave.id = 0L;
                                                selectedLeave.reason = null;
                                                selectedLeave.typeName = null;
                                                selectedLeave.type = -1;
                                                adapter.notifyDataSetChanged();
                                                setResultIfDateUnchanged();
                                            } else {
                                                ToastUtil.showShortToast(CallNamesActivity.this, R.string.delete_fail);
                                            }
                                        }
                                    };
                                }
                                if (deleteParams == null) {
                                    deleteParams = new HashMap(1);
                                }
                                // The id is read at click time from the row the dialog was opened
                                // for.
                                deleteParams.put("id", selectedLeave.id);
                                HttpHelper.getJson(CallNamesActivity.this, "callOver/client/deleteLeave.do", deleteParams, deleteCallback);
                            }
                        };
                    }
                    actionDialog.show();
                }
            }
        });
        loadLeaves(true, 10022);
    }
}
