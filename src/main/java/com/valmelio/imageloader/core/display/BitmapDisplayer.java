package com.valmelio.imageloader.core.display;

import android.graphics.Bitmap;

import com.valmelio.imageloader.core.assist.LoadedFrom;
import com.valmelio.imageloader.core.imageaware.ImageAware;

/**
 * Displays bitmap in {@link ImageView}. Implementations can write some additional effects which decorate image
 * showing. For example, rounded corners, color filter, fading animation.
 */
public interface BitmapDisplayer {
	//参数 bitmap  位图  接口  图片来源的枚举
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
