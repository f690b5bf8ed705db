/*
 * Turns a response body into T by parsing it as a JSON tree, then either unwrapping a
 * code/msg/data envelope or binding the whole object. parse reads with the charset named in the
 * Content-Type and checks that the root is an object. It then lets isWrapped choose between
 * parseEnvelope and parseData. A nonzero code becomes an ApiException carrying the server's code
 * and message, plus the data as raw JSON when present. The reader is closed on every path, and
 * close errors are swallowed.
 */
package com.meituan.qcs.r.module.network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GsonResponseBodyConverter<T> implements Converter {
    /**
     * Matches one ';' parameter with an optional name=value, where the value is either a token
     * (group 2) or a quoted string (group 3).
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    /**
     * Matches the leading type/subtype of a Content-Type, such as application/json.
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    public static ChangeQuickRedirect changeQuickRedirect;
    private TypeAdapter<T> adapter;
    private Gson gson = null;
    private JsonParser parser = null;

    @Override // com.sankuai.meituan.retrofit2.Converter
    public Object convert(Object obj) throws IOException {
        return parse((ResponseBody) obj);
    }

    public GsonResponseBodyConverter(Gson gson2, TypeAdapter<T> typeAdapter) {
        Object[] objArr = {gson2, typeAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "741ca118c379cf6d3666a8f3fb7157f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "741ca118c379cf6d3666a8f3fb7157f4");
            return;
        }
        this.parser = new JsonParser();
        this.gson = gson2;
        this.adapter = typeAdapter;
    }

    public T parse(ResponseBody responseBody) throws IOException {
        Object[] objArr = {responseBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7dd26952f50e26ff48088ea0b8d527bb", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7dd26952f50e26ff48088ea0b8d527bb");
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(responseBody.source(), parseCharset(responseBody.contentType()));
            JsonElement parse = this.parser.parse(inputStreamReader);
            // A top-level array, string or number is refused with code -1, even if T could bind
            // it.
            if (parse.isJsonObject()) {
                if (isWrapped(parse)) {
                    return parseEnvelope(parse);
                }
                return parseData(parse);
            }
            throw new ApiException(-1, "Response body is not a JsonObject");
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception unused) {
                }
            }
        }
    }

    private boolean isWrapped(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "044659179fe95745f580567d5d112b0d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "044659179fe95745f580567d5d112b0d")).booleanValue();
        }
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        // Both keys are needed: {"code":0,"data":{}} without msg is not treated as an envelope,
        // and the whole object is bound to T.
        return asJsonObject.has("code") && asJsonObject.has("msg");
    }

    private T parseData(JsonElement jsonElement) {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c91cbc70094d8d35873d80341bc3f8d", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c91cbc70094d8d35873d80341bc3f8d");
        }
        // fromJsonTree binds an already-parsed tree, so envelope data and plain bodies share one
        // adapter.
        return this.adapter.fromJsonTree(jsonElement);
    }

    private T parseEnvelope(JsonElement jsonElement) throws IOException {
        Object[] objArr = {jsonElement};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf0ca9b8349fcf5687705f3ac392b0f2", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf0ca9b8349fcf5687705f3ac392b0f2");
        }
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        // Example: {"code":0,"msg":"ok","data":{"id":7}} binds {"id":7} to T; with no data key,
        // the result is null.
        if (asJsonObject.get("code").getAsInt() == 0) {
            JsonElement jsonElement2 = asJsonObject.get("data");
            if (jsonElement2 != null) {
                return parseData(jsonElement2);
            }
            return null;
        } else if (!asJsonObject.has("data") || asJsonObject.get("data") == null || asJsonObject.get("data").isJsonNull()) {
            throw new ApiException(asJsonObject.get("code").getAsInt(), asJsonObject.get("msg").getAsString());
        } else {
            throw new ApiException(asJsonObject.get("code").getAsInt(), asJsonObject.get("msg").getAsString(), asJsonObject.get("data").toString());
        }
    }

    /**
     * A missing or empty Content-Type, a value without a type/subtype prefix, or any parameter
     * that does not start with ';' all fall back to UTF-8.
     */
    private Charset parseCharset(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ea6ab8955766bfe0f85b56f97cb0cf30", 4611686018427387904L)) {
            return (Charset) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ea6ab8955766bfe0f85b56f97cb0cf30");
        } else if (str == null || str.isEmpty()) {
            return DEFAULT_CHARSET;
        } else {
            Matcher matcher = TYPE_PATTERN.matcher(str);
            if (!matcher.lookingAt()) {
                return DEFAULT_CHARSET;
            }
            matcher.group(1);
            matcher.group(2);
            String str2 = null;
            Matcher matcher2 = PARAMETER_PATTERN.matcher(str);
            // Walks the parameters from the end of type/subtype; each match consumes at least the
            // ';', so the loop always advances. Example: "application/json; charset=gbk" gives a
            // type end of 16 and one match with name charset and token gbk; end then reaches the
            // length and the loop stops.
            for (int end = matcher.end(); end < str.length(); end = matcher2.end()) {
                matcher2.region(end, str.length());
                if (!matcher2.lookingAt()) {
                    return DEFAULT_CHARSET;
                }
                String group = matcher2.group(1);
                if (group != null && group.equalsIgnoreCase("charset")) {
                    String group2 = matcher2.group(2) != null ? matcher2.group(2) : matcher2.group(3);
                    // Repeating the same charset in any letter case is accepted; two different
                    // names, as in "; charset=utf-8; charset=gbk", throw IllegalArgumentException.
                    if (str2 == null || group2.equalsIgnoreCase(str2)) {
                        str2 = group2;
                    } else {
                        throw new IllegalArgumentException("Multiple different charsets: " + str);
                    }
                }
            }
            // An empty quoted value such as charset="" falls back to UTF-8; an unknown nonempty
            // name makes Charset.forName throw.
            return TextUtils.isEmpty(str2) ? DEFAULT_CHARSET : Charset.forName(str2);
        }
    }
}
