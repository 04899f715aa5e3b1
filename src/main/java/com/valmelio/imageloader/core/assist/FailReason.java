package com.valmelio.imageloader.core.assist;

/**
 * 图片加载失败的原因
 */
public class FailReason {
}
