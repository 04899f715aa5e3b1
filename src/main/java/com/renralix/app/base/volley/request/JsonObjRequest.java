/*
 * Thin subclass of Volley's JsonObjectRequest that passes every argument straight through and adds
 * nothing of its own.
 */
package com.renralix.app.base.volley.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 以JSON为请求体、以JSON为响应的请求
 */
public class JsonObjRequest extends JsonObjectRequest {

    public JsonObjRequest(int method, String url, JSONObject jsonRequest,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
