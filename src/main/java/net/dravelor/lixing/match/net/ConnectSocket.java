/*
 * Callback that receives an opened OkHttp WebSocket so callers can send messages.
 */
package net.dravelor.lixing.match.net;

import okhttp3.WebSocket;

/**
 *发送消息的接口
 */
public interface ConnectSocket {
    void getSocket(WebSocket webSocket);
}
