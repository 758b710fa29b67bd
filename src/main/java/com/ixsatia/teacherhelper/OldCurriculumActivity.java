/*
 * Shows a paged, pull-to-refresh list of past schedule entries from
 * schedule/client/getScheduleList.do and lets the user open or edit them. onCreate restores the
 * page, selection and list from saved state, wires refresh, load-more and item clicks, then starts
 * the first load. Every load goes through loadSchedules, which builds the query from UserSession
 * and reuses one ListResponseCallback. That callback fills the adapter and writes the page it ends
 * on back into pageIndex. Results from the detail or edit screens either reload from page 1 or
 * patch the selected entry in place.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.adapter.OldRecipeAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Recipe;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.net.ListResponseCallback;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;
import com.ixsatia.teacherhelper.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OldCurriculumActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;// 下拉控件对象
    private ListView listView;// 需要下拉显示数据控件对象
    private OldRecipeAdapter adapter;// 食谱适配器对象
    private ArrayList<Recipe> recipes;// 食谱列表对象
    private int selectedPosition;// 选中的item索引
    private Recipe selectedRecipe;// 所选中的食谱对象

    private ListResponseCallback<Recipe, ListView> request;
    private int pageIndex = 1;// 默认索引值为1

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_recipe);
        setMenuVisible(true);
        menuView.getImageView().setImageResource(R.drawable.s_eidt_icon);
        // 初始化变量
        if (savedInstanceState != null) {
            // Falls back to page 1 when no index was saved. The saved position is used only if it
            // lies inside the restored list, so a stale index cannot throw.
            pageIndex = savedInstanceState.getInt("mIndex", 1);
            selectedPosition = savedInstanceState.getInt("mPosition");
            recipes = savedInstanceState
                    .getParcelableArrayList("mList");
            if (recipes != null && selectedPosition < recipes.size()) {
                selectedRecipe = recipes.get(selectedPosition);
            }
        }
        // 初始化视图
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.class_schedule);
        }
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.a_recipe_lv_lv);

        pullToRefreshListView.setOnRefreshListener(new PullRefreshListeners.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1 in mode 10022, the mode also used for the
                // first load and for reloads. Load-more below uses 10021 and leaves pageIndex as
                // the last loaded callback set it.
                pageIndex = 1;
                loadSchedules(10022,
                        false);
            }
        });

        pullToRefreshListView.setOnMoreListener(new PullRefreshListeners.OnMoreListener() {
            @Override
            public void onMore() {
                loadSchedules(10021, false);
            }
        });

        listView = (ListView) pullToRefreshListView.getRefreshableView();
        adapter = new OldRecipeAdapter(
                getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                selectedPosition = i;
                selectedRecipe = (Recipe) listView
                        .getItemAtPosition(selectedPosition);

                Intent intent = new Intent(OldCurriculumActivity.this,
                        RecipeInfoActivity.class);
                intent.putExtra("recipe", selectedRecipe);
                // menu() sends the same false flag under this key. Request code 1 is shared with
                // menu(), and onActivityResult tells the two apart only by result code.
                intent.putExtra("com.ixsatia.teacherhelper.RecipeInfoActivity.ARG_IS_RECIPE",
                        false);
                startActivityForResult(intent, 1);
            }
        });

        loadSchedules(10022, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10000 reloads from page 1 with the dialog. Result 10002 instead merges the
        // returned images and details into the tapped entry, so the row updates without a request.
        if (resultCode == 10000) {
            pageIndex = 1;
            loadSchedules(10022,
                    true);
        }

        if (resultCode == 10002
                && selectedRecipe != null && data != null) {

            Recipe temp = data.getParcelableExtra("res_recipe");
            if (temp != null) {
                selectedRecipe.images = temp.images;
                selectedRecipe.details = temp.details;
                // hasPicture is true exactly when the returned images string is non-empty; for
                // example, null or "" gives false.
                selectedRecipe.hasPicture = !TextUtils
                        .isEmpty(temp.images);
                temp.details = null;
                temp.images = null;
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys mIndex, mPosition and mList must match the ones onCreate reads back.
        if (outState != null) {
            outState.putInt("mIndex", pageIndex);
            outState.putInt("mPosition", selectedPosition);
            outState.putParcelableArrayList("mList", recipes);
        }
    }

    /** 加载过去课程数据
     * @param mode 加载模式
     * @param showDialog 是否显示提示框*/

    private void loadSchedules(
            int mode, boolean showDialog) {

        Map<String, Object> params = new HashMap<>(3);
        params.put("page", pageIndex);
        // Empty or null session ids are sent as "0"; for example, a missing schoolId gives kindId
        // "0".
        params.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0"
                : UserSession.classId);
        String kindId = TextUtils.isEmpty(UserSession.schoolId) ? "0"
                : UserSession.schoolId;
        params.put("kindId", kindId);

        // The callback is built only on the first call and then reused, so showDialog takes effect
        // only on that call, which comes from onCreate with true.
        if (request == null) {
            request = new ListResponseCallback<Recipe, ListView>(
                    this, showDialog, pullToRefreshListView,
                    adapter, Recipe.class) {

                @Override
                public void onListLoaded(Object o) {
                    super.onListLoaded(o);
                    // Copies back the page the callback holds after the parent has handled the
                    // list, so the next load-more request sends that value.
                    pageIndex = request.page;
                }

                @Override
                public void onFailure(String tip, Exception e) {
                    super.onFailure(tip, e);
                    // recipes always mirrors the adapter. An empty or null list shows error state
                    // -1, onError shows 2 and onNoNetwork shows 1.
                    recipes = (ArrayList<Recipe>) adapter.getItems();
                    if (recipes == null || recipes.isEmpty()) {
                        setErrorLayoutVisible(true);
                        showErrorState(-1);
                    } else {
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

        }
        // Mode and page are set again on every call because the same callback object serves
        // refresh, load-more and reload.
        request.pageMode = mode;
        request.page = pageIndex;
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.getJson(this, "schedule/client/getScheduleList.do",
                params, request);
    }
    /**
     * Opens the editor with the same flag and request code as an item click, so a 10000 result
     * from it also reloads the list.
     */
    @Override
    protected final void menu() {
        // 编辑食谱
        Intent intent = new Intent(this, EditRecipeActivity.class);
        intent.putExtra("com.ixsatia.teacherhelper.RecipeInfoActivity.ARG_IS_RECIPE", false);
        startActivityForResult(intent, 1);
    }
}
