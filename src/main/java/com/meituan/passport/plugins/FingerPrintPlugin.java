package com.meituan.passport.plugins;

import rx.Observable;

/**
 * The device fingerprint that the passport's requests carry. The app may set its plugin once;
 * until then the fingerprint hook that it registered answers.
 */
public abstract class FingerPrintPlugin implements PluginBase {
    private static volatile FingerPrintPlugin instance;

    /** The plugin that the app set, else one that reads the fingerprint hook that the app registered. */
    public static FingerPrintPlugin getInstance() {
        FingerPrintPlugin plugin = instance;
        if (plugin == null) {
            plugin = new FingerPrintPlugin() {
                @Override
                public String fingerPrint() {
                    return PluginManager.getInstance().getFingerPrintProvider().syncRequestfingerPrint();
                }
            };
        }
        return plugin;
    }

    public static void setInstance(FingerPrintPlugin plugin) {
        instance = plugin;
    }

    /** The fingerprint of this device. */
    public abstract String fingerPrint();

    /** Gives the fingerprint to each subscriber. */
    public Observable<String> getSource() {
        Observable.OnSubscribe<String> source = subscriber -> ResultAction.wrap(this).call(subscriber);
        return Observable.create(source);
    }

    static void onSubscribe(FingerPrintPlugin plugin, rx.Subscriber subscriber) {
        subscriber.onNext(plugin.fingerPrint());
        subscriber.onCompleted();
    }
}
