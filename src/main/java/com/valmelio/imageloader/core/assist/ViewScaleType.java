package com.valmelio.imageloader.core.assist;

import android.widget.ImageView;

/**
 * 提供图像和控制之间的缩放关系
 * Defines scale type of where (on ImageView) and how image will be displayed.<br /> 提供适应  裁剪 两种填充模型
 * Extends {@link ImageLoader} function: now you are able to define scale type for each separate ImageLoader call.
 */
public enum ViewScaleType {
	/**
	 * Scale the image down, but not up, to ensure that the image has the
	 * largest dimension that will fit completely within the ImageView bounds,
	 * while preserving the aspect ratio.
	 * 图像完全显示就是ImageView的尺寸完全显示
	 */
	FIT_INSIDE,

	/**
	 * Scale the image up or down to ensure the both width and height fit the ImageView bounds, while preserving the aspect ratio.<br />
	 * 图片被填充并且是普通的按比例填充，图片要大于开始填充的inageview——
	 * 另外注意的是ImageView会被重新自我测量但是bitmap不会被重新采样
	 */
	CROP;
	
	/** @return {@link #FIT_INSIDE} for <b>ImageViews</b> which have one of the following scale types: {@link ImageView.ScaleType#FIT_CENTER}, {@link ImageView.ScaleType#FIT_XY}, {@link ImageView.ScaleType#FIT_START}, {@link ImageView.ScaleType#FIT_END}, {@link ImageView.ScaleType#CENTER_INSIDE}. In all other cases returns {@link #CROP}. */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// A null imageView throws NullPointerException here.
		switch (imageView.getScaleType()){
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			// These scale types keep the whole image inside the view bounds, so the image only
			// needs to fit.
			return ViewScaleType.FIT_INSIDE;
		// CENTER, CENTER_CROP, MATRIX and any other type can draw past the bounds, so they are
		// treated as CROP.
		default:
			return ViewScaleType.CROP;
		}
	}
}
