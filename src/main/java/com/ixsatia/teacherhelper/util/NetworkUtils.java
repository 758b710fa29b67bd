package com.ixsatia.teacherhelper.util;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvibex.baselibrary.util.ScreenUtils;

/**
 * Network state and the device facts that requests carry.
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's version name, as requests send it. */
    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static Point getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dip2px(context, dp);
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A new picture file under the external DCIM folder, as the camera's output target: a
     * FileProvider uri from N on (the screens read the file back by the uri's last segment).
     * Null when the folder can't be made.
     */
    public static android.net.Uri createCameraUri(android.app.Activity activity) {
        try {
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                    android.os.Environment.DIRECTORY_DCIM);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            java.io.File file = new java.io.File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return android.support.v4.content.FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider", file);
            }
            return android.net.Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the camera to take a picture into the uri; the result comes back under 10012. */
    public static void launchCamera(android.app.Activity activity, android.net.Uri uri) {
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 10012);
    }

    /**
     * Opens the image folders to pick up to maxLength photos, starting from the chosen ones; the
     * choice comes back under 10011 with result 10000.
     */
    public static void openAlbum(android.app.Activity activity,
            java.util.ArrayList<com.ixsatia.teacherhelper.bean.Photo> chosen, int maxLength) {
        android.content.Intent intent = new android.content.Intent(activity,
                com.ixsatia.teacherhelper.ImageDirActivity.class);
        intent.putExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST", chosen);
        intent.putExtra("com.ixsatia.teacherhelper.chooseimages.maxLength", maxLength);
        activity.startActivityForResult(intent, 10011);
    }
    /** The letter a name is listed under ("A" to "Z", or "#"), from its pinyin. */
    public static String getSortLetters(PinyinHelper pinyinHelper, String text) {
        return PinyinHelper.toSortLetters(text);
    }

    /** The number in text, or 0 when the text is empty or not a whole number. */
    public static int parseInt(String text) {
        return AppUtils.parseIntSafely(text == null ? null : text.trim());
    }
}
