package com.lanbetro.tv.Carcam.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;

import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;
import com.lanbetro.tv.Carcam.ui.tab.TabMedia;

import java.io.File;
import java.util.List;

public class SomeUtils {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Removes a photo or clip from the media store. A store that refuses (an entry the app does not own, or
     * none) keeps it: the file itself is gone, and the store drops it on its next scan.
     */
    public static void ContentDeleteImage(String path, Context c) {
        try {
            c.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            Log.e("SomeUtils", "media store: " + e);
        }
    }

    /** Hands a file to the media scanner, so that other apps see it. */
    public static void fileScan(Context c, String path) {
        MediaScannerConnection.scanFile(c, new String[]{path}, null, null);
    }

    public static void sequenceMediaList(List<MachineBitmap> list, Context c) {
        TabMedia.sequenceMediaList(list, c);
    }
}
