/*
 * Lists the teacher's courses for today in a pull-to-refresh list, 15 per page, from
 * GetCourseList. loadPage builds the request params once and reuses them, changing only PageIndex
 * on each call. ListResponseCallback fills the adapter, and after each load its page value is
 * copied back into pageIndex. Pull-down resets to page 1, pull-up sends pageIndex as it stands,
 * and tapping a course opens CurriculumInfoActivity for that course's date.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.MyCourseAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.MyCourse;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

/**
 * 课程列表页面
 */
public class CurriculumActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;
    private MyCourseAdapter adapter;

    /**
     * Because the params are built only once, dayTime must be set before the first loadPage, and
     * later changes to it are never sent.
     */
    private String dayTime;
    private int pageIndex = 1;
    private RequestParams requestParams;

    private ListResponseCallback<MyCourse, ListView> listCallback;
    private boolean showHistory;

    /**
     * Requests a page of the course list. The day, user and page size of 15 are set only when
     * the params are first built. The page index and callback mode are set on every call.
     */
    private void loadPage(int pageMode) {

        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.put("DayTime", dayTime);
            requestParams.put("UserId", UserSession.userId);
            requestParams.put("PageSize", 15);
        }

        requestParams.put("PageIndex", pageIndex);
        // The callback object is shared by all requests, so its mode and page are overwritten here
        // before each one is sent.
        listCallback.pageMode = pageMode;
        listCallback.page = pageIndex;
        HttpHelper.getJson(this, "GetCourseList", requestParams, listCallback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_curriculum);
        titleView.setText(R.string.class_schedule);
        // The flag defaults to true when the extra is absent.
        showHistory=getIntent().getBooleanExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.SHOW_HISTORY",true);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_lv);
        refreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets pageIndex before loading, so the reused params send PageIndex
                // 1.
                pageIndex = 1;
                loadPage(10022);
            }
        });
        refreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                // Load-more sends the current pageIndex without changing it here; any advance
                // comes from the callback's page, copied back in onListLoaded.
                loadPage(10021);
            }
        });
        final ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCourse course = (MyCourse) parent.getItemAtPosition(position);
                Intent intent=new Intent(CurriculumActivity.this,CurriculumInfoActivity.class);
                intent.putExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.DATE",course.CourseDate);
                // Passing false stops the detail page from showing and wiring its bottom buttons.
                intent.putExtra("com.ixsatia.teacherhelper.CurriculumInfoActivity.SHOW_BOTTOM",false);
                startActivity(intent);
            }
        });

        adapter = new MyCourseAdapter(this);
        listView.setAdapter(adapter);
        // listCallback must exist before the first loadPage, because loadPage writes its pageMode
        // and page fields.
        listCallback = new ListResponseCallback<MyCourse, ListView>(this, true, refreshListView, adapter, MyCourse.class) {
            @Override
            public void onListLoaded(Object list) {
                super.onListLoaded(list);
                // pageIndex follows whatever page the callback holds after each load, which sets
                // what the next onMore requests.
                pageIndex = page;
            }
        };
        // Today's date is fixed here, just before the first request builds the params.
        dayTime = DateUtil.today();
        loadPage(10022);
    }
}
