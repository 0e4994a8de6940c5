package com.lanbetro.tv.Carcam.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Saves the picture as a JPEG at path, making its folder; false when there is none or it cannot be written. */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
