/*
 * Lists the class's students and their contacts for phone follow-ups, loading pages from the
 * server into a pull-to-refresh list. Each load builds a new list callback that copies its page
 * number back into the activity after a page arrives. Pull-down refresh restarts at page 1 with
 * mode 10022, while pulling for more keeps the current page and uses mode 10021. Tapping a contact
 * opens the detail screen, and the menu opens the visit history.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.TelephoneVisitContactsAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Contacts;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 电话回访
 */
public class TelephoneVisitActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TelephoneVisitContactsAdapter adapter;
    private List<Student> students;
    private ListResponseCallback<Student, ListView> loader;
    /**
     * Page sent with the next request. It is reset to 1 on every full reload and replaced by the
     * callback's page after each load.
     */
    private int page = 1;// 当前页

    /**
     * Each row carries its student and contact as view tags. A tap with either tag missing does
     * nothing; otherwise the detail screen opens with type 0.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Student student = (Student) v.getTag(R.id.STUDENT);
            Contacts contacts = (Contacts) v.getTag(R.id.CHOICE);
            if (null != student && null != contacts) {
                Intent intent = new Intent(TelephoneVisitActivity.this, TelephoneVisitDetailActivity.class);
                intent.putExtra("studentId", student.childId);// 孩子id
                intent.putExtra("studentName", student.name);//孩子名字
                intent.putExtra("identity", contacts.relation);// 身份
                intent.putExtra("phoneNumber", contacts.phone);// 电话
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_telephone_visit);
        // The default title is used only when no title was already set.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.phone_visit);
        }
        menuView.setText(R.string.history_record);
        menuView.setVisibility(View.VISIBLE);

        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_telephone_visit_listview);
        listView = refreshListView.getRefreshableView();

        // The adapter is created before any data is loaded, while students is still null.
        adapter = new TelephoneVisitContactsAdapter(this, students, itemClickListener);
        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(10022, false);
            }
        });

        refreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                // Loading more requires students to be set, which happens only in the callback's
                // onFailure. Otherwise a no-more-data toast shows and the refresh indicator is
                // reset.
                if (null != students) {
                    loadPage(10021, false);
                } else {
                    ToastUtil.showShortToast(TelephoneVisitActivity.this, R.string.no_more_data);
                    refreshListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a started screen reloads from page 1 and shows a dialog.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            loadPage(10022, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFirstShow() {
        reLoad();
    }

    /**
     * Without a network, the error layout shows with state 1 and nothing is requested; otherwise
     * the first page loads with a progress dialog.
     */
    @Override
    protected final void reLoad() {
        super.reLoad();
        if (NetworkUtils.isNetworkAvailable(this)) {
            page = 1;
            loadPage(10022, true);
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }

    private void loadPage(int pageMode, boolean showDialog) {
        Map<String, Object> param = new HashMap(3);
        param.put("page", page);//当前页
        param.put("kindId", UserSession.schoolId);
        param.put("classId", UserSession.classId);
        // A fresh callback is built for each request, so each load carries its own mode and page.
        loader = new ListResponseCallback<Student, ListView>(this, showDialog, refreshListView, adapter, Student.class) {
            @Override
            public void onListLoaded(Object page) {
                super.onListLoaded(page);
                // The callback's page is copied back so the next request continues from it.
                TelephoneVisitActivity.this.page = loader.page;
            }

            @Override
            public void onFailure(String url, Exception e) {
                super.onFailure(url, e);
                students = adapter.getItems();
            }

            @Override
            public void onError(Call call, Response resp, Exception e) {
                super.onError(call, resp, e);
                // Server errors show error state 2, while onNoNetwork below shows state 1.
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
        loader.pageMode = pageMode;
        loader.page = page;
        HttpHelper.getJson(this, "phoneinterview/client/getPhonebookList.do", param, loader);
    }

    @Override
    protected final void menu() {
        startActivity(new Intent(this, TelephoneVisitRecordActivity.class));
        super.menu();
    }

}
