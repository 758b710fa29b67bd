/*
 * Lets a teacher pick children from a class list fetched from the server for the date held in
 * InputUtils.sharedValue, and returns the picks to the caller. onCreate wires the views, reads
 * earlier picks from the launching intent and sends the request. The success callback parses the
 * list, gives each child sort letters, sorts it, restores earlier picks by name and binds it to
 * the adapter. A text watcher keeps filteredChildren as a name or sort-letter match and swaps it
 * into the adapter. Item clicks, the select-all row and the confirm button all read and write the
 * isSelector flag on the same bean objects, so every list sees each change.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.ChooseChildStatusAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ChooseChildBean;
import com.ixsatia.teacherhelper.bean.PinyinComparatorChooseChildsBean;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.PinyinHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// 孩子选择 

public class ChooseChildActivity extends BaseActivity implements SectionIndexer
{
    /**
     * Full server list. It is null until a non-empty response arrives. filteredChildren holds
     * references to these same beans, so a flag changed through either list shows in both.
     */
    List<ChooseChildBean> allChildren;
    /**
     * Starts as the list passed in under "chose_childs_list" and is used to restore earlier
     * choices. On confirm it is cleared and refilled with the children selected now.
     */
    List<ChooseChildBean> selectedChildren;
    /**
     *  过滤过后的数据
     */
    List<ChooseChildBean> filteredChildren;
    /**
     * Request parameters, cleared and refilled before each request.
     */
    private Map params;
    private DialogHttpCallback dataCallback;
    ListView listView;
    ChooseChildStatusAdapter adapter;
    /**
     *  输入框
     */
    private EditText filterEdit;
    /*
    * 拼音转换
    * */
    private PinyinHelper pinyinHelper;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    PinyinComparatorChooseChildsBean pinyinComparator;

    /**
     * Count shown in countText. It is seeded from the size of the incoming list and later
     * recounted from allChildren.
     */
    int selectedCount;
    //已选择 %d
    TextView countText;
    private TextView sureButton;
    private LinearLayout selectAllLayout;
    ImageView selectAllCheckbox;
    LinearLayout existLayout;
    LinearLayout emptyLayout;

    // 全选
    boolean allSelected = false;
    //输入框是否输入了内容
    boolean filtering = false;

    /**
     * Scans allChildren from the start and returns the index of the first child whose upper-cased
     * first sort letter equals the section char. For example, section 'B' with sort letters "a",
     * "b", "c" gives 1. Returns -1 when nothing matches or the list is empty.
     */
    @Override
    public int getPositionForSection(int i) {
        int j = -1;// 没有找到就返回-1
        for (int k = 0; ; k++) {
            if (k >= allChildren.size())
                break;
            String sortLetters = allChildren.get(k).getSortLetters();// 获取字母
            char lett = sortLetters.toUpperCase().charAt(0);
            if (lett == i) {
                j = k;
                break;
            }
        }
        return j;
    }


    /**
     * 获取首字母
     */
    @Override
    public int getSectionForPosition(int i) {
        // Gives the first sort letter as its char code, without upper-casing it.
        return allChildren.get(i).getSortLetters().charAt(0);
    }

    /**
     * Sections are the letter char codes used by the two methods above, so no label array is
     * built.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Handles the select-all row and the confirm button; every other id goes to the BaseActivity
     * handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_child_selectall:
                // 全选
                if (allChildren != null && allChildren.size() > 0) {
                    if (!allSelected) {
                        allSelected = true;
                        selectAllCheckbox.setImageResource(R.drawable.radiobutton_checked);
                        int c = 0;
                        for (int i = 0; i < allChildren.size(); i++) {
                            ChooseChildBean b = allChildren.get(i);
                            // A child is locked when isObvChecked is 1 or stuStatus is "1" or "2".
                            // Locked children keep their state and are only counted if already
                            // selected.
                            if (b.isObvChecked == 1 || b.stuStatus.equals("1") || b.stuStatus.equals("2")) {
                                if (b.isSelector) {
                                    c++;
                                }
                                continue;
                            }
                            allChildren.get(i).isSelector = true;
                            c++;
                        }
                        // Example: with 5 children, of which 2 are locked and only one of those is
                        // selected, c = 3 unlocked + 1 locked = 4.
                        selectedCount = c;
                        // Refreshes whichever list is on screen; the filtered list shares the
                        // beans, so it already carries the new flags.
                        adapter.updateItems(filtering ? filteredChildren : allChildren);
                        // The count shown here covers every selected child, locked children that
                        // were already selected included.
                        countText.setText(String.format(getString(R.string.chosen_format), c));
                    } else {
                        allSelected = false;
                        selectAllCheckbox.setImageResource(R.drawable.radiobutton_uncheck);
                        // Clears only unlocked children; locked ones that were selected stay
                        // selected.
                        for (int i = 0; i < allChildren.size(); i++) {
                            ChooseChildBean b = allChildren.get(i);
                            if (b.isObvChecked == 1 || b.stuStatus.equals("1") || b.stuStatus.equals("2")) {
                                continue;
                            }
                            allChildren.get(i).isSelector = false;
                        }
                        selectedCount = 0;
                        for (int i = 0; i < allChildren.size(); i++) {
                            if (allChildren.get(i).isSelector) {
                                selectedCount++;
                            }
                        }
                        adapter.updateItems(filtering ? filteredChildren : allChildren);
                        // After deselecting, selectedCount is recounted, so locked children that
                        // stay selected are still shown.
                        countText.setText(String.format(getString(R.string.chosen_format), selectedCount));
                    }
                } else {
                    // Shown when no list has loaded or the class has no children.
                    ToastUtil.showShortToast(this, R.string.no_student);
                }
                break;
            // 确定
            case R.id.tv_selection_of_diagnosis_choose_sure:
                // Nothing was loaded, so the screen closes without setting a result.
                if (allChildren == null) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                if (selectedChildren != null) {
                    selectedChildren.clear();
                } else {
                    selectedChildren = new ArrayList<>();
                }
                // Collects children in allChildren's sorted order, whatever filter is active.
                for (int i = 0; i < allChildren.size(); i++) {
                    if (allChildren.get(i).isSelector) {
                        selectedChildren.add(allChildren.get(i));
                    }
                }
                // The "choseChilds" extra is added only when at least one child is selected; the
                // result code is -3 either way.
                if (selectedChildren.size() > 0) {
                    intent.putParcelableArrayListExtra("choseChilds", (ArrayList) selectedChildren);
                }
                setResult(-3, intent);
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.chose_student);
        selectedCount = 0;
        setContentView(R.layout.activity_choose_child);
        existLayout = (LinearLayout)findViewById(R.id.ll_selection_of_diagnosis_choose_exist);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_selection_of_diagnosis_choose_empty);
        countText = (TextView)findViewById(R.id.tv_selection_of_diagnosis_choose_count);
        sureButton = (TextView)findViewById(R.id.tv_selection_of_diagnosis_choose_sure);
        selectAllLayout = (LinearLayout)findViewById(R.id.ll_choose_child_selectall);
        selectAllCheckbox = (ImageView)findViewById(R.id.list_item_chose_diagnosis_checkbox);
        selectAllLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparatorChooseChildsBean();
        listView = (ListView) findViewById(R.id.country_lvcountry);
        filterEdit = (EditText) findViewById(R.id.filter_edit);
        // Rebuilds filteredChildren on every text change.
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before,
                                            int count) {
                String str = s.toString();
                // The list is reset before the null check, so text typed before the data arrives
                // leaves an empty filter list and does not touch the adapter.
                if (filteredChildren == null) {
                    filteredChildren = new ArrayList<>();
                } else {
                    filteredChildren.clear();
                }
                if(allChildren==null)
                    return;
                // Empty text copies all children back in their current order and turns filtering
                // off.
                if (TextUtils.isEmpty(str) || str.equals("")) {
                    filteredChildren.addAll(allChildren);
                    filtering = false;
                } else {
                    filtering = true;
                    for (ChooseChildBean user : allChildren) {
                        // A child matches if the text appears anywhere in the name, or if it
                        // equals the whole sort letters ignoring case. For example, "ab" matches
                        // sort letters "AB" but not "ABC".
                        int index = user.name.indexOf(str);
                        if (index != -1
                                || str.equalsIgnoreCase(user
                                .getSortLetters())) {
                            filteredChildren.add(user);
                        }
                    }
                    Collections.sort(filteredChildren, pinyinComparator);
                }
                // The adapter's list is swapped directly, so click positions then index into
                // filteredChildren.
                adapter.children = filteredChildren;
                adapter.notifyDataSetChanged();
            }
        });
        // Earlier picks from the caller, used for the first count and for restoring selections
        // once the list loads.
        selectedChildren = getIntent().getParcelableArrayListExtra("chose_childs_list");
        if (selectedChildren != null) {
            selectedCount = selectedChildren.size();
        } else {
            selectedCount = 0;
        }
        countText.setText(String.format(getString(R.string.chosen_format), selectedCount));
        // The request is sent only when the network is up; otherwise the error layout is shown
        // with state 1.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (dataCallback == null) {
                // The callback is built once and reused if onCreate's request path runs again.
                dataCallback = new DialogHttpCallback(this, true, false) {
                    @Override
                    public final void onSuccess(String responseData, Call call, Response response) {
                        super.onSuccess(responseData, call, response);
                        ApiResult result = ResponseParser.parseResponse(responseData);
                        // Only code 10000 with data is handled; any other response leaves the
                        // screen unchanged.
                        if (responseData != null && result.code == 10000 && result.data != null) {
                            JSONObject data = (JSONObject) result.data;
                            try {
                                // The "list" field holds JSON array text, which Gson turns into a
                                // list of beans.
                                String childsList = data.getString("list");
                                if (!TextUtils.isEmpty(childsList)) {
                                    Gson gson = new Gson();
                                    java.lang.reflect.Type type = new TypeToken<List<ChooseChildBean>>() {
                                    }.getType();
                                    allChildren = gson.fromJson(childsList, type);
                                    if (allChildren != null) {
                                        for (int i = 0; i < allChildren.size(); i++) {
                                            ChooseChildBean sortModel = allChildren.get(i);
                                            String name = sortModel.name;
                                            // Sort letters come from the name and are used by the
                                            // filter and the section lookups.
                                            String pinyin = PinyinHelper.toSortLetters(name);
                                            sortModel.setSortLetters(pinyin);
                                            allChildren.set(i, sortModel);
                                        }
                                    }
                                } else {
                                    allChildren = null;
                                }
                                // A non-empty list shows the list layout; a null or empty list
                                // shows the empty layout.
                                if (allChildren != null && allChildren.size() > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    existLayout.setVisibility(View.VISIBLE);
                                    adapter = new ChooseChildStatusAdapter(ChooseChildActivity.this, allChildren);
                                    listView.setAdapter(adapter);
                                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                            // The item comes from the adapter's current list, so
                                            // position is an index into filteredChildren while
                                            // filtering and into allChildren otherwise.
                                            ChooseChildBean sortModel = (ChooseChildBean)adapterView.getAdapter().getItem(position);
                                            if(sortModel != null) {
                                                // Locked children cannot be toggled by tapping.
                                                if (sortModel.isObvChecked == 1
                                                        || sortModel.stuStatus.equals("1")
                                                        || sortModel.stuStatus.equals("2")) {
                                                    return;
                                                }
                                                sortModel.isSelector = !sortModel.isSelector;
                                                if (filtering) {
                                                    if (filteredChildren == null || filteredChildren.isEmpty())
                                                        return;
                                                    // While filtering, positions do not match
                                                    // allChildren, so the child is found there by stuID.
                                                    filteredChildren.set(position, sortModel);
                                                    for (int i = 0; i < allChildren.size(); i++) {
                                                        ChooseChildBean child = allChildren.get(i);
                                                        if (child.stuID == sortModel.stuID) {
                                                            allChildren.set(i, sortModel);
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    allChildren.set(position, sortModel);
                                                }
                                                adapter.updateItems(filtering ? filteredChildren : allChildren);
                                                // The recount runs over allChildren, so children
                                                // hidden by the filter are counted too.
                                                selectedCount = 0;
                                                int lockedOff = 0;
                                                for (int i = 0; i < allChildren.size(); i++) {
                                                    ChooseChildBean b = allChildren.get(i);
                                                    if (b.isSelector)
                                                        selectedCount++;
                                                    else if (b.isObvChecked == 1 || b.stuStatus.equals("1") || b.stuStatus.equals("2"))
                                                        lockedOff++;
                                                }
                                                // The select-all box is ticked only when every child
                                                // in allChildren that is not locked is selected.
                                                if (selectedCount + lockedOff == allChildren.size()) {
                                                    allSelected = true;
                                                    selectAllCheckbox.setImageResource(R.drawable.radiobutton_checked);
                                                } else {
                                                    allSelected = false;
                                                    selectAllCheckbox.setImageResource(R.drawable.radiobutton_uncheck);
                                                }
                                                countText.setText(String.format(getString(R.string.chosen_format), selectedCount));
                                            }
                                        }
                                    });
                                    //按拼音排序
                                    Collections.sort(allChildren, pinyinComparator);
                                    //先把所有项设置为未选中
                                    for (int i = 0; i < allChildren.size(); i++) {
                                        ChooseChildBean sortModel = allChildren.get(i);
                                        sortModel.setSelector(false);
                                    }
                                    //遍历返回的数据列表，并将列表中对应的下拉列表改为选中状态
                                    if (selectedChildren != null && selectedChildren.size() != 0) {
                                        for (int i = 0; i < allChildren.size(); i++) {
                                            ChooseChildBean sortModel = allChildren.get(i);
                                            for (int j = 0; j < selectedChildren.size(); j++) {
                                                ChooseChildBean checkData = selectedChildren.get(j);
                                                // Earlier picks are matched by name, so two children
                                                // with the same name are both selected.
                                                if (sortModel.name.equals(checkData.name)) {
                                                    sortModel.isSelector = true;
                                                }
                                            }
                                            allChildren.set(i, sortModel);
                                        }
                                    }
                                    // 上次选中的数量和班级孩子数量一样时，为全选
                                    if (selectedChildren != null && allChildren != null) {
                                        // Example: 3 children passed in and 3 loaded ticks the
                                        // select-all box.
                                        if (selectedChildren.size() == allChildren.size() && allChildren.size() != 0) {
                                            allSelected = true;
                                            selectAllCheckbox.setImageResource(R.drawable.radiobutton_checked);
                                        }
                                        // The adapter is refreshed only in this branch, when a
                                        // selection list came with the intent.
                                        adapter.updateItems(allChildren);
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    existLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                // Any parse or cast failure is logged and the empty layout is
                                // shown.
                                Logger.logThrowable(e);
                                emptyLayout.setVisibility(View.VISIBLE);
                                existLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public final void onError(Call call, Response response, Exception error) {
                        super.onError(call, response, error);
                    }
                };
            }
            if (params == null) {
                params = new HashMap(3);
            } else {
                params.clear();
            }
            // The school id, class id and shared observation date select which children the server
            // returns.
            params.put("kindId", UserSession.schoolId);
            params.put("classId", UserSession.classId);
            params.put("observeDate", InputUtils.sharedValue);
            HttpHelper.getJson(this, "dailyObv/client/getNoDailyObserveStudentList.do", params, dataCallback);
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }
}
