/*
 * Each context knows its position in a shared handler list, and proceed() hands the handler at
 * that position a fresh context pointing one step further. The Android context, callback, setting
 * and tag pass unchanged to every step, so all handlers share the same setting and callback
 * objects.
 */
package com.android.scancenter.scan.chain;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;

import com.android.scancenter.scan.chain.ScanChainHandler.ChainContext;

import java.util.List;

public class DefaultChainContext implements ChainContext {
    /**
     * Index of the handler that proceed() calls next; the list is shared by all contexts of one
     * chain.
     */
    private final int index;
    private final List<ScanChainHandler> handlers;
    @NonNull
    private final Context context;
    private final ScanCallback callback;
    private final ScanSetting setting;
    private final String tag;
    private MtBluetoothAdapter adapter;

    /**
     * Older constructor that fixes the tag to "lib-blescan" instead of taking it from the caller.
     */
    @Deprecated
    public DefaultChainContext(int index,
                               List<ScanChainHandler> handlers,
                               @NonNull Context context,
                               ScanCallback callback,
                               ScanSetting setting
                               ) {
        this.index = index;
        this.handlers = handlers;
        this.context = context;
        this.callback = callback;
        this.setting = setting;
        this.tag = "lib-blescan";
    }

    public DefaultChainContext(int index,
                               List<ScanChainHandler> handlers,
                               @NonNull Context context,
                               ScanCallback callback,
                               ScanSetting setting,
                               String tag) {
        this.index = index;
        this.handlers = handlers;
        this.context = context;
        this.callback = callback;
        this.setting = setting;
        this.tag = tag;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ScanSetting getSetting() {
        return setting;
    }

    @Override
    public ScanCallback getCallback() {
        return callback;
    }

    @Override
    public boolean proceed() {
        // With three handlers and index 0, handler 0 gets a context with index 1, and so on until
        // handler 2 gets index 3, whose proceed() finds no handler left and returns true. Each
        // handler's return value travels back up, so a false ends the chain.
        if (index < handlers.size()) {
            final ChainContext nextContext = new DefaultChainContext(index + 1, handlers, context,
                    callback, setting, getTag());
            return handlers.get(index).handle(nextContext);
        }
        return true;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Nullable
    @Override
    public MtBluetoothAdapter getBluetoothAdapter() {
        // Asks Privacy for an adapter under this context's tag; handlers treat a null result as a
        // privacy refusal.
        if (adapter != null) {
            return adapter;
        } else {
            return Privacy.createBluetoothAdapter(tag);
        }
    }
}
