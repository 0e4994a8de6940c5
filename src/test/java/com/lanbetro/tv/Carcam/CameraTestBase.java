/*
 * Gives each test a CameraStandIn over a fresh temporary folder, settings that point the app at
 * its HTTP and TCP ports, and a created TCPCommService that the app's bindService calls receive.
 * startCamera also clears the local album folder and the static selection sets, so no state
 * carries over between tests. stopCamera tears things down in order: activities, then the service,
 * then the camera, and finally it waits for the disconnected flag. Tests start activities through
 * start() and poll with waitFor().
 */
package com.lanbetro.tv.Carcam;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanbetro.tv.Carcam.common.constants.Constant;
import com.lanbetro.tv.Carcam.common.utils.FileUtils;
import com.lanbetro.tv.Carcam.framework.net.tcp.TCPCommService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.videolan.libvlc.VLCApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.CameraStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera stand-in over a fresh folder, the settings pointed at it, and the device's part: the command
 * link's service created for the app's bindings. Activities started through start() are destroyed after.
 */
public abstract class CameraTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected File cameraFolder;
    protected CameraStandIn camera;
    private ServiceController<TCPCommService> service;
    /**
     * Holds the controllers passed to start(); stopCamera destroys them in the order they were
     * started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Model name the camera reports. Subclasses may override it, and startCamera reads it when it
     * builds the camera.
     */
    protected String model() {
        return "MC1 GPS";
    }

    @Before
    public void startCamera() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Deletes the parent of the new-image path, which wipes the app's local media left by
        // earlier tests.
        FileUtils.deleteFile(new File(Constant.z_constant.Image_New_sd_path).getParentFile());
        VLCApplication.localImageObjSelectedSet.clear();
        VLCApplication.localVideoObjSelectedSet.clear();
        cameraFolder = tmp.newFolder("camera");
        camera = new CameraStandIn(cameraFolder, 0, 0, model());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(VLCApplication.KEY_IP, "127.0.0.1:" + camera.httpPort())
                .putString(VLCApplication.KEY_TCP_PORT, String.valueOf(camera.tcpPort())).commit();
        service = Robolectric.buildService(TCPCommService.class).create();
        // Registers the created service's binder for bindService with this intent, so the app
        // binds to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, TCPCommService.class),
                new ComponentName(app, TCPCommService.class), service.get().onBind(null));
    }

    @After
    public void stopCamera() throws IOException {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        service.destroy();
        camera.stop();
        // Waiting for the flag to drop keeps the next test from starting with this test's
        // connected state.
        waitFor(() -> !Constant.CarRecordContant.bConnected);
    }

    protected <T extends android.app.Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        // setup() drives the activity through create, start and resume until it is visible, so the
        // returned activity has its views laid out.
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds, as the device's main thread would. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Polls every 20 ms for up to 20 seconds and idles the main looper on each pass so posted
        // callbacks run. The timeout's AssertionError passes straight through, while any exception
        // thrown by the condition is rethrown wrapped in an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs the tasks posted while the last check was running.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the folder if needed and writes the text as UTF-8, replacing any existing file of
     * that name.
     */
    protected static File write(File folder, String name, String text) throws IOException {
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }
}
