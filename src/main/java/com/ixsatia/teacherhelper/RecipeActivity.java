/*
 * Shows the recipe list for one chosen day. onCreate sets the fields year, month, day and
 * weekIndex to today, shows them and calls loadRecipes. Tapping the date opens a picker whose
 * callback overwrites those same fields, recomputes the weekday and loads again. loadRecipes sends
 * the date and class id to the recipe endpoint. Its single shared callback parses the reply into
 * recipes, hands them to the sticky-header adapter and shows the error view when nothing usable
 * arrives.
 */
package com.ixsatia.teacherhelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DateUtil;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.RecipeStickyAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.NewRecipe;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** 每日食谱 */
public class RecipeActivity extends BaseActivity {

    // region UI
    /** 日期 */
    private TextView timeView;

    private StickyListHeadersListView listView;

    private List<NewRecipe> recipes;
    private RecipeStickyAdapter adapter;
    /**
     * month is kept 1-based (1 to 12) and weekIndex 0-based from Sunday; showDate and the request
     * both read these fields, so they must be updated together.
     */
    int year, month, day, weekIndex;
    Calendar calendar;

    final void showDate() {
        // weekIndex selects an entry of the week2 string array, so it has to stay within 0 to 6,
        // which DAY_OF_WEEK minus one gives.
        timeView.setText(String.format(getString(R.string.date_week_format), year, month, day, getResources().getStringArray(R.array.week2)[weekIndex]));
    }

    /** 错误界面 */
    private ViewGroup errorView;

    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_new_recipe);
        if (TextUtils.isEmpty(title)) titleView.setText(R.string.recipe);

        timeView = (TextView) findViewById(R.id.a_recipe_tv_time);
        errorView = (ViewGroup) findViewById(R.id.a_recipe_vg_error);
        errorView.setVisibility(View.GONE);
        listView = (StickyListHeadersListView) findViewById(R.id.a_recipe_lv);

        timeView.setOnClickListener(this);

        // recipes is still null here; the list is filled later through updateItems.
        adapter = new RecipeStickyAdapter(this, recipes);
        listView.setAdapter(adapter);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to keep month 1-based for both display and
        // the request.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 for
        // Sunday through 6 for Saturday.
        weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        showDate();
        loadRecipes();
    }

    // endregion

    // region 数据
    private DialogHttpCallback requestCallback;

    /**
     * 获取保健每日食谱
     */
    final void loadRecipes() {
        // The callback is built on the first load and reused by every later one, so each reply
        // writes to the same recipes field and views.
        if (requestCallback == null) {
            requestCallback = new DialogHttpCallback(this, true, false) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    super.onSuccess(result, call, response);
                    final ApiResult apiResult = ResponseParser.parseResponse(result);
                    // Only a parsed reply with code 10000 and non-null data is read; anything else
                    // clears the list and shows the error view.
                    if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                        try {
                            // data is cast to JSONObject; a wrong type or a missing recipeDetails
                            // key throws and is caught below, ending as no recipes.
                            final String jsonInfo = ((JSONObject) apiResult.data).getString("recipeDetails");
                            // An empty recipeDetails string is stored as null rather than an empty
                            // list; both cases show the error view below.
                            if (TextUtils.isEmpty(jsonInfo)) {
                                recipes = null;
                            } else {
                                recipes = new Gson().fromJson(jsonInfo, new TypeToken<List<NewRecipe>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                            recipes = null;
                        }

                        adapter.updateItems(recipes);

                        if (recipes == null || recipes.isEmpty()) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            errorView.setVisibility(View.GONE);
                        }

                    } else {
                        recipes = null;
                        adapter.updateItems(recipes);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setErrorLayoutVisible(true);
                    // Network errors pass 2 here and the no-network case passes 1, so
                    // showErrorState can tell the two apart.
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
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("dateTime", DateUtil.formatDate(year, month, day));
        // An empty class id is sent as "0", so the parameter is always present.
        params.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        HttpHelper.getJson(this, "healthRecipe/client/getHealthRecipe.do", params, requestCallback);

    }

    // endregion

    // region 用户交互

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_recipe_tv_time:
                // 弹出日期选择
                if (datePickerDialog == null) {
                    // The dialog is built on the first tap and reused afterwards, so its initial
                    // value is the date held at that first tap.
                    datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int iYear, int iMonth, int iDay) {
                            year = iYear;
                            month = iMonth;
                            day = iDay;

                            // The picker's month is 1-based, so one is subtracted for Calendar; a
                            // picked month 3 becomes Calendar month 2, and the weekday is then
                            // read from that date.
                            calendar.set(iYear, iMonth - 1, iDay);
                            weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                            showDate();
                            loadRecipes();
                        }
                    }, year + "-" + month + "-" + day, false);
                }
                datePickerDialog.show();
                break;
            default:
                // Any other view's click is left to BaseActivity.
                super.onClick(v);
                break;
        }
    }

    // endregion

}
