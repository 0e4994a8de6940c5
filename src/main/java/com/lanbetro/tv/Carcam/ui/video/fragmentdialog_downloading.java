/*
 * Shows a dialog that downloads the chosen clips on a background thread while the main thread
 * updates the title and progress. For each clip the worker posts its title, calls the blocking
 * downloader for the clip and then for its cover, and posts a success callback when the clip
 * download returns true. Progress arrives as NoteAlbum events matched by PROGRESS_TAG. Any
 * dismissal sets cancelled, which stops the loop before the next clip and ensures that
 * unregistering and OnDismiss happen once.
 */
package com.lanbetro.tv.Carcam.ui.video;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.bean.NoteAlbum;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.StringUtil;
import com.lanbetro.tv.Carcam.framework.net.task.thread_only_video;
import com.lanbetro.tv.Carcam.ui.video.adapter.OnlineVideoBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Downloads the chosen clips one by one into each one's target folder, and each cover into the thumbnails
 * folder, showing the progress; closes when all are done or on its cancel button.
 */
public class fragmentdialog_downloading extends DialogFragment {
    private static final String PROGRESS_TAG = "dialog_update_one_time";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<OnlineVideoBean> videoList = new ArrayList<>();
    private FragmentCallback fragmentCallback;
    /**
     * Written on the main thread and read by the worker, hence volatile; it also keeps onDismiss
     * from running its cleanup twice.
     */
    private volatile boolean cancelled;
    private TextView tv_download_title;
    private ProgressBar pb_download;

    public interface FragmentCallback {
        void OnDismiss();

        /** After each clip, on the main thread: its file name and its video type. */
        void OnDownLoadSuccess(String fileName, String videoType);
    }

    public void setVideoList(Set<OnlineVideoBean> videoList) {
        // The list follows the set's iteration order, which becomes the download order.
        this.videoList = new ArrayList<>(videoList);
    }

    /**
     * Needs to be set before the dialog is shown, since both the success path and the dismiss path
     * call it.
     */
    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.downloading_video);
        View view = inflater.inflate(R.layout.fragmentdialog_downloading, container, false);
        tv_download_title = (TextView) view.findViewById(R.id.tv_download_title);
        pb_download = (ProgressBar) view.findViewById(R.id.pb_download);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Registered before the worker starts, so progress events from the first download reach
        // onEventMainThread; unregistered in onDismiss.
        EventBus.getDefault().register(this);
        new Thread() {
            @Override
            public void run() {
                download();
            }
        }.start();
        return view;
    }

    private void download() {
        // Checked before each clip, so a cancel lets the current clip and its cover finish and
        // then stops before the next one.
        for (int i = 0; i < videoList.size() && !cancelled; i++) {
            final OnlineVideoBean bean = videoList.get(i);
            // For example, the second of five clips, named a.mp4, gets the title 2/5  a.mp4.
            final String title = (i + 1) + "/" + videoList.size() + "  " + bean.getFilename();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tv_download_title.setText(title);
                }
            });
            // The clip is saved under its file name plus .tmp in its bean's target folder. The
            // cover is saved under the name without its mp4 extension in the thumbnails folder.
            boolean done = thread_only_video.download(bean.getMp4_url(), bean.getSetTargetFileDirectorPath(), bean.getFilename() + ".tmp", PROGRESS_TAG);
            thread_only_video.download(bean.getCover_url(), Constant.SDPath.PATH_VIDEO_THUMBNAILS_FOLDER, StringUtil.getNameWithoutMP4(bean.getFilename()), PROGRESS_TAG);
            if (done) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragmentCallback.OnDownLoadSuccess(bean.getFilename(), bean.getVideoType());
                    }
                });
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After a cancel the dialog is already gone, so it is not dismissed again.
                if (!cancelled) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public void onEventMainThread(NoteAlbum event) {
        if (PROGRESS_TAG.equals(event.getTag())) {
            // 100L makes the product a long, so large counts do not overflow an int, and max with
            // 1 avoids dividing by zero; index 30 of a sum of 120 gives 25.
            pb_download.setProgress((int) (100L * event.getIndex() / Math.max(event.getSum(), 1)));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!cancelled) {
            cancelled = true;
            EventBus.getDefault().unregister(this);
            fragmentCallback.OnDismiss();
        }
    }
}
