/*
 * Shows one class's daily observation records for a chosen date: a ring chart and counts that sum
 * up the day, a searchable list of records, and swipe actions to revise or delete a record. On
 * first show and after each accepted date pick, call2 checks the network and
 * requestObservationList fetches the day's data for the session's school and class, taking the
 * date from the title text. The success callback fills observationBean, the summary views and a
 * new ObservationAdapter, or shows the empty layout instead. The search box filters
 * observationBean.list into the adapter by name or pinyin. Child screens are started with request
 * code 1 and reload the list when they return result code 10008, while a successful delete reloads
 * through call2.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.adapter.ObservationAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.DiurnalObservationBean;
import com.ixsatia.teacherhelper.bean.Observation;
import com.ixsatia.teacherhelper.bean.PinyinComparatorObservation;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.widget.DatePickerDialog;
import com.ixsatia.teacherhelper.widget.LoopView;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenu;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuCreator;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuItem;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Relies on BaseActivity for titleView, menuView, setView, setMenuVisible, setErrorLayoutVisible,
 * showErrorState and the onFirstShow hook, which this class uses but does not declare.
 */
public class DiurnalObservationActivity extends BaseActivity
{

    /**
     * Search box whose watcher reads observationBean.list and adapter on every text change; both
     * are set by a successful load.
     */
    private EditText searchEdit;

    /**
     * Toggled as a pair with contentScrollView in every branch of the load callback: when one is
     * visible, the other is gone.
     */
    private LinearLayout emptyLayout;

    private ScrollView contentScrollView;

    /**
     * Heading above the ring chart, set once in onCreate to the session class name followed by a
     * fixed suffix.
     */
    private TextView titleView2;

    /**
     * Found in the list header view, not the activity layout; shows the bean's checkNum.
     */
    private TextView loopNumberView;

    /**
     * Also found in the list header view; shows the bean's totalNum.
     */
    private TextView loopTotalView;

    /**
     * Shows the floored jbNum/checkNum percentage, green when it is 0 and red otherwise;
     * percentNameView is given the same colour.
     */
    private TextView percentView;

    private TextView percentNameView;

    private TextView addRecordView;

    /**
     * Ring chart whose count is jbNum and whose maximum is checkNum, redrawn after each load with
     * records.
     */
    private LoopView loopView;

    /**
     * Record list with one header view at position 0 and a two-item swipe menu on each row.
     */
    private SwipeMenuListView recordListView;

    private View headerView;


    /**
     * Replaced by a new instance on each load that returns records; the search watcher swaps its
     * observations list in place.
     */
    private ObservationAdapter adapter;

    private PinyinHelper pinyinUtil;

    /**
     * Orders the filtered search results; the filter stores each match's pinyin as its sort
     * letters before sorting.
     */
    private PinyinComparatorObservation pinyinComparator;

    /**
     * Built on the first delete confirmation and reused for every later delete.
     */
    DialogHttpCallback deleteCallback;

    /**
     * One raw map shared by the list request and the delete request, so each request clears it
     * before adding its own keys.
     */
    Map requestParams;

    /**
     * Built on the first list request and reused, so every reload goes through the same callback
     * instance.
     */
    private DialogHttpCallback listCallback;

    /**
     * Built once on the first delete swipe; its confirm listener reads deletePosition when
     * clicked, not when it was built.
     */
    ConfirmDialog deleteDialog;

    // 删除对话框当前对应的记录位置
    private int deletePosition;


    /**
     * Static, so shared across instances; holds today's yyyy-MM-dd from onCreate, then each
     * accepted pick, always set together with the title text that the request actually sends.
     */
    public static String currentDate;

    /**
     * Null when the response's jsonObject string is empty; otherwise the last parsed day, which
     * the search filter reads.
     */
    DiurnalObservationBean observationBean;

    /**
     * Captured once in onCreate, so the date picker's upper limit stays the day the screen was
     * created, even if it stays open past midnight.
     */
    Calendar calendar;

    /**
     * 取消控制对话框显示和隐藏工作
     */
    View.OnClickListener dismissListener = new View.OnClickListener()
    {

        // Used only as the dialog's cancel action, so cancelling sends no request and keeps
        // deletePosition as it was.
        @Override
        public void onClick(View v)
        {
            deleteDialog.dismiss();
        }
    };

    /**
     * The list is loaded only when a network is available. Otherwise the no-network error page is
     * shown, and nothing is requested.
     */
    void call2()
    {

        if (NetworkUtils.isNetworkAvailable(this))
        {
            requestObservationList();
        } else
        {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }


    /**
     * Sends the day's list request with the school id, the class id and the title text as
     * observeDate, so the title must already hold a yyyy-MM-dd date; onActivityResult calls it
     * directly, other paths call it through call2.
     */
    private void requestObservationList()
    {

        // Lazy creation means the anonymous callback below, with its view updates, is made once
        // per activity and reused by every reload.
        if (listCallback == null)
        {
            listCallback = new DialogHttpCallback(this, true, false)
            {

                @Override
                public void onSuccess(String s, Call call, Response response)
                {

                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parseResponse(s);
                    // Only code 10000 with non-null data is handled as success; any other result,
                    // including a null parse, falls through to the empty layout at the bottom.
                    if (result != null && result.code == 10000 && result.data != null)
                    {
                        contentScrollView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The data is cast to JSONObject, and its "jsonObject" field holds the
                        // bean as a JSON string for Gson; if that key is missing, getString throws
                        // and the catch shows the empty layout.
                        JSONObject jsonObject = (JSONObject) result.data;
                        try
                        {

                            String jsonObject2 = jsonObject.getString("jsonObject");
                            if (!TextUtils.isEmpty(jsonObject2))
                            {
                                observationBean = new Gson().fromJson(jsonObject2,
                                        DiurnalObservationBean.class);
                            } else
                            {
                                observationBean = null;
                            }
                            // A bean with an empty list counts as no data, the same as a null
                            // bean: the menu is hidden and the empty layout shown.
                            if (observationBean != null
                                    && observationBean.list.size() != 0)
                            {
                                setMenuVisible(true);
                                contentScrollView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                // 当天考勤人数
                                loopView.setCount(observationBean.jbNum);
                                loopView.setMaxCount(observationBean.checkNum);
                                loopView.invalidate();
                                loopNumberView.setText("" + observationBean.checkNum);
                                loopTotalView.setText("" + observationBean.totalNum);

                                // 当天疾病人数
                                int percent1 = observationBean.jbNum;

                                int percent2 = observationBean.checkNum;
                                // A checkNum of 0 gives 0% directly instead of dividing by zero.
                                double percent = percent2 == 0 ? 0 : percent1 / (double) percent2;
                                // Locale.US forces "." as the decimal separator so
                                // Double.parseDouble can read the string back; "#.00" rounds the
                                // ratio to two decimals, e.g. 2 of 8 gives 0.25, formatted ".25",
                                // parsed 0.25.
                                DecimalFormat df = new DecimalFormat("#.00",
                                        new DecimalFormatSymbols(Locale.US));
                                percent = Double.parseDouble(df.format(percent));
                                percent *= 100;
                                // Flooring after scaling gives a whole percentage, e.g. 1 of 3:
                                // 0.333... formats as ".33", times 100 is 33.0, floored and cast
                                // to 33, shown as "33%".
                                percent = Math.floor(percent);

                                // Exactly 0% is green; any non-zero percentage is red.
                                if ((int) percent == 0)
                                {
                                    percentView.setTextColor(getResources().getColor(
                                            R.color.cirle_green));
                                    percentNameView.setTextColor(getResources().getColor(
                                            R.color.cirle_green));
                                    percentView.setText((int) percent + "%");
                                } else
                                {
                                    percentView.setTextColor(getResources().getColor(
                                            R.color.cirle_red));
                                    percentNameView.setTextColor(getResources().getColor(
                                            R.color.cirle_red));
                                    percentView.setText((int) percent + "%");
                                }

                                // The adapter is rebuilt with the bean's list and the current
                                // title date; any search text already typed is not reapplied until
                                // it changes again.
                                adapter = new ObservationAdapter(DiurnalObservationActivity.this,
                                        observationBean.list, titleView.getText().toString());
                                recordListView.setAdapter(adapter);
                            } else
                            {
                                setMenuVisible(false);
                                contentScrollView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e)
                        {
                            // Any exception in parsing or in the view updates above is logged and
                            // handled as no data: menu hidden, empty layout shown.
                            Logger.logThrowable(e);
                            setMenuVisible(false);
                            contentScrollView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else
                    {
                        // On a non-success result only the two layouts are toggled; the menu's
                        // visibility is left as it was.
                        contentScrollView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception error)
                {
                    // Only the base error handling runs, so the views keep whatever the previous
                    // load showed.
                    super.onError(call, response, error);

                }
            };
        }

        // The map is shared with the delete request, so clearing it drops a leftover observeID
        // before the list keys are put.
        if (requestParams == null)
        {
            requestParams = new HashMap(3);
        } else
        {
            requestParams.clear();
        }

        requestParams.put("kindId", UserSession.schoolId);
        requestParams.put("classId", UserSession.classId);
        requestParams.put("observeDate", titleView.getText().toString());

        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "dailyObv/client/getDailyObserveListByClassId.do",
                requestParams, listCallback);
    }

    /**
     * The title-bar menu button opens the add-record screen with request code 1, the same as the
     * add link in the summary area.
     */
    @Override
    protected void menu()
    {
        startActivityForResult(
                new Intent(DiurnalObservationActivity.this,
                        DiurnalObservationAddRecordActivity.class),
                1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10008 reloads; the request code is not checked, so any of the three
        // child screens started with code 1 can trigger a reload by returning it.
        if (resultCode == 10008)
        {
            requestObservationList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_diurnal_observation);

        calendar = Calendar.getInstance();
        // This yyyy-MM-dd pattern matches the zero-padded strings built in the date picker, so the
        // title always holds the same format that is sent as observeDate.
        SimpleDateFormat updateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = updateTimeFormat.format(new Date());
        titleView.setText(currentDate);
        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, uses the drawable's bounds as they are and would show nothing with empty
        // bounds.
        Drawable rightDrawable = getResources().getDrawable(
                R.drawable.diurnal_observation_title_down);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, rightDrawable, null);
        titleView.setCompoundDrawablePadding(10);
        titleView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                new DatePickerDialog(DiurnalObservationActivity.this,
                        new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(int year, int month, int dayOfMonth)
                            {
                                // Month and day below 10 get a leading zero, e.g. month 3, day 7
                                // gives "-03-07", keeping the yyyy-MM-dd shape used everywhere
                                // else.
                                String dateString = new StringBuilder().append(year)
                                        .append("-")
                                        .append((month < 10) ? "0" + month : month)
                                        .append("-")
                                        .append((dayOfMonth < 10) ? "0" + dayOfMonth
                                                : dayOfMonth)
                                        .toString();
                                int dateInt = DateUtil.dateStringToInt(dateString);
                                // Calendar.MONTH counts from 0, so 1 is added before encoding the
                                // creation day for the comparison.
                                int currentDateInt = DateUtil.encodeDate(
                                        calendar.get(Calendar.YEAR),
                                        calendar.get(Calendar.MONTH) + 1,
                                        calendar.get(Calendar.DAY_OF_MONTH));
                                // A date after the creation day is refused with a toast and leaves
                                // the title and list unchanged; that day or any earlier one
                                // updates the title and reloads via call2.
                                if (dateInt > currentDateInt)
                                {
                                    ToastUtil.showShortToast(DiurnalObservationActivity.this,
                                            R.string.diurnal_observation_disease_dateselect_error);
                                } else
                                {
                                    currentDate = dateString;
                                    titleView.setText(currentDate);
                                    call2();
                                }
                            }
                        }, "", false).show();
            }
        });
        menuView.getTextView().setText(R.string.add);

        pinyinUtil = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparatorObservation();

        searchEdit = (EditText) findViewById(R.id.et_diurnal_observation_search);

        // 控件
        emptyLayout = (LinearLayout) findViewById(R.id.ll_a_diurnal_observation_empty);
        contentScrollView = (ScrollView) findViewById(R.id.sv_a_diurnal_observation);

        titleView2 = (TextView) findViewById(R.id.tv_diurnal_observation_loopview_title);
        percentView = (TextView) findViewById(R.id.tv_diurnal_observation_loopview_percent);
        percentNameView = (TextView) findViewById(R.id.tv_diurnal_observation_loopview_percent_name);
        addRecordView = (TextView) findViewById(R.id.tv_diurnal_observation_loopview_add);
        addRecordView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                startActivityForResult(
                        new Intent(DiurnalObservationActivity.this,
                                DiurnalObservationAddRecordActivity.class),
                        1);
            }
        });
        loopView = (LoopView) findViewById(R.id.lv_diurnal_observation_loopview);
        recordListView = (SwipeMenuListView) findViewById(R.id.lv_diurnal_observation_record);

        titleView2.setText(UserSession.className + "全日观察情况");

        searchEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                Logger.error(s.toString());
                String filterStr = s.toString();
                List<Observation> filterDateList = new ArrayList<Observation>();

                // An empty query restores the full loaded list, the same list object, unsorted, so
                // the server's order comes back.
                if (TextUtils.isEmpty(filterStr) || filterStr.equals(""))
                {
                    filterDateList = observationBean.list;
                } else
                {
                    filterDateList.clear();
                    for (Observation sortModel : observationBean.list)
                    {
                        String name = sortModel.name;
                        String sortNameStr = PinyinHelper.getPinyin(name);
                        // A record matches when the query is a substring of its name, or equals
                        // the name's whole pinyin ignoring case; e.g. with pinyin "liming", the
                        // query "LIMING" matches but "li" does not.
                        if (name.indexOf(filterStr) != -1
                                || filterStr.equalsIgnoreCase(sortNameStr))
                        {
                            // Each match gets its pinyin stored as its sort letters before
                            // Collections.sort orders the filtered list with pinyinComparator.
                            sortModel.setSortLetters(sortNameStr);
                            filterDateList.add(sortModel);
                        }
                    }
                    Collections.sort(filterDateList, pinyinComparator);
                }

                // The adapter's list is swapped in place instead of building a new adapter, and
                // notifyDataSetChanged redraws the rows.
                adapter.observations = filterDateList;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }

        });

        // Inflated without a parent and added as the list header, so every list position is
        // shifted by one and position 0 is this header.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.headview_diurnal_observation_listview, null);
        recordListView.addHeaderView(headerView);

        // These count views live in the header, so they are looked up on headerView rather than
        // through the activity's findViewById.
        loopNumberView = (TextView) headerView
                .findViewById(R.id.tv_diurnal_observation_loopview_number);
        loopTotalView = (TextView) headerView
                .findViewById(R.id.tv_diurnal_observation_loopview_allnumber);

        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // Position 0 is the header and is ignored; a record at list position p is
                // adapter.observations.get(p - 1), and its observeID is passed as a string.
                if (position != 0)
                {
                    startActivityForResult(
                            new Intent(DiurnalObservationActivity.this,
                                    DiurnalObservationDetailRecordActivity.class)
                                    .putExtra(
                                            "observeID",
                                            ""
                                                    + adapter.observations.get(
                                                    position - 1).observeID),
                            1);
                }
            }
        });
        // Each row gets two 70dp items, edit then delete; the order they are added in gives the
        // index values 0 and 1 used in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                editItem.background = new ColorDrawable(Color.rgb(0xFE, 0xC1,
                        0x00));
                // set item width
                editItem.width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
                                .getDisplayMetrics());
                // set item title
                editItem.title = "修改";
                // set item title fontsize
                editItem.titleSize = 16;
                // set item title font color
                editItem.titleColor = Color.WHITE;
                // add to menu
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.background = new ColorDrawable(Color.rgb(0xEB, 0x00,
                        0x00));
                // set item width
                deleteItem.width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
                                .getDisplayMetrics());
                // set item title
                deleteItem.title = "删除";
                // set item title fontsize
                deleteItem.titleSize = 16;
                // set item title font color
                deleteItem.titleColor = Color.WHITE;
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        recordListView.setMenuCreator(creator);

        // step 2. listener item click event
        recordListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
                {

                    @Override
                    public void onMenuItemClick(final int position, int index)
                    {
                        // The index follows the creator's add order: 0 opens the revise screen, 1
                        // asks to confirm a delete.
                        switch (index)
                        {
                            case 0:
                                // The revise screen gets the row's observeID as a string and
                                // request code 1, so returning result code 10008 reloads the list.
                                startActivityForResult(
                                        new Intent(DiurnalObservationActivity.this,
                                                DiurnalObservationReviseRecordActivity.class)
                                                .putExtra(
                                                        "observeID",
                                                        ""
                                                                + adapter.observations
                                                                .get(position).observeID),
                                        1);
                                break;
                            case 1:
                                // The dialog and its confirm listener are created on the first
                                // delete swipe only; later swipes reuse them with an updated
                                // deletePosition.
                                if (deleteDialog == null)
                                {
                                    deleteDialog = new ConfirmDialog(
                                            DiurnalObservationActivity.this,
                                            // 确认要删除此记录?
                                            // 按钮的监听器
                                            new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                {
                                                    // Built on the first confirm and reused, like
                                                    // listCallback.
                                                    if (deleteCallback == null)
                                                    {
                                                        deleteCallback = new DialogHttpCallback(
                                                                DiurnalObservationActivity.this, true,
                                                                true)
                                                        {

                                                            @Override
                                                            public void onSuccess(String s,
                                                                                  Call call,
                                                                                  Response response)
                                                            {
                                                                super.onSuccess(s, call, response);
                                                                ApiResult result = ResponseParser.parseResponse(
                                                                        s);
                                                                // Code 10000 reloads via call2, which checks the
                                                                // network again, then shows a success toast;
                                                                // anything else only shows a failure toast and keeps
                                                                // the current list.
                                                                if (result != null
                                                                        && result.code
                                                                        == 10000)
                                                                {
                                                                    call2();
                                                                    ToastUtil.showShortToast(
                                                                            DiurnalObservationActivity.this,
                                                                            R.string.delete_success);
                                                                } else
                                                                {
                                                                    ToastUtil.showShortToast(
                                                                            DiurnalObservationActivity.this,
                                                                            R.string.delete_fail);
                                                                }
                                                            }
                                                        };
                                                    }

                                                    // The shared map is cleared so the list keys are not
                                                    // sent with the delete; only observeID is put.
                                                    if (requestParams == null)
                                                    {
                                                        requestParams = new HashMap(1);
                                                    } else
                                                    {
                                                        requestParams.clear();
                                                    }
                                                    // Reads deletePosition rather than the swipe's
                                                    // position, because this listener is built once and
                                                    // would otherwise keep the row from the first swipe.
                                                    requestParams.put(
                                                            "observeID",
                                                            adapter.observations.get(
                                                                    deletePosition).observeID);

                                                    HttpHelper httpHelper = new HttpHelper();
                                                    httpHelper.getJson(
                                                            DiurnalObservationActivity.this,
                                                            "dailyObv/client/dailyObserveDelete.do",
                                                            requestParams, deleteCallback);
                                                }
                                            }, dismissListener);

                                    deleteDialog.setMessage(R.string.sure_to_delete_record);
                                    deleteDialog.setConfirmText(R.string.sure);
                                    deleteDialog.setCancelText(R.string.cancel);
                                }
                                // Set before showing so the shared confirm listener deletes the
                                // row swiped this time.
                                deletePosition = position;
                                deleteDialog.show();
                                break;
                        }
                    }
                });

        // set SwipeListener
        recordListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
        {
        });
    }

    /**
     * The first load runs here rather than in onCreate; later loads come from date picks,
     * child-screen results and successful deletes.
     */
    @Override
    protected void onFirstShow()
    {
        super.onFirstShow();
        call2();
    }


}
