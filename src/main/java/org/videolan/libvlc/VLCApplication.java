/*
 * Sets up process-wide state when the app starts: a static instance for getInstrance, the screen
 * width, the camera address kept in step with the default shared preferences, and the image
 * loader's default configuration. The static sets hold each screen's chosen items so other screens
 * can read them.
 */
package org.videolan.libvlc;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.framework.presenter.model.MachineBitmap;
import com.lanbetro.tv.Carcam.ui.video.adapter.OnlineVideoBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashSet;

/**
 * The app's Application: the selections shared by the screens, the screen width and the camera's address.
 */
public class VLCApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String KEY_IP = "ip";
    public static final String KEY_TCP_PORT = "tcp_port";

    public static HashSet<MachineBitmap> localImageObjSelectedSet = new HashSet<>();
    public static HashSet<MachineBitmap> localVideoObjSelectedSet = new HashSet<>();
    public static HashSet<OnlineVideoBean> OnlineLoopSelectedSet = new HashSet<>();
    public static HashSet<OnlineVideoBean> OnlineRelateSelectedSet = new HashSet<>();
    public static HashSet<OnlineVideoBean> OnlineExceptionSelectedSet = new HashSet<>();
    public static HashSet<OnlineVideoBean> OnlineMonitorSelectedSet = new HashSet<>();

    /**
     * Null until onCreate runs.
     */
    private static VLCApplication instance;
    /** Screen width in px. */
    public int WIDTH;
    /** The camera's host[:port], from the camera-address setting. */
    public String ip;

    public static VLCApplication getInstrance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        WIDTH = getResources().getDisplayMetrics().widthPixels;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Runs the listener once by hand so ip is set before any preference changes.
        onSharedPreferenceChanged(preferences, KEY_IP);
        // The image loader refuses to load until it is initialised, so this runs at start-up.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Rereads ip on every preference change, whatever the key, falling back to the
        // default_camera_ip string.
        ip = preferences.getString(KEY_IP, getString(R.string.default_camera_ip));
    }
}
