/*
 * Builds a small camera folder of generated media, runs the main screen against it through
 * CameraTestBase, and renders the finished window to a PNG. Each step waits on an observable
 * result (the connection flag, a list count, an emptied folder) before the next one runs, because
 * the lists only load once the link is up.
 */
package com.lanbetro.tv.Carcam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the app as a user opens it, on the camera stand-in over a folder of a few generated
 * photos and clips. It opens the album, pulls the camera's photos, waits for the scans and saves the screen as
 * target/album.png. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends CameraTestBase {

    /**
     * Runs the external ffmpeg tool on a lavfi source and blocks until it exits. The -y flag
     * overwrites an existing output, and the parent folder is created first so the output path
     * exists.
     */
    private void ffmpeg(String input, File out) throws Exception {
        out.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", input, "-frames:v", "25", out.getPath())
                .inheritIO().start().waitFor();
    }

    @Test
    public void launch() throws Exception {
        String[] colors = {"red", "green", "blue"};
        // For i = 0..2 this makes one photo in image, one clip in alarm and a cover of the same
        // name in title. Only the first clip and cover get the A suffix; the other two get B.
        for (int i = 0; i < colors.length; i++) {
            ffmpeg("color=c=" + colors[i] + ":s=320x240", new File(cameraFolder, "image/2026080" + (i + 1) + "_093015.JPG"));
            ffmpeg("testsrc=s=320x240", new File(cameraFolder, "alarm/2026080" + (i + 1) + "_100000" + (i == 0 ? "A" : "B") + ".MP4"));
            ffmpeg("color=c=" + colors[i] + ":s=160x120", new File(cameraFolder, "title/2026080" + (i + 1) + "_100000" + (i == 0 ? "A" : "B") + ".JPG"));
        }
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        ListView photos = (ListView) activity.findViewById(R.id.lv_localImage);
        waitFor(() -> Constant.CarRecordContant.bConnected);
        AlbumTest.pull(activity.findViewById(R.id.xrefreshview));
        waitFor(() -> photos.getAdapter().getCount() == 3);
        AlbumTest.pull(activity.findViewById(R.id.video_xrefreshview));
        // The camera's alarm folder becoming empty is the sign that the clip pull has finished.
        waitFor(() -> new File(cameraFolder, "alarm").list().length == 0);
        // A pause followed by one looper idle lets work still posted after the pull reach the
        // screen before it is captured.
        Thread.sleep(1000);
        waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the capture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/album.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The album's screen: target/album.png");
    }
}
