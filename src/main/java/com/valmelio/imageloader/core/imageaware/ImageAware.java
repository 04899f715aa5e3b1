package com.valmelio.imageloader.core.imageaware;

/**
 * 显示图片的目标（通常包装一个ImageView）
 */
public interface ImageAware {
}
