/*
 * Loads the photos of one MediaStore bucket, newest first, into a grid. Its adapter checks and
 * unchecks them directly in the inherited selectedPhotos list, with the maximum passed in. The
 * preview label shows the count and opens PreviewPhotoActivity. The menu, or RESULT_OK from the
 * preview, ends this screen with RESULT_OK. Any other return from the preview refreshes the grid
 * and the count from the same list.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixsatia.teacherhelper.adapter.PhotoChoiceAdapter;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 图片选择：the photos of one image folder (MediaStore bucket DIR_ID). A tap checks or unchecks a
 * photo, up to maxLength in all; preview opens PreviewPhotoActivity over the chosen ones; the menu
 * (or a confirmed preview) returns RESULT_OK, and the folder list hands the choice back.
 */
public class ImagesActivity extends PhotoBaseActivity {
    /** Set when the choice was confirmed in the preview. */
    public static boolean selectionConfirmed;

    private PhotoChoiceAdapter adapter;
    private TextView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_images);
        // The static flag outlives the activity, so each new screen clears it.
        selectionConfirmed = false;
        Intent intent = getIntent();
        String dirId = intent.getStringExtra("my.android.app.chooseimages.DIR_ID");
        titleView.setText(intent.getStringExtra("my.android.app.chooseimages.DIR_NAME"));
        // Without the extra, the limit is UploadPhotoActivity.maxPhotoCount.
        int maxLength = intent.getIntExtra("com.ixsatia.teacherhelper.chooseimages.maxLength",
                UploadPhotoActivity.maxPhotoCount);
        setMenuVisible(true);
        menuView.setText(R.string.complete);

        ArrayList<Photo> photos = new ArrayList<>();
        // Only the file path column is read, filtered to the bucket id and sorted by modification
        // date, descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?",
                new String[]{dirId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Photo photo = new Photo();
                photo.path = "file://" + cursor.getString(0);
                photo.midPath = photo.path;
                photo.smallPath = photo.path;
                photos.add(photo);
            }
            cursor.close();
        }
        GridView gridView = (GridView) findViewById(R.id.a_images_gv);
        // The adapter gets the inherited selectedPhotos list itself, so its toggles are what
        // updatePreview, the preview and the caller see.
        adapter = new PhotoChoiceAdapter(getApplicationContext(), photos, selectedPhotos, maxLength);
        gridView.setAdapter(adapter);
        // The shared pause listener holds off image loading while the grid scrolls.
        gridView.setOnScrollListener(ImageLoaderHelper.pauseListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(position, view);
                // Called after every tap, because a toggle can change the count from zero to one
                // and back.
                updatePreview();
            }
        });
        previewView = (TextView) findViewById(R.id.a_images_tv_preview);
        previewView.setOnClickListener(this);
        updatePreview();
    }

    private void updatePreview() {
        // Nothing to preview with no choice, so the label is disabled; with three photos chosen,
        // the count format gets 3.
        previewView.setEnabled(!selectedPhotos.isEmpty());
        previewView.setText(getString(R.string.preview_count_format, selectedPhotos.size()));
    }

    @Override
    protected void menu() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_images_tv_preview) {
            // Request code 1 is the only request started here, which is why onActivityResult does
            // not check it.
            startActivityForResult(new Intent(this, PreviewPhotoActivity.class), 1);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK passes through to the caller, so the choice is returned without a second tap
        // on the menu.
        if (resultCode == RESULT_OK) {
            // confirmed in the preview
            setResult(RESULT_OK);
            finish();
        } else {
            // the preview may have unchecked some
            adapter.notifyDataSetChanged();
            // Recounts after the grid redraw, since the label reads the same list.
            updatePreview();
        }
    }
}
