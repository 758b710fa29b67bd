/*
 * Shows a two-level picker of health knowledge categories read from a local greenDAO table. On
 * construction it loads the active top-level types (parent id 0, state 0) on a background task,
 * selects row 0 as an "all types" entry, and fills the left list. Picking a parent loads that
 * parent's active children into the right list. Picking a child reports the parent and child pair
 * to the listener and closes the popup. In both lists, row 0 is treated as a built-in entry with
 * category id 0, so real items sit one position lower in their backing lists.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalvibex.baselibrary.greendao.bean.HealthKnowledgeType;
import com.zalvibex.baselibrary.greendao.dao.HealthKnowledgeTypeDao;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.HealthKnowledgeTypeAdapter;
import com.ixsatia.teacherhelper.util.HealthKnowledgeTypeManager;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class HealthKnowledgeTypePopup extends PopupWindow {
    /**
     * Written by the background task and read in onResult once the task has finished.
     */
    private List<HealthKnowledgeType> parentTypes;
    /**
     * Children of the current parent; replaced on each load, or with an empty list for the "all"
     * parent.
     */
    List<HealthKnowledgeType> childTypes;
    private HealthKnowledgeTypeAdapter parentAdapter;
    HealthKnowledgeTypeAdapter childAdapter;
    /**
     * A category id of 0 marks the "all types" choice, for which no child query runs.
     */
    HealthKnowledgeType selectedParent;
    private HealthKnowledgeType selectedChild;
    private Context context;
    private OnTypeSelectedListener listener;
    private ListView parentListView;
    ListView childListView;

    public HealthKnowledgeTypePopup(Context context, OnTypeSelectedListener listener) {
        super(context, null, R.style.warn_window_dialog);
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(this.context).inflate(R.layout.p_health_knowlege_type, null);
        setContentView(view);
        parentListView = (ListView) view.findViewById(R.id.p_health_knowledge_lv_parent);
        childListView = (ListView) view.findViewById(R.id.p_health_knowledge_lv_child);
        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "all types" entry
                if (position == 0) {
                    selectedParent = new HealthKnowledgeType();
                    selectedParent.setCateId(0L);
                    selectedParent.setName(HealthKnowledgeTypePopup.this.context.getResources().getString(R.string.all_type));
                } else if (parentAdapter != null) {
                    // Row 0 is the built-in entry, so row 3 maps to parentTypes.get(2).
                    selectedParent = parentTypes.get(position - 1);
                }
                parentAdapter.selectPosition(position);
                // Children are reloaded on every parent tap, even when the same row is tapped
                // again.
                loadChildTypes();
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Child row 0 means "all of this parent": it gets category id 0 and carries the
                // parent's name.
                if (position == 0) {
                    selectedChild = new HealthKnowledgeType();
                    selectedChild.setCateId(0L);
                    selectedChild.setName(selectedParent.getName());
                } else {
                    // Row 1 maps to childTypes.get(0).
                    selectedChild = childTypes.get(position - 1);
                }
                if (childAdapter != null) {
                    childAdapter.selectPosition(position);
                }
                if (HealthKnowledgeTypePopup.this.listener != null) {
                    HealthKnowledgeTypePopup.this.listener.onTypeSelected(selectedParent, selectedChild);
                }
                // The popup closes right after the listener has received the pair.
                dismiss();
            }
        });
        // Takes 35% of the screen height; on a 1920-pixel-tall screen that is (int) 672.0, or 672
        // pixels.
        setHeight((int) (NetworkUtils.getScreenSize(this.context).y * 0.35));
        setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        setOutsideTouchable(true);
        setFocusable(true);
        // The list has no value yet during construction, so the top-level load always starts here.
        if (parentTypes == null) {
            new DialogAsyncTask(this.context, true, true) {
                @Override
                protected void onResult(ApiResult result) {
                    super.onResult(result);
                    // When the DAO was unavailable or no rows matched, only a "no data" toast
                    // appears and the left list gets no adapter.
                    if (parentTypes != null && !parentTypes.isEmpty()) {
                        parentAdapter = new HealthKnowledgeTypeAdapter(context, parentTypes, true);
                        parentListView.setAdapter(parentAdapter);
                        selectedParent = new HealthKnowledgeType();
                        selectedParent.setCateId(0L);
                        selectedParent.setName(context.getResources().getString(R.string.all_type));
                        // The initial state mirrors a tap on row 0: "all types" is selected and
                        // the matching empty child list is set up.
                        parentAdapter.selectPosition(0);
                        loadChildTypes();
                    } else {
                        ToastUtil.showShortToast(context, R.string.no_data);
                    }
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    HealthKnowledgeTypeManager dbManager = HealthKnowledgeTypeManager.getInstance();
                    // Results travel through the parentTypes field; the returned ApiResult carries
                    // no data.
                    parentTypes = dbManager.healthKnowledgeTypeDao != null
                            ? dbManager.healthKnowledgeTypeDao.queryBuilder()
                            .where(HealthKnowledgeTypeDao.Properties.ParentId.eq(Integer.valueOf(0)),
                            HealthKnowledgeTypeDao.Properties.State.eq(Integer.valueOf(0))).list() : null;
                    return new ApiResult();
                }

                @Override
                protected void onPostExecute(Object result) {
                    onResult((ApiResult) result);
                }
            }.execute();
        }
    }

    private void loadChildTypes() {
        // Only a real parent id triggers a query. Id 0 falls through to the empty child list
        // below.
        if (selectedParent != null && selectedParent.getCateId().longValue() != 0L) {
            new DialogAsyncTask(context, false, false) {
                // The parent id is captured when the task is created, so that onResult can tell
                // whether the selection changed while the query ran.
                private final long parentId = selectedParent.getCateId();
                private List<HealthKnowledgeType> loaded;

                @Override
                protected void onResult(ApiResult result) {
                    super.onResult(result);
                    // Results for a parent that is no longer selected are dropped.
                    if (selectedParent.getCateId().longValue() != parentId) {
                        return;
                    }
                    // Example: tapping parent 7 and then parent 9 starts two tasks. If the task
                    // for 7 finishes last, it sees the selected id 9 and returns, so the list
                    // keeps the children of 9.
                    childTypes = loaded;
                    if (childTypes != null) {
                        childAdapter = new HealthKnowledgeTypeAdapter(context, childTypes, false);
                        childListView.setAdapter(childAdapter);
                    } else {
                        // A null result, meaning the DAO was unavailable, clears the child list.
                        childListView.setAdapter(null);
                    }
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    HealthKnowledgeTypeManager dbManager = HealthKnowledgeTypeManager.getInstance();
                    // Selects rows whose parent id equals the captured id and whose state is 0.
                    loaded = dbManager.healthKnowledgeTypeDao != null
                            ? dbManager.healthKnowledgeTypeDao.queryBuilder()
                            .where(HealthKnowledgeTypeDao.Properties.ParentId.eq(Long.valueOf(parentId)),
                            HealthKnowledgeTypeDao.Properties.State.eq(Integer.valueOf(0))).list() : null;
                    return new ApiResult();
                }

                @Override
                protected void onPostExecute(Object result) {
                    onResult((ApiResult) result);
                }
            }.execute();
        } else {
            // For the "all" parent, an empty child list is installed with position 0 marked
            // selected.
            childTypes = new ArrayList<>();
            childAdapter = new HealthKnowledgeTypeAdapter(context, childTypes, false);
            childListView.setAdapter(childAdapter);
            childAdapter.selectPosition(0);
        }
    }

    /**
     * Gets the selected parent and child. A child with category id 0 stands for every type under
     * that parent.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(HealthKnowledgeType parentType, HealthKnowledgeType childType);
    }
}
