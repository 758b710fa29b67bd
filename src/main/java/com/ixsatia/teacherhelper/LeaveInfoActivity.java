/*
 * Shows one class's leave records for a single day and lets the teacher approve them. onCreate
 * wires the views, reads the day from the launching intent (defaulting to today), titles it with
 * the weekday and calls requestLeaveList, whose reused callback parses the returned list into the
 * adapter and toggles the empty and calendar-link views. Tapping a row sends an audit request for
 * that leave with the current isRelateOrgCalendar flag. On success the entry moves from the
 * adapter's unapproved list to its approved list, and the two list sizes go back to the caller
 * with result code 10000. The edit menu opens CallNamesActivity for the same day, and a 10002
 * result from it reloads the list and is passed back up.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.LeaveInfoAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.LeaveInfo;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 名单操作界面
 *
 */
public class LeaveInfoActivity extends BaseActivity {

    /**
     * Created on the first successful audit and then reused, so each later success overwrites the
     * same two counts before setResult.
     */
    Intent resultIntent;
    /**
     * 是否关联校历
     */
    private boolean isRelateOrgCalendar = true;

    /**
     * 请假列表
     */
    private ListView listView;
    /**
     * 请假列表
     */
    private List<LeaveInfo> leaves;

    /**
     * Reused between requests; requestLeaveList clears it first so only classId and date are sent.
     */
    private Map requestParams;
    /**
     * Created on the first request and reused by every reload; it reads the fields at response
     * time, not at creation.
     */
    private DialogHttpCallback listCallback;

    /**
     * Never cleared, but every audit overwrites both of its keys, id and isRelateOrgCalendar.
     */
    private Map auditParams;
    private DialogHttpCallback auditCallback;


    /**
     * 空布局
     */
    private ViewGroup emptyView;
    private TextView titleView3;
    /**
     * The day shown and queried; month is 1-based, as read from the intent.
     */
    private int day, month, year;

    /**
     * 关联校历布局
     */
    private ViewGroup correlationView;
    private ImageView correlationIcon;

    private TextView tipsView;
    /**
     * Set by the row click listener and read again when the audit response arrives, so the
     * response is applied to whichever leave was tapped last.
     */
    LeaveInfo selectedLeave;
    LeaveInfoAdapter adapter;


    private void requestLeaveList() {

        if (requestParams == null) {
            requestParams = new HashMap(2);
        } else {
            requestParams.clear();
        }
        requestParams.put("classId", UserSession.classId);
        requestParams.put("date", DateUtil.formatDate(year, month, day));

        if (listCallback == null) {
            listCallback = new DialogHttpCallback(this, true, true) {
                @Override
                public final void onSuccess(String result, Call call, Response response) {
                    super.onSuccess(result, call, response);

                    // Success needs code 10000 and a data object; any other answer clears the
                    // adapter's items without changing which views are visible.
                    ApiResult apiResult = ResponseParser.parseResponse(result);
                    if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                        try {
                            //check isNotEmpty list has value;
                            JSONObject jo = (JSONObject) apiResult.data;
                            // getString throws when "list" is absent, and a non-JSONObject data
                            // fails the cast; both land in the catch and are treated like an empty
                            // list.
                            String json = jo.getString("list");
                            if (!TextUtils.isEmpty(json)) {
                                leaves = new Gson().fromJson(json, new TypeToken<List<LeaveInfo>>() {
                                }.getType());
                            } else {
                                leaves = null;
                            }
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                            leaves = null;
                        }
                        // Null and zero-length lists both show the empty layout and hide the
                        // calendar-link toggle; a non-empty list shows the list and the toggle.
                        if(leaves == null || leaves.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            correlationView.setVisibility(View.GONE);
                        }
                        else{
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            correlationView.setVisibility(View.VISIBLE);
                        }
                        adapter.updateItems(leaves);

                    } else {
                        leaves = null;
                        adapter.updateItems(leaves);
                    }

                }
            };
        }
        new HttpHelper().getJson(this, "callOver/client/callOverDetails.do", requestParams, listCallback);


    }


    @Override
    protected final void menu() {


        // Passes the same year, 1-based month and day so the call-names screen works on the
        // displayed date; request code 1 is not checked later, since onActivityResult goes by
        // result code alone.
        Intent i = new Intent();
        i.putExtra("day", day);
        i.putExtra("month", month);
        i.putExtra("year", year);
        i.setClass(LeaveInfoActivity.this, CallNamesActivity.class);
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10002 triggers a reload, and the same code is forwarded as this
        // activity's result, without data.
        if (resultCode == 10002) {
            requestLeaveList();
            setResult(resultCode);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.activity_leave_info_lv_is_correlation:
                // The flag is read only when the next audit request is built, so toggling it sends
                // nothing by itself.
                isRelateOrgCalendar = !isRelateOrgCalendar;
                if (isRelateOrgCalendar) {
                    correlationIcon.setImageResource(R.drawable.icon_checked);
                } else {
                    correlationIcon.setImageResource(R.drawable.icon_uncheck);
                }
                break;

            case R.id.activity_leave_info_btn_go_call_name://点名
                menu();
                break;

            default:
                super.onClick(v);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_leave_info);
        menuView.setVisibility(View.VISIBLE);
        menuView.getImageView().setImageResource(R.drawable.s_eidt_icon);


        titleView.setText(R.string.leave_record);

        titleView3 = (TextView) findViewById(R.id.activity_leave_info_tv_title);
        emptyView = (ViewGroup) findViewById(R.id.activity_leave_info_vg_empty);
        correlationView = (ViewGroup) findViewById(R.id.activity_leave_info_lv_is_correlation);
        correlationView.setOnClickListener(this);
        correlationIcon = (ImageView) findViewById(R.id.activity_leave_info_iv_is_correlation);

        tipsView = (TextView) findViewById(R.id.activity_leave_info_tv_tips);

        listView = (ListView) findViewById(R.id.activity_leave_info_lv_lv);

        findViewById(R.id.activity_leave_info_btn_go_call_name).setOnClickListener(this);


        adapter = new LeaveInfoAdapter(this, leaves, itemClickListener);
        listView.setAdapter(adapter);

        // Html.fromHtml(String, int) exists from API 24; flag 0 is the legacy mode, matching the
        // one-argument form used on older versions.
        if (Build.VERSION.SDK_INT >= 24) {
            tipsView.setText(Html.fromHtml(getResources().getString(R.string.absence_del_record_tips), 0));
        } else {
            tipsView.setText(Html.fromHtml(getResources().getString(R.string.absence_del_record_tips)));
        }

        Calendar calendar = Calendar.getInstance();
        Intent intent = getIntent();


        // Each missing extra falls back to today's value on its own, so a caller may pass only
        // some of the three; Calendar.MONTH is 0-based, hence the +1.
        year = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
        month = intent.getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        day = intent.getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH));

        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 becomes index 2; DAY_OF_WEEK runs from 1
        // (Sunday) to 7, so subtracting 1 indexes week2 from 0, e.g. a Sunday picks entry 0.
        c.set(year, month - 1, day);
        titleView3.setText(String.format(getString(R.string.date_week_format), year, month, day, getResources().getStringArray(R.array.week2)[c.get(Calendar.DAY_OF_WEEK) - 1]));
        requestLeaveList();
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {


        @Override
        public final void onClick(View v) {
            // Rows carry their LeaveInfo as the view tag; clicks on views without a tag send
            // nothing.
            if (v.getTag() != null) {
                selectedLeave = (LeaveInfo) v.getTag();
                if (selectedLeave != null) {

                    if (auditParams == null) {
                        auditParams = new HashMap(1);
                    }
                    auditParams.put("id", selectedLeave.id);
                    auditParams.put("isRelateOrgCalendar", isRelateOrgCalendar);

                    if (auditCallback == null) {
                        auditCallback = new DialogHttpCallback(LeaveInfoActivity.this, true, false) {
                            @Override
                            public final void onSuccess(String result, Call call, Response response) {
                                super.onSuccess(result, call, response);
                                ApiResult apiResult = ResponseParser.parseResponse(result);
                                if (apiResult != null && apiResult.code == 10000) {
                                    ToastUtil.showShortToast(LeaveInfoActivity.this, R.string.operation_success);
                                    if (adapter != null) {
                                        // move the approved leave from the pending list to the approved list
                                        LeaveInfo leave = selectedLeave;
                                        if (leave != null && LeaveInfoAdapter.isNotEmpty(adapter.unapprovedLeaves)) {
                                            // Matching by id, the loop moves the first matching
                                            // entry, marks it approved and breaks at once, so no
                                            // index is read after remove shifts the list.
                                            for (int index = 0; index < adapter.unapprovedLeaves.size(); index++) {
                                                LeaveInfo item = adapter.unapprovedLeaves.get(index);
                                                if (item != null && item.id == leave.id) {
                                                    adapter.unapprovedLeaves.remove(index);
                                                    if (adapter.approvedLeaves == null) {
                                                        adapter.approvedLeaves = new ArrayList<>();
                                                    }
                                                    adapter.approvedLeaves.add(item);
                                                    item.isApproval = 1;
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (resultIntent == null) {
                                        resultIntent = new Intent();
                                    }
                                    // Counts come from the adapter lists after the move, with null
                                    // or empty lists reported as 0; result 10000 is set even when
                                    // no matching entry was found.
                                    resultIntent.putExtra("unread_length", LeaveInfoAdapter.isNotEmpty(adapter.approvedLeaves) ? adapter.approvedLeaves.size() : 0);
                                    resultIntent.putExtra("read_length", LeaveInfoAdapter.isNotEmpty(adapter.unapprovedLeaves) ? adapter.unapprovedLeaves.size() : 0);
                                    LeaveInfoActivity.this.setResult(10000, resultIntent);
                                } else {
                                    // The toast shows the payload's text when it is present and
                                    // non-empty, otherwise the generic failure string.
                                    String msg = "";
                                    if (apiResult != null && apiResult.payload != null) {
                                        msg = apiResult.payload.toString();
                                    }
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = LeaveInfoActivity.this.getString(R.string.operation_fail);
                                    }

                                    ToastUtil.showShortToast(LeaveInfoActivity.this.getApplicationContext(), msg);
                                }
                            }

                            @Override
                            public final void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                            }
                        };
                    }
                    new HttpHelper().getJson(LeaveInfoActivity.this, "callOver/client/auditOverDetails.do", auditParams, auditCallback);
                }
            }
        }
    };
}
