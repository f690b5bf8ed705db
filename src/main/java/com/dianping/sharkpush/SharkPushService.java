/*
 * Runs a single client for a server-push channel that is carried over a shared tunnel. It
 * registers a push token, registers and unregisters topic commands for subscribed listeners,
 * delivers incoming push payloads to those listeners, and answers heartbeats and server probes.
 * Every outbound frame goes through sendCommand onto the MessageBus. Inbound frames, tunnel events
 * and network-type events come back from that bus and are routed by the constructor's subscriber
 * and by handlePushResult. A background Handler drives the timed work, and the shared state is the
 * state integer, the topic-keyed listener and topic-state maps, the pending-command map and a
 * bounded queue of recent message ids.
 */
package com.dianping.sharkpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.networklog.NetworkLogger;
import com.dianping.nvnetwork.NetworkEnvironment;
import com.dianping.nvnetwork.util.BackgroundThread;
import com.dianping.nvnetwork.util.DebugLog;
import com.dianping.nvnetwork.util.MessageBus;
import com.dianping.nvnetwork.util.NetworkInfoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharkPushService {

    /**
     * When this is set and PatchProxy reports support for a method, that method's leading guard
     * hands the call and its arguments to PatchProxy and returns its result instead of running the
     * body; the same guard opens each method and nested class below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile is required by the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed service.
     */
    private static volatile SharkPushService instance = null;
    /**
     * Updated from bus events 10001 and 10002; the starting value 10003, like any value other than
     * 10001, is sent to the server as flag 0 by registerPushToken and sendNetworkType.
     */
    private static int networkType = 10003;
    /**
     * The network type last sent to the server, either inside the token registration or by
     * sendNetworkType; handlePushtokenResponse compares it with networkType and resends only when
     * they differ.
     */
    private static int lastNetworkType = 10003;
    /**
     * Maps a topic to its subscribed listeners; unsubscribe deletes the key once the list becomes
     * empty, so a present key normally has at least one listener.
     */
    ConcurrentHashMap<String, List<PushListener>> pushListeners;
    /**
     * Maps a topic to its registration state, a PushState value; handlePushtokenResponse uses
     * these states to choose which topics to re-register or unregister after a new token.
     */
    ConcurrentHashMap<String, TopicState> topicStates;
    /**
     * Maps a request id to the command sent by registerCommand; the response handler and the
     * timeout runnable both remove by id, so whichever runs first acts and the other finds
     * nothing.
     */
    private ConcurrentHashMap<Integer, PendingCommand> pendingCommands;
    /**
     * Set to 1 once a token request is sent, 2 after a successful token, heartbeat or register
     * response, 0 on token timeout or tunnel break, and 3 when the server returns -3; heartbeats
     * and network-type updates are only sent in state 2.
     */
    int state; //0:idle 1:registering 2:registered 3:unauth
    private SharedPreferences prefs;
    private String pushToken;
    /**
     * Replaced by the server's "o" value in seconds after each successful token registration; also
     * used as the timeout for every register command.
     */
    private int registerTimeout = 30 * 1000; //默认请求过期时间30s
    /**
     * 30 * 10 * 1000 = 300000 ms; after a successful token it becomes the server's "h" seconds
     * times 1000, e.g. the default 30 gives 30000 ms.
     */
    private int heartbeatInterval = 30 * 10 * 1000; //默认心跳包间隔 5分钟
    /**
     * Gates every automatic retry: token re-registration after a timeout, resending timed-out
     * commands, and stopping the reconnection chain.
     */
    private boolean tunnelReady;
    private NetworkInfoHelper netInfo;
    String unionId;
    /**
     * Start time of the current token request; both the timeout report and the response report
     * measure elapsed time from it.
     */
    private long registerStartTime; //pushtoken注册请求发送时间
    /**
     * Holds at most 50 ids; recordPushId drops the oldest before adding, so duplicates are only
     * detected among the last 50 delivered messages.
     */
    private final ArrayBlockingQueue<Long> recentPushIds; //最近收到的push key:消息ID
    /**
     * Used by runOnMainThread to post listener callbacks that asked for the main thread.
     */
    private final Handler mainHandler;
    /**
     * Runs on the BackgroundThread looper; it handles heartbeat ticks, token and listener
     * timeouts, reconnection checks and the PendingCommand timeout runnables.
     */
    final Handler handler;


    /**
     * @description: 网络变化时检查连接并重试
     */
    private class NetworkChangeReceive extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 5877)) {
                PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 5877);
                return;
            }
            // Only a broadcast that reports a live connection matters; any queued reconnection
            // check is removed first so two retry chains never run at once, and a new one starts
            // from delays 0 and 1.
            boolean conn = NetworkInfoHelper.isConnected(context);
            if (!conn) {
                return;
            }
            handler.removeMessages(1004);
            handler.sendMessage(handler.obtainMessage(1004, 0, 1));
        }
    }

    private SharkPushService() {
        this.registerTimeout = 30 * 1000;
        this.heartbeatInterval = 30 * 10 * 1000;
        this.pendingCommands = new ConcurrentHashMap<>();
        this.state = 0;
        this.recentPushIds = new ArrayBlockingQueue<>(50);
        this.pushListeners = new ConcurrentHashMap<>();
        this.topicStates = new ConcurrentHashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Message codes used by this handler: 1003 heartbeat tick, 1000 listener timeout, 1002
        // token registration timeout, 1004 reconnection check.
        this.handler = new Handler(BackgroundThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5873)) {
                    PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 5873);
                    return;
                }
                super.handleMessage(msg);
                // The tick reschedules itself whatever the state, so it never stops; it reads
                // heartbeatInterval each time, so a new server interval applies from the next
                // tick.
                if (msg.what == 1003) {
                    if (state == 2) {
                        sendHeartBeat();
                    }
                    sendEmptyMessageDelayed(1003, heartbeatInterval);
                } else if (msg.what == 1000) {
                    log("sharkpush", "push timeout.");
                    final PushListener listener = (PushListener) msg.obj;
                    if (listener.onMainThread) {
                        runOnMainThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5872)) {
                                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5872);
                                    return;
                                }
                                listener.receiver.onError(listener.topic, -1002, "push timeout.");
                            }
                        });
                    } else {
                        listener.receiver.onError(listener.topic, -1002, "push timeout.");
                    }
                    unsubscribe(listener);
                } else if (msg.what == 1002) {
                    // Resetting state to 0 is required because registerPushToken returns early
                    // while state is 1; the report uses code -200 and the elapsed time since the
                    // request was sent.
                    state = 0;
                    log("sharkpush", "register pushtoken timeout.");
                    reportStatus("sharkpush/login", -200, (int) (System.currentTimeMillis() - registerStartTime));
                    if (tunnelReady) {
                        registerPushToken();
                    }
                } else if (msg.what == 1004) {
                    // The chain stops once the tunnel is ready or the network type is 10002;
                    // removeMessages also clears any other queued check.
                    if (tunnelReady || 10002 == networkType) {
                        removeMessages(1004);
                    } else {
                        //连接已断裂 请求立即重连
                        requestConnection();
                        // arg1 and arg2 hold the previous two delays, and the next message carries
                        // (arg2, delay), so starting from (0,1) the delays run 1, 2, 3, 5, 8, 13,
                        // 21 seconds, then 34 is capped to 30, and every later delay stays 30.
                        int delay = msg.arg1 + msg.arg2;
                        delay = delay > 30 ? 30 : delay;
                        DebugLog.log("sharkpush", "check connect and retry after " + delay + "s.");
                        sendMessageDelayed(obtainMessage(1004, msg.arg2, delay), delay * 1000);
                    }
                }
            }
        };
        // The token is persisted under "spushtoken", so after a restart registerPushToken can send
        // the earlier token in its "t" field.
        this.prefs = NetworkEnvironment.getContext().getSharedPreferences("shark_push", Context.MODE_PRIVATE);
        this.pushToken = this.prefs.getString("spushtoken", "");
        this.unionId = NetworkEnvironment.getUnionId();
        // If the tunnel is already up, the token is registered at once; otherwise the reconnection
        // chain starts from delays 0 and 1.
        tunnelReady = NetworkEnvironment.getTunnelState() == 10000;
        if (tunnelReady) {
            registerPushToken();
            reportStatus("sharkpush/tunnelalready", 200, 0);
        } else {
            handler.sendMessage(handler.obtainMessage(1004, 0, 1));
        }
        // Bus subscriber for inbound events; it handles tunnel ready (10000), tunnel broken
        // (-10000), an inbound frame (151) and network type changes (10001, 10002).
        MessageBus.getInstance().toObservable(Message.class).h().a(rx.g.a_2.d()).a(
                new rx.c.b_2() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void call(Object o) {
                        Message msg = (Message) o;
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5874)) {
                            PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 5874);
                            return;
                        }
                        int type = msg.what;
                        int owner = msg.arg1;
                        // Messages not tagged 13579 are ignored; sendCommand and requestConnection
                        // tag their own outbound messages the same way.
                        if (owner != 13579) {
                            log("sharkpush", "unknown type.");
                            return;
                        }
                        if (type == 10000) {
                            // A ready event that arrives while tunnelReady is already true is
                            // reported with code 201; registration is still repeated and the
                            // reconnection chain is stopped.
                            if (tunnelReady) {
                                reportStatus("sharkpush/tunnelalready", 201, 0);
                            }
                            log("sharkpush", "tunnel ready");
                            tunnelReady = true;
                            registerPushToken();
                            handler.removeMessages(1004);
                        } else if (type == -10000) {
                            // Topic states are rebuilt and the retry chain restarted only on the
                            // transition from ready; state and lastNetworkType are reset in every
                            // case, so the next token registration starts from scratch.
                            if (tunnelReady) {
                                log("sharkpush", "tunnel broke.");
                                tunnelReady = false;
                                updateTopicStates();
                                handler.removeMessages(1004);
                                handler.sendMessage(handler.obtainMessage(1004, 0, 1));
                            }
                            lastNetworkType = 10003;
                            state = 0;
                        } else if (type == 151) {
                            // Exceptions from parsing are caught here, so one bad frame is only
                            // logged and does not end the subscription.
                            byte[] data = (byte[]) msg.obj;
                            try {
                                handlePushResult(data);
                            } catch (Exception ex) {
                                log("sharkpush", "read bytes error:" + ex.getMessage());
                                ex.printStackTrace();
                            }
                        } else if (type == 10002) {
                            // The server is told at once only when registered (state 2); otherwise
                            // the next token registration carries the new type in its "f" field.
                            if (networkType != 10002) {
                                networkType = 10002;
                                if (state == 2) {
                                    sendNetworkType();
                                }
                            }
                        } else if (type == 10001) {
                            if (networkType != 10001) {
                                networkType = 10001;
                                if (state == 2) {
                                    sendNetworkType();
                                }
                            }
                        }
                    }
                }, new rx.c.b_2() {
                    // Errors from the bus stream are dropped without action.
                    public void call(Object throwable) {
                    }
                });
        // If registering the connectivity receiver fails, the error is only printed and the
        // service runs without connectivity broadcasts.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            NetworkChangeReceive networkChangeReceive = new NetworkChangeReceive();
            NetworkEnvironment.getContext().registerReceiver(networkChangeReceive, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Starts the endless heartbeat tick; the first heartbeat goes out after the default 300000
        // ms interval.
        handler.sendEmptyMessageDelayed(1003, heartbeatInterval);
    }

    /**
     * Builds the text of a throwable's stack trace; the report methods send it as the extra field
     * when JSON parsing fails.
     */
    private String stackTraceToString(Throwable t) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 5906)) {
            return (String) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 5906);
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            t.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /**
     * Sends command 7 with a fresh request id; the server's answer arrives as command 8 and is
     * handled by handleHeartBeat.
     */
    private void sendHeartBeat() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5886)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5886);
            return;
        }
        log("sharkpush", "%%%%heartbeat%%%%  cmd");
        JSONObject obj = new JSONObject();
        try {
            obj.put("i", PushCodec.nextId());
            sendCommand((byte) 7, obj.toString().getBytes());
            log("sharkpush", "send heartbeat");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inbound frames carry a version byte at index 0, a command byte at index 1 and a JSON or
     * binary body from index 2 on; this routes them by command byte.
     */
    private void handlePushResult(byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5889)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5889);
            return;
        }
        // Frames shorter than two bytes have no command byte and are dropped.
        if (data == null || data.length < 2) {
            return;
        }
        try {
            byte cmd = data[1];
            // 2 token response, 4 register or unregister response, 5 push message, 8 heartbeat
            // answer, 9 server probe, 14 activity status, which is only logged.
            switch (cmd) {
                case 2: handlePushtokenResponse(data); break;
                case 4: handleRegisterResponse(data); break;
                case 5: handlePushMessage(data); break;
                case 8: handleHeartBeat(data); break;
                case 9: handleServerSniffing(data); break;
                case 14:
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5895)) {
                        PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5895);
                    } else {
                        log("sharkpush", "receive activity status : " + new String(data, 2, data.length - 2));
                    }
                    break;
                default: {
                    log("sharkpush", "unknown cmd:" + cmd);
                    break;
                }
            }
        } catch (Exception ex) {
            // Exceptions thrown by a handler, such as index errors on a truncated frame, stop only
            // that frame.
            ex.printStackTrace();
        }
    }

    //服务端探测
    private void handleServerSniffing(byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5894)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5894);
            return;
        }
        // The body is JSON with the probe id in "i"; a missing id reads as 0 through optInt, and 0
        // is echoed back.
        String str = new String(data, 2, data.length - 2);
        log("sharkpush", "receive server sniffing :" + str);
        try {
            JSONObject json = new JSONObject(str);
            int id = json.optInt("i");
            replyServerSniffing(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers a server probe with command 10, carrying the same id the probe sent.
     */
    private void replyServerSniffing(int id) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5887)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5887);
            return;
        }
        log("sharkpush", "%%%%replyServerSniffing%%%%  id" + id);
        JSONObject obj = new JSONObject();
        try {
            obj.put("i", id);
            sendCommand((byte) 10, obj.toString().getBytes());
            log("sharkpush", "replyServerSniffing");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the heartbeat answer's "s" field, which defaults to 1 when missing, so a missing
     * status counts as an error.
     */
    private void handleHeartBeat(byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5893)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5893);
            return;
        }
        String message = new String(data, 2, data.length - 2);
        try {
            JSONObject obj = new JSONObject(message);
            int errno = obj.optInt("s", 1);
            log("sharkpush", "receive heartbeat :" + message);
            // -1 triggers a new token registration and -3 sets state 3; any other non-zero code is
            // only logged, and 0 marks the client registered.
            if (errno != 0) {
                log("sharkpush", "heartbeat error code:" + errno + " msg:" + obj.optString("errormsg"));
                if (errno == -1) {
                    registerPushToken();
                } else if (errno == -3) {
                    state = 3;
                }
            } else {
                state = 2;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps a body in the outbound frame [2, cmd, body...] and posts it on the bus as message 150
     * tagged 13579; e.g. a 10-byte JSON body gives a 12-byte frame, and a null body gives just the
     * 2-byte header.
     */
    private void sendCommand(byte cmd, byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Byte(cmd), data}, this, changeQuickRedirect, false, 5888)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Byte(cmd), data}, this, changeQuickRedirect, false, 5888);
            return;
        }
        int len = data != null ? data.length + 2 : 2;
        byte[] dt = new byte[len];
        dt[0] = 2;
        dt[1] = cmd;
        if (data != null) System.arraycopy(data, 0, dt, 2, data.length);
        Message msg = new Message();
        msg.what = 150;
        msg.obj = dt;
        msg.arg1 = 13579;
        MessageBus.getInstance().post(msg);
    }

    /**
     * On the main looper the callback runs inline, so it completes before the caller continues;
     * from any other thread it is queued on the main handler and runs later.
     */
    private void runOnMainThread(Runnable runnable) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 5900)) {
            PatchProxy.accessDispatchVoid(new Object[]{runnable}, this, changeQuickRedirect, false, 5900);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The monitor service is optional and skipped when absent; the NetworkLogger line is written
     * in every case.
     */
    private void reportStatus(String url, int code, int responseTime) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, new Integer(code), new Integer(responseTime)}, this, changeQuickRedirect, false, 5904)) {
            PatchProxy.accessDispatchVoid(new Object[]{url, new Integer(code), new Integer(responseTime)}, this, changeQuickRedirect, false, 5904);
            return;
        }
        if (NetworkEnvironment.getMonitorService() != null) {
            NetworkEnvironment.getMonitorService().report(url, 0, 2, code, responseTime, null, 1);
        }
        NetworkLogger.log("SharkPushService-->" + url + " code:" + code + " responseTime:" + responseTime);
    }

    /**
     * Same as reportStatus but passes an extra text, used for command names, actions and error
     * details.
     */
    private void reportStatusWithExtra(String url, int code, String extra, int responseTime) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, new Integer(code), extra, new Integer(responseTime)}, this, changeQuickRedirect, false, 5905)) {
            PatchProxy.accessDispatchVoid(new Object[]{url, new Integer(code), extra, new Integer(responseTime)}, this, changeQuickRedirect, false, 5905);
            return;
        }
        if (NetworkEnvironment.getMonitorService() != null) {
            NetworkEnvironment.getMonitorService().reportWithExtra(url, 2, code, 0, 0, responseTime, null, extra, 1);
        }
        NetworkLogger.log("SharkPushService-->" + url + " code:" + code + " extra:" + extra + " responseTime:" + responseTime);
    }

    /**
     * Handles the answer to registerCommand; the JSON carries the request id "i", status "s",
     * error "e" and per-topic codes in "c", which is itself a JSON string and defaults to "{}".
     */
    private void handleRegisterResponse(byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5891)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5891);
            return;
        }
        String message = new String(data, 2, data.length - 2);
        try {
            JSONObject obj = new JSONObject(message);
            int id = obj.optInt("i");
            JSONObject content = new JSONObject(obj.optString("c", "{}"));
            // An unknown or already timed-out id finds no entry and the response is ignored;
            // otherwise the queued timeout runnable is cancelled so it cannot also fire.
            PendingCommand cmd = pendingCommands.remove(id);
            if (cmd == null) return;
            long elapse = System.currentTimeMillis() - cmd.startTime;
            handler.removeCallbacks(cmd);
            //{"e": "","c": "", "i": 100 , "s": 0}
            int status = obj.optInt("s", 1);
            // The reported code is 200 on success and status - 100 otherwise, e.g. a server status
            // of -3 is reported as -103.
            int stat = 0;
            String extra;
            if (status == 0) {
                stat = 200;
                extra = "command:" + cmd.commands + " action:" + cmd.action;
            } else {
                stat = status - 100;
                String error = obj.optString("e");
                extra = "command:" + cmd.commands + " action:" + cmd.action + " error:" + error;
            }
            reportStatusWithExtra("sharkpush/register", stat, extra, (int) elapse);
            // Action 1 is a register request; the topics were joined with '|', and only topics not
            // in an isActive state are updated here.
            if (cmd.action == 1) {
                log("sharkpush", "register command:" + cmd.commands + "  statuscode:" + status);
                //check status
                String[] topics = cmd.commands.split("\\|");
                for (String topic : topics) {
                    TopicState topicState = topicStates.get(topic);
                    if (topicState != null && !topicState.isActive()) {
                        if (status == 0) {
                            state = 2;
                            // A topic missing from "c" reads as -9 and counts as a failure, so its
                            // listeners are failed too.
                            int cstatus = content.optInt(topic, -9);
                            if (cstatus == 0) {
                                topicState.state = PushState.REGISTERED;
                            } else {
                                topicState.state = PushState.FAILED;
                                failListeners(topic, "register push failed: code:" + cstatus);
                            }
                        } else if (status == -1) {
                            topicState.state = PushState.FAILED;
                            registerPushToken();
                        } else if (status == -2) {
                            topicState.state = PushState.FAILED;
                            registerPushToken();
                        } else if (status == -3) {
                            topicState.state = PushState.FAILED;
                            state = 3;
                        } else if (status == -5) {
                            topicState.state = PushState.FAILED;
                            failListeners(topic, "register push failed:" + obj.optString("e"));
                        } else {
                            topicState.state = PushState.FAILED;
                        }
                    }
                }
            } else {
                // Action 0 is an unregister request; only topics in an isActive state are updated,
                // a per-topic 0 deletes the topic's state, and anything else leaves it
                // PENDING_UNREGISTER for the next token registration to resend.
                log("sharkpush", "unregister command success:" + cmd.commands);
                String[] topics = cmd.commands.split("\\|");
                for (String topic : topics) {
                    TopicState topicState = topicStates.get(topic);
                    if (topicState != null && topicState.isActive()) {
                        if (status == 0) {
                            state = 2;
                            int cstatus = content.optInt(topic, -9);
                            if (cstatus == 0) {
                                topicStates.remove(topic);
                            } else {
                                topicState.state = PushState.PENDING_UNREGISTER;
                            }
                        } else if (status == -1) {
                            topicState.state = PushState.PENDING_UNREGISTER;
                            registerPushToken();
                        } else if (status == -2) {
                            topicState.state = PushState.PENDING_UNREGISTER;
                            registerPushToken();
                        } else if (status == -3) {
                            topicState.state = PushState.PENDING_UNREGISTER;
                            state = 3;
                        } else {
                            topicState.state = PushState.PENDING_UNREGISTER;
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            // A parse failure is reported with code -100 and the stack trace as the extra text,
            // with no elapsed time.
            ex.printStackTrace();
            reportStatusWithExtra("sharkpush/register", -100, stackTraceToString(ex), 0);
        }
    }


    private void handlePushtokenResponse(byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5890)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5890);
            return;
        }
        String message = new String(data, 2, data.length - 2);
        // The token timeout is cancelled first so it cannot later reset the state and re-register
        // over this response.
        handler.removeMessages(1002);
        int elapse = (int) (System.currentTimeMillis() - registerStartTime);
        int status;
        try {
            JSONObject obj = new JSONObject(message);
            status = obj.optInt("s", 1);
            if (status == 0) {
                pushToken = obj.optString("t");
                log("sharkpush", "register pushtoken success:" + pushToken);
                prefs.edit().putString("spushtoken", pushToken).apply();
                // "h" and "o" are in seconds, both defaulting to 30; a non-positive "o" becomes 5,
                // so registerTimeout ends up 5000 ms.
                int hi = obj.optInt("h", 30);
                heartbeatInterval = hi * 1000;
                long rf = obj.optLong("e");
                int or = obj.optInt("o", 30);
                if (or <= 0) or = 5;
                registerTimeout = or * 1000;
                state = 2;
                //如果有未注册的 继续注册
                StringBuilder sb = new StringBuilder();
                // Builds two '|'-joined lists: IDLE or FAILED topics become ACTIVE and are
                // re-registered, while PENDING_REGISTER or PENDING_UNREGISTER topics become SYNCED
                // and are unregistered. E.g. a IDLE, b FAILED, c PENDING_UNREGISTER give register
                // "a|b" and unregister "c", in map iteration order.
                StringBuilder usb = new StringBuilder();
                boolean first = true;
                boolean ufirst = true;
                Collection<TopicState> topics = topicStates.values();
                for (TopicState topicState : topics) {
                    if (topicState.state == PushState.IDLE || topicState.state == PushState.FAILED) {
                        topicState.state = PushState.ACTIVE;
                        if (first) {
                            first = false;
                        } else {
                            sb.append("|");
                        }
                        sb.append(topicState.topic);
                    }
                    // A topic just switched to ACTIVE cannot match this test, so each topic lands
                    // in at most one list.
                    if (topicState.state == PushState.PENDING_REGISTER || topicState.state == PushState.PENDING_UNREGISTER) {
                        topicState.state = PushState.SYNCED;
                        if (ufirst) {
                            ufirst = false;
                        } else {
                            usb.append("|");
                        }
                        usb.append(topicState.topic);
                    }
                }
                String rcmd = sb.toString();
                if (!TextUtils.isEmpty(rcmd)) {
                    registerCommand(rcmd, 1);
                }
                String rucmd = usb.toString();
                if (!TextUtils.isEmpty(rucmd)) {
                    registerCommand(rucmd, 0);
                }
            } else {
                // -3 sets state 3 and any other error returns to 0 so a later registerPushToken is
                // not blocked; the report uses status - 100.
                if (status == -3) {
                    state = 3;
                } else {
                    state = 0;
                }
                String error = obj.optString("e");
                log("sharkpush", "register pushtoken error:" + error);
                status = status - 100;
                reportStatusWithExtra("sharkpush/login", status, "error:" + error, elapse);
                return;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            reportStatusWithExtra("sharkpush/login", -100, "error:" + stackTraceToString(ex), elapse);
            return;
        }

        // Only the success path reaches this line, so the code reported here is 200.
        status = status == 0 ? 200 : status - 100;
        reportStatus("sharkpush/login", status, elapse);
        // Resends the network type only if it changed after the token request captured it in
        // lastNetworkType.
        if (networkType != lastNetworkType) {
            sendNetworkType();
        }
    }

    /**
     * Lazily creates the single instance; the first call runs the constructor, which registers the
     * receiver, subscribes to the bus and may send a token registration at once.
     */
    public static SharkPushService getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5896)) {
            return (SharkPushService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5896);
        }
        if (null == instance) {
            synchronized (SharkPushService.class) {
                if (null == instance) {
                    instance = new SharkPushService();
                }
            }
        }
        return instance;
    }

    /**
     * Calls onError with -1001 on every listener of the topic, on the thread each one asked for.
     * It then removes from the list those with remaining > 0 and drops the topic's state if the
     * list is left empty.
     */
    private void failListeners(String topic, final String error) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{topic, new Integer(-1001), error}, this, changeQuickRedirect, false, 5899)) {
            PatchProxy.accessDispatchVoid(new Object[]{topic, new Integer(-1001), error}, this, changeQuickRedirect, false, 5899);
            return;
        }
        List<PushListener> listeners = pushListeners.get(topic);
        if (listeners != null && listeners.size() > 0) {
            List<PushListener> temp = new ArrayList<>();
            for (final PushListener listener : listeners) {
                if (listener.remaining > 0) {
                    temp.add(listener);
                }
                if (listener.onMainThread) {
                    runOnMainThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5876)) {
                                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5876);
                                return;
                            }
                            listener.receiver.onError(listener.topic, -1001, error);
                        }
                    });
                } else {
                    listener.receiver.onError(listener.topic, -1001, error);
                }
            }
            for (PushListener sub : temp) {
                listeners.remove(sub);
            }
            if (listeners.isEmpty()) {
                topicStates.remove(topic);
            }
        }
    }

    /**
     * Parses a push frame at fixed offsets. For a command length of 5: token id at bytes 2-3,
     * message id 4-11, length at 12, command 13-17, 8 skipped bytes, expiry 26-33, payload length
     * 34-35, payload from 36. A feedback with the outcome status is always sent at the end.
     */
    private void handlePushMessage(byte[] data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5892)) {
            PatchProxy.accessDispatchVoid(new Object[]{data}, this, changeQuickRedirect, false, 5892);
            return;
        }
        //消息格式如下
        //1字节协议版本｜1字节CMD指令｜2字节的pushtokenId ｜8字节的push消息id ｜1字节的command长度Len ｜Len字节的command ｜8字节(不读取) ｜8字节expire ｜2字节payload长度 ｜payload内容
        //如果pushtoken不正确 返回-2
        byte[] idbb = new byte[2];
        System.arraycopy(data, 2, idbb, 0, 2);
        int tokenId = PushCodec.readShort(idbb);
        byte[] msgbb = new byte[8];
        System.arraycopy(data, 4, msgbb, 0, 8);
        long msgid = PushCodec.readLong(msgbb);
        int len = data[4 + 8];
        byte[] cmdbb = new byte[len];
        System.arraycopy(data, 13, cmdbb, 0, len);
        String cmd = new String(cmdbb);
        log("sharkpush", "receive push message:" + msgid + "  " + cmd);
        int status = 0;
        // The frame's 2-byte token id must match the code PushCodec derives from the stored token;
        // on a mismatch the status is -2 and a new token registration is requested.
        if (tokenId != PushCodec.tokenCode(pushToken)) {
            status = -2;
            //-2的情况下重新注册一次pushtoken,防止的pushtoken错误
            registerPushToken();
        } else {
            //检查消息是否重复
            boolean repeated = recentPushIds.contains(msgid);
            // -4 marks a duplicate; because ids are recorded only after delivery, rejected
            // messages are not remembered and can be accepted later.
            if (repeated) {
                status = -4;
            } else {
                List<PushListener> listeners = pushListeners.get(cmd);
                if (listeners == null || listeners.size() == 0) {
                    status = -1;
                } else {
                    byte[] expireb = new byte[8];
                    System.arraycopy(data, 13 + len + 8, expireb, 0, 8);
                    long expire = PushCodec.readLong(expireb);
                    // The expiry is compared with System.currentTimeMillis, so it is read as epoch
                    // milliseconds; an expired message gets status -3.
                    if (System.currentTimeMillis() > expire) {
                        status = -3;
                    } else {
                        byte[] plenb = new byte[2];
                        System.arraycopy(data, 13 + len + 8 + 8, plenb, 0, 2);
                        int payloadLen = (int) PushCodec.readShort(plenb);
                        final byte[] payload = new byte[payloadLen];
                        System.arraycopy(data, 13 + len + 8 + 8 + 2, payload, 0, payloadLen);
                        // Listeners with remaining > 0 are collected and unsubscribed only after
                        // the loop, because unsubscribe edits the same list being iterated.
                        List<PushListener> temp = new ArrayList<>();
                        for (final PushListener listener : listeners) {
                            if (listener.onMainThread) {
                                runOnMainThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5875)) {
                                            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5875);
                                            return;
                                        }
                                        listener.receiver.onMessage(listener.topic, payload);
                                    }
                                });
                            } else {
                                listener.receiver.onMessage(listener.topic, payload);
                            }
                            if (listener.remaining > 0) temp.add(listener);
                        }
                        for (PushListener l : temp) {
                            unsubscribe(l);
                        }
                        // Only delivered messages are recorded, and status 0 is then sent back as
                        // the feedback.
                        recordPushId(msgid);
                        status = 0;
                    }
                }
            }
        }
        sendPushFeedback(msgid, cmd, status);
    }

    /**
     * The queue has a capacity of 50, so the oldest id is polled first; without that, offer would
     * fail once the queue is full.
     */
    private void recordPushId(long msgId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(msgId)}, this, changeQuickRedirect, false, 5903)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(msgId)}, this, changeQuickRedirect, false, 5903);
            return;
        }
        if (recentPushIds.size() >= 50) {
            recentPushIds.poll();
        }
        recentPushIds.offer(msgId);
    }

    /**
     * Sends command 6 with the message id "p", the command "c" and the outcome status "s".
     */
    private void sendPushFeedback(long msgid, String cmd, int status) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(msgid), cmd, new Integer(status)}, this, changeQuickRedirect, false, 5885)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(msgid), cmd, new Integer(status)}, this, changeQuickRedirect, false, 5885);
            return;
        }
        log("sharkpush", "%%%%pushFeedback%%%%  cmd:" + cmd + "  pushMsgId:" + msgid);
        JSONObject obj = new JSONObject();
        try {
            obj.put("p", msgid);
            obj.put("c", cmd);
            obj.put("s", status);
            sendCommand((byte) 6, obj.toString().getBytes());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends command 13 with "c" set to 1 only for type 10001, else 0; lastNetworkType is updated
     * only after the command was posted.
     */
    private void sendNetworkType() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5881)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5881);
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("i", PushCodec.nextId());
            int onlywifi = 0;
            if (networkType == 10001) {
                onlywifi = 1;
            } else if (networkType == 10002) {
                onlywifi = 0;
            } else {
                onlywifi = 0;
            }
            obj.put("c", onlywifi);
            obj.put("f", 1);
            sendCommand((byte) 13, obj.toString().getBytes());
            lastNetworkType = networkType;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the first listener of each topic is examined, because of the break. A local listener
     * makes the state REGISTERED, an isActive state becomes PENDING_REGISTER, and anything else
     * becomes IDLE. Topics with no listener list or an empty list keep their state.
     */
    private void updateTopicStates() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5882)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5882);
            return;
        }
        Collection<TopicState> states = topicStates.values();
        for (TopicState topicState : states) {
            List<PushListener> listeners = pushListeners.get(topicState.topic);
            if (listeners != null) {
                for (PushListener listener : listeners) {
                    if (listener.local) {
                        topicState.state = PushState.REGISTERED;
                    } else if (topicState.isActive()) {
                        topicState.state = PushState.PENDING_REGISTER;
                    } else {
                        topicState.state = PushState.IDLE;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Synchronized so two threads cannot both pass the state check and send two token requests. It
     * needs a non-empty unionId and is skipped while a request is already outstanding (state 1).
     */
    final synchronized void registerPushToken() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5883)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5883);
            return;
        }
        if (TextUtils.isEmpty(unionId)) {
            log("sharkpush", "%%%%registerPushToken  unionid is empty!!%%%%");
            return;
        }
        if (state == 1) return;
        // Topic states are normalized before the request so that handlePushtokenResponse can
        // decide from them what to re-register or unregister.
        updateTopicStates();
        registerStartTime = System.currentTimeMillis();
        log("sharkpush", "%%%%registerPushToken%%%%");
        if (netInfo == null) {
            netInfo = new NetworkInfoHelper(NetworkEnvironment.getContext());
        }
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("i", PushCodec.nextId());
            obj.putOpt("v", "2.0");
            if (!TextUtils.isEmpty(pushToken)) obj.putOpt("t", pushToken);
            // The network type sent in "f" is captured here, so the token response can tell
            // whether it changed in the meantime.
            lastNetworkType = networkType;
            int onlywifi = lastNetworkType == 10001 ? 1 : lastNetworkType == 10002 ? 0 : 0;
            obj.putOpt("f", onlywifi);
            obj.putOpt("p", NetworkEnvironment.getUserId());
            obj.putOpt("u", unionId);
            String tname = netInfo.getNetworkTypeName();
            obj.putOpt("n", tname);
            obj.putOpt("o", 1);
            obj.putOpt("a", NetworkEnvironment.getAppStatus());
            sendCommand((byte) 1, obj.toString().getBytes());
            // State 1 is set only after the frame was posted; a JSON error leaves the state as it
            // was and arms no timeout.
            state = 1;
            handler.removeMessages(1002);
            handler.sendEmptyMessageDelayed(1002, registerTimeout);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Local listeners are never removed. When l is the last listener of its topic, a REGISTERED,
     * PENDING_REGISTER or PENDING_UNREGISTER topic is unregistered at once in state 2. Otherwise
     * it is marked PENDING_REGISTER, which the next token response puts in the unregister list,
     * and a connection is requested. A topic in any other state just has its state dropped.
     */
    public final void unsubscribe(PushListener l) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 5898)) {
            PatchProxy.accessDispatchVoid(new Object[]{l}, this, changeQuickRedirect, false, 5898);
            return;
        }
        if (l.local) return;
        List<PushListener> listeners = pushListeners.get(l.topic);
        if (listeners != null) {
            if (listeners.isEmpty() || (listeners.size() == 1 && listeners.get(0) == l)) {
                if (topicStates.containsKey(l.topic)) {
                    TopicState topicState = topicStates.get(l.topic);
                    if (topicState.state == PushState.REGISTERED || topicState.state == PushState.PENDING_REGISTER
                            || topicState.state == PushState.PENDING_UNREGISTER) {
                        if (state == 2) {
                            registerCommand(l.topic, 0);
                        } else {
                            topicState.state = PushState.PENDING_REGISTER;
                            //发起连接
                            requestConnection();
                        }
                    } else {
                        topicStates.remove(l.topic);
                    }
                }
            }
            listeners.remove(l);
            if (listeners.isEmpty()) {
                pushListeners.remove(l.topic);
            }
        }
    }


    /**
     * cmd holds '|'-joined topics; callers pass action 1 to register and 0 to unregister. The
     * pending entry is stored before sending, so even a very fast response finds it, and the same
     * object is then queued as the timeout runnable.
     */
    final void registerCommand(String cmd, int action) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{cmd, new Integer(action)}, this, changeQuickRedirect, false, 5884)) {
            PatchProxy.accessDispatchVoid(new Object[]{cmd, new Integer(action)}, this, changeQuickRedirect, false, 5884);
            return;
        }
        log("sharkpush", "%%%%registerPushCmd%%%%  cmd::" + cmd + "  action:" + action);
        PendingCommand pc = new PendingCommand(cmd, PushCodec.nextId(), action);
        pendingCommands.put(pc.id, pc);
        JSONObject obj = new JSONObject();
        //{"i":1,"a":1,"c":"xxx|xxx"}
        try {
            obj.put("i", pc.id);
            obj.put("a", action);
            obj.put("c", cmd);
            sendCommand((byte) 3, obj.toString().getBytes());
            handler.postDelayed(pc, registerTimeout);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Output appears only while PushDebug.enabled is true.
     */
    final void log(String tag, String msg) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 5907)) {
            PatchProxy.accessDispatchVoid(new Object[]{tag, msg}, this, changeQuickRedirect, false, 5907);
            return;
        }
        if (PushDebug.enabled) {
            DebugLog.print(tag + ":" + msg);
        }
    }

    /**
     * Posts request 20000 on the bus only when the network type is 10001; for any other type
     * nothing is sent.
     */
    final synchronized void requestConnection() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5902)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5902);
            return;
        }
        if (10001 == networkType) {
            Message msg = new Message();
            msg.what = 20000;
            msg.arg1 = 13579;
            MessageBus.getInstance().post(msg);
        }
    }

    /**
     * Records one in-flight register or unregister command with its request id and send time, and
     * serves as that command's timeout runnable on the background handler.
     */
    private final class PendingCommand implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        String commands;
        int id;
        int action;
        long startTime;

        public PendingCommand(String cmd, int id, int action) {
            this.commands = cmd;
            this.id = id;
            this.action = action;
            this.startTime = System.currentTimeMillis();
        }

        public final void run() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5878)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5878);
                return;
            }
            // Removing by id makes the timeout a no-op if the response already arrived and removed
            // the entry.
            PendingCommand cmd = pendingCommands.remove(id);
            if (cmd != null) {
                String commands = cmd.commands;
                String[] cmds = commands.split("\\|");
                for (String cmdname : cmds) {
                    TopicState state = topicStates.get(cmdname);
                    if (state != null) {
                        // On timeout, unregister topics return to PENDING_UNREGISTER and register
                        // topics become FAILED, so a later token registration retries them.
                        if (action == 0) {
                            log("sharkpush", "unregister command failed: timeout cmd:" + cmdname);
                            state.state = PushState.PENDING_UNREGISTER;
                        } else {
                            log("sharkpush", "register command failed: timeout cmd:" + cmdname);
                            state.state = PushState.FAILED;
                        }
                    }
                }
                reportStatusWithExtra("sharkpush/register", -200, "command:" + cmd.commands + " action:" + action,
                        (int) (System.currentTimeMillis() - startTime));
                // The same topics are resent under a new id with a new timeout, only while the
                // tunnel is ready; each timed-out attempt is reported with code -200.
                if (tunnelReady) {
                    registerCommand(cmd.commands, cmd.action);
                }
            }
        }
    }

    /**
     * Topic registration states as plain int constants, stored in TopicState.state.
     */
    static final class PushState {
        public static final int IDLE = 1;
        public static final int ACTIVE = 2;
        public static final int REGISTERED = 3;
        public static final int FAILED = 4;
        public static final int PENDING_REGISTER = 5;
        public static final int SYNCED = 6;
        public static final int PENDING_UNREGISTER = 7;

        private static final int[] VALUES = {IDLE, ACTIVE, REGISTERED, FAILED, PENDING_REGISTER, SYNCED, PENDING_UNREGISTER};

        protected PushState() {
        }
    }

    /**
     * Mutable registration state for one topic, shared through the topicStates map.
     */
    static final class TopicState {
        String topic;
        int state;

        /**
         * PENDING_REGISTER, PENDING_UNREGISTER and SYNCED count as active; ACTIVE itself does not,
         * which is why the register response updates ACTIVE topics and the unregister response
         * updates SYNCED ones.
         */
        public final boolean isActive() {
            return state == PushState.PENDING_REGISTER || state == PushState.PENDING_UNREGISTER
                    || state == PushState.SYNCED;
        }
    }

}
