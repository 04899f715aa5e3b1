/*
 * Result hooks for asynchronous requests, each carrying the caller's request tag back.
 */
package com.renralix.app.base.volley.callback;

public interface HttpCallBack {
    void onSuccess(String httpTag, Object resultData);

    void onError(String httpTag, int code, String msg);
}
