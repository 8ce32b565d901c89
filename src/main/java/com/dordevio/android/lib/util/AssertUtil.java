/*
 * Reads a whole asset into memory in 4 KB chunks and decodes it as UTF-8; any IOException while
 * opening or reading yields an empty string.
 */
package com.dordevio.android.lib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class AssertUtil {

    /**
     * @return 文件的文本内容(UTF-8)，读取失败时为空串
     */
    public static String getString(Context context, String assetPath) {
        // Try-with-resources closes the stream on both the normal return and the exception path.
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
