/* Stand-in for Aliyun's AlivcLivePushConfig (com.alivc.live.pusher), written for this project for
 * AlivcLivePusher.init, which the push screen's host (ui/activity/LivePushActivity) calls. No camera
 * or encoder here, so it holds only what the host sets: the watermark images drawn over the
 * stream. */
package com.alivc.live.pusher;

import java.util.ArrayList;
import java.util.List;

public class AlivcLivePushConfig {

    private final List<String> waterMarkPaths = new ArrayList<>();

    /**
     * Adds an image file drawn over the stream; x, y (its top left corner) and width are fractions
     * of the picture's width and height.
     */
    public void addWaterMark(String path, float x, float y, float width) {
        if (path == null || path.isEmpty() || x < 0 || x > 1 || y < 0 || y > 1 || width <= 0 || width > 1) {
            throw new IllegalArgumentException("bad watermark: " + path + " " + x + "," + y + " " + width);
        }
        // Only the path is kept; x, y and width are dropped.
        waterMarkPaths.add(path);
    }
}
