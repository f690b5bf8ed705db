/*
 * Exercises GroupPermitDao and AtMeInfoDBProxy over a PersonalDBProxy backed by personal_test.db
 * in the Robolectric app. Writes and queries that take a Callback complete a CompletableFuture
 * through into. The test waits on that future for up to 30 seconds, so asynchronous DAO work is
 * finished before the next step. getPermits returns directly.
 */
package com.sankuai.xm.group.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GroupDaoTest {
    private PersonalDBProxy db;

    @Before
    public void setUp() {
        db = new PersonalDBProxy(RuntimeEnvironment.getApplication(), "personal_test.db");
    }

    private static GroupPermit permit(long gid, long uid, long bitset) {
        GroupPermit p = new GroupPermit();
        p.gid = gid;
        p.uid = uid;
        p.bitset = bitset;
        return p;
    }

    /**
     * Success completes the future with the result, or "ok" when the result is null; failure
     * completes it with the int code, so one assertEquals checks either outcome.
     */
    private static <T> Callback<T> into(CompletableFuture<Object> done) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                done.complete(result == null ? "ok" : result);
            }

            @Override
            public void onFailure(int code, String message) {
                done.complete(code);
            }
        };
    }

    @Test
    public void replacePermitsDropsThoseMissingFromTheNewList() throws Exception {
        GroupPermitDao dao = new GroupPermitDao(db);
        CompletableFuture<Object> first = new CompletableFuture<>();
        // Group 7 gets users 1 and 2 and group 8 gets user 1; the arguments are gid, uid, bitset.
        dao.addOrUpdatePermits(Arrays.asList(permit(7, 1, 3), permit(7, 2, 1), permit(8, 1, 9)), into(first));
        assertEquals("ok", first.get(30, TimeUnit.SECONDS));

        CompletableFuture<Object> replaced = new CompletableFuture<>();
        // Replacing group 7 with just user 2 at bitset 5 must drop user 1 and overwrite user 2,
        // while group 8 stays as it was.
        dao.replacePermits(7, Arrays.asList(permit(7, 2, 5)), into(replaced));
        assertEquals("ok", replaced.get(30, TimeUnit.SECONDS));

        List<GroupPermit> permits = dao.getPermits(7);
        assertEquals(1, permits.size());
        assertEquals(2, permits.get(0).uid);
        assertEquals(5, permits.get(0).bitset);
        assertEquals(1, dao.getPermits(8).size());
        // A group with no rows reads as null, not as an empty list.
        assertNull(dao.getPermits(9));

        CompletableFuture<Object> failed = new CompletableFuture<>();
        dao.addOrUpdatePermits(null, into(failed));
        // A null list fails through the callback with ERR_DB instead of throwing.
        assertEquals(PersonalDBProxy.ERR_DB, failed.get(30, TimeUnit.SECONDS));
    }

    @Test
    public void atMeInfoIsReadAndDeletedByGroup() throws Exception {
        // Rows go straight into at_me_info, two in group 42 and one in group 7, so only
        // deleteByGid and queryAll are under test.
        for (String[] row : new String[][]{{"u1", "42"}, {"u2", "42"}, {"u3", "7"}}) {
            ContentValues values = new ContentValues();
            values.put("uuid", row[0]);
            values.put("gid", Long.parseLong(row[1]));
            db.getDatabase().replace("at_me_info", values);
        }
        AtMeInfoDBProxy proxy = new AtMeInfoDBProxy(db);
        // deleteByGid takes no callback and queryAll follows at once, so the delete must have
        // taken effect before the query reads.
        proxy.deleteByGid(42);
        CompletableFuture<Object> all = new CompletableFuture<>();
        proxy.queryAll(into(all));
        @SuppressWarnings("unchecked")
        List<AtMeInfo> left = (List<AtMeInfo>) all.get(30, TimeUnit.SECONDS);
        assertEquals(1, left.size());
        assertEquals("u3", left.get(0).getUuid());
        assertEquals(7, left.get(0).getGid());
    }
}
