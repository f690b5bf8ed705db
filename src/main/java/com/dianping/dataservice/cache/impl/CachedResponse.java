/*
 * Presents stored cache bytes as an HttpResponse whose status code is always 0. The body is the
 * pair's first value, and getCachedAt gives the time used by the service's expiry checks. Headers
 * come from the key string, read as a JSON object only when they are first requested, and the
 * parsed list is reused after that.
 */
package com.dianping.dataservice.cache.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.impl.ResultPair;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedResponse extends ResultPair implements HttpResponse {
	public static ChangeQuickRedirect patchRedirect;
	private String key;
	private long cachedAt;
	private List<NameValuePair> headers;
	
	public CachedResponse(long cachedAt, byte[] data, String key, Object anything) {
		// The pair is built before the redirect check, since Java requires the super call first;
		// when the redirect is taken, cachedAt, key and headers keep their defaults.
		super(data, anything);
		
		if (PatchProxy.isSupport(new Object[] {Long.valueOf(cachedAt), data, key, anything}, this, patchRedirect,
				false, "4cb6ad55d5e5f765f6afd5aef6dfabd3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {Long.valueOf(cachedAt), data, key, anything}, this,
					patchRedirect, false, "4cb6ad55d5e5f765f6afd5aef6dfabd3");
			return;
		}
		// headers starts empty so the first getHeaders call does the parsing.
		headers = null;

		this.cachedAt = cachedAt;
		this.key = key;
	}

	@Override
	public int getStatusCode() {
		return 0;
	}

	public byte[] getBody() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9d5be547202b1e579fc15cbb83ca3b5d", 4611686018427387904L)) {
			return (byte[]) PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
					false, "9d5be547202b1e579fc15cbb83ca3b5d");
		}
		// Casts the pair's first value, the data passed to the constructor, back to the byte array
		// it was built from.
		return (byte[]) this.getFirst();
	}
	
	public String getKey() {
		return this.key;
	}

	/** The time the entry stops being fresh: what the HTTP cache stores as the entry's time. */
	public long expireTime() {
		// Returns the same value as getCachedAt.
		return this.cachedAt;
	}

	public long getCachedAt() {
		return this.cachedAt;
	}

	@Override
	public List<NameValuePair> getHeaders() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0dcb29b4e82f4563368c92f66d6f8b05", 4611686018427387904L)) {
			return (List<NameValuePair>) PatchProxy.accessDispatch(new Object[0], this,
					patchRedirect, false, "0dcb29b4e82f4563368c92f66d6f8b05");
		}
		// With a null key parseHeaders returns null, so nothing is kept and each call parses again
		// and returns null.
		if (this.headers == null) {
			this.headers = parseHeaders(this.key);
		}

		return this.headers;
	}

	// 将 JSON 对象的每个键值解析为一个 header
	private List<NameValuePair> parseHeaders(String json) {
		if (PatchProxy.isSupport(new Object[] {json}, this, patchRedirect, false,
				"f1fc5488b20df6052d514008d3517f4a", 4611686018427387904L)) {
			return (List<NameValuePair>) PatchProxy.accessDispatch(new Object[] {json},
					this, patchRedirect, false, "f1fc5488b20df6052d514008d3517f4a");
		}
		if (json == null) {
			return null;
		}

		List<NameValuePair> kv = new ArrayList<NameValuePair>();
		try {
			// For a key of {"a":"1"} the list holds one pair, a=1; pairs follow the order of the
			// JSON object's key iterator.
			JSONObject jo = new JSONObject(json);
			Iterator<String> i = jo.keys();
			while (i.hasNext()) {
				String k = i.next();
				kv.add(new BasicNameValuePair(k, jo.getString(k)));
			}
		} catch (JSONException e) {
			// Malformed JSON is not swallowed: it escapes from getHeaders as an unchecked
			// exception, and headers stays unset.
			throw new RuntimeException(e);
		}
		return kv;
	}
}
