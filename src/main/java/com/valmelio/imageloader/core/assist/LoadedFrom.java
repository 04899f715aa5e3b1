package com.valmelio.imageloader.core.assist;

/**
 * 图片来源
 * Set of sources which are used by {@link com.valmelio.imageloader.core.display.BitmapDisplayer}
 */
public enum LoadedFrom {
	/** Image was downloaded from the network */
	NETWORK,
	/** Image was loaded from disk cache */
	DISC_CACHE,
	/** Image was loaded from memory cache */
	MEMORY_CACHE
}
