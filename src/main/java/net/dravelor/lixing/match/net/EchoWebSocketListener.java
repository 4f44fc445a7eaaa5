/*
 * Turns server frames on an OkHttp WebSocket into EventBus events for the rest of the app. On open
 * it keeps the socket and starts a looper thread, and the ConnectSocket callback runs on that
 * thread. Text frames are JSON objects whose error, tabType and data keys decide which bean is
 * parsed and which event is posted. A failed connection ends that thread and, three seconds later
 * on the UI thread, reconnects through RetrofitUtil. close() sends a normal closure on the kept
 * socket.
 */
package net.dravelor.lixing.match.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;

import net.dravelor.lixing.match.bean.JlDataCh;
import net.dravelor.lixing.match.bean.LeagueEndQdDataBean;
import net.dravelor.lixing.match.bean.LeagueEndQdDataBeanEvent;
import net.dravelor.lixing.match.bean.LeagueEndQyDataBean;
import net.dravelor.lixing.match.bean.LeagueEndQyDataBeanEvent;
import net.dravelor.lixing.match.bean.MatchEndQdDataBean;
import net.dravelor.lixing.match.bean.MatchEndQdDataBeanEvent;
import net.dravelor.lixing.match.bean.MatchEndQyDataBean;
import net.dravelor.lixing.match.bean.MatchEndQyDataBeanEvent;
import net.dravelor.lixing.match.bean.PublishDoneEvent;
import net.dravelor.lixing.match.bean.SpeechEvent;
import net.dravelor.lixing.match.bean.StopOverEvent;
import net.dravelor.lixing.ui.bean.HistoryListBean;
import net.dravelor.lixing.ui.bean.RecordListBean;
import net.dravelor.lixing.ui.bean.ZbjlDelBean;
import net.dravelor.lixing.ui.bean.ZbjlLsDelBean;
import net.dravelor.lixing.ui.bean.event.HistoryListEvent;
import net.dravelor.lixing.ui.bean.event.RecordListEvent;
import net.dravelor.lixing.ui.bean.event.ZbjlDelBeanEvent;
import net.dravelor.lixing.ui.bean.event.ZbjlDelLsBeanEvent;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EchoWebSocketListener extends WebSocketListener {
    public boolean isLongConnection = true; //线程标记

    /**
     * Looper of the worker thread started in onOpen; it stays null until that thread has run
     * Looper.prepare. It is volatile because that thread writes it while onClosed and onFailure
     * read it on OkHttp's threads.
     */
    private volatile Looper mLooper;

    /**
     * Socket from the latest onOpen on this listener; it stays null if the connection never
     * opened, which close() and the reconnect callback in onFailure both rely on.
     */
    private WebSocket mSocket;

    public WebSocket getmSocket() {
        return mSocket;
    }

    public void setmSocket(WebSocket mSocket) {
        this.mSocket = mSocket;
    }

    /**
     * Invoked on the worker thread started in onOpen, not on OkHttp's thread.
     */
    private ConnectSocket connectSocket;
    /**
     * Must be an Activity, because onFailure casts it to post the reconnect on the UI thread.
     */
    private Context context;
    public EchoWebSocketListener(ConnectSocket connectSocket, Context context) {
        this.connectSocket = connectSocket;
        this.context = context;
    }


    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        mSocket = webSocket;
        setmSocket(mSocket);

        // A new thread is started on every open; its looper is quit when the socket fails or
        // closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();//主线程转工作线程注意先后顺序，只有先Looper.prepare才可以使用Handler。
                mLooper = Looper.myLooper();
                // Runs before Looper.loop, so the callback can create Handlers bound to this
                // thread; if it throws, the loop never starts and the thread ends.
                connectSocket.getSocket(webSocket);
                Looper.loop();//主线程转工作线程注意先后顺序,必须执行有这句话
            }

        }).start();

        isLongConnection = true; //进入线程
        Log.e("TAG-->WebSocket", "连接成功！" + response.toString());

    }


    /**
     * 这里是接收消息
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        Log.e("TAG-->WebSocket", "服务器端发送来的信息：" + text);
        // A missing error or tabType key, or text that is not a JSON object, throws here or below
        // and is caught at the end, so that frame is dropped after being logged.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(text);
            // Android's org.json coerces numbers when reading a string, so both 0 and "0" take the
            // success branch; any other value posts only a status event.
            if (!jsonObject.getString("error").equals("0")) {
                String error = jsonObject.getString("error");
                // For failure codes, test and speech post SpeechEvent with kind 1 and 2, and
                // withdraw and roll post JlDataCh with 1 and 2; any other tabType posts nothing.
                if ("test".equals(jsonObject.getString("tabType"))) {
                    EventBus.getDefault().post(new SpeechEvent(error, 1));
                } else if ("speech".equals(jsonObject.getString("tabType"))) {
                    EventBus.getDefault().post(new SpeechEvent(error, 2));
                } else if ("withdraw".equals(jsonObject.getString("tabType"))) {
                    EventBus.getDefault().post(new JlDataCh(error, 1));
                } else if ("roll".equals(jsonObject.getString("tabType"))) {
                    EventBus.getDefault().post(new JlDataCh(error, 2));
                }
            } else {
                String msg;
                // Each pair of case labels shares one bean and event type; a tabType with no case
                // posts nothing.
                switch (jsonObject.getString("tabType")) {

                    case "index":
                    case "old":
                        // These four beans are parsed from the data object alone; a missing or
                        // non-object data throws before any event is posted.
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("old", msg);
                        MatchEndQyDataBean infoBean = GsonUtils.fromJson(msg, MatchEndQyDataBean.class);
                        EventBus.getDefault().post(new MatchEndQyDataBeanEvent(infoBean));
                        break;
                    case "over":
                    case "live":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("over", msg);
                        LeagueEndQyDataBean infoBean1 = GsonUtils.fromJson(msg, LeagueEndQyDataBean.class);
                        EventBus.getDefault().post(new LeagueEndQyDataBeanEvent(infoBean1));
                        break;
                    case "over_team":
                    case "team":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("over_team", msg);
                        MatchEndQdDataBean infoBean2 = GsonUtils.fromJson(msg, MatchEndQdDataBean.class);
                        EventBus.getDefault().post(new MatchEndQdDataBeanEvent(infoBean2));
                        break;
                    case "league_team":
                    case "team_online":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("league_team", msg);
                        LeagueEndQdDataBean infoBean3 = GsonUtils.fromJson(msg, LeagueEndQdDataBean.class);
                        EventBus.getDefault().post(new LeagueEndQdDataBeanEvent(infoBean3));

                        break;
                    case "record":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("record", msg);
                        // Unlike the cases above, this bean and the next three are parsed from the
                        // whole frame text, so their classes see the error, tabType and data keys;
                        // msg is only logged.
                        ZbjlDelBean zbjlDelBean = GsonUtils.fromJson(text, ZbjlDelBean.class);
                        EventBus.getDefault().post(new ZbjlDelBeanEvent(zbjlDelBean));
                        break;
                    case "record_online":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("record", msg);
                        ZbjlLsDelBean zbjlLsDelBean = GsonUtils.fromJson(text, ZbjlLsDelBean.class);
                        EventBus.getDefault().post(new ZbjlDelLsBeanEvent(zbjlLsDelBean));
                        break;
                    case "history_list":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("history_list", msg);
                        HistoryListBean historyListBean = GsonUtils.fromJson(text, HistoryListBean.class);
                        EventBus.getDefault().post(new HistoryListEvent(historyListBean));
                        break;
                    case "record_list":
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("record_list", msg);
                        RecordListBean recordListBean = GsonUtils.fromJson(text, RecordListBean.class);
                        EventBus.getDefault().post(new RecordListEvent(recordListBean));
                        break;
                    case "test":
                        // Here error is "0" or 0, so for example a test frame posts
                        // SpeechEvent("0", 1), the same event type the failure branch posts with
                        // its code.
                        String msg3 = jsonObject.getString("error");
                        EventBus.getDefault().post(new SpeechEvent(msg3, 1));
                        Log.e("test", msg3);
                        break;
                    case "speech":
                        String msg4 = jsonObject.getString("error");
                        EventBus.getDefault().post(new SpeechEvent(msg4, 2));
                        Log.e("test", msg4);
                        break;
                    case "withdraw":
                        String msg5 = jsonObject.getString("error");
                        EventBus.getDefault().post(new JlDataCh(msg5, 1));
                        Log.e("withdraw", msg5);
                        break;
                    case "roll":
                        String msg6 = jsonObject.getString("error");
                        EventBus.getDefault().post(new JlDataCh(msg6, 2));
                        Log.e("roll", msg6);
                        break;
                    case "competition_exchange":
                        // Only logged; no event is posted for this tabType.
                        msg = jsonObject.getJSONObject("data").toString();
                        Log.e("competition_exchange", msg);
                        break;
                    case "stop":
                        // In stop frames data is read as a plain string, not an object; values
                        // other than the two below are logged and ignored.
                        msg = jsonObject.getString("data");
                        Log.e("stop", msg);
                        switch (msg) {
                            case "stop_over":
                                EventBus.getDefault().post(new StopOverEvent());
                                break;
                            case "publish_done":
                                EventBus.getDefault().post(new PublishDoneEvent());
                                break;

                        }
                        break;
                }

                System.gc();
            }
        } catch (Exception e) {
            // Catches JSON and Gson errors alike, so no exception from one frame reaches OkHttp's
            // reader.
            Log.e("TAG-->WebSocket", "Exception" + e.toString());
            e.printStackTrace();
        } finally {
            System.gc();
        }
    }


    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        // Binary frames are only logged as hex; nothing is parsed or posted for them.
        Log.e("TAG-->WebSocket", "receive bytes:" + bytes.hex());
    }


    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // Only logs the peer's close request; the worker looper is ended later in onClosed.
        Log.e("TAG-->WebSocket", reason + "当远程对等方指示不再有传入消息时调用onClosing:" + code);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        Log.e("TAG-->WebSocket", reason + "当两个对等方都已指示不再发送消息并且连接已成功释放onClosing:" + code);
        // quitSafely runs messages already due on the worker thread, drops later delayed ones, and
        // lets that thread's run() return.
        if (mLooper != null) mLooper.quitSafely();
    }


    @Override
    public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Log.e("TAG-->WebSocket", "当由于读取或写入错误而关闭Web套接字时调用onFailure:" + t.getMessage() + ".." + t.toString());
        // Ends this connection's worker thread before a replacement connection is scheduled.
        if (mLooper != null) mLooper.quitSafely();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each failure schedules one reconnect attempt 3000 ms later, and that attempt
                // starts on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A socket that never opened has not sent its frame, so the new socket
                        // is handed to the original ConnectSocket; after an open the frame was
                        // sent and is not sent twice.
                        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
                            @Override
                            public void getSocket(WebSocket webSocket) {
                                if (mSocket == null) connectSocket.getSocket(webSocket);
                            }
                        },context);
                    }
                }, 3000);

            }
        });

    }


    public void close() {


        // 1000 is the normal-closure code of RFC 6455, sent with no reason; if the socket never
        // opened nothing happens, and the worker looper quits once onClosed follows.
        if (mSocket != null) mSocket.close(1000, null);
    }

}
