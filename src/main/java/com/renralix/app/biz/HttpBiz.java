/*
 * Wraps each server endpoint in a static call that builds the full URL from the base-address
 * string resource plus an endpoint resource, fills header and parameter maps, and hands them to
 * VolleyUtils as a GET or POST together with a tag constant, the caller's HttpCallBack and a
 * LoadingDataView. Calls made for a signed-in user read the token saved in SharedPreferences under
 * USER_TOKEN and send it as a bearer Authorization header. No method returns a result; responses
 * arrive only through the callback. Resources are read from the application singleton, while the
 * passed Context is used only for the request and the token lookup.
 */
package com.renralix.app.biz;

import android.content.Context;

import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.view.LoadingDataView;
import com.renralix.app.base.volley.callback.HttpCallBack;
import com.renralix.app.base.volley.utils.VolleyUtils;

import java.util.HashMap;

public class HttpBiz {

    /**
     * Tags passed to VolleyUtils as the second argument, one per kind of request; checkResetCode
     * shares CHECK_AUTH_CODE with checkAuthCode and outLogin shares LOGIN with login, so each of
     * those pairs is sent under the same tag.
     */
    public static final String GET_AUTH_CODE = "GET_AUTH_CODE";
    public static final String CHECK_AUTH_CODE = "CHECK_AUTH_CODE";
    public static final String REGISTER = "REGISTER";
    public static final String LOGIN = "LOGIN";
    public static final String GET_RESET_CODE = "GET_RESET_CODE";
    public static final String RESET_PWD = "RESET_PWD";
    public static final String UPDATE_USER_INTRODUCE = "UPDATE_USER_INTRODUCE";
    public static final String GET_USER_INFO = "GET_USER_INFO";
    public static final String GET_CLASS_INFO = "GET_CLASS_INFO";
    public static final String GET_APP_INFO = "GET_APP_INFO";
    public static final String USER_FEED_BACK = "USER_FEED_BACK";


    /**
     * 获取验证码
     *
     * @param mContext
     * @param mobile
     * @param callBack
     * @param dataView
     */
    public static void getAuthCode(Context mContext, String mobile, HttpCallBack callBack, LoadingDataView dataView) {
        // The type is always register_mobile_code, so this call serves only registration; the
        // reset-password code is requested through getResetCode on its own endpoint. No custom
        // headers are sent (null).
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.get_auth_code);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", "register_mobile_code");
        VolleyUtils.doStrReqByGet(mContext, GET_AUTH_CODE, url, null, params, callBack, dataView);
    }

    /**
     * 验证验证码
     *
     * @param mContext
     * @param keyName
     * @param rule
     * @param value
     * @param callBack
     * @param dataView
     */
    public static void checkAuthCode(Context mContext, String keyName, String rule, String value, HttpCallBack callBack, LoadingDataView dataView) {
        // A generic check endpoint: keyName, rule and value are passed through unchanged as key,
        // type and value, so the caller decides what is being validated and by which rule.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.check_api);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", keyName);
        params.put("type", rule);
        params.put("value", value);
        VolleyUtils.doStrReqByGet(mContext, CHECK_AUTH_CODE, url, null, params, callBack, dataView);
    }

    public static void checkResetCode(Context mContext, String mobile, String code, HttpCallBack callBack, LoadingDataView dataView) {
        // Reuses the check endpoint with a fixed key of code and a rule built from the mobile
        // number, e.g. mobile 555 gives type integer|mobile_verify_code_reset:555.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.check_api);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "code");
        params.put("type", "integer|mobile_verify_code_reset:" + mobile);
        params.put("value", code);
        VolleyUtils.doStrReqByGet(mContext, CHECK_AUTH_CODE, url, null, params, callBack, dataView);
    }

    /**
     * 注册
     *
     * @param mContext
     * @param params
     * @param callBack
     * @param dataView
     */
    public static void register(Context mContext, HashMap<String, String> params, HttpCallBack callBack, LoadingDataView dataView) {
        // The caller supplies the whole form in params; this method adds only the form-encoding
        // header before posting.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.register_api);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        VolleyUtils.doStrReqByPost(mContext, REGISTER, url, headers, params, callBack, dataView);
    }

    /**
     * 登录
     *
     * @param mContext
     * @param name
     * @param pwd
     * @param callBack
     * @param dataView
     */
    public static void login(Context mContext, String name, String pwd, HttpCallBack callBack, LoadingDataView dataView) {
        // Credentials travel in the POST form as username and password; no Authorization header is
        // sent on this call.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.login_api);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("password", pwd);
        VolleyUtils.doStrReqByPost(mContext, LOGIN, url, headers, params, callBack, dataView);
    }

    /**
     * Posts no form fields, only the stored token in the Authorization header; the saved token
     * itself is not removed here.
     */
    public static void outLogin(Context mContext, HttpCallBack callBack, LoadingDataView dataView) {
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.logout_api);
        String token = SharedPreferenceUtil.getString(mContext, "USER_TOKEN", "");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", "Bearer " + token);

        VolleyUtils.doStrReqByPost(mContext, LOGIN, url, headers, null, callBack, dataView);
    }

    /**
     * 获取重置密码验证码
     *
     * @param mContext
     * @param mobile
     * @param callBack
     * @param dataView
     */
    public static void getResetCode(Context mContext, String mobile, HttpCallBack callBack, LoadingDataView dataView) {
        // Sent as a form POST with the mobile number, unlike getAuthCode, which asks for its code
        // with GET.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.get_reset_pwd_code);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        VolleyUtils.doStrReqByPost(mContext, GET_RESET_CODE, url, headers, params, callBack, dataView);
    }

    /**
     * 重置密码
     *
     * @param mContext
     * @param params
     * @param callBack
     * @param dataView
     */
    public static void resetPwd(Context mContext, HashMap<String, String> params, HttpCallBack callBack, LoadingDataView dataView) {
        // As with register, the caller builds params and this method adds only the content type.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url)
                + MyApplication.getSingleton().getResources().getString(R.string.reset_pwd);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        VolleyUtils.doStrReqByPost(mContext, RESET_PWD, url, headers, params, callBack, dataView);
    }

    /**
     * 修改签名
     *
     * @param mContext
     * @param introduce
     * @param callBack
     * @param dataView
     */
    public static void updateIntroduce(Context mContext, String introduce, HttpCallBack callBack, LoadingDataView dataView) {
        // The new text goes in the form as bio, sent with the stored token as a bearer header.
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url)
                + MyApplication.getSingleton().getResources().getString(R.string.update_user_introduce);
        String token = SharedPreferenceUtil.getString(mContext, "USER_TOKEN", "");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", "Bearer " + token);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bio", introduce);
        VolleyUtils.doStrReqByPost(mContext, UPDATE_USER_INTRODUCE, url, headers, params, callBack, dataView);
    }

    /**
     * A GET carrying only the Authorization header and no parameters; unlike the POST calls it
     * sets no Content-Type.
     */
    public static void getUserInfo(Context mContext, HttpCallBack callBack, LoadingDataView dataView) {
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url)
                + MyApplication.getSingleton().getResources().getString(R.string.get_user_info);
        String token = SharedPreferenceUtil.getString(mContext, "USER_TOKEN", "");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + token);
        VolleyUtils.doStrReqByGet(mContext, GET_USER_INFO, url, headers, null, callBack, dataView);
    }

    /**
     * Needs no token: both the header and parameter maps are null.
     */
    public static void getClassInfo(Context mContext, HttpCallBack callBack, LoadingDataView dataView) {
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.get_class_info);
        VolleyUtils.doStrReqByGet(mContext, GET_CLASS_INFO, url, null, null, callBack, dataView);
    }


    /**
     * Same shape as getClassInfo, with no token, headers or parameters.
     */
    public static void getAppInfo(Context mContext, HttpCallBack callBack, LoadingDataView dataView) {
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.get_app_info);
        VolleyUtils.doStrReqByGet(mContext, GET_APP_INFO, url, null, null, callBack, dataView);
    }

    /**
     * Posts the feedback text as content with the same header set as updateIntroduce: form
     * encoding plus the stored bearer token.
     */
    public static void sendFeedBack(Context mContext, String content, HttpCallBack callBack, LoadingDataView dataView) {
        String url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url) + MyApplication.getSingleton().getResources().getString(R.string.user_feedback);
        String token = SharedPreferenceUtil.getString(mContext, "USER_TOKEN", "");
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", "Bearer " + token);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        VolleyUtils.doStrReqByPost(mContext, USER_FEED_BACK, url, headers, params, callBack, dataView);
    }
}
