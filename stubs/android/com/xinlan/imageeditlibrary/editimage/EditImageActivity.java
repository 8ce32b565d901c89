/*
 * Stand-in for the image editor library (com.xinlan.imageeditlibrary), not served by a registry
 * here. The editor is NOT rebuilt: this plain screen (views made in code) shows the photo
 * (BitmapFactory.decodeFile) and a TextView naming the edit mode, and on creation copies the
 * source file unchanged to the output path so that a saved result exists. No filters, crop,
 * paint, text, stickers or rotation.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EditImageActivity extends Activity {
    private static final String TAG = "EditImageActivity";

    /** Extra: source photo path. */
    public static final String FILE_PATH = "file_path";
    /** Extra: path the edited photo is saved to. */
    public static final String EXTRA_OUTPUT = "extra_output";
    /** Extra: edit mode (int). */
    public static final String EDIT_MODE = "edit_mode";

    public static void start(Activity context, String sourcePath, String outputPath, int mode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, sourcePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        intent.putExtra(EDIT_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(FILE_PATH);
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        int mode = getIntent().getIntExtra(EDIT_MODE, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Image editor, mode " + mode);
        root.addView(title);
        ImageView image = new ImageView(this);
        Bitmap bitmap = source == null ? null : BitmapFactory.decodeFile(source);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        root.addView(image);
        setContentView(root);

        if (source != null && output != null) {
            try {
                copy(new File(source), new File(output));
            } catch (IOException e) {
                Log.e(TAG, "save failed: " + e);
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
