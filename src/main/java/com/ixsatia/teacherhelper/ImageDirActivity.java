/*
 * Lists the device's image folders from MediaStore so the user can pick one and browse it in
 * ImagesActivity. A CursorLoader groups the images by bucket, and onLoadFinished turns each row
 * into a Dir for DirAdapter. The inherited selectedPhotos list is seeded from the intent and
 * passed to ImagesActivity together with maxLength. It is returned with result 10000 whenever this
 * screen finishes, including when ImagesActivity comes back with RESULT_OK. Loading starts only
 * once storage permission is held.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvibex.baselibrary.util.PermissionGroups;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.adapter.DirAdapter;
import com.ixsatia.teacherhelper.bean.Dir;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;

import java.util.ArrayList;

/**
 * 图片文件夹
 */
public class ImageDirActivity extends PhotoBaseActivity
        implements LoaderManager.LoaderCallbacks {
    private ListView dirListView;
    private int maxLength;

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // count(1) is aliased as "length", which gives the number of images in each folder.
        String[] filter = new String[]{"count(1) " + "length", "bucket_id", "bucket_display_name", "_data"};
        // The selection closes the provider's WHERE parenthesis and adds GROUP BY bucket_id, so
        // that each row is one folder. It then starts an SQL comment that hides the closing
        // parenthesis the provider appends.
        String selection = "1=1) GROUP BY bucket_id -- (";
        // Folders are sorted by name, then by newest modification date.
        String sortOrder = "bucket_display_name ASC,date_modified DESC";
        return new CursorLoader(getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filter, selection, null, sortOrder);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // When there are no rows, no adapter is set and the list stays empty.
        if (cursor.getCount() > 0) {
            ArrayList<Dir> dirs = new ArrayList<>();
            // Moves the cursor back before the first row, so a cursor that is delivered again is
            // read from the start.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path;
                int i = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                String p = cursor.getString(cursor.getColumnIndex("_data"));
                // The folder path is the file path up to the last '/': "/sdcard/DCIM/a.jpg" gives
                // "/sdcard/DCIM". A slash at index 0, or no slash at all, keeps the full path.
                int index = p.lastIndexOf('/');
                if (index > 0) {
                    path = p.substring(0, index);
                } else {
                    path = p;
                }

                Dir dir = new Dir();
                dir.id = String.valueOf(i);
                dir.name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                dir.text = path;
                dir.path = p;
                dir.length = cursor.getInt(cursor.getColumnIndex("length"));
                dirs.add(dir);
            }
            DirAdapter dirAdapter = new DirAdapter(getApplicationContext(), dirs);
            dirListView.setAdapter(dirAdapter);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST", selectedPhotos);
        setResult(10000, data);
        super.finish();
        // The shared selection is cleared only after the result intent has been set and finish has
        // been called.
        selectedPhotos.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Only RESULT_OK from ImagesActivity also closes this screen, returning the selection;
            // any other result keeps the folder list open.
            case Activity.RESULT_OK:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_image_dir);
        titleView.setText(R.string.check_dir);
        dirListView = (ListView) findViewById(R.id.listview);
        // Defaults to UploadPhotoActivity.maxPhotoCount when the caller gives no limit.
        maxLength = getIntent().getIntExtra("com.ixsatia.teacherhelper.chooseimages.maxLength", UploadPhotoActivity.maxPhotoCount);
        dirListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Dir dir = (Dir) parent.getItemAtPosition(position);
                if (dir != null) {
                    Intent intent = new Intent(getApplicationContext(), ImagesActivity.class);
                    intent.putExtra("my.android.app.chooseimages.DIR_ID", dir.id);
                    intent.putExtra("my.android.app.chooseimages.DIR_NAME", dir.name);
                    // The current selection and the limit go to the folder screen, which is
                    // started for a result with request code 1.
                    intent.putExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST", selectedPhotos);
                    intent.putExtra("com.ixsatia.teacherhelper.chooseimages.maxLength", maxLength);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // The caller's selection is added only on a fresh start, not when the activity is
        // recreated.
        if (savedInstanceState == null) {
            ArrayList lstPhotos = getIntent().getParcelableArrayListExtra("com.ixsatia.teacherhelper.chooseimages.PHOTO_LIST");
            if (lstPhotos != null) {
                selectedPhotos.addAll(lstPhotos);
            }
        }
        dirListView.setOnScrollListener(ImageLoaderHelper.pauseListener);
        if (NetworkUtils.hasPermissions(this, PermissionGroups.STORAGE)) {
            // With permission, the loader starts at once; otherwise it starts in
            // onRequestPermissionsResult after a grant under code 1007.
            getSupportLoaderManager().initLoader(0, null, this);
        } else {
            ActivityCompat.requestPermissions(
                    this, PermissionGroups.STORAGE, 1007);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1007: { // 访问存储卡读取权限
                // Only the first grant result is checked. A denial shows a toast and leaves the
                // list unloaded.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getSupportLoaderManager().initLoader(0, null, this);
                } else {
                    // Permission denied
                    ToastUtil.showShortToast(this, R.string.err_permissions_in_set);
                }
                break;
            }
        }
    }
}
