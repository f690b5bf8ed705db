/*
 * Process-wide entry point that gates zstd dictionary decoding on remote configuration and wires
 * together the record store, the native parser and the dictionary cache. init records the context
 * and config and checks whether any dictionary item asks for zstd. In the main process it then
 * sets up the store and, when zstd is wanted, the parser and the cache. It marks itself
 * initialized unless the store reports a failed user. downloadResources does nothing until that
 * flag is set; after that it fetches the native library before the dictionaries. getDict,
 * decodeDict and getDictFile forward to the cache or the parser, and getHomepageZstdMode turns the
 * state into a reported number.
 */
package com.sankuai.meituan.common.net.zstd;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ZstdManager {
    
    /**
     * Negative sentinels; setHomepageZstdMode builds values from three parts, which stay apart
     * from these as long as the parts are non-negative.
     */
    private static final int MODE_OFF = -11;
    private static final int MODE_ON = -12;
    private static final int MODE_UNSET = -10;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * These volatile fields are written under the init lock but read by unsynchronized getters.
     */
    private volatile Context appContext;
    
    private DictCache dictCache;
    
    private ZstdRecordStore fileStore;
    
    /**
     * Starts as MODE_UNSET and is resolved lazily by getHomepageZstdMode, or set directly by
     * either setter.
     */
    private volatile int homepageMode;
    
    private volatile boolean initialized;
    
    private DictParser soLoader;
    
    private volatile ZstdConfig config;
    
    /**
     * True when at least one configured item has useZstd; only doInit assigns it, and only to
     * true, so a later config without such items does not turn it off.
     */
    private volatile boolean useZstd;
    
    public ZstdManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a58a63baa608a0d5daa3dc5a81be4bf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a58a63baa608a0d5daa3dc5a81be4bf2");
            return;
        }
        // The collaborators are created empty here and are only set up by doInit.
        this.dictCache = new DictCache();
        this.soLoader = new DictParser();
        this.fileStore = new ZstdRecordStore();
        this.homepageMode = MODE_UNSET;
    }
    
    public static ZstdManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "49771712e4189658ab4966322ff549d9", 4611686018427387904L)) {
            return (ZstdManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "49771712e4189658ab4966322ff549d9");
        }
        // The holder class creates the single instance on first use, relying on class
        // initialization for thread safety.
        return ZstdManagerHolder.getInstance();
    }
    
    public synchronized void init(Context context, ZstdConfig zstdConfig, DictParser.ZstdSoConfig zstdSoConfig) {
        if (PatchProxy.isSupport(new Object[]{context, zstdConfig, zstdSoConfig}, this, changeQuickRedirect, false, "17c1ac01ed61327bda07bf6213eb329b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, zstdConfig, zstdSoConfig}, this, changeQuickRedirect, false, "17c1ac01ed61327bda07bf6213eb329b");
            return;
        }
        // Any exception from setup is logged and swallowed, leaving initialized false because the
        // flag is set only at the end of doInit.
        try {
            doInit(context, zstdConfig, zstdSoConfig);
        } catch (Exception e) {
            e.printStackTrace();
            ZstdUtils.logError("init", e);
        }
    }
    
    private void doInit(Context context, ZstdConfig zstdConfig, DictParser.ZstdSoConfig zstdSoConfig) {
        if (PatchProxy.isSupport(new Object[]{context, zstdConfig, zstdSoConfig}, this, changeQuickRedirect, false, "23c0b3f5bdd40e72319ab9e97fd6b27f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, zstdConfig, zstdSoConfig}, this, changeQuickRedirect, false, "23c0b3f5bdd40e72319ab9e97fd6b27f");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        ZstdUtils.log("init start horn", " ", Long.valueOf(System.currentTimeMillis()), "isDebug=", Boolean.valueOf(AnalyseEnv.shouldTrack()));
        // Context and config are stored before validation, so hasConfig and getDictItemByUrl see
        // the config even when setup is skipped.
        this.appContext = context;
        this.config = zstdConfig;
        // A missing argument, a disabled config or no item list stops here without marking
        // initialization.
        if (zstdSoConfig == null || context == null || zstdConfig == null || !zstdConfig.enabled || zstdConfig.dictItems == null) {
            return;
        }
        Iterator<ZstdConfig.DictItem> it = zstdConfig.dictItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().useZstd) {
                this.useZstd = true;
                break;
            }
        }
        // A repeated init refreshes config and useZstd but does not redo the store, parser or
        // cache setup.
        if (this.initialized) {
            return;
        }
        // Outside the main process nothing is set up and initialized stays false, so isZstdEnabled
        // reports false and downloads are skipped in that process.
        if (!ProcessUtils.isMainProcess(this.appContext)) {
        } else {
            this.fileStore.init(context, zstdConfig.recoverDays);
            // A store that flags a failed user stops setup before the flag is set, so zstd stays
            // off in this process until a later init finds it otherwise.
            if (this.fileStore.isFailUser()) {
                return;
            }
            if (this.useZstd) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // The parser is set up before the cache because DictCache.init preloads
                // dictionaries at once, and parseDict returns null until the parser is ready.
                this.soLoader.init(context, zstdSoConfig, this.fileStore);
                long currentTimeMillis3 = System.currentTimeMillis();
                this.dictCache.init(context, zstdConfig.dictItems, this.soLoader, this.fileStore);
                ZstdUtils.log("so加载耗时：", Long.valueOf(currentTimeMillis3 - currentTimeMillis2), " dic耗时：", Long.valueOf(System.currentTimeMillis() - currentTimeMillis3));
            }
            // Set even when no item uses zstd, so initialized alone does not mean any dictionary
            // is available.
            this.initialized = true;
            ZstdUtils.log("init finish horn useZstd=", Boolean.valueOf(this.useZstd), " ", System.currentTimeMillis() + " init耗时：" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }
    
    public boolean hasConfig() {
        return this.config != null;
    }
    
    public boolean isInitialized() {
        return this.initialized;
    }
    
    public void downloadResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04e6cf54717c9e3074db711a90bb8a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04e6cf54717c9e3074db711a90bb8a7b");
            return;
        }
        ZstdUtils.log("尝试开始下载zstd相关文件");
        try {
            // Both calls need the setup done in doInit; an exception from the library step skips
            // the dictionary step, and either error is only logged.
            if (this.initialized && this.useZstd) {
                this.soLoader.download();
                this.dictCache.downloadDicts();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZstdUtils.logError("downloadResource", e);
        }
    }
    
    public Context getAppContext() {
        return this.appContext;
    }
    
    public boolean isZstdEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b471189376032305a24f8608757936e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b471189376032305a24f8608757936e")).booleanValue();
        }
        // Checks only setup and config; it does not look at useZstd or at whether any dictionary
        // is loaded.
        return this.initialized && this.config != null && this.config.enabled && this.config.dictItems != null && this.appContext != null;
    }
    
    public void setHomepageMode(int i) {
        this.homepageMode = i;
    }
    
    public void setHomepageZstdMode(int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, "a375c581d0427f67102b36ad9615aacc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, changeQuickRedirect, false, "a375c581d0427f67102b36ad9615aacc");
            return;
        }
        // Gives each of the last two parts two decimal digits; for example (1, 2, 3) gives 10000 +
        // 200 + 3 = 10203.
        this.homepageMode = (i * 10000) + (i2 * 100) + i3;
        ZstdUtils.log("setHomepageZstdMode=", Integer.valueOf(this.homepageMode));
    }
    
    public int getHomepageZstdMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd8da591dc3d6a4d600725970e056af8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd8da591dc3d6a4d600725970e056af8")).intValue();
        }
        // MODE_UNSET is replaced on the first read by MODE_ON if initialized or MODE_OFF
        // otherwise, and that value is kept even if initialization finishes later.
        if (this.homepageMode == MODE_UNSET) {
            this.homepageMode = isInitialized() ? MODE_ON : MODE_OFF;
        }
        ZstdUtils.log("getHomepageZstdMode=", Integer.valueOf(this.homepageMode));
        return this.homepageMode;
    }
    
    public ZstdConfig.DictItem getDictItemByUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "56e911ff42bd477d50eaa27ab0065315", 4611686018427387904L)) {
            return (ZstdConfig.DictItem) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "56e911ff42bd477d50eaa27ab0065315");
        }
        if (this.config != null && this.config.dictItems != null) {
            for (ZstdConfig.DictItem dictItem : this.config.dictItems) {
                // Exact string match; the first matching item wins, and an item with a null url
                // never matches.
                if (dictItem.url != null && dictItem.url.equals(str)) {
                    ZstdUtils.log("getConfigItem match url:", str);
                    return dictItem;
                }
            }
        }
        return null;
    }
    
    public byte[] decodeDict(Object obj, byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{obj, bArr}, this, changeQuickRedirect, false, "ef0c1fb4881dcaf7b042b97cb58d0702", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{obj, bArr}, this, changeQuickRedirect, false, "ef0c1fb4881dcaf7b042b97cb58d0702");
        }
        return this.soLoader.decodeDict(obj, bArr);
    }
    
    public boolean isSoReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0dd3aea9afa818723fa3f8111d23ade", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0dd3aea9afa818723fa3f8111d23ade")).booleanValue();
        }
        return this.soLoader.isSoReady();
    }
    
    public Object getDict(long j) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(j)}, this, changeQuickRedirect, false, "d0ca77a8657b4d00445b3d9b864d849b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{Long.valueOf(j)}, this, changeQuickRedirect, false, "d0ca77a8657b4d00445b3d9b864d849b");
        }
        return this.dictCache.getDict(j);
    }
    
    public File getDictFile(long j) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(j)}, this, changeQuickRedirect, false, "87e86e3feee408d7e59b487e45c5322a", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{Long.valueOf(j)}, this, changeQuickRedirect, false, "87e86e3feee408d7e59b487e45c5322a");
        }
        return this.dictCache.getDictFile(j);
    }
    
    public boolean isResourceReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4cfcb341b5a7c34413801a7d46757ef", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4cfcb341b5a7c34413801a7d46757ef")).booleanValue();
        }
        // Ready here means only that the store has not flagged a failed user; it says nothing
        // about downloaded files.
        return !this.fileStore.isFailUser();
    }
    
    public void setFileStoreFlag(boolean z, String str) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "a6165d5c93bfba8f43628f13e5d68221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "a6165d5c93bfba8f43628f13e5d68221");
            return;
        }
        this.fileStore.setFailUser(z, str);
    }
    
    private static class ZstdManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ZstdManager instance = new ZstdManager();
        
        public ZstdManagerHolder() {
        }
        
        public static ZstdManager getInstance() {
            return instance;
        }
    }
    
    public static class ZstdConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson maps these JSON keys onto the fields; recoverDays is passed to the store's init.
         */
        @SerializedName("enable")
        public boolean enabled;
        @SerializedName("dicts")
        public List<DictItem> dictItems;
        @SerializedName("daysRecover")
        public int recoverDays;
        
        public static class DictItem {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * dicId keys both the cache and the store and must equal the id inside the dictionary
             * bytes; url is matched by getDictItemByUrl, and only items with useZstd set are
             * loaded or downloaded.
             */
            @SerializedName("bundle_name")
            public String bundleName;
            @SerializedName("dic_id")
            public long dicId;
            @SerializedName("url")
            public String url;
            @SerializedName("use_zstd")
            public boolean useZstd;
        }
    }
}
