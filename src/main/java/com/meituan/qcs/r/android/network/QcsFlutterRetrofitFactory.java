/*
 * Configures Retrofit for Flutter requests on top of QcsRetrofitFactory. It appends a
 * MonitorInterceptor and an MtRetrofitInterceptor to the inherited interceptors, and swaps in a
 * JSON converter built on the shared Gson from GsonProvider. Request bodies are encoded by
 * GsonRequestBodyConverter. Responses go through ResultConverter, which decodes the body with the
 * charset named in its content type (UTF-8 by default) and requires a JSON object. That object is
 * mapped straight to the target type, unless it carries both code and msg; then it is treated as
 * an envelope, and a non-zero code becomes an ApiException. Every method first lets PatchProxy
 * supply the result in place of its body.
 */
package com.meituan.qcs.r.android.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.candy.MtRetrofitInterceptor;
import com.meituan.qcs.r.module.flutter.screenmonitor.interceptor.MonitorInterceptor;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.converter.GsonRequestBodyConverter;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QcsFlutterRetrofitFactory extends QcsRetrofitFactory {
    /**
     * Passed to PatchProxy by every guard in the outer class; the nested classes keep their own.
     */
    public static ChangeQuickRedirect patchRedirect;

    public QcsFlutterRetrofitFactory(final Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "abc4d6f9cb36434d7fd100f161d4aa0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "abc4d6f9cb36434d7fd100f161d4aa0c");
            return;
        }
    }

    @Override
    @NonNull
    public Converter.Factory getConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If PatchProxy.isSupport accepts the call, accessDispatch produces the result and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f38c89c1709724b60d313c7471d75199", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f38c89c1709724b60d313c7471d75199");
        }
        // A new factory per call; each one fetches the shared Gson from GsonProvider in its
        // constructor.
        return new JsonConverterFactory();
    }

    @Override
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82cbd39366688fa70069dc9cdd9b11c2", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82cbd39366688fa70069dc9cdd9b11c2");
        }

        // Appends to the list the superclass returns, so the inherited interceptors stay ahead of
        // the two added here. That list must accept add.
        final List<Interceptor> interceptors = super.getInterceptors();
        interceptors.add(new MonitorInterceptor());
        interceptors.add(new MtRetrofitInterceptor(AppContext.getContext()));
        return interceptors;
    }

    /**
     * Serves both directions with one Gson: requests through GsonRequestBodyConverter and
     * responses through ResultConverter. Each gets the TypeAdapter that Gson resolves for the
     * declared type.
     */
    private static class JsonConverterFactory extends Converter.Factory {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Taken from GsonProvider at construction, so adapters registered there apply to both
         * request and response conversion.
         */
        private Gson gson;

        public JsonConverterFactory() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a725d7787783b7b5b63faae84120e3f7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a725d7787783b7b5b63faae84120e3f7");
                return;
            }

            gson = GsonProvider.getGson();
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(final Type type, final Annotation[] annotationArr,
                        final Annotation[] annotationArr1, final Retrofit retrofit) {
            Object[] objArr = {type, annotationArr, annotationArr1, retrofit};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0ec0544e815f2caa2aac06413c96cf39", 4611686018427387904L)) {
                return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0ec0544e815f2caa2aac06413c96cf39");
            }
            // The annotations and the Retrofit instance are not consulted; the converter depends
            // on the type alone, so every request body is written as JSON.
            final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, final Annotation[] annotationArr,
                        final Retrofit retrofit) {
            Object[] objArr = {type, annotationArr, retrofit};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "474806ac82cffde20ef098cc24080971", 4611686018427387904L)) {
                return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "474806ac82cffde20ef098cc24080971");
            }
            // The adapter is resolved once, when the converter is created, so ResultConverter
            // applies it to each response without looking it up again.
            final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new ResultConverter<>(gson, adapter);
        }
    }

    /**
     * Turns a response body into T. parse is the single entry point, and the private methods are
     * the steps it chooses between.
     */
    private static class ResultConverter<T> implements Converter<ResponseBody, T> {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Builds a JSON tree first, so the envelope keys can be checked before anything is mapped
         * to T.
         */
        private JsonParser parser;
        private Gson gson;
        private TypeAdapter<T> adapter;
        /**
         * Characters allowed in a media type token or an unquoted parameter value; quotedRegex
         * captures the text between double quotes, without the quotes.
         */
        private static final String tokenRegex = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
        private static final String quotedRegex = "\"([^\"]*)\"";

        /**
         * 用于匹配媒体类型字符串
         */
        private static final Pattern typePattern = Pattern.compile(tokenRegex + "/" + tokenRegex);

        /**
         * 用于匹配媒体类型参数
         */
        private static final Pattern paramPattern = Pattern.compile(";\\s*(?:" + tokenRegex + "=(?:" + tokenRegex + "|" + quotedRegex + "))?");

        /**
         * 默认使用的编码格式
         */
        private static final Charset utf8 = Charset.forName("UTF-8");

        @Override
        public T convert(@NonNull final ResponseBody responseBody) throws IOException {
            // Only delegates; all decoding and error mapping happen in parse.
            return parse(responseBody);
        }

        public ResultConverter(final Gson gson, final TypeAdapter<T> adapter) {
            Object[] objArr = {gson, adapter};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "711d56c41be4d6cc86072b31d556ec32", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "711d56c41be4d6cc86072b31d556ec32");
                return;
            }
            // A fresh JsonParser per converter; gson and adapter are the ones the factory resolved
            // for T.
            this.parser = new JsonParser();
            this.gson = gson;
            this.adapter = adapter;
        }

        public T parse(ResponseBody responseBody) throws IOException {
            Object[] objArr = {responseBody};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83cedb8e13a129a2e27d7b71820a2109", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83cedb8e13a129a2e27d7b71820a2109");
            }
            // Declared outside the try so finally can close it. It stays null if building the
            // reader throws, for instance when parseCharset rejects the header or names an unknown
            // charset.
            Reader reader = null;
            try {
                // e.g. a Content-Type of application/json; charset=GBK is read as GBK, while a
                // missing header is read as UTF-8.
                reader = new InputStreamReader(responseBody.source(), parseCharset(responseBody.contentType()));
                JsonElement jsonElement;
                // Malformed JSON makes the parser throw, and nothing here catches it, so the
                // exception leaves parse.
                jsonElement = parser.parse(reader);
                // Only a top-level object is accepted. An array, a primitive or JSON null ends in
                // ApiException with code -1, even when T is a list type.
                if (jsonElement.isJsonObject()) {
                    // e.g. {"code":0,"msg":"ok","data":{}} goes to parseEnvelope, while {"id":5}
                    // has no code and is mapped directly to T.
                    if (hasEnvelope(jsonElement)) {
                        return parseEnvelope(jsonElement);
                    } else {
                        return readDirect(jsonElement);
                    }
                } else {
                    throw new ApiException(-1, "Response body is not a JsonObject");
                }
            } finally {
                // Closing the reader also closes the body's source stream. A failure while closing
                // is swallowed so it cannot replace the result or the exception already thrown.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {
                        // NO-OP
                    }
                }
            }
        }

        /**
         * 判断Response是否同时包含code与msg字段
         * @param jsonElement result info
         * @return true if envelope exist
         */
        private boolean hasEnvelope(final JsonElement jsonElement) {
            Object[] objArr = {jsonElement};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab6434f8368938ef07ddee4d35e0cf3d", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab6434f8368938ef07ddee4d35e0cf3d");
            }
            // Only key presence is checked, not values. A body such as {"code":5} without msg is
            // not an envelope and is mapped as-is by readDirect.
            final JsonObject jsonObject = jsonElement.getAsJsonObject();
            return jsonObject.has("code") && jsonObject.has("msg");
        }

        /**
         * 读取Response内容
         */
        private T readDirect(final JsonElement jsonElement) {
            Object[] objArr = {jsonElement};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfe31eb35373b92a0647b29f0499ae2b", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfe31eb35373b92a0647b29f0499ae2b");
            }
            // Maps the whole tree with the adapter for T; a shape mismatch surfaces as the
            // adapter's own exception.
            return adapter.fromJsonTree(jsonElement);
        }

        /**
         * 解析包含code与msg的Response，code非0时抛出ApiException
         */
        private T parseEnvelope(final JsonElement jsonElement) throws IOException {
            Object[] objArr = {jsonElement};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "43c63e0dc76c7b7e0dfb6dba504e48be", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "43c63e0dc76c7b7e0dfb6dba504e48be");
            }

            // code must be readable as an int; a JSON null or non-numeric code makes getAsInt
            // throw before any ApiException is built.
            final JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.get("code").getAsInt() == 0) {
                // On code 0 the whole envelope, not just its data member, goes to the adapter, so
                // T has to model code, msg and data itself.
                return readDirect(jsonElement);
            }

            String generalTask = null;
            // toString keeps the raw JSON text, so an object stays an object string and a string
            // value keeps its surrounding quotes.
            if (jsonObject.has("generalTask")) {
                generalTask = jsonObject.get("generalTask").toString();
            }

            String message = "";

            // msg is preferred and message is the fallback; an empty string is used when neither
            // exists.
            if (jsonObject.has("msg")) {
                message = jsonObject.get("msg").getAsString();
            } else if (jsonObject.has("message")) {
                message = jsonObject.get("message").getAsString();
            }

            // Data is attached as JSON text only when present and not JSON null. e.g. code 1, msg
            // bad and data {"a":1} throws ApiException with code 1, message bad, data text {"a":1}
            // and a null generalTask.
            if (jsonObject.has("data") && jsonObject.get("data") != null && !jsonObject.get("data").isJsonNull()) {
                throw new ApiException(jsonObject.get("code").getAsInt(), message, jsonObject.get("data").toString(), generalTask);
            } else {
                throw new ApiException(jsonObject.get("code").getAsInt(), message, null, generalTask);
            }
        }

        /**
         * 解析Response中的编码格式，默认utf8
         * @param contentType response content type
         * @return response charset
         */
        private Charset parseCharset(final String contentType) {
            Object[] objArr = {contentType};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80956333566418cb1d63fd49fbedac44", 4611686018427387904L)) {
                return (Charset) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80956333566418cb1d63fd49fbedac44");
            }

            // A missing or empty header falls back to UTF-8 without running either pattern.
            if (contentType == null || contentType.isEmpty()) {
                return utf8;
            }

            final Matcher typeMatcher = typePattern.matcher(contentType);

            // The header must begin with type/subtype. Anything else, e.g. ;charset=GBK on its
            // own, is read as UTF-8.
            if (!typeMatcher.lookingAt()) {
                return utf8;
            }

            final String type = typeMatcher.group(1);
            final String subtype = typeMatcher.group(2);

            // Stays null until a charset parameter is seen.
            String charset = null;
            final Matcher parameter = paramPattern.matcher(contentType);
            int pos = typeMatcher.end();
            // Walks the parameters from the end of the media type. Each match must begin exactly
            // at pos, because lookingAt is anchored to the region start. The name=value part of
            // paramPattern is optional, so a bare ; also matches with no name and is skipped.
            // Every match consumes at least the ;, so pos always advances and the loop ends.
            while (pos < contentType.length()) {
                parameter.region(pos, contentType.length());
                if (!parameter.lookingAt()) {
                    // Text that is not a parameter, e.g. text/plain junk, stops parsing and yields
                    // UTF-8, even if a charset was already found.
                    return utf8;
                }
                final String name = parameter.group(1);
                if (name != null && name.equalsIgnoreCase("charset")) {
                    // Group 2 holds an unquoted value and group 3 a quoted one, so charset=utf-8
                    // and charset="utf-8" both give utf-8.
                    final String charsetParameter = parameter.group(2) != null ? parameter.group(2) : parameter.group(3);
                    // Repeats are allowed only if they match ignoring case. charset=utf-8;
                    // charset=GBK throws IllegalArgumentException, which leaves parse before the
                    // reader exists.
                    if (charset != null && !charsetParameter.equalsIgnoreCase(charset)) {
                        throw new IllegalArgumentException("Multiple different charsets: " + contentType);
                    }
                    charset = charsetParameter;
                }
                pos = parameter.end();
            }

            // An empty quoted value, charset="", also falls back to UTF-8. A name Java does not
            // know makes Charset.forName throw.
            return TextUtils.isEmpty(charset) ? utf8 : Charset.forName(charset);
        }
    }
}
