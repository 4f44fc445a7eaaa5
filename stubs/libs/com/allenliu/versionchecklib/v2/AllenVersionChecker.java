/* Stand-in for com.allenliu.versionchecklib (AllenVersionChecker), written for this project from its callers:
   starts download-only missions and cancels the ones still running. */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Each mission is a DownloadBuilder kept in this list between track and untrack, and all missions
 * share one OkHttpClient; unlike the library, which runs missions in its own service,
 * cancelAllMission here only cancels the tracked builders.
 */
public final class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private final List<DownloadBuilder> missions = new ArrayList<>();
    private OkHttpClient client;

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }

    public void cancelAllMission() {
        List<DownloadBuilder> running;
        synchronized (missions) {
            running = new ArrayList<>(missions);
        }
        for (DownloadBuilder b : running) {
            b.cancel();
        }
    }

    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public void track(DownloadBuilder builder) {
        synchronized (missions) {
            if (!missions.contains(builder)) {
                missions.add(builder);
            }
        }
    }

    public void untrack(DownloadBuilder builder) {
        synchronized (missions) {
            missions.remove(builder);
        }
    }
}
