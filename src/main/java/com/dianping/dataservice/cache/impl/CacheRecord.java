/*
 * Holds one cache entry in public fields, filled by the constructor: its key, raw body bytes,
 * timestamp and content type.
 */
package com.dianping.dataservice.cache.impl;

import com.meituan.robust.ChangeQuickRedirect;

public class CacheRecord {
	public static ChangeQuickRedirect patchRedirect;
	public String key;
	public byte[] body;
	public String contentType;
	public long timestamp;

	public CacheRecord(String key, byte[] body, long timestamp, String contentType) {
		this.key = key;
		this.body = body;
		this.timestamp = timestamp;
		this.contentType = contentType;
	}
}
