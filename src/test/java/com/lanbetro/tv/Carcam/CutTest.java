/*
 * Exercises the clip editor in three cases: a clip reached from the album's list and the player
 * menu, a short clip opened directly by path, and a path with no metadata. Clip length and frames
 * come from ShadowMediaMetadataRetriever, which retriever() fills before the editor opens. Touches
 * are synthetic drags, and the written cut is checked with ffprobe. openEditor returns once the
 * progress view is gone.
 */
package com.lanbetro.tv.Carcam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.DateUtil;
import com.lanbetro.tv.Carcam.ui.MainActivity;
import com.lanbetro.tv.Carcam.ui.video.IjkVideoLocalActivity;
import com.lanbetro.tv.Carcam.ui.video.process.VideoProcessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CutTest extends CameraTestBase {

    /** The device's media retriever, told the clip's length and a frame at each second. */
    private static void retriever(String path, int seconds) {
        // Duration is given in milliseconds and frame times in microseconds. For seconds = 12 this
        // registers "12000", a frame at 1000 microseconds, and one frame per second from 1,000,000
        // to 12,000,000 microseconds.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        for (int i = 1; i <= seconds; i++) {
            ShadowMediaMetadataRetriever.addFrame(path, i * 1000L * 1000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Sends one down, one move and one up event at y = 5, spaced 50 ms apart, which reads as a
     * single drag from fromX to toX.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    private static String text(VideoProcessActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Prints the first video stream's width and height and the container duration as bare CSV
     * lines, for example "720,480" and then "4.0". The caller splits this output on whitespace.
     */
    private static String ffprobe(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:format=duration", "-of", "csv=p=0", file.getPath()).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    private VideoProcessActivity openEditor(Intent intent) {
        VideoProcessActivity editor = start(Robolectric.buildActivity(VideoProcessActivity.class, intent));
        waitFor(() -> editor.findViewById(R.id.progress).getVisibility() == View.GONE);
        return editor;
    }

    @Test
    public void cutsTheChosenWindowOfAnAlbumClipIntoTheAlbum() throws Exception {
        File clip = new File(Constant.z_constant.Mp4_New_Gesture_path, "20260801_093015B.MP4");
        clip.getParentFile().mkdirs();
        new File(Constant.SDPath.PATH_VIDEO_THUMBNAILS).mkdirs();
        // Creates a 12-second, 10 fps test pattern in the gesture folder, which is the only local
        // clip the album lists.
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=12:size=320x240:rate=10",
                clip.getPath()).inheritIO().start().waitFor();
        retriever(clip.getPath(), 12);
        ActivityController<MainActivity> album = Robolectric.buildActivity(MainActivity.class);
        ListView clips = (ListView) start(album).findViewById(R.id.lv_localVideo);
        waitFor(() -> clips.getAdapter().getCount() == 1);
        AlbumTest.cell(clips, 0, 0).performClick();
        IjkVideoLocalActivity player = start(Robolectric.buildActivity(IjkVideoLocalActivity.class,
                shadowOf(album.get()).getNextStartedActivity()));
        // The player's first menu item hands the clip to the editor through the next started
        // intent.
        assertTrue(shadowOf(player).clickMenuItem(Menu.FIRST));
        VideoProcessActivity editor = openEditor(shadowOf(player).getNextStartedActivity());
        android.widget.GridView strip = editor.findViewById(R.id.imagsList);
        // The strip holds twelve cells, one per registered second.
        assertEquals(12, strip.getAdapter().getCount());
        waitFor(() -> strip.getChildCount() > 0 && strip.getHeight() > 0);

        editor.findViewById(R.id.play_icon).performClick();
        assertTrue(((IjkVideoView) editor.findViewById(R.id.video_view)).isPlaying());
        View slider = editor.findViewById(R.id.price_slider);
        // Dragging the right thumb from the far right to the middle of a 12-second clip sets the
        // end to 00:06.
        drag(slider, slider.getWidth() - 5, slider.getWidth() / 2f);
        assertEquals("00:06", text(editor, R.id.max_price_txt));
        // Dragging the move layout far to the right shifts the window; the time label then reads
        // 00:02.
        drag(editor.findViewById(R.id.moveLayout), 10, 1000);
        waitFor(() -> text(editor, R.id.time).equals("00:02"));
        editor.findViewById(R.id.rightTvBtn).performClick();
        waitFor(editor::isFinishing);

        File[] cut = new File(Constant.z_constant.Mp4_Cut_path).listFiles();
        assertEquals(1, cut.length);
        // The expected name is EDT, fourteen digits, then _2000. The probe shows the cut is
        // written at 720x480 even though the source is 320x240, and that it lasts about 4 seconds.
        assertTrue(cut[0].getName(), cut[0].getName().matches("EDT\\d{14}_2000\\.MP4"));
        String[] probe = ffprobe(cut[0]).split("\\s+");
        assertEquals("720,480", probe[0]);
        assertEquals(4.0, Double.parseDouble(probe[1]), 0.5);
        // The thumbnail path is the thumbnail folder joined directly to the cut's base name, with
        // no separator added.
        assertTrue(new File(Constant.SDPath.PATH_VIDEO_THUMBNAILS + cut[0].getName().replace(".MP4", "")).exists());
        // Pausing and resuming the album makes it read its list again, so the cut appears
        // alongside the source clip.
        album.pause().resume();
        waitFor(() -> AlbumTest.rows(clips).equals(List.of(1, 1)));
    }

    @Test
    public void aShortClipCannotBeDraggedAndTheSlidersSetTheWindowThatPlays() {
        // For an eight-second clip the timer shows the full length, the second seek bar is hidden,
        // and dragging the move layout leaves the time unchanged.
        retriever("/short.MP4", 8);
        VideoProcessActivity editor = openEditor(new Intent().putExtra("videourl", "/short.MP4"));
        assertEquals("00:08", text(editor, R.id.time));
        assertEquals(View.GONE, editor.findViewById(R.id.secSeekbar).getVisibility());
        drag(editor.findViewById(R.id.moveLayout), 10, 1000);
        waitFor(() -> true);
        assertEquals("00:08", text(editor, R.id.time));
        View slider = editor.findViewById(R.id.price_slider);
        drag(slider, 5, slider.getWidth() / 2f);
        // Moving the left thumb from the start to the middle gives half of 8 s, shown as 00:04.
        assertEquals("00:04", text(editor, R.id.min_price_txt));
        drag(slider, slider.getWidth() - 5, slider.getWidth() * 0.65f);
        // Moving the right thumb to 65 percent gives 0.65 × 8 = 5.2 s, shown as 00:05.
        assertEquals("00:05", text(editor, R.id.max_price_txt));
        editor.findViewById(R.id.play_icon).performClick();
        long played = System.currentTimeMillis();
        View preview = editor.findViewById(R.id.preview);
        // Play hides the preview, and the preview shows again once the window from 4 to 5 seconds
        // ends; the whole cycle must take under three seconds.
        waitFor(() -> preview.getVisibility() == View.GONE);
        waitFor(() -> preview.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - played < 3000);
        assertEquals("01:35", DateUtil.getTimemmss("95000"));
        // Inputs are in milliseconds and any remainder is dropped: 3723999 is 1 h 2 min 3.999 s,
        // shown as 01:02:03.
        assertEquals("01:02:03", DateUtil.getTimeHHmmss("3723999"));
    }

    @Test
    public void anUnreadableClipClosesTheEditorWithAMessage() {
        // Nothing is registered for this path, so the editor finishes and shows the
        // unreadable-video toast.
        VideoProcessActivity editor = start(Robolectric.buildActivity(VideoProcessActivity.class,
                new Intent().putExtra("videourl", "/missing.MP4")));
        waitFor(editor::isFinishing);
        assertEquals(app.getString(R.string.video_unreadable), ShadowToast.getTextOfLatestToast());
    }
}
