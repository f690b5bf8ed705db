/*
 * Routes locations from one of several named providers to this provider's own listeners, and
 * changes which provider is in use. Providers are registered with addProvider, and a default is
 * then chosen with selectDefaultProvider or switchTo before start runs it. One shared listener
 * sits only on the current default, so only that provider's locations reach reportLocation. Once
 * started, switchTo runs the target alongside the old default and completes only when the target
 * delivers its first location. At that point the old default is stopped and the listener moves
 * over, with at most one switch pending at a time.
 */
package com.meituan.qcs.android.location.switchh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.LocationProvider;
import com.meituan.qcs.android.location.client.LocationProviderAdapter;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Location provider by switching from default provider to target one.
 */
public class SwitchLocationProvider extends LocationProviderAdapter {

    public static final String PROVIDER_NAME = "switch";

    /**
     * Set only from the default provider's start result and cleared by stopLocation; switchTo uses
     * it to choose between an immediate swap and a background switch.
     */
    private boolean started;

    /**
     * Once set, selectDefaultProvider leaves it unchanged; only switchTo replaces it.
     */
    private LocationProvider defaultProvider;

    /**
     * Target of the switch in progress, or null when none is pending; the one-shot listener checks
     * it to detect cancellation or replacement.
     */
    private LocationProvider switchingProvider;

    /**
     * Kept so a cancelled switch can detach its one-shot listener from the target.
     */
    private LocationListener switchingListener;

    /**
     * Keyed by each provider's getName(), so adding a second provider with the same name replaces
     * the first.
     */
    private Map<String, LocationProvider> providersByName;

    /**
     * Forwards every location it receives, including null ones, straight to reportLocation.
     */
    private LocationListener locationListener;

    public SwitchLocationProvider(final Context context) {
        super(context, PROVIDER_NAME);
        this.defaultProvider = null;
        this.switchingProvider = null;
        this.providersByName = new HashMap<>();

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
                reportLocation(location);
            }
        };
    }

    public void addProvider(LocationProvider provider) {
        if (provider == null) {
            return;
        }
        String name = provider.getName();
        providersByName.put(name, provider);
    }

    /**
     * Looks the provider up by name and attaches the shared listener without starting it; does
     * nothing if a default already exists.
     */
    public void selectDefaultProvider(String defaultProviderName) {
        if (defaultProvider != null) {
            return;
        }

        defaultProvider = providersByName.get(defaultProviderName);
        defaultProvider.addLocationListener(locationListener);
        LogUtil.d("defaultProvider=" + defaultProviderName);
    }

    public boolean switchTo(final String providerName) {
        LogUtil.d("switchTo=" + providerName);
        final LocationProvider target = providersByName.get(providerName);
        // An unknown name, or a switch to the current default, returns false and changes nothing.
        if (target == null || target == defaultProvider) {
            LogUtil.d("switch false by equals or provider is null. name=" + providerName);
            return false;
        }

        // With no default yet, the target simply becomes the default and is not started.
        if (defaultProvider == null) {
            LogUtil.d("switch true by defaultProvider is null. name=" + providerName);
            selectDefaultProvider(providerName);
            return true;
        }

        // Before start, the listener moves at once; the old default is detached but not stopped.
        if (!started) {
            defaultProvider.removeLocationListener(locationListener);
            defaultProvider = target;
            defaultProvider.addLocationListener(locationListener);
            LogUtil.d("switch true by defaultProvider is not start. defaultProviderName=" + defaultProvider.getName()
                    + " name=" + providerName);
            return true;
        }

        LogUtil.d("switch starting name=" + providerName);
        // Cancels any earlier pending switch, so only one target runs alongside the default.
        stopSwitching(null);
        switchingProvider = target;
        // The target receives the same request settings as this provider.
        target.setSettings(getSettings());
        // The switch only completes once the target delivers its first location.
        switchingListener = new LocationListener() {

            @Override
            public void onLocationChanged(@NonNull QcsLocation location) {
                // Detaching first makes the listener fire at most once, even when the switch is
                // abandoned.
                target.removeLocationListener(this);
                // The switch completes only if the target is still running and is still the
                // pending target by name. stopLocation clears the pending target, and a later
                // switchTo replaces it.
                if (!(target.isStarted() && switchingProvider != null
                        && TextUtils.equals(switchingProvider.getName(), target.getName()))) {
                    LogUtil.d("switch failed by cancel or other provider replace, name="
                            + target.getName());
                    return;
                }

                LogUtil.d("switch success name=" + target.getName());
                switchingProvider = null;
                // The old default is detached and stopped before the target takes over, so only
                // one provider keeps reporting.
                if (defaultProvider != null) {
                    defaultProvider.removeLocationListener(locationListener);
                    defaultProvider.stopLocation();
                }

                defaultProvider = target;
                defaultProvider.addLocationListener(locationListener);
            }
        };
        target.addLocationListener(switchingListener);
        // Returns whether the target started, not whether the switch has completed.
        return target.start();
    }

    private void stopSwitching(String name) {
        if (switchingProvider == null) {
            return;
        }

        // A null name cancels any pending switch; a non-null name cancels only a matching target.
        if (name != null && !name.equals(switchingProvider.getName())) {
            return;
        }

        switchingProvider.removeLocationListener(locationListener);
        switchingProvider.removeLocationListener(switchingListener);
        switchingProvider.stopLocation();
        switchingProvider = null;
    }

    @Override
    public boolean start() {
        // Without a default, start fails and started stays false.
        if (defaultProvider == null) {
            this.started = false;
            return this.started;
        }

        RequestConfig settings = getSettings();
        defaultProvider.setSettings(settings);
        this.started = defaultProvider.start();
        return this.started;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stopLocation() {
        // Clearing the pending switch removes its one-shot listener, so the target's first
        // location cannot complete it. The default stays selected, so a later start resumes it.
        started = false;
        if (defaultProvider != null) {
            defaultProvider.stopLocation();
        }

        if (switchingProvider != null) {
            switchingProvider.removeLocationListener(switchingListener);
            switchingProvider.stopLocation();
            switchingProvider = null;
        }
    }

    @Override
    public void stop() {
        super.stop();
        stopLocation();
    }
}
