/*
 * Wraps the runtime permission calls on Activity and gives the request codes that callers pass in
 * and later match in onRequestPermissionsResult. checkSelfPermission and requestPermissions exist
 * on Activity only from API 23, which is why NewApi is suppressed; isSDKVersionMoreUpper lets
 * callers check the running version first.
 */
package com.renralix.app.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

@SuppressLint("NewApi")
public class PermissionUtil {

    //打开摄像头
    public static final int PERMSSION_CAMERA_REQEUSTCODE = 0x3331;
    //获取 手机号、设备id、前后位运营商
    public static final int PERMISSION_REQEUSTCODE_READ_PHONE_STATE = 0x1113;
    public static final int PERMISSION_PHONE_REQEUSTCODE = 0x1111;
    //写入SD
    public static final int PERMSSION_WRITE_EXTERNAL_STORAGE_REQEUSTCODE = 0x2223;
    public static final int PERMSSION_WRITE_EXTERNAL_STORAGE_REQEUSTCODE_1 = 0x2224;
    public static final int PERMSSION_REAS_SMS_REQEUSTCODE = 0x2225;

    /**
     * Each code comes back unchanged in the activity's onRequestPermissionsResult, so requests
     * that need different handling must use different codes.
     */
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 0x2222;
    public static final int PERMISSIONS_REQUEST_READ_CALL_LOG = 0x1112;
    public static final int PERMISSION_REQEUSTCODE_LOCATION = 0x1506;
    public static final int PERMSSION_WRITE_SETTINGS_REQEUSTCODE = 0x4441;
    public static final int MOUNT_UNMOUNT_FILESYSTEMS = 0x1507;
    public static final int REQUEST_CODE_ASK_AUDIO = 1;
    public static final int REQUEST_CODE_ASK_CAMERA = 2;
    public static final int REQUEST_READ_SD_CARD = 3;
    public static final int REQUEST_RECORD_AUDIO = 4;
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0;

    public static boolean isThereAreAuthorized(Activity activity, String permissionName) {
        int permissionStatus = getPermissonStatus(activity, permissionName);
        // True only when checkSelfPermission reports PERMISSION_GRANTED.
        if (PackageManager.PERMISSION_GRANTED == permissionStatus) {
            return true;
        } else {
            return false;
        }
    }

    public static void isWithoutAuthorized(Activity activity, String permissionName, int requestCode) {
        int permissionStatus = getPermissonStatus(activity, permissionName);
        // Asks for the single permission only when it is currently denied; if it is already
        // granted, no request is made and no result callback follows.
        if (PackageManager.PERMISSION_DENIED == permissionStatus) {
            activity.requestPermissions(new String[]{permissionName}, requestCode);
        }
    }

    public static void isWithoutAuthorized(Activity activity, String[] permissionName, int requestCode) {
        // Always asks for every listed permission, even those already granted.
        activity.requestPermissions(permissionName, requestCode);
    }

    private static int getPermissonStatus(Activity activity, String permissionName) {
        return activity.checkSelfPermission(permissionName);
    }

    public static boolean isSDKVersionMoreUpper(int version) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // True when the running API level is at least the given one, e.g. SDK_INT 28 with version
        // 23 gives true and with version 29 gives false.
        if (currentapiVersion < version) {
            return false;
        } else {

            return true;
        }
    }

}
