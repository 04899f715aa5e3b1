/*
 * Callbacks a player makes over a video's life: video info results, password and payment demands,
 * preparation, loading and buffering, position, decoding, size and definition changes, seeks,
 * completion, timeouts and errors. getVideoCacheInfo is the only method that returns data, letting
 * the implementer supply cached details for a given video ID.
 */
package com.youku.player.ui.interf;

import com.youku.player.base.PlayerErrorInfo;
import com.youku.player.module.PlayerCustomInfo;
import com.youku.player.module.VideoCacheInfo;
import com.youku.player.module.VideoInfo;

public interface IPlayerInfoCallback {
	void onVideoInfoGetted(boolean isSuccess, VideoInfo info);

	void onVideoNeedPassword(int type);

	void onPrepared();

	void needPay(String tip);

	VideoCacheInfo getVideoCacheInfo(String videoID);

	void onTimeout();

	/**
	 * 当发生错误时。
	 * 
	 * @param state
	 *            错误状态码。
	 * @param errorInfo
	 *            错误细节信息，可用于上报。
	 */
	void onError(int state, PlayerErrorInfo errorInfo);

	void onLoading();

	void onBufferingUpdate(int bufferInfo);

	void OnCurrentPositionChanged(int millionSeconds);

	void onLoaded();

	void onStartRenderVideo();

	void onDecodeChanged(boolean isHardDecoding);

	void onNetSpeedChanged(int speed);

	void onVideoSizeChanged(int width, int height);

	void onVideoDefinitionChanged();

	void onRealVideoStart();

	void onCustomInfoGetted(PlayerCustomInfo playerCustomInfo);

	void onSeekComplete();

	void onComplete();
}
