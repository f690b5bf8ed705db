/*
 * Exposes the device's SIM subscription queries through the MtSubscriptionManager interface, and
 * runs each framework call only from inside a callback given to ProxyExecutor.execute. The
 * constructor looks up the system subscription service once. If that lookup fails, each query
 * returns a fixed fallback (null, an empty list, 0 or false) and never reaches the executor. Each
 * callback captures the caller's arguments and calls the matching framework method.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import com.meituan.android.privacy.interfaces.MtSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy around {@link SubscriptionManager}; each query is handed to {@link ProxyExecutor}
 * together with its API key, the caller's tag and the "Phone.bans" key.
 */
@SuppressLint("MissingPermission")
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public class SubscriptionManagerImpl implements MtSubscriptionManager {

    private Context context;
    /**
     * Created per instance in the constructor; every query in this class goes through it.
     */
    private ProxyExecutor cache;
    /**
     * Stays null when the context is null or the lookup throws, and every public method checks it
     * first.
     */
    private SubscriptionManager subscriptionManager;
    private String tag;

    public SubscriptionManagerImpl(@NonNull Context context, @NonNull String tag) {
        this.tag = tag;
        this.context = context;
        this.cache = new ProxyExecutor();
        if (context != null) {
            try {
                // The application context is used, so the service is not tied to the lifetime of
                // an activity passed in as context.
                subscriptionManager = (SubscriptionManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            } catch (Exception e1) {
                // A lookup failure is only logged, so construction still succeeds and later
                // queries take their fallback paths.
                Log.e("MtSubscriptionMgrImpl", e1.toString());
            }
        }
    }

    @Override
    public SubscriptionInfo getActiveSubscriptionInfo(final int subscriptionId) {
        // No service means no executor call at all; the caller gets null, as for an unknown
        // subscription id.
        if (subscriptionManager == null) {
            return null;
        }
        // The first argument is a per-method key, and "Phone.bans" is the same for every query
        // here.
        return cache.execute("subscription.gASInfo", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<SubscriptionInfo>() {
            @Override
            public SubscriptionInfo fetch() {
                return subscriptionManager.getActiveSubscriptionInfo(subscriptionId);
            }
        });
    }

    @Override
    public SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(final int slotIndex) {
        if (subscriptionManager == null) {
            return null;
        }
        return cache.execute("subscription.gASIFSSIndex", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<SubscriptionInfo>() {
            @Override
            public SubscriptionInfo fetch() {
                return subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            }
        });
    }

    @Override
    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        if (subscriptionManager == null) {
            // Returns a new empty list rather than null, so callers can iterate without a null
            // check.
            return new ArrayList<>();
        }
        return cache.execute("subscription.gASIList", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<List<SubscriptionInfo>>() {
            @Override
            public List<SubscriptionInfo> fetch() {
                return subscriptionManager.getActiveSubscriptionInfoList();
            }
        });
    }

    @Override
    public int getActiveSubscriptionInfoCount() {
        if (subscriptionManager == null) {
            return 0;
        }
        // The boxed result may be null, so it is held as Integer before being converted.
        final Integer result = cache.execute("subscription.gASICount", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<Integer>() {
            @Override
            public Integer fetch() {
                return subscriptionManager.getActiveSubscriptionInfoCount();
            }
        });
        // Unboxing a null Integer into int would throw NullPointerException, so null maps to 0.
        return result != null ? result : 0;
    }

    /**
     * Callers must check the SDK level themselves; this method does not check it.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public boolean isActiveSubscriptionId(final int subscriptionId) {
        if (subscriptionManager == null) {
            return false;
        }
        final Boolean result = cache.execute("subscription.iASId", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<Boolean>() {
            @Override
            public Boolean fetch() {
                return subscriptionManager.isActiveSubscriptionId(subscriptionId);
            }
        });
        // Same null handling as the count query: a null Boolean becomes false instead of failing
        // on unboxing.
        return result != null ? result : false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @NonNull
    @Override
    public List<SubscriptionInfo> getOpportunisticSubscriptions() {
        if (subscriptionManager == null) {
            return new ArrayList<>();
        }
        // The executor's list is returned as it is; only the missing-service case is replaced with
        // an empty list.
        return cache.execute("subscription.gOSubscriptions", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<List<SubscriptionInfo>>() {
            @Override
            public List<SubscriptionInfo> fetch() {
                return subscriptionManager.getOpportunisticSubscriptions();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @NonNull
    @Override
    public List<SubscriptionInfo> getSubscriptionsInGroup(@NonNull final ParcelUuid groupUuid) {
        if (subscriptionManager == null) {
            return new ArrayList<>();
        }
        return cache.execute("subscription.gSIGroup", tag, new String[]{"Phone.bans"}, new ProxyExecutor.ProxyCallback<List<SubscriptionInfo>>() {
            @Override
            public List<SubscriptionInfo> fetch() {
                // groupUuid is final so the anonymous callback can capture it and use it later
                // inside the executor.
                return subscriptionManager.getSubscriptionsInGroup(groupUuid);
            }
        });
    }
}
