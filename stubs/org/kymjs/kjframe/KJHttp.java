// Stand-in for the KJHttp of the KJFrame library, which no registry serves: a plain GET on a worker thread,
// the answer handed to the callback on the main thread. It keeps no cache.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import org.kymjs.kjframe.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KJHttp {

    /**
     * Clears nothing in this stub, which keeps no cache, unlike KJFrame's KJHttp, which empties
     * its cached answers.
     */
    public void cleanCache() {
    }

    public void get(final String url, final HttpCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                int code = -1;
                String answer;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(10000);
                    code = con.getResponseCode();
                    InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    answer = out.toString("UTF-8");
                } catch (Exception e) {
                    answer = e.toString();
                }
                final int status = code;
                final String text = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status >= 200 && status < 300) {
                            callBack.onSuccess(text);
                        } else {
                            callBack.onFailure(status, text);
                        }
                        callBack.onFinish();
                    }
                });
            }
        }.start();
    }
}
