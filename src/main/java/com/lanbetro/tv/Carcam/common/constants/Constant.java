package com.lanbetro.tv.Carcam.common.constants;

import android.os.Environment;

/**
 * Folders and shared state. Every folder lies under the external storage's Carcam folder.
 */
public class Constant {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Carcam/";

    public static class SDPath {
        /** Thumbnails folder, with its slash: names are appended. */
        public static final String PATH_VIDEO_THUMBNAILS = ROOT + "thumbnails/";
        public static final String PATH_VIDEO_THUMBNAILS_FOLDER = PATH_VIDEO_THUMBNAILS;
        public static final String IMAGE_CAPTURE_SD_FILE = ROOT + "capture";
        public static final String PATH_PROFILE_IMAGE = ROOT + "profile.JPG";
    }

    public static class z_constant {
        public static final String Image_New_sd_path = ROOT + "image";
        public static final String Mp4_New_Gesture_path = ROOT + "video/gesture";
        public static final String Mp4_New_Exception_path = ROOT + "video/exception";
        public static final String Mp4_New_Loop_path = ROOT + "video/loop";
        public static final String Mp4_New_Monitor_path = ROOT + "video/monitor";
        public static final String Mp4_New_SecondaryCarmera_path = ROOT + "video/secondary";
        public static final String Mp4_Cut_path = ROOT + "video/cut";
        public static final String TEMP_AMAP_SCREEN_SHORT = ROOT + "amap_screenshot.JPG";
    }

    public static class CarRecordContant {
        /** True while the command link to the camera is up. */
        public static volatile boolean bConnected = false;
        public static String strUrlPlay;
    }
}
