/*
 * Turns an HTTP response body into a T. It decodes the stream with the charset named in the
 * Content-Type, or UTF-8 when none is usable, parses it into a Gson JSON tree and hands that tree
 * to the type adapter. A root object holding both "code" and "msg" is treated as a status
 * envelope: a code outside the accepted ones raises ApiException carrying msg, and otherwise the
 * same whole tree is adapted. Any other root, such as an array or an object lacking either key, is
 * adapted directly.
 */
package com.meituan.rtmp.base.net.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Created once per converter and reused by every convert call.
     */
    private JsonParser parser;
    private TypeAdapter<T> adapter;

    private long requestStartTime;
    /**
     * Lightweight pattern for the "type/subtype" of an HTTP media type.
     * This doesn't perform strict validation!
     */
    private static final Pattern TYPE_PATTERN = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Optional parameter in a media type.
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    public ApiResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, long requestStartTime) {
        parser = new JsonParser();
        this.adapter = adapter;
        this.requestStartTime = requestStartTime;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        Reader reader = null;
        try {
            // The parser reads characters, so the bytes must be decoded with the declared charset
            // before parsing.
            reader = new InputStreamReader(body.source(), parseCharset(body.contentType()));
            JsonElement element = parser.parse(reader);
            if (isApiEnvelope(element)) {
                return unwrapData(element);
            } else {
                return parseData(element);
            }
        } finally {
            if (reader != null) {
                // A checked failure while closing is dropped so it cannot replace the converted
                // value or an earlier exception; runtime failures still propagate.
                try {
                    reader.close();
                } catch (RuntimeException rethrown) {
                    throw rethrown;
                } catch (Exception ignored) {
                }
            }
        }
    }

    private boolean isApiEnvelope(JsonElement element) {
        if (!element.isJsonObject()) {
            return false;
        }
        JsonObject jsonObject = element.getAsJsonObject();
        // Only the presence of the keys is checked, so {"code":1} alone is not an envelope and
        // goes straight to the adapter.
        return jsonObject.has("code") && jsonObject.has("msg");
    }

    private T parseData(JsonElement element) {
        return adapter.fromJsonTree(element);
    }

    private T unwrapData(JsonElement element) throws IOException {
        JsonObject jsonObject = element.getAsJsonObject();
        // getAsInt also accepts a numeric string, so "code":"1" counts as success too.
        int code = jsonObject.get("code").getAsInt();
        // codes 1 and 31 are accepted as success
        if (code != 1 && code != 31) {
            //error
            String msg = jsonObject.get("msg").getAsString();
            throw new ApiException(code, msg);
        }
        // The adapter receives the envelope itself, not a nested field, so T has to model code and
        // msg along with the payload.
        return parseData(element);
    }

    private static Charset parseCharset(String contentType) {
        if (contentType == null || contentType.isEmpty()) {
            return DEFAULT_CHARSET;
        }
        Matcher typeMatcher = TYPE_PATTERN.matcher(contentType);
        if (!typeMatcher.lookingAt()) {
            return DEFAULT_CHARSET;
        }
        String type = typeMatcher.group(1);
        String subtype = typeMatcher.group(2);
        String charset = null;
        Matcher parameterMatcher = PARAMETER_PATTERN.matcher(contentType);
        // Each step must match a parameter that starts exactly at s, and any stray text makes the
        // whole header fall back to UTF-8. For application/json; charset="utf-8" the quoted value
        // lands in group 3 and the result is UTF-8.
        for (int s = typeMatcher.end(); s < contentType.length(); s = parameterMatcher.end()) {
            parameterMatcher.region(s, contentType.length());
            if (!parameterMatcher.lookingAt()) {
                return DEFAULT_CHARSET;
            }
            // A bare ";" still matches, with no name, because the name=value part of the pattern
            // is optional; such an entry is skipped.
            String name = parameterMatcher.group(1);
            if (name != null && name.equalsIgnoreCase("charset")) {
                String charsetParameter = parameterMatcher.group(2) != null
                        ? parameterMatcher.group(2)
                        : parameterMatcher.group(3);
                // The same charset repeated in another letter case is accepted, while two
                // different ones abort with an unchecked exception that escapes convert.
                if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                    throw new IllegalArgumentException("Multiple different charsets: " + contentType);
                } else {
                    charset = charsetParameter;
                }
            }
        }
        if (TextUtils.isEmpty(charset)) {
            return DEFAULT_CHARSET;
        } else {
            // An unknown charset name makes Charset.forName throw instead of falling back to the
            // default.
            return Charset.forName(charset);
        }
    }
}
