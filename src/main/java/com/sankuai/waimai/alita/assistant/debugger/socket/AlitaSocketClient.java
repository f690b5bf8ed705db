/*
 * Wraps a socket.io client that talks to a debug server over the websocket transport only. The
 * constructor builds the socket from a SocketConfig and, when a listener is given, binds it
 * through a SocketEventDispatcher created on first use. After that, connect, emit and disconnect
 * act only while the socket exists and the opened flag is set. Disconnect removes the dispatcher's
 * registration for the socket and clears opened. Nothing here sets opened again, so a disconnected
 * client stays inert.
 */
package com.sankuai.waimai.alita.assistant.debugger.socket;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Socket客户端
 * socket client
 */
public class AlitaSocketClient {

  public static ChangeQuickRedirect patchRedirect;
  public static final String TAG = "AlitaSocket";

  /**
   * Stays null when the host URL cannot be parsed, and every guarded method then does nothing.
   */
  public Socket socket;

  //事件监听回调
  //Event listening callback
  public SocketEmitter eventListener;

  private SocketEventDispatcher emitterHandler;
  /**
   * Set only after the socket was built and cleared by disconnect; together with a non-null socket
   * it makes up the readiness check.
   */
  private boolean opened = false;

  public AlitaSocketClient(SocketEmitter socketEmitter, @NonNull SocketConfig config) {
    Object[] args = {socketEmitter, config};
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "bc7da9ea30ebcd764d881a854016d9bf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "bc7da9ea30ebcd764d881a854016d9bf");
      return;
    }

    if (opened) {
      return;
    }
    IO.Options options = new IO.Options();
    options.transports = new String[]{"websocket"};
    options.query = config.getQuery();

    // IO.socket throws URISyntaxException for a malformed host URL. The socket then stays null,
    // the listener is not bound and opened stays false.
    try {
      socket = IO.socket(config.getHostUrl(), options);

      if (socketEmitter != null) {
        bindListener(socketEmitter);
      }
      opened = true;
    } catch (URISyntaxException e) {
      e.printStackTrace();
      opened = false;
    }
  }

  /**
   * 开始连接
   * Start connecting
   */
  public void connect() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "e472d51b6d5435a324088948ff94ba8a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "e472d51b6d5435a324088948ff94ba8a");
      return;
    }

    //与服务端连接
    // Connect to server
    if (isReady()) {
      // Ignored when the client is not ready, for example after disconnect, since opened is never
      // restored.
      socket.connect();
    }
  }

  /**
   * 断开连接
   * disconnect
   */
  public void disconnect() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "45a8b2d12cee87bcb089ef0961c8ed49", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "45a8b2d12cee87bcb089ef0961c8ed49");
      return;
    }

    if (isReady()) {
      // The socket is disconnected first, then the dispatcher drops its registration for that same
      // socket, and last opened is cleared so later connect and emit calls are skipped.
      socket.disconnect();
      notifyListener();
      opened = false;
    }
  }

  /**
   * 判断是否还处于连接状态
   * Determine if you are still connected
   */
  public boolean isConnected() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "2248bb8c0d0000ad96275a0039bef4f8", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "2248bb8c0d0000ad96275a0039bef4f8");
    }

    // Unlike isReady, this asks the library for the live connection state and ignores the opened
    // flag.
    return socket != null && socket.connected();
  }

  /**
   * 发送socket消息
   * Send a socket message
   *
   * @param event   事件
   *                event
   * @param message 发送的消息
   *                Message sent
   */
  public void emit(String event, Object... message) {
    Object[] args = {event, message};
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "5c9b56901efcaf50fce59301871291c2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "5c9b56901efcaf50fce59301871291c2");
      return;
    }

    // Only an explicit null array stops here. emit("x") with no payload passes an empty array and
    // is still sent.
    if (message == null) {
      return;
    }
    if (isReady()) {
      socket.emit(event, message);
    }
  }

  /**
   * 设置socket监听器
   * Set a socket listener
   *
   * @param eventListener 事件监听器
   *                      event listener
   */
  public void setEventListener(SocketEmitter eventListener) {
    Object[] args = {eventListener};
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "4ee45b4dd2da41a46911d51356a2c681", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "4ee45b4dd2da41a46911d51356a2c681");
      return;
    }

    // Rebinding replaces the stored listener and hands it to the same dispatcher for the current
    // socket.
    bindListener(eventListener);
  }

  /**
   * 绑定监听
   * bind listen
   */
  private void bindListener(SocketEmitter eventListener) {
    Object[] args = new Object[1];
    args[0] = eventListener;
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "d8857f41d482b03b57d7d92c3a31760c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "d8857f41d482b03b57d7d92c3a31760c");
      return;
    }

    this.eventListener = eventListener;
    // The dispatcher is created once and reused on every later bind.
    if (emitterHandler == null) {
      emitterHandler = new SocketEventDispatcher();
    }
    emitterHandler.onEmitterEvent(socket, eventListener);
  }

  /**
   * 解除监听
   * release listen
   */
  private void notifyListener() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = patchRedirect;
    if (PatchProxy.isSupport(args, this, redirect, false, "ba66939a3ca52d41a644624c0eca01e8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, redirect, false, "ba66939a3ca52d41a644624c0eca01e8");
      return;
    }

    if (emitterHandler != null) {
      // Skipped when no listener was ever bound, because the dispatcher is only created on the
      // first bind.
      emitterHandler.removeEmitterEvent(socket);
    }
  }

  /**
   * 客户端是否准备好
   * is client ready
   */
  private boolean isReady() {
    return socket != null && opened;
  }
}
