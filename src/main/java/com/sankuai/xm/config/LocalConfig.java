/*
 * Loads a JSON configuration string by key from DisplayUtils, parses it as either an array or an
 * object, and passes the result to an optional ConfigListener. loadConfig stores the key, mode and
 * listener under the instance lock and then calls reload. When needListener is set, it also
 * registers this instance with DisplayUtils, so that a later onChanged call runs reload again.
 * reload does nothing when the fetched content equals the last content, and on a parse error it
 * resets both parsed fields to empty containers. The fetch, parse, cache update and listener call
 * all run while holding this instance's lock.
 */
package com.sankuai.xm.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.extend.FingerprintHook;
import com.sankuai.xm.extendwrapper.DisplayUtils;
import com.sankuai.xm.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalConfig implements FingerprintHook
{
    /**
     * When this is non-null and PatchProxy.isSupport accepts a call, each method here passes its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected String configKey;
    protected boolean arrayMode;
    protected ConfigListener listener;
    protected String lastContent;

    /**
     * Volatile so callers outside the lock see the newest reference; a successful parse replaces
     * only the field matching arrayMode, so the other one keeps its earlier value.
     */
    protected volatile JSONArray arrayConfig;
    protected volatile JSONObject objectConfig;

    public LocalConfig()
    {
        Object[] objArray = new Object[] {  };
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "3940da4a0fc66d18fb4b381f44b99fdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false,
                    "3940da4a0fc66d18fb4b381f44b99fdb");
            return;
        }
        this.configKey = "";
        this.lastContent = "";
        this.arrayConfig = new JSONArray();
        this.objectConfig = new JSONObject();
    }

    public void loadConfig(String key, boolean arrayMode, boolean needListener)
    {
        // Booleans are packed as Byte 1 or 0 in the argument array passed to PatchProxy.
        Object[] objArray = new Object[] { key, Byte.valueOf(arrayMode ? (byte) 1 : (byte) 0), Byte.valueOf(needListener ? (byte) 1 : (byte) 0) };
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "ae45a525178fac7dcf67497bb41972e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false,
                    "ae45a525178fac7dcf67497bb41972e0");
            return;
        }
        // Passing null replaces any listener set by an earlier call, so the reload that follows
        // notifies no one.
        loadConfig(key, arrayMode, needListener, null);
    }

    public void loadConfig(String key, boolean arrayMode, boolean needListener, ConfigListener listener)
    {
        Object[] objArray = new Object[] { key, Byte.valueOf(arrayMode ? (byte) 1 : (byte) 0), Byte.valueOf(needListener ? (byte) 1 : (byte) 0), listener };
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "5f601745e2ecb7a495419be017a086c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false,
                    "5f601745e2ecb7a495419be017a086c9");
            return;
        }
        if (needListener) {
            // remove first so this instance is registered only once
            DisplayUtils.getInstance().removeListener(this);
            DisplayUtils.getInstance().addListener(this);
        }
        // Key, mode and listener change together under the same lock reload takes, so reload never
        // pairs a new key with an old mode.
        synchronized (this)
        {
            this.configKey = key;
            this.arrayMode = arrayMode;
            this.listener = listener;
        }
        reload();
    }

    public void reload()
    {
        Object[] objArray = new Object[] {  };
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "4a282fd07d0b0c462e17a67aaac76f27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false,
                    "4a282fd07d0b0c462e17a67aaac76f27");
            return;
        }
        try
        {
            synchronized (this)
            {
                String key = this.configKey;
                String content = DisplayUtils.getInstance().getConfig(key);

                // Calling reload twice with the same stored string parses and notifies only once;
                // the second call returns here.
                if (StringUtil.equals(content, this.lastContent)) {
                    return;
                }

                try
                {
                    if (this.arrayMode) {
                        this.arrayConfig = new JSONArray(content);
                    } else {
                        this.objectConfig = new JSONObject(content);
                    }
                } catch (Exception ex) {
                    // Both containers are reset, not only the one in use, and lastContent still
                    // advances below, so the same bad string is not parsed again until the content
                    // changes.
                    this.arrayConfig = new JSONArray();
                    this.objectConfig = new JSONObject();
                }

                this.lastContent = content;
                notifyListener();
            }
        }
        catch (Exception e)
        {
            // Errors from getConfig or from the listener end here; lastContent is already updated
            // by then, so a failed notification is not repeated for unchanged content.
            Logger.error(e, "LocalConfigBase::load");
        }
    }

    public void notifyListener() throws Exception
    {
        Object[] objArray = new Object[] {  };
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "27545a7a258a50df6602bc7c23016743", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false,
                    "27545a7a258a50df6602bc7c23016743");
            return;
        }
        // The field is read once into a local, so a concurrent loadConfig cannot make the null
        // check and the call see different listeners.
        ConfigListener listener = this.listener;
        if (listener != null) {
            listener.onLoaded(this.lastContent, this.objectConfig, this.arrayConfig);
        }
    }

    @Override
    public void onChanged()
    {
        Object[] objArray = new Object[] {  };
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArray, this, changeQuickRedirect, false, "6bb69f4c754c84d9186baec794070b63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArray, this, changeQuickRedirect, false,
                    "6bb69f4c754c84d9186baec794070b63");
            return;
        }
        // Runs after registration in loadConfig and reloads with whatever key is currently stored.
        reload();
    }

    public static abstract interface ConfigListener
    {
        public abstract void onLoaded(String paramString, JSONObject paramJSONObject, JSONArray paramJSONArray);
    }
}
