// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player.config;

public class MediaPlayerConfiguration {
    private static final MediaPlayerConfiguration instance = new MediaPlayerConfiguration();
    private boolean useHardwareDecode;

    public static MediaPlayerConfiguration getInstance() {
        return instance;
    }

    public void setUseHardwareDecode(boolean useHardwareDecode) {
        this.useHardwareDecode = useHardwareDecode;
    }
}
