package com.valmelio.imageloader.utils;

/**
 * 输入输出工具
 */
public final class IoUtils {

	/** 拷贝进度的监听 */
	public interface CopyListener {
	}
}
