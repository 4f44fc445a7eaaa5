/*
 * Part of the backend stand-in (see Backend): the websocket side. A client sends one frame
 * {"content": {...}, "action": "...", "class": "..."} after it opens (match/net/ConnectSocket);
 * the handler registered for "class/action" answers on that socket and may push to every socket
 * that joined the same key (e.g. one match).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class Sockets {
    public interface Handler {
        void handle(WebSocket socket, JsonObject content);
    }

    private final Backend backend;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, List<WebSocket>> joined = new HashMap<>();

    Sockets(Backend backend) {
        this.backend = backend;
    }

    /** Registers the handler of one "class/action", e.g. "Score\\Index/record". */
    public void on(String clazz, String action, Handler handler) {
        handlers.put(clazz + "/" + action, handler);
    }

    WebSocketListener newListener() {
        return new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                System.out.println("[backend] socket " + text);
                JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
                String key = frame.get("class").getAsString() + "/" + frame.get("action").getAsString();
                Handler h = handlers.get(key);
                synchronized (backend) {
                    if (h == null) {
                        send(socket, reply("1", key, "unknown action " + key, null));
                    } else {
                        h.handle(socket, frame.getAsJsonObject("content"));
                    }
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                leave(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                leave(socket);
            }
        };
    }

    /** The socket hears what is pushed to key from now on. */
    public synchronized void join(String key, WebSocket socket) {
        List<WebSocket> l = joined.computeIfAbsent(key, k -> new ArrayList<>());
        if (!l.contains(socket)) l.add(socket);
    }

    private synchronized void leave(WebSocket socket) {
        for (List<WebSocket> l : joined.values()) l.remove(socket);
    }

    public synchronized List<WebSocket> members(String key) {
        List<WebSocket> l = joined.get(key);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** {"error": error, "tabType": tabType, "message": message, "data": data} */
    public static Map<String, Object> reply(String error, String tabType, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("tabType", tabType);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    public void send(WebSocket socket, Map<String, Object> message) {
        socket.send(backend.gson.toJson(message));
    }

    public void push(String key, Map<String, Object> message) {
        for (WebSocket s : members(key)) send(s, message);
    }
}
