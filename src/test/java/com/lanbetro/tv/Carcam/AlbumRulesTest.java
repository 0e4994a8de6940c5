/*
 * Checks the album's rules without a screen. It covers reading dates from the camera's file-name
 * formats, ordering media into day groups, and detecting that scanned folders changed. It also
 * covers the database's name lookups, the TCP frame layout with a delete round trip against the
 * simulated camera, and the pull guard used in choose mode. Robolectric supplies the Android
 * classes; app, write and waitFor come from CameraTestBase.
 */
package com.lanbetro.tv.Carcam;

import android.view.View;
import android.widget.FrameLayout;

import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.AlbumUtils;
import com.lanbetro.tv.Carcam.common.utils.FileUtils;
import com.lanbetro.tv.Carcam.common.utils.StringUtil;
import com.lanbetro.tv.Carcam.framework.callback.INetCallBack;
import com.lanbetro.tv.Carcam.framework.net.service.TCPService;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommandConstant;
import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;
import com.lanbetro.tv.Carcam.framework.presenter.modelImpl.AlbumMatchingDataHelper;
import com.lanbetro.tv.Carcam.ui.tab.TabMedia;
import com.lanbetro.tv.Carcam.ui.view.xrefresh.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest extends CameraTestBase {

    @Test
    public void dateReadersGiveOneSortableForm() {
        // The four naming formats all read back as one yyyy-MM-dd HH:mm:ss string, so they sort
        // together: with separators, with a CAP_ prefix, with a letter suffix, or with no
        // separators plus an _n suffix.
        assertEquals("2026-08-01 09:30:15", StringUtil.getDateFromImagePath("20260801_093015.JPG"));
        assertEquals("2026-08-01 09:30:15", StringUtil.getDateFromImagePathCapture("CAP_20260801_093015.JPG"));
        assertEquals("2026-08-01 09:30:15", StringUtil.getDateFromMp4Path("20260801_093015A.MP4"));
        assertEquals("2026-08-01 09:30:15", StringUtil.getDateFromMp4PathMerga("EDT20260801093015_2000.MP4"));
        // Null for a name with no date and for impossible month and day digits. The capture reader
        // also returns null when the CAP_ prefix is missing.
        assertNull(StringUtil.getDateFromImagePath("holiday.JPG"));
        assertNull(StringUtil.getDateFromMp4Path("20261399_093015.MP4"));
        assertNull(StringUtil.getDateFromImagePathCapture("20260801_093015.JPG"));
        // Folder and extension are dropped, and the letter after the time is kept.
        assertEquals("20260801_093015A", StringUtil.getFileNameFromMp4FilePath("/a/video/20260801_093015A.MP4"));
        // Only the day is compared, across formats. A later day in the first path gives 1 and an
        // earlier one gives -1. The same day at other times gives 0, and a null path gives 0.
        assertEquals(1, AlbumUtils.compareAlermDateOnlyDay("/a/20260802_000001.JPG", "/a/CAP_20260801_235959.JPG"));
        assertEquals(-1, AlbumUtils.compareAlermDateOnlyDay("/a/EDT20260731093015_0.MP4", "/a/20260801_093015.MP4"));
        assertEquals(0, AlbumUtils.compareAlermDateOnlyDay("/a/20260801_000000.JPG", "/a/20260801_235959.JPG"));
        assertEquals(0, AlbumUtils.compareAlermDateOnlyDay(null, "/a/20260801_093015.JPG"));
        assertEquals("August 1", AlbumUtils.turnPathToMonthDayOnly(app, "/a/EDT20260801093015_0.MP4"));
    }

    /**
     * An entry with a path and a parsed date, not a date row.
     */
    private static MachineBitmap item(String path, String date) {
        MachineBitmap b = new MachineBitmap();
        b.setFilePath(path);
        b.setDataSepaterDate(date);
        return b;
    }

    @Test
    public void sequenceOrdersNewestFirstWithADateRowBeforeEachDay() {
        List<MachineBitmap> list = new ArrayList<>();
        list.add(item("/a/20260801_093015.JPG", "2026-08-01 09:30:15"));
        list.add(item("/a/CAP_20260802_080000.JPG", "2026-08-02 08:00:00"));
        list.add(item("/a/20260801_100000.JPG", "2026-08-01 10:00:00"));
        list.add(item("/a/20260730_100000.JPG", "2026-07-30 10:00:00"));
        TabMedia.sequenceMediaList(list, app);
        StringBuilder order = new StringBuilder();
        for (MachineBitmap b : list) {
            // Date rows print their label in brackets; substring(3, 11) prints the eight
            // characters after the /a/ folder.
            order.append(b.isIfDataSepater() ? "[" + b.getDataSepaterDate() + "]" : b.getFilePath().substring(3, 11)).append(' ');
        }
        assertEquals("[August 2] CAP_2026 [August 1] 20260801 20260801 [July 30] 20260730 ", order.toString());
        // Index 3 is the later of the two same-day photos, so items within a day are newest first
        // too.
        assertEquals("/a/20260801_100000.JPG", list.get(3).getFilePath());
    }

    @Test
    public void checkChangeComparesTheCountsOfTheScannedFolders() throws Exception {
        write(new File(Constant.z_constant.Image_New_sd_path), "20260801_093015.JPG", "a");
        write(new File(Constant.SDPath.IMAGE_CAPTURE_SD_FILE), "CAP_20260801_093015.JPG", "b");
        write(new File(Constant.SDPath.IMAGE_CAPTURE_SD_FILE), "notes.txt", "c");
        // checkChangeImg reports a change only when the count differs from the two matching
        // photos, one per folder; notes.txt is not counted.
        assertFalse(FileUtils.checkChangeImg(2));
        assertTrue(FileUtils.checkChangeImg(1));
        write(new File(Constant.z_constant.Mp4_New_SecondaryCarmera_path), "20260801_093015.MP4", "d");
        write(new File(Constant.z_constant.Mp4_Cut_path), "EDT20260801093015_0.MP4", "e");
        write(new File(Constant.z_constant.Mp4_Cut_path), "temp.mp4", "f");
        // Likewise, one secondary-camera clip and one cut clip make two; temp.mp4 is not counted.
        assertFalse(FileUtils.checkChangeVideo(2));
        assertTrue(FileUtils.checkChangeVideo(-1));
    }

    @Test
    public void downloadedNamesAreKnownExactly() {
        AlbumMatchingDataHelper db = new AlbumMatchingDataHelper(app);
        db.insertOneException("/a/video/exception/20260801_093015A.MP4", "/a/thumbnails/20260801_093015A", "2026-08-01 09:30:15");
        // The lookup matches the whole name, not its ending.
        assertTrue(db.ifMp4ExistInDataBaseByName("20260801_093015A.MP4"));
        assertFalse(db.ifMp4ExistInDataBaseByName("5A.MP4"));
        db.insertOneImage("/a/image/20260801_093015.JPG", "2026-08-01 09:30:15");
        db.insertOneRecord("20260801_093015.JPG");
        // deleteImageBean removes a clip by path as well. The downloaded-names record is separate
        // and keeps its name.
        db.deleteImageBean("/a/image/20260801_093015.JPG");
        db.deleteImageBean("/a/video/exception/20260801_093015A.MP4");
        assertFalse(db.ImageExistOnDatabase("/a/image/20260801_093015.JPG"));
        assertFalse(db.ifMp4ExistInDataBaseByName("20260801_093015A.MP4"));
        assertTrue(db.ImageExistOnRecord("20260801_093015.JPG"));
        assertFalse(db.ImageExistOnRecord("20260801_093016.JPG"));
    }

    @Test
    public void framesAndDeleteReplies() throws Exception {
        ByteBuffer frame = ByteBuffer.wrap(TCPCommService.frame(TCPCommandConstant.CMD_DELETE_ALARM_VIDEO_FILE, "ä.MP4"));
        // The frame starts with four 4-byte integers, read big-endian by ByteBuffer's default:
        // header, version, length, command.
        assertEquals(TCPCommandConstant.PROTOCOL_HEADER, frame.getInt());
        assertEquals(TCPCommandConstant.PROTOCOL_VERSION, frame.getInt());
        // The length is 10: the name's six UTF-8 bytes, with ä taking two, plus four more.
        assertEquals(4 + 6, frame.getInt());
        assertEquals(TCPCommandConstant.CMD_DELETE_ALARM_VIDEO_FILE, frame.getInt());
        assertEquals(TCPCommandConstant.PROTOCOL_HEAD_LEN + 10, frame.capacity());

        File loop = write(new File(cameraFolder, "loop"), "20260801_093015.MP4", "x");
        TCPService link = new TCPService();
        // Binds the real service, which connects to the camera simulated by the base class, and
        // waits for the link before sending.
        app.bindService(new android.content.Intent(app, TCPCommService.class), link, 0);
        waitFor(() -> link.getmTCPCommService() != null && Constant.CarRecordContant.bConnected);
        List<String> answers = new ArrayList<>();
        INetCallBack callback = new INetCallBack() {
            @Override
            public void onSuccess(Object object, int code) {
                answers.add("ok " + Integer.toHexString(code));
            }

            @Override
            public void onFail(Object object, int code) {
                answers.add("fail " + Integer.toHexString(code));
            }
        };
        link.getmTCPCommService().DeleteCarcamMediaFile("20260801_093015.MP4", TCPCommandConstant.CarcamFileType.Common_Video, callback);
        link.getmTCPCommService().DeleteCarcamMediaFile("20260801_093015.MP4", TCPCommandConstant.CarcamFileType.Alarm_Img, callback);
        waitFor(() -> answers.size() == 2);
        // Replies arrive in request order. The video delete succeeds and removes the file from the
        // camera's loop folder, while the same name as an alarm image fails; codes are printed in
        // hex.
        assertEquals(List.of("ok 8006", "fail 8002"), answers);
        assertFalse(loop.exists());
    }

    @Test
    public void aPullInChooseModeDoesNotRefresh() {
        XRefreshView view = new XRefreshView(app, null);
        view.addView(new FrameLayout(app));
        // An array, so the anonymous listener can change the count.
        int[] refreshes = {0};
        view.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        view.setZForbidenRefresh(true);
        // pull drags 390 px, an offset of 195, which is enough to refresh when allowed.
        AlbumTest.pull(view);
        assertEquals(0, refreshes[0]);
        view.setZForbidenRefresh(false);
        AlbumTest.pull(view);
        assertEquals(1, refreshes[0]);
        // A third pull while the refresh runs must not call onRefresh again.
        AlbumTest.pull(view);
        assertEquals(1, refreshes[0]);
        view.stopRefresh();
        // stopRefresh must leave the view's first child, from its own header layout, hidden.
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
    }
}
