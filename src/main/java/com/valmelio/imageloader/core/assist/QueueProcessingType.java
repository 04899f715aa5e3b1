package com.valmelio.imageloader.core.assist;

/**
 * 双列表处理 - FIFO 先进先出   LIFO 后进先出
 * Set of image load and display operations that can be processed in queue.
 */
public enum QueueProcessingType {
	/**
	 * The task queued first runs first.
	 */
	FIFO,
	
	/**
	 * The task queued most recently runs first.
	 */
	LIFO
}
