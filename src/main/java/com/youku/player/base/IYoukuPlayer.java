package com.youku.player.base;

import android.app.Activity;

import com.youku.player.VideoDefinition;
import com.youku.player.ui.interf.IUserInfo;

import java.util.List;

/**
 * 播放器操作接口
 */
public interface IYoukuPlayer {
    /**
     * 绑定播放器所在的Activity
     */
    void attachActivity(Activity activity);

    /**
     * 播放器初始化
     * 
     * @param rlPlayerRoot
     *            播放器窗口的容器控件
     */
    void init(YoukuRelativeLayout rlPlayerRoot);

    /**
     * 设置播放器监听事件，播放器使用该接口返回播放过程中的各种回调
     * 
     * @param listener
     *            播放器监听事件
     */
    void setPlayerListener(PlayerListener listener);

    /**
     * 设置播放器UI回调事件
     * 
     * @param uiListener
     *            UI回调事件
     */
    void setUIListener(YoukuUIListener uiListener);

    /**
     * 设置是否跳过片头
     * 
     * @param skipHead
     *            是否跳过片头
     */
    void setSkipHead(boolean skipHead);

    /**
     * Supplies the resource ids the player UI uses.
     */
    void setResId(YoukuPlayerResId resId);

    /**
     * Definition to try first when a video starts.
     */
    void setPreferVideoDefinition(VideoDefinition definition);

    /**
     * 设置播放器是否显示返回键
     * 
     * @param bBackBtn
     *            是否显示返回键
     */
    void setShowBackBtn(boolean bBackBtn);

    /**
     * 设置播放器是否弹出密码框
     * 
     * @param bPassword
     *            是否弹出密码框
     */
    void setShowPasswordDialog(boolean bPassword);

    /**
     * Whether the player shows a back button.
     */
    boolean isShowBackBtn();

    /**
     * 获取是否显示播放器密码输入弹框
     * 
     * @return 是否显示
     */
    boolean isShowPasswordDialog();

    /**
     * Whether video is currently playing.
     */
    boolean isPlaying();

    /**
     * 获取播放器当前是否采用根据方向传感器调节横竖屏功能
     * 
     * @return 是否采用跟据方向传感器调节横竖屏功能
     */
    boolean getUseOrientation();

    /**
     * 设置播放器是否采用根据方向传感器调节横竖屏功能
     * 
     * @param bUseOrientation
     *            是否采用跟据方向传感器调节横竖屏功能
     */
    void setUseOrientation(boolean bUseOrientation);

    /**
     * 重新播放
     */
    void replay();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 根据视频的宽高自适应SurfaceView的显示位置与大小
     */
    void adaptVideoSize();

    /**
     * 重新创建SurfaceView对象
     */
    void recreateSurfaceView();

    /**
     * 返回当前视频是否正在显示广告
     */
    boolean isAdShowing();

    /**
     * 返回当前视频是否正在播放广告
     */
    boolean isAdPlaying();

    /**
     * 获取播放视频的广告时长
     */
    int getAdvDuration();

    /**
     * 获取播放视频的标题
     */
    String getTitle();

    /**
     * 获取当前播放的位置，单位毫秒
     * 
     * @return 当前播放的位置，单位毫秒
     */
    int getCurrentPosition();

    /**
     * 获取播放视频的总时长
     */
    int getDuration();

    /**
     * 判断当前是否为全屏状态
     */
    boolean isFullScreen();

    /**
     * 获取视频头时间
     */
    int getHeadPosition();

    /**
     * 获取视频尾时间
     */
    int getTailPosition();

    /**
     * 判断当前视频是否有片头
     */
    boolean hasVideoHead();

    /**
     * 判断当前视频是否有片尾
     */
    boolean hasVideoTail();

    /**
     * 显示系统UI，包括状态栏、系统按键条。
     */
    void showSystemUI();

    /**
     * 切到小屏模式
     */
    void goSmallScreen();

    /**
     * 切到全屏模式
     */
    void goFullScreen();

    /**
     * 改变SurfaceView大小
     */
    void changeSurfaceViewSize(int width, int height);

    /**
     * 判断当前视频是否正真开始播放了
     */
    boolean isRealVideoStart();

    /**
     * 锁定播放方向(只针对使用横竖屏跟随手机方向旋转功能)。
     * 
     * @param isLock
     *            是否锁定
     */
    void lockOrientation(boolean isLock);

    /**
     * 获取支持的清晰度
     */
    List<VideoDefinition> getSupportVideoDefinitions();

    /**
     * 切换视频清晰度
     */
    boolean changeVideoDefinition(VideoDefinition newdefinition);

    /**
     * Definition now in use; may be null when nothing is loaded.
     */
    VideoDefinition getCurrentVideoDefinition();

    /**
     * 播放优酷视频
     * 
     * @param vid
     *            视频的vid
     */
    void playYoukuVideo(String vid);

    /**
     * 播放土豆视频
     * 
     * @param vid
     *            视频的vid
     */
    void playTudouVideo(String vid);

    /**
     * 播放优酷加密视频
     * 
     * @param password
     *            视频的密码
     */
    void playYoukuPrivateVideo(String vid, String password);

    /**
     * 播放土豆专辑
     */
    void playTudouAlbum(String id);

    /**
     * 播放云视频
     * 
     * @param vid
     *            云视频的vid
     */
    void playCloudVideo(String vid);

    /**
     * 播放本地文件视频
     * 
     * @param path
     *            视频文件的本地路径
     * @param vid
     *            视频的vid
     * @param title
     *            视频的title
     * @param totaltime
     *            视频的时长
     * @param videoDefinition
     *            视频的清晰度
     * @param history
     *            视频播放的历史纪录
     */
    void playLocalVideo(String path, String vid, String title, int totaltime, VideoDefinition videoDefinition, int history);

    /**
     * 开始播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * onResume事件从Activity透传给播放器
     */
    void onResume();

    /**
     * onPause事件从Activity透传给播放器
     */
    void onPause();

    /**
     * Seek到某一时刻
     * 
     * @param msec
     *            要seek的时刻，单位毫秒
     */
    public void seekTo(int msec);

    /**
     * Login info used for user-specific playback.
     */
    void setILoginInfo(IUserInfo loginInfo);

    /**
     * Hides the status bar and system key bar; counterpart of showSystemUI.
     */
    void hideSystemUI();

    /**
     * Whether release has already been called.
     */
    public boolean isReleased();

    /**
     * Forwards the Activity's onDestroy to the player.
     */
    public void onDestroy();

    /**
     * Switches between portrait and landscape.
     */
    void changeOrientation();

    /**
     * Same as the six-argument playLocalVideo, plus a download type.
     */
    public void playLocalVideo(String path, String vid, String title, int totaltime, VideoDefinition videoDefinition, int history, int dlType);
}
