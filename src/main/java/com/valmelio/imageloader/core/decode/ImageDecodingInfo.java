package com.valmelio.imageloader.core.decode;

/**
 * 解码一张图片所需的信息
 */
public class ImageDecodingInfo {
}
