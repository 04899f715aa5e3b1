/*
 * Three int platform codes; the values skip 10003.
 */
package com.youku.player.base;

public interface Platform {
	int YOUKU = 10001;
	int TUDOU = 10002;
	int CLOUD = 10004; // 云视频
}
