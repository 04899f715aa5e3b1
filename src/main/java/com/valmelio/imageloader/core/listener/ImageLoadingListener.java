package com.valmelio.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.valmelio.imageloader.core.assist.FailReason;

/**
 * Listener for image loading process. Listener fires events on UI thread.
 */
public interface ImageLoadingListener {
	//开始
	void onLoadingStarted(String imageUri, View view);

	//失败
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	//完成
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	//取消
	void onLoadingCancelled(String imageUri, View view);
}
