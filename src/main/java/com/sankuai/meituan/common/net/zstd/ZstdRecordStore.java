/*
 * Keeps zstd state in an orderGoing store opened under the "zstd" directory. It holds a
 * decompression-failure time, the file path of each downloaded dictionary, and a download counter
 * for each config version. init must run first; until it sets storage, every method returns early
 * with 0, false or null. The failure time is cached in the volatile lastFailTime and written
 * through on each change, and isFailUser clears it once recoverDays have passed. Dictionary paths
 * live under "dic_file_<id>" keys whose ids are also kept in one string set, which
 * cleanUnusedDicts walks to delete files and keys no longer listed.
 */
package com.sankuai.meituan.common.net.zstd;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.orderGoing;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ParseUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ZstdRecordStore {
    public static ChangeQuickRedirect patchRedirect;
    public static final String DIR_NAME = "zstd";

    //是否是解压失败的用户 时间记录
    public static final String FAIL_LAST_TIME_KEY = "fail_last_time";
    /**
     * Persisted key for the set of dictionary ids; its exact spelling must match what earlier runs
     * wrote, or stored ids are no longer found.
     */
    public static final String DICT_IDS_KEY = "ditc_ids";


    public static final int DEFAULT_RECOVER_DAYS = 10;
    private volatile orderGoing storage;
    private volatile int recoverDays;
    /**
     * Cached failure marker: 0 means none, -1 is what setFailUser(false) stores, and any other
     * value is the millisecond time of the last failure.
     */
    private volatile long lastFailTime;

    public void init(Context context, int daysRecover) {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context, daysRecover}, this, patchRedirect, false, "3ef8172a00ac5a7b2ae452549227fa0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, daysRecover}, this, patchRedirect, false, "3ef8172a00ac5a7b2ae452549227fa0b");
            return;
        }
        // Storage is set before the failure time is read, since getLastFailTime returns 0 while
        // storage is null.
        this.storage = createStorage(context);
        this.recoverDays = daysRecover;
        this.lastFailTime = getLastFailTime();
    }

    public static orderGoing createStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "cf5382c69590334b3c4ae5d453132464", 4611686018427387904L)) {
            return (orderGoing) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "cf5382c69590334b3c4ae5d453132464");
        }
        return orderGoing.getInstance(context, DIR_NAME);
    }

    public long getLastFailTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a41a6f4ff6879342811376872c919f26", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a41a6f4ff6879342811376872c919f26");
        }
        if (this.storage != null) {
            return this.storage.getLong(FAIL_LAST_TIME_KEY, 0L);
        }
        return 0;
    }

    public synchronized void setFailUser(boolean isFail, String errorVal) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFail ? (byte) 1 : (byte) 0), errorVal}, this, patchRedirect, false, "a3f08e0f7df72d84f05eaeaff972c804", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFail ? (byte) 1 : (byte) 0), errorVal}, this, patchRedirect, false, "a3f08e0f7df72d84f05eaeaff972c804");
            return;
        }
        if (this.storage == null) {
            return;
        }

        // A failure stamps the current time; otherwise -1 is stored, which isFailUser reports as
        // failed with no day-based expiry.
        if (isFail) {
            this.lastFailTime = System.currentTimeMillis();
        } else {
            this.lastFailTime = -1L;
        }
        this.storage.setLong(FAIL_LAST_TIME_KEY, this.lastFailTime);

        ZstdUtils.reportLog("setFailUser", "setFailUser canRecover=" + isFail + " reason=" + errorVal);
    }


    public boolean isFailUser() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a2e89561909c351d415be8f61726332a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a2e89561909c351d415be8f61726332a");
        }
        if (this.storage == null) {
            return false;
        }
        // The -1 marker returns true before any day check, so only a later setFailUser call
        // changes it.
        if (this.lastFailTime == -1) {
            return true;
        }
        if (lastFailTime > 0) {
            if (this.recoverDays > 0 && this.lastFailTime > 0) {
                // Whole elapsed days, truncated by integer division: a failure 9.9 days ago gives
                // 9, so with recoverDays 10 the user stays failed; 11 days gives 11 >= 10, which
                // clears the time from memory and storage and returns false. With recoverDays 0 or
                // below the check is skipped and the user stays failed.
                final long daysReal = (System.currentTimeMillis() - this.lastFailTime) / 1000 / 60 / 60 / 24;
                ZstdUtils.log("isFailUser days=", daysReal, "daysRecover=", this.recoverDays);
                if (daysReal >= this.recoverDays) {
                    this.lastFailTime = 0;
                    this.storage.remove(FAIL_LAST_TIME_KEY);
                    ZstdUtils.log("此用户恢复");
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    public synchronized void saveDictFile(long dicId, String dicFile) {
        if (PatchProxy.isSupport(new Object[]{new Long(dicId), dicFile}, this, patchRedirect, false, "0b0c678eacc25b2e5117b138c55d5d5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dicId), dicFile}, this, patchRedirect, false, "0b0c678eacc25b2e5117b138c55d5d5e");
            return;
        }
        if (this.storage == null) {
            return;
        }
        // The path is stored under its own key first, then the id is added to the id set; a
        // repeated id just overwrites the path, since the set holds it once.
        this.storage.setString("dic_file_" + dicId, dicFile);
        Set<String> ids = this.storage.getStringSet(DICT_IDS_KEY, (Set<String>) null);
        if (ids == null) {
            ids = new HashSet<>();
        }
        ids.add(String.valueOf(dicId));
        this.storage.setStringSet(DICT_IDS_KEY, ids);
    }

    public String getDictFile(long dicId) {
        if (PatchProxy.isSupport(new Object[]{new Long(dicId)}, this, patchRedirect, false, "47a5d93c3fabeec65c48abe62496e469", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(dicId)}, this, patchRedirect, false, "47a5d93c3fabeec65c48abe62496e469");
        }
        if (this.storage == null) {
            return null;
        }

        return this.storage.getString("dic_file_" + dicId, (String) null);
    }


    public synchronized void cleanUnusedDicts(List<ZstdManager.ZstdConfig.DictItem> dicts) {
        if (PatchProxy.isSupport(new Object[]{dicts}, this, patchRedirect, false, "4bd188012b793cce3a833a7c5a053a07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dicts}, this, patchRedirect, false, "4bd188012b793cce3a833a7c5a053a07");
            return;
        }
        if (this.storage == null) {
            return;
        }
        // A null list leaves everything in place, whereas an empty list removes every stored
        // dictionary.
        if (dicts == null) {
            return;
        }
        // Ids of the dictionaries still configured, as strings so they match the stored set; null
        // items are skipped.
        Set<String> ids = new HashSet<>();
        for (ZstdManager.ZstdConfig.DictItem d : dicts) {
            if (d == null) {
                continue;
            }
            ids.add(String.valueOf(d.dicId));
        }
        Set<String> stored = this.storage.getStringSet(DICT_IDS_KEY, (Set<String>) null);
        if (stored == null) {
            return;
        }
        Iterator<String> iterator = stored.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (ids.contains(id)) {
                continue;
            }
            // The string id is parsed back to a long only for the path lookup; the key removal
            // below uses the raw string, so it matches the key saveDictFile wrote.
            final String filePath = getDictFile(ParseUtils.parseLong(id, 0L));
            if (!TextUtils.isEmpty(filePath)) {
                //删除无用文件
                new File(filePath).delete();
                ZstdUtils.log("删除无用字典文件", id, " ", filePath);
            }
            this.storage.remove("dic_file_" + id);
            // Removing through the iterator drops the id from stored, which is written back once
            // the loop ends.
            iterator.remove();
        }
        this.storage.setStringSet(DICT_IDS_KEY, stored);
    }


    public int getDownloadNum(String dictConfigVersion) {
        if (PatchProxy.isSupport(new Object[]{dictConfigVersion}, this, patchRedirect, false, "ec7aad59e14ce11280d0bc53e5a21fea", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{dictConfigVersion}, this, patchRedirect, false, "ec7aad59e14ce11280d0bc53e5a21fea");
        }
        if (this.storage == null) {
            return 0;
        }
        // Counts are kept per config version under "download_num_<version>"; a null version is
        // concatenated as "null".
        return this.storage.getInteger("download_num_" + dictConfigVersion, 0);
    }


    public synchronized int incrementDownloadNum(String dictConfigVersion) {
        if (PatchProxy.isSupport(new Object[]{dictConfigVersion}, this, patchRedirect, false, "7236ffc1c65d216803278560c3a294cf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{dictConfigVersion}, this, patchRedirect, false, "7236ffc1c65d216803278560c3a294cf");
        }
        if (this.storage == null) {
            return 0;
        }

        // Read-then-write under the object lock: a stored count of 2 becomes 3 and 3 is returned;
        // a missing count starts from 0 and returns 1.
        final int past = getDownloadNum(dictConfigVersion);
        this.storage.setInteger("download_num_" + dictConfigVersion, past + 1);
        return past + 1;
    }


}
