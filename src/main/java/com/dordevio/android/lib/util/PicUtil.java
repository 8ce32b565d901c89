/*
 * Starts the camera app to write a photo into a new file under the app's external pictures
 * directory, and returns that file so the caller can read it when the REQ_CAMERA_PHOTO result
 * arrives.
 */
package com.dordevio.android.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 图片工具
 */
public class PicUtil {
    /** 拍照的请求码 */
    public static final int REQ_CAMERA_PHOTO = 101;

    /**
     * 在应用的图片目录中新建一个图片文件，并以它为输出启动相机
     *
     * @return 相机将要写入的文件
     */
    public static File pickPhotoFromCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // declared in the manifest.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_CAMERA_PHOTO);
        return file;
    }
}
