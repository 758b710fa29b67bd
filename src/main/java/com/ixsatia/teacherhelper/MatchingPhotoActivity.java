/*
 * Lets the user attach students from the class roster to each photo passed in by the caller, and
 * returns those photo-to-student lists when confirmed. onCreate rebuilds one student list per
 * photo from the intent extras and selects photo 0. It then requests the roster; on success, the
 * roster adapter is pointed at the current photo's list. Clicking a roster row or a name tag edits
 * that shared list and the tag views. Clicking another photo swaps which list is current. menu()
 * writes every list back in the same keyed form, but only if something changed.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.MatchingPhotoAdapter;
import com.ixsatia.teacherhelper.adapter.StudentChoiceAdapter2;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 匹配学生照片界面
 */
public class MatchingPhotoActivity extends BaseActivity {
    /**
     * 班级所有学生
     */
    ArrayList<Student> studentList;
    /**
     * Stays null until the roster request succeeds, which is why the tag click listener checks it
     * before notifying.
     */
    StudentChoiceAdapter2 studentAdapter;
    /**
     * 匹配好的学生数据
     */
    private HashMap<Photo, ArrayList<Student>> photoStudents;
    /**
     * 匹配好的照片数据
     */
    private ArrayList<Photo> photos;
    /**
     * 当前照片匹配好的学生
     */
    ArrayList<Student> selectedStudents;
    /**
     * 当前照片下的学生标记数据
     */
    HashMap<Student, TextView> studentViews;
    private LayoutInflater inflater;
    private int tagSpacing;
    /**
     * Created on the first inflation and shared by every tag view afterwards.
     */
    private LinearLayout.LayoutParams tagLayoutParams;

    private View.OnClickListener tagClickListener;
    /**
     * Pool of detached tag views; a reused view keeps the click listener and layout params it got
     * when it was inflated.
     */
    private LinkedList<TextView> recycledViews;
    /**
     * recycleTagView admits a view while the pool size is at most this value, so the pool can
     * reach 21 views.
     */
    private final int maxRecycledViews = 20;
    private DialogHttpCallback studentListCallback;
    private Map requestParams;
    GridView photoGrid;
    MatchingPhotoAdapter photoAdapter;
    /**
     * 当前选中的拍照
     */
    Photo selectedPhoto;
    /**
     * 当前选中的拍照View
     */
    View selectedPhotoView;
    /**
     * 显示学生名字标签的布局
     */
    ViewGroup tagContainer;
    /**
     * 数据(学生和照片的对应关系)是否改变过.
     */
    boolean selectionChanged;
    private ListView studentListView;


    /**
     * Builds one extra key per photo index, such as RES_STU_LIST_NAME0 and RES_STU_LIST_NAME1 for
     * two photos. It stores each photo's list under its key and the key array under
     * RES_STU_LIST_NAME, so the caller can read the lists in photo order. Without a change no
     * result is set before finishing.
     */
    @Override
    protected final void menu() {
        if (selectionChanged) {//是否有过更改
            Intent intent = new Intent();
            String[] keys = new String[photos.size()];
            for (int i = 0; i < keys.length; i++) {
                Photo photo = photos.get(i);
                // Null for a photo that had no incoming list and was never selected.
                ArrayList<Student> students = photoStudents.get(photo);
                keys[i] = "RES_STU_LIST_NAME" + i;
                intent.putParcelableArrayListExtra(keys[i], students);
            }
            intent.putExtra("RES_STU_LIST_NAME", keys);
            setResult(10002, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_matching_photo);
        menuView.setVisibility(View.VISIBLE);
        menuView.getTextView().setText(R.string.sure);
        menuView.setBackgroundResource(R.drawable.s_menu_bg);
        titleView.setText(R.string.upload_photo);
        inflater = LayoutInflater.from(getApplicationContext());
        // Used as the left and right margin of each name tag.
        tagSpacing = getResources().getDimensionPixelSize(R.dimen.view_spacing);
        tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag's view tag is the Student it shows, set in addStudentTag.
                Student student = (Student) v.getTag();
                // Removing from studentViews first means only a tag still registered is detached,
                // recycled and dropped from the selection.
                TextView classView = studentViews.remove(student);
                if (classView != null) {
                    tagContainer.removeView(classView);
                    recycleTagView(classView);
                    selectedStudents.remove(student);
                    selectionChanged = true;
                }
                if (studentAdapter != null) {
                    studentAdapter.notifyDataSetChanged();
                }
                // Falls back to the grid child for position 0, the photo selected in onCreate.
                // getChildAt(0 - first visible) is index 0 when the grid is unscrolled; with first
                // visible 3 it is -3, yielding null, so the count is not refreshed.
                if (selectedPhotoView == null) {
                    selectedPhotoView = photoGrid.getChildAt(0 - photoGrid.getFirstVisiblePosition());
                }
                if (selectedPhotoView != null) {
                    if (selectedPhoto == null) {
                        selectedPhoto = (Photo) photoAdapter.getItem(0);
                    }
                    int size = selectedStudents.size();
                    // Expects each grid item to carry its count TextView under tag R.id.NUM.
                    TextView photoClassView = (TextView) selectedPhotoView.getTag(R.id.NUM);
                    photoClassView.setText(String.valueOf(size));
                    // Keeps the photo's preStuNum equal to the size of its selected list.
                    selectedPhoto.preStuNum = size;
                }
            }
        };
        photoStudents = new HashMap<>();
        studentViews = new HashMap<>();
        recycledViews = new LinkedList<>();
        Intent intent = getIntent();
        // Input mirrors menu's output. STU_LIST_NAME holds an array of extra keys, and the i-th
        // key names the list for photos.get(i). The array must not be longer than photos.
        photos = intent.getParcelableArrayListExtra("PHOTO_LIST");
        if (photos != null) {
            String[] billClassKeys = intent.getStringArrayExtra("STU_LIST_NAME");
            if (billClassKeys != null) {
                for (int i = 0; i < billClassKeys.length; i++) {
                    ArrayList<Student> classes = intent.getParcelableArrayListExtra(billClassKeys[i]);
                    // A missing list becomes empty so each listed photo gets a map entry and a
                    // count of 0.
                    if (classes == null) {
                        classes = new ArrayList<>();
                    }
                    photos.get(i).preStuNum = classes.size();
                    photoStudents.put(photos.get(i), classes);
                }
            }
        }
        photoGrid = (GridView) findViewById(R.id.activity_matching_photo_gv_photo);
        studentListView = (ListView) findViewById(R.id.activity_matching_photo_lv_stu);
        tagContainer = (ViewGroup) findViewById(R.id.activity_matching_photo_ll_choice);
        studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Student student = (Student) studentAdapter.getItem(position);
                // A student already chosen for this photo is deselected; otherwise it is added
                // with addForSelect true.
                if (selectedStudents.contains(student)) {
                    TextView classView = studentViews.remove(student);
                    if (classView != null) {
                        tagContainer.removeView(classView);
                        recycleTagView(classView);
                        selectedStudents.remove(student);
                        selectionChanged = true;
                    }
                } else {
                    addStudentTag(student, true);
                }
                studentAdapter.notifyDataSetChanged();
                if (selectedPhotoView == null) {
                    selectedPhotoView = photoGrid.getChildAt(0 - photoGrid.getFirstVisiblePosition());
                }
                if (selectedPhotoView != null) {
                    if (selectedPhoto == null) {
                        selectedPhoto = (Photo) photoAdapter.getItem(0);
                    }
                    int size = selectedStudents.size();
                    TextView photoClassView = (TextView) selectedPhotoView.getTag(R.id.NUM);
                    photoClassView.setText(String.valueOf(size));
                    selectedPhoto.preStuNum = size;
                }
            }
        });
        photoAdapter = new MatchingPhotoAdapter(getApplicationContext(), photos);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-clicking the highlighted photo does nothing, so its tags are not rebuilt.
                if (position == photoAdapter.selectedIndex) {
                    //同一张被选中，不作处理
                } else {
                    // Set before selectPhoto so later count updates go to this photo and its grid
                    // view.
                    selectedPhoto = (Photo) photoAdapter.getItem(position);
                    selectedPhotoView = view;
                    selectPhoto(position);
                }
            }
        });
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.imageLoader, true, true));
        // Selects the first photo without setting selectedPhoto or selectedPhotoView; the click
        // handlers fill those in lazily via the position-0 fallback.
        if (photos != null && photos.size() > 0) {
            selectPhoto(0);
        }

        if (studentListCallback == null) {
            studentListCallback = new DialogHttpCallback(this, true, false) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    super.onSuccess(result, call, response);
                    ApiResult data = ResponseParser.parseResponse(result);
                    // Only result code 10000 with a data payload is handled as success; anything
                    // else shows the load-failure toast.
                    if (data != null && data.code == 10000 && data.data != null) {
                        try {
                            Object obj = data.data;
                            JSONObject jsonObject = (JSONObject) obj;
                            String stuListStr = jsonObject.getString("list");
                            // An empty "list" string leaves studentList null, and the adapter is
                            // still created with it.
                            if (TextUtils.isEmpty(stuListStr)) {
                                studentList = null;
                            } else {
                                studentList = new Gson().fromJson(stuListStr, new TypeToken<List<Student>>() {
                                }.getType());
                            }
                            studentAdapter = new StudentChoiceAdapter2(MatchingPhotoActivity.this, studentList);
                            // Shares the current photo's list, not a copy, so adapter marks follow
                            // later edits and selectPhoto swaps.
                            studentAdapter.selectedStudents = selectedStudents;
                            studentListView.setAdapter(studentAdapter);
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                            ToastUtil.showShortToast(MatchingPhotoActivity.this, R.string.error_get_student_list_fail);
                        }
                    } else {//服务器端处理失败
                        ToastUtil.showShortToast(MatchingPhotoActivity.this, R.string.error_get_student_list_fail);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception error) {
                    super.onError(call, response, error);
                }
            };
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // Empty session ids are sent as "0".
        requestParams.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession
                .classId);
        requestParams.put("kindId", TextUtils.isEmpty(UserSession.schoolId) ? "0" :
                UserSession.schoolId);
        HttpHelper httpHelper = new HttpHelper();
        // Sent after selectPhoto(0), so the success handler finds selectedStudents already set for
        // the first photo.
        httpHelper.getJson(this, "notification/client/getStudentList.do", requestParams, studentListCallback);
    }


    private void addSelectedStudentTags() {
        //选中
        if (selectedStudents != null) {
            for (Student student : selectedStudents) {
                // addForSelect is false because these students are already in the list and must
                // not be added twice.
                addStudentTag(student, false);
            }
        }
    }

    private void selectPhoto(int position) {
        Photo object = (Photo) photoAdapter.getItem(position);
        // Creates and stores an empty list on the first visit, so later edits persist in
        // photoStudents.
        selectedStudents = photoStudents.get(object);
        if (selectedStudents == null) {
            selectedStudents = new ArrayList<>();
            photoStudents.put(object, selectedStudents);
        }
        // Old tags are cleared before the new photo's tags are added, so studentViews holds only
        // the current photo's students.
        clearStudentTags();
        addSelectedStudentTags();
        if (studentAdapter != null) {
            studentAdapter.selectedStudents = selectedStudents;
            studentAdapter.notifyDataSetChanged();
        }
        // The clamp runs after getItem, so it only bounds the highlighted index.
        if (position < 0) {
            position = 0;
        } else if (position > photoAdapter.getCount() - 1) {
            position = photoAdapter.getCount() - 1;
        }
        photoAdapter.selectedIndex = position;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 由于界面上有可能需要多个学生名字标签, 这里使用对象池来保存TextView类型的
     * 学生名字标签, 避免重复创建. 如果对象池中所有对象都已经被占用, 那么才创
     * 建新的对象并加入池. 对象池的最大容量是{@link #maxRecycledViews}.
     *
     * @param tagView 正在使用中的TextView
     */
    private void recycleTagView(TextView tagView) {
        // Detaches the view from any parent so it can be added again later. When the pool is full,
        // the view is simply not kept.
        if (recycledViews.size() <= maxRecycledViews) {
            if (tagView.getParent() != null) {
                ViewGroup parent = (ViewGroup) tagView.getParent();
                parent.removeView(tagView);
            }
            recycledViews.add(tagView);
        }
    }

    /**
     * 在界面上添加一个学生名字标签
     *
     * @param student
     * @param addForSelect 是否需要把学生对象加入选中列表中
     */
    final void addStudentTag(Student student, boolean addForSelect) {
        // A student already shown as a tag is ignored, so repeated calls do not duplicate tags or
        // list entries.
        if (!studentViews.containsKey(student)) {
            TextView gnView;
            if (recycledViews.isEmpty()) {
                // Inflated without a parent, so layout params and the click listener are set here
                // once.
                gnView = (TextView) inflater.inflate(R.layout.pink_textview, null);
                gnView.setOnClickListener(tagClickListener);
                if (tagLayoutParams == null) {
                    tagLayoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tagLayoutParams.setMargins(tagSpacing, 0, tagSpacing, 0);
                }
                gnView.setLayoutParams(tagLayoutParams);
            } else {
                // Reuses the oldest pooled view; only its tag and text are replaced below.
                gnView = recycledViews.remove();
            }
            gnView.setTag(student);
            gnView.setText(student.name);
            studentViews.put(student, gnView);
            tagContainer.addView(gnView);

            if (addForSelect) {
                selectedStudents.add(student);
                selectionChanged = true;
            }
        }
    }

    /**
     * 将当前学生标记都清理掉并回收
     */
    private void clearStudentTags() {
        // Views are recycled while iterating and the map is cleared afterwards, since removing
        // entries during the keySet loop would throw ConcurrentModificationException. A null view
        // ends the method before the clear.
        Set<Student> keys = studentViews.keySet();
        if (keys != null) {
            for (Student key : keys) {
                TextView view = studentViews.get(key);
                if (view != null) {
                    tagContainer.removeView(view);
                    recycleTagView(view);
                } else {
                    return;
                }
            }
            studentViews.clear();
        }
    }

}
