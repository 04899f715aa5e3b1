/*
 * Sends string HTTP requests through two shared Volley queues, each created on first use: one for
 * plain URLs and one, built by VolleyHttps, for URLs starting with "https". The public
 * doStrReqByGet and doStrReqByPost overloads fill in defaults and funnel into doRequest. doRequest
 * shows the loading view, appends GET parameters to the URL, queues a StrRequest, and reports
 * through HttpCallBack. Every queued tag is recorded per Context in the requests map; doRequest's
 * listeners remove it, and onCancel cancels whatever tags are still recorded for a context.
 * doSynStrRequest instead blocks on a RequestFuture and returns either the body or an error
 * message as a plain string.
 */
package com.renralix.app.base.volley.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralix.app.R;
import com.renralix.app.base.utils.LogUtil;
import com.renralix.app.base.view.LoadingDataView;
import com.renralix.app.base.volley.callback.HttpCallBack;
import com.renralix.app.base.volley.https.VolleyHttps;
import com.renralix.app.base.volley.request.JsonObjRequest;
import com.renralix.app.base.volley.request.StrRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public class VolleyUtils {
    /**
     * Also serves as the request tag and bookkeeping key whenever a caller passes a null or empty
     * tag, so all untagged requests share one tag and are cancelled together.
     */
    public static final String TAG = VolleyUtils.class.getSimpleName();
    public static final String PROTOCOL_TYPE_HTTP = "http";
    public static final String PROTOCOL_TYPE_HTTPS = "https";
    private static RequestQueue mHttpsRequestQueue;
    /**
     * Both queues stay null until their getter first runs; cancelPendingRequests skips a queue
     * that is still null.
     */
    private static RequestQueue mRequestQueue;

//单例获取http请求源队列

    private static synchronized RequestQueue getRequestQueue(Context context) {
        // Synchronized so two threads cannot each build a queue; only the Context from the very
        // first call is used to build it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    //单例获取https请求源队列
    private static synchronized RequestQueue getHttpsRequestQueue(Context context) {
        // Same lazy pattern, for the queue that getProtoType selects for URLs starting with
        // "https".
        if (mHttpsRequestQueue == null) {
            mHttpsRequestQueue = VolleyHttps.newRequestQueueWithSelfCertifiedSsl(context);
        }
        return mHttpsRequestQueue;
    }

    /**
     * 往请求源队列中添加请求
     *
     * @param <T>     包含各种类型的Resquest
     * @param context
     * @param req
     * @param tag     contextTAG
     */
    private static <T> void addToRequestQueue(Context context, String protoType, Request<T> req, String tag) {
        // With caching off, every response comes from the network, and Volley's cache is neither
        // read nor filled for these requests.
        req.setShouldCache(false);
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // The tag is recorded before the request is queued, so the listener's removeRequest can
        // find it even when the response arrives quickly.
        addRequest(context, TextUtils.isEmpty(tag) ? TAG : tag);
        // protoType comes from getProtoType, which yields only the two constants; any other value
        // would fall through to the plain queue.
        switch (protoType) {
            case PROTOCOL_TYPE_HTTP:
                getRequestQueue(context).add(req);
                break;
            case PROTOCOL_TYPE_HTTPS:
                getHttpsRequestQueue(context).add(req);
                break;
            default:
                getRequestQueue(context).add(req);
                break;
        }
    }

    /**
     * 取消请求源队列中的未完成请求
     */
    private static void cancelPendingRequests(Context context, Object tag) {
        if (mRequestQueue != null) {
            // Volley's cancelAll matches tags by identity, not equals. It finds the request
            // because addRequest stored the same String object that setTag put on it.
            mRequestQueue.cancelAll(tag);
            removeRequest(context, tag.toString());
        }

        if (mHttpsRequestQueue != null) {
            mHttpsRequestQueue.cancelAll(tag);
            removeRequest(context, tag.toString());
        }
    }

    /**
     * Forwards every queued request, whatever its HTTP method, GET included.
     */
    private static <T> void doPostReq(Context context, String protoType, Request<T> req, String tag) {
        addToRequestQueue(context, protoType, req, tag);
    }

    /**
     * The overloads differ only in which of timeout, loading view and priority they take. Omitted
     * ones become DEFAULT_TIMEOUT, null (no loading view) and Request.Priority.NORMAL.
     */
    public static void doStrReqByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView) {
        doStrRequestByGet(context, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView);
    }

    /**
     * 指定优先级的GET请求
     */
    public static void doStrReqByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView, Request.Priority priority) {
        doStrRequestByGet(context, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView,priority);
    }

    public static void doStrReqByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, LoadingDataView dataView) {
        doStrRequestByGet(context, reqTag, url, headers, param, callBack, DEFAULT_TIMEOUT, dataView);
    }

    public static void doStrReqByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs) {
        doStrRequestByGet(context, reqTag, url, headers, param, callBack, initialTimeoutMs, null);
    }

    public static void doStrReqByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack) {
        doStrRequestByGet(context, reqTag, url, headers, param, callBack, DEFAULT_TIMEOUT, null);
    }


    /**
     * Fixes the method to GET and the priority to NORMAL before the shared doRequest path.
     */
    private static void doStrRequestByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView) {
        doRequest(context, Request.Method.GET, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView,Request.Priority.NORMAL);
    }

    private static void doStrRequestByGet(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView, Request.Priority priority) {
        doRequest(context, Request.Method.GET, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView,priority);
    }


    //POST请求

    public static void doStrReqByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView) {
        doStrRequestByPost(context, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView);
    }

    public static void doStrReqByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView, Request.Priority priority) {
        doStrRequestByPost(context, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView,priority);
    }

    public static void doStrReqByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, LoadingDataView dataView, Request.Priority priority) {
        doStrRequestByPost(context, reqTag, url, headers, param, callBack, DEFAULT_TIMEOUT, dataView,priority);
    }

    public static void doStrReqByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs) {
        doStrRequestByPost(context, reqTag, url, headers, param, callBack, initialTimeoutMs, null);
    }

    public static void doStrReqByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack) {
        doStrRequestByPost(context, reqTag, url, headers, param, callBack, DEFAULT_TIMEOUT, null);
    }

    public static void doStrReqByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, LoadingDataView dataView) {
        doStrRequestByPost(context, reqTag, url, headers, param, callBack, DEFAULT_TIMEOUT, dataView);
    }

    private static void doStrRequestByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView) {
        doRequest(context, Request.Method.POST, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView,Request.Priority.NORMAL);
    }

    private static void doStrRequestByPost(Context context, String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView, Request.Priority priority) {
        doRequest(context, Request.Method.POST, reqTag, url, headers, param, callBack, initialTimeoutMs, dataView,priority);
    }

    /**
     * Writes one multi-line log block per call; it runs on both success and failure, with data
     * being the body or the error message.
     */
    private static void logger(Context context, String reqTag, String url, Map<String, String> param, String data) {
        LogUtil.i(TAG, "[=========================================== \n context:" + context + ",\n httpTag:" + reqTag + ",\n url:" + url + ",\n param:" + handleParams(param) + ",\n Data:" + data + "\n ===========================================]");
    }


    /**
     * Queues a POST whose JSON body is params, on the queue that matches the URL scheme, tagged
     * with reqTag.
     */
    public static void doJsonObjectRequestByPost(Context context, final String reqTag, String url, JSONObject params, final HttpCallBack callBack) {

        doPostReq(context, getProtoType(url), new JsonObjRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }), reqTag);
    }

    /**
     * 5 * 1000 = 5000 ms, passed as initialTimeoutMs by every overload that takes no timeout.
     */
    public static final int DEFAULT_TIMEOUT = 5 * 1000;

    /**
     * 从requests中移除filterName
     *
     * @param context
     * @param httpFalg
     */
    private static synchronized void removeRequest(Context context, String httpFalg) {
        // ArrayList.remove drops only the first matching copy. Example: ["login","login"] becomes
        // ["login"] and the context stays; a list that empties removes its context key.
        if (requests != null && requests.containsKey(context)) {
            LogUtil.e(TAG, "removeRequest:httpFalg--->" + httpFalg);
            ArrayList<String> tags = requests.get(context);
            if (tags != null && tags.size() > 0 && tags.contains(httpFalg)) {
                tags.remove(httpFalg);
                if (tags.isEmpty()) {
                    requests.remove(context);
                }
            }
        }
    }

    /**
     * 添加 FilterName到requests
     *
     * @param context
     * @param httpFalg
     */
    private static synchronized void addRequest(Context context, String httpFalg) {
        if (requests == null) {
            return;
        }
        LogUtil.e(TAG, "addRequest:httpFalg--->" + httpFalg + ",context:" + context.toString());
        // Synchronized with removeRequest, as requests are added and answered on different threads.
        if (requests.containsKey(context) && requests.get(context) != null) {
            ArrayList<String> tags = requests.get(context);
            // Duplicates are kept: queuing the same tag twice records it twice, and each
            // completion removes one copy.
            tags.add(httpFalg);
        } else {
            ArrayList<String> tags = new ArrayList<String>();
            tags.add(httpFalg);
            requests.put(context, tags);
        }
    }

    /**
     * Keys are Contexts held strongly; removeRequest drops a context once its last tag is gone.
     */
    private static ConcurrentHashMap<Context, ArrayList<String>> requests = new ConcurrentHashMap<Context, ArrayList<String>>();

    /**
     * 取消此context中的请求
     *
     * @param context
     */
    public static void onCancel(Context context) {
        // Cancels, in both queues, every tag still recorded for this Context and removes those
        // tags from requests; requests of other contexts are untouched.
        if (context == null) {
            return;
        }
        if (requests == null || requests.size() == 0) {
            return;
        }

        Set<Map.Entry<Context, ArrayList<String>>> entries = requests.entrySet();
        if (entries == null || entries.size() == 0) {
            return;
        }
        Iterator<Map.Entry<Context, ArrayList<String>>> iterator = null;
        try {

            // ConcurrentHashMap iterators are weakly consistent, so removeRequest dropping this
            // context's key mid-loop does not throw.
            for (iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<Context, ArrayList<String>> entry = iterator.next();
                ArrayList<String> tags = entry.getValue();
                Context tagContext = entry.getKey();
                if (tagContext == null || tags == null || tags.size() == 0) {
                    continue;
                }
                // Matches the exact Context object with ==, not equals.
                if (context == tagContext) {
                    // 遍历副本，cancelPendingRequests会从tags中移除元素
                    for (String tag : new ArrayList<String>(tags)) {
                        LogUtil.e(TAG, "cancelPendingRequests：httpTAG--->" + tag + ",context:" + tagContext.toString());
                        // Volley skips delivery for cancelled requests, so neither listener in
                        // doRequest runs for them. The tag is removed here instead, and the
                        // loading view is not hidden by those listeners.
                        cancelPendingRequests(context, tag);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only for logging. Example: {a=1, b=x y} gives "a=1&b=x y" with no URL encoding, in the
     * map's iteration order; an empty map gives "" and a null map a fixed placeholder.
     */
    private static String handleParams(Map<String, String> params) {
        if (params == null) {
            return "无参数";
        }
        StringBuilder result = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        Iterator<Map.Entry<String, String>> iterator = null;
        try {
            for (iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, String> entry = iterator.next();
                String val = entry.getValue();
                String key = entry.getKey();
                if (result.length() > 0) {
                    result.append("&");
                }
                result.append(key);
                result.append("=");
                result.append(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private static void doRequest(final Context context, final int reqType, final String reqTag, String url, Map<String, String> headers, final Map<String, String> param, final HttpCallBack callBack, int initialTimeoutMs, LoadingDataView dataView, Request.Priority priority) {
        try {
            // Before queuing, the view is hidden and then shown again. Each step runs under one
            // class-wide lock shared by every caller, on the calling thread.
            synchronized (LoadingDataView.class) {
                if (dataView != null) {
                    dataView.hideLoadingView();
                }
            }
            synchronized (LoadingDataView.class) {
                if (dataView != null) {
                    dataView.showLoadingView();
                }
            }
            // Only GET changes the URL. getProtoType still reads the original url, whose prefix is
            // the same.
            String reqUrl = getUrlByReqType(reqType, url, param);
            doPostReq(context, getProtoType(url), new StrRequest(reqType, reqUrl, headers, param, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // Success order: log, hand the raw body string to onSuccess, hide the view,
                    // then drop the tag.
                    logger(context, reqTag, url, param, result);
                    if (callBack != null) {
                        callBack.onSuccess(reqTag, result);
                    }
                    if (dataView != null) {
                        dataView.hideLoadingView();
                    }
                    removeRequest(context, reqTag);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    // e.getMessage() can be null, which the log shows as "null".
                    logger(context, reqTag, url, param, e.getMessage());
                    if (callBack != null) {
                        // Example: an HTTP 401 response whose JSON has "message":"expired" reaches
                        // onError as code 401 and msg "expired".
                        VolleyErrorUtil.Error error = VolleyErrorUtil.buildError(e, context);
                        callBack.onError(reqTag, error.code, error.msg);
                    }
                    if (dataView != null) {
                        dataView.hideLoadingView();
                    }
                    removeRequest(context, reqTag);
                }
            }, initialTimeoutMs,priority), reqTag);
        } catch (Exception e) {
            // Covers exceptions thrown while building or queuing the request, not network
            // failures. Such an exception is not a VolleyError, so buildError gives code 8000 and
            // the network_exception message.
            logger(context, reqTag, url, param, e.getMessage());
            if (dataView != null) {
                dataView.hideLoadingView();
            }
            if (callBack != null) {
                VolleyErrorUtil.Error error = VolleyErrorUtil.buildError(e, context);
                callBack.onError(reqTag, error.code, error.msg);
            }
            removeRequest(context, reqTag);
            e.printStackTrace();
        }
    }

    /**
     * GET请求时把参数拼接到url上
     */
    private static String getUrlByReqType(int reqType, String url, Map<String, String> params) {
        String reqUrl = url;
        switch (reqType) {
            case Request.Method.GET:
                if (params != null) {
                    for (Map.Entry<String, String> entry : transferParams(params).entrySet()) {
                        try {
                            if(!reqUrl.contains("?")){
                                // transferParams has already turned null values into "", so a null
                                // value becomes "k=" instead of making encode throw and dropping
                                // the pair.
                                reqUrl += "?" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                            }else{
                                reqUrl += "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

        }
        return reqUrl;
    }

    /**
     * 以同步的方式从指定的URL处获取字符串
     *
     * @return 若请求成功, 则返回目标地址的内容,否则返回错误信息
     */
    public static String doSynStrRequest(Context mContext, int method, String url, String reqTag, final Map<String, String> params) {
        // A null priority makes getPriority fall back to the request's default.
        return doSynStringRequest(mContext, method, url, reqTag, params,null);
    }

    /**
     * 以同步的方式从指定的URL处获取字符串--可指定优先级
     *
     * @return 若请求成功, 则返回目标地址的内容,否则返回错误信息
     */
    public static String doSynStrRequest(Context mContext, int method, String url, String reqTag, final Map<String, String> params, Request.Priority priority) {
        return doSynStringRequest(mContext, method, url, reqTag, params,priority);
    }

    /**
     * 同步访问网络
     */
    private static String doSynStringRequest(final Context mContext, final int method, String url, final String reqTag, final Map<String, String> params, final Request.Priority priority) {
        // The future serves as both success and error listener, so get() ends with the body or
        // throws with the failure.
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(method, getUrlByReqType(method, url, params), future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads getParams for the body of POST and PUT requests; for GET the same
                // pairs are already in the URL.
                return transferParams(params);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String str = null;
                try {
                    // Decodes as UTF-8 regardless of any charset in the response headers. This
                    // runs on Volley's network thread, so the log line comes from there.
                    str = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    str = new String(response.data);
                }
                logger(mContext, reqTag, url, params, str);
                // The cache headers are parsed, but addToRequestQueue has turned caching off for
                // this request.
                return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
            }

            /**
             * 使用指定的优先级
             */
            @Override
            public Request.Priority getPriority() {
                return priority != null ? priority : super.getPriority();
            }
        };
        // The tag is recorded under mContext just as for asynchronous requests, so onCancel can
        // cancel this one too.
        addToRequestQueue(mContext, getProtoType(url), request, reqTag);
        String result = null;
        try {
            // Blocks the calling thread with no limit of its own until Volley delivers a result or
            // an error.
            result = future.get();
        } catch (AssertionError e) {
            result = mContext.getResources().getString(R.string.network_connect_timeout);
            e.printStackTrace();
        } catch (InterruptedException e) {
            result = mContext.getResources().getString(R.string.network_exception);
            e.printStackTrace();
        } catch (ExecutionException e) {
            VolleyError volleyError = null;
            try {
                // A cause that is not a VolleyError makes the cast throw, leaving volleyError
                // null, so the timeout message is returned.
                volleyError = (VolleyError) e.getCause();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (null != volleyError) {
                // Callers get the error message as the result string itself, with no separate
                // failure flag or code.
                result = VolleyErrorUtil.buildError(volleyError, mContext).msg;
            } else {
                result = mContext.getResources().getString(R.string.network_connect_timeout);
            }
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the map only when some value is null; then every null value becomes "". Example:
     * {a=null, b=1} gives a new map {a="", b=1}. Otherwise the same map instance is returned, or
     * null for a null input.
     */
    public static Map<String, String> transferParams(Map<String, String> params) {
        Map<String, String> tempMap = new HashMap<String, String>();
        if (params != null && params.values().contains(null)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                tempMap.put(key, value);
            }
        } else {
            tempMap = params;
        }
        return tempMap;
    }

    private static String getProtoType(String url) {
        String protoType = PROTOCOL_TYPE_HTTP;
        if (!TextUtils.isEmpty(url) && url.startsWith(PROTOCOL_TYPE_HTTPS)) {
            protoType = PROTOCOL_TYPE_HTTPS;
        }
        return protoType;
    }
}
