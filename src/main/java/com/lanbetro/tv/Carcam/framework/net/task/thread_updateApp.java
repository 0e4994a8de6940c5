/*
 * Asks the update service about the app version on a background thread and reports to an
 * INetCallBack tagged 57. Unlike the firmware check, a non-200 reply still hands the response to
 * onFail, and only caught exceptions pass null.
 */
package com.lanbetro.tv.Carcam.framework.net.task;

import android.content.Context;

import com.lanbetro.tv.Carcam.framework.callback.INetCallBack;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.videolan.libvlc.VLCApplication;

public class thread_updateApp extends Thread {
    private INetCallBack callback;
    private VLCApplication app;


    private final String url = "http://api.dashcam.example/sys/appupdate?cp=smcarcam";

    public thread_updateApp(Context ct, INetCallBack cb) {
        this.callback = cb;
        // The cast requires the application object to be a VLCApplication, otherwise construction
        // throws ClassCastException.
        app = (VLCApplication) ct.getApplicationContext();
    }

    public void run() {

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);

        // Only ClientProtocolException and IOException are caught, so a runtime exception from the
        // request or a callback ends the thread without calling onFail.
        try {
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                callback.onSuccess(response, 57);
            } else {
                callback.onFail(response, 57);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            callback.onFail(null, 57);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFail(null, 57);
        }
        super.run();
    }
}
