/*
 * Keeps a list of RecordCallback listeners and sends record and error events out to them. add,
 * remove and clear change the list while holding the list's own monitor. The two dispatch methods
 * copy the list under that same lock, then call each listener outside it. Every method first asks
 * PatchProxy whether a ChangeQuickRedirect replacement is registered; if so, the call is handed
 * off and the normal body is skipped.
 */
package com.meituan.qcs.recordshare;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ListenerHub {
  public static ChangeQuickRedirect changeRedirect;
  /**
   * Every method below locks on this list itself. ArrayList accepts duplicates and nulls, so a
   * callback added twice is called twice per dispatch.
   */
  private List<RecordCallback> listeners;

  public ListenerHub() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "afbf5856b1f2d0b22f7a489ec1b01cb2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "afbf5856b1f2d0b22f7a489ec1b01cb2");
      return;
    }
    // Created only here and never reassigned, which keeps the object used as the lock the same for
    // the life of the hub.
    listeners = new ArrayList();
  }

  public void add(RecordCallback recordCallback) {
    Object[] objArr = {recordCallback};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d075f9bc0f7a3d160a2f3ddcdad4c4d4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d075f9bc0f7a3d160a2f3ddcdad4c4d4");
      return;
    }
    synchronized (listeners) {
      listeners.add(recordCallback);
    }
  }

  public void remove(RecordCallback recordCallback) {
    Object[] objArr = {recordCallback};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "508a5ec584d57f9f605c45c231a7d212", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "508a5ec584d57f9f605c45c231a7d212");
      return;
    }
    synchronized (listeners) {
      // ArrayList.remove drops only the first equal entry, so a callback added twice needs two
      // removes before it stops being called.
      listeners.remove(recordCallback);
    }
  }

  public <T> void dispatchRecord(T record, int code) {
    Object[] objArr = {record, Integer.valueOf(code)};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bfef6cffe90928a1c94f730cf0c57b0c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bfef6cffe90928a1c94f730cf0c57b0c");
      return;
    }
    // The listeners are copied under the lock and delivered to without it. A callback that adds or
    // removes listeners during delivery therefore causes no ConcurrentModificationException, and
    // the change only affects later dispatches.
    List<RecordCallback> callbacks = new ArrayList<>();
    synchronized (listeners) {
      callbacks.addAll(listeners);
    }
    int size = callbacks.size();
    for (int i = 0; i < size; i++) {
      RecordCallback callback = callbacks.get(i);
      // Null entries, which add does not reject, are skipped. An exception thrown by one callback
      // ends the loop, so later callbacks in the snapshot are not called.
      if (callback != null) {
        callback.onRecord(record, code);
      }
    }
  }

  public void dispatchError(int errorCode, String errorMsg, Throwable throwable) {
    Object[] objArr = {Integer.valueOf(errorCode), errorMsg, throwable};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9655362fe3e72bd458993317a6a1af76", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9655362fe3e72bd458993317a6a1af76");
      return;
    }
    // Uses the same copy-then-deliver steps as dispatchRecord, so the same rules about concurrent
    // changes and exceptions apply.
    List<RecordCallback> callbacks = new ArrayList<>();
    synchronized (listeners) {
      callbacks.addAll(listeners);
    }
    int size = callbacks.size();
    for (int i = 0; i < size; i++) {
      RecordCallback callback = callbacks.get(i);
      if (callback != null) {
        callback.onError(errorCode, errorMsg, throwable);
      }
    }
  }

  public void clear() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbc7aa51456325fe4b14a71ea66af17e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbc7aa51456325fe4b14a71ea66af17e");
      return;
    }
    synchronized (listeners) {
      listeners.clear();
    }
  }
}
