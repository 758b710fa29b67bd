/*
 * Lets the user pick teaching tags from a list grouped under sticky headers and returns the picks
 * to the caller. onCreate reads any earlier picks from the intent and, when no tags are loaded
 * yet, requests the tag list. The success callback sorts the tags, builds the adapter and marks
 * the tags already chosen. A row click toggles one tag and a header click toggles every tag with
 * the same pId, and both paths keep tags and chosenTags in step through updateChoice. A drop-down
 * of group names scrolls the list, and the menu button sorts chosenTags and returns it as the
 * result.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.leader.adapter.ObjectStickyAdapter;
import com.ixsatia.teacherhelper.leader.bean.ObjectInfo;
import com.ixsatia.teacherhelper.network.RequestParams;
import com.ixsatia.teacherhelper.widget.DropDownPopup;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.zalvibex.baselibrary.util.DialogHttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 教学标签选择
 */
public class TeacherChoseTagActivity extends BaseActivity {
    /**
     * Full tag list from the server, kept sorted; its isChosed flags mirror membership in
     * chosenTags.
     */
    ArrayList<ObjectInfo> tags;
    /**
     * Tags currently chosen. It starts as the caller's list or null, and is created on the first
     * click if still null.
     */
    ArrayList<ObjectInfo> chosenTags;
    StickyListHeadersListView tagList;
    ObjectStickyAdapter adapter;
    TextView tagButton;
    ViewGroup positionLayout;
    /**
     * Position last picked in the group drop-down; 0 is the "all" entry.
     */
    int selectedIndex = 0;
    private boolean hasArgList;
    private DialogHttpCallback callback;
    private RequestParams requestParams;
    private DropDownPopup dropDownPopup;

    /**
     * When the caller passed a list, the menu button always shows, so even an emptied selection
     * can be returned. Otherwise it shows only while at least one tag is chosen.
     */
    final void updateMenuVisibility() {
        if (hasArgList) {
            menuView.setVisibility(View.VISIBLE);
        } else {
            if (chosenTags != null & (chosenTags.size() > 0)) {
                menuView.setVisibility(View.VISIBLE);
            } else {
                menuView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * isHider is true for a header click: the clicked tag's new isChosed value is copied to every
     * tag sharing its pId. Each of those tags is then added to chosenTags unless an entry with the
     * same id is already there, or removed by id. For a row click, only that one tag is added, or
     * removed by matching id.
     */
    private void updateChoice(boolean isHider, ObjectInfo tagInfo) {
        if (isHider) {
            int pId = tagInfo.pId;
            for (int i = 0; i < tags.size(); i++) {
                ObjectInfo currentTag = tags.get(i);
                if (currentTag.pId == pId) {
                    currentTag.isChosed = tagInfo.isChosed;
                    tags.set(i, currentTag);
                    if (currentTag.isChosed) {
                        boolean present = false;
                        for (ObjectInfo m : chosenTags) {
                            if (m.id.equals(currentTag.id)) {
                                present = true;
                            }
                        }
                        if (!present) {
                            chosenTags.add(currentTag);
                        }
                    } else {
                        ObjectInfo temp = null;
                        for (ObjectInfo m : chosenTags) {
                            if (m.id.equals(currentTag.id)) {
                                temp = m;
                            }
                        }
                        if (temp != null) {
                            // Removal matches by id rather than by reference, because entries that
                            // came through the intent can be separate objects from those in tags.
                            chosenTags.remove(temp);
                        }
                    }
                }
            }
        } else {
            if (tagInfo.isChosed) {
                chosenTags.add(tagInfo);
            } else {
                ObjectInfo temp = null;
                for (ObjectInfo m : chosenTags) {
                    if (m.id.equals(tagInfo.id)) {
                        temp = m;
                    }
                }
                if (temp != null) {
                    chosenTags.remove(temp);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateMenuVisibility();
    }


    @Override
    protected final void menu() {
        // Sorting uses ObjectInfo's natural order, the same order applied to tags, so the result
        // comes back in list order.
        Collections.sort(chosenTags);
        setResult(Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("list", chosenTags));
        finish();
    }

    @Override
    public void onClick(View v) {
        // The drop-down is built once, on the first tap, from "all" followed by each distinct
        // pName in tag order, and it is not rebuilt afterwards.
        if (v.getId() == R.id.a_teacher_chose_tag_tv_goto) {
            if (dropDownPopup == null) {
                List<String> classNames = new ArrayList<>();
                classNames.add(getString(R.string.all));
                if (tags != null && tags.size() != 0) {
                    for (ObjectInfo tag : tags) {
                        String className = tag.pName;
                        if (!classNames.contains(className)) {
                            classNames.add(className);
                        }
                    }
                }
                dropDownPopup = new DropDownPopup(this, classNames, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedClassName = parent.getAdapter().getItem(position).toString();
                        tagButton.setText(selectedClassName);
                        selectedIndex = position;
                        // Any group other than "all" scrolls to the first tag whose pName matches;
                        // "all" at position 0 scrolls to the top.
                        if (position != 0) {
                            int s = -1;
                            for (int i = 0; i < tags.size(); i++) {
                                if (selectedClassName.equals(tags.get(i).pName)) {
                                    s = i;
                                    break;
                                }
                            }
                            if (s != -1) {
                                tagList.setSelection(s);
                            }
                        } else {
                            tagList.setSelection(0);
                        }

                    }
                }, selectedIndex);
                dropDownPopup.setWidth(tagButton.getWidth());
            }
            // The stored selection is reapplied each time the cached popup is shown.
            dropDownPopup.setSelectedPosition(selectedIndex);
            dropDownPopup.showAsDropDown(tagButton);
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_teacher_chose_tag);
        menuView.setText(R.string.sure);
        // A missing extra leaves chosenTags null and hasArgList false; any list that is present,
        // even an empty one, sets hasArgList true.
        chosenTags = getIntent().getParcelableArrayListExtra("arg_list");
        if (chosenTags == null) {
            hasArgList = false;
        } else {
            hasArgList = true;
        }
        titleView.setText(R.string.chose_tags);
        tagList = (StickyListHeadersListView) findViewById(R.id.a_teacher_chose_tag_lv);
        tagList.setAreHeadersSticky(false);
        tagButton = (TextView) findViewById(R.id.a_teacher_chose_tag_tv_goto);
        positionLayout = (ViewGroup) findViewById(R.id.a_teacher_chose_tag_lay_position);
        tagButton.setOnClickListener(this);

        // The tag at itemPosition has its flag flipped, and updateChoice then applies that value
        // to every tag with the same pId.
        tagList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                ObjectInfo tag = tags.get(itemPosition);
                tag.isChosed = !tag.isChosed;
                tags.set(itemPosition, tag);
                if (chosenTags == null) {
                    chosenTags = new ArrayList<>();
                }
                updateChoice(true, tag);
            }
        });
        tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjectInfo tag = tags.get(position);
                tag.isChosed = !tag.isChosed;
                tags.set(position, tag);
                // chosenTags is created here when the caller passed none, because updateChoice
                // reads and adds to it without a null check.
                if (chosenTags == null) {
                    chosenTags = new ArrayList<>();
                }
                updateChoice(false, tag);
            }
        });
        if (tags == null || tags.size() == 0) {
            if (callback == null) {
                callback = new DialogHttpCallback(this, true, false) {
                    @Override
                    public void onSuccess(String url, Call call, Response response) {
                        super.onSuccess(url, call, response);
                        List<ObjectInfo> tempTags = ResponseParser.parseObjectInfos(new java.io.ByteArrayInputStream(url.getBytes()));
                        // A null parse result hides the group-jump bar; otherwise the bar shows
                        // and the list is rebuilt from the new tags.
                        if (tempTags == null) {
                            positionLayout.setVisibility(View.GONE);
                        } else {
                            positionLayout.setVisibility(View.VISIBLE);
                            tags = (ArrayList<ObjectInfo>) tempTags;
                            Collections.sort(tags);
                            adapter = new ObjectStickyAdapter(TeacherChoseTagActivity.this, tags);
                            tagList.setAdapter(adapter);
                            // Each loaded tag whose id matches a preselected tag is marked chosen,
                            // so the caller's earlier picks show as selected. Tags with no match
                            // keep the flag they were parsed with.
                            if (chosenTags != null && chosenTags.size() != 0) {
                                for (int i = 0; i < tags.size(); i++) {
                                    ObjectInfo currentTag = tags.get(i);
                                    if (!chosenTags.isEmpty()) {
                                        for (int j = 0; j < chosenTags.size(); j++) {
                                            ObjectInfo inTag = chosenTags.get(j);
                                            if (currentTag.id.equals(inTag.id)) {
                                                currentTag.isChosed = true;
                                            }
                                        }
                                    } else {
                                        currentTag.isChosed = false;
                                    }
                                    tags.set(i, currentTag);
                                }
                                adapter.notifyDataSetChanged();
                                updateMenuVisibility();
                            }

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                };
            }
            if (requestParams == null) {
                requestParams = new RequestParams();
            }
            // The request is sent with empty parameters, which are created once and reused.
            HttpHelper.postJsonToPath(this, "http://beta.app.teacherapp.example/V_1_1_0/Notification.asmx/", "GetTeachingTagList", requestParams, callback);
        }
    }


}
