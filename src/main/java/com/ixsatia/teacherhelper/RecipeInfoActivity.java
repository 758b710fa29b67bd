/*
 * Shows one recipe: its title, its details text as a list header and its photos as list rows
 * parsed from a comma-separated string. The recipe comes from the launching intent, or from saved
 * state on recreation. When opened with the flag set to false, an edit menu starts
 * EditRecipeActivity. A returned recipe has its images and details copied into the shown one, the
 * views are refreshed, and the updated recipe becomes this screen's own result.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.adapter.PhotoHeightAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.Recipe;

import java.util.ArrayList;

public class RecipeInfoActivity extends BaseActivity {

    // region UI

    private TextView recipeTitleView;
    private ListView listView;

    private TextView headerView;
    /**
     * @return 内容行
     */
    private TextView createDetailsView(){
        TextView textView = new TextView(getApplicationContext(), null, 0, R.style.DefaultTextView);
        textView.setText(recipe.details);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int padding = getResources().getDimensionPixelSize(R.dimen.view_spacing);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private PhotoHeightAdapter adapter;

    /**
     * 解析照片
     */
    private static ArrayList<Photo> parsePhotos(String srcString) {
        ArrayList<Photo> list = null;
        if (!TextUtils.isEmpty(srcString)) {
            list = new ArrayList<>();
            String[] array = srcString.split(",");
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    Photo p = new Photo();
                    p.path = array[i];
                    list.add(p);
                }
            }
        }

        return list;
    }

    // endregion

    // region 数据
    Recipe recipe;
    /**
     * True shows the recipe title without editing; false shows the class schedule title with an
     * edit menu.
     */
    private boolean isRecipe;

    // endregion

    // region 用户交互
    @Override
    protected final void menu() {
        Intent menuIntent = new Intent(getApplicationContext(), EditRecipeActivity.class);
        menuIntent.putExtra("recipe", recipe);
        // The flag is forwarded under the same key that onCreate reads.
        menuIntent.putExtra("com.ixsatia.teacherhelper.RecipeInfoActivity.ARG_IS_RECIPE", isRecipe);
        // Request code 1 is not checked in onActivityResult, which reacts only to result code
        // 10002.
        startActivityForResult(menuIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10002 && data != null) {
            final Recipe returnRecipe = data.getParcelableExtra("res_recipe");
            if (returnRecipe != null) {
                recipe.images = returnRecipe.images;
                recipe.details = returnRecipe.details;
                // hasPicture is recomputed from the new images so it matches the image string.
                recipe.hasPicture = !TextUtils.isEmpty(recipe.images);
                // The header may not exist yet, so it is created and attached if needed before its
                // text is set.
                if (headerView == null) {
                    headerView = createDetailsView();
                    listView.addHeaderView(headerView);
                }
                headerView.setText(recipe.details);

                adapter.setItems(parsePhotos(recipe.images));
                adapter.notifyDataSetChanged();

                // The returned copy's images and details are cleared after copying; only this
                // screen's recipe is passed back.
                returnRecipe.images = null;
                returnRecipe.details = null;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("res_recipe", recipe);
                // The result uses the same code and key this screen received, so the screen that
                // opened this one gets the updated recipe when it finishes.
                setResult(10002, resultIntent);
            }
        }
    }

    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_recipe_info);
        // On recreation the saved recipe is used instead of the intent's, so edits already applied
        // are kept.
        if (savedInstanceState == null) {
            recipe = getIntent().getParcelableExtra("recipe");
        } else {
            recipe = savedInstanceState.getParcelable("mRecipe");
        }
        // Without a recipe the screen shows a toast and finishes; the views below are never set
        // up.
        if (recipe == null) {
            ToastUtil.showShortToast(getApplicationContext(), R.string.no_data);
            finish();
        } else {
            // 显示标题
            isRecipe = getIntent().getBooleanExtra("com.ixsatia.teacherhelper.RecipeInfoActivity.ARG_IS_RECIPE", true);
            if (isRecipe) {
                titleView.setText(R.string.recipe);
            } else {
                titleView.setText(R.string.class_schedule);
                setMenuVisible(true);
                menuView.getImageView().setImageResource(R.drawable.s_eidt_icon);
            }

            recipeTitleView = (TextView) findViewById(R.id.a_recipe_info_tv_titile);
            listView = (ListView) findViewById(R.id.a_recipe_info_lv_lv);

            headerView = createDetailsView();
            listView.addHeaderView(headerView);

            adapter = new PhotoHeightAdapter(getApplicationContext(), parsePhotos(recipe.images), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ImageActivity.class);
                    // The photo list is parsed again from recipe.images on each tap, so it
                    // reflects any edit made since the screen opened.
                    intent.putExtra("image_list", parsePhotos(recipe.images));
                    // The tapped row's POSITION tag chooses which image is shown first; a missing
                    // tag falls back to 0.
                    Integer current = (Integer)v.getTag(R.id.POSITION);
                    intent.putExtra("current", current == null ? Integer.valueOf(0) : current);
                    startActivity(intent);
                }
            });
            listView.setAdapter(adapter);

            recipeTitleView.setText(recipe.title);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the same key that onCreate reads back on recreation.
            outState.putParcelable("mRecipe", recipe);
        }
    }
}
