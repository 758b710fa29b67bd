/*
 * Full-screen pager for a list of Photo items, with optional save, delete and show-original
 * actions. On first start, the list, start position and three flags come from the intent. After
 * recreation they come from the saved state, under the same keys that onSaveInstanceState writes.
 * Page changes, deletions and original-image requests update the position and the counter text.
 * Any deletion or original request sets changed, and finish then returns result 10002, carrying
 * the edited list only in delete or original mode. Saving goes through SaveImageDialog and then
 * SaveImageTask with the chosen path.
 */
package com.ixsatia.teacherhelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.adapter.ImagePagerAdapter;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Photo;
import com.ixsatia.teacherhelper.net.SaveImageTask;
import com.ixsatia.teacherhelper.widget.SaveImageDialog;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {
    private int position;
    /**
     * Set by a deletion or a show-original request; without it, finish sets no result at all.
     */
    private boolean changed;

    private ViewPager viewPager;
    private TextView lengthText;
    private View deleteView;
    private View saveView;
    private ImagePagerAdapter adapter;

    private String lengthFormat;
    private String currentPath;

    private ArrayList<Photo> photos;
    private boolean showSave;
    private boolean showDelete;
    private boolean showOriginal;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The tapped view's tag holds the image path to save. Returning false leaves the long
            // click unconsumed.
            currentPath = v.getTag().toString();
            showSaveDialog();
            return false;
        }
    };

    private View.OnClickListener finishListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener originalClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view tag carries the page index; -1 or an index past the end of the list is
            // ignored.
            position = (int) v.getTag();
            if (photos.size() > position && position != -1) {
                Photo photo = photos.get(position);
                photo.isShowOriginal = true;
                photos.set(position, photo);
                // The adapter gets the same list back and redraws, so the page loads the original
                // image.
                adapter.photos = photos == null ? new ArrayList<Photo>() : photos;
                adapter.notifyDataSetChanged();
                changed = true;
            }
        }
    };

    private void showSaveDialog() {
        new SaveImageDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The path is read when the dialog button is pressed, so it is whichever path a
                // long click or the save button set last.
                new SaveImageTask(ImageActivity.this).execute(currentPath);
            }
        }).show();
    }

    private void updateCounter(int position) {
        // Callers pass a 1-based page number. On the second of five photos, position 1 is shown as
        // 2 of 5; after the last photo is deleted, 0 and 0 are shown.
        lengthText.setText(String.format(lengthFormat, position, photos.size()));
    }

    @Override
    public void finish() {
        if (changed) {
            // Only delete or original mode return the list; otherwise the caller gets the result
            // code without data.
            if (showDelete || showOriginal) {
                setResult(10002,
                        new Intent().putExtra("List", photos));
            } else {
                setResult(10002);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_image_iv_save:
                // Saves the photo at the tracked position, not the tag path that a long click
                // uses.
                currentPath = photos.get(position).path;
                showSaveDialog();
                break;

            case R.id.a_image_iv_del:
                // The delete button is wired only in delete mode, so deleteView is set whenever
                // this branch runs.
                if (photos.size() > position) {
                    photos.remove(position);
                    adapter.notifyDataSetChanged();
                    // After the removal, the pager's current item is read again, because the
                    // deleted index may now be past the end.
                    position = viewPager.getCurrentItem();
                    if (adapter.getCount() == 0) {
                        updateCounter(0);
                        // saveView is looked up only in save mode, so it is hidden only then.
                        if (showSave) {
                            saveView.setVisibility(View.GONE);
                        }
                        deleteView.setVisibility(View.GONE);
                    } else {
                        updateCounter(position + 1);
                    }
                    changed = true;
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreateBase is called in place of super.onCreate, which is what the SuppressLint
        // annotation covers.
        onCreateBase(savedInstanceState);
        setContentView(R.layout.a_image);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("mPosition", 0);
            photos = savedInstanceState.getParcelableArrayList("mPhotoList");
            showDelete = savedInstanceState.getBoolean("mShowDel", false);
            showSave = savedInstanceState.getBoolean("mShowSave", false);
            showOriginal = savedInstanceState.getBoolean("mShowOriginal", false);
        } else {
            Intent i = getIntent();
            position = i.getIntExtra("current", 0);
            photos = i.getParcelableArrayListExtra("image_list");
            if (photos == null) {
                // When there is no list, a single photo under "arg_image_one" becomes a one-item
                // list.
                Photo photo = i.getParcelableExtra("arg_image_one");
                if (photo != null) {
                    photos = new ArrayList<>();
                    photos.add(photo);
                }
            }
            showDelete = i.getBooleanExtra("show_delete", false);
            showSave = i.getBooleanExtra("show_save", false);
            showOriginal = i.getBooleanExtra("is_show_original", false);
        }
        // A missing or empty list shows a no-data toast and closes the screen before any view is
        // bound.
        if (photos != null && !photos.isEmpty()) {
            viewPager = (ViewPager) findViewById(R.id.a_image_vp_vp);
            lengthText = (TextView) findViewById(R.id.a_image_tv_length);
            lengthFormat = getString(R.string.photo_length_format);
            adapter = new ImagePagerAdapter(getApplicationContext(),
                    photos, showOriginal, finishListener, longClickListener, originalClickListener);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int i) {
                    position = i;
                    updateCounter(position + 1);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            if (showSave) {
                saveView = findViewById(R.id.a_image_iv_save);
                saveView.setVisibility(View.VISIBLE);
                saveView.setOnClickListener(this);
            }

            if (showDelete) {
                deleteView = findViewById(R.id.a_image_iv_del);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(this);
            }

            // The position is read back from the pager, so the counter shows the page actually
            // displayed.
            position = viewPager.getCurrentItem();
            updateCounter(position + 1);
        } else {
            ToastUtil.showShortToast(getApplicationContext(), R.string.no_data);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mPosition", position);
            outState.putParcelableArrayList("mPhotoList", photos);
            outState.putBoolean("mShowDel", showDelete);
            outState.putBoolean("mShowSave", showSave);
            outState.putBoolean("mShowOriginal", showOriginal);
        }
    }
}
