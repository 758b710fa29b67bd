/*
 * Shows a single-choice list of treatments passed in through the intent and returns the chosen one
 * when the menu item is pressed. The list comes from the "list" extra and any earlier pick from
 * the "selected" extra. onCreate flags the matching item, or the first item when no pick was
 * passed. Each tap moves the isSelected flag to the tapped item, and menu sends selectedTreatment
 * back under "type".
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixsatia.teacherhelper.adapter.TreatmentAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Treatment;
import com.ixsatia.teacherhelper.util.AppUtils;

import java.util.List;

public class SelectTreatmentTypeActivity extends BaseActivity {

    @Bind(R.id.a_select_visible_range_lv)
    ListView aSelectVisibleRangeLv;
    private TreatmentAdapter adapter;
    private List<Treatment> treatments;
    private Treatment selectedTreatment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_select_visible_range);
        ButterKnife.bind(this);

        titleView.setText(R.string.treatment);
        setMenuVisible(true);
        menuView.getTextView().setText(R.string.complete);
        menuView.getTextView().setTextColor(AppUtils.getColor2(this, R.color.text_yellow_color_default_2));
        selectedTreatment = getIntent().getParcelableExtra("selected");
        treatments = getIntent().getParcelableArrayListExtra("list");

        adapter = new TreatmentAdapter(this, treatments);
        aSelectVisibleRangeLv.setAdapter(adapter);
        aSelectVisibleRangeLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(treatments != null && position < treatments.size()) {
                    // Sets the tapped item first, then clears every other index, so exactly one
                    // flag stays true.
                    treatments.get(position).isSelected = true;
                    selectedTreatment = treatments.get(position);
                    for(int i = 0; i < treatments.size(); i++) {
                        if(position != i) {
                            treatments.get(i).isSelected = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        if(treatments != null) {
            Treatment teacherType;
            for(int i = 0; i < treatments.size(); i++) {
                teacherType = treatments.get(i);
                if(selectedTreatment != null) {
                    // Items are matched to the earlier pick by their type field.
                    if(selectedTreatment.type == teacherType.type) {
                        teacherType.isSelected = true;
                    } else {
                        teacherType.isSelected = false;
                    }
                } else {
                    // With no earlier pick, the first item is selected. For a list of three, the
                    // flags become true, false, false, and selectedTreatment is set to item 0
                    // below.
                    if(i == 0) {
                        teacherType.isSelected = true;
                    } else {
                        teacherType.isSelected = false;
                    }
                }
            }
            if(selectedTreatment == null && !treatments.isEmpty()) {
                selectedTreatment = treatments.get(0);
            }
            adapter.updateItems(treatments);
        } else {
            // A missing list shows the error layout in state -1 and leaves selectedTreatment as it
            // was passed in.
            setErrorLayoutVisible(true);
            showErrorState(-1);
        }
    }

    @Override
    protected final void menu() {
        // Callers must check for code 10008, not RESULT_OK. The extra is null if nothing was
        // passed in and the list is missing or empty.
        setResult(10008, new Intent().putExtra("type", selectedTreatment));
        finish();
    }
}
