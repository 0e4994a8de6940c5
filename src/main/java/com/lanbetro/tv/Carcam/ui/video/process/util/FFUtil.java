package com.lanbetro.tv.Carcam.ui.video.process.util;

import cn.dxjia.ffmpeg.library.FFmpegNativeHelper;

public class FFUtil {

    /** Copies length (HH:mm:ss) of source from start (HH:mm:ss) into target, replacing an old target. */
    public static int cutVideo(String source, String target, String start, String length) {
        return FFmpegNativeHelper.runCommand("ffmpeg -y -ss " + start + " -t " + length + " -i " + source + " -c copy " + target);
    }
}
