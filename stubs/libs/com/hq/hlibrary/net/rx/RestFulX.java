/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   the untyped answer envelope of common/NetService; nothing reads it yet. */
package com.hq.hlibrary.net.rx;

public class RestFulX {

    private int error;
    private String message;
    private Object data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
