package com.renralix.app.base.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Singleton logger that sends to android.util.Log only while mDebugMode is the string "true".
 */
@SuppressWarnings("all")
public class LogUtil {
    /**
     * 默认日志打印模式 true 打印 false 禁止
     */
    public String mDebugMode = "true";
    /**
     * 默认日志Tag
     */
    public String mDefaultTag = "com.renralix.app";
    /**
     * 当前日志Tag
     */
    public String mTag = mDefaultTag;
    /**
     * 单例对象
     */
    private static volatile LogUtil mLogUtil;

    /**
     * 构造函数
     */
    private LogUtil() {

    }

    /**
     * 获取LogUtil单例
     *
     * @return
     */
    public static LogUtil getSingleton() {
        if (mLogUtil == null) {
            synchronized (LogUtil.class) {
                if (mLogUtil == null) {
                    mLogUtil = new LogUtil();
                }
            }
        }
        return mLogUtil;
    }

    /**
     * 设置调试模式 true 打印 false 禁止
     *
     * @param debugMode
     */
    public static void setDebugMode(String debugMode) {
        getSingleton().mDebugMode = debugMode;
    }

    /**
     * 设置默认日志Tag
     *
     * @param defaultTag
     */
    public static void setDefaultTag(String defaultTag) {
        getSingleton().mDefaultTag = defaultTag;
    }

    /**
     * 打印error信息
     *
     * @param exMsg
     */
    public static void e(String exMsg) {
        log(Log.ERROR, exMsg);
    }

    /**
     * 打印error信息
     *
     * @param tag
     * @param exMsg
     */
    public static void e(String tag, String exMsg) {
        log(Log.ERROR, tag, exMsg);
    }

    /**
     * 打印info信息
     *
     * @param exMsg
     */
    public static void i(String exMsg) {
        log(Log.INFO, exMsg);
    }

    /**
     * 打印info信息
     *
     * @param tag
     * @param exMsg
     */
    public static void i(String tag, String exMsg) {
        log(Log.INFO, tag, exMsg);
    }

    /**
     * 打印verbose信息
     *
     * @param exMsg
     */
    public static void v(String exMsg) {
        log(Log.VERBOSE, exMsg);
    }

    /**
     * 打印verbose信息
     *
     * @param tag
     * @param exMsg
     */
    public static void v(String tag, String exMsg) {
        log(Log.VERBOSE, tag, exMsg);
    }

    /**
     * 打印debug信息
     *
     * @param exMsg
     */
    public static void d(String exMsg) {
        log(Log.DEBUG, exMsg);
    }

    /**
     * 打印debug信息
     *
     * @param tag
     * @param exMsg
     */
    public static void d(String tag, String exMsg) {
        log(Log.DEBUG, tag, exMsg);
    }

    /**
     * 打印warn信息
     *
     * @param exMsg
     */
    public static void w(String exMsg) {
        log(Log.WARN, exMsg);
    }

    /**
     * 打印warn信息
     *
     * @param tag
     * @param exMsg
     */
    public static void w(String tag, String exMsg) {
        log(Log.WARN, tag, exMsg);
    }

    /**
     * 打印日志信息
     *
     * @param mode
     * @param tag
     * @param exMsg
     */
    private static void log(int mode, String tag, String exMsg) {
        // Every static method forwards to the singleton, so mDebugMode and mDefaultTag apply to
        // all callers.
        getSingleton().doLog(mode, tag, exMsg);
    }

    /**
     * 打印日志信息
     *
     * @param mode
     * @param exMsg
     */
    private static void log(int mode, String exMsg) {
        getSingleton().doLog(mode, null, exMsg);
    }

    /**
     * 执行打印日志信息
     *
     * @param mode
     * @param tag
     * @param exMsg
     */
    private void doLog(int mode, String tag, String exMsg) {
        //判断当前Tag是否为空
        if (TextUtils.isEmpty(tag)) {
            // Calls without a tag, or with an empty one, use the current default tag.
            tag = mDefaultTag;
        }

        //判断打印内容是否为空
        if (TextUtils.isEmpty(exMsg)) {
            // An empty or null message is replaced so Log always gets text.
            exMsg = "no exMsg";
        }

        //打印模式 true 打印 false 禁止
        if ("true".equals(mDebugMode)) {
            switch (mode) {
                case Log.ERROR:
                    Log.e(tag, exMsg);
                    break;
                case Log.INFO:
                    Log.i(tag, exMsg);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, exMsg);
                    break;
                case Log.DEBUG:
                    Log.d(tag, exMsg);
                    break;
                case Log.WARN:
                    Log.w(tag, exMsg);
                    break;
                // Assert-level messages are sent at verbose level.
                case Log.ASSERT:
                    Log.v(tag, exMsg);
                    break;
                // Any unknown level is logged as an error.
                default:
                    Log.e(tag, exMsg);
                    break;
            }
        }
    }


}
