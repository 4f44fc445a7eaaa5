/* Stand-in for NiceVideoPlayerManager of com.xiao.nicevideoplayer, written for this project from its
 * callers (ui/fragment/HomeFragment1, HighlightFragment, ui/activity/BasketballRecipeActivity,
 * MainActivity, Main2Activity): keeps the one player that is playing, so starting another one
 * releases it. */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;

    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    void forget(NiceVideoPlayer player) {
        if (current == player) {
            current = null;
        }
    }

    public void releaseNiceVideoPlayer() {
        NiceVideoPlayer player = current;
        current = null;
        if (player != null) {
            player.release();
        }
    }

    /** Back leaves the current player's full screen first; true if it did. */
    public boolean onBackPressd() {
        // Full screen only in this stub; the library's version also leaves a tiny window here.
        return current != null && current.isFullScreen() && current.exitFullScreen();
    }
}
