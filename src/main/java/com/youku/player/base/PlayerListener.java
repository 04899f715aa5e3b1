package com.youku.player.base;

import com.youku.player.module.VideoInfo;

/**
 * Callback base with empty bodies; override only the events you need.
 */
public class PlayerListener {
    
    /**
     * 当视频出现错误时回调
     * 
     * @param errorCode
     *            错误代码
     * @param errorInfo
     *            详细错误描述
     */
    public void onError(int errorCode, PlayerErrorInfo errorInfo) {
    }

    /**
     * 广告播放开始时回调
     * 
     * @param adPosition
     *            广告位置
     */
    public void onAdBegin(int adPosition) {
    }

    /**
     * 广告剩余秒数回调
     * 
     * @param seconds
     *            剩余秒数
     */
    public void onAdCountUpdate(int seconds) {
    }

    /**
     * 广告播放结束时回调
     */
    public void onAdEnd(int adPosition) {
    }

    /**
     * 当网速有变化时回调
     * 
     * @param speed
     *            网速
     */
    public void onNetSpeedChanged(int speed) {
    }

    /**
     * 加载中时回调
     */
    public void onLoading() {
    }

    /**
     * 当播放器准备好后回调
     */
    public void onPrepared() {

    }

    /**
     * 当播放器开始渲染视频画面时回调
     */
    public void onStartRenderVideo() {

    }

    /**
     * 当播放器已经正真开始播放后回调<br>
     */
    public void onRealVideoStart() {
    }

    /** 当seek完成后回调<br> */
    public void onSeekComplete() {
    }

    /**
     * 当播放完毕后回调
     */
    public void onComplete() {

    }

    /**
     * 获取视频的详细信息后回调
     * 
     * @param success
     *            是否已经正确获取到了视频地址数据
     * @param videoInfo
     *            视频地址数据
     */
    public void onVideoInfoGetted(boolean success, VideoInfo videoInfo) {
    }

    /**
     * 加载完成时回调
     */
    public void onLoaded() {
    }

    /**
     * 播放超时回调
     */
    public void onTimeout() {

    }

    /**
     * 切换清晰度时回调此接口
     */
    public void onVideoDefinitionChanged() {

    }

    /**
     * 视频需要密码时回调
     */
    public void onVideoNeedPassword(int resultCode) {
    }

    /**
     * 视频尺寸改变时回调
     * 
     * @param width
     *            新宽度
     * @param height
     *            新高度
     */
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * 需要付费
     */
    public void needPay(String url) {
    }

    /**
     * Buffering progress in percent.
     */
    public void onBufferingUpdate(int percent) {

    }

    /**
     * 当前播放位置改变时回调<br>
     * 
     * @param msec
     *            当前位置,单位毫秒
     */
    public void OnCurrentPositionChanged(int msec) {
    }
}
