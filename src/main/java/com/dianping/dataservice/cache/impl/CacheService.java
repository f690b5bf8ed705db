/*
 * Each request is keyed by its MapiRequest cache key, or by its URL when that key is empty, so
 * storing, checking and reading one request all reach the same record. Asynchronous lookups pass
 * through the pending map: enqueue adds an entry, the worker handler reads the record into it, and
 * the main handler removes it before calling back. A request cancelled before that removal
 * therefore gets no callback. Expiry for cacheable requests is judged when the result is
 * delivered, from the record's timestamp, not when it is stored.
 */
package com.dianping.dataservice.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.dataservice.Callback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestListener;
import com.dianping.dataservice.cache.CacheStore;
import com.dianping.dataservice.cache.ResponseCache;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.CacheableMapiRequest;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.util.BackgroundLooper;
import com.dianping.util.DebugLogger;
import com.dianping.util.DpDateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers requests from a CacheStore. exec looks the record up on the background looper and
 * reports on the main looper. execSync looks it up on the calling thread. count mirrors the
 * store's record count. It is seeded from store.count(), changed by this class's put, remove and
 * clear calls, and reread from store.count() after each eviction.
 */
public class CacheService implements ResponseCache {
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Backing store; every read and write below goes through it using the key from keyOf.
	 */
	private CacheStore store;
	/**
	 * Counter kept in step with the store by this class's own calls; record changes made to the
	 * store by other code are not seen until the next eviction rereads store.count().
	 */
	private AtomicInteger count;
	/**
	 * Keyed by the request object itself; an entry lives from enqueue until the main handler
	 * removes it or cancelRequest removes it, and its presence is what lets a result be delivered.
	 */
	private ConcurrentHashMap<Request, PendingRequest> pending;
	private Handler mainHandler;
	private Handler workerHandler;
	private static final String LOG_TAG = "cache";

	/**
	 * Cancelling drops the pending entry only; a lookup already running still finishes, but its
	 * result is discarded.
	 */
	@Override
	public void abort(HttpRequest request, Callback<HttpRequest, HttpResponse> callback, boolean interrupt) {
		cancelRequest(request, callback, interrupt);
	}

	@Override
	public void exec(HttpRequest request, Callback<HttpRequest, HttpResponse> callback) {
		enqueue(request, callback);
	}

	/**
	 * Runs the store read on the calling thread and applies none of the expiry rules used by exec,
	 * so a stale record still comes back with its body.
	 */
	@Override
	public HttpResponse execSync(HttpRequest request) {
		return lookupResponse(request);
	}

	public CacheService(CacheStore store) {
		// When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
		// and none of the fields below are set.
		if (PatchProxy.isSupport(new Object[]{store}, this, patchRedirect,
				false, "05ed5b36a547930b2dbc9bc0f5bfb5bc", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{store}, this,
					patchRedirect, false,
					"05ed5b36a547930b2dbc9bc0f5bfb5bc");
			return;
		}
		// count and pending are created before the handlers, which reach them from other threads
		// once messages start arriving.
		this.count = new AtomicInteger();
		this.pending = new ConcurrentHashMap();

		this.mainHandler = new Handler(Looper.getMainLooper()) {
			public static ChangeQuickRedirect patchRedirect;

			public void handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this,
						patchRedirect, false,
						"eca0d3f1dbf19ed061c68026f6357242",
						4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this,
							patchRedirect, false,
							"eca0d3f1dbf19ed061c68026f6357242");
					return;
				}
				PendingRequest pr = (PendingRequest) msg.obj;
				// Removing here, not just reading, makes delivery happen at most once per enqueue;
				// a null result means cancelRequest already took the entry, so the callback is
				// skipped.
				pr = pending.remove(pr.request);
				if (pr == null) {
					return;
				}

				CachedResponse response = pr.response;
				boolean expired = false;
				// 如果请求是可以缓存的缓存请求， 才检测超时；否则不视为过期
				if ((pr.request instanceof CacheableMapiRequest)) {
					CacheableMapiRequest cmr = (CacheableMapiRequest) pr.request;
					// Only the NORMAL, HOURLY and DAILY types with a body present are checked; any
					// other cache type, and any non-cacheable request, is never treated as
					// expired.
					if (response.getFirst() != null
							&& (cmr.cacheType() == CacheType.NORMAL
									|| (cmr.cacheType() == CacheType.HOURLY) || (cmr
									.cacheType() == CacheType.DAILY))) {
						long current = System.currentTimeMillis();
						// delta is the age in milliseconds; a negative age means the stored time
						// is later than now and is treated as expired in all three cases below.
						long delta = current - response.getCachedAt();
						long daystart = DpDateTimeUtils
								.getDayStartMillis(current);
						if (cmr.cacheType() == CacheType.NORMAL) {
							// NORMAL allows 300000 ms (five minutes): a record cached 400000 ms
							// ago gives delta 400000 > 300000, so it is expired and reported as a
							// failure.
							if ((delta < 0L) || (delta > 300000L)) {
								expired = true;
							}
						} else if (cmr.cacheType() == CacheType.HOURLY) {
							// HOURLY allows 3600000 ms (one hour), the same rule as NORMAL with a
							// longer limit.
							if ((delta < 0L) || (delta > 3600000L)) {
								expired = true;
							}
						} else {
							if (cmr.cacheType() != CacheType.DAILY) {
								throw new RuntimeException("unknown cache type "
										+ cmr.cacheType());
							}
							// DAILY ignores the age limit and instead expires any record whose
							// stored time is before daystart, the value
							// DpDateTimeUtils.getDayStartMillis returns for now.
							if ((delta < 0L)
									|| (response.getCachedAt() < daystart)) {
								expired = true;
							}
						}
					}
				}

				// A missing record reaches here with no body and goes to onRequestFailed, as does
				// an expired one; the same CachedResponse is passed either way, so the caller can
				// still read the stale body.
				if ((response.getFirst() != null) && (!expired))
					pr.callback.onRequestFinish(pr.request, response);
				else
					pr.callback.onRequestFailed(pr.request, response);
			}
		};
		this.workerHandler = new Handler(BackgroundLooper.getLooper()) {
			public static ChangeQuickRedirect patchRedirect;

			public void handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this,
						patchRedirect, false,
						"00252a2021c81c3c5d9d32b904766bd7",
						4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this,
							patchRedirect, false,
							"00252a2021c81c3c5d9d32b904766bd7");
					return;
				}
				PendingRequest pr = (PendingRequest) msg.obj;
				// get rather than remove keeps the entry in place so the main handler can still
				// find it; a cancel that lands while the lookup runs removes it, and the main
				// handler then drops the result.
				pr = pending.get(pr.request);
				if (pr == null) {
					return;
				}
				// The record is read here on the background looper; the result rides on the same
				// PendingRequest object through the message to the main looper.
				pr.response = CacheService.this.lookupResponse(pr.request);
				mainHandler.sendMessage(mainHandler.obtainMessage(0, pr));
			}
		};
		this.store = store;
		// Seeds the counter from the store so getCount and evictCount start from the records
		// already present.
		this.count.set(store.count());
	}

	public long entrySize(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect,
				false, "464768410780236aacaeb2343e74e2e4", 4611686018427387904L)) {
			return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this,
					patchRedirect, false,
					"464768410780236aacaeb2343e74e2e4")).longValue();
		}
		return this.store.entrySize(key);
	}

	@Override
	public void remove(Request req) {
		if (PatchProxy.isSupport(new Object[]{req}, this, patchRedirect, false,
				"86df5f80f5f30ee5ec1af2b76e665d24", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{req}, this, patchRedirect,
					false, "86df5f80f5f30ee5ec1af2b76e665d24");
			return;
		}
		// Uses keyOf so the entry removed is the one store wrote for this request.
		removeEntry(keyOf(req));
	}

	public void removeEntry(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, patchRedirect, false,
				"02b01ae3c555302daad3066976e6b4e8", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{key}, this, patchRedirect,
					false, "02b01ae3c555302daad3066976e6b4e8");
			return;
		}
		// The counter only drops when the store reports a record was actually removed, so removing
		// an absent key leaves count unchanged.
		if (this.store.removeEntry(key))
			this.count.decrementAndGet();
	}

	public boolean insertBytes(String key, byte[] value, long timestamp) {
		if (PatchProxy.isSupport(new Object[]{key, value,
				Long.valueOf(timestamp)}, this, patchRedirect, false,
				"a94020d70fd60f9df508aa32a91f04f9", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, value,
					Long.valueOf(timestamp)}, this, patchRedirect, false,
					"a94020d70fd60f9df508aa32a91f04f9")).booleanValue();
		}
		// The timestamp argument is passed to put in its ttl position with a null name; count
		// rises only when put returns true.
		boolean rs = this.store.put(key, value, timestamp, null);
		if (rs)
			this.count.incrementAndGet();
		return rs;
	}

	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
				"df5cdef12c3dcf626bcadbaaeea24e83", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this,
					patchRedirect, false,
					"df5cdef12c3dcf626bcadbaaeea24e83")).intValue();
		}
		return this.count.get();
	}

	@Override
	public boolean store(Request req, HttpResponse rsp, long ttlms) {
		if (PatchProxy.isSupport(new Object[]{req, rsp,
				Long.valueOf(ttlms)}, this, patchRedirect, false,
				"44b90c03feeb05e941e12cee242a16fa", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{req, rsp,
					Long.valueOf(ttlms)}, this, patchRedirect, false,
					"44b90c03feeb05e941e12cee242a16fa")).booleanValue();
		}
		// Only the body from getFirst is stored; headers and status are not kept, and the ttl
		// travels on as the record's timestamp.
		return insertValue(keyOf(req), rsp.getFirst(), ttlms);
	}

	public boolean insertValue(String key, Object value, long timestamp) {
		if (PatchProxy.isSupport(new Object[]{key, value,
				Long.valueOf(timestamp)}, this, patchRedirect, false,
				"76c1501a5ce99e043eac578fe3b741b6", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, value,
					Long.valueOf(timestamp)}, this, patchRedirect, false,
					"76c1501a5ce99e043eac578fe3b741b6")).booleanValue();
		}
		// Any value that is not a byte array, including null, stores nothing and returns false.
		if ((value instanceof byte[])) {
			// 记录不存在时新建, 否则覆盖已有记录
			if (entrySize(key) < 0L) {
				return insertBytes(key, (byte[])value, timestamp);
			}
			// Success here means the store reported a positive result for the overwrite.
			return this.store.insert(key, (byte[])value, timestamp, null) > 0;
		}
		return false;
	}

	@Override
	public boolean isFresh(Request req, long ttlms) {
		if (PatchProxy.isSupport(new Object[]{req,
				Long.valueOf(ttlms)}, this, patchRedirect, false,
				"fb5c52db5d5a25e883fcca6769c0d674", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{req,
					Long.valueOf(ttlms)}, this, patchRedirect, false,
					"fb5c52db5d5a25e883fcca6769c0d674")).booleanValue();
		}
		return isEntryValid(keyOf(req), ttlms);
	}

	public boolean isEntryValid(String key, long ttlms) {
		if (PatchProxy.isSupport(new Object[]{key,
				Long.valueOf(ttlms)}, this, patchRedirect, false,
				"32eac4c43466b6e2a39d07eb878f72a8", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key,
					Long.valueOf(ttlms)}, this, patchRedirect, false,
					"32eac4c43466b6e2a39d07eb878f72a8")).booleanValue();
		}
		return this.store.isEntryValid(key, ttlms);
	}

	@Override
	public void clear() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
				"a3e7484263c42c68122d5bbc92d37076", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
					false, "a3e7484263c42c68122d5bbc92d37076");
			return;
		}
		this.store.clear();
		// The counter is zeroed directly instead of rereading the store, matching the store having
		// just been emptied.
		this.count.set(0);
	}

	public synchronized void touch() {
	}

	public synchronized int evictCount(int keep) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(keep)}, this,
				patchRedirect, false, "fffb4f3b7c4967f418fa75f8598ec5c8",
				4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(
					new Object[]{Integer.valueOf(keep)}, this, patchRedirect,
					false, "fffb4f3b7c4967f418fa75f8598ec5c8")).intValue();
		}
		// Uses the cached counter; with 120 records and keep 100 it goes on, while with 80 records
		// and keep 100 it returns 0 without touching the store.
		if (getCount() - keep <= 0) {
			return 0;
		}
		// Fetches the id of the record at position keep and hands it to evictBytes; a non-positive
		// id means nothing is evicted and 0 is returned.
		long rowid = this.store.keyIdAt(keep);
		return rowid > 0L ? evictBytesOf(rowid) : 0;
	}

	public synchronized int evictBytesOf(long rowid) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(rowid)}, this,
				patchRedirect, false, "f82a53306a2f734101513b9bf1887c1f",
				4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(
					new Object[]{Long.valueOf(rowid)}, this, patchRedirect,
					false, "f82a53306a2f734101513b9bf1887c1f")).intValue();
		}
		int evicted = this.store.evictBytes(rowid);
		// After an eviction count is read back from the store instead of being adjusted by the
		// returned value.
		this.count.set(this.store.count());
		return evicted;
	}

	public CachedResponse lookupResponse(HttpRequest req) {
		if (PatchProxy.isSupport(new Object[]{req}, this, patchRedirect, false,
				"a350860a3248b61f8589d9796936d121", 4611686018427387904L)) {
			return (CachedResponse) PatchProxy.accessDispatch(new Object[]{req},
					this, patchRedirect, false,
					"a350860a3248b61f8589d9796936d121");
		}
		String key = keyOf(req);
		// keyOf gives the same key store used, so a request stored earlier is found again here.
		CacheRecord ce = this.store.getRecord(key);
		if (ce == null)
			return new CachedResponse(0L, null, null, "error.");
		// The record's timestamp becomes cachedAt, which the expiry checks measure from; the key
		// passed is null, so getHeaders on this response yields null.
		return new CachedResponse(ce.timestamp, ce.body, null, null);
	}

	public void enqueue(HttpRequest req,
			Callback<HttpRequest, HttpResponse> callback) {
		if (PatchProxy.isSupport(new Object[]{req, callback}, this,
				patchRedirect, false, "d7608d07b851b9cc1ddeadbe54fc15f4",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{req, callback}, this,
					patchRedirect, false,
					"d7608d07b851b9cc1ddeadbe54fc15f4");
			return;
		}
		PendingRequest pr = new PendingRequest(req, callback);
		// putIfAbsent makes enqueue atomic per request: only the first caller for a given request
		// gets a lookup, and a second enqueue of it before delivery is logged and never called
		// back.
		PendingRequest cur = this.pending.putIfAbsent(req, pr);
		if (cur == null) {
			// onRequestStart runs on the caller's thread before the lookup is posted, so it always
			// comes before the finish or failure callback.
			if ((callback instanceof RequestListener)) {
				((RequestListener) callback).onRequestStart(req);
			}
			this.workerHandler.sendMessage(this.workerHandler.obtainMessage(0,
					pr));
		} else {
			DebugLogger
					.e("cache", "cannot exec duplicate request (same instance)");
		}
	}

	public void cancelRequest(HttpRequest req,
			Callback<HttpRequest, HttpResponse> callback, boolean mayInterruptIfRunning) {
		if (PatchProxy.isSupport(
				new Object[]{req, callback,
						Byte.valueOf(mayInterruptIfRunning ? (byte) 1 : (byte) 0)}, this,
				patchRedirect, false, "27720f3fc769d86a80a133ea787a9b32",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(
					new Object[]{req, callback,
							Byte.valueOf(mayInterruptIfRunning ? (byte) 1 : (byte) 0)}, this,
					patchRedirect, false,
					"27720f3fc769d86a80a133ea787a9b32");
			return;
		}
		PendingRequest pr = this.pending.get(req);
		// Only the callback that enqueued the request may cancel it, and the two-argument remove
		// drops just that PendingRequest, not one added after it.
		if ((pr != null) && (pr.callback == callback))
			this.pending.remove(req, pr);
	}

	public int pendingCount() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
				"a34262bc3b987a5b08dbac4b2acb728e", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this,
					patchRedirect, false,
					"a34262bc3b987a5b08dbac4b2acb728e")).intValue();
		}
		// Counts requests waiting for lookup as well as those looked up but not yet delivered on
		// the main looper.
		return this.pending.size();
	}

	private String keyOf(Request req) {
		if (PatchProxy.isSupport(new Object[]{req}, this, patchRedirect, false,
				"7b9b4f37893ac39d7f9fac7e9b76afaa", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[]{req}, this,
					patchRedirect, false,
					"7b9b4f37893ac39d7f9fac7e9b76afaa");
		}
		// Requests that are not MapiRequest, or whose cache key is empty, fall back to their URL,
		// so two such requests with one URL share a record.
		if ((req instanceof MapiRequest)) {
			String key = ((MapiRequest) req).cacheKey();
			if (!TextUtils.isEmpty(key)) {
				return key;
			}
		}
		return req.url();
	}

	/**
	 * Carries a request, its callback and the looked-up response from the worker handler to the
	 * main handler.
	 */
	private static class PendingRequest {
		public HttpRequest request;
		public Callback<HttpRequest, HttpResponse> callback;
		public static ChangeQuickRedirect patchRedirect;
		public CachedResponse response;

		public PendingRequest(HttpRequest request,
				Callback<HttpRequest, HttpResponse> callback) {
			this.request = request;
			this.callback = callback;
		}
	}

}
