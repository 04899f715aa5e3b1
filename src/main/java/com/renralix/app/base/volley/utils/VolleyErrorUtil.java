/*
 * Turns a failed request's Throwable into an Error that holds a numeric code and a message from
 * string resources. buildError first picks a code and message from the Volley error type. When the
 * failure carries an HTTP response, it then swaps the code for the response status and the message
 * for the body's JSON "message" field, if that field exists. VolleyUtils passes code and msg to
 * HttpCallBack.onError, and synchronous requests return only msg.
 */
package com.renralix.app.base.volley.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.renralix.app.R;

import java.io.Serializable;

import org.json.JSONObject;

public class VolleyErrorUtil {
    /**
     * 异常类封装
     */
    public static class Error implements Serializable {
        /**
         * Local codes 8000 to 8004 cover failures without an HTTP response; after buildError, code
         * may hold an HTTP status such as 404 instead.
         */
        public static final int ERROR_CODE_DEFAULT = 8000;// 默认错误
        public static final int ERROR_CODE_TIMEOUT = 8001;// 超时
        public static final int ERROR_CODE_NETWORK_PROBLEM = 8002;// 无网络
        public static final int ERROR_CODE_SERVER_BUSY = 8003;// 服务器错误
        public static final int ERROR_CODE_PARSEERROR = 8004;// 解析错误
        private static final long serialVersionUID = -3287068827913619853L;
        public int code;
        public String msg;

        public Error() {
        }

        public Error(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * A Throwable that matches none of the listed types keeps ERROR_CODE_DEFAULT and the
     * network_exception message; this includes one that is not a VolleyError at all.
     */
    public static Error buildError(Throwable e, Context context) {
        int code = Error.ERROR_CODE_DEFAULT;
        String msg = context.getResources().getString(R.string.network_exception);
        if (e instanceof NetworkError || e instanceof NoConnectionError) {
            code = Error.ERROR_CODE_NETWORK_PROBLEM;
            msg = context.getResources().getString(R.string.network_not_available);
        } else if (e instanceof TimeoutError) {
            code = Error.ERROR_CODE_TIMEOUT;
            msg = context.getResources().getString(R.string.network_connect_timeout);
        } else if (e instanceof ParseError) {
            code = Error.ERROR_CODE_PARSEERROR;
            msg = context.getResources().getString(R.string.network_connect_parseerror);
        } else if (e instanceof ServerError || e instanceof AuthFailureError) {
            code = Error.ERROR_CODE_SERVER_BUSY;
            msg = context.getResources().getString(R.string.network_server_busy);
        }

        try {
            // The cast throws for a throwable that is not a VolleyError, and the catch absorbs it.
            // Example: a ServerError with status 503 and body {"message":"busy"} gives code 503
            // and msg "busy", not 8003.
            VolleyError er=(VolleyError)e;
            NetworkResponse response = er.networkResponse;
            if (response != null) {
                code=response.statusCode;
                String json = new String(response.data);
                JSONObject jsonObject = new JSONObject(json);
                // With no "message" the type-based message stays; if the body is not JSON the
                // parse throws and the status code is kept with the type-based message.
                msg=jsonObject.optString("message", msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new Error(code, msg);
    }

}
