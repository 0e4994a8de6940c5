// Stand-in for the FFmpegNativeHelper of the ffmpeg-library package, which no registry serves: it runs the
// machine's ffmpeg program with the command's words and waits for it.
package cn.dxjia.ffmpeg.library;

import java.io.File;
import java.util.Arrays;

public class FFmpegNativeHelper {

    public static void init() {
    }

    public static void uninit() {
    }

    /**
     * Runs a command such as "ffmpeg -i a.mp4 b.mp4"; returns ffmpeg's exit code, -1 when it could not run.
     */
    public static int runCommand(String command) {
        try {
            Process p = new ProcessBuilder(Arrays.asList(command.trim().split(" +")))
                    .redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null"))
                    .redirectInput(new File("/dev/null"))
                    .start();
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
