package com.valmelio.imageloader.core.listener;

import android.view.View;

/**
 * Listener for image loading progress. Listener fires events on UI thread.
 */
public interface ImageLoadingProgressListener {//主要是为了提供进度
	//参数 图片地址  imgview   进度  进度总数
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
