/*
 * Keeps the single splash ad the app may show. The in-memory copy is read lazily from preferences
 * as JSON, refreshed from the splash API, and written back after each change. Creating the
 * singleton queues a background ensureLoaded. requestAdInfo fetches a new ad, handleAdInfo decides
 * whether its show count restarts, and SaveAdInfoTask runs persistAdInfo on a pool thread to
 * replace and store it. isAdAvailable gates display on the count in flag and on the ad's time
 * window, and incrementShowCount raises that count after each display.
 */
package com.meituan.qcs.r.module.splash.ui;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.splash.R;
import com.meituan.qcs.r.module.splash.api.ISplashAPI;
import com.meituan.qcs.r.module.splash.model.AdvertisingInfo;
import com.meituan.qcs.r.module.splash.utils.FingerprintHook;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.DateUtils;
import com.meituan.qcs.r.module.toolkit.DisplayUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.ThreadPools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 广告信息工具类
 */
public class AdvertisingProvider {
  private static final String LOG_TAG = "AdvertisingProvider";

  /**
   * Null until the stored copy has been read, or when nothing was stored. It is volatile because
   * it is set on pool threads and read on others.
   */
  @Nullable private volatile AdvertisingInfo adInfo;

  /** Whether the stored copy has been read into adInfo; guarded by this. */
  private boolean loaded;

  /**
   * Each method first asks PatchProxy whether patchRedirect holds a replacement for it. If so, the
   * call is dispatched there and the method's own body is skipped. The nested classes carry their
   * own patchRedirect for the same check.
   */
  public static ChangeQuickRedirect patchRedirect;

  private static class InstanceHolder {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Built when InstanceHolder is first initialized, which only getInstance triggers, so the
     * provider and its background load start on first use. JVM class initialization creates it
     * once even with concurrent callers.
     */
    private static final AdvertisingProvider INSTANCE = new AdvertisingProvider();

    public InstanceHolder() {
    }

    public static AdvertisingProvider getInstance() {
      return INSTANCE;
    }
  }

  /**
   * Queues ensureLoaded on ThreadPools.cachedPool and returns at once, so adInfo can still be null
   * right after the first getInstance.
   */
  private AdvertisingProvider() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8bce7eae44f8e4a3123107632adf5e6e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8bce7eae44f8e4a3123107632adf5e6e");
    } else {
      // load the cached ad info off the calling thread
      ThreadPools.cachedPool.execute(new Runnable() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
          Object[] objArr = new Object[0];
          ChangeQuickRedirect changeQuickRedirect = patchRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be51fceb99932ad2a3a632e012783695", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be51fceb99932ad2a3a632e012783695");
            return;
          }
          AdvertisingProvider.this.ensureLoaded();
        }
      });
    }
  }

  public static AdvertisingProvider getInstance() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9d0e11f999ae87c8e1940795277ebbde", 4611686018427387904L)) {
      return (AdvertisingProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9d0e11f999ae87c8e1940795277ebbde");
    }
    return InstanceHolder.getInstance();
  }

  public boolean isAdAvailable() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3340722f0da977253daee5a0d3731c3", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3340722f0da977253daee5a0d3731c3")).booleanValue();
    } else if (this.adInfo == null || this.adInfo.flag > 2) {
      return false;
    } else {
      boolean isInDiskCache = FingerprintHook.isCached(AppContext.getContext(), this.adInfo.picUrl);
      boolean isFresh = isFresh(ServerClock.now());
      Logger.trace(LOG_TAG, "isInDiskCache:" + isInDiskCache + "isFresh:" + isFresh);
      // The result rests on the time window alone; the disk-cache lookup above only goes to the
      // trace log.
      return isFresh;
    }
  }

  private boolean isFresh(long time) {
    Object[] objArr = {new Long(time)};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b8bd23f7b0370709039a2b0301d9624", 4611686018427387904L)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b8bd23f7b0370709039a2b0301d9624")).booleanValue();
    }
    // Needs adInfo to be non-null, which isAdAvailable checks first. Both ends are inclusive: with
    // beginTime 1000 and endTime 2000, times 1000 and 2000 pass and 2001 fails.
    return time >= this.adInfo.beginTime && time <= this.adInfo.endTime;
  }

  @Nullable
  private AdvertisingInfo getAdInfo() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49acbe31f56f2a03d4550b6f0e33bee5", 4611686018427387904L)) {
      return (AdvertisingInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49acbe31f56f2a03d4550b6f0e33bee5");
    }
    // Missing or empty text yields null; otherwise Gson rebuilds the object from the JSON that
    // persistAdInfo wrote under the same key.
    String json = PreferenceStore.getDefault().getString("advertising_info", "");
    if (!TextUtils.isEmpty(json)) {
      return GsonProvider.getGson().fromJson(json, AdvertisingInfo.class);
    }
    return null;
  }

  /**
   * Synchronized, so the background task and handleAdInfo never both read storage. Once loaded is
   * true, later calls leave adInfo alone, even when it is null.
   */
  private synchronized void ensureLoaded() {
    if (!loaded) {
      this.adInfo = getAdInfo();
      loaded = true;
    }
  }

  public void requestAdInfo() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d13068fbc374c63766774af059b66ebd", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d13068fbc374c63766774af059b66ebd");
      return;
    }
    // Sends screen height, then width. observeOn moves the callbacks to the main thread, so
    // handleAdInfo runs there. A null body is only traced and a failure only logged, and neither
    // changes the stored ad.
    NetworkServiceSingleton.getInstance().create(ISplashAPI.class).getAdvertisingInfo(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback<AdvertisingInfo>() {

      public static ChangeQuickRedirect patchRedirect;

      @Override
      public void onResponse(AdvertisingInfo advertisingInfo) {
        Object[] objArr = {advertisingInfo};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0a13c47f0d0f72087ef3a394a92be52", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0a13c47f0d0f72087ef3a394a92be52");
        } else if (advertisingInfo != null) {
          AdvertisingProvider.this.handleAdInfo(advertisingInfo);
        } else {
          Logger.trace(AdvertisingProvider.LOG_TAG, "response == null");
        }
      }

      @Override
      public void onFailed(@NonNull ApiException apiException) {
        Object[] objArr = {apiException};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1613a8b021ef58fd3f7f35d9425f396d", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1613a8b021ef58fd3f7f35d9425f396d");
          return;
        }
        Logger.error(AdvertisingProvider.LOG_TAG, apiException.toString());
      }
    });
  }

  private void handleAdInfo(AdvertisingInfo advertisingInfo) {
    Object[] objArr = {advertisingInfo};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1de6e3ec124b18062b85b7ff06dde40", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1de6e3ec124b18062b85b7ff06dde40");
    } else if (advertisingInfo != null && !TextUtils.isEmpty(advertisingInfo.picUrl)) {
      // remark holds the server-clock day as DateUtils formats it. ensureLoaded makes the
      // comparison below use the stored ad even if the background read has not run yet.
      String formatDate = DateUtils.formatDate(ServerClock.now());
      ensureLoaded();
      // Example: stored adId 7 with flag 2 and today's remark, then a response with adId 7, skips
      // this branch and keeps flag 2. Either adId 7 on the next day or adId 8 enters it and
      // restarts the count at 0; only the new id is preloaded.
      if (this.adInfo == null || advertisingInfo.adId != this.adInfo.adId || !formatDate.equals(this.adInfo.remark)) {
        if (this.adInfo == null || this.adInfo.adId != advertisingInfo.adId) {
          preloadImage(advertisingInfo);
        }
        advertisingInfo.remark = formatDate;
        advertisingInfo.flag = 0;
        // adInfo changes only when the task runs persistAdInfo, so until then the getters still
        // report the previous ad.
        ThreadPools.cachedPool.execute(new SaveAdInfoTask(advertisingInfo));
        return;
      }
      // same ad on the same day: keep the show count
      advertisingInfo.flag = this.adInfo.flag;
      advertisingInfo.remark = formatDate;
      ThreadPools.cachedPool.execute(new SaveAdInfoTask(advertisingInfo));
    }
  }

  /**
   * Runs on a pool thread via SaveAdInfoTask. A non-null ad becomes current and is stored under
   * the key getAdInfo reads. Null clears only the in-memory copy and leaves the stored JSON in
   * place.
   */
  private void persistAdInfo(AdvertisingInfo advertisingInfo) {
    Object[] objArr = {advertisingInfo};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d853a45fd61244d3b09244991412b31c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d853a45fd61244d3b09244991412b31c");
    } else if (advertisingInfo != null) {
      this.adInfo = advertisingInfo;
      PreferenceStore.getDefault().putString("advertising_info", GsonProvider.getGson().toJson(advertisingInfo));
    } else {
      this.adInfo = null;
    }
  }

  private void preloadImage(AdvertisingInfo advertisingInfo) {
    Object[] objArr = {advertisingInfo};
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "74d24c2c569b34244af306aba2456979", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "74d24c2c569b34244af306aba2456979");
    } else if (advertisingInfo != null && !TextUtils.isEmpty(advertisingInfo.picUrl)) {
      // Requests the picture with DiskCacheStrategy.ALL before it is displayed.
      Picasso.t(AppContext.getContext()).a(Uri.parse(advertisingInfo.picUrl)).b().a(DiskCacheStrategy.ALL).s();
    }
  }

  public void incrementShowCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "099453a95439bac23859e14f0657630e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "099453a95439bac23859e14f0657630e");
      return;
    }
    if (this.adInfo != null) {
      // The count changes on the shared object in place, so isAdAvailable sees it at once; the
      // task then stores that same object.
      this.adInfo.flag++;
      ThreadPools.cachedPool.execute(new SaveAdInfoTask(this.adInfo));
    }
  }

  @Nullable
  public String getPicUrl() {
    return this.adInfo != null ? this.adInfo.picUrl : null;
  }

  @Nullable
  public String getAdLink() {
    return this.adInfo != null ? this.adInfo.jumpUrl : null;
  }

  @Nullable
  public String getClickText() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f3010b219e240686d7909ab1f96e70b", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f3010b219e240686d7909ab1f96e70b");
    }
    // A non-empty title is returned as is; otherwise the splash_click_adv string resource is
    // returned, so text comes back even with no ad loaded.
    if (this.adInfo != null && !TextUtils.isEmpty(this.adInfo.title)) {
      return this.adInfo.title;
    }
    return AppContext.getContext().getString(R.string.splash_click_adv);
  }

  public int getAdId() {
    // -1001 is returned when no ad is loaded.
    return this.adInfo != null ? this.adInfo.adId : -1001;
  }

  /**
   * Static, so it holds only the ad to save and reaches the provider through getInstance when run.
   */
  private static class SaveAdInfoTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    private AdvertisingInfo adInfo;

    public SaveAdInfoTask(AdvertisingInfo advertisingInfo) {
      Object[] objArr = {advertisingInfo};
      ChangeQuickRedirect changeQuickRedirect = patchRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cc173c8b3391c27cc1d62fcfda84156d", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cc173c8b3391c27cc1d62fcfda84156d");
        return;
      }
      this.adInfo = advertisingInfo;
    }

    @Override
    public void run() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect = patchRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9a9ac1136b4587c1bd70fe1a021349c", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9a9ac1136b4587c1bd70fe1a021349c");
      } else {
        AdvertisingProvider.getInstance().persistAdInfo(this.adInfo);
      }
    }
  }
}
