/*
 * Abstract base for a media-player delegate. Subclasses implement the playback, seek, ad, quality
 * and lifecycle operations. Static fields hold collaborators that every delegate instance shares:
 * cache, payment, history, user, language and download handlers. Some of these are set through
 * static setters, and mICacheInfo and mIPayCallBack only by direct assignment. Instance fields
 * carry the current play state, such as fullscreen, loading, pause, ad and completion flags. These
 * are public and can be read or changed by other code directly.
 */
package com.youku.player.base;

import android.content.Context;

import com.youku.player.VideoDefinition;
import com.youku.player.apiservice.ICacheInfo;
import com.youku.player.apiservice.IDownloadApk;
import com.youku.player.apiservice.ILanguageCode;
import com.youku.player.apiservice.IPayCallBack;
import com.youku.player.apiservice.IVideoHistoryInfo;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.ui.interf.IAdInfoCallback;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.IPlayerInfoCallback;
import com.youku.player.ui.interf.IUserInfo;

import java.io.InputStream;
import java.util.List;

public abstract class IMediaPlayerDelegate {
	/**
	 * Static, so the last value assigned applies to every delegate in the process.
	 */
	public static ICacheInfo mICacheInfo;
	public static IPayCallBack mIPayCallBack;
	public static IVideoHistoryInfo mIVideoHistoryInfo;
	public static IUserInfo mIUserInfo;
	public static ILanguageCode mILanguageCode;
	public static IDownloadApk mIDownloadApk;

	/**
	 * A single stream shared by every delegate, since the field is static.
	 */
	public static InputStream is;
	/**
	 * A static string with initial value "-998", shared by all delegates.
	 */
	public static String playCode = "-998";

	public boolean onPause;

	public static void setIUserInfo(IUserInfo iUserInfo) {
		mIUserInfo = iUserInfo;
	}

	public static void setIVideoHistoryInfo(IVideoHistoryInfo iVideoHistoryInfo) {
		mIVideoHistoryInfo = iVideoHistoryInfo;
	}

	public static void setILanguageCode(ILanguageCode iLanguageCode) {
		mILanguageCode = iLanguageCode;
	}

	public static void setIDownloadApk(IDownloadApk iDownloadApk) {
		mIDownloadApk = iDownloadApk;
	}

	public static String getUserID() {
		// Falls back to an empty string when no IUserInfo has been registered.
		return mIUserInfo != null ? mIUserInfo.getUserID() : "";
	}

	/**
	 * The underlying player this delegate drives; subclasses are expected to assign it.
	 */
	public IBaseMediaPlayer mediaPlayer;
	public boolean isFullScreen;
	public int lastPosition;

	public boolean isADShowing;

	/**
	 * Starts false; subclasses decide when to set it, and release() is abstract.
	 */
	public boolean isReleased = false;
	public Orientation currentOriention;
	/**
	 * Starts true.
	 */
	public boolean hasRight = true;

	/* 0：无广告，1：有头广告 */
	public int mAdType = 0;

	public boolean isAdStartSended;
	public boolean isAdEndSended;
	public boolean isComplete;

	protected abstract void initial();

	protected abstract void replayVideo();

	protected abstract void playVideo(String vid);

	protected abstract void onKeyBack();

	protected abstract boolean isPlaying();

	protected abstract void setFirstUnloaded();

	protected abstract void seekToPausedADShowing(int msec);

	protected abstract void clearEnd();

	protected abstract void seekTo(int msec);

	protected abstract void start();

	protected abstract void pause();

	protected abstract void retry();

	protected abstract void onComplete();

	public abstract void release();

	public String playType;

	public VideoUrlInfo videoInfo;
	public boolean isStartPlay;
	public boolean isVVBegin998Send;

	protected abstract void onVVBegin();

	protected abstract void onVVEnd();

	protected abstract void loadingPause();

	protected abstract void reset();

	protected abstract int getCurrentPosition();

	protected abstract void playLocalVideo(String vid, int historyPosition);

	/**
	 * Overload that takes a start position; the one-argument form is declared further down and
	 * must also be implemented.
	 */
	protected abstract void playTudouVideo(String vid, int videoPosition);

	protected abstract void playTudouAlbum(String aid, int videoPosition);

	protected abstract boolean hasVideoHead();

	protected abstract boolean hasVideoTail();

	protected abstract int getAdvDuration();

	protected abstract int getDuration();

	protected abstract int getHeadPosition();

	protected abstract int getTailPosition();

	protected abstract void stop();

	protected abstract boolean isAdvShowFinished();

	public abstract VideoAdvInfo getPauseAdvInfo();

	protected abstract void playHLS(String vid);

	protected abstract void setAdInfoCallback(IAdInfoCallback adinfoCB);

	protected abstract void setPlayerInfoCallback(IPlayerInfoCallback iInfoCB);

	protected abstract List<VideoDefinition> getSupportVideoDefinitions();

	protected abstract void playTudouVideo(String vid);

	protected abstract void playTudouAlbum(String albumId);

	/**
	 * The private-video play call that takes a password; playVideoWithPassword and
	 * playTudouVideoWithPassword also accept one.
	 */
	protected abstract void playYoukuPrivateVideo(String videoId, String Password);

	protected abstract void playTudouVideoWithPassword(String vid, String password);

	protected abstract void playVideoWithPassword(String vid, String password);

	protected abstract boolean isHardDecode();

	protected abstract boolean isPlayLocalType();

	/**
	 * The six-argument local-play overload, with album id, name, history position, definition and
	 * dlType; the two-argument form is declared above.
	 */
	protected abstract void playLocalVideo(String vid, String albumId, String videoName, int historyPosition, VideoDefinition definition, int dlType);

	protected abstract void changeVideoDefinition(VideoDefinition videoDefinition);

	protected abstract VideoDefinition getCurrentVideoDefinition();

	protected static void setHardDecode(boolean isHardDecode) {
		// Writes to the MediaPlayerConfiguration singleton, so the decode setting applies to every
		// player, not just this delegate.
		MediaPlayerConfiguration.getInstance().setUseHardwareDecode(isHardDecode);
	}

	protected abstract int getVideoWidth();

	protected abstract int getVideoHeight();

	/**
	 * The AdDetailHelper callback lets the ad-detail result come back to the caller as onSuccess
	 * or onFail.
	 */
	public abstract void showAdvDetail(Context context, int position, AdDetailHelper.OnShowAdvInBrowserResult onShowAdvInBrowserResult);

	public interface OnPauseAdvGetListener {
		/**
		 * 暂停广告获取回调
		 */
		public void onPauseAdvGet();
	}

	public abstract void setOnPauseAdvGetListener(OnPauseAdvGetListener onPauseAdvGetListener);

	/**
	 * Static and mutable, so a change here affects every delegate.
	 */
	public static int mHistoryReplayTime = 10;// 历史播放前推10秒
	/**
	 * Starts as an empty string, not null.
	 */
	public String nowVid = "";
	public boolean isLoading;
	public boolean isShowInteract;
	public boolean isPause;
	public boolean isChangeLan;

	/**
	 * Starts false.
	 */
	public boolean changeQuality = false;

}
