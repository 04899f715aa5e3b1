/*
 * Describes a video's trial access: needTry, read through isVipVideo, and one TrialInfo whose time
 * or episodes field counts only for the matching TryType.
 */
package com.youku.player.module;

public class VideoInfo {
	protected boolean needTry = false;// 是不是vip视频
	protected TrialInfo tryInfo = new TrialInfo();
	public static enum TryType {
		TRY_NO_SUPPORT, TRY_TIME, TRY_EPISODE,
	}

	public static class TrialInfo {
		public TryType type;
		public int time;// 试用时长 单位秒，当TryType为TRY_TIME时有效
		public int episodes;// 仅限前几集，当TryType为TRY_EPISODE时有效
	}

	public TrialInfo getTrailInfo() {
		return tryInfo;
	}

	public boolean isVipVideo() {
		return needTry;
	}
}
