package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The declared provider answers the signed-in user to other components and tells its change address of sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class PassportContentProviderTest {

    private final List<Uri> changes = new ArrayList<>();
    private final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            changes.add(uri);
        }
    };

    @After
    public void tearDown() {
        RuntimeEnvironment.getApplication().getContentResolver().unregisterContentObserver(observer);
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void aSignInIsAnsweredAndAnnouncedAndASignOutEmptiesTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        Uri change = PassportContentProvider.getUri(app.getPackageName(), 1);
        Uri user = PassportContentProvider.getUri(app.getPackageName(), 0);
        // The passport's user is kept for the process: no account an earlier test signed in.
        UserCenter.getInstance(app).logout();
        app.getContentResolver().registerContentObserver(change, true, observer);
        // The first call to the provider starts it (the platform starts it with the process).
        try (Cursor cursor = app.getContentResolver().query(user, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }

        User signedIn = new User();
        signedIn.id = 51;
        signedIn.token = "token-51";
        UserCenter.getInstance(app).loginSuccess(signedIn, 100);
        assertTrue(changes.contains(change));
        try (Cursor cursor = app.getContentResolver().query(user, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).contains("token-51"));
        }

        changes.clear();
        UserCenter.getInstance(app).logout();
        assertTrue(changes.contains(change));
        try (Cursor cursor = app.getContentResolver().query(user, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
