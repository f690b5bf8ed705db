package com.meituan.uuid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The UUID provider that the manifest declares: another caller asks it for the app's UUID by its
 * content address, and the app registers its own UUID through it, which the delegate query then
 * settles on.
 */
@RunWith(RobolectricTestRunner.class)
public class MTCommonDataProviderTest {

    private static String queryUuid(ContentResolver resolver, String pkg, int action) {
        try (Cursor cursor = resolver.query(MTCommonDataProvider.buildUri(pkg, action),
                null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex("uuid"));
        }
    }

    @Test
    public void answersUuidQueriesAndKeepsRegisteredUuid() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        String pkg = app.getPackageName();

        String uuid = GetUUID.getInstance().getUUID(app);
        assertEquals(uuid, queryUuid(resolver, pkg, 0));

        String registered = "0123456789abcdef0123456789abcdef";
        ContentValues values = new ContentValues();
        values.put("uuid", registered);
        assertEquals(1, resolver.update(MTCommonDataProvider.buildUri(pkg, 3), values, null, null));
        // The delegate query prefers the registered UUID and makes it the app's own.
        assertEquals(registered, queryUuid(resolver, pkg, 10));
        assertEquals(registered, GetUUID.getInstance().loadUUIDFromLocalCacheInstant(app));

        // An invalid UUID is not registered.
        values.put("uuid", "not a uuid");
        assertEquals(0, resolver.update(MTCommonDataProvider.buildUri(pkg, 3), values, null, null));
    }
}
