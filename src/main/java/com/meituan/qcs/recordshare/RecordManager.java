/*
 * Shared access point that owns one ListenerHub and forwards listener registration and record or
 * error notifications to it. It also holds a status and a duration that callers set and read.
 * getInstance lazily creates one shared instance under the class lock, but the public constructor
 * also allows separate managers, each with its own hub. Each forwarding method reads the hub into
 * a local and does nothing when it is null. That happens only if the constructor's patch path
 * skipped creating the hub.
 */
package com.meituan.qcs.recordshare;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecordManager {
  public static ChangeQuickRedirect changeRedirect;
  private static RecordManager instance;
  private ListenerHub listenerHub;
  /**
   * status and duration are stored as given, with no validation or locking, and nothing in this
   * class reads them beyond the getters.
   */
  private int status;
  private int duration;

  /**
   * The class-level lock makes the null check and the creation one step, so concurrent first calls
   * share a single instance.
   */
  public synchronized static RecordManager getInstance() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f724ce32a39e488c6039b537cbbc7309", 4611686018427387904L)) {
      return (RecordManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f724ce32a39e488c6039b537cbbc7309");
    }
    if (instance == null) {
      instance = new RecordManager();
    }
    return instance;
  }

  public RecordManager() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e1142c8b0da2d62ec2d2f9919050cf9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e1142c8b0da2d62ec2d2f9919050cf9");
      return;
    }
    // One hub per manager, never replaced afterwards. Listeners added through this manager stay
    // until they are removed or clear is called.
    listenerHub = new ListenerHub();
  }

  public void setStatus(int status2) {
    this.status = status2;
  }

  public int getStatus() {
    return this.status;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration2) {
    this.duration = duration2;
  }

  public void addListener(RecordCallback recordCallback) {
    Object[] objArr = {recordCallback};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82d06bc5e2d4f8011d0d3f7f97dafd04", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82d06bc5e2d4f8011d0d3f7f97dafd04");
      return;
    }
    ListenerHub listenerHub2 = listenerHub;
    if (listenerHub2 != null) {
      listenerHub2.add(recordCallback);
    }
  }

  public void removeListener(RecordCallback recordCallback) {
    Object[] objArr = {recordCallback};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1de5ffdf65cdd1cf86e05b3929dca184", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1de5ffdf65cdd1cf86e05b3929dca184");
      return;
    }
    ListenerHub listenerHub2 = listenerHub;
    if (listenerHub2 != null) {
      listenerHub2.remove(recordCallback);
    }
  }

  /**
   * Because ListenerHub takes raw RecordCallback, T is not checked against any listener's type
   * parameter. Every registered callback receives the record as it is.
   */
  public <T> void notifyRecord(T record, int code) {
    Object[] objArr = {record, Integer.valueOf(code)};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "13fb53c6139b1c5da707e984df27f9d3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "13fb53c6139b1c5da707e984df27f9d3");
      return;
    }
    ListenerHub listenerHub2 = listenerHub;
    if (listenerHub2 != null) {
      listenerHub2.dispatchRecord(record, code);
    }
  }

  public void notifyError(int errorCode, String errorMsg, Throwable throwable) {
    Object[] objArr = {Integer.valueOf(errorCode), errorMsg, throwable};
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f1e5ed2dfe965beca82b452f09ecb568", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f1e5ed2dfe965beca82b452f09ecb568");
      return;
    }
    ListenerHub listenerHub2 = listenerHub;
    if (listenerHub2 != null) {
      listenerHub2.dispatchError(errorCode, errorMsg, throwable);
    }
  }

  /**
   * Removes every listener but leaves status, duration and the shared instance as they are.
   * Listeners can be added again afterwards.
   */
  public void clear() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = changeRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c7b446e5bdd8cdf86ff83e510c8d20f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c7b446e5bdd8cdf86ff83e510c8d20f");
      return;
    }
    ListenerHub listenerHub2 = listenerHub;
    if (listenerHub2 != null) {
      listenerHub2.clear();
    }
  }
}
