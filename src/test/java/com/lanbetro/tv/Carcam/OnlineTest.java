/*
 * Drives the video browser against the camera's HTTP listing. Files written into the CameraStandIn
 * folder appear in the loop, relate and exception tabs, pulls refresh those tabs, and downloads
 * copy the files into local folders while the camera's copies are removed. Each test opens the
 * browser with open(), which returns once the loading dialog closes, and reads a tab's contents
 * with count(), which first switches the pager to that tab. Saving an IP that ends in a path with
 * no listing drives the failure cases.
 */
package com.lanbetro.tv.Carcam;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.RxBus;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.framework.presenter.modelImpl.NotesDataHelper;
import com.lanbetro.tv.Carcam.ui.trace.utils.GpsUtils;
import com.lanbetro.tv.Carcam.ui.video.IjkVideoLocalActivity;
import com.lanbetro.tv.Carcam.ui.video.VideoBrowseActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.VLCApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends CameraTestBase {

    /**
     * Writes a clip whose text body goes into the given folder, plus a cover with the same base
     * name (.MP4 replaced by .JPG) in the title folder.
     */
    private void clip(String folder, String name) throws Exception {
        write(new File(cameraFolder, folder), name, "clip " + name);
        write(new File(cameraFolder, "title"), name.replace(".MP4", ".JPG"), "cover " + name);
    }

    private VideoBrowseActivity open(ActivityController<VideoBrowseActivity> controller) {
        VideoBrowseActivity activity = start(controller);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Shows the tab's page, as a swipe would, and counts its grid's cells. */
    private static int count(VideoBrowseActivity activity, int tab, int grid) {
        ((ViewPager) activity.findViewById(R.id.vp_video)).setCurrentItem(tab, false);
        // The count comes from the adapter, so it is valid even before the grid lays out its
        // cells.
        return ((GridView) activity.findViewById(grid)).getAdapter().getCount();
    }

    @Test
    public void browsesThreeTabsWithPullAndTips() throws Exception {
        clip("loop", "20260801_093016P.MP4");
        clip("alarm", "20260801_100000A.MP4");
        clip("alarm", "20260801_100001B.MP4");
        clip("alarm", "20260801_100002a.MP4");
        VideoBrowseActivity activity = open(Robolectric.buildActivity(VideoBrowseActivity.class));
        // With these four files the relate grid holds one clip, the exception grid two and the
        // loop grid none, so the loop tab's empty tip shows.
        assertEquals(1, count(activity, 1, R.id.gv_relate));
        assertEquals(2, count(activity, 2, R.id.gv_exception));
        assertEquals(View.GONE, activity.findViewById(R.id.gv_exception_no_tip).getVisibility());
        assertEquals(0, count(activity, 0, R.id.gv_loop));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gv_loop_no_tip).getVisibility());
        // A plainly named loop file then appears after a pull on the loop tab.
        clip("loop", "20260801_093015.MP4");
        AlbumTest.pull(activity.findViewById(R.id.XrefreshLoop));
        waitFor(() -> count(activity, 0, R.id.gv_loop) == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.gv_loop_no_tip).getVisibility());

        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(VLCApplication.KEY_IP, "127.0.0.1:" + camera.httpPort() + "/gone").commit();
        // Each row holds a tab index, a grid id and a refresh view id, for the loop and relate
        // tabs.
        for (int[] tab : new int[][]{{0, R.id.gv_loop, R.id.XrefreshLoop}, {1, R.id.gv_relate, R.id.XrefreshRelate}}) {
            count(activity, tab[0], tab[1]);
            View refresh = activity.findViewById(tab[2]);
            AlbumTest.pull(refresh);
            // Right after the pull the header hint is shown, and the failed refresh must hide it
            // again.
            assertEquals(View.VISIBLE, refresh.findViewById(R.id.xrefreshview_header_hint_textview).getVisibility());
            waitFor(() -> refresh.findViewById(R.id.xrefreshview_header_hint_textview).getVisibility() == View.GONE);
        }
    }

    @Test
    public void aMalformedListClosesTheLoadingDialog() throws Exception {
        // Serves a truncated JSON list under "bad". The parse failure must still close the loading
        // dialog and leave the relate grid empty.
        write(new File(cameraFolder, "bad"), "ini.htm", "{\"mp4folder\":");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(VLCApplication.KEY_IP, "127.0.0.1:" + camera.httpPort() + "/bad").commit();
        VideoBrowseActivity activity = open(Robolectric.buildActivity(VideoBrowseActivity.class));
        assertEquals(0, count(activity, 1, R.id.gv_relate));
    }

    @Test
    public void downloadsTheChosenAndTheCameraDeletesThem() throws Exception {
        clip("loop", "20260801_093015.MP4");
        clip("alarm", "20260801_100000A.MP4");
        List<String> album = new ArrayList<>();
        // Collects the messages posted on the TabMedia RxBus topic, which is where
        // VideoDownloadComplete is expected to arrive.
        rx.Observable<String> refresh = RxBus.get().register("TabMedia", String.class);
        refresh.subscribe(album::add);
        waitFor(() -> Constant.CarRecordContant.bConnected);
        VideoBrowseActivity activity = open(Robolectric.buildActivity(VideoBrowseActivity.class));
        activity.findViewById(R.id.share_container).performClick();
        GridView loop = (GridView) activity.findViewById(R.id.gv_loop);
        loop.performItemClick(null, 0, 0);
        // Switches to the exception tab so its grid holds the alarm clips before the click.
        count(activity, 2, R.id.gv_exception);
        GridView exception = (GridView) activity.findViewById(R.id.gv_exception);
        exception.performItemClick(null, 0, 0);
        activity.findViewById(R.id.backArrow).performClick();
        // The local copies are checked only after both camera folders are empty, the completion
        // message has arrived, and both grids have cleared.
        waitFor(() -> new File(cameraFolder, "loop").list().length == 0 && new File(cameraFolder, "alarm").list().length == 0);
        waitFor(() -> album.contains("VideoDownloadComplete") && loop.getAdapter().getCount() == 0 && exception.getAdapter().getCount() == 0);
        // Unregistering stops this subscription from receiving bus messages in later tests.
        RxBus.get().unregister("TabMedia", refresh);
        assertTrue(new File(Constant.z_constant.Mp4_New_Loop_path, "20260801_093015.MP4").exists());
        assertTrue(new File(Constant.z_constant.Mp4_New_Exception_path, "20260801_100000A.MP4").exists());
        // The thumbnail file is named after the clip's base name, without the extension.
        assertTrue(new File(Constant.SDPath.PATH_VIDEO_THUMBNAILS, "20260801_100000A").exists());
    }

    @Test
    public void playerDownloadActionBringsTheClipBackToTheList() throws Exception {
        clip("alarm", "20260801_100001B.MP4");
        waitFor(() -> Constant.CarRecordContant.bConnected);
        ActivityController<VideoBrowseActivity> controller = Robolectric.buildActivity(VideoBrowseActivity.class);
        VideoBrowseActivity activity = open(controller);
        count(activity, 1, R.id.gv_relate);
        ((GridView) activity.findViewById(R.id.gv_relate)).performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        // Playing from the relate tab streams straight from the camera's HTTP address and the
        // clip's alarm path.
        assertEquals("http://127.0.0.1:" + camera.httpPort() + "/alarm/20260801_100001B.MP4", play.getStringExtra("videourl"));
        // The browser is paused and stopped while the player is in front, then restarted once it
        // closes.
        controller.pause().stop();
        IjkVideoLocalActivity player = start(Robolectric.buildActivity(IjkVideoLocalActivity.class, play));
        // The player's first menu item finishes the player; the download it asks for is checked
        // after the browser resumes.
        assertTrue(shadowOf(player).clickMenuItem(Menu.FIRST));
        assertTrue(player.isFinishing());
        controller.restart().resume();
        // The clip lands in the local gesture folder, the camera's copy is gone, and the relate
        // selection is then cleared.
        waitFor(() -> new File(Constant.z_constant.Mp4_New_Gesture_path, "20260801_100001B.MP4").exists()
                && new File(cameraFolder, "alarm").list().length == 0);
        waitFor(VLCApplication.OnlineRelateSelectedSet::isEmpty);
    }

    @Test
    public void gpsTripsAreStoredOnceEach() throws Exception {
        // Lines of "#" separate trips, and two "#" lines in a row must not produce an empty trip.
        write(new File(cameraFolder, "gps"), "trip.txt", "#\n20260801093015,22.5,113.9,40\n20260801093016,22.6,113.9,42\n#\n#\n20260801100000,22.7,114.0,10\n");
        waitFor(() -> Constant.CarRecordContant.bConnected);
        // Opening the browser twice checks that trips already stored are not inserted a second
        // time.
        for (int i = 0; i < 2; i++) {
            open(Robolectric.buildActivity(VideoBrowseActivity.class));
        }
        NotesDataHelper notes = new NotesDataHelper(app);
        waitFor(() -> {
            // Rows are read in start order; each trip stores its point lines joined with "!".
            Cursor c = notes.getReadableDatabase().rawQuery("SELECT start, points FROM trips ORDER BY start", null);
            List<String> trips = new ArrayList<>();
            while (c.moveToNext()) {
                trips.add(c.getString(0) + " " + c.getString(1));
            }
            c.close();
            return trips.equals(List.of(
                    "20260801093015 20260801093015,22.5,113.9,40!20260801093016,22.6,113.9,42",
                    "20260801100000 20260801100000,22.7,114.0,10"));
        });
        try {
            // JSON that holds only the gpsfolder key must throw JSONException.
            GpsUtils.parseGpsJson("{\"gpsfolder\":\"gps\"}");
            fail();
        } catch (JSONException expected) {
        }
    }
}
