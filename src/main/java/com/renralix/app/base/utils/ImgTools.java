/*
 * Drives the avatar picker flows. goPicture and goCamer start the gallery or the camera for a
 * result, and startPhotoZoom sends a chosen image to the system crop screen; the three request
 * codes let the caller's onActivityResult tell the replies apart. The camera target and the crop
 * output are kept in the static fields tempFile, imageUri and cropUri, so they outlive the call
 * and are overwritten by each new one. getPath and getSmallBitmap turn a returned Uri into a file
 * path and a downscaled bitmap.
 */
package com.renralix.app.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像：相册、拍照、裁剪
 */
public class ImgTools {
    public static final int REQUEST_CAMERA = 10000;
    public static final int REQUEST_PICTURE = 20000;
    public static final int REQUEST_CROP = 30000;
    /** 裁剪后的头像文件 */
    public static final String CROP_IMG_PATH = FileUtil.SDPATH + FileUtil.RENRALIX_PATH + "/crop_face.jpg";
    /** 拍照存放的文件及其Uri */
    public static File tempFile;
    public static Uri imageUri;
    /** 裁剪输出的Uri */
    public static Uri cropUri;

    /**
     * 打开图库
     */
    public static void goPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * 打开相机，没有SD卡时返回false
     */
    public static boolean goCamer(Activity activity) {
        // The photo is written to external storage. Without mounted storage, nothing is started
        // and false is returned to the caller.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        tempFile = new File(FileUtil.SDPATH + FileUtil.RENRALIX_PATH, "camera_face.jpg");
        tempFile.getParentFile().mkdirs();
        imageUri = Uri.fromFile(tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full picture to tempFile instead of
        // returning only a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return true;
    }

    /**
     * 裁剪图片，结果写到 CROP_IMG_PATH
     */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        File cropFile = new File(CROP_IMG_PATH);
        cropFile.getParentFile().mkdirs();
        cropUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The crop box is 1:1 and scaled to 300x300. return-data false keeps the bitmap out of the
        // result intent, so the image has to be read from cropUri, which is CROP_IMG_PATH.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Uri 对应的文件路径：file Uri 取其路径，content Uri 查媒体库
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path. Any other Uri is looked up through the DATA column,
        // which gives null when the query returns no cursor or no row.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getRealPathFromURI(Activity activity, Uri uri) {
        return getPath(activity, uri);
    }

    /**
     * 按目标尺寸缩小采样读取图片
     */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating any pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The power-of-two sample doubles while halving once more still leaves both sides at or
        // above the target. Example: 4000x3000 with a 300x300 target goes 1, 2, 4, 8, then stops
        // because 4000/16 = 250 is below 300, so the bitmap decodes at about 500x375.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
