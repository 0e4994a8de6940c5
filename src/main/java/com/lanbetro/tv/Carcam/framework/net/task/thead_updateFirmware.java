/*
 * Sends one HTTP GET on a background thread, asking the update service about firmware for the md
 * value passed in, and reports through an INetCallBack tagged 58. The caller builds the thread
 * with md and the callback, then starts it. run passes the raw response to onSuccess for status
 * 200, and calls onFail with null for any other status or any exception.
 */
package com.lanbetro.tv.Carcam.framework.net.task;

import com.lanbetro.tv.Carcam.framework.callback.INetCallBack;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.videolan.libvlc.VLCApplication;

public class thead_updateFirmware extends Thread {
    private INetCallBack call;
    private String url = "http://api.dashcam.example/sys/hwupdate";
    private String md_mode;

    public thead_updateFirmware(String md,INetCallBack call) {
        this.call = call;
        md_mode = md;
    }


    @Override
    public void run() {
        try {

            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url + "?md=" + md_mode + "&cp=smcarcam");
            try {
                HttpResponse response = client.execute(get);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // The response body is not read here, so consuming it is left to the callback.
                    call.onSuccess(response, 58);
                } else {
                    call.onFail(null, 58);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                call.onFail(null, 58);
            } catch (IOException e) {
                e.printStackTrace();
                call.onFail(null, 58);
            }
        } catch (Exception e) {
            e.printStackTrace();
            call.onFail(null, 58);
        }
        super.run();
    }
}
