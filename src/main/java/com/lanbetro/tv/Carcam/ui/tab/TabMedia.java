/*
 * Shows the phone's copies of the dashcam's images and videos on a two-page pager, where page 0
 * lists images and page 1 lists videos, each grouped by day. Worker threads scan the SD folders,
 * record new files through the database helper amdh, read the rows back, sort them and add day
 * separators. Each scan then stores its list in a field and posts a message to handler, which on
 * the main thread counts the days and feeds the adapters. Pull-to-refresh asks the camera over
 * HTTP for its image or alarm-video list, drops names already recorded and hands the rest to
 * download threads. Their progress comes back as EventBus events, while RxBus and BusEvent
 * messages trigger rescans. Multi-select works through the selection sets held on VLCApplication,
 * which the delete paths walk and the refresh messages clear.
 */
package com.lanbetro.tv.Carcam.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.AlbumDeleteEvent;
import com.lanbetro.tv.Carcam.common.BusEvent;
import com.lanbetro.tv.Carcam.common.RxBus;
import com.lanbetro.tv.Carcam.common.bean.NoteAlbum;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.AlbumUtils;
import com.lanbetro.tv.Carcam.common.utils.DensityUtil;
import com.lanbetro.tv.Carcam.common.utils.FileUtils;
import com.lanbetro.tv.Carcam.common.utils.JsonUtils;
import com.lanbetro.tv.Carcam.common.utils.SomeUtils;
import com.lanbetro.tv.Carcam.common.utils.StringUtil;
import com.lanbetro.tv.Carcam.framework.net.service.TCPService;
import com.lanbetro.tv.Carcam.framework.net.task.thread_only_image;
import com.lanbetro.tv.Carcam.framework.net.task.thread_only_video;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommandConstant;
import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;
import com.lanbetro.tv.Carcam.framework.presenter.model.NewFirmwareImagejson;
import com.lanbetro.tv.Carcam.framework.presenter.modelImpl.AlbumMatchingDataHelper;
import com.lanbetro.tv.Carcam.ui.tab.adapter.ListViewLocalImagesAdapter;
import com.lanbetro.tv.Carcam.ui.tab.adapter.ListViewLocalVideoAdapter;
import com.lanbetro.tv.Carcam.ui.tab.adapter.ViewPagerAdapter;
import com.lanbetro.tv.Carcam.ui.tab.tab3ex.TabAlbumBase;
import com.lanbetro.tv.Carcam.ui.video.adapter.OnlineVideoBean;
import com.lanbetro.tv.Carcam.ui.view.xrefresh.XRefreshView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.videolan.libvlc.VLCApplication;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment for the media tab. onAttach requires the host activity to implement
 * BackHandlerInterface. onCreate registers EventBus and RxBus and builds the adapters,
 * onCreateView builds the pages and starts the first scans, and onDestroy undoes the registrations
 * and the service binding.
 */
public class TabMedia extends TabAlbumBase implements View.OnClickListener {
    private final String TAG = "TabMedia";
    private TextView tv_indicator;
    protected TabAlbumBase.BackHandlerInterface backHandlerInterface;
    private TextView tv_change_mode;
    /**
     * Toggled by share_container. While true, the trash button is visible, and every list refresh
     * clears the matching selection set.
     */
    private boolean MultiSelectMode = false;
    private ViewPager vp_media;
    /**
     * Holds the sorted image list, including day-separator rows. It is null until the first
     * UpdateImage finishes, and handler skips the image refresh while it is null. UpdateImage and
     * the RefreshWhileDownloading event replace it as a whole.
     */
    private List<MachineBitmap> ImageList = null;
    /**
     * Holds the video counterpart of ImageList, with the same separator rows and the same
     * null-until-scanned rule. UpdateVideo replaces it as a whole.
     */
    private List<MachineBitmap> LocalVedioList = null;
    private ListViewLocalImagesAdapter listViewLocalImagesAdapter = null;
    private ListViewLocalVideoAdapter listViewLocalVideoAdapter = null;
    /**
     * Message codes for handler. Codes 1 and 2 push a list into its adapter, and codes 3 and 4
     * show a spinner. SEARCH_ALL_LOCAL_MEDIA and SEARCH_ALL_LOCAL_VIDEO (100 and 101) share the
     * same switch.
     */
    private final int MESSAGE_REFRESH_IMAGE = 1;
    private final int MESSAGE_REFRESH_VIDEO = 2;
    private final int MESSAGE_START_ROLL_PB_IMAGE = 3;
    private final int MESSAGE_START_ROLL_PB_VIDEO = 4;
    private RelativeLayout container_no_media_tip;//无媒体的背景
    private boolean no_images_media = false;//无图片的标记
    private boolean no_vedio_media = false;//无视频的标记
    private ImageView iv_no_media;
    private TextView tv_no_media_tip;
    protected int temporayImageSumOnSD = -1;//临时存放sd卡里面图片的数量，用于在onresume里面判断有没有自己删除图片
    protected int temporayVideoSumOnSD = -1;//临时存放sd卡里面视频的数量
    private TextView tv_image, tv_video;
    /**
     * Holds the left margins of the underline cursor for each tab position, set in onCreateView
     * and interpolated between in onPageScrolled.
     */
    int image_left, video_left, movie_left;
    private View cursor;
    /**
     * Holds one LayoutParams object that is reused for every cursor move by
     * setImageViewPositionMargin.
     */
    private LinearLayout.LayoutParams lp;
    private XRefreshView xrefreshview;
    private RelativeLayout back;
    private ProgressBar pb_loading_iamge;
    private ProgressBar pb_loading_video;
    private AlbumMatchingDataHelper amdh;
    private TCPService mTCPService;

    private XRefreshView video_xrefreshview;


    /**
     * Sets the no-media tip from the flag of the visible page. For any page index other than 0 or
     * 1, the tip's visibility is left as it was. Because onPageScrolled also calls this, the tip
     * follows the page during a swipe.
     */
    private void BlankCheck() {
        switch (vp_media.getCurrentItem()) {
            case 0:
                container_no_media_tip.setVisibility(no_images_media ? View.VISIBLE : View.GONE);
                break;
            case 1:
                container_no_media_tip.setVisibility(no_vedio_media ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Registers under the key "TabMedia". onDestroy unregisters with the same key and the same
        // observable.
        RxBusObersable = RxBus.get().register("TabMedia", String.class);
        RxBusObersable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {
                // Only "VideoDownloadComplete" (in any case) triggers a video rescan. The rescan
                // runs on a new thread because UpdateVideo does file and database work and posts
                // its results back through handler.
                if (s.equalsIgnoreCase("VideoDownloadComplete")) {
                    //接收到视频下载完成的消息
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            UpdateVideo();
                        }
                    }.start();
                }
            }
        });
        // amdh must exist before onCreateView starts the scan threads, since every search and
        // extract step goes through it.
        amdh = new AlbumMatchingDataHelper(getActivity());
        // The selection sets live on the application object and outlive this fragment, so they are
        // emptied to stop earlier selections from carrying into the new lists.
        VLCApplication.localImageObjSelectedSet.clear();
        VLCApplication.localVideoObjSelectedSet.clear();
        // The adapters are built here so they exist before onCreateView attaches them and before
        // any handler refresh checks them for null.
        listViewLocalImagesAdapter = new ListViewLocalImagesAdapter(getActivity());
        listViewLocalVideoAdapter = new ListViewLocalVideoAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_media, container, false);
        container_no_media_tip = (RelativeLayout) root.findViewById(R.id.container_no_media_tip);
        iv_no_media = (ImageView) root.findViewById(R.id.iv_no_media);
        tv_no_media_tip = (TextView) root.findViewById(R.id.tv_no_media_tip);
        tv_image = (TextView) root.findViewById(R.id.tv_image);
        tv_video = (TextView) root.findViewById(R.id.tv_video);
        back = (RelativeLayout) root.findViewById(R.id.back);
        back.setOnClickListener(this);
        // This container shows a trash icon and triggers DeleteMedia. It stays hidden until
        // multi-select mode is on.
        back.setVisibility(View.GONE);
        ImageView backArrow = ((ImageView) root.findViewById(R.id.backArrow));
        backArrow.setImageResource(R.drawable.trash_album);
        tv_indicator = (TextView) root.findViewById(R.id.tv_indicator);
        tv_indicator.setText(getString(R.string.gallery));
        RelativeLayout share_container = (RelativeLayout) root.findViewById(R.id.share_container);
        tv_change_mode = (TextView) root.findViewById(R.id.tv_change_mode);
        share_container.setOnClickListener(this);


        vp_media = (ViewPager) root.findViewById(R.id.vp_media);
        RelativeLayout container_navi_image = (RelativeLayout) root.findViewById(R.id.container_navi_image);
        RelativeLayout container_navi_video = (RelativeLayout) root.findViewById(R.id.container_navi_video);
        RelativeLayout container_navi_movie = (RelativeLayout) root.findViewById(R.id.container_navi_movie);
        container_navi_image.setOnClickListener(this);
        container_navi_video.setOnClickListener(this);
        container_navi_movie.setOnClickListener(this);
        // The two pages are handed to ViewPagerAdapter in this order, so item 0 is images and item
        // 1 is videos. BlankCheck, DeleteMedia and onPageScrolled all rely on these indices.
        View viewImage = inflater.inflate(R.layout.tab_media_item_image, container, false);
        View viewMedia = inflater.inflate(R.layout.tab_media_item_video, container, false);

        pb_loading_iamge = (ProgressBar) viewImage.findViewById(R.id.pb_loading_iamge);
        pb_loading_video = (ProgressBar) viewMedia.findViewById(R.id.pb_loading_video);

        ListView lv_localImage = (ListView) viewImage.findViewById(R.id.lv_localImage);
        lv_localImage.setAdapter(listViewLocalImagesAdapter);

        xrefreshview = (XRefreshView) viewImage.findViewById(R.id.xrefreshview);
        xrefreshview.setXRefreshViewListener(new XRefreshListener());

        video_xrefreshview = (XRefreshView) viewMedia.findViewById(R.id.video_xrefreshview);
        video_xrefreshview.setXRefreshViewListener(new VXRefreshListener());


        ListView lv_localVideo = (ListView) viewMedia.findViewById(R.id.lv_localVideo);
        lv_localVideo.setAdapter(listViewLocalVideoAdapter);

        ArrayList<View> mViews = new ArrayList<>();
        mViews.add(viewImage);
        mViews.add(viewMedia);
        vp_media.setAdapter(new ViewPagerAdapter(mViews));
        vp_media.addOnPageChangeListener(new MPageSelectedListener());
        cursor = root.findViewById(R.id.cursor);

        int windows_width_dp = VLCApplication.getInstrance().WIDTH;
        int cursor_width = DensityUtil.dip2px(getActivity(), 80);
        Log.e(TAG, "屏幕宽度::" + windows_width_dp);

        // The division is done in int before widening, and cursor_width / 2 is also an int
        // division. For example, with WIDTH 1080 and a cursor 240 px wide: raw = 270, image_left =
        // 150, video_left = 690 and movie_left = 1230. The cursor is then centred at one quarter
        // and three quarters of the width.
        double raw = windows_width_dp / 4;

        image_left = (int) (raw - cursor_width / 2);
        video_left = (int) (3 * raw - cursor_width / 2);
        movie_left = (int) (5 * raw - cursor_width / 2);
        Log.e(TAG, "Offset : " + image_left + " : " + video_left + " : " + movie_left);
        lp = new LinearLayout.LayoutParams(cursor_width, DensityUtil.dip2px(getActivity(), 3));
        lp.setMargins(image_left, 0, 0, 0);
        cursor.setLayoutParams(lp);

        mTCPService = new TCPService();
        // Bound through the application context, so the binding is tied to the application rather
        // than to the hosting activity, until onDestroy unbinds it. mTCPService is used by the
        // RefreshVideoDownload event.
        getActivity().getApplicationContext().bindService(new Intent(getActivity(), TCPCommService.class), mTCPService, Context.BIND_AUTO_CREATE);

        // Both first scans get their own thread. UpdateImage and UpdateVideo are synchronized on
        // this fragment, so they run one after the other rather than side by side.
        new Thread() {
            @Override
            public void run() {
                super.run();
                UpdateImage();
            }
        }.start();
        new Thread() {
            @Override
            public void run() {
                super.run();
                UpdateVideo();
            }
        }.start();

        return root;
    }

    /**
     * Fetches the alarm-video list from the camera at VLCApplication's ip. On failure, or when
     * parsing throws, the video refresh view is stopped here. On a successful parse with entries,
     * it stays running until a V_Complete event reaches onEventMainThread.
     */
    public void refreshVideoList() {
        String vedioListUrl = "http://" + VLCApplication.getInstrance().ip + "/ini.htm?cmd=alarmvideolist";

        KJHttp kjh = new KJHttp();
        kjh.cleanCache();
        kjh.get(vedioListUrl, new HttpCallBack() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                video_xrefreshview.stopRefresh();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d("devlog", "获取视频列表：" + t);
                try {
                    ProcessAlermJson(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                    video_xrefreshview.stopRefresh();
                }

            }

        });
    }

    /**
     * Turns each mp4data entry into an OnlineVideoBean typed "alarmvideo". The cover and video
     * URLs join the camera ip, the folder named in the reply and the entry's title or filename
     * with slashes. A trigger of "A" (any case) sets vType 1, and anything else sets 0.
     */
    private void ProcessAlermJson(String raw) throws JSONException {
        List<OnlineVideoBean> OnlineRelateListTemp = new ArrayList<>();
        JSONObject father = new JSONObject(raw);
        // The reply must hold mp4folder, titlefolder and an mp4data array whose objects carry
        // filename, title and trigger. Any missing key throws JSONException, which the caller's
        // callback logs before it stops the pull-to-refresh.
        String mp4folder = father.getString("mp4folder");
        String titlefolder = father.getString("titlefolder");

        JSONArray mp4data = father.getJSONArray("mp4data");
        Log.e(TAG, "开始解析关联视频");
        for (int i = 0; i < mp4data.length(); i++) {
            JSONObject obj = (JSONObject) mp4data.get(i);
            String filename = obj.getString("filename");
            String title = obj.getString("title");
            String trigger = obj.getString("trigger");

            OnlineVideoBean bean = new OnlineVideoBean();
            bean.setVideoType("alarmvideo");
            bean.setFilename(filename);
            bean.setCover_url("http://" + VLCApplication.getInstrance().ip + "/" + titlefolder + "/" + title);
            bean.setMp4_url("http://" + VLCApplication.getInstrance().ip + "/" + mp4folder + "/" + filename);

            if (trigger.equalsIgnoreCase("A"))
                bean.setvType(1);
            else
                bean.setvType(0);
            OnlineRelateListTemp.add(bean);
        }
        // With no entries, no download thread will start, so the refresh is ended here.
        if (OnlineRelateListTemp.size() <= 0) {
            video_xrefreshview.stopRefresh();
        } else {
            //根据数据库的结果进行过滤
            List<OnlineVideoBean> filtedVideoList = new ArrayList<>();
            for (int i = 0; i < OnlineRelateListTemp.size(); i++) {
                OnlineVideoBean bean = OnlineRelateListTemp.get(i);
                // Names already found by ifMp4ExistInDataBaseByName are dropped, so only videos
                // not yet recorded are passed on to be fetched.
                if (!amdh.ifMp4ExistInDataBaseByName(bean.getFilename())) {
                    filtedVideoList.add(bean);
                }
            }
            new thread_only_video(filtedVideoList, amdh, getActivity()).start();
            Log.e(TAG, "关联视频解析结束");
        }
    }

    /**
     * Both branches run both deletes, so selected images and selected videos are removed whichever
     * page is showing. Each delete runs on its own io-scheduler thread.
     */
    public void DeleteMedia() {
        Log.e(TAG, "DeleteMedia");
        switch (vp_media.getCurrentItem()) {
            case 0:
                DeleteImageSelected();
                DeleteVideoSelected();
                break;
            case 1:
                DeleteImageSelected();
                DeleteVideoSelected();
                break;
        }
    }

    /**
     * For each selected image, the database row is removed first, then SomeUtils.deleteFile and
     * ContentDeleteImage run on its path. The objects are then taken out of ImageList, and
     * MESSAGE_REFRESH_IMAGE is posted.
     */
    private void DeleteImageSelected() {
        Log.e(TAG, "DeleteImageSelected");
        Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        Log.e(TAG, "开始假删除");

                        // Runs on the io thread, so the spinner is shown by posting to handler
                        // rather than by touching the view.
                        handler.sendEmptyMessage(MESSAGE_START_ROLL_PB_IMAGE);

                        for (MachineBitmap item : VLCApplication.localImageObjSelectedSet) {
                            String path = item.getFilePath();
                            Log.d(TAG, "要删除的文件是" + path);
                            amdh.deleteImageBean(path);
                            SomeUtils.deleteFile(path);
                            SomeUtils.ContentDeleteImage(path, getActivity());
                        }
                        Log.e(TAG, "开始物理删除");
                        // List.remove(Object) matches by equals and removes the first equal entry
                        // per item. Separator rows are left in place, and MESSAGE_REFRESH_IMAGE
                        // folds separators that end up back to back when it counts days.
                        for (MachineBitmap item : VLCApplication.localImageObjSelectedSet) {
                            ImageList.remove(item);
                        }
                        // onNext is delivered on this same io thread, since there is no observeOn.
                        // That is why the subscriber posts the refresh through handler instead of
                        // touching views. It comes after the removals, because the refresh clears
                        // the selection set.
                        subscriber.onNext(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handler.sendEmptyMessage(MESSAGE_REFRESH_IMAGE);
                    }
                });
    }

    /**
     * Follows the same steps as DeleteImageSelected for localVideoObjSelectedSet and
     * LocalVedioList, using the same amdh.deleteImageBean call for the row. It ends by posting
     * MESSAGE_REFRESH_VIDEO.
     */
    private void DeleteVideoSelected() {
        Log.e(TAG, "DeleteVideoSelected");
        Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        Log.e(TAG, "开始假删除");
                        for (MachineBitmap item : VLCApplication.localVideoObjSelectedSet) {
                            String path = item.getFilePath();
                            amdh.deleteImageBean(path);
                            SomeUtils.deleteFile(path);
                            SomeUtils.ContentDeleteImage(path, getActivity());
                        }
                        Log.e(TAG, "开始物理删除");
                        for (MachineBitmap item : VLCApplication.localVideoObjSelectedSet) {
                            LocalVedioList.remove(item);
                        }
                        subscriber.onNext(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handler.sendEmptyMessage(MESSAGE_REFRESH_VIDEO);
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Messages
     * from the scan, delete and download paths are therefore handled there, and that is where the
     * views are updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_REFRESH_IMAGE:
                    if (ImageList != null && listViewLocalImagesAdapter != null) {
                        Log.e(TAG, "刷新图片列表 :  " + ImageList.size());
                        if (pb_loading_iamge != null) {
                            pb_loading_iamge.setVisibility(View.GONE);
                        }
                        // The list may have lost or gained items, so an old selection is dropped
                        // rather than carried over.
                        if (MultiSelectMode) {
                            VLCApplication.localImageObjSelectedSet.clear();
                            RefreshTitle();
                        }
                        // DayMap maps a day number to the list position of its separator. When a
                        // separator directly follows the previous one (Distance 1), that earlier
                        // day is empty and its slot is reused. Example: for rows [S, a, S, S, b],
                        // separators at 0, 2 and 3 give DaySum 2 and DayMap {0: 0, 1: 3}.
                        int index = 0;
                        int DaySum = 0;
                        Map<Integer, Integer> DayMap = new HashMap<>();
                        DayMap.clear();
                        for (int i = 0; i < ImageList.size(); i++) {
                            MachineBitmap item = ImageList.get(i);
                            if (item.isIfDataSepater()) {
                                if (DayMap.get(DaySum - 1) != null) {
                                    int MinusTemp = DayMap.get(DaySum - 1);
                                    int Distance = i - MinusTemp;
                                    if (Distance == 1) {
                                        DaySum -= 1;
                                        DayMap.put(DaySum, i);
                                    }
                                }
                                DayMap.put(DaySum, i);
                                DaySum += 1;
                            }
                        }
                        // A single separator that is also the last row has no items under it, so
                        // the day count drops to 0. For example, a list holding only [S] gives
                        // index 0 and size 1, so DaySum becomes 0 and the empty tip shows.
                        if (DaySum == 1) {
                            index = DayMap.get(0);
                            if (ImageList.size() == index + 1)
                                DaySum -= 1;
                        }
                        no_images_media = DaySum == 0;
                        BlankCheck();
                        Log.d("devlog", "日期的行数" + DaySum);
                        listViewLocalImagesAdapter.setDaySum(DaySum);
                        listViewLocalImagesAdapter.setDayMap(DayMap);
                        listViewLocalImagesAdapter.setImageList(ImageList);
                        listViewLocalImagesAdapter.notifyDataSetChanged();
                    }
                    break;
                case MESSAGE_REFRESH_VIDEO:
                    // Uses the same day counting as the image branch: back-to-back separators fold
                    // into one day, and a lone trailing separator counts as zero days.
                    if (LocalVedioList != null && listViewLocalVideoAdapter != null) {
                        Log.e(TAG, "刷新视频列表 : " + LocalVedioList.size());
                        if (pb_loading_video != null) {
                            pb_loading_video.setVisibility(View.GONE);
                        }
                        if (MultiSelectMode) {
                            VLCApplication.localVideoObjSelectedSet.clear();
                            RefreshTitle();
                        }
                        int index = 0;
                        int DaySum = 0;
                        int Distance = 0;
                        Map<Integer, Integer> DayMap = new HashMap<>();
                        for (int i = 0; i < LocalVedioList.size(); i++) {
                            MachineBitmap item = LocalVedioList.get(i);
                            if (item.isIfDataSepater()) {
                                if (DayMap.get(DaySum - 1) != null) {
                                    int MinusTemp = DayMap.get(DaySum - 1);
                                    Distance = i - MinusTemp;
                                    if (Distance == 1) {
                                        DaySum -= 1;
                                        DayMap.put(DaySum, i);
                                    }
                                }
                                DayMap.put(DaySum, i);
                                DaySum += 1;
                            }
                        }
                        if (DaySum == 1) {
                            index = DayMap.get(0);
                            if (LocalVedioList.size() == index + 1)
                                DaySum -= 1;
                        }

                        no_vedio_media = DaySum == 0;
                        BlankCheck();

                        listViewLocalVideoAdapter.setDayMap(DayMap);
                        listViewLocalVideoAdapter.setDaySum(DaySum);
                        listViewLocalVideoAdapter.setVideoList(LocalVedioList);
                        listViewLocalVideoAdapter.notifyDataSetChanged();
                    }
                    break;
                case MESSAGE_START_ROLL_PB_IMAGE:
                    if (pb_loading_iamge != null) {
                        pb_loading_iamge.setVisibility(View.VISIBLE);
                    }
                    break;
                case MESSAGE_START_ROLL_PB_VIDEO:
                    if (pb_loading_video != null) {
                        pb_loading_video.setVisibility(View.VISIBLE);
                    }
                    break;
                // Rescans are moved off the handler's thread because UpdateImage and UpdateVideo
                // read folders and the database. Each rescan posts its own spinner and refresh
                // messages.
                case SEARCH_ALL_LOCAL_MEDIA:
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            UpdateImage();
                        }
                    }.start();
                    break;
                case SEARCH_ALL_LOCAL_VIDEO:
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            UpdateVideo();
                        }
                    }.start();
                    break;
            }
        }
    };

    private synchronized void UpdateVideo() {
        // Runs on a worker thread, and all view changes go through handler. The spinner is shown
        // here and hidden by MESSAGE_REFRESH_VIDEO. Scans run one at a time, so the list of the
        // last one, which read the newest files, is the one shown.
        handler.sendEmptyMessage(MESSAGE_START_ROLL_PB_VIDEO);
        // Each scan fills a list of its own, which replaces the field once sequenced, so that
        // neither the refresh nor another scan meets a list being refilled.
        List<MachineBitmap> LocalVedioList = new ArrayList<>();

        // Each search step inserts SD files not yet in its database table, so the extract calls
        // below also return the new files.
        SearchGestureVideoOnSD();
        SearchWarningVideo();
        SearchCommonVideo();
        SearchMonitorVideo();
        SearchSecondaryCameraVideo();

        List<MachineBitmap> gestureVideoList = amdh.extractGestureDataFromDatabase();
        List<MachineBitmap> exceptionVideoList = amdh.extractExceptionDataFromDatabase();
        List<MachineBitmap> commonVideoList = amdh.extractCommonDataFromDatabase();
        List<MachineBitmap> monitorVideoList = amdh.extractMonitorDataFromDatabase();
        List<MachineBitmap> secondaryCameraVideoList = amdh.extractSecondaryCameraDataFromDatabase();

        // The list is filled only after all database reads have finished.
        LocalVedioList.clear();
        LocalVedioList.addAll(gestureVideoList);
        LocalVedioList.addAll(exceptionVideoList);
        LocalVedioList.addAll(commonVideoList);
        LocalVedioList.addAll(monitorVideoList);
        LocalVedioList.addAll(secondaryCameraVideoList);
        // Merged clips from Mp4_Cut_path are never written to the database. They are rebuilt from
        // the folder on every scan and appended after the five database lists.
        LocalVedioList.addAll(SearchMergeVideo());
        // The count is taken before sorting, so it counts database rows plus merged files without
        // separator rows. onResume and onHiddenChanged pass it to FileUtils.checkChangeVideo to
        // decide whether to rescan.
        temporayVideoSumOnSD = LocalVedioList == null ? 0 : LocalVedioList.size();
        /**
         * 二次排序，因为必须要包括缩略图多种表的排序
         */
        SomeUtils.sequenceMediaList(LocalVedioList, getActivity());
        this.LocalVedioList = LocalVedioList;

        handler.sendEmptyMessage(MESSAGE_REFRESH_VIDEO);
    }

    /**
     * Shares the fragment's monitor with UpdateVideo. SearchImageOnSD records new JPG files and
     * sets temporayImageSumOnSD. The rows are then read back, sorted and given separators, and
     * only after that is the field replaced, so the refresh never sees an unseparated list.
     */
    private synchronized void UpdateImage() {
        handler.sendEmptyMessage(MESSAGE_START_ROLL_PB_IMAGE);
        SearchImageOnSD();
        List<MachineBitmap> ImageList = amdh.extractImageDataFromDatabase();
        sequenceMediaList(ImageList, getActivity());
        this.ImageList = ImageList;
        handler.sendEmptyMessage(MESSAGE_REFRESH_IMAGE);

    }

    /**
     * 按时间排序，并在不同日期之间插入日期分隔项
     *
     * @param list
     */
    public static void sequenceMediaList(List<MachineBitmap> list, Context c) {
        // An empty list is left untouched and gets no separator.
        if (list.size() == 0) {

        } else {
            try {
                Collections.sort(list, new Comparator<MachineBitmap>() {
                    @Override
                    public int compare(MachineBitmap lhs, MachineBitmap rhs) {
                        return rhs.compareTo(lhs); //逆序
                    }
                });
            } catch (Exception e) {
                // Only logged. The reverse and separator pass still run on whatever order the list
                // is in.
                Log.e("devlog", "多媒体集合的排序的异常");
            }


            Collections.reverse(list); // 逆过来
            Log.d("devlog", "排序之后---------------------------------------------");
            for (MachineBitmap b : list
                    ) {
                Log.d("devlog", "图片：" + b.getFilePath());
            }
            /**二次判断，防止时间相同的被坑住，并且包裹try，防止空指针*/
            MachineBitmap TempBean = null;//用来暂存上一个图片，也就是日期低的那个图片
            // The list grows during the loop, and size() is re-read on each pass, so inserted rows
            // are visited too. After an insert at i, list.get(i) is the new separator, so TempBean
            // points to it and the shifted item comes up on the next pass.
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (TempBean != null) {
                        MachineBitmap bean = list.get(i);
                        //取出上一级图片,
                        String path1 = TempBean.getFilePath();
                        //取出这一级图片,
                        String path2 = bean.getFilePath();
                        //上一个日期是否大于下一个日期哦
                        if (AlbumUtils.compareAlermDateOnlyDay(path1, path2) == 1) {
                            MachineBitmap flag_bean = new MachineBitmap();
                            flag_bean.setIfDataSepater(true);
                            flag_bean.setDataSepaterDate(AlbumUtils.turnPathToMonthDayOnly(c, path2));
                            list.add(i, flag_bean);
                        }
                    } else {
                        MachineBitmap bean = list.get(i);
                        String pp = bean.getFilePath();
                        MachineBitmap first_bean = new MachineBitmap();
                        first_bean.setIfDataSepater(true);
                        String dataSeparte = AlbumUtils.turnPathToMonthDayOnly(c, pp);
                        first_bean.setDataSepaterDate(dataSeparte);
                        // The first row gets a leading separator only if turnPathToMonthDayOnly
                        // returns a date. An exception in any pass is swallowed, and that pass
                        // leaves TempBean unchanged.
                        if (dataSeparte != null)
                            list.add(0, first_bean);
                    }
                    TempBean = list.get(i);
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued refresh and rescan messages so none of them runs after destruction. The
        // unbind matches the application-context bind made in onCreateView.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        RxBus.get().unregister("TabMedia", RxBusObersable);
        getActivity().getApplicationContext().unbindService(mTCPService);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                DeleteMedia();
                break;
            case R.id.share_container:
                // Turning the mode off clears both selection sets and resets the title. The image
                // refresh view then gets the mode flag through setZForbidenRefresh.
                MultiSelectMode = !MultiSelectMode;
                tv_change_mode.setText(MultiSelectMode ? getString(R.string.cancel) : getString(R.string.choose));
                if (!MultiSelectMode) {
                    VLCApplication.localImageObjSelectedSet.clear();
                    VLCApplication.localVideoObjSelectedSet.clear();
                    tv_indicator.setText(getString(R.string.album));
                } else {
                    RefreshTitle();
                }
                listViewLocalImagesAdapter.setMulti_Select(MultiSelectMode);
                listViewLocalImagesAdapter.notifyDataSetChanged();
                listViewLocalVideoAdapter.setMulti_Select(MultiSelectMode);
                listViewLocalVideoAdapter.notifyDataSetChanged();
                back.setVisibility(MultiSelectMode ? View.VISIBLE : View.GONE);
                xrefreshview.setZForbidenRefresh(MultiSelectMode);
                break;
            case R.id.container_navi_image:
                vp_media.setCurrentItem(0);
                break;
            case R.id.container_navi_video:
                vp_media.setCurrentItem(1);
                break;
            case R.id.container_navi_movie:
                vp_media.setCurrentItem(2);
                break;
        }
    }

    /**
     * While a page scrolls, moves the cursor by linear interpolation and highlights the current
     * tab. Example: with image_left 150, video_left 690 and offset 0.5, the margin is 150 + 540 ×
     * 0.5 = 420.
     */
    class MPageSelectedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            BlankCheck();
            switch (position) {
                case 0:
                    tv_image.setTextColor(getResources().getColor(R.color.youji_yellow));
                    tv_video.setTextColor(Color.BLACK);
                    setImageViewPositionMargin((int) (image_left + (video_left - image_left) * positionOffset));
                    break;
                case 1:
                    tv_image.setTextColor(Color.BLACK);
                    tv_video.setTextColor(getResources().getColor(R.color.youji_yellow));
                    setImageViewPositionMargin((int) (video_left + (movie_left - video_left) * positionOffset));
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            Log.e(TAG, "onPageSelected : " + position);
            RefreshTitle();
            switch (position) {
                case 0:
                    Picasso.with(getActivity()).load(R.drawable.no_images).into(iv_no_media);
                    tv_no_media_tip.setText(getString(R.string.no_images_downloaded));
                    break;
                case 1:
                    Picasso.with(getActivity()).load(R.drawable.no_vedio).into(iv_no_media);
                    tv_no_media_tip.setText(getString(R.string.no_vedio_downloaded));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void RefreshTitle() {
        if (MultiSelectMode) {
        }
    }

    Observable<String> RxBusObersable;

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Tags without a prefix
     * drive the image refresh view, and tags starting with "V_"/"video_" drive the video one.
     */
    public void onEventMainThread(NoteAlbum event) {
        if (event.getTag().equalsIgnoreCase("Downloading")) {
            String ind = event.getIndex() + "/" + event.getSum();
            xrefreshview.zUpdateHint(getString(R.string.downloading_image) + " : " + ind);
        } else if (event.getTag().equalsIgnoreCase("Complete")) {
            StopsRefresh();
        } else if (event.getTag().equalsIgnoreCase("update_one_time")) {
            float one = event.getIndex();
            float sum = event.getSum();
            // Gives a whole percentage. For example, index 3 and sum 8 give (3 / 8) × 100 = 37.5,
            // which the cast truncates to 37. With sum 0, the float division gives infinity (or
            // NaN for 0/0), and the cast turns these into Integer.MAX_VALUE (or 0).
            int result = (int) ((one / sum) * 100);
            xrefreshview.ZUpdateProgress(result);
        } else if (event.getTag().equalsIgnoreCase("V_Downloading")) {
            String ind = event.getIndex() + "/" + event.getSum();
            video_xrefreshview.zUpdateHint(getString(R.string.downloading_video) + " : " + ind);
        } else if (event.getTag().equalsIgnoreCase("V_Complete")) {
            VStopsRefresh();
        } else if (event.getTag().equalsIgnoreCase("video_update_one_time")) {
            float one = event.getIndex();
            float sum = event.getSum();
            int result = (int) ((one / sum) * 100);
            video_xrefreshview.ZUpdateProgress(result);
        }
    }

    /**
     * 考虑传输图片，更新图片集合
     *
     * @param event
     */
    public void onEventMainThread(AlbumDeleteEvent event) {
        if (event.getTAG().equalsIgnoreCase("updateSelectSum"))
            RefreshTitle();
        else if (event.getTAG().equalsIgnoreCase("RefreshWhileDownloading")) {
            // Takes the event's list as the new image list and refreshes it without rescanning the
            // SD card.
            ImageList = event.getImageList();
            handler.sendEmptyMessage(MESSAGE_REFRESH_IMAGE);
        } else if (event.getTAG().equalsIgnoreCase("RefreshVideoDownload")) {
            Log.d("devlog", "删除异常视频" + event.getFilename());
            // Asks the camera through the bound TCP service to delete the alarm video. Only the
            // ".mp4" literal is upper-cased, because the method call binds before the
            // concatenation. A full local video rescan follows.
            mTCPService.getmTCPCommService().DeleteCarcamMediaFile(event.getFilename() + ".mp4".toUpperCase(), TCPCommandConstant.CarcamFileType.Alarm_Video, null);
            handler.sendEmptyMessage(SEARCH_ALL_LOCAL_VIDEO);
        }
    }


    public void onEventMainThread(BusEvent event) {
        if (event.getText().equalsIgnoreCase("download_img_success_refresh")) {
            //同步到一张图片，发送刷新
            Log.d("devlog", "同步到一张图片，发送刷新");
            // Each downloaded image triggers a full image rescan, which picks up the new file from
            // the SD folders.
            handler.sendEmptyMessage(SEARCH_ALL_LOCAL_MEDIA);
        }
    }

    /**
     * Kept apart from codes 1 to 4, because all of them share handler's switch.
     */
    private static final int SEARCH_ALL_LOCAL_MEDIA = 100;
    private static final int SEARCH_ALL_LOCAL_VIDEO = 101;

    /**
     * Restores the hint text to the auto-sync string and ends the image pull-to-refresh. It is
     * called on a "Complete" event.
     */
    protected void StopsRefresh() {
        Log.e(TAG, "STOP_REFRESH");
        xrefreshview.zUpdateHint(getString(R.string.auto_sync));
        xrefreshview.ZSetHideHintBar(false);
        xrefreshview.ZSetHintTextViewVisibility(true);
        xrefreshview.stopRefresh();
    }

    protected void VStopsRefresh() {
        Log.e(TAG, "STOP_REFRESH");
        video_xrefreshview.zUpdateHint(getString(R.string.auto_sync));
        video_xrefreshview.ZSetHideHintBar(false);
        video_xrefreshview.ZSetHintTextViewVisibility(true);
        video_xrefreshview.stopRefresh();
    }

    class XRefreshListener implements XRefreshView.XRefreshViewListener {

        @Override
        public void onRefresh() {
            Log.e(TAG, "onRefresh");
            // With no camera connection, the pull ends at once and no request is sent.
            if (!Constant.CarRecordContant.bConnected) {
                xrefreshview.stopRefresh();
                return;
            }
            KJHttp kjh = new KJHttp();
            kjh.cleanCache();
            kjh.get("http://" + VLCApplication.getInstrance().ip + "/ini.htm?cmd=alarmimagelist", new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Log.e(TAG, "图片json : " + t);
                    // A successful reply does not stop the refresh here. ProcessImageJson stops it
                    // only when parsing fails, and otherwise a "Complete" event ends it.
                    ProcessImageJson(t);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    Log.e(TAG, "图片json 失败 : " + strMsg);
                    xrefreshview.stopRefresh();
                }

            });
        }

        @Override
        public void onLoadMore(boolean isSlience) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double offset, int offsetY) {

        }
    }

    class VXRefreshListener implements XRefreshView.XRefreshViewListener {

        @Override
        public void onRefresh() {
            Log.e(TAG, "onRefresh");
            if (!Constant.CarRecordContant.bConnected) {
                video_xrefreshview.stopRefresh();
                return;
            }
            refreshVideoList();
        }

        @Override
        public void onLoadMore(boolean isSlience) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double offset, int offsetY) {

        }

    }

    /**
     * A null result from the parser ends the refresh. A non-null list, even an empty one, is
     * filtered through ImageExistOnRecord by file name, and the remainder goes to a new
     * thread_only_image.
     */
    private void ProcessImageJson(String raw) {
        List<NewFirmwareImagejson> OnlineImageListTemp = JsonUtils.parseNewFirmwareImageJson(raw);
        if (OnlineImageListTemp == null) {
            xrefreshview.stopRefresh();
        } else {
            //根据数据库的结果进行过滤
            List<NewFirmwareImagejson> filtedImageList = new ArrayList<>();
            for (int i = 0; i < OnlineImageListTemp.size(); i++) {
                NewFirmwareImagejson bean = OnlineImageListTemp.get(i);
                boolean b = amdh.ImageExistOnRecord(bean.getFileName());
                //如果图片记录里面不存在这张图片
                if (!b) {
                    filtedImageList.add(bean);
                }
            }
            new thread_only_image(filtedImageList, amdh, getActivity()).start();
        }
    }

    /**
     * Calling setLayoutParams again with the same mutated object is what makes the new margin take
     * effect.
     */
    private void setImageViewPositionMargin(int marginLeft) {
        lp.setMargins(marginLeft, 0, 0, 0);
        cursor.setLayoutParams(lp);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates the camera and capture folders when they are missing, and returns without counting
     * if either mkdirs call fails. Only names ending in ".JPG", matched case-sensitively, are
     * taken. Each file is passed to SomeUtils.fileScan, and any path not yet in the database is
     * inserted with a date parsed from its name.
     */
    private void SearchImageOnSD() {
        String filePath = Constant.z_constant.Image_New_sd_path;
        String capturePath = Constant.SDPath.IMAGE_CAPTURE_SD_FILE;
        File file = new File(filePath);
        if (!file.exists()) {
            boolean CreatFileResult = file.mkdirs();
            Log.e(TAG, "file is not exist");
            if (!CreatFileResult)
                return;
        }
        //这是抓拍的文件夹
        File cfile = new File(capturePath);
        if (!cfile.exists()) {
            boolean CreatFileResult = cfile.mkdirs();
            Log.e(TAG, "file is not exist");
            if (!CreatFileResult) {
                return;
            }
        }
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".JPG");
            }
        });
        //这是抓拍的文件夹
        File[] cfiles = cfile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".JPG");
            }
        });
        //临时存放图片的数量
        int i1 = files == null ? 0 : files.length;
        int i2 = cfiles == null ? 0 : cfiles.length;
        // The count is set before the database inserts and holds the JPG total across both
        // folders. onResume compares against it to detect files deleted outside the app.
        temporayImageSumOnSD = i1 + i2;
        //先判断相机文件夹下面的文件，然后就是抓拍文件夹
        if (files != null) {
            if (files.length > 0) {
                for (File image : files) {
                    SomeUtils.fileScan(getContext(), image.getAbsolutePath());
                    boolean b = amdh.ImageExistOnDatabase(image.getAbsolutePath());
                    if (!b) {
                        amdh.insertOneImage(image.getAbsolutePath(), StringUtil.getDateFromImagePath(image.getName()));
                    }
                }
            }
        }
        if (cfiles != null) {
            if (cfiles.length > 0) {
                for (File image : cfiles) {
                    SomeUtils.fileScan(getContext(), image.getAbsolutePath());
                    boolean b = amdh.ImageExistOnDatabase(image.getAbsolutePath());
                    if (!b) {
                        // Capture-folder names go through their own date parser,
                        // getDateFromImagePathCapture.
                        amdh.insertOneImage(image.getAbsolutePath(), StringUtil.getDateFromImagePathCapture(image.getName()));
                    }
                }
            }
        }

    }

    /**
     * Creates the gesture folder if it is missing and returns if that fails. For each ".MP4" file
     * not yet in the database, it inserts the path, a thumbnail path (the thumbnail folder plus
     * the file name) and the date from the name.
     */
    private void SearchGestureVideoOnSD() {
        String thumbNailPath = Constant.SDPath.PATH_VIDEO_THUMBNAILS;
        String mp4FilePath = Constant.z_constant.Mp4_New_Gesture_path;
        File GestureFile = new File(mp4FilePath);
        if (!GestureFile.exists()) {
            boolean result = GestureFile.mkdirs();
            Log.e(TAG, "file is not exist");
            if (!result)
                return;
        }
        File[] gestureFiles = GestureFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".MP4");
            }
        });
        if (gestureFiles != null) {
            for (File gestureVideo :
                    gestureFiles) {
                boolean bool = amdh.GestureVideosExistOnDatabase(gestureVideo.getAbsolutePath());
                if (!bool) {
                    amdh.insertOneGesture(gestureVideo.getAbsolutePath(), thumbNailPath + StringUtil.getFileNameFromMp4FilePath(gestureVideo.getAbsolutePath())
                            , StringUtil.getDateFromMp4Path(gestureVideo.getName()));
                }
            }
        }
    }

    /**
     * Reads the folder only if it exists and never creates it. New files are checked against the
     * "eTable" table before insertOneException.
     */
    private void SearchWarningVideo() {
        String thumbNailPath = Constant.SDPath.PATH_VIDEO_THUMBNAILS;
        String newWarningPath = Constant.z_constant.Mp4_New_Exception_path;
        File newWarrningFile = new File(newWarningPath);
        if (newWarrningFile.exists()) {
            File[] files = newWarrningFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".MP4");
                }
            });
            if (files != null) {
                for (File f :
                        files) {
                    boolean bool = amdh.ExceptionVideosExistOnDatabase(f.getAbsolutePath(), "eTable");
                    if (!bool) {
                        amdh.insertOneException(f.getAbsolutePath(), thumbNailPath + StringUtil.getFileNameFromMp4FilePath(f.getAbsolutePath())
                                , StringUtil.getDateFromMp4Path(f.getName()));
                    }
                }
            }
        }
    }

    private void SearchCommonVideo() {
        String thumbNailPath = Constant.SDPath.PATH_VIDEO_THUMBNAILS;
        String commonFilePath = Constant.z_constant.Mp4_New_Loop_path;
        File commonFile = new File(commonFilePath);
        // File.listFiles returns null for a missing folder, so a missing loop folder simply adds
        // nothing. Presence is checked against "cTable".
        File[] files = commonFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".MP4");
            }
        });
        if (files != null) {
            for (File f :
                    files) {
                boolean bool = amdh.ExceptionVideosExistOnDatabase(f.getAbsolutePath(), "cTable");
                if (!bool) {
                    Log.d("devlog", "插入一条数据库:" + f.getAbsolutePath());
                    amdh.insertOneCommon(f.getAbsolutePath(), thumbNailPath + StringUtil.getFileNameFromMp4FilePath(f.getAbsolutePath())
                            , StringUtil.getDateFromMp4Path(f.getName()));
                }
            }
        }
    }

    /**
     * Builds entries straight from the folder with video type 5 and no database step. The date
     * parsed by getDateFromMp4PathMerga is stored through setDataSepaterDate.
     */
    private List<MachineBitmap> SearchMergeVideo() {
        String thumbNailPath = Constant.SDPath.PATH_VIDEO_THUMBNAILS;
        List<MachineBitmap> mergeVideoList = new ArrayList<>();
        String mergeFilePath = Constant.z_constant.Mp4_Cut_path;
        File mergeFile = new File(mergeFilePath);
        File[] files = mergeFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".MP4");
            }

        });
        if (files != null) {
            for (File f :
                    files) {
                MachineBitmap b = new MachineBitmap();
                b.setVideoType(5);
                b.setFilePath(f.getAbsolutePath());
                b.setRelatedPath(thumbNailPath + StringUtil.getFileNameFromMp4FilePath(f.getAbsolutePath()));
                b.setFileName(StringUtil.getFileNameFromMp4FilePath(f.getAbsolutePath()));
                b.setIfMp4(true);
                b.setDataSepaterDate(StringUtil.getDateFromMp4PathMerga(f.getName()));
                mergeVideoList.add(b);
            }
        }

        return mergeVideoList;

    }

    /**
     * Uses the same scan as the loop folder, checked against "mTable" and inserted with
     * insertOneMonitor.
     */
    private void SearchMonitorVideo() {
        String thumbNailPath = Constant.SDPath.PATH_VIDEO_THUMBNAILS;
        String monitorPath = Constant.z_constant.Mp4_New_Monitor_path;
        File monitorFile = new File(monitorPath);
        File[] files = monitorFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".MP4");
            }
        });
        if (files != null) {
            for (File f :
                    files) {
                boolean bool = amdh.ExceptionVideosExistOnDatabase(f.getAbsolutePath(), "mTable");
                if (!bool) {
                    amdh.insertOneMonitor(f.getAbsolutePath(), thumbNailPath + StringUtil.getFileNameFromMp4FilePath(f.getAbsolutePath())
                            , StringUtil.getDateFromMp4Path(f.getName()));
                }
            }
        }
    }

    /**
     * Uses the same scan again, checked against "smTable" and inserted with
     * insertOneSecondaryCamera.
     */
    private void SearchSecondaryCameraVideo() {
        String thumbNailPath = Constant.SDPath.PATH_VIDEO_THUMBNAILS;
        String secondaryCameraPath = Constant.z_constant.Mp4_New_SecondaryCarmera_path;
        File secondaryCameraFile = new File(secondaryCameraPath);
        File[] files = secondaryCameraFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".MP4");
            }
        });
        if (files != null) {
            for (File f :
                    files) {
                boolean bool = amdh.ExceptionVideosExistOnDatabase(f.getAbsolutePath(), "smTable");
                if (!bool) {
                    amdh.insertOneSecondaryCamera(f.getAbsolutePath(), thumbNailPath + StringUtil.getFileNameFromMp4FilePath(f.getAbsolutePath())
                            , StringUtil.getDateFromMp4Path(f.getName()));
                }
            }
        }
    }

    /**
     * Set by onHiddenChanged. While it is true, onResume skips the change checks, so a hidden tab
     * does not rescan.
     */
    protected boolean isHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, "onHiddenChanged : " + hidden);
        isHidden = hidden;
        // On being shown again, compares the stored image and video counts through FileUtils and
        // posts a rescan for each kind that changed.
        if (!isHidden) {
            if (FileUtils.checkChangeImg(temporayImageSumOnSD)) {
                Log.e(TAG, "onresume, User delete photo");
                if (handler != null)
                    handler.sendEmptyMessage(SEARCH_ALL_LOCAL_MEDIA);
            }
            if (FileUtils.checkChangeVideo(temporayVideoSumOnSD)) {
                handler.sendEmptyMessage(SEARCH_ALL_LOCAL_VIDEO);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Runs the same change checks as onHiddenChanged, but only when the fragment is visible.
        if (!isHidden) {
            if (FileUtils.checkChangeImg(temporayImageSumOnSD)) {
                Log.d("devlog", "onresume手动删除图片");
                Log.e(TAG, "onresume, User delete photo");
                handler.sendEmptyMessage(SEARCH_ALL_LOCAL_MEDIA);
            }
            if (FileUtils.checkChangeVideo(temporayVideoSumOnSD)) {
                handler.sendEmptyMessage(SEARCH_ALL_LOCAL_VIDEO);
            }
        } else {
            Log.e(TAG, "fragment is hidden, 不触发onresume的方法");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
        // Any failure of the cast is rethrown as a ClassCastException naming the interface the
        // host must implement.
        try {
            backHandlerInterface = (TabAlbumBase.BackHandlerInterface) getActivity();
        } catch (Exception e) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the host on each start that this fragment is the selected one.
        backHandlerInterface.setSelectedFragment(this);
    }
}
