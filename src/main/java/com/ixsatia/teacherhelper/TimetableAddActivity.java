/*
 * Drives the screen for adding a timetable entry, where the user picks a start and end date,
 * writes an optional description and attaches photos from the camera or gallery. Each change to
 * the dates, the text or the photos list re-runs updateSubmitState, which decides whether the save
 * menu is enabled. Saving checks the date order, keeps photos already on the server, uploads local
 * ones through ImageUploader and, once every path is known, calls submitTimetable to post the
 * class id, date range, description and comma-joined image paths. Permission requests use codes
 * 1007 and 1008, and onRequestPermissionsResult routes them back to the gallery or the camera.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.Permissions;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.ixsatia.teacherhelper.adapter.PhotoGridAdapter2;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.DateUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ImageUploader;
import com.ixsatia.teacherhelper.widget.AttachmentDialog;
import com.ixsatia.teacherhelper.widget.DatePickerDialog;
import com.werb.pickphotoview.PickPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建课表
 */
public class TimetableAddActivity extends BaseActivity {
    /**
     * The two date labels are the values that count. updateSubmitState only checks that they are
     * non-empty, menu compares their text, and submitTimetable sends their text as the album name.
     */
    TextView startDateView;
    TextView endDateView;
    /**
     * These hold the year, month and day of each end of the range. Month is 1-based here because
     * onCreate adds 1 to Calendar.MONTH, and these values build the "year-month-day" string that
     * seeds each date picker when it is first created.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private EditText contentInput;
    private TextView leftWordsView;
    /**
     * Used only as the denominator of the counter in updateContentCount; nothing in this class
     * cuts the text at this length.
     */
    private final int maxContentLength = 140;
    private GridView photosGridView;
    private TextView photosTipsView;
    /**
     * One bound is shared by the add-cell check, the camera and gallery guards, and the gallery
     * picker limit in call2.
     */
    public static int maxPhotoCount = 9;
    List<Photo> photos = new ArrayList<>();
    PhotoGridAdapter2 photoAdapter;
    AttachmentDialog imageSourceDialog;
    private PickPhotoView.Builder pickPhotoBuilder;
    /**
     * Set before the camera is launched or permission is requested, then read again in
     * onActivityResult and after a granted camera permission, so it must survive between those
     * calls.
     */
    Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_timetable_add);
        titleView.setText("添加课表");
        // Both ends start on today. Calendar.MONTH is 0-based, so January becomes 1 after the +1.
        startYear = Calendar.getInstance().get(Calendar.YEAR);
        startMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        startDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        endYear = startYear;
        endMonth = startMonth;
        endDay = startDay;
        setMenuVisible(true);
        menuView.setText(R.string.save);
        startDateView = (TextView) findViewById(R.id.start_date_tv);
        endDateView = (TextView) findViewById(R.id.end_date_tv);
        contentInput = (EditText) findViewById(R.id.content_input_et);
        leftWordsView = (TextView) findViewById(R.id.content_input_left_words_tv);
        photosGridView = (GridView) findViewById(R.id.photos_girdview);
        // The adapter gets photoClickListener, which removes the photo whose index is stored in
        // the clicked view's tag.
        photoAdapter = new PhotoGridAdapter2(this, photos, maxPhotoCount, photoClickListener);
        photosGridView.setAdapter(photoAdapter);
        photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The source chooser opens only while there is room for more photos and the tapped
                // cell is the last one the adapter reports. Any other cell opens the preview
                // screen with the full list and the tapped index under request code 11.
                if ((photos == null || photos.size() < maxPhotoCount) && position == photoAdapter.getCount() - 1) {
                    // The chooser and its two listeners are built once and reused on later taps.
                    if (imageSourceDialog == null) {
                        imageSourceDialog = new AttachmentDialog(TimetableAddActivity.this);
                        imageSourceDialog.takePhotoListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //拍摄照片
                                photoAdapter.copyPhotos();
                                if (photoAdapter.copyPhotos().size() >= maxPhotoCount) {
                                    ToastUtil.showShortToast(TimetableAddActivity.this, String.format(getString(R.string.only_can_chose_format), maxPhotoCount));
                                } else {
                                    // The target URI is created before the permission check so the
                                    // permission callback for request 1008 can reuse it. A null
                                    // URI means the camera cannot be used, and only a toast is
                                    // shown.
                                    cameraUri = NetworkUtils.createCameraUri(TimetableAddActivity.this);
                                    if (cameraUri != null) {
                                        if (NetworkUtils.hasPermissions(TimetableAddActivity.this, Permissions.permission)) {
                                            //相机权限已经开启。
                                            NetworkUtils.launchCamera(TimetableAddActivity.this, cameraUri);
                                        } else {
                                            //如果没有开启，则开始用户授权。
                                            ActivityCompat.requestPermissions(TimetableAddActivity.this, Permissions.permission, 1008);
                                        }
                                    } else {
                                        ToastUtil.showShortToast(TimetableAddActivity.this, R.string.err_camera_use);
                                    }
                                }
                            }
                        };
                        imageSourceDialog.pickPhotoListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //从相册选取
                                photoAdapter.copyPhotos();
                                if (photoAdapter.copyPhotos().size() >= maxPhotoCount) {
                                    ToastUtil.showShortToast(TimetableAddActivity.this, String.format(getString(R.string.only_can_chose_format), maxPhotoCount));
                                } else {
                                    Logger.info("开始从相册图片。。。。。。");
                                    // Without permission, the request uses code 1007, which
                                    // onRequestPermissionsResult maps back to call2.
                                    if (NetworkUtils.hasPermissions(TimetableAddActivity.this, Permissions.permission)) {
                                        //权限已经开启。
                                        call2();
                                    } else {
                                        //如果没有开启，则开始用户授权。
                                        ActivityCompat.requestPermissions(TimetableAddActivity.this, Permissions.permission, 1007);
                                    }
                                }
                            }
                        };
                    }
                    imageSourceDialog.show();
                } else {
                    startActivityForResult(new Intent(TimetableAddActivity.this, PreviewPhotoNewActivity.class)
                            .putParcelableArrayListExtra("list", (ArrayList) photos).putExtra("index", position), 11);
                }
            }
        });
        photosTipsView = (TextView) findViewById(R.id.photos_tips_tv);
        // Run once at start so the save menu begins disabled and the empty-photos tip is visible.
        updateSubmitState();
        updateContentCount();
        // Both date rows go to this activity's onClick, which opens the matching picker.
        findViewById(R.id.start_date_vg).setOnClickListener(this);
        findViewById(R.id.end_date_vg).setOnClickListener(this);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the counter and re-checks whether save may be enabled, since
                // text alone can meet the content requirement.
                updateContentCount();
                updateSubmitState();
            }
        });
    }

    final void updateContentCount() {
        // For example, 25 characters gives "25/140".
        int textLength = contentInput.length();
        String wordsNum = String.format("%d/%d", textLength, maxContentLength);
        leftWordsView.setText(TextUtils.isEmpty(wordsNum) ? "" : wordsNum);
    }

    final void updateSubmitState() {
        boolean isStartText = startDateView.getText().length() > 0;
        boolean isLastText = endDateView.getText().length() > 0;
        boolean isContentText = contentInput.getText().length() > 0;
        boolean isContentImg = photos != null && photos.size() > 0;

        // Save needs both dates plus at least one of text or photos. Dates set with no text and
        // one photo enable it; text without an end date keeps it disabled.
        boolean enabled = (isStartText && isLastText) && (isContentText || isContentImg);
        menuView.setEnabled(enabled);

        if (enabled)
            menuView.getTextView().setTextColor(AppUtils.getColor2(this, R.color.text_yellow_color_default_2));
        else
            menuView.getTextView().setTextColor(AppUtils.getColor2(this, R.color.text_yellow_color_default_alpha));

        // The tip is shown only when the grid has no photos.
        photosTipsView.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected final void menu() {
        super.menu();
        // The dates are compared as label strings, so order is decided character by character on
        // the text DateUtils.formatDate produced. A start that sorts after the end stops here with
        // a toast before anything is uploaded.
        if (startDateView.getText().toString().compareTo(endDateView.getText().toString()) > 0) {
            ToastUtil.showShortToast(TimetableAddActivity.this, R.string.tips_timetable_start_and_end_date_error);
            return;
        }

        // The loading dialog is created on first save and reused. The upload-failure branch and
        // submitTimetable's onFailure dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.show();

        // Cleared on every save so paths collected by an earlier attempt are not submitted again.
        if (uploadedPaths == null) {
            uploadedPaths = new ArrayList<>();
        } else {
            uploadedPaths.clear();
        }

        if (photos != null && photos.size() != 0) {
            // photoCount is the total the collected paths must reach before submitTimetable runs,
            // counting both already-remote and freshly uploaded photos.
            photoCount = photos.size();

            for (int i = 0; i < photoCount; i++) {

                currentPhoto = photos.get(i);

                if (TextUtils.isEmpty(currentPhoto.path))
                    continue;

                // Paths starting with "http" already point at the server and are added as they
                // are. If every photo is remote, adding the last one triggers submission directly.
                if ("http".equals(currentPhoto.path.substring(0, 4).toLowerCase())) {//此图片地址为地址服务器图片地址，不需要新上传，直接添加
                    uploadedPaths.add(currentPhoto.path);
                    if (uploadedPaths.size() == photoCount) {
                        submitTimetable();
                    }
                } else {
                    // The loop index goes to the uploader, and the callback uses v as the photo
                    // index. It writes the returned server URL back into that photo, so a later
                    // save sends it as an "http" path instead of uploading it again.
                    ImageUploader.getInstance().upload(i, currentPhoto.path, 3, new ImageUploader.UploadCallback() {
                        @Override
                        public void onResult(ApiResult result, int v) {
                            String imgPath = "";
                            // A result counts as success only with code 10000 and non-null data,
                            // whose string form is taken as the server path.
                            if (result != null && result.code == 10000 && result.data != null) {
                                imgPath = result.data.toString();
                            }

                            if (!TextUtils.isEmpty(imgPath)) {
                                uploadedPaths.add(imgPath);
                                photos.get(v).path = imgPath;
                                photos.get(v).midPath = imgPath;
                            } else {
                                // A failed upload dismisses the dialog and shows a toast. The
                                // callback returns without adding a path, so the count cannot
                                // reach photoCount through this photo.
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                ToastUtil.showShortToast(TimetableAddActivity.this, R.string.error_upload_photo_fail);
                                return;
                            }

                            // Uploads can finish in any order. Once all are in, the list is
                            // rebuilt from photos in grid order, where every entry now holds a
                            // server URL.
                            if (uploadedPaths.size() == photoCount) {
                                uploadedPaths.clear();
                                for (Photo p : photos) {
                                    uploadedPaths.add(p.path);
                                }
                                submitTimetable();
                            }
                        }
                    });
                }
            }
        } else {
            submitTimetable();
        }
    }

    /**
     * Shared by menu, the upload callbacks and submitTimetable, these fields hold the state of the
     * save in progress.
     */
    List<String> uploadedPaths;
    int photoCount;
    Photo currentPhoto;
    LoadingDialog loadingDialog;

    /**
     * 添加课表
     */
    final void submitTimetable() {
        // Joins the paths with commas and drops the trailing one, so ["a.jpg","b.jpg"] becomes
        // "a.jpg,b.jpg". With no photos the list is empty and images is sent as an empty string.
        String imgsPaths = "";
        if (uploadedPaths != null) {
            StringBuilder paths = new StringBuilder();
            Iterator<String> iterator = uploadedPaths.iterator();
            while (iterator.hasNext()) {
                paths.append(iterator.next()).append(',');
            }
            if (paths.length() > 0)
                paths.deleteCharAt(paths.length() - 1);
            imgsPaths = paths.toString();
        }
        Map<String, String> parameter = new HashMap<>(4);
        // A missing class id is sent as "0".
        parameter.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        // The album name is the displayed range: the start label, " ~ ", then the end label.
        parameter.put("albumName", startDateView.getText() + " ~ " + endDateView.getText());
        parameter.put("desc", TextUtils.isEmpty(contentInput.getText().toString()) ? "" : contentInput.getText().toString());
        parameter.put("images", imgsPaths);

        HttpHelper httpHelper = new HttpHelper();
        httpHelper.postJsonToPath(this, "https://www.school.example/", "infoflow/syllabus/addSyllabus", parameter, new DialogHttpCallback(this, true, true) {
            @Override
            public void onSuccess(String response, Call call, Response r) {
                super.onSuccess(response, call, r);
                ApiResult o = ResponseParser.parseResponse(response);
                // 10000 is the same success code the upload callback checks. On success the screen
                // returns result code 200 to its caller and closes.
                if (o != null && o.code == 10000) {
                    ToastUtil.showShortToast(TimetableAddActivity.this, R.string.error_upload_photo_success);
                    TimetableAddActivity.this.setResult(200);
                    TimetableAddActivity.this.finish();
                } else {
                    ToastUtil.showShortToast(TimetableAddActivity.this, R.string.error_upload_photo_fail);
                }
            }

            @Override
            public void onFailure(String errorResult, final Exception exception) {
                super.onFailure(errorResult, exception);
                // When the request fails, the loading dialog opened in menu is dismissed here.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onError(Call call, Response response, Exception exception) {
                super.onError(call, response, exception);
            }
        });
    }

    private static boolean isFileTooLarge(String filePath) {
        boolean isTooLarge = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // The limit is 20 * 1024 * 1024 = 20,971,520 bytes. An empty path or a missing
                // file counts as not too large.
                isTooLarge = (file.length() > 20 * 1024 * 1024);
            }
        }
        return isTooLarge;
    }

    /**
     * 权限被允许 进入选择相册
     */

    final void call2() {
        // The picker is limited to the remaining slots, so 3 photos already chosen leaves 6.
        int selscectedPicNum = 0;
        // The builder is created once with fixed appearance options; only the size limits are
        // refreshed on each call.
        if (pickPhotoBuilder == null) {
            pickPhotoBuilder = new PickPhotoView.Builder(TimetableAddActivity.this)
                    .setClickSelectable(false)
                    .setShowCamera(true)
                    .setSpanCount(4)
                    .setLightStatusBar(true)
                    .setStatusBarColor(R.color.app_top_bg)
                    .setToolbarColor(R.color.app_top_bg)
                    .setToolbarTextColor(R.color.white)
                    .setSelectIconColor(R.color.app_top_bg)
                    .setShowGif(false);
        }
        if (photos != null) {
            selscectedPicNum = photos.size();
        }
        pickPhotoBuilder
                .setAllPhotoSize(maxPhotoCount - selscectedPicNum)
                .setPickPhotoSize(maxPhotoCount - selscectedPicNum)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10012 with RESULT_OK is handled as the camera result. The new photo is
        // built from cameraUri rather than from the returned intent.
        if (requestCode == 10012 && resultCode == RESULT_OK) {
            if (cameraUri != null) {
                Photo p = new Photo();
                String path = cameraUri.getPath();
                // From API 24, the last segment of the URI path is appended to the DCIM folder on
                // external storage, so ".../IMG_1.jpg" becomes "<external
                // storage>/DCIM/IMG_1.jpg". The size check and the stored path then use that file.
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        File rootPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
                        String fileName = path.substring(path.lastIndexOf("/"));
                        path = rootPath + fileName;
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                }

                boolean isTooLarge = isFileTooLarge(path);

                if (!isTooLarge) {
                    p.path = "file://" + path;
                    p.midPath = "file://" + path;
                    p.isChoice = true;
                    photos.add(p);
                    photoAdapter.notifyDataSetChanged();
                    updateSubmitState();
                } else {
                    ToastUtil.showShortToast(this, R.string.err_big_size);
                }
            }

        } else if (data != null) {

            // Any other result with data is read as a gallery selection under the
            // "intent_img_list_select" extra. Oversized files are skipped one by one, and a single
            // toast reports that at least one was dropped.
            List<String> temps = (List<String>) data.getSerializableExtra("intent_img_list_select");

            Logger.error("选取到的图片为:" + temps);

            if (temps != null && !temps.isEmpty()) {
                boolean isTooLarge = false;
                for (int i = 0; i < temps.size(); i++) {
                    if (!isFileTooLarge(temps.get(i))) {
                        Photo p2 = new Photo();
                        p2.path = "file://" + temps.get(i);
                        p2.midPath = p2.path;
                        p2.isChoice = true;
                        photos.add(p2);
                    } else {
                        isTooLarge = true;
                    }
                }

                if (isTooLarge) ToastUtil.showShortToast(this, R.string.err_big_size);

                // updateItems hands the grown list to the adapter, then the save state and the tip
                // are refreshed.
                photoAdapter.updateItems(photos);
                updateSubmitState();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes match the ones set in the chooser listeners. 1007 resumes the gallery
        // picker, and 1008 launches the camera with the URI created before the request. Only the
        // first grant result is checked.
        switch (requestCode) {
            case 1007:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call2();
                } else {
                    ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
                }
                break;
            case 1008:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (cameraUri != null) {
                        NetworkUtils.launchCamera(TimetableAddActivity.this, cameraUri);
                    }
                } else {
                    ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.start_date_vg:
                // Each picker is created on first use, so it is seeded with the date fields'
                // values at that moment; later taps reuse it.
                if (startDatePicker == null) {
                    startDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int month, int day) {
                            // The picked date is stored back into the fields and formatted into
                            // the label that menu compares and submitTimetable sends.
                            startYear = year;
                            startMonth = month;
                            startDay = day;
                            startDateView.setText(DateUtils.formatDate(startYear, startMonth, startDay));
                            updateSubmitState();
                        }
                    }, startYear + "-" + startMonth + "-" + startDay, false);
                }
                startDatePicker.show();
                break;
            case R.id.end_date_vg:
                if (endDatePicker == null) {
                    endDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(int year, int month, int day) {
                            endYear = year;
                            endMonth = month;
                            endDay = day;
                            endDateView.setText(DateUtils.formatDate(endYear, endMonth, endDay));
                            updateSubmitState();
                        }
                    }, endYear + "-" + endMonth + "-" + endDay, false);
                }
                endDatePicker.show();
                break;
        }
    }

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            // The index comes from the clicked view's tag and is range-checked before removal.
            // Removing a photo can disable save and show the tip again through updateSubmitState.
            if (index >= 0 && photos != null && index <= photos.size() - 1) {
                photos.remove(index);
                photoAdapter.notifyDataSetChanged();
                updateSubmitState();
            }
        }
    };
}
