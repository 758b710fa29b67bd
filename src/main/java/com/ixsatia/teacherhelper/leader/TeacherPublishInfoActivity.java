/*
 * Composes and sends a notice from a teacher: onCreate wires a form with a title, content, up to
 * three recipient toggle rows and a photo attachment grid, and onClick handles the toggles, the
 * send button and the attachment picker. Sending checks the form, then turns every attached photo
 * into a remote URL. A path that already starts with "http:" is kept, and a local file is uploaded
 * through ImageUploader; publishNotification posts the request only once uploadedPaths holds
 * photoCount entries. The shared sendResult field carries the outcome between the HTTP callbacks
 * and the upload-failure path, and selectMode decides whether taps and back presses toggle delete
 * mode instead of acting normally.
 */
package com.ixsatia.teacherhelper.leader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.Permissions;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.UploadPhotoAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ImageUploader;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.AttachmentDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherPublishInfoActivity extends BaseActivity {
    private View checkLine3;
    private ViewGroup layCheck2;
    private ViewGroup attachLayout;
    private GridView attachGridView;
    private UploadPhotoAdapter attachAdapter;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView parentTextView;
    private TextView childCareTextView;
    private ImageView checkbox1;
    private ImageView checkbox2;
    private ImageView checkbox3;
    private RelativeLayout checkLayout3;
    private LoadingDialog progressDialog;
    private AttachmentDialog attachDialog;
    /**
     * Set just before the camera is opened or permission is requested; onActivityResult and
     * onRequestPermissionsResult both read it, so it must keep its value until the photo comes
     * back.
     */
    private Uri cameraUri;

    private String titleText;
    private String contentText;

    /**
     * Recipient flags flipped by the three check rows in onClick; publishNotification sends each
     * one as 1 or 0 and also names each set one in receiveObject.
     */
    private boolean sendToParent;// 发送给
    private boolean sendToHealthCare;
    private boolean sendToPresident;

    /**
     * True while the attachment grid shows delete controls; grid taps, back() and the back key all
     * leave this mode before doing anything else.
     */
    private boolean selectMode;
    private String attachmentList;

    /**
     * Remote URLs collected during one send; cleared at the start of each send so a retry carries
     * no URLs from an earlier attempt, then joined into the attachment parameter.
     */
    private ArrayList<String> uploadedPaths;
    /**
     * Number of photos in the grid when send was pressed; the publish fires once uploadedPaths
     * reaches this size.
     */
    private int photoCount;
    private Photo currentPhoto;

    /**
     * Binds the form, then shows the second and third recipient rows only when the matching
     * UserSession flag is set. A hidden row gets no click listener, so its flag stays false. The
     * first row is always clickable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView(R.layout.a_teacher_publish_info_edit);
        titleView.setText(R.string.send_inform);

        titleEdit = (EditText) findViewById(R.id.a_teacher_publish_info_edit_edt_title);
        contentEdit = (EditText) findViewById(R.id.a_teacher_publish_info_edit_edt_content);
        parentTextView = (TextView) findViewById(R.id.tv_parent);
        parentTextView.setText(getParentRoleName());
        childCareTextView = (TextView) findViewById(R.id.tv_child_care_teacher);
        childCareTextView.setText(getTeacherRoleName());
        checkbox1 = (ImageView) findViewById(R.id.a_teacher_publish_info_edit_checkbox_1);
        checkbox2 = (ImageView) findViewById(R.id.a_teacher_publish_info_edit_checkbox_2);
        layCheck2 = (ViewGroup) findViewById(R.id.a_teacher_publish_info_edit_lay_check_2);
        attachLayout = (ViewGroup) findViewById(R.id.a_publish_info_edit_lay_attach);
        attachGridView = (GridView) findViewById(R.id.a_publish_info_edit_attach_gv_view);
        checkbox3 = (ImageView) findViewById(R.id.a_teacher_publish_info_edit_checkbox_3);
        findViewById(R.id.a_teacher_publish_info_edit_lay_check_1).setOnClickListener(this);
        checkLayout3 = (RelativeLayout) findViewById(R.id.a_teacher_publish_info_edit_lay_check_3);
        checkLine3 = findViewById(R.id.a_teacher_publish_info_edit_lay_check_line_3);
        findViewById(R.id.a_leader_publish_info_edit_btn_send).setOnClickListener(this);
        findViewById(R.id.a_teacher_publish_info_edit_lay_upload_attach).setOnClickListener(this);

        if (UserSession.haveBaoJiao) {
            layCheck2.setVisibility(View.VISIBLE);
            layCheck2.setOnClickListener(this);
        } else {
            layCheck2.setVisibility(View.GONE);
        }

        if (UserSession.haveHeadMaster) {
            checkLayout3.setVisibility(View.VISIBLE);
            checkLine3.setVisibility(View.VISIBLE);
            checkLayout3.setOnClickListener(this);
        } else {
            checkLayout3.setVisibility(View.GONE);
        }
        checkLine3.setVisibility(View.GONE);

        // The adapter receives deleteClickListener so each item's delete control can remove that
        // item; updateAttachVisibility hides the section while the adapter holds no photos.
        attachAdapter = new UploadPhotoAdapter(this, deleteClickListener);
        attachGridView.setAdapter(attachAdapter);
        updateAttachVisibility();
        // 点击附件切换删除模式
        attachGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A tap on any grid item toggles delete mode instead of opening the item: on when
                // it is off, off when it is on.
                if (selectMode) {
                    exitSelectMode();
                } else {
                    if (!selectMode) {
                        selectMode = true;
                        attachAdapter.setDeletable(true);
                    }
                }
            }
        });
    }

    /**
     * 教辅人员或者老师
     */
    private String getTeacherRoleName() {
        // orgType 5 swaps the labels; getParentRoleName makes the same test, so both labels change
        // together, and publishNotification reuses them in receiveObject.
        if (UserSession.orgType == 5) {
            return getString(R.string.staff);
        } else {
            return getString(R.string.childcare_teacher);
        }
    }

    /**
     * 学生或者家长
     */
    private String getParentRoleName() {
        if (UserSession.orgType == 5) {
            return getString(R.string.student);
        } else {
            return getString(R.string.parent);
        }
    }

    /**
     * 删除附件，tag 为附件位置
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is read as the item's index in the adapter list, and an index outside
            // 0..size-1 is ignored. After removal the list is passed back to setItems, and the
            // section is hidden if the list is now empty.
            int position = (int) view.getTag();
            List<Photo> photos = attachAdapter.getSelectedPhotos();
            if (position < 0 || position > photos.size() - 1) {
                return;
            }
            photos.remove(position);
            attachAdapter.setItems(photos);
            updateAttachVisibility();
        }
    };

    /**
     * When not in select mode this leaves the adapter untouched, so repeated calls change nothing.
     */
    private void exitSelectMode() {
        if (selectMode) {
            selectMode = false;
            attachAdapter.setDeletable(false);
        }
    }

    /**
     * Called after every change to the photo list so the section is shown only while at least one
     * photo is attached.
     */
    private void updateAttachVisibility() {
        if (attachAdapter.getSelectedPhotos().size() == 0) {
            attachLayout.setVisibility(View.GONE);
        } else {
            attachLayout.setVisibility(View.VISIBLE);
        }
    }

    // 10000 表示发送成功，10001 表示失败
    int sendResult = 10001;

    /**
     * Builds the request from fields that onClick fills before calling it: titleText, contentText,
     * the three recipient flags and uploadedPaths. receiveObject joins the chosen role names with
     * commas in the fixed order parent, teacher, leader; with only the first and third flags set
     * it becomes parentName,leaderName.
     */
    final void publishNotification() {
        StringBuilder sb = new StringBuilder();
        if (sendToParent) {
            if (sb.length() != 0) {
                sb.append("," + getParentRoleName());
            } else {
                sb.append(getParentRoleName());
            }
        }
        if (sendToHealthCare) {
            if (sb.length() != 0) {
                sb.append("," + getTeacherRoleName());
            } else {
                sb.append(getTeacherRoleName());
            }
        }
        if (sendToPresident) {
            if (sb.length() != 0) {
                sb.append("," + getString(R.string.leader));
            } else {
                sb.append(getString(R.string.leader));
            }
        }

        // Joins the URLs with commas and drops the trailing one, so [a, b] becomes a,b; an empty
        // or null list gives an empty string.
        if (uploadedPaths != null) {
            StringBuilder imageSb = new StringBuilder();
            for (String path : uploadedPaths) {
                imageSb.append(path).append(',');
            }
            if (imageSb.length() > 0) {
                imageSb.deleteCharAt(imageSb.length() - 1);
            }
            attachmentList = imageSb.toString();
        } else {
            attachmentList = "";
        }

        Map<String, Object> params = new HashMap<>(9);
        // author passes className and userName, joined with no separator, through the
        // teacher_format string; classId falls back to "0" when the session has none.
        params.put("author", String.format(getString(R.string.teacher_format), UserSession.className + UserSession.userName));
        params.put("title", titleText);
        params.put("content", contentText);
        params.put("classId", TextUtils.isEmpty(UserSession.classId) ? "0" : UserSession.classId);
        params.put("attachment", attachmentList);
        params.put("receiveObject", sb.toString());
        params.put("isSendParent", sendToParent ? 1 : 0);
        params.put("isSendHealthCare", sendToHealthCare ? 1 : 0);
        params.put("isSendPresident", sendToPresident ? 1 : 0);
        // The other overrides only record the outcome in sendResult, and onFailure dismisses the
        // loading dialog and reports it. Success shows a toast, sets RESULT_OK and finishes;
        // anything else shows the fail toast and keeps the form open for another try.
        new HttpHelper().getJson(this, "notification/client/publishNotification.do", params, new DialogHttpCallback(this, false, false) {
            @Override
            public void onFailure(String tag, Exception e) {
                super.onFailure(tag, e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (sendResult == 10000) {
                    ToastUtil.showShortToast(TeacherPublishInfoActivity.this, R.string.send_success);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShortToast(TeacherPublishInfoActivity.this, R.string.send_fail);
                }
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                super.onSuccess(body, call, response);
                // Success needs a parsed result with code 10000; a body that fails to parse counts
                // as a failure.
                ApiResult result = ResponseParser.parseResponse(body);
                if (result != null && result.code == 10000) {
                    sendResult = 10000;
                } else {
                    sendResult = 10001;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                sendResult = 10001;
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                sendResult = 10001;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each check row flips its flag and swaps the radio image to match, so the image
            // always mirrors the flag.
            case R.id.a_teacher_publish_info_edit_lay_check_1:
                sendToParent = !sendToParent;
                if (sendToParent) {
                    checkbox1.setImageResource(R.drawable.radiobutton_checked);
                } else {
                    checkbox1.setImageResource(R.drawable.radiobutton_uncheck);
                }
                break;
            case R.id.a_teacher_publish_info_edit_lay_check_2:
                sendToHealthCare = !sendToHealthCare;
                if (sendToHealthCare) {
                    checkbox2.setImageResource(R.drawable.radiobutton_checked);
                } else {
                    checkbox2.setImageResource(R.drawable.radiobutton_uncheck);
                }
                break;
            case R.id.a_teacher_publish_info_edit_lay_check_3:
                sendToPresident = !sendToPresident;
                if (sendToPresident) {
                    checkbox3.setImageResource(R.drawable.radiobutton_checked);
                } else {
                    checkbox3.setImageResource(R.drawable.radiobutton_uncheck);
                }
                break;
            case R.id.a_leader_publish_info_edit_btn_send:
                // Title, content and at least one recipient are required; each missing item shows
                // its own toast and stops the send before the loading dialog appears.
                titleText = titleEdit.getText().toString();
                contentText = contentEdit.getText().toString();
                if (TextUtils.isEmpty(titleText)) {
                    ToastUtil.showShortToast(this, R.string.please_input_title);
                    return;
                }
                if (TextUtils.isEmpty(contentText)) {
                    ToastUtil.showShortToast(this, R.string.please_input_content);
                    return;
                }
                if (!sendToParent && !sendToHealthCare && !sendToPresident) {
                    ToastUtil.showShortToast(this, R.string.pelease_chose_send_object);
                    return;
                }

                // The dialog is created once and reused across sends; only the publish callbacks
                // or an upload failure dismiss it.
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(this);
                }
                progressDialog.show();
                if (uploadedPaths == null) {
                    uploadedPaths = new ArrayList<>();
                } else {
                    uploadedPaths.clear();
                }
                // With no photos the publish goes out at once; otherwise it waits until
                // uploadedPaths holds one URL per photo.
                ArrayList<Photo> _photos = attachAdapter.getSelectedPhotos();
                photoCount = _photos.size();
                if (photoCount == 0) {
                    publishNotification();
                } else {
                    for (int i = 0; i < photoCount; i++) {
                        currentPhoto = _photos.get(i);
                        if (!TextUtils.isEmpty(currentPhoto.path)) {
                            // The first five characters, lower-cased, choose the route: a path
                            // beginning with "http:" is already remote and is added as it is, and
                            // any other path is uploaded.
                            String header = currentPhoto.path.substring(0, 5).toLowerCase();
                            if ("http:".equals(header)) {
                                uploadedPaths.add(currentPhoto.path);
                                // Whichever add brings the list to photoCount triggers the
                                // publish. Uploads finish in any order, so the list is put back
                                // in grid order first.
                                if (uploadedPaths.size() == photoCount) {
                                    publishNotification();
                                }
                            } else {
                                // The upload passes the grid index i so the callback can find the
                                // same photo again as position; the 2 is passed through unchanged.
                                ImageUploader.getInstance().upload(i, currentPhoto.path, 2, new ImageUploader.UploadCallback() {
                                    @Override
                                    public void onResult(ApiResult result, int position) {
                                        String remoteUrl = "";
                                        if (result != null && result.code == 10000 && result.data != null) {
                                            remoteUrl = result.data.toString();
                                        }
                                        // A result counts only with code 10000 and non-null data,
                                        // whose string form is the remote URL; the URL is stored
                                        // in uploadedPaths and in the photo's midPath. Example:
                                        // three photos, where index 0 is an http path and 1 and 2
                                        // are local. Once both uploads return, the size reaches 3
                                        // and the list is rebuilt from _photos as path0, midPath1,
                                        // midPath2, in grid order.
                                        if (!TextUtils.isEmpty(remoteUrl)) {
                                            uploadedPaths.add(remoteUrl);
                                            _photos.get(position).midPath = remoteUrl;
                                            if (uploadedPaths.size() == photoCount) {
                                                uploadedPaths.clear();
                                                for (Photo p : _photos) {
                                                    uploadedPaths.add("http:".equals(p.path.substring(0, 5).toLowerCase()) ? p.path : p.midPath);
                                                }
                                                publishNotification();
                                            }
                                        } else {
                                            // A failed upload ends this send: the dialog is
                                            // dismissed and the fail toast is shown. Uploads
                                            // already started still run their own callbacks.
                                            sendResult = 10001;

                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (sendResult == 10000) {
                                                ToastUtil.showShortToast(TeacherPublishInfoActivity.this, R.string.send_success);
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                ToastUtil.showShortToast(TeacherPublishInfoActivity.this, R.string.send_fail);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case R.id.a_teacher_publish_info_edit_lay_upload_attach:
                // The dialog and its two listeners are built on first use and reused afterwards.
                if (attachDialog == null) {
                    attachDialog = new AttachmentDialog(this);
                    attachDialog.cameraListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The camera URI is created before the permission check, so a grant
                            // that arrives in onRequestPermissionsResult can open the camera with
                            // the same URI under request code 1008. A null URI shows an error
                            // toast instead.
                            cameraUri = NetworkUtils.createCameraUri(TeacherPublishInfoActivity.this);
                            if (cameraUri != null) {
                                if (NetworkUtils.hasPermissions(TeacherPublishInfoActivity.this, Permissions.CAMERA_PERMISSIONS)) {
                                    NetworkUtils.launchCamera(TeacherPublishInfoActivity.this, cameraUri);
                                } else {
                                    ActivityCompat.requestPermissions(TeacherPublishInfoActivity.this, Permissions.CAMERA_PERMISSIONS, 1008);
                                }
                            } else {
                                ToastUtil.showShortToast(TeacherPublishInfoActivity.this, R.string.err_camera_use);
                            }
                        }
                    };
                    attachDialog.albumListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The album picker receives the current selection, so photos already
                            // attached are passed along, together with the value 9.
                            NetworkUtils.openAlbum(TeacherPublishInfoActivity.this, attachAdapter.getSelectedPhotos(), 9);
                        }
                    };
                }
                attachDialog.show();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Two results are handled: 10011 with result code 10000 replaces the whole attachment list
     * with the returned photo list, and 10012 with RESULT_OK appends one camera photo. A missing
     * intent or list leaves the grid as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10011 && resultCode == 10000) {
            if (data != null) {
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST");
                if (photos != null) {
                    attachAdapter.setItems(photos);
                    updateAttachVisibility();
                }
            }
        } else if (requestCode == 10012) {
            // 拍照返回
            if (resultCode == RESULT_OK && cameraUri != null) {
                Photo picture = new Photo();
                String path = cameraUri.getPath();
                // On API 24 and later the file name is taken from the URI path and joined to the
                // external DCIM folder. For example, a URI path /x/IMG_1.jpg gives the name
                // /IMG_1.jpg, slash included, so the result is the DCIM folder followed by
                // /IMG_1.jpg. Any exception is only logged, and the URI path is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        File storageDir = new File(Environment.getExternalStorageDirectory(),
                                Environment.DIRECTORY_DCIM);
                        String name = path.substring(path.lastIndexOf("/"));
                        path = storageDir + name;
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                }
                picture.path = "file://" + path;
                picture.midPath = "file://" + path;
                picture.isChoice = true;
                attachAdapter.addPhoto(picture);
                updateAttachVisibility();
            }
        }
    }

    /**
     * Leaving delete mode comes before leaving the screen, both here and in onKeyDown for the back
     * key.
     */
    @Override
    protected final void back() {
        if (selectMode) {
            exitSelectMode();
        } else {
            super.back();
        }
    }

    /**
     * The back key is consumed only while in delete mode; otherwise the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && selectMode) {
            exitSelectMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Code 1008 matches the request made by the camera listener. On a grant the camera opens with
     * the URI saved then, and on a denial or an empty result an error toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1008:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (cameraUri != null) {
                        NetworkUtils.launchCamera(this, cameraUri);
                    }
                } else {
                    ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
                }
                break;
        }
    }
}
