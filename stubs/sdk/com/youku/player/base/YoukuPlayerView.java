// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
// No video is decoded: the view shows which video it was told to play, and whether it plays.
package com.youku.player.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.youku.player.VideoDefinition;

public class YoukuPlayerView extends TextView {
    public static final String YOUKU = "youku";
    public static final String TUDOU = "tudou";
    private VideoDefinition definition;
    private String videoId;
    private String source;
    private boolean playing;
    private boolean pausedByActivity;

    public YoukuPlayerView(Context context) {
        this(context, null);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void attachActivity(Activity activity) {
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    public void playYoukuVideo(String vid) {
        start(vid, YOUKU);
    }

    public void playTudouVideo(String vid) {
        start(vid, TUDOU);
    }

    private void start(String vid, String from) {
        videoId = vid;
        source = from;
        play();
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSource() {
        return source;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (videoId != null) {
            playing = true;
            show();
        }
    }

    public void pause() {
        playing = false;
        show();
    }

    public void onPause() {
        pausedByActivity = playing;
        pause();
    }

    public void onResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            play();
        }
    }

    public void onDestroy() {
        pause();
        videoId = null;
    }

    private void show() {
        setText((playing ? "\u25b6 " : "\u2016 ") + source + ":" + videoId + " " + definition);
    }
}
