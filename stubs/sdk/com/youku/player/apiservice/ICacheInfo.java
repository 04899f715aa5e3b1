// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player.apiservice;

public interface ICacheInfo {
}
