/*
 * Describes one cache rule for web resources, filled from JSON through Gson's annotated fields,
 * and answers two questions: does a URL fall under the rule, and is a stored cache entry still
 * fresh. match checks the URL, optionally stripped of its query, first against a file name and
 * then against a lazily compiled regular expression kept in mPattern. isValid compares a CacheInfo
 * timestamp against maxAge seconds and, when the rule carries a hash, also requires the entry's
 * hash to agree. The constructor, getPattern, isValid, match and toString first ask PatchProxy
 * whether a redirected implementation exists and, if so, return its result instead.
 */
package com.dianping.titans.service;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBEnvironment;
import com.sankuai.meituan.android.knb.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Keep
public final class ServiceConfig {
    /**
     * Static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String scope;
    @Expose
    @SerializedName("exclude")
    public boolean exclude;//排除
    /**
     * Read as seconds: isValid multiplies it by 1000 before adding it to a millisecond timestamp,
     * and zero or below makes every entry invalid.
     */
    @Expose
    @SerializedName("maxAge")
    public int maxAge;//缓存有效期
    /**
     * When non-empty, isValid also requires CacheInfo.hash to equal this value, ignoring case.
     */
    @Expose
    @SerializedName("hash")
    public String hash;//文件hash
    /**
     * match compares this, ignoring case, with the URL's file name, and a hit skips the regex
     * check.
     */
    @Expose
    @SerializedName("file")
    public String file;//缓存文件
    @Expose
    @SerializedName("mime")
    public String mime;//文件类型
    /**
     * Compiled only once into mPattern on first use, so changing it after a match call does not
     * affect later matches.
     */
    @Expose
    @SerializedName("url")
    public String urlRegular;//url正则
    /**
     * When true, match strips the query before both the file-name check and the regex check.
     */
    @Expose
    @SerializedName("noQuery")
    public boolean noQuery;//是否忽略参数
    @Expose
    @SerializedName("headers")
    public Map<String, String> headers;
    /**
     * Lazy cache for urlRegular; it stays null while urlRegular is empty, and the regex check then
     * fails.
     */
    private Pattern mPattern;

    /**
     * Gson uses a no-argument constructor when one exists, so these defaults survive for keys
     * missing from the JSON: an empty header map and a maxAge of 2592000 seconds, which is 30
     * days.
     */
    public ServiceConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1c371337cacdeccf84843ad6b4d54b", new Class[0], Void.TYPE);
            return;
        }
        this.headers = new HashMap();
        this.maxAge = 2592000;
    }

    /**
     * Compiles urlRegular on the first call and returns the cached Pattern after that, or null
     * when urlRegular is null or empty; a malformed expression throws here, and match catches the
     * error.
     */
    private Pattern getPattern() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", 4611686018427387904L, new Class[0], Pattern.class)) {
            if (this.mPattern == null && !TextUtils.isEmpty(this.urlRegular)) {
                this.mPattern = Pattern.compile(this.urlRegular);
            }
            return this.mPattern;
        }
        return (Pattern) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41ad6106f52e541c1fecb89817e9c461", new Class[0], Pattern.class);
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final int getMaxAge() {
        return this.maxAge;
    }

    public final String getMime() {
        return this.mime;
    }

    public final String getUrlRegular() {
        return this.urlRegular;
    }

    public final boolean isExclude() {
        return this.exclude;
    }

    public final boolean isNoQuery() {
        return this.noQuery;
    }

    /**
     * info must be non-null, because its timestamp is read before any other check.
     */
    public final boolean isValid(CacheInfo info) {
        boolean valid = false;
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", 4611686018427387904L, new Class[]{CacheInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "1ae82464737f37f62931c48f70a1908d", new Class[]{CacheInfo.class}, Boolean.TYPE)).booleanValue();
        }
        long cacheTime = info.timestamp;
        // A non-positive maxAge rejects the entry before the clock is read.
        if (this.maxAge <= 0) {
            if (ServiceDebug.enabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("cache valid: age invalid\n");
                sb.append("info: ").append(info.toString());
                sb.append("\n");
                sb.append("rule: ").append(toString());
                return false;
            }
            return false;
        }
        long now = com.meituan.android.time.TimeUtil.currentTimeMillis();
        // Both bounds are strict: with timestamp 1,000,000 ms and maxAge 60, only now values from
        // 1,000,001 to 1,059,999 pass, and a timestamp in the future fails; 1000L keeps the
        // multiplication in long arithmetic.
        if (now > cacheTime && now < (this.maxAge * 1000L) + cacheTime) {
            valid = true;
        }
        // The hash only narrows an entry that already passed the time window, so an expired entry
        // stays invalid even when its hash matches.
        if (valid && !TextUtils.isEmpty(this.hash)) {
            if (ServiceDebug.enabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("cache valid: hash check ").append(this.hash.equalsIgnoreCase(info.hash));
                sb.append("\n");
                sb.append("info: ").append(info.toString());
                sb.append("\n");
                sb.append("rule: ").append(toString());
            }
            valid = this.hash.equalsIgnoreCase(info.hash);
        } else if (ServiceDebug.enabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("cache valid: stamp check ").append(valid);
            sb.append("\n");
            sb.append("info: ").append(info.toString());
            sb.append("\n");
            sb.append("rule: ").append(toString());
        }
        return valid;
    }

    public final boolean match(String url) {
        boolean matched = false;
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "7d133fb6d31bf7059f154d58236282e8", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (this.noQuery) {
                url = UrlUtils.removeQuery(url);
            }
            // The file-name test comes first: with file "app.js", a URL whose file name UrlUtils
            // reports as "APP.JS" matches without consulting the regex.
            if (!TextUtils.isEmpty(this.file) && this.file.equalsIgnoreCase(UrlUtils.getFileName(url))) {
                return true;
            }
            Pattern pattern = getPattern();
            if (pattern != null) {
                // find() succeeds on any substring match, so an unanchored expression such as
                // "/static/" matches anywhere in the URL.
                matched = pattern.matcher(url).find();
            }
            return matched;
        } catch (Throwable throwable) {
            if (KNBEnvironment.isDebug()) {
                throw new RuntimeException(throwable);
            }
            return false;
        }
    }

    @Override
    public final String toString() {
        // Formatting is delegated to ConfigFormatter unless a patch redirect handles the call.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c80e2ffecf8124043bb6c4cec7dea81", new Class[0], String.class) : ConfigFormatter.format(this);
    }

    /**
     * Wraps a freshly constructed ServiceConfig that holds the defaults; the field is
     * package-private, so it is read only from inside this package.
     */
    public static final class ServiceConfigHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        ServiceConfig config;

        public ServiceConfigHolder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdf518aa3f60b34284ee5e38e45a92e1", new Class[0], Void.TYPE);
            } else {
                this.config = new ServiceConfig();
            }
        }
    }
}
