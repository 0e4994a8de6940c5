/*
 * Lists the videos stored on a dashcam, reached over its HTTP interface at VLCApplication's ip, in
 * three swipeable grids: loop, relate and exception. Each pass reads a JSON list and fills a Temp
 * list, then posts a message so the handler copies Temp into the displayed list, hands it to the
 * adapter and shows or hides the empty tip. A grid tap either plays the clip or, in multi-select,
 * toggles it in a static selection set on VLCApplication. Those sets are shared with the adapters,
 * and the download dialog reads them. After each file downloads, it is deleted on the device
 * through the bound TCP service, and closing the dialog resets the selection and reloads
 * everything. A full load also fetches the GPS track files and passes each segment to GpsUtils,
 * which stores it with the notes database and preferences.
 */
package com.lanbetro.tv.Carcam.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.BusEvent;
import com.lanbetro.tv.Carcam.common.RxBus;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.DensityUtil;
import com.lanbetro.tv.Carcam.common.utils.PreferencesUtil;
import com.lanbetro.tv.Carcam.common.utils.ToastUtil;
import com.lanbetro.tv.Carcam.framework.net.ApiUtils;
import com.lanbetro.tv.Carcam.framework.net.service.TCPService;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommandConstant;
import com.lanbetro.tv.Carcam.framework.presenter.modelImpl.NotesDataHelper;
import com.lanbetro.tv.Carcam.ui.tab.adapter.ViewPagerAdapter;
import com.lanbetro.tv.Carcam.ui.trace.utils.GpsUtils;
import com.lanbetro.tv.Carcam.ui.video.adapter.GridViewLoopVideoAdapter;
import com.lanbetro.tv.Carcam.ui.video.adapter.OnlineVideoBean;
import com.lanbetro.tv.Carcam.ui.view.dialog.ProgressDialg;
import com.lanbetro.tv.Carcam.ui.view.xrefresh.XRefreshView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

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
 * Acts as the click listener for the mode toggle and the three tab headers, which onClick tells
 * apart by view id.
 */
public class VideoBrowseActivity extends Activity implements View.OnClickListener {
    private final String TAG = "VideoBrowseActivity";
    /**
     * Layout params of the cursor bar, shared with setImageViewPositionMargin, so each scroll step
     * changes only the left margin of this one object.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * ServiceConnection made in BindService and unbound in onDestroy; the delete calls in both
     * download callbacks go through it.
     */
    protected TCPService mTCPService;
    private ImageView backArrow;
    private PreferencesUtil preferencesUtil;
    private ViewPager vp_video;
    /**
     * Tab titles keyed by ViewPager page index 0..2, so ReFreshTvTitle can compare each key with
     * getCurrentItem directly.
     */
    private HashMap<Integer, TextView> tv_titles = new HashMap<>();
    private RelativeLayout noXrefreshLoop;
    private RelativeLayout noXrefreshRelate;
    private RelativeLayout noXrefreshException;
    private TextView tv_change_mode;
    /**
     * Three instances of one adapter class, told apart by setType 0, 1 and 2 in onCreate, in the
     * same order as the pages.
     */
    private GridViewLoopVideoAdapter gridViewLoopAdapter, gridViewRelateAdapter, gridViewExceptionAdapter;
    private ArrayList<View> mViewsViewPager;
    private XRefreshView XrefreshLoop, XrefreshRelate, XrefreshException;
    private View cursor;
    private NotesDataHelper notesDB;


    //光标在各标签下的左边距
    int image_left;
    int video_left;
    int movie_left;
    /**
     * One interval to the right of the third tab; it is used only as the end point when the pager
     * scrolls from page 2.
     */
    int monitor_left;
    /**
     * While true, a grid tap toggles selection instead of playing, pull-to-refresh is off, and the
     * back arrow shows the download icon so back() starts a download.
     */
    private boolean MultiSelectMode = false;
    /**
     * Each displayed list has a Temp twin: a parser fills the Temp list, and the handler later
     * copies it into the displayed list that the adapter and onItemClick index.
     */
    private List<OnlineVideoBean> OnlineLoopList = new ArrayList<>();
    private List<OnlineVideoBean> OnlineLoopListTemp = new ArrayList<>();
    private List<OnlineVideoBean> OnlineRelateList = new ArrayList<>();
    private List<OnlineVideoBean> OnlineRelateListTemp = new ArrayList<>();
    private List<OnlineVideoBean> OnlineExceptionList = new ArrayList<>();
    private List<OnlineVideoBean> OnlineExceptionListTemp = new ArrayList<>();
    private ProgressDialg progressDialg;
    private MXrefreshViewListener mXrefreshViewListener;
    /**
     * Message codes handled in handleMessage; each one names the case that updates one page or the
     * shared state.
     */
    private final int MESSAGE_REFRESH_LOOP_VIDEO = 1;
    private final int MESSAGE_REFRESH_RELATE_VIDEO = 2;
    private final int MESSAGE_REFRESH_EXCEPTION_VIDEO = 3;
    private final int MESSAGE_REFRESH_RESET_MULTISELECT = 5;
    private final int MESSAGE_LOOP_STOPREFRESH = 6;
    private final int MESSAGE_RELATE_STOPREFRESH = 7;
    private final int MESSAGE_INTERNET_ERROR = 10;
    final private int MESSAGE_RETURN_DOWNLOAD_VIDEO = 11;
    private MGridViewOnItemClickListener mGridViewOnItemClickListener;
    GridView gv_loop, gv_relate, gv_exception;
    /**
     * Holds a bean posted back from the player through EventBus; onResume consumes it once and
     * sets it back to null.
     */
    OnlineVideoBean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("zwh", "oncreate");
        setContentView(R.layout.activity_video_browse);
        notesDB = new NotesDataHelper(this);
        // Registration lets the two onEventMainThread methods receive OnlineVideoBean and BusEvent
        // posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        preferencesUtil = new PreferencesUtil(this);
        BindService();
        mGridViewOnItemClickListener = new MGridViewOnItemClickListener();
        mXrefreshViewListener = new MXrefreshViewListener();
        // The adapters must exist before initViews, because initViews attaches them to the grids.
        gridViewLoopAdapter = new GridViewLoopVideoAdapter(this);
        gridViewRelateAdapter = new GridViewLoopVideoAdapter(this);
        gridViewExceptionAdapter = new GridViewLoopVideoAdapter(this);
        gridViewLoopAdapter.setType(0);
        gridViewRelateAdapter.setType(1);
        gridViewExceptionAdapter.setType(2);
        // These sets are static, so they can still hold beans from an earlier visit; clearing them
        // keeps the new grids from starting with old selections.
        VLCApplication.OnlineLoopSelectedSet.clear();
        VLCApplication.OnlineRelateSelectedSet.clear();
        VLCApplication.OnlineExceptionSelectedSet.clear();
        // initViews creates progressDialg, and GetMachineVideoList shows it first thing, so this
        // order must be kept.
        initViews();
        GetMachineVideoList();
        // This activity is registered too, so it also receives this event, but its BusEvent
        // handler has no branch for this text and ignores it.
        EventBus.getDefault().post(new BusEvent("BackVideoSend"));

    }

    /**
     * If the player posted a bean while this activity was hidden, it is sent to the handler as a
     * Serializable in a Bundle and downloaded as a single clip. Clearing bean afterwards stops the
     * next resume from downloading it again.
     */
    protected void onResume() {
        super.onResume();
        Log.d("zwh", "onresume");
        if (bean != null) {
            Message message = new Message();
            message.what = MESSAGE_RETURN_DOWNLOAD_VIDEO;
            Bundle b = new Bundle();
            b.putSerializable("bean", bean);
            message.setData(b);
            handler.sendMessage(message);
            bean = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("zwh", "onstop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("zwh", "ondestroy");
        EventBus.getDefault().unregister(this);
        // Drops pending list updates and download messages, so no queued handler case runs against
        // this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);

        // mTCPService is set in BindService during onCreate, so it is normally non-null here.
        if (mTCPService != null) {
            unbindService(mTCPService);
        }
    }

    /**
     * Colours the title whose key equals the current page yellow and the others black; for
     * example, on page 1 the relate title turns yellow while loop and exception turn black.
     */
    private void ReFreshTvTitle() {
        Iterator<Integer> iter = tv_titles.keySet().iterator();
        while (iter.hasNext()) {
            int key = iter.next();
            if (key == vp_video.getCurrentItem()) {
                tv_titles.get(key).setTextColor(getResources().getColor(R.color.smooth_yel));
            } else {
                tv_titles.get(key).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * In multi-select the back arrow shows the download icon, so a press downloads the selection;
     * DownloadVideo gathers all three sets whatever page index it is given. Outside multi-select
     * it simply closes the screen.
     */
    public void back(View v) {
        if (MultiSelectMode) {
            DownloadVideo(vp_video.getCurrentItem());
        } else {
            finish();
        }
    }

    /**
     * Downloads one clip sent back from the player. The page index taken from the bean's tag
     * chooses the set and the target folder: 0 is loop, 1 is relate (gesture path), 2 is
     * exception. The set is cleared first, so the dialog gets exactly this bean. For any other
     * index no case matches and setVideoList is never called.
     */
    private void DownloadVideoOnActiviyResult(final int currentItem, OnlineVideoBean bean) {
        fragmentdialog_downloading dialog = new fragmentdialog_downloading();

        switch (currentItem) {
            case 0:
                VLCApplication.OnlineLoopSelectedSet.clear();
                bean.setSetTargetFileDirectorPath(Constant.z_constant.Mp4_New_Loop_path);
                VLCApplication.OnlineLoopSelectedSet.add(bean);
                dialog.setVideoList(VLCApplication.OnlineLoopSelectedSet);
                break;
            case 1:
                VLCApplication.OnlineRelateSelectedSet.clear();
                bean.setSetTargetFileDirectorPath(Constant.z_constant.Mp4_New_Gesture_path);
                VLCApplication.OnlineRelateSelectedSet.add(bean);
                dialog.setVideoList(VLCApplication.OnlineRelateSelectedSet);
                break;
            case 2:
                VLCApplication.OnlineExceptionSelectedSet.clear();
                bean.setSetTargetFileDirectorPath(Constant.z_constant.Mp4_New_Exception_path);
                VLCApplication.OnlineExceptionSelectedSet.add(bean);
                dialog.setVideoList(VLCApplication.OnlineExceptionSelectedSet);
                break;
        }
        // On dismiss the handler resets multi-select, which clears every selection set, and
        // reloads all lists; VideoDownloadComplete is posted on the TabMedia RxBus channel.
        dialog.setFragmentCallback(new fragmentdialog_downloading.FragmentCallback() {
            @Override
            public void OnDismiss() {
                handler.sendEmptyMessage(MESSAGE_REFRESH_RESET_MULTISELECT);
                RxBus.get().post("TabMedia", "VideoDownloadComplete");
            }

            @Override
            public void OnDownLoadSuccess(final String fileName, final String type) {
                Log.d("zwh", "視頻下載成功的" + currentItem);
                // After a successful download the file is deleted from the device. Common_Video is
                // for "commonvideo" and Alarm_Video for "alarmvideo", matching setVideoType in the
                // parsers. Any other type is kept.
                if (type.equals("commonvideo")) {
                    // mTCPService must be connected by now, since the delete goes through its TCP service.
                    mTCPService.getmTCPCommService().DeleteCarcamMediaFile(fileName, TCPCommandConstant.CarcamFileType.Common_Video, null);
                } else if (type.equals("alarmvideo")) {
                    mTCPService.getmTCPCommService().DeleteCarcamMediaFile(fileName, TCPCommandConstant.CarcamFileType.Alarm_Video, null);
                }
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Builds one download list from every non-empty selection set. Each bean is first stamped with
     * the folder for its category so the dialog knows where to save it. If all sets are empty, the
     * dialog gets an empty set.
     */
    private void DownloadVideo(final int currentItem) {
        Log.d("zwh", "下载视频");
        fragmentdialog_downloading dialog = new fragmentdialog_downloading();

        // A HashSet, so beans that are equal by OnlineVideoBean's equals and hashCode are
        // downloaded only once.
        HashSet<OnlineVideoBean> allList = new HashSet<>();
        if (VLCApplication.OnlineLoopSelectedSet != null && VLCApplication.OnlineLoopSelectedSet.size() > 0) {
            for (OnlineVideoBean bean : VLCApplication.OnlineLoopSelectedSet) {
                bean.setSetTargetFileDirectorPath(Constant.z_constant.Mp4_New_Loop_path);
            }
            allList.addAll(VLCApplication.OnlineLoopSelectedSet);
        }
        if (VLCApplication.OnlineRelateSelectedSet != null && VLCApplication.OnlineRelateSelectedSet.size() > 0) {
            for (OnlineVideoBean bean : VLCApplication.OnlineRelateSelectedSet) {
                bean.setSetTargetFileDirectorPath(Constant.z_constant.Mp4_New_Gesture_path);
            }
            allList.addAll(VLCApplication.OnlineRelateSelectedSet);
        }
        if (VLCApplication.OnlineExceptionSelectedSet != null && VLCApplication.OnlineExceptionSelectedSet.size() > 0) {
            for (OnlineVideoBean bean : VLCApplication.OnlineExceptionSelectedSet) {
                bean.setSetTargetFileDirectorPath(Constant.z_constant.Mp4_New_Exception_path);
            }
            allList.addAll(VLCApplication.OnlineExceptionSelectedSet);
        }
        dialog.setVideoList(allList);
        dialog.setFragmentCallback(new fragmentdialog_downloading.FragmentCallback() {
            @Override
            public void OnDismiss() {
                handler.sendEmptyMessage(MESSAGE_REFRESH_RESET_MULTISELECT);
                RxBus.get().post("TabMedia", "VideoDownloadComplete");
            }

            @Override
            public void OnDownLoadSuccess(final String fileName, final String type) {
                Log.d("zwh", "視頻下載成功的" + fileName);
                // Uses the same video-type to file-type mapping as DownloadVideoOnActiviyResult,
                // so relate and exception clips are deleted as Alarm_Video.
                if(type.equals("commonvideo")){
                    Log.d("zwh", "删除正常视频");
                    mTCPService.getmTCPCommService().DeleteCarcamMediaFile(fileName, TCPCommandConstant.CarcamFileType.Common_Video, null);
                }else if(type.equals("alarmvideo")){
                    Log.d("zwh", "删除异常视频");
                    mTCPService.getmTCPCommService().DeleteCarcamMediaFile(fileName, TCPCommandConstant.CarcamFileType.Alarm_Video, null);

                }
            }
        });
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * The views change only while in multi-select. After the flip the mode is always false, so the
     * views return to normal mode. The selection sets, the monitor set too, are cleared in either
     * mode, so a clip downloaded from the player is not left chosen.
     */
    private void ResetMultiSelect() {
        if (MultiSelectMode) {
            MultiSelectMode = !MultiSelectMode;
            XrefreshException.setZForbidenRefresh(MultiSelectMode);
            XrefreshLoop.setZForbidenRefresh(MultiSelectMode);
            XrefreshRelate.setZForbidenRefresh(MultiSelectMode);
            gridViewLoopAdapter.setMultiSelectMode(MultiSelectMode);
            gridViewRelateAdapter.setMultiSelectMode(MultiSelectMode);
            gridViewExceptionAdapter.setMultiSelectMode(MultiSelectMode);
            gridViewLoopAdapter.notifyDataSetChanged();
            gridViewRelateAdapter.notifyDataSetChanged();
            gridViewExceptionAdapter.notifyDataSetChanged();
            tv_change_mode.setText(MultiSelectMode ? getString(R.string.cancel) : getString(R.string.choose));
            backArrow.setImageResource(MultiSelectMode ? R.drawable.online_download : R.drawable.black_left_arrow);
        }
        if (MultiSelectMode == false) {
            VLCApplication.OnlineLoopSelectedSet.clear();
            VLCApplication.OnlineRelateSelectedSet.clear();
            VLCApplication.OnlineExceptionSelectedSet.clear();
            VLCApplication.OnlineMonitorSelectedSet.clear();
        }
    }

    /**
     * BIND_AUTO_CREATE creates TCPCommService if it is not running. The connection arrives later
     * through the ServiceConnection callbacks, not during this call.
     */
    private void BindService() {
        mTCPService = new TCPService();
        Intent serviceIntent = new Intent(this, TCPCommService.class);
        bindService(serviceIntent, mTCPService, Context.BIND_AUTO_CREATE);
    }

    private void initViews() {
        progressDialg = new ProgressDialg(this, getString(R.string.isloading));

        backArrow = (ImageView) findViewById(R.id.backArrow);

        TextView tv_indicator = (TextView) findViewById(R.id.tv_indicator);
        tv_indicator.setText(getString(R.string.onlineVedio));

        tv_change_mode = (TextView) findViewById(R.id.tv_change_mode);
        tv_change_mode.setTextColor(Color.BLACK);

        RelativeLayout share_container = (RelativeLayout) findViewById(R.id.share_container);
        share_container.setOnClickListener(this);

        //导航栏
        RelativeLayout container_navi_loop = (RelativeLayout) findViewById(R.id.container_navi_loop);
        RelativeLayout container_navi_relate = (RelativeLayout) findViewById(R.id.container_navi_relate);
        RelativeLayout container_navi_exception = (RelativeLayout) findViewById(R.id.container_navi_exception);

        container_navi_loop.setOnClickListener(this);
        container_navi_relate.setOnClickListener(this);
        container_navi_exception.setOnClickListener(this);


        TextView tv_loop = (TextView) findViewById(R.id.tv_loop);
        TextView tv_relate = (TextView) findViewById(R.id.tv_relate);
        TextView tv_exception = (TextView) findViewById(R.id.tv_exception);

        // Cleared before filling, so the map keys stay exactly 0..2 and match the pages added to
        // mViewsViewPager below.
        tv_titles.clear();
        tv_titles.put(0, tv_loop);
        tv_titles.put(1, tv_relate);
        tv_titles.put(2, tv_exception);


        ImageView show_popupwindow = (ImageView) findViewById(R.id.show_popupwindow);
        show_popupwindow.setVisibility(View.GONE);

        //ViewPage中的三个gridview
        View view_loop = View.inflate(this, R.layout.item_online_loop, null);
        View view_relate = View.inflate(this, R.layout.item_online_relate, null);
        View view_exception = View.inflate(this, R.layout.item_online_exception, null);


        XrefreshLoop = (XRefreshView) view_loop.findViewById(R.id.XrefreshLoop);
        XrefreshRelate = (XRefreshView) view_relate.findViewById(R.id.XrefreshRelate);
        XrefreshException = (XRefreshView) view_exception.findViewById(R.id.XrefreshException);

        noXrefreshLoop = (RelativeLayout) view_loop.findViewById(R.id.gv_loop_no_tip);
        noXrefreshRelate = (RelativeLayout) view_relate.findViewById(R.id.gv_relate_no_tip);
        noXrefreshException = (RelativeLayout) view_exception.findViewById(R.id.gv_exception_no_tip);

        // One listener serves all three refresh views; MXrefreshViewListener decides what to
        // reload from the page that is current when the pull happens.
        XrefreshLoop.setXRefreshViewListener(mXrefreshViewListener);
        XrefreshRelate.setXRefreshViewListener(mXrefreshViewListener);
        XrefreshException.setXRefreshViewListener(mXrefreshViewListener);

        mViewsViewPager = new ArrayList<>();

        // Each grid shares mGridViewOnItemClickListener, which uses the pager's current page to
        // know which list a position belongs to.
        gv_loop = (GridView) view_loop.findViewById(R.id.gv_loop);
        gv_loop.setAdapter(gridViewLoopAdapter);
        gv_loop.setOnItemClickListener(mGridViewOnItemClickListener);

        gv_relate = (GridView) view_relate.findViewById(R.id.gv_relate);
        gv_exception = (GridView) view_exception.findViewById(R.id.gv_exception);

        gv_relate.setAdapter(gridViewRelateAdapter);
        gv_exception.setAdapter(gridViewExceptionAdapter);
        gv_relate.setOnItemClickListener(mGridViewOnItemClickListener);
        gv_exception.setOnItemClickListener(mGridViewOnItemClickListener);


        // Pages are added in the same order as the adapters' types and the tv_titles keys, which
        // is the index mapping used throughout the class.
        mViewsViewPager.add(view_loop);
        mViewsViewPager.add(view_relate);
        mViewsViewPager.add(view_exception);

        vp_video = (ViewPager) findViewById(R.id.vp_video);

        //给ViewPager设置适配器
        vp_video.setAdapter(new ViewPagerAdapter(mViewsViewPager));

        //设置ViewPager页面改变监听器
        vp_video.addOnPageChangeListener(new MPageChangeListener());

        vp_video.setCurrentItem(0);
        //光标
        cursor = findViewById(R.id.cursor);

        //屏幕宽度
        int windows_width_dp = VLCApplication.getInstrance().WIDTH;
        int cursor_width = DensityUtil.dip2px(this, 35);

        Log.e("VideoBrowseActivity", "屏幕宽度::" + windows_width_dp);

        // The width is split into three equal slots, and the cursor is centred in the first. For
        // example, with a width of 1080 and a cursor of 35dp at density 3 (105 px), interval is
        // 360. image_left is 180.0 - 52 = 128, because cursor_width / 2 is integer division.
        // video_left is 488, movie_left is 848 and monitor_left is 1208.
        int interval = windows_width_dp / 3;
        image_left = (int) ((double) interval / 2 - cursor_width / 2);
        video_left = image_left + interval;
        movie_left = video_left + interval;
        monitor_left = movie_left + interval;

        // The cursor is cursor_width wide and 3dp tall; the same lp object is moved later by
        // setImageViewPositionMargin.
        lp = new LinearLayout.LayoutParams(cursor_width,
                DensityUtil.dip2px(this, 3));
        //设置距离左边位置

        lp.setMargins(image_left, 0, 0, 0);
        cursor.setLayoutParams(lp);

        // Colours the first title at start-up, since onPageSelected is not called for the initial
        // setCurrentItem(0).
        ReFreshTvTitle();


    }


    /**
     * The page index is stored in the bean's tag, so when the player posts the bean back,
     * DownloadVideoOnActiviyResult can pick the matching set and folder.
     */
    void PlayOnlineVideo(int currentitem, OnlineVideoBean bean, String strVideoUrl) {
        Intent intent = new Intent(this, IjkVideoLocalActivity.class);
        intent.putExtra("videourl", strVideoUrl);
        bean.setTag(currentitem);
        intent.putExtra("bean", bean);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Only stores the bean, on the main thread; the download waits until onResume, when this
     * screen is in front again.
     */
    public void onEventMainThread(OnlineVideoBean bean) {
        Log.e("zwh", "收到event2222222 : " + bean.getMp4_url());
        this.bean = bean;
    }

    /**
     * These texts are only logged; any other text, including the BackVideoSend this activity posts
     * itself, is ignored.
     */
    public void onEventMainThread(BusEvent event) {
        if (event.getText().equalsIgnoreCase("wo_qu_ni_ma")) {
            Log.e("zwh", "接受到eventBus消息::wo_qu_ni_ma");
        } else if (event.getText().equalsIgnoreCase("have_back_video")) {
            Log.d("zwh", "有后拉");
        } else if (event.getText().equalsIgnoreCase("not_back_video")) {
            Log.d("zwh", "无后拉");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_container:
                // Toggles multi-select. Turning it off clears the three category sets, but unlike
                // ResetMultiSelect it leaves the monitor set alone.
                MultiSelectMode = !MultiSelectMode;
                tv_change_mode.setText(MultiSelectMode ? getString(R.string.cancel) : getString(R.string.choose));
                gridViewLoopAdapter.setMultiSelectMode(MultiSelectMode);
                gridViewRelateAdapter.setMultiSelectMode(MultiSelectMode);
                gridViewExceptionAdapter.setMultiSelectMode(MultiSelectMode);
                gridViewLoopAdapter.notifyDataSetChanged();
                gridViewRelateAdapter.notifyDataSetChanged();
                gridViewExceptionAdapter.notifyDataSetChanged();
                if (MultiSelectMode == false) {
                    VLCApplication.OnlineLoopSelectedSet.clear();
                    VLCApplication.OnlineRelateSelectedSet.clear();
                    VLCApplication.OnlineExceptionSelectedSet.clear();
                }
                backArrow.setImageResource(MultiSelectMode ? R.drawable.online_download : R.drawable.black_left_arrow);

                // Pull-to-refresh follows the mode: it is disabled while selecting and enabled
                // again when the mode is cancelled.
                XrefreshLoop.setZForbidenRefresh(MultiSelectMode);
                XrefreshException.setZForbidenRefresh(MultiSelectMode);
                XrefreshRelate.setZForbidenRefresh(MultiSelectMode);
                break;
            // The header clicks only change the page; the page change listener then moves the
            // cursor and recolours the titles.
            case R.id.container_navi_loop:
                vp_video.setCurrentItem(0);
                break;

            case R.id.container_navi_relate:
                vp_video.setCurrentItem(1);

                break;

            case R.id.container_navi_exception:
                vp_video.setCurrentItem(2);

                break;
        }
    }


    class MPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {


        }

        /**
         * position is the page on the left and positionOffset is the fraction 0..1 toward the next
         * page, so the margin moves linearly between two tab margins. With the numbers from
         * initViews, halfway from page 0 gives 128 + 360 * 0.5 = 308.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            switch (position) {
                case 0:
                    setImageViewPositionMargin((int) (image_left + (video_left - image_left) * positionOffset));
                    break;
                case 1:
                    setImageViewPositionMargin((int) (video_left + (movie_left - video_left) * positionOffset));
                    break;
                case 2:
                    setImageViewPositionMargin((int) (movie_left + (monitor_left - movie_left) * positionOffset));
                    break;
            }
        }

        public void onPageSelected(int position) {
            ReFreshTvTitle();

        }
    }


    /**
     * Reuses the shared lp; calling setLayoutParams again is what makes the new margin take
     * effect.
     */
    private void setImageViewPositionMargin(int marginLeft) {
        lp.setMargins(marginLeft, 0, 0, 0);
        cursor.setLayoutParams(lp);
    }

    /*循环录影和代理拍影*/
    private void GetMachineLoopMonitorVideoList() {
        // Pull-to-refresh reload of the loop page alone, with no progress dialog and no GPS sync.
        // Success and failure both post MESSAGE_LOOP_STOPREFRESH, so the refresh header always
        // closes. On a parse error the displayed list keeps its old contents, because the parser
        // posts the refresh message only at its end.
        ApiUtils.GetMachineVideoList(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                Log.e("VideoBrowseActivity", "循环记录仪视频json : " + t);
                try {
                    ProcessLoopVideoJson(t);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Log.e("VideoBrowseActivity", e1.toString());
                }

                handler.sendEmptyMessage(MESSAGE_LOOP_STOPREFRESH);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("VideoBrowseActivity", "循环记录仪视频json : " + msg);
                handler.sendEmptyMessage(MESSAGE_LOOP_STOPREFRESH);
            }
        }, "http://" + VLCApplication.getInstrance().ip + "/" + "ini.htm?cmd=commonvideolist");
    }

    /*异常视频 和 关联视频*/
    private void GetMachineRelateExceptionVideoList() {
        // A single alarmvideolist response feeds both the relate and the exception page, which
        // ProcessAlermJson splits by trigger. That is why the stop message closes both refresh
        // headers.
        ApiUtils.GetMachineVideoList(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                Log.e("VideoBrowseActivity", "关联记录仪视频json : " + t);
                try {
                    ProcessAlermJson(t);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                handler.sendEmptyMessage(MESSAGE_RELATE_STOPREFRESH);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("VideoBrowseActivity", "关联记录仪视频json : " + msg);
                handler.sendEmptyMessage(MESSAGE_RELATE_STOPREFRESH);
            }
        }, "http://" + VLCApplication.getInstrance().ip + "/" + "ini.htm?cmd=alarmvideolist");
    }

    /*次镜头录影*/
    private void GetMachineSecondaryCameraVideoList() {
    }

    private void GetMachineVideoList() {
        // Full reload: shows the progress dialog and starts the GPS sync, which runs independently
        // of the video requests.
        progressDialg.show();
        RefreshGPS();

        // Chains requests so each is sent only after the previous one parsed: commonvideolist,
        // then alarmvideolist, then backcommonvideolist. Any failure posts MESSAGE_INTERNET_ERROR,
        // which dismisses the dialog and ends the chain, so later pages keep their previous lists.
        // On success the dialog is closed by MESSAGE_REFRESH_EXCEPTION_VIDEO, which
        // ProcessAlermJson posts.
        ApiUtils.GetMachineVideoList(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String t = responseInfo.result;
                Log.e("VideoBrowseActivity", "循环记录仪视频json : " + t);
                try {
                    ProcessLoopVideoJson(t);
                    // Reached only if the loop JSON parsed without throwing.
                    ApiUtils.GetMachineVideoList(new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String t = responseInfo.result;
                            Log.e("VideoBrowseActivity", "关联记录仪视频json : " + t);
                            try {
                                ProcessAlermJson(t);

                                ApiUtils.GetMachineVideoList(new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        String t = responseInfo.result;
                                        Log.e("VideoBrowseActivity", "后视镜头json : " + t);
                                        try {
                                            ProcessBackCameraJson(t);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            Log.e("VideoBrowseActivity", "后视镜头 : " + e1.toString());
                                            handler.sendEmptyMessage(MESSAGE_INTERNET_ERROR);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        Log.e("VideoBrowseActivity", "后视镜头json : " + msg);
                                        handler.sendEmptyMessage(MESSAGE_INTERNET_ERROR);
                                    }
                                }, "http://" + VLCApplication.getInstrance().ip + "/" + "ini.htm?cmd=backcommonvideolist");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MESSAGE_INTERNET_ERROR);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("VideoBrowseActivity", "关联记录仪视频json : " + msg);
                            handler.sendEmptyMessage(MESSAGE_INTERNET_ERROR);
                        }
                    }, "http://" + VLCApplication.getInstrance().ip + "/" + "ini.htm?cmd=alarmvideolist");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Log.e("VideoBrowseActivity", e1.toString());
                    handler.sendEmptyMessage(MESSAGE_INTERNET_ERROR);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("VideoBrowseActivity", "循环记录仪视频json : " + msg);
                handler.sendEmptyMessage(MESSAGE_INTERNET_ERROR);
            }
        }, "http://" + VLCApplication.getInstrance().ip + "/" + "ini.htm?cmd=commonvideolist");
    }


    /**
     * Fetches the GPS file list only when Constant.CarRecordContant.bConnected is true. Otherwise
     * it only logs, so no GPS data is read.
     */
    public void RefreshGPS() {
        if (Constant.CarRecordContant.bConnected == true) {

            Log.e("VideoBrowseActivity", "RefreshGPS : 请求gps数据的json");
            KJHttp kjh = new KJHttp();
            // Clears KJHttp's cache before the request, so the list is not answered from cache.
            kjh.cleanCache();
            kjh.get("http://" + VLCApplication.getInstrance().ip + "/ini.htm?cmd=gpsdatalist", new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Log.d("zwh", "获取到GPS json" + t);
                    processJson(t);
                }

                // The failure and finish callbacks only call super, so a failed GPS request is
                // silent and does not touch the video lists or the progress dialog.
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            Log.e("VideoBrowseActivity", "XRefreshView : onRefresh : 连接的是外网，查看是否需要地理解析");
        }
    }

    private void processJson(String raw) {
        try {
            HashMap<String, Object> map = GpsUtils.parseGpsJson(raw);
            final String folder = (String) map.get("gpsfolder");
            final String URL_DownloadGps = "http://" + VLCApplication.getInstrance().ip + "/" + folder + "/";
            final HashSet<String> list = (HashSet<String>) map.get("gpsdata");
            Log.d("zwh", "得到的gps文件数量------：" + list.size());
            Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    for (String gps : list) {
                        String url = URL_DownloadGps + gps;
                        // A file that fails returns false and is only logged, so the loop goes on
                        // to the next file.
                        boolean resule = ProcessLinesDirectlyFromUrl(url);
                        Log.e(TAG, gps + "在线处理结果 : " + resule);
                    }
                    subscriber.onCompleted();
                }
            });
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            Log.e(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Reads one GPS track file in which lines equal to "#" (any case) separate segments. Each
     * segment's lines are joined with "!" and passed to GpsUtils.newProcessYIduanLuCheng. Trace
     * for the lines "#", "a", "b", "#", "c": the first "#" has no Follower, so nothing happens.
     * "a" follows "#" and gives "a", then "b" gives "a!b". The next "#" flushes "a!b" and starts a
     * new builder, "c" gives "c", and the end of the file flushes "c".
     */
    private boolean ProcessLinesDirectlyFromUrl(String targeturl) {
        BufferedReader in = null;
        try {
            URLConnection connection = new URL(targeturl).openConnection();
            // Connect and read each time out after 2000 ms; a timeout throws, and the catch below
            // turns it into false.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String Pioneer = null;
            String Follower = null;
            StringBuilder pathTemp = new StringBuilder();
            // 以 "#" 行分隔各段路程，Follower 为上一行
            while ((Pioneer = in.readLine()) != null) {
                // A "#" flushes the segment collected so far; two "#" lines in a row flush an
                // empty builder.
                if (Pioneer.equalsIgnoreCase("#") && Follower != null) {
                    GpsUtils.newProcessYIduanLuCheng(preferencesUtil, pathTemp, notesDB);
                    pathTemp = new StringBuilder();
                }
                if (!Pioneer.equalsIgnoreCase("#") && Follower != null) {
                    if (Follower.equalsIgnoreCase("#")) {
                        pathTemp.append(Pioneer);
                    } else {
                        pathTemp.append("!" + Pioneer);
                    }
                }
                Follower = Pioneer;
            }
            // Flushes the last segment, which has no closing "#"; an empty file still makes one
            // call with an empty builder.
            GpsUtils.newProcessYIduanLuCheng(preferencesUtil, pathTemp, notesDB);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void ProcessBackCameraJson(String t) throws Exception {
    }

    /*
    * 异常视频和关联视频
    * */
    private void ProcessAlermJson(String raw) throws JSONException {
        JSONObject father = new JSONObject(raw);
        String mp4folder = father.getString("mp4folder");
        String titlefolder = father.getString("titlefolder");
        JSONArray mp4data = father.getJSONArray("mp4data");


        Log.e(TAG, "开始解析关联视频");
        // Both Temp lists are cleared before the loop, so an item that fails to parse leaves them
        // partly filled. The displayed lists do not change, because the messages are sent only
        // after the loop.
        OnlineExceptionListTemp.clear();
        OnlineRelateListTemp.clear();
        for (int i = 0; i < mp4data.length(); i++) {
            JSONObject obj = (JSONObject) mp4data.get(i);
            String filename = obj.getString("filename");
            String title = obj.getString("title");
            String trigger = obj.getString("trigger");

            OnlineVideoBean bean = new OnlineVideoBean();
            // "alarmvideo" is the type the download callbacks map to Alarm_Video when deleting the
            // file on the device.
            bean.setVideoType("alarmvideo");
            bean.setFilename(filename);
            bean.setCover_url("http://" + VLCApplication.getInstrance().ip + "/" + titlefolder + "/" + title);
            bean.setMp4_url("http://" + VLCApplication.getInstrance().ip + "/" + mp4folder + "/" + filename);
            if (trigger.equalsIgnoreCase("A")) {
                OnlineExceptionListTemp.add(bean);
            } else {
                OnlineRelateListTemp.add(bean);
            }
        }
        Log.e(TAG, "关联视频解析结束");

        // Relate is posted before exception. The exception case also dismisses the progress
        // dialog, so during a full load the dialog closes only after both alarm pages are filled.
        handler.sendEmptyMessage(MESSAGE_REFRESH_RELATE_VIDEO);
        handler.sendEmptyMessage(MESSAGE_REFRESH_EXCEPTION_VIDEO);
    }

    /*
        循环视频列表
     */
    private void ProcessLoopVideoJson(String raw) throws JSONException {

        // Cleared before parsing, so a malformed response empties the Temp list but leaves the
        // displayed loop list as it was.
        OnlineLoopListTemp.clear();
        JSONObject father = new JSONObject(raw);
        String titlefolder = father.getString("titlefolder");
        String mp4folder = father.getString("mp4folder");
        JSONArray videoList = father.getJSONArray("mp4data");

        Log.e(TAG, "循环视频个数 : " + videoList.length());

        for (int i = 0; i < videoList.length(); i++) {
            JSONObject obj = (JSONObject) videoList.get(i);
            String filename = obj.getString("filename");
            String title = obj.getString("title");

            OnlineVideoBean bean = new OnlineVideoBean();
            bean.setFilename(filename);
            // "commonvideo" is the type the download callbacks map to Common_Video when deleting
            // the file on the device.
            bean.setVideoType("commonvideo");
            bean.setCover_url("http://" + VLCApplication.getInstrance().ip + "/" + titlefolder + "/" + title);
            bean.setMp4_url("http://" + VLCApplication.getInstrance().ip + "/" + mp4folder + "/" + filename);
            // endsWith is case-sensitive, so only names ending in exactly "P.MP4" are left out of
            // the loop page.
            if (!filename.endsWith("P.MP4")) {
                OnlineLoopListTemp.add(bean);
            }
        }
        Log.e(TAG, "循环视频json 解析完毕");
        handler.sendEmptyMessage(MESSAGE_REFRESH_LOOP_VIDEO);
    }

    /**
     * onRefresh chooses what to reload from the page that is current when the pull is released;
     * pages 1 and 2 both reload the alarm list that feeds both of them.
     */
    class MXrefreshViewListener implements XRefreshView.XRefreshViewListener {

        @Override
        public void onRefresh() {
            Log.e(TAG, "onRefresh");
            switch (vp_video.getCurrentItem()) {
                case 0:
                case 3:
                    GetMachineLoopMonitorVideoList();
                    break;
                case 1:
                case 2:
                    GetMachineRelateExceptionVideoList();
                    break;
                case 4:
                    GetMachineSecondaryCameraVideoList();
                    break;
            }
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

    }

    /**
     * Built during field initialisation with the no-argument constructor, so it uses the looper of
     * the thread that creates the activity. All list swaps, adapter updates and dialog changes for
     * this screen happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_REFRESH_LOOP_VIDEO:

                    // The displayed list object stays the same; clear and addAll replace its
                    // contents. Grid positions in onItemClick index this list, so it must match
                    // what the adapter shows.
                    OnlineLoopList.clear();
                    OnlineLoopList.addAll(OnlineLoopListTemp);
                    gridViewLoopAdapter.setList(OnlineLoopList);
                    gridViewLoopAdapter.notifyDataSetChanged();

                    if (OnlineLoopList != null && OnlineLoopList.size() > 0) {
                        noXrefreshLoop.setVisibility(View.GONE);
                    } else {
                        noXrefreshLoop.setVisibility(View.VISIBLE);
                    }
                    break;
                case MESSAGE_REFRESH_RELATE_VIDEO:
                    OnlineRelateList.clear();
                    OnlineRelateList.addAll(OnlineRelateListTemp);
                    gridViewRelateAdapter.setList(OnlineRelateList);
                    gridViewRelateAdapter.notifyDataSetChanged();

                    if (OnlineRelateList != null && OnlineRelateList.size() > 0) {
                        noXrefreshRelate.setVisibility(View.GONE);
                    } else {
                        noXrefreshRelate.setVisibility(View.VISIBLE);
                    }
                    break;
                case MESSAGE_REFRESH_EXCEPTION_VIDEO:
                    OnlineExceptionList.clear();
                    OnlineExceptionList.addAll(OnlineExceptionListTemp);
                    gridViewExceptionAdapter.setList(OnlineExceptionList);
                    gridViewExceptionAdapter.notifyDataSetChanged();

                    // During a full load this is the last list message, so the progress dialog
                    // closes here.
                    if(progressDialg!=null&&progressDialg.isShowing()) {
                        progressDialg.dismiss();
                    }

                    if (OnlineExceptionList != null && OnlineExceptionList.size() > 0) {
                        noXrefreshException.setVisibility(View.GONE);
                    } else {
                        noXrefreshException.setVisibility(View.VISIBLE);
                    }
                    break;

                case MESSAGE_LOOP_STOPREFRESH:
                    XrefreshLoop.stopRefresh();
                    break;
                case MESSAGE_RELATE_STOPREFRESH:
                    XrefreshRelate.stopRefresh();
                    XrefreshException.stopRefresh();
                    break;
                case MESSAGE_REFRESH_RESET_MULTISELECT:
                    // Runs after a download dialog closes: multi-select is turned off, the
                    // selection sets are cleared, and a full reload with the progress dialog
                    // follows.
                    ResetMultiSelect();
                    GetMachineVideoList();
                    break;

                case MESSAGE_INTERNET_ERROR: {

                    // Returns early once the activity is finishing, and below once it is
                    // destroyed, so the dialog is not dismissed against a window that is going
                    // away.
                    if (this == null || isFinishing()) {
                        return;
                    }

                    try {
                        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version
                        // check before calling it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed()) {
                                return;
                            }
                        }
                    } catch (NoSuchMethodError e) {
                    }

                    if (progressDialg != null) {
                        progressDialg.dismiss();
                    }
                }
                break;
                case MESSAGE_RETURN_DOWNLOAD_VIDEO: {
                    // The bean's tag holds the page index that PlayOnlineVideo set when the clip
                    // was opened.
                    OnlineVideoBean bean = (OnlineVideoBean) msg.getData().getSerializable("bean");
                    int currentitem = bean.getTag();
                    DownloadVideoOnActiviyResult(currentitem, bean);
                }

            }
        }
    };


    /**
     * position indexes the displayed list of the current page, which is the same list the handler
     * gave to that page's adapter.
     */
    class MGridViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // In multi-select a tap adds the bean to the page's static set, or removes it if it is
            // already there, then refreshes that page's grid so the new selection is drawn.
            if (MultiSelectMode) {
                switch (vp_video.getCurrentItem()) {
                    case 0:
                        OnlineVideoBean bean = OnlineLoopList.get(position);
                        if (VLCApplication.OnlineLoopSelectedSet.contains(bean)) {
                            VLCApplication.OnlineLoopSelectedSet.remove(bean);
                        } else {
                            VLCApplication.OnlineLoopSelectedSet.add(bean);
                        }
                        gridViewLoopAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        OnlineVideoBean bean2 = OnlineRelateList.get(position);
                        if (VLCApplication.OnlineRelateSelectedSet.contains(bean2)) {
                            VLCApplication.OnlineRelateSelectedSet.remove(bean2);
                        } else {
                            VLCApplication.OnlineRelateSelectedSet.add(bean2);
                        }
                        gridViewRelateAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        OnlineVideoBean bean3 = OnlineExceptionList.get(position);
                        if (VLCApplication.OnlineExceptionSelectedSet.contains(bean3)) {
                            VLCApplication.OnlineExceptionSelectedSet.remove(bean3);
                        } else {
                            VLCApplication.OnlineExceptionSelectedSet.add(bean3);
                        }
                        gridViewExceptionAdapter.notifyDataSetChanged();
                        break;
                }
            } else {
                //点击进行在线观看
                OnlineVideoBean bean = null;
                switch (vp_video.getCurrentItem()) {
                    case 0:
                        bean = OnlineLoopList.get(position);
                        break;
                    case 1:
                        bean = OnlineRelateList.get(position);
                        break;
                    case 2:
                        bean = OnlineExceptionList.get(position);
                        break;

                }
                // bean stays null only when the current page is outside 0..2 or the list holds a
                // null at that position.
                if (bean == null) {
                    ToastUtil.getShortToastByString(VideoBrowseActivity.this, "ERROR");
                } else {

                    // Stores the clip URL in the static strUrlPlay before the player starts, then
                    // opens the player with the page index so a later download knows the clip's
                    // category.
                    Constant.CarRecordContant.strUrlPlay = bean.getMp4_url();
                    PlayOnlineVideo( vp_video.getCurrentItem(),bean, bean.getMp4_url());

                }
            }
        }
    }

}
