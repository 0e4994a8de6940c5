package com.lanbetro.tv.Carcam.common.utils;

import com.lanbetro.tv.Carcam.common.constants.Constant;

import java.io.File;

public class FileUtils {

    public static boolean renameToNewFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /** Whether the number of photos in the photo and capture folders differs from count. */
    public static boolean checkChangeImg(int count) {
        return count(".JPG", Constant.z_constant.Image_New_sd_path, Constant.SDPath.IMAGE_CAPTURE_SD_FILE) != count;
    }

    /** Whether the number of clips in the clip folders differs from count. */
    public static boolean checkChangeVideo(int count) {
        return count(".MP4", Constant.z_constant.Mp4_New_Gesture_path, Constant.z_constant.Mp4_New_Exception_path,
                Constant.z_constant.Mp4_New_Loop_path, Constant.z_constant.Mp4_New_Monitor_path,
                Constant.z_constant.Mp4_New_SecondaryCarmera_path, Constant.z_constant.Mp4_Cut_path) != count;
    }

    private static int count(String suffix, String... folders) {
        int sum = 0;
        for (String folder : folders) {
            String[] names = new File(folder).list();
            for (int i = 0; names != null && i < names.length; i++) {
                if (names[i].endsWith(suffix)) {
                    sum++;
                }
            }
        }
        return sum;
    }

    public static boolean makeDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteFile(children[i]);
        }
        return file.delete();
    }
}
