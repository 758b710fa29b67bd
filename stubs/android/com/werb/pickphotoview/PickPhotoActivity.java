// Stand-in for the PickPhotoView library's picker screen (com.werb.pickphotoview, not on Maven
// Central): lists the device's images (MediaStore), lets up to the pick size be checked, and "OK"
// returns their paths as ArrayList<String> "intent_img_list_select" with RESULT_OK.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class PickPhotoActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int pickSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickSize = getIntent().getIntExtra(PickPhotoView.EXTRA_PICK_SIZE, 9);
        boolean showGif = getIntent().getBooleanExtra(PickPhotoView.EXTRA_SHOW_GIF, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice();
            }
        });
        root.addView(done);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && (showGif || !path.toLowerCase().endsWith(".gif"))) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media provider: an empty list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        // Images are listed by file name only, in a plain checkable list, whereas the library
        // shows them as a grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > pickSize) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PickPhotoActivity.this, String.valueOf(pickSize), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void finishWithChoice() {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        Intent data = new Intent();
        data.putExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
