/*
 * Turns an HTTP response body into an object of the configured Type. parseResponse picks a charset
 * from the Content-Type, parses the stream into a JsonElement and passes it to parseJson, which
 * rejects non-object roots, sends bodies with an object-valued "error" to checkError, and
 * otherwise deserializes with Gson. convert is the entry point the retrofit2 Converter interface
 * calls. Failures surface as IOException, including HttpResponseException carrying the server's
 * code and message. Most methods first ask PatchProxy whether a replacement is registered and, if
 * so, return its result instead of running the body.
 */
package com.sankuai.android.favorite.rx.retrofit;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.model.userlocked.UserLockedAdapter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpResponseException;

public class FavoriteResponseConverter<T> implements Converter {

    /**
     * Pattern used for a single MIME-type token.
     */
    private static final String TOKEN_PATTERN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    /**
     * Pattern used for a quoted string value.
     */
    private static final String QUOTED_STRING_PATTERN = "\"([^\"]*)\"";
    /**
     * Matches "type/subtype" at the start of a Content-Type, such as "application/json".
     */
    private static final Pattern MIME_TYPE_PATTERN = Pattern
            .compile(TOKEN_PATTERN + "/" + TOKEN_PATTERN);
    /**
     * Pattern used for a key-value parameter separated by an equals sign. Keys are MIME-type
     * tokens, values can be either a MIME-type token or a quoted string. Groups are used to
     * extract the key and value from the matcher.
     */
    private static final Pattern CHARSET_PARAM_PATTERN = Pattern
            .compile(";\\s*(?:" + TOKEN_PATTERN + "=" + "(?:" + TOKEN_PATTERN + "|"
                    + QUOTED_STRING_PATTERN + "))?");
    /**
     * Fallback whenever the header is absent, unparsable or names no charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Gson gson;
    protected TypeAdapter<T> adapter;
    protected Type type;
    protected JsonParser jsonParser;
    private UserLockedAdapter userLockedAdapter;

    public FavoriteResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        if (PatchProxy.isSupport(new Object[]{gson, adapter, type}, this, changeQuickRedirect, false, "a926d06b735d6cfc9de12858b78cc323", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gson, adapter, type}, this, changeQuickRedirect, false, "a926d06b735d6cfc9de12858b78cc323");
        } else {
            this.jsonParser = new JsonParser();
            this.gson = gson;
            this.adapter = adapter;
            this.type = type;
            this.userLockedAdapter = new UserLockedAdapter(UserLockedAdapter.ApiType.GENERAL);
        }
    }

    public T parseResponse(ResponseBody body) throws IOException {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "1e4adace961da60156399b623837c27a", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "1e4adace961da60156399b623837c27a");
        }
        InputStreamReader reader = null;
        try {
            // The charset is resolved before the reader exists, so an IllegalArgumentException
            // from parseCharset leaves nothing open.
            reader = new InputStreamReader(body.source(), parseCharset(body.contentType()));
            return this.parseJson(jsonParser.parse(reader));
        } finally {
            // Close errors are swallowed so they cannot replace the parsed result or the original
            // exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }

        }
    }

    public T parseJson(JsonElement json) throws IOException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "80a4a1b1e6fd9594c15432e41c82f0e7", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "80a4a1b1e6fd9594c15432e41c82f0e7");
        }
        // Only object roots carry the "error" field or map onto the target type; arrays and
        // primitives fail here.
        if (json.isJsonObject()) {
            JsonObject responseObj = json.getAsJsonObject();
            // A string or number under "error" does not count as an error and falls through to
            // normal deserialization.
            if (responseObj.has("error") && responseObj.get("error").isJsonObject()) {
                this.checkError(responseObj.get("error"));
                // an error response can't be read as data
                throw new IOException("Fail to get data");
            }
            // Uses the stored Type with the shared Gson.
            return gson.fromJson(responseObj, type);
        } else {
            throw new IOException("Parse exception converting JSON to object",
                    new JsonParseException("Root is not JsonObject"));
        }
    }

    @Override
    public Object convert(Object body) throws IOException {
        return parseResponse((ResponseBody) body);
    }

    public void checkError(JsonElement json) throws IOException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "f769c7b4d751226899e5dfcfbda63576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "f769c7b4d751226899e5dfcfbda63576");
            return;
        }
        userLockedAdapter.g(json);
        if (json.isJsonObject()) {
            JsonObject errorObject = json.getAsJsonObject();
            // Example: {"code":401,"message":"denied"} throws HttpResponseException(401,
            // "denied"); a missing code gives 400 and a missing message an empty string.
            int errorCode = errorObject.has("code") ? errorObject.get("code").getAsInt() : 400;
            String errorMsg = errorObject.has("message") ? errorObject.get("message")
                    .getAsString() : "";
            // A JSON object always ends in this throw, so parseJson's own IOException is reached
            // only if no exception leaves this method.
            throw new HttpResponseException(errorCode, errorMsg);
        }
    }

    /**
     * Reads the charset parameter of a Content-Type. Example: "application/json; charset=GBK"
     * matches the MIME part up to offset 16, then "; charset=GBK" gives key "charset" and value
     * "GBK", returning GBK.
     */
    private Charset parseCharset(String contentType) {
        if (PatchProxy.isSupport(new Object[]{contentType}, this, changeQuickRedirect, false, "ec29b9f88e888ef8bf686f24df0e29b0", 4611686018427387904L)) {
            return (Charset) PatchProxy.accessDispatch(new Object[]{contentType}, this, changeQuickRedirect, false, "ec29b9f88e888ef8bf686f24df0e29b0");
        }
        if (contentType == null || contentType.isEmpty()) {
            return UTF_8;
        }
        Matcher match = MIME_TYPE_PATTERN.matcher(contentType);
        // lookingAt anchors at the start without requiring the whole string to match, so
        // parameters may follow.
        if (!match.lookingAt()) {
            return UTF_8;
        }
        // starting at the position after the MIME type/subtype
        int nextParamOffset = match.end();
        String charsetString = null;
        // Switching pattern keeps the matcher on the same input, so the region set below continues
        // after the MIME type.
        match = match.usePattern(CHARSET_PARAM_PATTERN);
        while (nextParamOffset < contentType.length()) {
            match.region(nextParamOffset, contentType.length());
            // fall back to UTF-8 on a malformed parameter
            if (!match.lookingAt()) {
                // Trailing text not starting with ';', such as a space after the subtype, also
                // lands here.
                return UTF_8;
            }
            String paramKey = match.group(1);
            if (paramKey != null && paramKey.equalsIgnoreCase("charset")) {
                // Group 2 holds an unquoted token and group 3 the contents of a quoted string, so
                // charset="utf-8" yields utf-8.
                String parsedString = match.group(2) != null ? match.group(2) : match.group(3);
                // Repeating the same charset, ignoring case, is accepted; two different ones throw
                // an unchecked exception that escapes parseResponse.
                if (charsetString != null && !parsedString.equalsIgnoreCase(charsetString)) {
                    throw new IllegalArgumentException("Multiple different charsets: " + contentType);
                } else {
                    charsetString = parsedString;
                }
            }
            // set the region to start at the end of the last match
            nextParamOffset = match.end();
        }
        // Charset.forName throws for a name the platform does not support.
        return TextUtils.isEmpty(charsetString) ? UTF_8 : Charset.forName(charsetString);
    }
}
