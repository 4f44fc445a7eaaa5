/*
 * Stand-in for the app's backend, which can't be had: one small server with in-memory state,
 * written for this project from the app's clients (match/net/ApiService.java, common/NetApi.kt,
 * match/net/EchoWebSocketListener.java). Every answer is computed from what was stored.
 * HTTP and the websocket share one port on 127.0.0.1 (okhttp's MockWebServer with one dispatcher).
 * Answers use the app's envelope {"error": int, "message": str, "data": ...}; error 0 is success.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class Backend {
    /** The setting the app reads (common/Constant.local): where its backend addresses point. */
    public static final String SETTING = "lixing.server";

    private static Backend instance;

    public final Gson gson = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();
    public final Store store = new Store();
    public final Sockets sockets = new Sockets(this);
    private final Map<String, Handler> routes = new HashMap<>();
    private final MockWebServer server = new MockWebServer();

    /** One handler per path (the part after /api/). */
    public interface Handler {
        Object handle(Call call);
    }

    /** The running stand-in, started on 127.0.0.1 on first use; the setting then points at it. */
    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend();
            instance.start(Integer.getInteger("lixing.server.port", 0));
            System.setProperty(SETTING, instance.url());
        }
        return instance;
    }

    private Backend() {
        Accounts.register(this);
        Home.register(this);
        Messages.register(this);
        Teams.register(this);
        Leagues.register(this);
        Goods.register(this);
        Training.register(this);
        Family.register(this);
        Matches.register(this);
        Scoring.register(this);
        reset();
    }

    /** Forgets everything and loads the seed (stubs/backend/seed.json) again. */
    public synchronized void reset() {
        store.clear();
        Seed.load(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    private void start(int port) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().withWebSocketUpgrade(sockets.newListener());
        }
        if (path.startsWith("/files/")) {
            byte[] file = store.files.get(path.substring("/files/".length()));
            if (file == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setBody(new Buffer().write(file))
                    .setHeader("Content-Type", "application/octet-stream");
        }
        int api = path.indexOf("/api/");
        String name = api >= 0 ? path.substring(api + 5) : path.replaceFirst("^/", "");
        Handler handler = routes.get(name);
        Map<String, Object> body = new LinkedHashMap<>();
        if (handler == null) {
            body.put("error", 404);
            body.put("message", "no such path: " + name);
            body.put("data", null);
        } else {
            Call call = new Call(this, name, request);
            System.out.println("[backend] " + name + " " + call.form);
            try {
                Object data;
                synchronized (this) {
                    data = handler.handle(call);
                }
                body.put("error", 0);
                body.put("message", call.message);
                if (data instanceof Top) {
                    body.putAll((Top) data);
                } else {
                    body.put("data", data);
                }
            } catch (Reply r) {
                body.put("error", r.error);
                body.put("message", r.getMessage());
                body.put("data", null);
            }
        }
        return new MockResponse().setBody(gson.toJson(body))
                .setHeader("Content-Type", "application/json; charset=utf-8");
    }
}
