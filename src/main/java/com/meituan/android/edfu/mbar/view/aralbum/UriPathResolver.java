/*
 * Resolves a content or file Uri to a filesystem path string. getPath picks a branch by API level:
 * below KitKat it reads the Uri's "_data" column directly, otherwise getPathKitKat sorts the Uri
 * into media documents, download documents, content Uris and file Uris. Every lookup ends in
 * queryDataColumn, which reads one row and closes its cursor. Callers must handle both null and an
 * empty string as "no path".
 */
package com.meituan.android.edfu.mbar.view.aralbum;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UriPathResolver {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 处理后续的路径问题
     */
    public static String getPath(final Context context, final Uri uri) {
        // When PatchProxy reports a patch for this call, the patched result is returned and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, patchRedirect, true, "");
        }
        // DocumentsContract first appears at API 19 (KitKat), so only that branch may inspect
        // document Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathKitKat(context, uri);
        } else {
            return getPathPreKitKat(context, uri);
        }
    }

    private static String getPathPreKitKat(final Context context, final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, patchRedirect, true, "");
        }
        return queryDataColumn(context, uri, null, null);
    }

    @SuppressLint("NewApi")
    private static String getPathKitKat(final Context context, final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, patchRedirect, true, "");
        }
        // A null Uri yields an empty string, while unmatched Uris yield null from the final
        // return.
        if (uri == null) {
            return "";
        }
        String file = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // The document id has the form type:id, so for "image:42" the part after the
                // colon, "42", becomes the _id matched against the external images table.
                final String id = docId.split(":")[1];
                final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{id};

                file = queryDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                try {
                    file = queryDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
                } catch (Exception e) {
                    return "";
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // MediaStore (and general)
            file = queryDataColumn(context, uri, null, null);
        } else if (TextUtils.equals("file", uri.getScheme())) {
            // File
            file = uri.getPath();
        }
        // Null here when a document Uri has another authority, when the lookup finds no row, or
        // when the scheme is neither content nor file.
        return file;
    }

    // Reads the "_data" column of the first matching row, or null if none or on error
    private static String queryDataColumn(final Context context,
                                          Uri uri, String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{context, uri, selection, selectionArgs}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri, selection, selectionArgs}, null, patchRedirect, true, "");
        }
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            // Only the "_data" column is requested, with no sort order; any exception, including a
            // missing column from getColumnIndexOrThrow, becomes null.
            cursor = Privacy.createContentResolver(context, "").a(uri, projection, selection,
                    selectionArgs, null);
            // moveToFirst is false for an empty result, which falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the early return of the value and the exception path,
            // so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, "");
        }
        // Matches only the exact authority string; a null authority never matches.
        return TextUtils.equals("com.android.providers.media.documents", uri.getAuthority());
    }

    private static boolean isDownloadsDocument(final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, "");
        }
        return TextUtils.equals("com.android.providers.downloads.documents", uri.getAuthority());
    }
}
