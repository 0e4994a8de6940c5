// Stand-in for the HttpCallBack of the KJFrame library, which no registry serves: the callbacks the app overrides.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
