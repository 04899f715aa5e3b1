/*
 * Base string request. It carries optional headers, form params, a listener, a priority and a
 * retry policy set from the given timeout, and it decodes each response body into a String. Null
 * headers or a null priority fall back to Volley's defaults. FileRequest extends it for uploads.
 */
package com.renralix.app.base.volley.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.renralix.app.base.volley.utils.VolleyUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 字符串请求：带请求头、表单参数、超时和优先级
 */
public class StrRequest extends Request<String> {
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private final Priority priority;

    public StrRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                      Response.Listener<String> listener, Response.ErrorListener errorListener,
                      int initialTimeoutMs, Priority priority) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.priority = priority;
        // The initial timeout comes from the caller, while the retry count and backoff multiplier
        // keep Volley's defaults.
        setRetryPolicy(new DefaultRetryPolicy(initialTimeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // params goes through VolleyUtils.transferParams before Volley encodes the form body.
        return VolleyUtils.transferParams(params);
    }

    @Override
    public Priority getPriority() {
        return priority != null ? priority : super.getPriority();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String str;
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when none is given.
            // An unknown charset name falls back to the platform default charset.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        }
        // Cache headers are parsed so that Volley can cache the reply, unless caching has been
        // turned off, as FileRequest does.
        return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener simply drops the decoded body.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
