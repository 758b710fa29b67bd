/*
 * Builds a single-choice list of types from a stored config value or a resource array and returns
 * the chosen Bean when the menu item is pressed. Each option gets a 1-based Id from its position.
 * The string field id holds "1" for the selected option and "" for the rest. An earlier pick from
 * the "selected" extra is matched by Id, a tap moves the mark, and menu returns selectedBean under
 * "type" with RESULT_OK.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.ixsatia.teacherhelper.adapter.OptionAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity {

    @Bind(R.id.a_select_visible_range_lv)
    ListView aSelectVisibleRangeLv;
    private OptionAdapter adapter;
    private List<Bean> beans;
    private Bean selectedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_select_visible_range);
        ButterKnife.bind(this);

        titleView.setText(R.string.chose_type);
        setMenuVisible(true);
        menuView.getTextView().setText(R.string.complete);
        menuView.getTextView().setTextColor(AppUtils.getColor2(this, R.color.text_yellow_color_default_2));
        selectedBean = getIntent().getParcelableExtra("selected");

        // beans is still null at this point. The built list reaches the adapter through
        // updateItems at the end of onCreate.
        adapter = new OptionAdapter(this, beans);
        aSelectVisibleRangeLv.setAdapter(adapter);
        aSelectVisibleRangeLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(beans != null && position < beans.size()) {
                    // Marks the tapped option and clears all the others, so only that option holds
                    // "1".
                    beans.get(position).id = "1";
                    selectedBean = beans.get(position);
                    for(int i = 0; i < beans.size(); i++) {
                        if(position != i) {
                            beans.get(i).id = "";
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        Bean teacherType;
        // The growType config is split on commas. When it is missing or empty, the chose_type
        // resource array is used instead. Example: content "A,B,C" gives options A, B and C with
        // Ids 1, 2 and 3.
        BaseConfig baseConfig = BaseConfigManager.getInstance().findConfig("growType");
        String[] content = null;
        if(baseConfig != null && !TextUtils.isEmpty(baseConfig.getContent())) {
            content = baseConfig.getContent().split(",");
        }
        if(content == null) {
            content = getResources().getStringArray(R.array.chose_type);
        }
        if(content != null) {
            beans = new ArrayList<>();
            for (int i = 0; i < content.length; i++) {
                teacherType = new Bean();
                teacherType.Id = i + 1;
                teacherType.text = content[i];
                // The mark is set only when an earlier pick was passed in; otherwise id keeps the
                // value a new Bean has.
                if(selectedBean != null) {
                    if(selectedBean.Id == teacherType.Id) {
                        teacherType.id = "1";
                    } else {
                        teacherType.id = "";
                    }
                }
                beans.add(teacherType);
            }
        }
        adapter.updateItems(beans);
    }

    @Override
    protected final void menu() {
        // selectedBean is null if nothing was passed in and no option was tapped.
        setResult(RESULT_OK, new Intent().putExtra("type", selectedBean));
        finish();
    }
}
