package com.valmelio.imageloader.core.process;

import android.graphics.Bitmap;

/**
 * Makes some processing (e.g. scale, rounded corners etc.) of {@link Bitmap}.
 * Should be implemented and set as option for {@link DisplayImageOptions#getPreProcessor()
 * pre-processing hitmap} or {@link DisplayImageOptions#getPostProcessor() post-processing bitmap}.
 */
public interface BitmapProcessor {
	/**
	 * Takes one bitmap and returns the bitmap that later steps use.
	 */
	Bitmap process(Bitmap bitmap);
}
