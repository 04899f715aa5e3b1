/*
 * A do-nothing IYoukuPlayer. Every query returns false, 0 or null, and every control call is
 * ignored. The one exception is setPlayerListener, which reports error code 100 straight away. Its
 * message tells the user that loading the playback plugin failed and asks them to exit and retry.
 * A caller that holds this object therefore learns of the failure only through the listener, as
 * soon as it registers one.
 */
package com.youku.player.base;

import android.app.Activity;

import com.youku.player.VideoDefinition;
import com.youku.player.ui.interf.IUserInfo;

import java.util.List;

public class EmptyYoukuPlayer implements IYoukuPlayer {
    
    /**
     * Stored only so that setPlayerListener can report the error; no other method uses it.
     */
    private PlayerListener playerListener;

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void init(YoukuRelativeLayout rlPlayerRoot) {
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
        // onError runs synchronously inside the setter, so the listener must be non-null and able
        // to handle the error before setPlayerListener returns.
        PlayerErrorInfo errorInfo = new PlayerErrorInfo();
        errorInfo.setDesc("加载播放插件失败，请退出重试");
        playerListener.onError(100, errorInfo);
    }

    @Override
    public void setUIListener(YoukuUIListener uiListener) {
        
    }

    @Override
    public void setSkipHead(boolean skipHead) {
        
    }

    @Override
    public void setResId(YoukuPlayerResId resId) {
    }

    @Override
    public void setPreferVideoDefinition(VideoDefinition definition) {
        
    }

    @Override
    public void setShowBackBtn(boolean showBackBtn) {
    }

    @Override
    public void setShowPasswordDialog(boolean showPasswordDialog) {
        
    }

    @Override
    public boolean isShowBackBtn() {
        // Because this returns false, callers go on as if the back button should stay hidden
        // whatever setShowBackBtn received.
        return false;
    }

    @Override
    public boolean isShowPasswordDialog() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean getUseOrientation() {
        return false;
    }

    @Override
    public void setUseOrientation(boolean bUseOrientation) {
    }

    @Override
    public void replay() {
    }

    @Override
    public void release() {
    }

    @Override
    public void adaptVideoSize() {
    }

    @Override
    public void recreateSurfaceView() {
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public int getAdvDuration() {
        return 0;
    }

    @Override
    public String getTitle() {
        // Callers must allow a null title.
        return null;
    }

    @Override
    public int getCurrentPosition() {
        // Position and duration are both 0, so any progress ratio a caller computes has a zero
        // denominator.
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getHeadPosition() {
        return 0;
    }

    @Override
    public int getTailPosition() {
        return 0;
    }

    @Override
    public boolean hasVideoHead() {
        return false;
    }

    @Override
    public boolean hasVideoTail() {
        return false;
    }

    @Override
    public void showSystemUI() {
    }

    @Override
    public void goSmallScreen() {
    }

    @Override
    public void goFullScreen() {
    }

    @Override
    public void changeSurfaceViewSize(int width, int height) {
    }

    @Override
    public void lockOrientation(boolean isLock) {
    }

    @Override
    public List<VideoDefinition> getSupportVideoDefinitions() {
        // Returns null rather than an empty list, so callers must null-check before they iterate.
        return null;
    }

    @Override
    public boolean changeVideoDefinition(VideoDefinition newdefinition) {
        // false tells the caller that the definition was not changed.
        return false;
    }

    @Override
    public VideoDefinition getCurrentVideoDefinition() {
        // Null even after setPreferVideoDefinition, since that setter stores nothing.
        return null;
    }

    @Override
    public void playYoukuVideo(String vid) {
    }

    @Override
    public void playTudouVideo(String vid) {
    }

    @Override
    public void playYoukuPrivateVideo(String vid, String password) {
    }

    @Override
    public void playTudouAlbum(String lid) {
    }

    @Override
    public void playCloudVideo(String vid) {
    }

    /**
     * Both playLocalVideo overloads ignore their arguments; the one with dlType is at the end of
     * the class.
     */
    @Override
    public void playLocalVideo(String path, String vid, String title, int haveNext, VideoDefinition definition, int history) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void seekTo(int progress) {
    }

    @Override
    public void setILoginInfo(IUserInfo loginInfo) {
    }

    @Override
    public void hideSystemUI() {
    }

    @Override
    public boolean isReleased() {
        // Reports false even after release(), because release keeps no state.
        return false;
    }

    @Override
    public void playLocalVideo(String path, String vid, String title, int haveNext, VideoDefinition definition, int history, int dlType) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void changeOrientation() {
    }

    @Override
    public boolean isRealVideoStart() {
        // Playback is never reported as having really started, so logic waiting on this flag never
        // proceeds.
        return false;
    }

}
