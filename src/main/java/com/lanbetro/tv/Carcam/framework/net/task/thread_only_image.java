/*
 * Background thread that downloads a list of camera photos one by one into the photo folder.
 * Before each photo it posts a "Downloading" progress event on EventBus. After a successful
 * download it records the name and posts a refresh event. It posts "Complete" at the end.
 */
package com.lanbetro.tv.Carcam.framework.net.task;

import android.content.Context;
import android.util.Log;

import com.lanbetro.tv.Carcam.common.BusEvent;
import com.lanbetro.tv.Carcam.common.bean.NoteAlbum;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.framework.presenter.model.IAlbumDataHelper;
import com.lanbetro.tv.Carcam.framework.presenter.model.NewFirmwareImagejson;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 依次下载相机的图片
 */
public class thread_only_image extends Thread {
    private IAlbumDataHelper adh;
    private List<NewFirmwareImagejson> ImageDownloadList;
    private final String TAG = "thread_only_image";

    public thread_only_image(List<NewFirmwareImagejson> DownloadList, IAlbumDataHelper ad, Context context) {
        this.ImageDownloadList = DownloadList;
        this.adh = ad;
    }

    public void run() {
        super.run();
        // One NoteAlbum is reused for the whole run. Its sum is fixed, and its index is set to 1
        // through n before each post, so a receiver sees the same object with a changing index.
        NoteAlbum m = new NoteAlbum("Downloading");
        m.setSum(ImageDownloadList.size());
        for (int i = 0; i < ImageDownloadList.size(); i++) {
            m.setIndex(i + 1);
            EventBus.getDefault().post(m);

            NewFirmwareImagejson b = ImageDownloadList.get(i);
            Log.e(TAG, "下载图片 ： " + b.getFileName());
            // 记录已下载的图片，下次同步时跳过
            if (thread_only_video.download(b.getUrl(), Constant.z_constant.Image_New_sd_path, b.getFileName() + ".tmp", "update_one_time")) {
                adh.insertOneRecord(b.getFileName());
                EventBus.getDefault().post(new BusEvent("download_img_success_refresh"));
            }
        }
        // "Complete" is posted once after all attempts, including when the list is empty. Its
        // index and sum are left at 0.
        NoteAlbum complete = new NoteAlbum("Complete");
        EventBus.getDefault().post(complete);
    }
}
