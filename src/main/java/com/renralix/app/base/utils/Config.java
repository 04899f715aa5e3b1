package com.renralix.app.base.utils;

import android.content.Context;

import com.renralix.app.MyApplication;

import java.util.regex.Pattern;

public class Config {
    /**
     * Compiled once. The pattern is "1", then a digit from 3 to 9, then nine more digits, 11 in
     * all. So "13812345678" matches and "12812345678" does not.
     */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否已登录
     */
    public static boolean isLogined() {
        // Uses the application singleton, so no Context is needed. An absent flag means not logged
        // in.
        return SharedPreferenceUtil.getBoolean(MyApplication.getSingleton(), "IS_LOGIN", false);
    }

    /**
     * 本地版本号，读取失败时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean isChinaPhoneLegal(String mobile) {
        return mobile != null && CHINA_MOBILE.matcher(mobile).matches();
    }

    /**
     * 把 \\uXXXX 转义还原成字符，其余原样保留
     */
    public static String decode(String text) {
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
