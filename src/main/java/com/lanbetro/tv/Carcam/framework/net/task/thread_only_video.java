/*
 * Downloads a list of online videos one at a time, each followed by its cover image, and reports
 * over EventBus. The constructor registers the instance so an AlbumDeleteEvent tagged StopSyncing
 * can set the stop flag. run sorts the list, posts a shared NoteAlbum with the item position
 * before each download, and calls downloadImage for the video and for the cover. downloadImage
 * wraps the static download, which streams into a file and posts byte progress. run posts
 * V_Complete and unregisters at the end.
 */
package com.lanbetro.tv.Carcam.framework.net.task;

import android.content.Context;
import android.util.Log;

import com.lanbetro.tv.Carcam.common.AlbumDeleteEvent;
import com.lanbetro.tv.Carcam.common.bean.NoteAlbum;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.FileUtils;
import com.lanbetro.tv.Carcam.common.utils.SomeUtils;
import com.lanbetro.tv.Carcam.common.utils.StringUtil;
import com.lanbetro.tv.Carcam.framework.presenter.model.IAlbumDataHelper;
import com.lanbetro.tv.Carcam.ui.video.adapter.OnlineVideoBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 依次下载在线视频及其封面
 */
public class thread_only_video extends Thread {
    private IAlbumDataHelper adh;
    private List<OnlineVideoBean> VideoDownloadList;

    private Context c;
    private static final String TAG = "thread_only_video";
    /**
     * Set on the main thread by the event handler and read by the worker loop, hence volatile.
     */
    private volatile boolean Stop = false;

    public thread_only_video(List<OnlineVideoBean> DownloadList, IAlbumDataHelper ad, Context context) {

        this.VideoDownloadList = DownloadList;
        this.adh = ad;
        c = context;
        EventBus.getDefault().register(this);
    }

    //停止下载
    public void onEventMainThread(AlbumDeleteEvent event) {
        String eventTAG = event.getTAG();
        if (eventTAG.equalsIgnoreCase("StopSyncing")) {
            Stop = true;
        }
    }

    public void run() {
        super.run();

        // Sorts the caller's list in place using OnlineVideoBean's own ordering, so the caller
        // sees the new order too.
        Collections.sort(VideoDownloadList, new Comparator<OnlineVideoBean>() {
            @Override
            public int compare(OnlineVideoBean lhs, OnlineVideoBean rhs) {
                return lhs.compareTo(rhs);
            }
        });
        // One NoteAlbum instance is reused and posted repeatedly, so subscribers receive the same
        // object with changing fields; with 3 videos they see index 1, 2, 3 of sum 3.
        NoteAlbum m = new NoteAlbum();
        int Sum = VideoDownloadList.size();
        int Index = 0;

        m.setTag("V_Downloading");
        m.setSum(Sum);

        for (int i = 0; i < VideoDownloadList.size(); i++) {
            m.setIndex(Index + 1);
            EventBus.getDefault().post(m);

            OnlineVideoBean b = VideoDownloadList.get(i);

            Log.e(TAG, "下载视频 ： " + b.getFilename());

            String current_url = b.getMp4_url();

            //下载该视频到视频目录
            String p = Constant.z_constant.Mp4_New_Gesture_path;
            // vType 0 or any unlisted value goes to the gesture folder; only 1 goes to the
            // exception folder.
            if (b.getvType() == 0) {
                p = Constant.z_constant.Mp4_New_Gesture_path;
            } else if (b.getvType() == 1) {
                p = Constant.z_constant.Mp4_New_Exception_path;
            }
            // Saved under a .tmp name so a half-finished file never has the final name; download
            // renames it only after the stream ends.
            downloadImage(current_url, p, b.getFilename() + ".tmp");

            //视频下载之后，再下载该视频的封面图片到缩略图目录：封面的刷新通知会让相机删除该视频
            boolean iconresult = downloadImage(b.getCover_url(), Constant.SDPath.PATH_VIDEO_THUMBNAILS_FOLDER, StringUtil.getNameWithoutMP4(b.getFilename()));
            if (iconresult) {
                Log.d("devlog", "封面下载成功");
            }

            Index += 1;

            // The flag is checked only after the current video and cover finish, so a stop request
            // never cuts a transfer short.
            if (Stop) {
                break;
            }
        }
        // Sent even after a stop, carrying the index of the last item started.
        m.setTag("V_Complete");
        EventBus.getDefault().post(m);
        EventBus.getDefault().unregister(this);

    }

    /**
     * 下载文件到指定目录，并通知刷新
     */
    private boolean downloadImage(String targetUrl, String targetFilePath, String fileName) {
        boolean b = download(targetUrl, targetFilePath, fileName, "video_update_one_time");
        if (b) {
            // 通知刷新，文件名去掉.tmp后缀
            AlbumDeleteEvent ade = new AlbumDeleteEvent("RefreshVideoDownload");
            // For "a.mp4.tmp" this cuts at the first ".tmp" and reports "a.mp4", the name download
            // renamed the file to.
            if (fileName.endsWith(".tmp")) {
                int k = fileName.indexOf(".tmp");
                ade.setFilename(fileName.substring(0, k));
            } else {
                ade.setFilename(fileName);
            }
            EventBus.getDefault().post(ade);
        }
        return b;
    }

    /**
     * 下载文件到指定目录: a name ending in .tmp is renamed without it once complete; each block read posts
     * NoteAlbum(progressTag) with the bytes so far and the length. Photos and the download dialog use it too.
     */
    public static boolean download(String targetUrl, String targetFilePath, String fileName, String progressTag) {
        Log.e(TAG, "正在下载:" + targetUrl);
        boolean b = false;

        // Any name containing "(" is refused and reported as a failure before any folder or file
        // is touched.
        if (fileName.contains("(")) {
            Log.e(TAG, "视频名字有括号，跳过不下");
            return b;
        }

        File path = new File(targetFilePath);
        if (!path.exists()) {
            boolean s = path.mkdirs();
            if (!s) {
                Log.e(TAG, "创建目录失败");
            }
        }

        File newFile = new File(targetFilePath, fileName);

        // Refuses names that resolve outside the target folder, such as "../x", before the file is
        // opened.
        if (!isInsideFolder(path, newFile)) {
            Log.e(TAG, "文件路径无效，跳过不下");
            return b;
        }

        // A directory with the target name is deleted and replaced by an empty file so
        // RandomAccessFile can open it.
        if (newFile.isDirectory()) {
            newFile.delete();
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
        RandomAccessFile dis = null;
        try {
            dis = new RandomAccessFile(newFile, "rw");
            // An older file of that name may be longer than the new one.
            dis.setLength(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "RandomFile : " + e.toString());
            return false;
        }

        InputStream is = null;
        try

        {
            URL url = new URL(targetUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // A 2 s connect and 5 s read timeout turn a stalled camera into an exception, which
            // deletes the partial file.
            con.setConnectTimeout(2000);
            con.setReadTimeout(5000);

            Log.e(TAG, con.getResponseCode() + "状态码");

            is = con.getInputStream();
            int temp = 0;
            int sum = 0;
            int index = 0;
            byte[] bs = new byte[1024 * 5];
            Map<String, List<String>> SumDataMap = con.getHeaderFields();
            List<String> SumData = SumDataMap.get("content-Length");
            if (SumData != null && !SumData.isEmpty()) {
                sum = Integer.parseInt(SumData.get(0));
            } else {
                // With no length header, sum is 1, so index/sum gives bytes read rather than a
                // fraction.
                sum = 1;
            }

            // Each read takes up to 5120 bytes and posts a new NoteAlbum; a 12000-byte file posts
            // 5120, 10240, then 12000.
            while ((temp = is.read(bs)) != -1) {
                dis.write(bs, 0, temp);
                index += temp;

                NoteAlbum na = new NoteAlbum(progressTag);
                na.setIndex(index);
                na.setSum(sum);
                EventBus.getDefault().post(na);
            }

            if (fileName.endsWith(".tmp")) {
                String tmpPath = newFile.getAbsolutePath();
                int i = tmpPath.indexOf(".tmp");
                FileUtils.renameToNewFile(tmpPath, tmpPath.substring(0, i));
            }

            b = true;

        } catch (
                Exception e
                )

        {
            // On any failure, including a bad URL or a failed rename, the partial file is deleted
            // and false is returned.
            Log.e(TAG, "url错误" + e.toString());
            SomeUtils.deleteFile(newFile.getAbsolutePath());

        } finally

        {
            // dis cannot be null here because a failed open returns before this try.
            try {
                dis.close();
            } catch (
                    IOException e
                    )

            {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            // The trailing separator stops "/sd/v" from matching a file in "/sd/v2"; "/sd/v/a"
            // passes because it starts with "/sd/v/".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
