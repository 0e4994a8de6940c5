/*
 * Drives MainActivity end to end under Robolectric. Each test writes files into the local album
 * folders or the simulated camera's folders, starts the album, and waits for the background work.
 * It then checks the day rows, the database, the disk and the media store. rows, cell and pull are
 * shared helpers, also used by AlbumRulesTest; start, write, waitFor, app and cameraFolder come
 * from CameraTestBase.
 */
package com.lanbetro.tv.Carcam;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.framework.net.task.thread_only_video;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.lanbetro.tv.Carcam.framework.presenter.modelImpl.AlbumMatchingDataHelper;
import com.lanbetro.tv.Carcam.ui.MainActivity;
import com.lanbetro.tv.Carcam.ui.tab.TabMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends CameraTestBase {
    /**
     * The local photo folder that the album scans.
     */
    private final File images = new File(Constant.z_constant.Image_New_sd_path);

    /** The number of cells in each of the album's day rows. */
    static List<Integer> rows(ListView list) {
        List<Integer> cells = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row's view afresh, with no recycled view, and sums the children of every
            // line inside ll_items, so a row split over several lines counts as one.
            ViewGroup items = (ViewGroup) adapter.getView(i, null, list).findViewById(R.id.ll_items);
            int n = 0;
            for (int j = 0; j < items.getChildCount(); j++) {
                n += ((ViewGroup) items.getChildAt(j)).getChildCount();
            }
            cells.add(n);
        }
        return cells;
    }

    /**
     * Down at y 10, moves to 200 and 400, then up at 400. The first move passes the touch slop, so
     * XRefreshView intercepts; the later events then reach its onTouchEvent, where 390 px of
     * travel halves to an offset of 195.
     */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private MainActivity startAlbum() {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    @Test
    public void startsOnTheAlbumWithTheLinkUp() {
        // setup brings the activity up to resumed and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Object tab = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(tab instanceof TabMedia);
        // Two pages, photos and clips.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_media)).getAdapter().getCount());
        // The camera link must come up and report the expected model; with no media, the empty tip
        // then shows.
        waitFor(() -> Constant.CarRecordContant.bConnected && TCPCommService.ProductModel.equals("MC1 GPS"));
        waitFor(() -> activity.findViewById(R.id.container_no_media_tip).getVisibility() == View.VISIBLE);
        controller.pause().stop().destroy();
        // Destroying the activity must unregister the tab from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void listsPhotosByDay() throws Exception {
        write(images, "20260801_093015.JPG", "a");
        write(images, "20260801_100000.JPG", "b");
        write(new File(Constant.SDPath.IMAGE_CAPTURE_SD_FILE), "CAP_20260802_080000.JPG", "c");
        MainActivity activity = startAlbum();
        ListView list = (ListView) activity.findViewById(R.id.lv_localImage);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The later day, holding the capture, comes first with one cell; the earlier day holds the
        // two photos.
        assertEquals(List.of(1, 2), rows(list));
        assertEquals("August 2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.container_no_media_tip).getVisibility());
    }

    @Test
    public void listsClipsOfEveryFolderByDay() throws Exception {
        write(new File(Constant.z_constant.Mp4_New_Gesture_path), "20260801_093015B.MP4", "g");
        write(new File(Constant.z_constant.Mp4_New_Exception_path), "20260801_093016A.MP4", "e");
        write(new File(Constant.z_constant.Mp4_New_Loop_path), "20260731_120000.MP4", "l");
        write(new File(Constant.z_constant.Mp4_New_Monitor_path), "20260731_120001.MP4", "m");
        write(new File(Constant.z_constant.Mp4_New_SecondaryCarmera_path), "20260731_120002.MP4", "s");
        write(new File(Constant.z_constant.Mp4_Cut_path), "EDT20260802101010_0.MP4", "c");
        MainActivity activity = startAlbum();
        ((ViewPager) activity.findViewById(R.id.vp_media)).setCurrentItem(1, false);
        ListView list = (ListView) activity.findViewById(R.id.lv_localVideo);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Newest day first: the cut clip alone, then the gesture and exception clips, then the
        // loop, monitor and secondary-camera clips.
        assertEquals(List.of(1, 2, 3), rows(list));
        assertEquals(View.GONE, activity.findViewById(R.id.container_no_media_tip).getVisibility());
    }

    @Test
    public void trashRemovesTheChosenFromDatabaseDiskAndMediaStore() throws Exception {
        File newest = write(images, "20260802_093015.JPG", "a");
        File older = write(images, "20260801_093015.JPG", "b");
        write(images, "20260801_100000.JPG", "c");
        File clip = write(new File(Constant.z_constant.Mp4_New_Gesture_path), "20260801_093015B.MP4", "g");
        // Registers MediaStoreRecorder under the media authority so the album's media store
        // deletes are recorded.
        Robolectric.setupContentProvider(MediaStoreRecorder.class, "media");
        MainActivity activity = startAlbum();
        ListView photos = (ListView) activity.findViewById(R.id.lv_localImage);
        ListView clips = (ListView) activity.findViewById(R.id.lv_localVideo);
        waitFor(() -> photos.getAdapter().getCount() == 2 && clips.getAdapter().getCount() == 1);
        // Enters choose mode, which shows the back button.
        activity.findViewById(R.id.share_container).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back).getVisibility());
        cell(photos, 0, 0).performClick();
        // In the two-photo row, index 1 is the earlier photo, because items are newest first.
        cell(photos, 1, 1).performClick();
        cell(clips, 0, 0).performClick();
        // The back button then deletes the three chosen items.
        activity.findViewById(R.id.back).performClick();
        // Only the later photo of the shared day should remain.
        waitFor(() -> !newest.exists() && !older.exists() && !clip.exists() && rows(photos).equals(List.of(1)));
        waitFor(() -> clips.getAdapter().getCount() == 0);
        AlbumMatchingDataHelper db = new AlbumMatchingDataHelper(app);
        assertFalse(db.ImageExistOnDatabase(newest.getPath()));
        assertFalse(db.GestureVideosExistOnDatabase(clip.getPath()));
        // Every deleted path must also reach the media store.
        assertEquals(Set.of(newest.getPath(), older.getPath(), clip.getPath()), MediaStoreRecorder.deleted);
    }

    /** The device's media store, as far as the album uses it: it hears which paths are deleted. */
    public static class MediaStoreRecorder extends ContentProvider {
        /**
         * ConcurrentHashMap.newKeySet gives a thread-safe set; onCreate empties it whenever a
         * provider is set up, so each test starts with none.
         */
        static final Set<String> deleted = ConcurrentHashMap.newKeySet();

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Records the first selection argument as the deleted path and reports one row gone.
            deleted.add(selectionArgs[0]);
            return 1;
        }

        @Override
        public boolean onCreate() {
            deleted.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Picks a cell by index from the first line of a row's items, on a freshly built row view.
     */
    static View cell(ListView list, int row, int index) {
        ViewGroup items = (ViewGroup) list.getAdapter().getView(row, null, list).findViewById(R.id.ll_items);
        return ((ViewGroup) items.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void pullOnPhotosDownloadsTheNewOnesOnce() throws Exception {
        // Photos in the simulated camera's image folder; a pull should download them into the
        // local folder.
        write(new File(cameraFolder, "image"), "20260801_093015.JPG", "photo one");
        write(new File(cameraFolder, "image"), "20260801_093016.JPG", "photo two");
        MainActivity activity = startAlbum();
        ListView photos = (ListView) activity.findViewById(R.id.lv_localImage);
        waitFor(() -> Constant.CarRecordContant.bConnected);
        pull(activity.findViewById(R.id.xrefreshview));
        waitFor(() -> rows(photos).equals(List.of(2)));
        // The download keeps the file's content.
        assertEquals("photo two", new String(java.nio.file.Files.readAllBytes(new File(images, "20260801_093016.JPG").toPath())));
        // When the sync ends, the hint shows the auto_sync text.
        waitFor(() -> app.getString(R.string.auto_sync).equals(((TextView) activity.findViewById(R.id.xrefreshview_hint_text)).getText().toString()));
        new File(images, "20260801_093015.JPG").delete();
        pull(activity.findViewById(R.id.xrefreshview));
        waitFor(() -> activity.findViewById(R.id.xrefreshview_header_hint_textview).getVisibility() == View.GONE);
        // A second pull must not download a photo again once it was fetched and then deleted
        // locally; the header hides when that refresh ends.
        assertFalse(new File(images, "20260801_093015.JPG").exists());
    }

    @Test
    public void pullOnClipsDownloadsThemAndTheCameraDeletesThem() throws Exception {
        File alarm = new File(cameraFolder, "alarm");
        write(alarm, "20260801_093015A.MP4", "exception clip");
        write(alarm, "20260801_100000B.MP4", "related clip");
        write(new File(cameraFolder, "title"), "20260801_093015A.JPG", "cover A");
        write(new File(cameraFolder, "title"), "20260801_100000B.JPG", "cover B");
        MainActivity activity = startAlbum();
        waitFor(() -> Constant.CarRecordContant.bConnected);
        ListView clips = (ListView) activity.findViewById(R.id.lv_localVideo);
        pull(activity.findViewById(R.id.video_xrefreshview));
        // The camera's alarm folder is emptied after download, and both clips land in one day row.
        waitFor(() -> alarm.list().length == 0 && rows(clips).equals(List.of(2)));
        // The A clip goes to the exception folder, and the B clip, with its content, to the
        // gesture folder.
        assertTrue(new File(Constant.z_constant.Mp4_New_Exception_path, "20260801_093015A.MP4").exists());
        assertEquals("related clip", new String(java.nio.file.Files.readAllBytes(
                new File(Constant.z_constant.Mp4_New_Gesture_path, "20260801_100000B.MP4").toPath())));
        // Each clip's cover becomes a thumbnail named after the clip without its extension.
        assertTrue(new File(Constant.SDPath.PATH_VIDEO_THUMBNAILS, "20260801_093015A").exists());
        thread_only_video sync = new thread_only_video(new ArrayList<>(), new AlbumMatchingDataHelper(app), app);
        // Running the sync task directly with an empty list must leave it unregistered from
        // EventBus.
        sync.run();
        assertFalse(EventBus.getDefault().isRegistered(sync));
    }

    @Test
    public void noticesFilesChangedOutsideOnResumeAndWhenShownAgain() throws Exception {
        File first = write(images, "20260801_093015.JPG", "a");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        ListView photos = (ListView) activity.findViewById(R.id.lv_localImage);
        waitFor(() -> rows(photos).equals(List.of(1)));
        write(images, "20260801_100000.JPG", "b");
        // A photo written while the activity runs appears after pause and resume.
        controller.pause().resume();
        waitFor(() -> rows(photos).equals(List.of(2)));
        first.delete();
        TabMedia tab = (TabMedia) activity.getFragmentManager().findFragmentById(R.id.container);
        // commitNow applies each hide and show at once; showing the tab again must pick up the
        // deleted photo.
        activity.getFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getFragmentManager().beginTransaction().show(tab).commitNow();
        waitFor(() -> rows(photos).equals(List.of(1)));
    }
}
