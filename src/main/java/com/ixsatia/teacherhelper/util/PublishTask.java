/*
 * Publishes one album in three stages. uploadPhoto walks the photos by index, uploads any that are
 * not yet URLs and collects the resulting URLs in uploadedBeans. uploadAudio then uploads the
 * audio file if a path is set. uploadAlbum finally posts the album fields and image URLs.
 * PublishController fills the package-private fields before starting the photo or audio stage.
 * Outcomes are reported through the listener and a broadcast of the album carrying its new
 * publishMark.
 */
package com.ixsatia.teacherhelper.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.bean.Album;
import com.ixsatia.teacherhelper.bean.Bean;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.ImageUploadAdapter;
import com.ixsatia.teacherhelper.net.ImageUploader;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public final class PublishTask {

    /**
     * Holds the uploaded image URLs, each tagged with its photo index as Id. When its size reaches
     * photoCount, the task moves on to the audio stage.
     */
    List<Bean> uploadedBeans;

    /**
     * 发布的相册 
     */
    Album album;

    /**
     * 要上传的图片列表 
     */
    List<Photo> photos;

    /**
     * 当前要上传的图片索引,从0开始 
     */

    int index = 0;

    /**
     * 要上传的图片总数 
     */

    int photoCount;

    /**
     * 正在上传的图片 
     */
    Photo currentPhoto;

    /**
     * 录音的文件路径 
     */
    String audioPath;

    /**
     * 描述 
     */
    String desc;

    /**
     * 成长标签类型 
     */
    Bean growType;

    /**
     * 上传音频的服务端路径，上传成功了才有 
     */
    String audioUrl;

    /**
     * 录音时长 
     */
    int audioLength;

    /**
     * 发布成功失败的监听 
     */
    PublishListener listener;

    /**
     * PublishController implements this to save the album's new mark and, on success or failure,
     * to start the next queued album.
     */
    public interface PublishListener {

        /**
         * 发布了成功 
         */
        public void onPublishSuccess();

        /**
         * 发布失败了 
         */
        public void onPublishFailed();

        /**
         * 由于没网文、被用户取消或其他原因，状态被重置了，要重新发布。
         * cancelled：指示该发布任务是否被用户主动取消了
         * 
         * @param album
         * @param cancelled
         */

        public void onResetStatus(Album album, boolean cancelled);
    }

    /**
     * 收到了异步消息 
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A message with what 12232 re-enters uploadPhoto at the current index; any other
            // message is ignored.
            switch (msg.what) {
                case 12232:
                    uploadPhoto();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 是否被取消了 
     */
    public boolean cancelled = false;

    /**
     * 构造函数
     */
    public PublishTask() {
        super();
    }

    /**
     * 上传图片
     */
    void uploadPhoto() {
        // Past the last photo, or with an empty list, the photo stage ends and the audio stage
        // begins.
        if (index >= photos.size()) {
            uploadAudio();
        } else {
            currentPhoto = photos.get(index);
            if (TextUtils.isEmpty(currentPhoto.path)) {
                // An empty path returns here with no listener call and no broadcast.
                return;
            }
            // Only a path whose first five characters, lowercased, equal "http:" counts as already
            // uploaded; that URL is reused as is.
            String httpHead = currentPhoto.path.substring(0, 5).toLowerCase();
            //已经上传成功了
            if ("http:".equals(httpHead)) {
                Bean bean = new Bean();
                bean.Id = index;
                bean.content = currentPhoto.path;
                uploadedBeans.add(bean);
                // Example: with 3 photos where photo 0 is already a URL, one bean is stored, and
                // since 1 ≠ 3, nextPhoto moves on to index 1.
                if (uploadedBeans.size() == photoCount) {
                    uploadAudio();
                } else {
                    nextPhoto();
                }

            } else {
                //未上传成功，要上传
                if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance()) && !cancelled) {
                    // The photo index is passed as the position; the pos returned in the callback
                    // is stored as the bean Id.
                    ImageUploader.getInstance().upload(index, currentPhoto.path,
                            1, new ImageUploader.UploadCallback() {

                                @Override
                                public void onResult(ApiResult result, final int pos) {
                                    // 上传照片的回调
                                    Logger.info("result:" + result + "pos:" + pos);
                                    String fileUrl = "";
                                    // Code 10000 with non-null data counts as success, and the
                                    // data's string form is taken as the file URL.
                                    if (result != null
                                            && result.code == 10000) {
                                        if (result.data != null) {
                                            fileUrl = result.data.toString();
                                        }
                                    }

                                    if (!TextUtils.isEmpty(fileUrl)) {
                                        // 上传成功
                                        Bean bean = new Bean();
                                        bean.Id = pos;
                                        bean.content = fileUrl;
                                        uploadedBeans.add(bean);
                                        // photos is the album's own list, so the album now holds
                                        // the URL, and a later retry of it treats this photo as
                                        // uploaded.
                                        currentPhoto.path = fileUrl;
                                        if (uploadedBeans.size() == photoCount) {
                                            uploadAudio();
                                        } else {
                                            nextPhoto();
                                        }
                                    } else {
                                        //网络这时挂了
                                        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                                            Logger.info("resetPublishStatus");
                                            resetStatus();
                                        } else {
                                            Logger.info("onPublishFailed");
                                            if (album != null) {
                                                if (listener != null) {
                                                    listener.onPublishFailed();
                                                }
                                                album.publishMark = -3;
                                                if (album != null) {
                                                    broadcastStatus();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                } else {

                    // No network, or a cancelled task, resets the album instead of failing it.
                    resetStatus();
                }
            }
        }
    }

    /**
     * 上传下一张图片.
     */
    void nextPhoto() {
        // A cancelled task stops advancing here, with no reset or listener call.
        if (!cancelled) {
            index++;
            uploadPhoto();
        }
    }

    /**
     * 上传音频
     */
    void uploadAudio() {
        // With no audio path, the task skips straight to the album post.
        if (!TextUtils.isEmpty(audioPath)) {
            if (cancelled) {
                resetStatus();
            } else {
                ImageUploader uploader = ImageUploader.getInstance();
                String filePath = audioPath;
                ImageUploader.UploadCallback adapter = new ImageUploader.UploadCallback() {

                    @Override
                    public void onResult(ApiResult result, int failType) {
                        if (result != null) {
                            // A result counts as success only if its code is 10000 and its data is
                            // non-null; the data is cast to String as the audio URL.
                            if (result.code == 10000 && result.data != null) {
                                audioUrl = (String) result.data;
                                uploadAlbum();
                            } else if (album != null) {
                                if (listener != null) {
                                    listener.onPublishFailed();
                                }
                                album.publishMark = -3;
                                broadcastStatus();
                            }
                        } else {
                            // With no result, failType -1001 resets the album and -1000 fails it;
                            // any other value does nothing.
                            if (failType == -1001) {
                                resetStatus();
                            } else if (failType == -1000) {
                                if (album != null) {
                                    if (listener != null) {
                                        listener.onPublishFailed();
                                    }
                                    album.publishMark = -3;
                                    if (album != null) {
                                        broadcastStatus();
                                    }
                                }
                            }
                        }
                    }
                };
                File audioFile = new File(filePath);
                // A missing file, or a path that is a directory, goes through the same callback as
                // failType -1000, so it fails like an upload error.
                if (!audioFile.exists() || audioFile.isDirectory()) {

                    adapter.onResult(null, -1000);

                } else {
                    HttpHelper.uploadFile(MyApplication.getInstance(),
                            audioFile,
                            2,
                            1,
                            new ImageUploadAdapter(uploader, adapter));
                }
            }
        } else {
            uploadAlbum();
        }
    }

    /**
     * 重置发布状态，表示未就绪，要重新发布。
     */
    void resetStatus() {
        // The listener is called before the mark changes to -2, and a cancelled album is not
        // broadcast.
        if (album != null) {
            if (listener != null) {
                listener.onResetStatus(album, cancelled);
            }
            album.publishMark = -2;
            if (album != null && !cancelled) {
                broadcastStatus();
            }
        }
    }

    /**
     * 广播发布的状态
     */
    void broadcastStatus() {
        // Receivers get the album, with its current publishMark, under the extra "arg_album".
        Intent intent = new Intent("ACTION_PUBLISH_STATUS");
        intent.putExtra("arg_album", album);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 上传相册
     */
    void uploadAlbum() {
        if (cancelled) {
            resetStatus();
        } else {
            Map<String, Object> params = new HashMap<String, Object>(8);
            // The class id and the school id (sent as kindId) default to "0" when the session has
            // none.
            String classId = "0";
            if (!TextUtils.isEmpty(UserSession.classId)) {
                classId = UserSession.classId;
            }
            String kindId = "0";
            if (!TextUtils.isEmpty(UserSession.schoolId)) {
                kindId = UserSession.schoolId;
            }
            params.put("kindId", kindId);
            params.put("classId", classId);
            params.put("type", 1);
            params.put("albumName", album.albumName);
            params.put("desc", desc);
            params.put("videoUrl", "");
            // growType must be set, because its Id is read without a null check.
            params.put("growType", growType.Id);
            params.put("audioUrl", audioUrl);
            params.put("audioLength", audioLength);
            StringBuilder idList = new StringBuilder();
            // The beans are sorted using Bean as the comparator and then joined; contents "a" and
            // "b" give "a,b" once the trailing comma is removed.
            Collections.sort(uploadedBeans, new Bean());
            for (Bean bean : uploadedBeans) {
                idList.append(bean.content).append(',');
            }
            if (idList.length() > 0) {
                idList.deleteCharAt(idList.length() - 1);
            }
            params.put("images", idList.toString());
            DialogHttpCallback callback = new DialogHttpCallback(MyApplication.getInstance(),
                    false, true) {

                //网络挂了
                @Override
                public void onNoNetwork() {
                    // A lost network during the post resets the album for a later retry instead of
                    // failing it.
                    super.onNoNetwork();
                    resetStatus();
                }

                @Override
                public void onError(Call call, Response response, Exception exception) {
                    super.onError(call, response, exception);
                    if (album != null) {
                        if (listener != null) {
                            listener.onPublishFailed();
                        }
                        album.publishMark = -3;
                        if (album != null) {
                            broadcastStatus();
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg, Exception exception) {
                    // This only calls the parent, so on this path there is no listener call and no
                    // mark change.
                    super.onFailure(errorMsg, exception);
                }

                @Override
                public void onSuccess(String rszText, Call call, Response response) {
                    super.onSuccess(rszText, call, response);
                    ApiResult result = ResponseParser.parseResponse(rszText);
                    if (result != null && result.code == 10000 && result.data != null) {
                        String json = result.data.toString();
                        // On success the album is replaced by the server's copy, so the broadcast
                        // carries the server's fields rather than the local ones.
                        album = new Gson().fromJson(json, Album.class);
                        //发布成功了啊!
                        if (listener != null) {
                            listener.onPublishSuccess();
                        }
                        broadcastStatus();
                        ToastUtil.showShortToast(MyApplication.getInstance(),
                                R.string.error_upload_photo_success);
                    } else if (album != null) {
                        if (listener != null) {
                            listener.onPublishFailed();
                        }
                        album.publishMark = -3;
                        broadcastStatus();
                    }
                }
            };
            HttpHelper.getJson(MyApplication.getInstance(),
                    "photoVideo/client/uploadPhotoVideo.do",
                    params,
                    callback);
        }
    }
}
