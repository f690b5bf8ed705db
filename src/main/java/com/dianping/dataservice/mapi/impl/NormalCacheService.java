/*
 * Routes mapi cache reads, writes, freshness checks and request execution to one of three lazily
 * created caches, chosen per request. All three share the one MApiDatabaseHelper made in the
 * constructor and differ only by the name handed to their SqliteDataCache. Only the service cache
 * is also given the HttpService. Most methods first ask PatchProxy whether quickRedirect takes the
 * call and, if so, return its dispatched result instead of running the body. The exec, execSync
 * and abort overrides forward to execRequest, execSyncRequest and abortRequest, which, like store,
 * isFresh and remove, resolve their cache through selectCache.
 */
package com.dianping.dataservice.mapi.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.cache.ResponseCache;
import com.dianping.dataservice.cache.impl.CacheService;
import com.dianping.dataservice.cache.impl.HttpCacheService;
import com.dianping.dataservice.cache.impl.SqliteDataCache;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.util.DebugLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NormalCacheService implements ResponseCache {
  private static final String TAG = "NormalCacheService";
  /**
   * Shared by all instances. When PatchProxy.isSupport accepts it for a method's key, that
   * method's body is skipped and the dispatched result is used instead.
   */
  public static ChangeQuickRedirect quickRedirect;
  private Context context;
  private HttpService httpService;
  /**
   * The single database helper behind every SqliteDataCache here. It is created eagerly, while the
   * three caches wait for first use.
   */
  private MApiDatabaseHelper cacheStore;
  /**
   * Stays null until its getter runs. Only the synchronized getters assign these fields, so each
   * cache is built at most once per instance.
   */
  private CacheService criticalCache;
  private CacheService defaultCache;
  private HttpCacheService serviceCache;

  public NormalCacheService(Context context, HttpService httpService) {
    if (PatchProxy.isSupport(new Object[] { context, httpService }, this, quickRedirect, false, "86cdde459364c33f1c453857f21e950b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { context, httpService }, this, quickRedirect, false, "86cdde459364c33f1c453857f21e950b");
      return;
    }
    this.context = context;
    this.httpService = httpService;
    cacheStore = new MApiDatabaseHelper(context);
  }

  public synchronized void reset() {
  }

  /**
   * Reads the field directly instead of calling getDefaultCache. Before any request has used the
   * default cache, this returns 0 and creates nothing; afterwards the result comes from
   * evictCount.
   */
  public int queryCount(int count){
    if(PatchProxy.isSupport(new Object[]{count}, this, quickRedirect, false, "8247f6cf19d1337049b60cfc5cba0053", 4611686018427387904L)){
      return (Integer) PatchProxy.accessDispatch(new Object[]{count}, this, quickRedirect, false, "8247f6cf19d1337049b60cfc5cba0053");
    }
    if (defaultCache != null) {
      return defaultCache.evictCount(count);
    }
    return 0;
  }

  private synchronized CacheService getCriticalCache() {
    if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9ae6e814c7d9dc24ae2a4baca5e0bc5d", 4611686018427387904L)){
      return (CacheService) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9ae6e814c7d9dc24ae2a4baca5e0bc5d");
    }
    if (criticalCache == null) {
      // Creating the cache inside a synchronized method means two threads racing here still end up
      // sharing one instance.
      criticalCache = new CacheService(new SqliteDataCache(cacheStore, "c0"));
    }

    return criticalCache;
  }

  private synchronized CacheService getDefaultCache() {
    if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a72ee4bca6e56c86afb37abbf70c58ca", 4611686018427387904L)){
      return (CacheService) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a72ee4bca6e56c86afb37abbf70c58ca");
    }
    if (defaultCache == null) {
      defaultCache = new CacheService(new SqliteDataCache(cacheStore, "c1"));
    }

    return defaultCache;
  }

  private synchronized HttpCacheService getServiceCache() {
    if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5e68e06fa3e75b87099d39e89007f72d", 4611686018427387904L)){
      return (HttpCacheService) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5e68e06fa3e75b87099d39e89007f72d");
    }
    if (serviceCache == null) {
      // Unlike the other two caches, this one gets the HttpService in addition to its
      // SqliteDataCache.
      serviceCache = new HttpCacheService(httpService, new SqliteDataCache(cacheStore, "c2"));
    }
    return serviceCache;
  }

  // Picks the cache by the request's cache type; everything else goes to the default cache
  private ResponseCache selectCache(Request request) {
    if(PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, "72cdea827b6db930b1cbc0042bacf9b9", 4611686018427387904L)){
      return (ResponseCache) PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, "72cdea827b6db930b1cbc0042bacf9b9");
    }
    // A request must keep the same cache type across exec, store, isFresh and remove, or those
    // calls reach a different table.
    if (request instanceof CacheableMapiRequest) {
      // A null cacheType makes this switch throw NullPointerException. There is no default branch,
      // so any value other than SERVICE or CRITICAL drops out to the default cache.
      switch (((CacheableMapiRequest) request).cacheType()) {
        case SERVICE:
          return getServiceCache();
        case CRITICAL:
          return getCriticalCache();
      }
    }

    return getDefaultCache();
  }

  @Override
  public void exec(HttpRequest request, Callback callback) {
    // Any Request that is not an HttpRequest fails here with ClassCastException; execSync and
    // abort cast the same way.
    execRequest(request, callback);
  }

  @Override
  public HttpResponse execSync(HttpRequest request) {
    return execSyncRequest(request);
  }

  @Override
  public void abort(HttpRequest request, Callback callback, boolean mayInterruptIfRunning) {
    abortRequest(request, callback, mayInterruptIfRunning);
  }

  @Override
  public void remove(Request request) {
    if(PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, "3219c8ee302cd0a2e7d9eeadbb19b6d5", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, "3219c8ee302cd0a2e7d9eeadbb19b6d5");
      return;
    }
    // The check keeps the URL message from being built when debug logging is off.
    if (DebugLogger.isLoggable(Log.DEBUG)) {
      DebugLogger.debug(TAG, "mapi cache delete " + request.url());
    }
    selectCache(request).remove(request);
  }

  @Override
  public void clear() {
    if(PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0eb723f5897b7473d67dd8ca15743e0b", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0eb723f5897b7473d67dd8ca15743e0b");
      return;
    }
    DebugLogger.log(TAG, "mapi cache clear");

    // Going through the getters creates any cache not yet used, only to clear it. If one clear
    // throws, the caches after it stay uncleared.
    getCriticalCache().clear();
    getDefaultCache().clear();
    getServiceCache().clear();
  }


  public void execRequest(HttpRequest request, Callback<HttpRequest, HttpResponse> callback) {
    if(PatchProxy.isSupport(new Object[]{request, callback}, this, quickRedirect, false, "39669262d9278d3d1246002bc974f2a9", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{request, callback}, this, quickRedirect, false, "39669262d9278d3d1246002bc974f2a9");
      return;
    }
    // The callback receives whatever the selected cache reports. A later abortRequest for the same
    // request resolves the same cache, because it also goes through selectCache.
    selectCache(request).exec(request, callback);
  }

  public HttpResponse execSyncRequest(HttpRequest request) {
    if(PatchProxy.isSupport(new Object[]{request}, this, quickRedirect, false, "e90299f9a4dd6b6d1ca7f206b328ae1e", 4611686018427387904L)){
      return (HttpResponse) PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect, false, "e90299f9a4dd6b6d1ca7f206b328ae1e");
    }
    // Returns the selected cache's execSync result unchanged, so what a miss yields depends on
    // which cache was picked.
    return selectCache(request).execSync(request);
  }

  public void abortRequest(HttpRequest request, Callback<HttpRequest, HttpResponse> callback, boolean mayInterruptIfRunning) {
    // The boolean is boxed as a Byte (1 for true, 0 for false) so it fits the Object array handed
    // to PatchProxy.
    if(PatchProxy.isSupport(new Object[]{request, callback, new Byte((byte) (mayInterruptIfRunning ? 1 : 0))}, this, quickRedirect, false, "65ca74260e0d59e089232215b3549ee6", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{request, callback, new Byte((byte) (mayInterruptIfRunning ? 1 : 0))}, this, quickRedirect, false, "65ca74260e0d59e089232215b3549ee6");
      return;
    }
    selectCache(request).abort(request, callback, mayInterruptIfRunning);
  }

  @Override
  public boolean store(Request request, HttpResponse response, long expiredMillis) {
    if(PatchProxy.isSupport(new Object[]{request, response, new Long(expiredMillis)}, this, quickRedirect, false, "9d9106e2e504b12b42889bacb654e7db", 4611686018427387904L)){
      return (Boolean) PatchProxy.accessDispatch(new Object[]{request, response, new Long(expiredMillis)}, this, quickRedirect, false, "9d9106e2e504b12b42889bacb654e7db");
    }
    // expiredMillis is passed through untouched, and the returned boolean is the chosen cache's
    // own result.
    return selectCache(request).store(request, response, expiredMillis);
  }

  @Override
  public boolean isFresh(Request request, long fresh) {
    if(PatchProxy.isSupport(new Object[]{request, new Long(fresh)}, this, quickRedirect, false, "366734eaa3ce4feb8b69498f29eaac85", 4611686018427387904L)){
      return (Boolean) PatchProxy.accessDispatch(new Object[]{request, new Long(fresh)}, this, quickRedirect, false, "366734eaa3ce4feb8b69498f29eaac85");
    }
    // fresh is forwarded as is. The answer comes only from the cache chosen for this request, with
    // no fallback to the other two.
    return selectCache(request).isFresh(request, fresh);
  }

}
