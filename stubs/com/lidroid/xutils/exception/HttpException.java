// Stand-in for the HttpException of the xUtils library, which no registry serves.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }
}
