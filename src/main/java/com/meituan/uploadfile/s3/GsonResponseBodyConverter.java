/*
 * Parses a response body into a Gson JSON tree, using the charset named in its content type, and
 * converts that tree to T. A JSON object with both "code" and "msg" counts as an envelope. It is
 * converted only when code is 200 or 31, and null is returned otherwise. Any other JSON is
 * converted directly.
 */
package com.meituan.uploadfile.s3;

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

/**
 * Convert the response to a POJO instance.
 * Support two types of data protocols:
 * 1. Contains only business data
 * 2. An object with "code" and "msg" fields; it is converted only when code is 200 or 31, otherwise null is returned
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Matches the leading "type/subtype" of a content type; lookingAt anchors it at the start of
     * the string.
     */
    private static final Pattern TYPE_SUBTYPE_PATTERN =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Matches one ";name=value" parameter. The value is either a bare token (group 2) or quoted
     * text (group 3), and the name/value part is optional, so a lone ";" still matches.
     */
    private static final Pattern PARAMETER_PATTERN =
            Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private JsonParser parser;
    private TypeAdapter<T> adapter;
    private long startTime;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, long startTime) {
        this.parser = new JsonParser();
        this.adapter = adapter;
        this.startTime = startTime;
    }

    public T readBody(ResponseBody value) throws IOException {
        Reader reader = null;
        try {
            reader = new InputStreamReader(value.source(), parseCharset(value.contentType()));
            JsonElement jsonElement = parser.parse(reader);
            // For an envelope, the whole object, with code and msg included, is what gets
            // converted, not a nested field.
            if (hasEnvelopeFields(jsonElement)) {
                return extractData(jsonElement);
            } else {
                return convertElement(jsonElement);
            }
        } finally {
            // A RuntimeException from close is rethrown, while checked exceptions from close are
            // swallowed so they cannot replace the result or the parse error.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                // no-op
            }
        }
    }

    private boolean hasEnvelopeFields(JsonElement jsonElement) {
        // Arrays and primitives can never be envelopes.
        if (!jsonElement.isJsonObject()) {
            return false;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        return jsonObject.has("code") && jsonObject.has("msg");
    }

    private T convertElement(JsonElement jsonElement) {
        return adapter.fromJsonTree(jsonElement);
    }

    private T extractData(JsonElement jsonElement) throws IOException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // getAsInt throws if "code" is not numeric; for example, {"code":"ok","msg":""} fails here
        // instead of returning null.
        final int code = jsonObject.get("code").getAsInt();
        // For example, {"code":31,"msg":"x","url":"u"} is converted to T, whereas
        // {"code":500,"msg":"x"} yields null.
        if (code == 200 || code == 31) {
            return convertElement(jsonElement);
        } else {
            jsonObject.get("msg").getAsString();
            return null;
        }
    }

    /**
     * For example, "application/json; charset=GBK": the type/subtype match ends at index 16, and
     * the parameter "; charset=GBK" gives GBK in group 2. A quoted "charset=\"utf-8\"" uses group
     * 3. A null or empty type, a missing type/subtype or any unparsable parameter falls back to
     * UTF-8. An unsupported charset name makes Charset.forName throw.
     */
    private Charset parseCharset(String contentType) {
        if (contentType == null || contentType.isEmpty()) {
            return UTF_8;
        }
        Matcher typeSubtype = TYPE_SUBTYPE_PATTERN.matcher(contentType);
        if (!typeSubtype.lookingAt()) {
            return UTF_8;
        }
        typeSubtype.group(1);
        typeSubtype.group(2);

        String charset = null;

        Matcher parameter = PARAMETER_PATTERN.matcher(contentType);
        // Each pass resumes where the previous parameter match ended, so parameters are read left
        // to right.
        for (int s = typeSubtype.end(); s < contentType.length(); s = parameter.end()) {
            parameter.region(s, contentType.length());

            if (!parameter.lookingAt()) {
                return UTF_8;
            }
            String parameterName = parameter.group(1);

            if (parameterName == null || !parameterName.equalsIgnoreCase("charset")) {
                continue;
            }
            String charsetParameter = parameter.group(2) != null
                    ? parameter.group(2)
                    : parameter.group(3);
            // Repeating the same charset, in any case, is accepted; two different charsets are
            // rejected.
            if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                throw new IllegalArgumentException("Multiple different charsets: " + contentType);
            }
            charset = charsetParameter;
        }
        return TextUtils.isEmpty(charset) ? UTF_8 : Charset.forName(charset);
    }

}
