/*
 * Turns an HTTP response that carries a zipped template into a ParseResult holding a status, an
 * error, the response's ETag and the unpacked package. parseResponse sorts the response first. A
 * 304 gives a not-modified result with its ETag, other successful codes are unzipped, and
 * everything else, a null response included, is a download failure. unzipPackage walks the zip
 * entries, keeping the text of main.js and the parsed JSON of env.json. convert exposes this
 * through TemplateConverter so a loader can call the parser without knowing its result type.
 */
package com.sankuai.waimai.alita.assistant.playground;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.sankuai.common.utils.timeoutFlag;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.waimai.alita.assistant.platform.utils.CollectionUtils;
import com.sankuai.waimai.alita.assistant.playground.autorefresh.TemplateConverter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AlitaTemplateResponseParser implements TemplateConverter {

    @Override
    public Object convert(Response response) {
        return parseResponse(response);
    }

    public ParseResult parseResponse(Response<ResponseBody> response) {
        ParseResult parseResult = new ParseResult();
        // A 304 is let in here only so it reaches its own branch below; any other unsuccessful
        // code, or a null response, goes to STATUS_DOWNLOAD_FAILED.
        if (response != null
                && (response.isSuccessful() || response.code() == 304)) {
            if (response.code() == 304) {
                parseResult.status = ParseResult.STATUS_NOT_MODIFIED;
                // A not-modified result still carries an error object and has a null package, so
                // callers must branch on status, not on whether error is null.
                parseResult.error = new DownloadException("模板未改变, response code = " + response.code());
                parseResult.etag = getETag(response);
                parseResult.templatePackage = null;
            } else {
                try {
                    parseResult.status = ParseResult.STATUS_SUCCESS;
                    parseResult.error = null;
                    parseResult.etag = getETag(response);
                    // The body is unzipped inside the try, so an IOException while reading becomes
                    // STATUS_UNPACK_FAILED, and the ETag already read is replaced by "".
                    parseResult.templatePackage = unzipPackage(response.body().source());
                } catch (IOException e) {
                    parseResult.status = ParseResult.STATUS_UNPACK_FAILED;
                    parseResult.error = new DownloadException("模板解包失败，" + e.getMessage());
                    parseResult.etag = "";
                    parseResult.templatePackage = null;
                }
            }
        } else {
            parseResult.status = ParseResult.STATUS_DOWNLOAD_FAILED;
            // For example, a null response gives a message ending "response code = UNKNOWN", and a
            // 500 gives one ending "response code = 500".
            parseResult.error = new DownloadException("模板下载失败，response code = " + (null == response ? "UNKNOWN" : response.code()));
            parseResult.etag = "";
            parseResult.templatePackage = null;
        }
        return parseResult;
    }

    /**
     * Returns the value of the first header whose name matches "eTag" ignoring case, so "ETag" and
     * "etag" both match; returns "" for a null response, an empty header list or no match.
     */
    private static String getETag(Response<?> response) {

        if (null == response) {
            return "";
        }

        List<Header> headers = response.headers();
        if (CollectionUtils.isEmpty(headers)) {
            return "";
        }
        for (Header header : headers) {
            if ("eTag".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return "";
    }

    /**
     * Reads entries in order until getNextEntry returns null and skips every name other than
     * main.js and env.json. A repeated name overwrites the earlier value, and a missing file
     * leaves its field null. The stream is closed in finally, and errors from close are ignored.
     */
    private static TemplatePackage unzipPackage(InputStream inputStream) throws IOException {
        ZipInputStream zis = new ZipInputStream(inputStream);
        try {
            ZipEntry entry = zis.getNextEntry();
            TemplatePackage templatePackage = new TemplatePackage();
            while (entry != null) {
                if (entry.getName().equals("main.js")) {

                    // Reading from zis yields only the bytes of the current entry, and new String
                    // decodes them with the platform default charset.
                    byte[] data = timeoutFlag.readBytes(zis);
                    templatePackage.jsContent = new String(data);
                }

                if (entry.getName().equals("env.json")) {
                    try {
                        byte[] data = timeoutFlag.readBytes(zis);
                        // Invalid JSON is only logged and leaves envData unchanged, so a bad
                        // env.json does not fail the whole unpack.
                        templatePackage.envData = new JSONObject(new String(data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                entry = zis.getNextEntry();
            }
            return templatePackage;

        } finally {
            try {
                zis.close();
            } catch (IOException e) {
                ;
            }
        }
    }

    /**
     * apiData is not set by unzipPackage.
     */
    @Keep
    public static class TemplatePackage {
        public String jsContent;
        public JSONObject envData;
        public Map<String, Object> apiData;
    }

    /**
     * status holds one of the four constants below, and only STATUS_SUCCESS comes with a
     * templatePackage set.
     */
    public static class ParseResult {
        public static final int STATUS_SUCCESS = 0;
        public static final int STATUS_DOWNLOAD_FAILED = 1;
        public static final int STATUS_NOT_MODIFIED = 2;
        public static final int STATUS_UNPACK_FAILED = 3;
        public int status;
        @Nullable
        public TemplatePackage templatePackage;
        public Throwable error;
        public String etag;
    }
}
