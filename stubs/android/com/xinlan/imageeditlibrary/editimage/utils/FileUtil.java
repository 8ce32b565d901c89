/*
 * Stand-in for the image editor library's FileUtil (com.xinlan.imageeditlibrary), not served by
 * a registry here. Only genEditFile(): names a new time-stamped .jpg in the "editimage" folder on
 * external storage (creating the folder); it does not create the file itself.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtil {
    public static final String FOLDER_NAME = "editimage";

    private FileUtil() {
    }

    /**
     * @return a new, not yet existing File "IMG_&lt;millis&gt;.jpg" in the edit folder, or null when
     * the folder cannot be made.
     */
    public static File genEditFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        long time = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + time + ".jpg");
        while (file.exists()) {
            file = new File(dir, "IMG_" + (++time) + ".jpg");
        }
        return file;
    }
}
