/*
 * Keeps parsed compression dictionaries in memory, keyed by dictionary id, and fetches dictionary
 * files that are missing from disk through a named loader. init stores the context, parser, store
 * and configured items, then calls preloadDicts. preloadDicts reads the recorded file of each
 * enabled item, checks the id inside the bytes against the configured id, and keeps the parsed
 * object. downloadDicts requests files only for enabled items that are neither in memory nor on
 * disk; a successful download is written through the store, and a later preloadDicts call is what
 * brings it into memory. getDict and isDictLoaded read a concurrent map without taking the
 * instance lock.
 */
package com.sankuai.meituan.common.net.zstd;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.Md5Utils;
import com.sankuai.common.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 从磁盘加载字典，并下载缺失的字典
 */
public class DictCache {
    /**
     * When PatchProxy reports support for a method through this field, that method's body is
     * skipped and the dispatched result is used instead; every method in this class opens with
     * that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Concurrent so that getDict and isDictLoaded can read it without the lock held by
     * preloadDicts and downloadDicts; only loadDictItem writes to it, and only after a successful
     * parse.
     */
    private Map<Long, Object> loadedDicts;//已解析的字典，id->字典对象
    private ZstdRecordStore fileStore;//磁盘存储的字典
    private Context appContext;
    private DictParser dictParser;//字典解析器，so加载
    /**
     * Set by init; a null list makes preloadDicts and downloadDicts do nothing, and the download
     * callback passes this same list to cleanUnusedDicts.
     */
    private List<ZstdManager.ZstdConfig.DictItem> dictItems;

    public DictCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ea4681fcb7269a5b95cdf72e7e36e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ea4681fcb7269a5b95cdf72e7e36e1");
            return;
        }
        loadedDicts = new ConcurrentHashMap<>();
    }

    public void init(Context context, List<ZstdManager.ZstdConfig.DictItem> items, DictParser dictParser, ZstdRecordStore store) {
        if (PatchProxy.isSupport(new Object[]{context, items, dictParser, store}, this, changeQuickRedirect, false, "0e7251d4eee9a76447d3c1577c7d7584", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, items, dictParser, store}, this, changeQuickRedirect, false, "0e7251d4eee9a76447d3c1577c7d7584");
            return;
        }
        // All four fields must be set before preloadDicts runs, because loading reads dictItems,
        // fileStore and dictParser; the application context is kept rather than the caller's
        // context.
        appContext = context.getApplicationContext();
        this.dictParser = dictParser;
        fileStore = store;
        dictItems = items;
        preloadDicts();
    }

    //从磁盘加载已下载字典
    public synchronized void preloadDicts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bacc87d1c29df8637541b775de00d4c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bacc87d1c29df8637541b775de00d4c8");
            return;
        }
        // An item that fails to load is only logged and the loop moves on, while items already in
        // memory return at once, so calling this again after downloads parses only the newly saved
        // files.
        if (dictItems != null) {
            for (ZstdManager.ZstdConfig.DictItem dictItem : dictItems) {
                if (dictItem != null) {
                    loadDictItem(dictItem);
                }
            }
        }
    }

    /**
     * 加载到内存
     *
     * @param dictItem
     * @return 是否加载成功
     */
    private boolean loadDictItem(ZstdManager.ZstdConfig.DictItem dictItem) {
        if (PatchProxy.isSupport(new Object[]{dictItem}, this, changeQuickRedirect, false, "075329c8be762a9990a238cd59ead98b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dictItem}, this, changeQuickRedirect, false, "075329c8be762a9990a238cd59ead98b");
        }
        // Items with useZstd false are never loaded, so getDict returns null for their ids.
        if (dictItem == null || !dictItem.useZstd) {
            return false;
        }
        // Already in the map counts as success without reading the disk again.
        if (isDictLoaded(dictItem.dicId)) {
            return true;
        }
        //从磁盘加载字典
        byte[] data = readDictBytes(dictItem.dicId);
        if (data != null) {
            ZstdUtils.log("磁盘存在dicId:" + dictItem.dicId + " 无需下载");
            // A null result from parseDict leaves the map untouched and falls through to return
            // false, so the same file is tried again on the next preload.
            Object dict = parseDict(dictItem.dicId, data);
            if (dict != null) {
                loadedDicts.put(dictItem.dicId, dict);
                ZstdUtils.log("字典加载到内存dicId:", dictItem.dicId, " ", data.length);
                return true;
            }
            ZstdUtils.log("字典对象加载失败，dicId:", dictItem.dicId);
        } else {
            //记录字典不存在
            ZstdUtils.log("磁盘不存在dicId:" + dictItem.dicId);
        }
        return false;
    }

    //解析字典
    private Object parseDict(long dicId, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(dicId), data}, this, changeQuickRedirect, false, "d0b079007f92adf4a975cee20975d6f1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{Long.valueOf(dicId), data}, this, changeQuickRedirect, false, "d0b079007f92adf4a975cee20975d6f1");
        }
        // Returns null while the parser is absent or not ready, so no dictionary can be loaded
        // before the parser is set up.
        if (data != null && dictParser != null && dictParser.isReady()) {
            long dicId2 = dictParser.getDictId(data);
            // Example: configured id 42 but bytes carrying 41 report both ids, the length and an
            // MD5 of the data, and return null so the mismatched dictionary is not put in the map.
            if (dicId2 != dicId) {//校验字典数据中的id与配置一致
                String md5 = Md5Utils.md5(data);
                ZstdUtils.reportLog("dict", "dicId error in bytes:local = " + dicId2 + ",online = " + dicId + ",len=" + data.length + ",md5=" + md5);
                return null;
            }
            return dictParser.parseDict(data);
        }
        return null;
    }

    public boolean isDictLoaded(long dicId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "c2ffadde1685e9273861a9cf744cdeda", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "c2ffadde1685e9273861a9cf744cdeda")).booleanValue();
        }
        // Only in-memory presence counts; a file on disk that has not been parsed yet reads as not
        // loaded, which lets downloadDict skip only truly loaded items.
        return loadedDicts.containsKey(dicId);
    }

    public synchronized void downloadDicts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81f281b6e945409da461d4b7a90536c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81f281b6e945409da461d4b7a90536c0");
            return;
        }
        // Each item is handled on its own, and loader errors are caught inside downloadDict, so
        // one failing item does not stop the rest.
        if (dictItems != null) {
            for (ZstdManager.ZstdConfig.DictItem dictItem : dictItems) {
                if (dictItem != null) {
                    downloadDict(dictItem);
                }
            }
        }
    }

    private void downloadDict(final ZstdManager.ZstdConfig.DictItem dictItem) {
        if (PatchProxy.isSupport(new Object[]{dictItem}, this, changeQuickRedirect, false, "d0e32f70599a423b7ec639dfd8654ce8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dictItem}, this, changeQuickRedirect, false, "d0e32f70599a423b7ec639dfd8654ce8");
            return;
        }
        // Skips items with no bundle name, items not using zstd and items already in memory.
        if (TextUtils.isEmpty(dictItem.bundleName) || !dictItem.useZstd || isDictLoaded(dictItem.dicId)) {
            return;
        }
        File file = getDictFile(dictItem.dicId);
        // Only a missing file triggers a fetch; a file already on disk is left for preloadDicts
        // even if it did not parse.
        if (file == null || !file.exists()) {//文件不存在
            // The per-id count rises only in the success callback, so at a count of 10 another
            // fetch is still made, while at 11 the item is reported as limited and skipped.
            if (fileStore != null && fileStore.getDownloadNum(String.valueOf(dictItem.dicId)) > 10) {
                ZstdUtils.reportLog("dict", "download file " + dictItem.dicId + " limit");
                return;
            }
            ZstdUtils.log("正在下载...", System.currentTimeMillis());
            try {
                DDLoader loader = DDLoaderManager.getLoader("zstddic");
                DDLoadParams params = new DDLoadParams(1);
                // On success the download count is raised, the local path is handed to the store
                // and files are then pruned against the current item list, in that order; the new
                // dictionary is not parsed here.
                loader.load(dictItem.bundleName, DDLoadStrategy.LOCAL_FIRST, params, new DDLoadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(@Nullable DDResource resource) {
                        if (PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, "df4de5df2adfde61acfbbf4d31417615", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{resource}, this, changeQuickRedirect, false, "df4de5df2adfde61acfbbf4d31417615");
                            return;
                        }
                        ZstdUtils.log("下载成功 ", dictItem.bundleName, " ", System.currentTimeMillis());
                        // A null resource is treated as nothing to save, and the download count is
                        // not raised.
                        if (resource != null) {
                            if (DictCache.this.fileStore != null) {
                                DictCache.this.fileStore.incrementDownloadNum(String.valueOf(dictItem.dicId));
                                DictCache.this.fileStore.saveDictFile(dictItem.dicId, resource.getLocalPath());
                                DictCache.this.fileStore.cleanUnusedDicts(DictCache.this.dictItems);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "cebc25002a05cfb944fb3aed14a4a8d7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "cebc25002a05cfb944fb3aed14a4a8d7");
                            return;
                        }
                        // A failure is only logged; the count is unchanged, so a later
                        // downloadDicts call tries again.
                        ZstdUtils.log("下载失败 ", dictItem.bundleName, " ", Log.getStackTraceString(exception));
                    }
                });
            } catch (Exception e) {
                // Errors from obtaining the loader or starting the load are logged and swallowed,
                // so downloadDicts keeps going.
                e.printStackTrace();
                ZstdUtils.logError("DDLoader", e);
            }
        }
    }

    /**
     * Returns null for a missing file, an empty file or a read error, so callers treat all three
     * the same as no file on disk.
     */
    private byte[] readDictBytes(long dicId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "e10bf1112888555b0757b6261ec4b7b7", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "e10bf1112888555b0757b6261ec4b7b7");
        }
        File file = getDictFile(dicId);
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] bytesFromStream = StreamUtils.toByteArray(fileInputStream);
            if (bytesFromStream == null || bytesFromStream.length <= 0) {
                return null;
            }
            return bytesFromStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
    }

    public Object getDict(long dicId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "5c92c30e1321905b1c3b37148fc22e49", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "5c92c30e1321905b1c3b37148fc22e49");
        } else if (dicId > 0) {
            return loadedDicts.get(dicId);
        } else {
            return null;
        }
    }

    public File getDictFile(long dicId) {
        String dictFile;
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "52c1c98452704dda15346ac36d7ffb5a", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{Long.valueOf(dicId)}, this, changeQuickRedirect, false, "52c1c98452704dda15346ac36d7ffb5a");
        }
        // A missing store, or a null or empty recorded path, gives null, which callers read as no
        // file.
        if (fileStore == null || (dictFile = fileStore.getDictFile(dicId)) == null || TextUtils.isEmpty(dictFile)) {
            return null;
        }
        return new File(dictFile);
    }
}
