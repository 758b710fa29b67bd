/*
 * Shows a paged, pull-to-refresh list of timetable entries loaded from the server, and lets the
 * user view an entry's photos, delete entries they authored, or open a screen to add one. onCreate
 * wires the list, adapter and listeners, then calls refresh(true). refresh resets page to 1 and
 * asks loadData for a fresh first page, while pulling for more calls loadData with the next-page
 * request type. Both paths share the timetables list shown by the adapter, the page counter and
 * one params map that is cleared and refilled before each request. selectedPosition is set by the
 * row listeners and read later by the delete callback to know which row to drop.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.PhotoGridAdapter;
import com.ixsatia.teacherhelper.adapter.TimetableAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.TimetableModel;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.network.JsonListRequest;
import com.ixsatia.teacherhelper.widget.AlbumMenuPopup;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;
import com.ixsatia.teacherhelper.widget.SureDialog;
import com.ixsatia.teacherhelper.widget.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TimetableListActivity extends BaseActivity {
    TimetableAdapter adapter;
    private ViewGroup emptyView;
    /**
     * Backing list given to the adapter in onCreate; it is changed in place and followed by
     * notifyDataSetChanged, never replaced, so the adapter keeps seeing the same list.
     */
    List<TimetableModel> timetables;
    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Next page to request; refresh resets it to 1, and it only grows when a response returns at
     * least one row, so an empty page is asked for again on the next load-more.
     */
    private int page = 1;
    /**
     * Shared by the list and delete requests; each clears it before filling it, so it only ever
     * holds the keys of the request being sent.
     */
    private Map params;
    private DialogHttpCallback loadCallback;
    /**
     * -1 means no row chosen; the delete callback checks it against -1 and the list size before
     * removing anything.
     */
    int selectedPosition = -1;
    private SureDialog deleteDialog;
    private DialogHttpCallback deleteCallback;

    /**
     * Handles taps inside a row's photo grid: the grid's tag gives the row index and the grid's
     * adapter supplies the photos, which go to ImageActivity with the tapped position so the
     * viewer opens on that photo.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid must carry its row index as an Integer tag; a missing or non-Integer tag
            // throws here.
            selectedPosition = ((Integer) (parent.getTag())).intValue();
            timetables.get(selectedPosition);
            ArrayList<Photo> photos = (ArrayList)((PhotoGridAdapter) parent.getAdapter()).getItems();
            Intent intent = new Intent(TimetableListActivity.this, ImageActivity.class);
            intent.putExtra("image_list", photos);
            intent.putExtra("is_show_original", true);
            intent.putExtra("current", position);
            startActivity(intent);
        }
    };

    /**
     * Opens the row menu popup next to the tapped view and dims the screen while it shows; the
     * dismiss listener removes the dim, so the two setDimVisible calls must stay paired.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            selectedPosition = (Integer) v.getTag();
            final AlbumMenuPopup menuPopup = new AlbumMenuPopup(TimetableListActivity.this, selectedPosition, deleteClickListener);

            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    setDimVisible(false);
                }
            });
            setDimVisible(true);

            // The x and y come from the anchor view and the popup content, and with START|TOP
            // gravity they are offsets from the window's top-left corner.
            int[] location = AppUtils.getPopupLocation(v, menuPopup.getContentView());
            menuPopup.showAtLocation(v, Gravity.START | Gravity.TOP, location[0], location[1]);
        }
    };

    /**
     * Delete action from the row menu: only rows whose isAuthor equals 1 can be deleted, and only
     * after the user confirms in a SureDialog; other rows get a tip dialog instead.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            AppUtils.hideKeyboard(TimetableListActivity.this);
            selectedPosition = (Integer) v.getTag();
            TimetableModel album = timetables.get(selectedPosition);
            if (album != null) {
                if (album.isAuthor == 1) {
                    // The confirm dialog and its callback are built once and reused; the confirm
                    // handler reads selectedPosition when clicked, so it deletes the row chosen
                    // most recently, not the one the dialog was first built for.
                    if (null == deleteDialog) {
                        deleteDialog = new SureDialog(TimetableListActivity.this, new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {

                                if (deleteCallback == null) {
                                    deleteCallback = new DialogHttpCallback(TimetableListActivity.this, true, false) {
                                        @Override
                                        public final void onSuccess(String response, Call call, Response r) {
                                            super.onSuccess(response, call, r);
                                            ApiResult result = ResponseParser.parseResponse(response);
                                            // Success means the parsed code is 10000; any other
                                            // code, or a reply that parses to null, shows the
                                            // failure toast and leaves the list unchanged.
                                            if (result != null && result.code == 10000) {
                                                ToastUtil.showShortToast(TimetableListActivity.this, R.string.delete_success);
                                                // Guards against the list having changed between
                                                // confirming and the reply: with 3 rows, a position
                                                // of 3 or -1 removes nothing.
                                                if (selectedPosition != -1
                                                        && selectedPosition <= timetables.size() - 1) {
                                                    timetables.remove(selectedPosition);
                                                    adapter.notifyDataSetChanged();
                                                    // Deleting the last row triggers a silent refresh,
                                                    // so the list is reloaded from page 1 instead of
                                                    // being left empty.
                                                    if (timetables.size() <= 0) {
                                                        refresh(false);
                                                    }
                                                }
                                            } else {
                                                ToastUtil.showShortToast(TimetableListActivity.this, R.string.delete_fail);
                                            }
                                        }

                                        @Override
                                        public final void onError(Call call, Response r, Exception e) {
                                            super.onError(call, r, e);
                                        }

                                    };
                                }

                                if (params == null) {
                                    params = new HashMap<String, Object>(1);
                                } else {
                                    params.clear();
                                }
                                // The row is read again at confirm time, so the request carries
                                // the id of the row that is selected now.
                                TimetableModel album = timetables.get(selectedPosition);
                                params.put("id", album.id);
                                HttpHelper.postJsonToPath(TimetableListActivity.this, "https://api.school.example/", "infoflow/syllabus/deleteSyllabus", params, deleteCallback);
                            }
                        });
                    }
                    deleteDialog.show();
                } else {
                    TipDialog tipDialog = new TipDialog(TimetableListActivity.this, new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                        }
                    });
                    tipDialog.setMessage(getString(R.string.err_del_other_album));
                    tipDialog.show();
                }
            }
        }
    };

    // requestType 10022 refreshes the list, any other value loads the next page
    final void loadData(final int requestType, final boolean needDialog) {

        // A new callback is built on every call because it captures requestType; it fills the
        // shared list and ends the matching refresh or load-more indicator.
        loadCallback= new JsonListRequest<TimetableModel>(TimetableListActivity.this, needDialog, TimetableModel.class) {
            @Override
            public final void onFailure(String json, Exception e) {
                super.onFailure(json, e);
                pullListView.onRefreshComplete();
                // The empty view is only changed on failure: shown when nothing has been loaded
                // yet, hidden otherwise.
                if (timetables == null || timetables.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public final void onSuccess(String json, Call call, Response response){
                // The loading dialog is closed before the base class handles the reply.
                dismissDialog();
                super.onSuccess(json, call, response);
            }

            @Override
            protected final void onDataLoaded(List<TimetableModel> results) {
                // Example: loading page 1 with 10 rows moves page to 2; an empty reply leaves it
                // as it is.
                if (results != null && !results.isEmpty()) {
                    page++;
                }
                // A refresh replaces the whole list even when the reply is empty, clearing old
                // rows; a load-more only appends, and shows a toast when nothing came back.
                if (requestType == 10022) {
                    timetables.clear();
                    if (results != null && !results.isEmpty()) {
                        timetables.addAll(results);
                    }
                    pullListView.onRefreshComplete();
                } else {
                    if (results == null || results.isEmpty()) {
                        ToastUtil.showShortToast(context, R.string.no_more_data);
                    } else {
                        timetables.addAll(results);
                    }
                    pullListView.onMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public final void onError(Call call, Response response, Exception e) {
            }

            // Ends the indicator matching the request type, in addition to the calls made in
            // onFailure and onDataLoaded.
            public final void onFinish() {
                if (requestType == 10022){
                    pullListView.onRefreshComplete();
                }else{
                    pullListView.onMoreComplete();
                }	}
        };

        if (params == null) {
            params = new HashMap(3);
        }else{
            params.clear();
        }
        params.put("page", page);
        // An empty session class id is sent as the string "0"; childId is always sent as 0.
        params.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        params.put("childId", 0);
        HttpHelper.postJsonToPath(TimetableListActivity.this, "https://api.school.example/", "infoflow/syllabus/getList", params, loadCallback);
    }

    /**
     * Restarts paging at 1 and uses the refresh request type, which clears the list before filling
     * it.
     */
    final void refresh(final boolean isShowLoading) {
        page = 1;
        loadData(10022, isShowLoading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_timetable_list);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.timetable_list_title_text);
        }

        // The list must exist before the adapter is built and before the first refresh at the end
        // of onCreate, because both use it.
        timetables = new ArrayList<TimetableModel>();
        page = 1;

        setMenuVisible(true);
        menuView.getImageView().setImageResource(R.drawable.publish_photo);
        emptyView = (ViewGroup) findViewById(R.id.a_timetable_empty_view);
        emptyView.setVisibility(View.GONE);

        pullListView = (PullToRefreshListView) findViewById(R.id.a_timetable_lv);
        listView = (ListView) pullListView.getRefreshableView();
        pullListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public final void onMore() {
                loadData(10021, false);
            }
        });
        pullListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                refresh(false);
            }
        });
        adapter = new TimetableAdapter(this, timetables, itemClickListener, moreClickListener);
        listView.setAdapter(adapter);

        // Only this first load shows the loading dialog; refreshes from pulling, deleting or
        // adding do not.
        refresh(true);
    }

    @Override
    protected final void menu() {
        super.menu();
        Intent intent = new Intent(this, TimetableAddActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 200) {
                refresh(false);
            }
        }
    }
}
