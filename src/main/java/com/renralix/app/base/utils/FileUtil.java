/*
 * Paths and file helpers rooted at external storage. SDPATH ends in "/", and the relative
 * constants are appended to it: SDPATH + APK_PATH names the package file that InstallAct opens,
 * and SDPATH + WEEX_PATH names the weex page folder. Text files are read whole into memory,
 * openFile hands a package to the system installer, and getImageContentUri maps an image file to
 * its media-store row, inserting a row when none exists.
 */
package com.renralix.app.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * SDPATH is read once, when the class loads, so later changes to the storage root are not seen.
 */
public class FileUtil {
    /** SD卡根目录，以"/"结尾 */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";
    public static final String RENRALIX_PATH = "RenraLix";
    /** 本地weex页面目录，以"/"结尾 */
    public static final String WEEX_PATH = RENRALIX_PATH + "/weex/";
    /** DownService 下载的安装包 */
    public static final String APK_PATH = RENRALIX_PATH + "/RenraLix.apk";

    /**
     * 读取SD卡上的文本文件
     */
    public static String readFileSdcardFile(String path) throws IOException {
        // The stream is closed in finally even if reading fails. The bytes are decoded as UTF-8
        // only after the whole file has been read.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 在SD卡根目录下创建文件（含上级目录）
     */
    public File createFile(String relPath) throws IOException {
        File file = new File(SDPATH + relPath);
        // Parent folders are created first. createNewFile leaves an existing file alone, so the
        // same File comes back whether or not it already existed.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * 打开安装包进行安装
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when the context is not an Activity, such as an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 图片文件对应的媒体库content Uri，库中没有时先登记
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            // A row whose DATA column equals the absolute path yields a content Uri built from its
            // _ID. The cursor is closed in either case.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        // When no row matches, a new row holding only the path is inserted, and the insert result
        // is returned; it may be null.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
