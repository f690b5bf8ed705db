package com.meituan.passport.plugins;

import rx.Observable;

/**
 * The device fingerprint that the passport's requests carry. The app sets its plugin once; until
 * then there is none.
 */
public abstract class FingerPrintPlugin implements PluginBase {
    private static volatile FingerPrintPlugin instance;

    public static FingerPrintPlugin getInstance() {
        return instance;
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
