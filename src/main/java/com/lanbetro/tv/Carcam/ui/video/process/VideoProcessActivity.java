/*
 * Lets the user pick a window of up to ten seconds from a video, play it back, and save it as a
 * new MP4. initData opens the clip in the player and starts a loader thread that reads the
 * duration, one preview frame and a strip of thumbnails, handing results back through the
 * handler's message codes. Dragging the window layout and moving the range slider set cutTime and
 * endtime. Play starts a counting thread that posts progress and stops playback when the window
 * runs out. Saving cuts the window with FFUtil into a temporary file, re-encodes it with FFmpeg
 * into outputPath and finishes the activity.
 */
package com.lanbetro.tv.Carcam.ui.video.process;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dxjia.ffmpeg.library.FFmpegNativeHelper;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.BitmapUtil;
import com.lanbetro.tv.Carcam.common.utils.DateUtil;
import com.lanbetro.tv.Carcam.common.utils.FileUtils;
import com.lanbetro.tv.Carcam.common.utils.StringUtil;
import com.lanbetro.tv.Carcam.framework.base.BaseActivity;
import com.lanbetro.tv.Carcam.framework.base.BindView;
import com.lanbetro.tv.Carcam.ui.video.ThumbAdapter;
import com.lanbetro.tv.Carcam.ui.video.process.util.FFUtil;
import com.lanbetro.tv.Carcam.ui.view.MaterialRangeSlider;
import com.lanbetro.tv.Carcam.ui.view.MoveLinLayout;
import com.lanbetro.tv.Carcam.ui.view.NoScrollListView;
import com.lanbetro.tv.Carcam.ui.view.dialog.ErrorDialog;
import com.lanbetro.tv.Carcam.ui.view.dialog.ProgressDialg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

/**
 * The activity is its own range slider listener, so onMinChanged and onMaxChanged turn slider
 * positions into cutTime and endtime.
 */
public class VideoProcessActivity extends BaseActivity implements MaterialRangeSlider.RangeSliderListener {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_video_process);
    }

    @BindView(id = R.id.preview)
    ImageView preview;
    /**
     * Path of the source video, taken from the intent extra "videourl"; the player, both frame
     * readers and the cut all read it.
     */
    String path = null;
    int type = 0;
    /**
     * Frame at the clip's first millisecond, set by getKeyFrame on the loader thread; it is both
     * the preview image and the thumbnail saved beside the cut.
     */
    Bitmap previewBitmap;
    @BindView(id = R.id.play_icon)
    ImageView play_icon;
    @BindView(id = R.id.seekbar)
    SeekBar seekbar;
    @BindView(id = R.id.secSeekbar)
    SeekBar secSeekbar;
    @BindView(id = R.id.imagsList)
    NoScrollListView listView;
    ProgressDialg progressDialg;
    @BindView(id = R.id.rightTvBtn)
    RelativeLayout cutBtn;
    @BindView(id = R.id.right_text)
    TextView rightTv;
    @BindView(id = R.id.titleTv)
    TextView title;
    @BindView(id = R.id.price_slider)
    MaterialRangeSlider priceSlider;
    @BindView(id = R.id.moveLayout)
    MoveLinLayout moveLinLayout;
    @BindView(id = R.id.min_price_txt)
    TextView minPriceTxt;
    @BindView(id = R.id.max_price_txt)
    TextView maxPriceTxt;
    @BindView(id = R.id.progress)
    ProgressBar progress;
    @BindView(id = android.support.design.R.id.time)
    TextView timetv;
    /**
     * Start of the chosen window in milliseconds; set by a drag of the window (message 0) or by
     * the slider's low end, and read by playback, the countdown and the cut.
     */
    int cutTime = 0;
    String outputPath;

    @BindView(id = R.id.video_view)
    private IjkVideoView mMediaPlayer;

    /**
     * 0 stopped or played out, 1 playing, 2 paused; the countdown thread counts down whenever it
     * is not 2, and the play button chooses between resuming and restarting from it.
     */
    public int playStatus = 0;

    /**
     * Message codes: 0 is a drag of the window, 1 starts the progress thread, 2 means thumbnails
     * are ready, 3 means the preview frame is ready, 4 is a progress tick, 6 means the window has
     * run out, 7 means the cut is done, 8 means the clip can't be read, and 9 shows the producing
     * dialog.
     */
    Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    play_icon.setImageResource(R.drawable.video_pause_big);
                    preview.setVisibility(View.GONE);
                    // This thread counts down the window in 100 ms steps: 10 s from cutTime, cut
                    // short by endtime, the clip's end or the range slider's end. While paused
                    // (playStatus 2) it keeps looping every 100 ms without counting down, so a
                    // resume continues from where it was.
                    final int window = Math.min(10 * 1000, endtime - cutTime);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int total = window;
                            do {
                                // This is the share of the window already played, in percent. For
                                // example, with window 10000 and total 7000, p is 30.
                                int p = (int) ((1.0 - total / (double) window) * 100);
                                Message msg = new Message();
                                // Progress reaches the main thread through the fields secProgress
                                // and mainProgress, which the run runnable reads when it is posted
                                // below.
                                secProgress = p;
                                msg.arg1 = p;
                                int c = mMediaPlayer.getCurrentPosition();
                                // Share of the whole clip played, in percent, from the player's
                                // position and the duration string: position 30000 of 120000 ms
                                // gives 25.
                                mainProgress = (int) (((double) c / Double.parseDouble(time)) * 100);
                                msg.arg2 = mainProgress;
                                msg.what = 4;
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (playStatus != 2) {
                                    // Posting run moves the update to the main thread, where it
                                    // sends message 4 with the latest field values.
                                    handler.postDelayed(run, 0);
                                    total = total - 100;
                                    if (total <= 0) {//发送
                                        msg.arg1 = 0;
                                        // When the window is used up the thread ends, and message
                                        // 6 decides whether to pause the player or let it play
                                        // out.
                                        handler.sendEmptyMessage(6);
                                        break;
                                    }
                                }
                            } while (total > 0);
                        }
                    }).start();
                    break;
                case 0:
                    // arg2 is the window start as a percent of the clip and arg1 the start in ms,
                    // both computed by the drag listener in initData.
                    seekbar.setProgress(msg.arg2);
                    cutTime = msg.arg1;
                    timetv.setText(DateUtil.getTimemmss(msg.arg1 + ""));
                    break;
                case 4:
                    secSeekbar.setProgress(msg.arg1);
                    seekbar.setProgress(msg.arg2);
                    break;
                case 6://视频接近结束的时候
                    Log.d("zwh", "视频接近结束的时候" + mMediaPlayer.getCurrentPosition());
                    Log.d("zwh", "总时间" + Double.parseDouble(time) + "----开始时间" + cutTime);
                    // If no more than 10 s of the clip remain after cutTime, the window reaches
                    // the clip's end, so the player is not paused here and the UI is reset as on
                    // completion; for example, duration 25000 and cutTime 18000 leave 7000.
                    // Otherwise the player is paused mid-clip.
                    if (Double.parseDouble(time) - cutTime <= (10 * 1000)) {
                        secProgress = -1;
                        secSeekbar.setProgress(msg.arg1);
                        secSeekbar.refreshDrawableState();
                        play_icon.setImageResource(R.drawable.gplaybtn_big);
                        playStatus = 0;
                        play_icon.setImageResource(R.drawable.gplaybtn_big);
                        play_icon.setVisibility(View.VISIBLE);
                        preview.setVisibility(View.VISIBLE);
                        seekbar.setProgress(0);
                        secSeekbar.setProgress(0);
                        break;
                    } else {
                        secProgress = -1;
                        secSeekbar.setProgress(0);
                        secSeekbar.refreshDrawableState();
                        mMediaPlayer.pause();
                        playStatus = 0;
                        play_icon.setImageResource(R.drawable.gplaybtn_big);
                        Toast.makeText(VideoProcessActivity.this, "stop", Toast.LENGTH_SHORT).show();
                        break;
                    }

                case 3:
                    if (previewBitmap != null) {
                        preview.setImageBitmap(previewBitmap);
                    }
                    break;
                case 2:
                    if (!isFinishing()) {
                        if (progressDialg != null && progressDialg.isShowing()) {
                            progressDialg.dismiss();
                        }
                        // The loader sets time before it sends message 2, so the duration is known
                        // by now.
                        int total = Integer.parseInt(time);
                        // The duration is compared in whole seconds, so anything up to 10999 ms
                        // counts as 10 or less: the window then fills the strip, can't be dragged,
                        // and the window progress bar is hidden.
                        if ((total / 1000) <= 10) {
                            moveLinLayout.setIsTouch(false);
                            moveLinLayout.setBackgroundResource(R.drawable.yel_bg);
                            moveLinLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                            secSeekbar.setVisibility(View.GONE);
                        } else {
                            moveLinLayout.setIsTouch(true);
                        }
                        timetv.setText(DateUtil.getTimemmss(time));
                        maxPriceTxt.setText(DateUtil.getTimemmss(time));
                        // getKeyFramesTosdCard replaced imsgs with a new list, so the adapter,
                        // built on the earlier list, is handed the new one before redrawing.
                        adapter.setFiles(imsgs);
                        adapter.notifyDataSetChanged();
                        progress.setVisibility(View.GONE);
                    }
                    break;
                case 7:
                    if (!isFinishing()) {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.videodone), Toast.LENGTH_SHORT);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        if (progressDialg != null && progressDialg.isShowing()) {
                            progressDialg.dismiss();
                        }
                        if (type == 1) {
                        }
                        VideoProcessActivity.this.finish();

                    }
                    break;
                case 8:
                    if (progressDialg != null && progressDialg.isShowing()) {
                        progressDialg.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.video_unreadable), Toast.LENGTH_SHORT).show();
                    VideoProcessActivity.this.finish();
                    break;
                case 9:
                    // The dialog created in initData is reused with a new title.
                    if (progressDialg != null) {
                        progressDialg.setTitle(getString(R.string.producingVideo));
                        progressDialg.show();
                    } else {
                        progressDialg = new ProgressDialg(VideoProcessActivity.this, getString(R.string.producingVideo));
                        progressDialg.show();
                    }
                    break;
                default:
                    break;

            }

        }

        ;
    };
    /**
     * End of the chosen range in ms; it starts as the full duration when the clip is read and
     * moves with the slider's high end. The countdown and the cut both stop at it.
     */
    int endtime;

    String endTime;

    /**
     * Reads the duration into time and endtime, then writes a strip of thumbnails spaced by whole
     * seconds to the thumbnail folder and lists their paths in a new imsgs list. It runs on the
     * loader thread and blocks while frames are decoded.
     */
    public void getKeyFramesTosdCard(String dataPath) {
        imsgs = new ArrayList<String>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // If the source can't be opened, this throws out of the thread before message 2 is sent,
        // and the thread sends message 8 instead.
        retriever.setDataSource(dataPath);
        time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        Log.d("zwh", "视频时间毫秒数=" + time + "转换之后=" + DateUtil.getTimemmss(time));
        int seconds = (Integer.valueOf(time) / 1000);
        endtime = Integer.valueOf(time);
        endTime = DateUtil.getTimeHHmmss(((Integer.valueOf(time) - cutTime)) + "");
        // meige is the spacing in seconds between thumbnails: 95 s gives 9, so frames at 9, 18,
        // ... 90 s, ten in all; any clip under 20 s gives 1, one frame per second.
        int meige = seconds / 10;
        if (seconds < 10) {
            meige = 1;
        }
        for (int i = 1; i <= seconds; i++) {
            try {
                if (i % (meige) == 0) {
                    // getFrameAtTime takes microseconds, so i * 1000 * 1000 is second i;
                    // OPTION_CLOSEST_SYNC takes the nearest sync frame rather than the exact one.
                    Bitmap bitmap = retriever.getFrameAtTime(i * 1000 * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    String p = Constant.SDPath.PATH_VIDEO_THUMBNAILS_FOLDER + i + ".JPG";
                    try {
                        FileOutputStream out = new FileOutputStream(p);
                        // JPEG at quality 30 keeps the strip files small.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imsgs.add(p);
                }
            } catch (ArithmeticException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            retriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * Stores one frame at the given time, in microseconds, as previewBitmap and asks the handler
     * to show it with message 3. Open and decode failures are caught and leave previewBitmap as it
     * was, with no message 3; a source that can't be opened is then reported by
     * getKeyFramesTosdCard.
     */
    public void getKeyFrame(String filePath, long time) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);

            // 取得指定时间的视频截图
            previewBitmap = retriever.getFrameAtTime(time);
            handler.sendEmptyMessage(3);
        } catch (IllegalArgumentException e) {
        } catch (RuntimeException e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void initData() {
        super.initData();
        // The native FFmpeg setup here pairs with uninit in onDestroy.
        FFmpegNativeHelper.init();
        priceSlider.setRangeSliderListener(this);
        priceSlider.setMin(0);
        priceSlider.setMax(100);
        // The slider runs from 0 to 100, so its positions are percentages of the duration in
        // onMinChanged and onMaxChanged.
        priceSlider.setStartingMinMax(0, 100);
        // This loading dialog stays up until message 2 or 8 dismisses it.
        progressDialg = new ProgressDialg(VideoProcessActivity.this, getString(R.string.xrefreshview_header_hint_loading));
        progressDialg.show();
        progress.setVisibility(View.VISIBLE);
        cutBtn.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.white));
        rightTv.setText(getString(R.string.save));
        secSeekbar.setEnabled(false);
        moveLinLayout.setListenner(new MoveLinLayout.MoveSeekListenner() {
            @Override
            public void setOnSeekbarListenner(double progress) {
                Log.d("zwh", "拖动的进度是" + progress);
                // progress * 100 / 100 equals progress, so the start is progress times the
                // duration less 10 s: progress 0.5 on a 70000 ms clip gives 30000, and progress 1
                // would leave 10 s after the start.
                double current = progress * 100 / 100 * (Double.parseDouble(time) - (10 * 1000));
                int ctime = (int) current;
                if (preview.isShown()) {
                    preview.setVisibility(View.GONE);
                }
                Log.d("zwh", ctime + "当前进度=" + current + "-----" + DateUtil.getTimemmss(ctime + "") + "-----当前秒数" + ctime / 1000);
                mMediaPlayer.seekTo(ctime);
                Message msg = new Message();
                msg.arg1 = ctime;
                // Percent for the main seekbar: 30000 of 70000 gives 42 after truncation.
                double pp = (current / Double.parseDouble(time)) * 100;
                msg.arg2 = (int) pp;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
        title.setText(getString(R.string.video_edit));
        cutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                // Playback stops for good here; the activity finishes when message 7 arrives.
                mMediaPlayer.pause();
                mMediaPlayer.stopPlayback();
                File f = new File(path);
                Log.d("zwh", "原文件名" + f.getName());
                // The name joins the current time, to the second, with cutTime, so it only matches
                // an existing file when the same start is saved twice within one second; the
                // dialog below then asks before cutting again.
                final String filename = "EDT" + DateUtil.getTimeByLong(System.currentTimeMillis() + "", "yyyyMMddHHmmss") + "_" + cutTime + ".MP4";
                outputPath = Constant.z_constant.Mp4_Cut_path + "/" + filename;
                File file = new File(outputPath);
                if (file.exists()) {
                    final ErrorDialog dialog = new ErrorDialog(VideoProcessActivity.this, "视频已存在是否再次剪辑", 1);
                    dialog.show();
                    dialog.setBtn2Listener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The confirm button runs the same cut as the else branch; the other button
                    // only closes the dialog.
                    dialog.setBtn1Listener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(9);
                                    FileUtils.makeDir(Constant.z_constant.Mp4_Cut_path);
                                    String thumbJpg = Constant.SDPath.PATH_VIDEO_THUMBNAILS + filename;
                                    Log.d("zwh", "保存的这张图片是：" + (thumbJpg));
                                    // The thumbnail is previewBitmap, the frame from the first
                                    // millisecond, not a frame at cutTime; its name comes from the
                                    // output file's name.
                                    BitmapUtil.saveBitmapToSDCard(previewBitmap, Constant.SDPath.PATH_VIDEO_THUMBNAILS + StringUtil.getFileNameFromMp4FilePath(thumbJpg));

                                    // cutTime / 1000 is integer division before widening, so start
                                    // drops the milliseconds: 12500 gives 12.0. With a 30000 ms
                                    // clip, 18 s remain, so b is 10.
                                    double start = cutTime / 1000;
                                    double total = Double.parseDouble(time) / 1000;
                                    double b;
                                    if ((total - start) > 10) {
                                        b = 10;
                                    } else {
                                        b = total - start;
                                    }

                                    // The cut and the re-encode share this one temp.mp4, which is
                                    // deleted once outputPath is written.
                                    String name = Constant.z_constant.Mp4_Cut_path + "/" + "temp.mp4";
                                    Log.d("zwh", "要处理的文件" + path);
                                    // The cut's length is the window b in seconds, cut short where
                                    // the range slider's end, endtime, comes first.
                                    FFUtil.cutVideo(path, name, DateUtil.getTimeHHmmss(cutTime + ""), DateUtil.getTimeHHmmss((int) Math.min(b * 1000, endtime - cutTime) + ""));
                                    // The cut piece is re-encoded to h264 at 720x480 into outputPath,
                                    // so the saved clip does not keep the source resolution.
                                    FFmpegNativeHelper.runCommand("ffmpeg -i " + name + " -vcodec h264 -s 720*480 "
                                            + outputPath);
                                    FileUtils.deleteFile(new File(name));
                                    Log.d("zwh", "合成OK");
                                    // Message 7 shows the done toast and finishes the activity.
                                    handler.sendEmptyMessage(7);
                                }
                            }).start();
                        }

                    });
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(9);
                            FileUtils.makeDir(Constant.z_constant.Mp4_Cut_path);
                            String thumbJpg = Constant.SDPath.PATH_VIDEO_THUMBNAILS + filename;
                            Log.d("zwh", "保存的这张图片是：" + (thumbJpg));
                            BitmapUtil.saveBitmapToSDCard(previewBitmap, Constant.SDPath.PATH_VIDEO_THUMBNAILS + StringUtil.getFileNameFromMp4FilePath(thumbJpg));

                            double start = cutTime / 1000;
                            double total = Double.parseDouble(time) / 1000;
                            double b;
                            if ((total - start) > 10) {
                                b = 10;
                            } else {
                                b = total - start;
                            }

                            String name = Constant.z_constant.Mp4_Cut_path + "/" + "temp.mp4";
                            // For example, cutTime 12500 and endtime 20000 give min(10000, 7500),
                            // so 7500 ms are cut starting at 12500.
                            FFUtil.cutVideo(path, name, DateUtil.getTimeHHmmss(cutTime + ""), DateUtil.getTimeHHmmss((int) Math.min(b * 1000, endtime - cutTime) + ""));
                            FFmpegNativeHelper.runCommand("ffmpeg -i " + name + " -vcodec h264 -s 720*480 "
                                    + outputPath);
                            FileUtils.deleteFile(new File(name));
                            Log.d("zwh", "合成OK");
                            handler.sendEmptyMessage(7);
                        }
                    }).start();

                }
                // The spinner is hidden as soon as the worker thread starts; the producing dialog
                // from message 9 covers the cut itself.
                progress.setVisibility(View.GONE);


            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Pausing sets playStatus 2, which holds the countdown. From 2, play resumes in place, and
        // on the first play after the opening pause (status 1) it also starts the countdown with
        // message 1. From 0 the player is resumed, seeked to cutTime and started, and message 1
        // for that run comes from the rendering-start listener, since status is no longer 0.
        play_icon.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                Log.d("zwh", "seekto=" + cutTime);
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    play_icon.setImageResource(R.drawable.gplaybtn_big);
                    playStatus = 2;
                } else {
                    if (playStatus == 2) {
                        if (status == 1) {
                            handler.sendEmptyMessage(1);
                            status = 2;
                        }
                        playStatus = 1;
                        mMediaPlayer.start();
                        play_icon.setImageResource(R.drawable.video_pause_big);
                    }
                    if (playStatus == 0) {
                        secSeekbar.setMax(100);
                        mMediaPlayer.resume();
                        mMediaPlayer.seekTo(cutTime);
                        mMediaPlayer.start();
                        playStatus = 1;
                    }

                }

            }
        });

        // The first rendering start (status 0) pauses the clip at once and sets status 1, so the
        // screen shows a still frame until play is tapped; later rendering starts send message 1
        // to begin a countdown.
        mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:// 播放开始
                        Log.d("zwh", "播放开始");
                        if (status != 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            status = 1;
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.pause();
                                play_icon.setImageResource(R.drawable.gplaybtn_big);
                                playStatus = 2;
                            }
                            break;
                        }
                        break;
                }
                return false;
            }
        });
        // Completion resets the same state as message 6 does when the window reaches the clip's
        // end.
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                playStatus = 0;
                play_icon.setImageResource(R.drawable.gplaybtn_big);
                play_icon.setVisibility(View.VISIBLE);
                preview.setVisibility(View.VISIBLE);
                seekbar.setProgress(0);
                secSeekbar.setProgress(0);
            }
        });
        // The adapter starts on the empty imsgs list; message 2 hands it the list the loader
        // builds.
        adapter = new ThumbAdapter(this, imsgs);
        listView.setAdapter(adapter);
        listView.setEnabled(false);
        path = getIntent().getStringExtra("videourl");
        type = getIntent().getIntExtra("type", 0);
        mMediaPlayer.setVideoPath(path);

        mMediaPlayer.start();
        Log.d("zwh", "播放地址" + path);

        // Loader thread: the preview frame comes first, so message 3 can show it before the
        // thumbnails are written. Any RuntimeException, including a failed setDataSource, becomes
        // message 8, which closes the activity.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    getKeyFrame(path, 1000);
                    getKeyFramesTosdCard(path);
                    handler.sendEmptyMessage(2);
                } catch (RuntimeException e) {
                    Log.e("zwh", "视频无法读取" + e);
                    handler.sendEmptyMessage(8);
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                // playStatus 2 makes the countdown thread hold while the activity is in the
                // background; a tap on play then resumes from the same spot.
                playStatus = 2;
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Thumbnail files last only as long as this screen; after they are deleted the player is
        // released and FFmpeg torn down.
        for (String p : imsgs) {
            FileUtils.deleteFile(new File(p));
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stopPlayback();
            mMediaPlayer.release(true);
            playStatus = 0;
        }
        FFmpegNativeHelper.uninit();
        super.onDestroy();
    }

    ThumbAdapter adapter;
    /**
     * Paths of the thumbnail files; replaced by the loader, shown by the adapter and deleted in
     * onDestroy.
     */
    List<String> imsgs = new ArrayList<String>();
    /**
     * Duration in ms as a string, null until the loader reads the metadata; the slider callbacks
     * skip their work while it is null.
     */
    String time = null;

    @Override
    public void onMinChanged(int minPos) {
        if (time != null) {
            // minPos is a percent of the duration: 25 on an 80000 ms clip gives a start of 20000,
            // and the player seeks there.
            double current = (double) minPos * 1 / 100 * Double.parseDouble(time);
            int ctime = (int) current;
            mMediaPlayer.seekTo(ctime);
            cutTime = ctime;
            minPriceTxt.setText(DateUtil.getTimemmss(ctime + ""));
        }
    }

    @Override
    public void onMaxChanged(int maxPos) {
        if (time != null) {
            // Same percent mapping as onMinChanged: 75 on an 80000 ms clip gives an end of 60000.
            double current = (double) maxPos * 1 / 100 * Double.parseDouble(time);
            int ctime = (int) current;
            maxPriceTxt.setText(DateUtil.getTimemmss(ctime + ""));
            endtime = ctime;
            // endTime, from cutTime as it is at this moment, is only logged. The cut and the
            // countdown read endtime with the start as it is when they run.
            endTime = DateUtil.getTimeHHmmss(((ctime - cutTime)) + "");
            Log.d("zwh", "总共要截取多少秒" + endTime + "------------------" + ((ctime - cutTime)));

        }
    }


    /**
     * Shared between the countdown thread and the run runnable: mainProgress is percent of the
     * clip and secProgress percent of the window, with -1 set by message 6 so run stops posting.
     */
    int mainProgress;
    int secProgress;
    /**
     * 0 until the first frame renders, 1 once that frame has been paused, 2 after play has started
     * the first countdown.
     */
    private int status = 0;


    /**
     * Posted by the countdown thread so that message 4 is built on the main thread from the latest
     * field values.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (secProgress != -1) {
                Message msg = new Message();
                msg.arg1 = secProgress;
                msg.arg2 = mainProgress;
                msg.what = 4;
                handler.sendMessage(msg);
            }
        }
    };
}
