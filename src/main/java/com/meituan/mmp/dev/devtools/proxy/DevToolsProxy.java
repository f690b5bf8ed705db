/*
 * Connects at construction to this process's abstract-namespace WebView DevTools socket and, while
 * running, polls it every 1000 ms by writing an HTTP request for the target list. Each listed
 * target whose title starts with titlePrefix is mapped to a target id and page name, and gets a
 * PageDebugger that opens a WebSocket to the target's debugger URL. Each PageDebugger reports back
 * through MessageSink: its messages go out on the IDE WebSocket, and a closed target is recorded
 * so later polls skip it. Polling starts once running is true and run or pollAndReschedule is
 * called; close stops it and drops every debugger and closed-target record.
 */
package com.meituan.mmp.dev.devtools.proxy;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the WebView DevTools targets of this process through a LocalSocket, opens a debugger
 * connection for each page whose title starts with the given prefix, and relays the debugger
 * messages of every page to the IDE through a WebSocket.
 */
public class DevToolsProxy implements MessageSink, Closeable, Runnable {

    /**
     * The response is raw HTTP; discoverPages skips the headers by starting at the first '[' of
     * the JSON array.
     */
    public static final String LIST_REQUEST = "GET /json HTTP/1.1\r\n" + "Host: localhost:9223\r\n" + "\r\n";

    /**
     * Bound to the looper of the thread that first loads this class, so that thread needs a looper
     * and every poll runs on it.
     */
    protected static final Handler MAIN_HANDLER = new Handler(Looper.myLooper());

    private WebSocket webSocket;

    /**
     * Keyed by target id, holding at most one debugger per target.
     */
    private ConcurrentHashMap<String, PageDebugger> pageDebuggers
            = new ConcurrentHashMap<>();

    /**
     * Id used for the target whose title suffix is exactly "mmp-service"; while it is null that
     * target is skipped.
     */
    private String serviceTargetId;

    /**
     * Ids whose debugger socket closed; discoverPages does not reconnect them until close clears
     * the set.
     */
    private HashSet<String> closedTargets = new HashSet<>();

    private LocalSocket localSocket;

    private boolean running = false;

    private String titlePrefix;

    /**
     * A failed connect is only printed, and localSocket stays non-null, so connectLocalSocket does
     * not try again.
     */
    public DevToolsProxy(String titlePrefix) {
        connectLocalSocket();
        this.titlePrefix = titlePrefix;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized boolean isTargetClosed(String targetId) {
        return closedTargets.contains(targetId);
    }

    @NonNull
    public synchronized PageDebugger getOrCreateDebugger(@NonNull String targetId) {
        PageDebugger pageDebugger = pageDebuggers.get(targetId);
        if (pageDebugger == null) {
            pageDebugger = new PageDebugger(this);
            pageDebugger.setTargetId(targetId);
            pageDebuggers.put(targetId, pageDebugger);
        }
        return pageDebugger;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    private void connectLocalSocket() {
        if (localSocket != null) {
            return;
        }
        // Abstract-namespace name built from this process id, the name under which WebView exposes
        // its DevTools socket when debugging is enabled.
        LocalSocketAddress socketAddress = new LocalSocketAddress(
                "webview_devtools_remote_" + android.os.Process.myPid(), LocalSocketAddress.Namespace.ABSTRACT);
        localSocket = new LocalSocket();
        try {
            localSocket.connect(socketAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // When running is false no new post is made, which ends the polling chain.
        if (running) {
            pollAndReschedule();
        }
    }

    public void pollAndReschedule() {
        discoverPages();
        // Reschedules unconditionally; only run checks the running flag.
        MAIN_HANDLER.postDelayed(this, 1000);
    }

    private void discoverPages() {
        try {
            localSocket.getOutputStream().write(LIST_REQUEST.getBytes("UTF-8"));
            localSocket.getOutputStream().flush();
            // Reads only what available() reports right now, so a response still in flight gives
            // zero bytes and this poll ends; unread bytes stay in the stream for the next poll.
            byte[] bytesAvail = StreamUtils.readBytes(localSocket.getInputStream(), localSocket.getInputStream().available());
            if (bytesAvail.length == 0) {
                return;
            }

            final String response = new String(bytesAvail);
            try {
                // Expects a '[' in the response, which marks the start of the target array.
                JSONArray array = new JSONArray(response.substring(response.indexOf("[")));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject targetInfo = array.optJSONObject(i);
                    final String title = targetInfo.optString("title");
                    if (!title.startsWith(titlePrefix)) {
                        continue;
                    }
                    // Title format: <prefix>@mmp-service or <prefix>@<targetId>@<pageName>
                    final String suffix = title.substring(title.indexOf("@") + 1);
                    String targetId;
                    String pageName;
                    // For prefix "P", title "P@mmp-service" maps to serviceTargetId, while
                    // "P@abc@index" gives targetId "abc" and pageName "index"; a suffix without a
                    // second '@' is skipped.
                    if ("mmp-service".equals(suffix)) {
                        targetId = serviceTargetId;
                        pageName = "mmp-service";
                    } else {
                        int separator = suffix.indexOf("@");
                        if (separator == -1) {
                            continue;
                        }
                        targetId = suffix.substring(0, separator);
                        pageName = suffix.substring(separator + 1);
                    }
                    // HashSet accepts a null lookup, so an unset serviceTargetId reaches the null
                    // check and the target is skipped.
                    if (closedTargets.contains(targetId) || targetId == null) {
                        continue;
                    }
                    final String webSocketDebuggerUrl = targetInfo.optString("webSocketDebuggerUrl");
                    // isConnected is true as soon as a client exists, so a socket that is still
                    // opening is not connected a second time.
                    if (!getOrCreateDebugger(targetId).isConnected()) {
                        PageDebugger pageDebugger = getOrCreateDebugger(targetId);
                        pageDebugger.connect(URI.create(webSocketDebuggerUrl));
                        pageDebugger.setPageName(pageName);
                    }
                }
            } catch (JSONException e) {
                TraceLog.error(e);
            }
        } catch (IOException e) {
            TraceLog.error(e);
        }
    }

    public void setTargetId(String targetId) {
        this.serviceTargetId = targetId;
    }

    @Override
    public void close() {
        // Each debugger clears its listener before closing its socket, so these closes do not add
        // entries to closedTargets.
        MAIN_HANDLER.removeCallbacks(this);
        running = false;
        for (PageDebugger value : pageDebuggers.values()) {
            value.close();
        }
        pageDebuggers.clear();
        closedTargets.clear();
    }

    @Override
    public void sendMessage(String message) {
        // setWebSocket must have been called before any debugger receives a message.
        webSocket.send(message);
    }

    @Override
    public void markTargetClosed(String targetId) {
        // Removing the debugger means a later getOrCreateDebugger for this id builds a fresh one.
        closedTargets.add(targetId);
        pageDebuggers.remove(targetId);
    }
}
