/*
 * Turns the uri argument into a file path. A file uri gives its own path part, and a content uri
 * is queried through the app context's content resolver for the data column alone. Any other
 * scheme, an empty uri or a lookup that finds nothing ends in error 10011.
 */
package com.sankuai.xm.integration.knb.handler;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.xm.im.IMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the file path of a media address: a file address's own path, or the file that the
 * media store keeps for a content address.
 */
public class UriToMediaPath extends BaseIMJsHandler {

    public static void registerJsHandler() {
        JsHandlerFactory.registerJsHandler("dxsdk.uriToMediaPath", null, UriToMediaPath.class);
    }

    @Override
    public void innerExe() {
        String address = jsBean().argsJson.optString("uri", "");
        Uri uri = address.isEmpty() ? null : Uri.parse(address);
        String path = null;
        if (uri != null && "file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (uri != null && "content".equals(uri.getScheme()) && IMClient.getInstance().getContext() != null) {
            Cursor cursor = null;
            try {
                cursor = IMClient.getInstance().getContext().getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read, and an empty cursor leaves the path null.
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (path == null || path.isEmpty()) {
            jsCallbackError(10011, "uri param error");
            return;
        }
        try {
            jsCallback(new JSONObject().put("path", path));
        } catch (JSONException e) {
            jsCallbackError(-1, e.getMessage());
        }
    }
}
