// Stand-in for the Tencent live video SDK: the video player. There is no decoder or renderer: it
// plays nothing and sends no events, but keeps what the app set and whether it is playing (from
// startPlay or resume of a started stream until pause or stopPlay).
// startPlay returns 0, or -2 for an empty URL, as the SDK does.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -2;
        }
        this.playUrl = playUrl;
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = playUrl != null;
    }

    public int seek(int time) {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onLogRecord(String log) {
    }
}
