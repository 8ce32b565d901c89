/*
 * Stand-in for the PhotoPicker library's picker screen (me.iwf.photopicker), not served by a
 * registry here. A plain ListView made in code listing, by file name, the image files
 * (jpg/jpeg/png/webp, plus gif when SHOW_GIF is true) found recursively under the public DCIM and
 * Pictures folders. Tapping one returns RESULT_OK with the path(s) in the String ArrayList extra
 * "SELECTED_PHOTOS" (with MAX_COUNT 1 a tap finishes at once; otherwise taps add up and the
 * screen finishes when MAX_COUNT is reached). Backing out returns RESULT_CANCELED. No thumbnails,
 * camera or preview.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PhotoPickerActivity extends Activity {

    private final ArrayList<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxCount = Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9));
        boolean showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);

        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), showGif);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), showGif);

        List<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                if (!mSelected.contains(path)) {
                    mSelected.add(path);
                }
                if (mSelected.size() >= mMaxCount) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, mSelected);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        setContentView(listView);
    }

    private void collect(File dir, boolean showGif) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, showGif);
            } else if (isImage(file.getName(), showGif)) {
                mPaths.add(file.getAbsolutePath());
            }
        }
    }

    private static boolean isImage(String name, boolean showGif) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
                || n.endsWith(".webp") || (showGif && n.endsWith(".gif"));
    }
}
