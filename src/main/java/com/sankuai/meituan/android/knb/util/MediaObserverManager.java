/*
 * Keeps one process-wide set of MediaUriListeners and one pair of ContentObservers on the internal
 * and external image collections, shared by all of them. registerObserver and unregisterObserver
 * go through the lazily created singleton; the first listener in creates the observers and
 * registers them with its own PrivacyContentResolver, and the last one out unregisters and drops
 * them, so the next registration builds fresh ones. A change notification is deduplicated per
 * observer, moved onto a TaskExecutor task, filtered to image URIs with any query removed, and
 * fanned out to a snapshot of the listeners. The listener list is guarded by the manager's
 * monitor.
 */
package com.sankuai.meituan.android.knb.util;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 通过{@link ContentObserver} 监听外部存储及内部存储图片媒体库的变化
 */
public class MediaObserverManager {
  public static ChangeQuickRedirect changeRedirect;
  private static final String TAG = "h";

  /**
   * Each observer keeps its own lastPath and lastChangeTime, so the external and internal
   * observers deduplicate separately; both forward to the same dispatcher listener.
   */
  static class MediaContentObserver extends ContentObserver {
    public static ChangeQuickRedirect changeRedirect;

    //上次发生变化的文件路径
    private String lastPath;
    //上次发生变化的时间
    private long lastChangeTime;
    public MediaUriListener listener;

    public MediaContentObserver(Handler handler, MediaUriListener b1) {
      super(handler);
      Object[] objArr = {handler, b1};
      ChangeQuickRedirect changeQuickRedirect = changeRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb542a9bff94bac22305c43cf89fba68", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb542a9bff94bac22305c43cf89fba68");
      } else {
        this.listener = b1;
      }
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
      Object[] objArr = {new Byte(selfChange ? (byte) 1 : (byte) 0), uri};
      ChangeQuickRedirect changeQuickRedirect = changeRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a25c95e17e64b5ac4f9f8e81a6770861", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a25c95e17e64b5ac4f9f8e81a6770861");
        return;
      }
      Log.e("observer", "触发了onChange::::::selfChange:" + selfChange + "/uri:" + uri + "/contentObserver:" + toString());
      if (uri == null || TextUtils.isEmpty(uri.getPath())) {
        return;
      }
      //同一路径2秒内的重复通知忽略
      if (TextUtils.equals(lastPath, uri.getPath()) &&
          System.currentTimeMillis() - lastChangeTime < 2000) {
        return;
      }
      lastPath = uri.getPath();
      lastChangeTime = System.currentTimeMillis();
      // Delivery to listeners, which may query and wait, runs on the TaskExecutor rather than on
      // the thread delivering onChange.
      TaskExecutor.getInstance().execute(new Runnable() {
        public static ChangeQuickRedirect changeRedirect;

        @Override // java.lang.Runnable
        public void run() {
          Object[] objArr2 = new Object[0];
          ChangeQuickRedirect changeQuickRedirect2 = changeRedirect;
          if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "bcd37b573f3c0b718f4f5fda4bfdb963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "bcd37b573f3c0b718f4f5fda4bfdb963");
          } else {
            notifyListener(uri);
          }
        }
      });
    }

    private void notifyListener(Uri uri) {
      Object[] objArr = {uri};
      ChangeQuickRedirect changeQuickRedirect = changeRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96809674a99c3cabe30126ecdfb5ca3e", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96809674a99c3cabe30126ecdfb5ca3e");
        return;
      }
      try {
        if (this.listener == null) {
          return;
        }
        if (uri != null) {
          String path = uri.getPath();
          // Only URIs whose path starts with the external or internal images collection path pass;
          // other media changes are ignored.
          if (!TextUtils.isEmpty(path) && (uri.getPath().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath()) || uri.getPath().
              startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.getPath()))) {
            String uri2 = uri.toString();
            int indexOf = uri2.indexOf("?");
            Uri parse = indexOf > 0 ? Uri.parse(uri2.substring(0, indexOf)) : uri;
            this.listener.onScreenshotUri(parse);
          }
        }
      } catch (Exception e) {
        Log.e(MediaObserverManager.getTag(), "onChange msg=" + e.getMessage());
      }
    }
  }

  //内部存储
  public ContentObserver internalObserver;
  //外部存储
  public ContentObserver externalObserver;
  /**
   * Registered listeners in insertion order, with no duplicates; changed only inside the
   * synchronized attachListener and detachListener, and copied under the same lock for dispatch.
   */
  public ArrayList<MediaUriListener> listeners;
  /**
   * Set together with the observers and cleared with them when the last listener leaves;
   * ensureObservers uses it to tell whether setup already happened.
   */
  public MediaUriListener uriListener;

  public static String getTag() {
    return TAG;
  }

  static class InstanceHolder {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Created when InstanceHolder is first used, on the first registerObserver or
     * unregisterObserver call; class initialisation makes that happen once.
     */
    public static MediaObserverManager instance = new MediaObserverManager();

    public InstanceHolder() {
    }
  }

  private MediaObserverManager() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "450108819b1fce77448c1e2ce6d31750", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "450108819b1fce77448c1e2ce6d31750");
      return;
    }
    externalObserver = null;
    internalObserver = null;
    listeners = new ArrayList<>();
    uriListener = null;
  }

  /**
   * Called only from attachListener, under its lock. Creates the dispatcher and two observers with
   * a null Handler; nothing is registered here.
   */
  private void ensureObservers() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40bf82cc691e6751d1ff70e728bdc1a4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40bf82cc691e6751d1ff70e728bdc1a4");
    } else if (this.uriListener != null) {//已初始化
    } else {
      this.uriListener = new MediaUriListener() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public PrivacyContentResolver getPermissionProvider() {
          return null;
        }

        @Override
        public void onScreenshotUri(Uri uri) {
          Object[] objArr2 = {uri};
          ChangeQuickRedirect changeQuickRedirect2 = changeRedirect;
          if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "bff9c7e1453557135b745d7ff3f8a773", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "bff9c7e1453557135b745d7ff3f8a773");
            return;
          }
          Iterator it;
          // Copies the list under the manager's lock and iterates outside it, so a listener may
          // register or unregister during its callback, and an exception from one listener is
          // logged without skipping the rest.
          synchronized (MediaObserverManager.this) {
            it = new ArrayList<>(MediaObserverManager.this.listeners).iterator();
          }
          while (it.hasNext()) {
            MediaUriListener mediaUriListener = (MediaUriListener) it.next();
            try {
              mediaUriListener.onScreenshotUri(uri);
            } catch (Exception e) {
              Log.e(MediaObserverManager.getTag(), "checkInit onReceiver uri=" + uri + ";msg=" + e.getMessage());
            }
          }
        }
      };
      this.externalObserver = new MediaContentObserver(null, this.uriListener);
      this.internalObserver = new MediaContentObserver(null, this.uriListener);
      Log.e("observer", "externalObserver:" + this.externalObserver.toString() + "/internalObserver" + this.internalObserver.toString());
    }
  }

  private synchronized void attachListener(MediaUriListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f096ebb98bb34e72c40da7ec56be95a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f096ebb98bb34e72c40da7ec56be95a");
    } else if (listener == null || this.listeners.contains(listener)) {
    } else {
      ensureObservers();
      try {
        if (this.listeners.isEmpty() && externalObserver != null) {
          // Only the first listener registers the shared observers, since the last one to leave
          // unregisters them once. Descendant URIs are observed only on API 29 and above.
          listener.getPermissionProvider().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
              externalObserver);
        }
        if (this.listeners.isEmpty() && internalObserver != null) {
          listener.getPermissionProvider().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
              internalObserver);
        }
        // The add comes last in the try, so if registering an observer throws, the listener is not
        // added and the list stays empty for the next attempt.
        this.listeners.add(listener);
      } catch (Exception e) {
      }
    }
  }

  private synchronized void detachListener(MediaUriListener mediaUriListener) {
    Object[] objArr = {mediaUriListener};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3de666c04f272db64856cd7660828bdf", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3de666c04f272db64856cd7660828bdf");
      return;
    }
    if (mediaUriListener == null) {
      return;
    }
    //移除指定回调
    this.listeners.remove(mediaUriListener);
    //如果没有回调了，取消监听
    if (this.listeners.isEmpty()) {
      // Unregistration uses the departing listener's resolver. Nulling the observers and the
      // dispatcher makes the next attachListener build and register new ones.
      if (externalObserver != null) {
        mediaUriListener.getPermissionProvider().unregisterContentObserver(externalObserver);
        externalObserver = null;
      }
      if (internalObserver != null) {
        mediaUriListener.getPermissionProvider().unregisterContentObserver(internalObserver);
        internalObserver = null;
      }
      this.uriListener = null;
    }
  }

  /**
   * The listener must not be null, since toString is called on it for the log before the null
   * check in attachListener.
   */
  public static void registerObserver(MediaUriListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0f72843d14e67f1159cf37f27a749ce9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0f72843d14e67f1159cf37f27a749ce9");
      return;
    }
    Log.e("observer", "注册了Observer:" + listener.toString());
    InstanceHolder.instance.attachListener(listener);
  }

  /**
   * Delegates to detachListener, which ignores null.
   */
  public static void unregisterObserver(MediaUriListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "86e7addbd4b176e8cff0add9986d86f0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "86e7addbd4b176e8cff0add9986d86f0");
    } else {
      InstanceHolder.instance.detachListener(listener);
    }
  }

  /**
   * Implemented by consumers such as LatestScreenshotListener. getPermissionProvider supplies the
   * resolver used to register and unregister the shared observers, so it must not return null for
   * a listener passed to registerObserver or unregisterObserver.
   */
  public interface MediaUriListener {
    PrivacyContentResolver getPermissionProvider();

    void onScreenshotUri(Uri uri);
  }
}
