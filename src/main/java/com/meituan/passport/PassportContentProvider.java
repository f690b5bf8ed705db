package com.meituan.passport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.meituan.passport.pojo.User;

/**
 * Hands the passport's signed-in user to other processes and components: code 0 answers the user
 * as JSON in the first column (no row when signed out); code 1 is the address that is told of a
 * change of user (an update on it, or a sign-in, sign-out or update in {@link UserCenter}).
 */
public class PassportContentProvider extends ContentProvider {
    private static final String AUTHORITY_SUFFIX = ".passport.provider";

    public static Uri getUri(String packageName, int code) {
        return Uri.parse("content://" + packageName + AUTHORITY_SUFFIX + "/" + code);
    }

    /** The same address under the name PassportContentProviderUtils calls it by. */
    public static Uri buildUri(String packageName, int code) {
        return getUri(packageName, code);
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        UserCenter.getInstance(context).loginEventObservable().subscribe(event ->
                context.getContentResolver().notifyChange(getUri(context.getPackageName(), 1), null));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"0".equals(uri.getLastPathSegment())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"user"});
        User user = UserCenter.getInstance(getContext()).getUser();
        if (user != null) {
            cursor.addRow(new Object[]{new Gson().toJson(user)});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        getContext().getContentResolver().notifyChange(uri, null);
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
