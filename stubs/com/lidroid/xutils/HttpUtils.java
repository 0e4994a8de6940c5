// Stand-in for the HttpUtils of the xUtils library, which no registry serves: a GET on a worker thread
// through KJHttp's stand-in, the answer handed to the callback on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class HttpUtils {

    public void send(String url, final RequestCallBack<String> callBack) {
        new KJHttp().get(url, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                callBack.onSuccess(new ResponseInfo<String>(t));
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(new HttpException(errorNo + " " + strMsg), strMsg);
            }
        });
    }
}
