package com.lanbetro.tv.Carcam.framework.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ApiUtils {

    /** GETs one of the camera's clip lists; the answer reaches the callback on the main thread. */
    public static void GetMachineVideoList(RequestCallBack<String> callBack, String url) {
        new HttpUtils().send(url, callBack);
    }
}
