// Stand-in for the HttpException of the xUtils library, which no registry serves.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
