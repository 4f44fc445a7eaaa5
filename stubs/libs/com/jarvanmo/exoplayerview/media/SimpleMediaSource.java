/* Stand-in for SimpleMediaSource of com.jarvanmo.exoplayerview, written for this project from its one
 * caller, ui/train/fam/VideoActivity: a video address for ExoVideoView.play. */
package com.jarvanmo.exoplayerview.media;

public class SimpleMediaSource {

    private final String url;

    public SimpleMediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
