// Stand-in for the ResponseInfo of the xUtils library, which no registry serves: the body of an answer.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
