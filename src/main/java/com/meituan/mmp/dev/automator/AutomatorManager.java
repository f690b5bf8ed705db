/*
 * Keeps one OkHttp WebSocket to an automator server and relays its traffic between that server and
 * the app's service and page scripts. connectSocket records the server and download URLs,
 * registers a lifecycle watcher and opens the socket. The listener built in buildSocketListener
 * stores the loaded service and page scripts and routes incoming messages back into this class.
 * Traffic that arrives before it has somewhere to go is queued: outgoing text in cachedMessages
 * while no socket is set, service messages per appId until a matching OperateCallback exists, and
 * page sinks until a page message arrives.
 */
package com.meituan.mmp.dev.automator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.metrics.traffic.reflection.OkHttpReflection;
import com.meituan.mmp.dev.automator.bean.NameValuePair;
import com.meituan.mmp.dev.automator.interceptor.MessageInterceptor;
import com.meituan.mmp.dev.automator.interceptor.MockLocationInterceptor;
import com.meituan.mmp.dev.automator.interceptor.OpenUrlInterceptor;
import com.meituan.mmp.dev.automator.interceptor.PingInterceptor;
import com.meituan.mmp.dev.automator.interceptor.RestoreLocationInterceptor;
import com.meituan.mmp.dev.automator.interceptor.SetLocationSequenceInterceptor;
import com.meituan.mmp.dev.automator.interceptor.SystemCloseInterceptor;
import com.meituan.mmp.lib.devtools.automator.AutomatorSink;
import com.meituan.mmp.lib.devtools.automator.IAutomatorManager;
import com.meituan.mmp.lib.devtools.automator.OperateCallback;
import com.meituan.mmp.lib.trace.TraceLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class AutomatorManager implements IAutomatorManager {
  private static final String TAG = "AutomatorManager";
  /**
   * Last service script reported by the load listener; registerOperateCallback replays it through
   * onMessage to each callback registered afterwards.
   */
  @Nullable public volatile String serviceState;
  /**
   * Last page script from the load listener; while it is non-empty, addPageCallback answers at
   * once instead of queueing the sink.
   */
  @Nullable public volatile String pageState;
  public List<String> cachedMessages = new ArrayList<>();
  /**
   * Service messages that found no callback, keyed by the appId they were meant for and kept in
   * arrival order.
   */
  public List<NameValuePair> cachedServiceMessages = new ArrayList<>();
  @Nullable public WebSocket socket;
  public String appId;
  /**
   * One callback per appId; registering again for the same appId replaces the earlier callback.
   */
  public ConcurrentHashMap<String, OperateCallback> operateCallbacks = new ConcurrentHashMap<>();
  public List<AutomatorSink> pageCallbacks = new ArrayList<>();
  @NonNull public volatile AtomicInteger sequence = new AtomicInteger(0);
  private String automatorServerUrl;
  private String automatorDownloadUrl;
  private boolean connecting;

  @Override
  public void connectSocket(@NonNull Context activity, @NonNull String automatorServer,
      @NonNull String automatorDownloadUrl) {
    // A repeat call with the current server URL is ignored; onSocketClosed nulls the URL so that
    // the same server can be connected again.
    if (TextUtils.equals(this.automatorServerUrl, automatorServer)) {
      TraceLog.info(TAG, "connectSocket already exist");
      return;
    }
    TraceLog.info(TAG, "connectSocket start, automatorServer:"
        + automatorServer + ", automatorDownloadUrl" + automatorDownloadUrl);
    WebSocket oldSocket = socket;
    if (oldSocket != null) {
      // Close code 1000 is the normal-closure status of the WebSocket protocol.
      oldSocket.close(1000, null);
    }
    // If openSocket throws, socket stays null, so sendMessage queues rather than writing to the
    // closed socket.
    socket = null;
    // isConnecting reports this flag; onSocketClosed sets it back to false.
    connecting = true;
    this.automatorServerUrl = automatorServer;
    this.automatorDownloadUrl = automatorDownloadUrl;
    AutomatorLifecycleWatcher lifecycleWatcher = new AutomatorLifecycleWatcher();
    lifecycleWatcher.setResumeCallback(new AutomatorLifecycleWatcher.ResumeCallback() {
      @Override
      public void onTargetReady(String appId) {
        if (TextUtils.isEmpty(appId)) {
          TraceLog.error(TAG, "lifecycleMonitor onChange appId is null");
          return;
        }

        // The ready app becomes the default target for service messages sent without an appId, and
        // its queued messages are flushed if it already has a callback.
        AutomatorManager.this.appId = appId;
        final OperateCallback callback = operateCallbacks.get(appId);
        if (callback != null) {
          sendCachedServiceMessages(appId, callback);
        } else {
          TraceLog.error(TAG, "onChange callbackWeakReference is null");
        }
      }
    });
    lifecycleWatcher.register(activity);
    openSocket();
  }

  public void sendCachedServiceMessages(@NonNull String appId, @Nullable final OperateCallback callback) {
    if (callback == null) {
      TraceLog.error(TAG, "sendCachedServiceMessages callback is null");
      return;
    }
  
    if (!cachedServiceMessages.isEmpty()) {
      Iterator<NameValuePair> iterator = cachedServiceMessages.iterator();
      while (iterator.hasNext()) {
        NameValuePair message = iterator.next();
        // Example: with entries (a, m1), (b, m2), (a, m3) and appId a, m1 and m3 are delivered in
        // that order and (b, m2) stays in the list.
        if (!TextUtils.equals(message.key, appId)) {
          continue;
        }
        // Removal has to go through the iterator; removing from the list directly inside this loop
        // would throw ConcurrentModificationException.
        iterator.remove();
        callback.onServiceMessage(message.value);
      }
      // Only delivered entries are removed; entries keyed to other appIds stay queued.
    }
  }

  public void openSocket() {
    // Reads the URLs stored by connectSocket, so it must run after they are set.
    Request request = new Request.Builder().url(automatorServerUrl).build();
    AutomatorWebSocketListener listener = buildSocketListener(automatorDownloadUrl);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // lets the traffic metrics hook into the client
    OkHttpReflection.instrument(builder);

    // Connect, read and write each time out after one second; newWebSocket returns at once and the
    // connection is made in the background.
    socket = builder
        .connectTimeout(1000, TimeUnit.MILLISECONDS)
        .readTimeout(1000, TimeUnit.MILLISECONDS)
        .writeTimeout(1000, TimeUnit.MILLISECONDS)
        .build()
        .newWebSocket(request, listener);
  }

  @Override
  public boolean sendMessage(String message) {
    WebSocket currentSocket = socket;
    if (currentSocket != null) {
      // The result of send is passed straight back to the caller.
      return currentSocket.send(message);
    }
    // With no socket the message is kept in cachedMessages and false is returned.
    cachedMessages.add(message);
    return false;
  }

  @Override
  public void addPageCallback(@Nullable AutomatorSink callback) {
    if (callback == null) {
      return;
    }
    // An already loaded page script is handed over at once and the sink is not kept; otherwise the
    // sink waits for dispatchPageCallbacks.
    if (!TextUtils.isEmpty(pageState)) {
      callback.onPageMessage(pageState);
    } else {
      pageCallbacks.add(callback);
    }
  }

  @Override
  public void registerOperateCallback(@NonNull String appId, @Nullable OperateCallback callback) {
    if (callback == null) {
      return;
    }
  
    // Order matters: the stored service script is replayed first, then the callback becomes the
    // default target, then any queued messages for this appId are flushed.
    if (!TextUtils.isEmpty(serviceState)) {
      callback.onMessage(serviceState);
    }
    this.appId = appId;
    operateCallbacks.put(appId, callback);
    sendCachedServiceMessages(appId, callback);
  }

  @Override
  public boolean isConnecting() {
    return connecting;
  }

  private AutomatorWebSocketListener buildSocketListener(String automatorDownloadUrl) {
    return new AutomatorWebSocketListener(this)
        .addInterceptors(createInterceptors())
        .setDownloadUrl(automatorDownloadUrl)
        .setListener(new AutomatorLoadListener() {
          @Override
          public void onServiceLoaded(@Nullable String javaScriptCode) {
            serviceState = javaScriptCode;
          }

          @Override
          public void onPageLoaded(@Nullable String javaScriptCode) {
            pageState = javaScriptCode;
          }
        })
        .setMessageRouter(new AutomatorMessageRouter() {

          @Override
          public void dispatchServiceMessage(String message) {
            if (TextUtils.isEmpty(message)) {
              TraceLog.info(TAG, "Service automator script is null");
              return;
            }

            // Broadcast to every registered app, unlike dispatchMessage, which targets one appId.
            notifyOperateCallbacks(message);
          }

          @Override
          public void dispatchMessage(@Nullable String appId, @NonNull String message) {
            sendMessageToAppService(appId, message);
          }
        })
        .setPageSink(new AutomatorSink() {
          @Override
          public void onPageMessage(String message) {
            if (pageCallbacks.isEmpty()) {
              TraceLog.info(TAG, "Page evaluateJavascript callbacks is empty");
              return;
            }

            dispatchPageCallbacks(message);
          }
        });
  }

  private List<MessageInterceptor> createInterceptors() {
    List<MessageInterceptor> interceptors = new ArrayList<>();
    // Only the close interceptor is given this manager; the list keeps the order in which the
    // interceptors are added here.
    interceptors.add(new SystemCloseInterceptor(this));
    interceptors.add(new PingInterceptor());
    interceptors.add(new MockLocationInterceptor());
    interceptors.add(new RestoreLocationInterceptor());
    interceptors.add(new SetLocationSequenceInterceptor());
    interceptors.add(new OpenUrlInterceptor());
    return interceptors;
  }

  public void sendMessageToAppService(@Nullable String appId, @NonNull String message) {
    String targetAppId = appId;
    // Example: with appId null or empty and this.appId "a", the message goes to "a"; if "a" has no
    // callback it is queued as (a, message) and delivered once "a" registers or becomes ready.
    if (TextUtils.isEmpty(appId)) {
      targetAppId = this.appId;
    }
    if (operateCallbacks.isEmpty()) {
      cachedServiceMessages.add(new NameValuePair(targetAppId, message));
      TraceLog.error(TAG, "sendMessageToAppService serviceOperateCallbacks is empty");
      return;
    }

    final OperateCallback operateCallback = operateCallbacks.get(targetAppId);
    if (operateCallback == null) {
      cachedServiceMessages.add(new NameValuePair(targetAppId, message));
      TraceLog.error(TAG, "sendMessageToAppService operateCallback is null");
      return;
    }
    operateCallback.onServiceMessage(message);
  }

  public void notifyOperateCallbacks(String message) {
    if (operateCallbacks.isEmpty()) {
      return;
    }

    // Uses onMessage, the same method registerOperateCallback uses to replay serviceState, not
    // onServiceMessage.
    for (OperateCallback callback : operateCallbacks.values()) {
      if (callback == null) {
        continue;
      }
      callback.onMessage(message);
    }
  }

  public void dispatchPageCallbacks(@NonNull String message) {
    for (AutomatorSink callback : pageCallbacks) {
      if (callback == null) {
        continue;
      }
      callback.onPageMessage(message);
    }
    // Each sink is notified once; after the clear, page messages are dropped until a new sink is
    // added.
    pageCallbacks.clear();
  }

  /** The server closed the session: messages are queued again and a new connect is taken. */
  public void onSocketClosed() {
    clearSocket();
    connecting = false;
    // With the URL null, the repeat check in connectSocket no longer matches.
    automatorServerUrl = null;
  }

  public void clearSocket() {
    // With socket null, sendMessage queues messages instead of sending them.
    socket = null;
  }

}
