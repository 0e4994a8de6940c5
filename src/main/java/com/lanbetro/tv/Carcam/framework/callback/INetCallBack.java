package com.lanbetro.tv.Carcam.framework.callback;

/**
 * The answer to a request: its result and the request's code.
 */
public interface INetCallBack {
    void onSuccess(Object object, int code);

    void onFail(Object object, int code);
}
