package com.valmelio.imageloader.cache.disc.naming;

/**
 * Generates names for files at disk cache
 * 主要是通过url生成uniqueKey，得到缓存文件的名字
 */
public interface FileNameGenerator {
	/** Generates unique file name for image defined by URI
     * 通过image url生成uniquekey
     * */
	String generate(String imageUri);
}
