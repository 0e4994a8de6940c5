/*
 * Tests separate pieces of the app against locally served files: the map share dialog, the square
 * list adapter's rows and head pictures, the model picture chosen from the model the TCP link
 * reports, and the app and firmware update checks. A second CameraStandIn over a "maker" folder
 * serves the files the app fetches, and it is stopped in a finally block. Pictures are compared by
 * the masked centre pixel that colorOf returns.
 */
package com.lanbetro.tv.Carcam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.lanbetro.common.Carcam.R;
import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.BitmapUtil;
import com.lanbetro.tv.Carcam.common.utils.PreferencesUtil;
import com.lanbetro.tv.Carcam.framework.callback.INetCallBack;
import com.lanbetro.tv.Carcam.framework.net.task.thead_updateFirmware;
import com.lanbetro.tv.Carcam.framework.net.task.thread_updateApp;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;
import com.lanbetro.tv.Carcam.ui.share.ShareActivity;
import com.lanbetro.tv.Carcam.ui.share.adapter.TypeSquareAdapter;
import com.lanbetro.tv.Carcam.ui.share.dialogfragment.youji_share_delete;
import com.lanbetro.tv.Carcam.ui.share.pojo.SquareEntity;
import com.lanbetro.tv.Carcam.ui.tab.ModelImageLoad;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.VLCApplication;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest extends CameraTestBase {

    /**
     * Saves an 8×8 bitmap of a single colour through the app's own BitmapUtil.
     */
    private static void png(String path, int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        BitmapUtil.saveBitmapToSDCard(bitmap, path);
    }

    private static int colorOf(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // OR-ing with 0x0F0F0F sets the low four bits of each colour channel, so small decoding
        // differences disappear. For example, red 0xFFFF0000 reads as 0xFFFF0F0F and green
        // 0xFF00FF00 reads as 0xFF0FFF0F.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) | 0x0F0F0F;
    }

    @Test
    public void mapShareSavesTheScreenshotAndOpensTheShareScreen() {
        // A bare activity hosts the map view, giving the dialog fragment a fragment manager and a
        // map.
        Activity host = start(Robolectric.buildActivity(Activity.class));
        MapView map = new MapView(host);
        map.onCreate(null);
        host.setContentView(map);
        youji_share_delete dialog = new youji_share_delete();
        dialog.setAmap(map.getMap());
        dialog.show(host.getFragmentManager(), "share");
        waitFor(() -> dialog.getView() != null);
        View share = dialog.getView().findViewById(R.id.share);

        // The user is not logged in yet, so the click opens nothing.
        share.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PreferencesUtil.KEY_LOGINED, true).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Logged in but with no active network, the click shows the no-internet toast and still
        // opens nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        share.performClick();
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        share.performClick();
        // The window is drawn once before waiting for the dialog to close and for the share screen
        // to be started.
        host.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constant.z_constant.TEMP_AMAP_SCREEN_SHORT, intent.getStringExtra("path"));
        ShareActivity shown = start(Robolectric.buildActivity(ShareActivity.class, intent));
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(new File(Constant.z_constant.TEMP_AMAP_SCREEN_SHORT).length() > 0);
        // The shared picture is the saved screenshot, which is as wide as the map view.
        assertEquals(map.getWidth(), ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void squareRowsShowTheirPartsAndTheRightHeadPicture() throws Exception {
        File maker = tmp.newFolder("maker");
        CameraStandIn servers = new CameraStandIn(maker, 80, -1, "");
        try {
            png(new File(maker, "icons/u1.png").getPath(), 0xFF00FF00);
            png(Constant.SDPath.PATH_PROFILE_IMAGE, 0xFFFF0000);
            List<SquareEntity> rows = List.of(
                    new SquareEntity("video", "1785571815000", "a clip", "", "icons/u1.png", "ann"),
                    new SquareEntity("photo", "1785571815000", "a photo", "", "icons/u1.png", "bob"));
            // Both type 1 and type 0 build the same two rows; only where the head picture comes
            // from differs.
            for (int type : new int[]{1, 0}) {
                TypeSquareAdapter adapter = new TypeSquareAdapter(app, rows, type);
                View video = adapter.getView(0, null, null);
                View photo = adapter.getView(1, null, null);
                assertEquals(View.VISIBLE, video.findViewById(R.id.play_icon).getVisibility());
                assertEquals(View.GONE, photo.findViewById(R.id.play_icon).getVisibility());
                assertEquals("bob", ((TextView) photo.findViewById(R.id.user_name)).getText().toString());
                assertEquals("a photo", ((TextView) photo.findViewById(R.id.content)).getText().toString());
                ImageView head = (ImageView) photo.findViewById(R.id.headimg);
                // Type 1 shows the local profile picture (red, masked to 0xFFFF0F0F). Type 0 loads
                // the row's icon path from the served folder (green, masked to 0xFF0FFF0F).
                int expected = type == 1 ? 0xFFFF0F0F : 0xFF0FFF0F;
                waitFor(() -> head.getDrawable() instanceof BitmapDrawable && colorOf(head) == expected);
            }
        } finally {
            servers.stop();
        }
    }

    @Test
    public void modelPictureFollowsTheModelTheCameraReports() throws Exception {
        // Maps each reported model to its expected drawable. Names containing MC3 or MC6 pick
        // their own picture, even inside a longer name, while the rest fall back to mc1, including
        // lower-case mc2 pro.
        Map<String, Integer> models = Map.of("mc2 pro", R.drawable.mc1, "MC3", R.drawable.mc3, "x-MC6", R.drawable.mc6,
                "CARCAMGPS 2", R.drawable.mc1, "Z9", R.drawable.mc1);
        for (Map.Entry<String, Integer> model : models.entrySet()) {
            // Each model gets its own camera on a fresh folder; only the TCP port is changed in
            // settings.
            CameraStandIn other = new CameraStandIn(tmp.newFolder(), 0, 0, model.getKey());
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(VLCApplication.KEY_TCP_PORT, String.valueOf(other.tcpPort())).commit();
            ServiceController<TCPCommService> link = Robolectric.buildService(TCPCommService.class).create();
            // The picture is loaded only after the new link has stored this camera's model in
            // TCPCommService.ProductModel.
            waitFor(() -> TCPCommService.ProductModel.equals(model.getKey()));
            link.destroy();
            other.stop();
            ImageView view = new ImageView(app);
            ModelImageLoad.loadMedelImage(app, view);
            ImageView expected = new ImageView(app);
            expected.setImageResource(model.getValue());
            // The two views are compared by their masked centre pixels rather than whole bitmaps.
            waitFor(() -> view.getDrawable() instanceof BitmapDrawable && colorOf(view) == colorOf(expected));
        }
    }

    @Test
    public void updateChecksAnswerWithTheServersReply() throws Exception {
        File maker = tmp.newFolder("maker");
        CameraStandIn servers = new CameraStandIn(maker, 80, -1, "");
        // Answers go in a copy-on-write list because the callbacks may add to it from the update
        // threads.
        List<String> answers = new CopyOnWriteArrayList<>();
        INetCallBack callback = new INetCallBack() {
            @Override
            public void onSuccess(Object object, int code) {
                try {
                    // A success records the code and the reply body, for example "57 app 2.1".
                    answers.add(code + " " + EntityUtils.toString(((HttpResponse) object).getEntity()));
                } catch (Exception e) {
                    answers.add(e.toString());
                }
            }

            @Override
            public void onFail(Object object, int code) {
                answers.add(code + " failed");
            }
        };
        try {
            write(new File(maker, "sys"), "appupdate", "app 2.1");
            write(new File(maker, "sys"), "hwupdate", "firmware 3.0");
            // Both checks run at the same time, so the answers are sorted before comparing. Code
            // 57 comes from the app check and 58 from the firmware check.
            new thread_updateApp(app, callback).start();
            new thead_updateFirmware("MC1", callback).start();
            waitFor(() -> answers.size() == 2);
            assertEquals(List.of("57 app 2.1", "58 firmware 3.0"), answers.stream().sorted().toList());
            // With the files gone the server has nothing at those paths, and both checks report
            // failure.
            new File(maker, "sys/appupdate").delete();
            new File(maker, "sys/hwupdate").delete();
            new thread_updateApp(app, callback).start();
            new thead_updateFirmware("MC1", callback).start();
            waitFor(() -> answers.size() == 4);
            assertEquals(List.of("57 failed", "58 failed"), answers.subList(2, 4).stream().sorted().toList());
        } finally {
            servers.stop();
        }
        // After the server stops, both checks again report failure.
        new thread_updateApp(app, callback).start();
        new thead_updateFirmware("MC1", callback).start();
        waitFor(() -> answers.size() == 6);
        assertEquals(List.of("57 failed", "58 failed"), answers.subList(4, 6).stream().sorted().toList());
    }
}
