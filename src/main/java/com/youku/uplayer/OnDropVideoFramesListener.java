/*
 * Callback with one no-argument method, so listeners receive no frame count or other details.
 */
package com.youku.uplayer;

public interface OnDropVideoFramesListener {
	public void onDropVideoFrames();
}
