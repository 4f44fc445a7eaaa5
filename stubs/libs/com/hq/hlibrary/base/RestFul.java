/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   the answer envelope {"error": int, "message": str, "data": T} that Gson fills. */
package com.hq.hlibrary.base;

public class RestFul<T> {

    private int error;
    private String message;
    private T data;

    public RestFul() {
    }

    public RestFul(int error, String message, T data) {
        this.error = error;
        this.message = message;
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RestFul{error=" + error + ", message='" + message + "', data=" + data + "}";
    }
}
