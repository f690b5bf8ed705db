/*
 * Builds one shared home-page configuration object that wraps five interface implementations
 * around live settings from RemoteConfigFetcher, ConfigProvider's agreement source,
 * FlutterConfigHelper, TtsPriorityFetcher and AppConstants. The getters keep no copies and look
 * the values up again on every call. The user-state implementation is also published through a
 * BehaviorSubject: it is emitted once during construction and again, as the same object, each time
 * the remote config stream delivers a new DriverConfig. Subscribers then read fresh values from
 * it. Callers go through getInstance(), which creates the single instance through a holder class
 * the first time it is called.
 */
package com.meituan.qcs.r.android.moduleconfig.homepage;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.taxi.android.ConfigProvider;
import com.meituan.qcs.r.android.moduleconfig.flutter.FlutterConfigHelper;
import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.r.module.config.model.DriverConfig;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public class HomePageConfig {
    /**
     * Passed as the redirect argument to every PatchProxy check in this class; each check is
     * followed by a body that runs only when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private IHomePageConfig.HomeEntryConfig moduleConfig;
    @NonNull
    private IHomePageConfig.HomeFeatureFlags featureConfig;
    @NonNull
    private IHomePageConfig.HomeUserState serverConfig;
    /**
     * Holds the most recent HomeUserState so that each new subscriber gets it straight away; it
     * must exist before the constructor's first onNext and before the remote-config subscription
     * can fire.
     */
    @NonNull
    private rx.subjects.BehaviorSubject<IHomePageConfig.HomeUserState> configSubject;
    @NonNull
    private IHomePageConfig.HomeLayoutSize voiceConfig;
    @NonNull
    private IHomePageConfig.HomePageTexts channelConfig;

    /**
     * Static accessor that lets the anonymous Subscriber created in the constructor reach this
     * private field through an explicit instance.
     */
    public static IHomePageConfig.HomeUserState serverConfigOf(HomePageConfig homePageConfig) {
        return homePageConfig.serverConfig;
    }

    /**
     * Returns the raw subject type, so the subscriber's onNext call compiles without a type check
     * on the element.
     */
    public static rx.subjects.BehaviorSubject configSubjectOf(HomePageConfig homePageConfig) {
        return homePageConfig.configSubject;
    }

    /**
     * When PatchProxy.isSupport reports a replacement, the instance comes from accessDispatch;
     * otherwise it comes from the holder, whose class initialisation builds the instance once on
     * first use.
     */
    public static HomePageConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2486e54a0bbad595803c9b8491a15b58", 4611686018427387904L)) {
            return (HomePageConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2486e54a0bbad595803c9b8491a15b58");
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Private so the holder is the only normal creator; the constructor has side effects, since it
     * subscribes to remote config for the lifetime of the process.
     */
    private HomePageConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4059a2ac7074540b26ef3e040767cdf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4059a2ac7074540b26ef3e040767cdf0");
            return;
        }
        // Created first because serverConfig is pushed into it a few steps later, and the
        // remote-config subscription may push into it as well.
        this.configSubject = rx.subjects.BehaviorSubject.create();
        this.moduleConfig = createModuleConfig();
        this.voiceConfig = createVoiceConfig();
        this.featureConfig = createFeatureConfig();
        // serverConfig must be assigned before the following onNext, or subscribers would receive
        // null as the first value.
        this.serverConfig = createServerConfig();
        // Seeds the subject so that anyone who subscribes before any remote config arrives still
        // receives a value.
        this.configSubject.onNext(this.serverConfig);
        this.channelConfig = createChannelConfig();
        // Re-emit the user state whenever the remote config changes.
        RemoteConfigFetcher.getInstance().getConfigObservable().subscribe(new Subscriber<DriverConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Completion needs no handling because re-emission only matters while configs keep
            // arriving.
            @Override
            public void onCompleted() {
            }

            // Errors are dropped silently; under the Rx contract the stream ends after onError, so
            // no further re-emissions happen after a failure.
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(DriverConfig driverConfig) {
                onModelChanged(driverConfig);
            }

            public void onModelChanged(DriverConfig driverConfig) {
                if (PatchProxy.isSupport(new Object[]{driverConfig}, this, changeQuickRedirect, false, "5865cda26320ab5e1c4d24e07198b7a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{driverConfig}, this, changeQuickRedirect, false, "5865cda26320ab5e1c4d24e07198b7a0");
                } else {
                    // Re-emits the unchanged serverConfig object rather than the DriverConfig;
                    // subscribers see the new remote values because that object's getters read the
                    // current config on every call.
                    HomePageConfig.configSubjectOf(HomePageConfig.this).onNext(HomePageConfig.serverConfigOf(HomePageConfig.this));
                }
            }
        });
    }

    /**
     * Each flag is read at call time, so a changed remote config takes effect on the next call
     * without rebuilding this object.
     */
    private IHomePageConfig.HomeFeatureFlags createFeatureConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53684cfc6ecc834847cfcd5eecd5ca69", 4611686018427387904L)) {
            return (IHomePageConfig.HomeFeatureFlags) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53684cfc6ecc834847cfcd5eecd5ca69");
        }
        return new IHomePageConfig.HomeFeatureFlags() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isPagelessEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "385328f64d038c1460dbacefecc2b8b5", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "385328f64d038c1460dbacefecc2b8b5")).booleanValue();
                }
                // Returns the remote showExceptionStatusTips field as stated; the method name is
                // not reflected in the lookup.
                return RemoteConfigFetcher.getInstance().getConfig().showExceptionStatusTips;
            }

            @Override
            public boolean isBottomTabEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e309ed169fbaab2bc5e2183fa42ddd91", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e309ed169fbaab2bc5e2183fa42ddd91")).booleanValue();
                }
                return RemoteConfigFetcher.getInstance().getConfig().showExceptionStatusEntry;
            }

            @Override
            public int getFeatureLevel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74c6cd38b11ffa34f942543d3038691b", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74c6cd38b11ffa34f942543d3038691b")).intValue();
                }
                // Returns the remote pollAssignOrderInterval value unchanged, with no range check.
                return RemoteConfigFetcher.getInstance().getConfig().pollAssignOrderInterval;
            }

            @Override
            public int getFeatureVersion() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec4792613ce5ed22c7df83c3f36a1873", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec4792613ce5ed22c7df83c3f36a1873")).intValue();
                }
                // Returns the remote pollWorkStatusInterval value unchanged.
                return RemoteConfigFetcher.getInstance().getConfig().pollWorkStatusInterval;
            }

            @Override
            public int getFeatureMode() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a40472bb9815f39d4f909d40f050af33", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a40472bb9815f39d4f909d40f050af33")).intValue();
                }
                // Forwarded to the agreement source, so its result follows whatever that source
                // currently reports.
                return ConfigProvider.getAgreementSource().getFeatureMode();
            }

            @Override
            public boolean isFeatureFOneEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9bd1172ae42ee026fc45e9a01828e7a", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9bd1172ae42ee026fc45e9a01828e7a")).booleanValue();
                }
                // Depends only on FlutterConfigHelper.isAlwaysOn(), not on remote config.
                return FlutterConfigHelper.isAlwaysOn();
            }

            @Override
            public boolean isFeatureTwoEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1f1a9759e71c2ffdfb9e04eb76b57c0", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1f1a9759e71c2ffdfb9e04eb76b57c0")).booleanValue();
                }
                return RemoteConfigFetcher.getInstance().getConfig().homePageSupportChangeProvider;
            }
        };
    }

    /**
     * Combines fixed answers for the page name and Flutter flag with values delegated at call time
     * to the agreement source and FlutterConfigHelper.
     */
    private IHomePageConfig.HomeEntryConfig createModuleConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a5a1311c715660d31579f76336fe446", 4611686018427387904L)) {
            return (IHomePageConfig.HomeEntryConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a5a1311c715660d31579f76336fe446");
        }
        return new IHomePageConfig.HomeEntryConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getPageName() {
                // Returned directly, with no PatchProxy check, so this value cannot be redirected.
                return "homepage";
            }

            @Override
            public boolean isFlutterEnabled() {
                // Always false in this implementation.
                return false;
            }

            @Override
            public boolean isTransparent() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71c5e9945f7581f2491ad06c17248c59", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71c5e9945f7581f2491ad06c17248c59")).booleanValue();
                }
                return ConfigProvider.getAgreementSource().isTransparent();
            }

            @Override
            public boolean isLoginRequired() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "636f14b2947e0c050726290b2ef1d28d", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "636f14b2947e0c050726290b2ef1d28d")).booleanValue();
                }
                return ConfigProvider.getAgreementSource().isLoginRequired();
            }

            @Override
            public boolean isCacheEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7b1187717999e91ab7aad859e72d9c4", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7b1187717999e91ab7aad859e72d9c4")).booleanValue();
                }
                // Delegates to FlutterConfigHelper.isWorkbenchEnabled(), re-evaluated on every
                // call.
                return FlutterConfigHelper.isWorkbenchEnabled();
            }

            @Override
            public Intent getLaunchIntent() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db62432298cd627e8c218a9cc02d4a5c", 4611686018427387904L)) {
                    return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db62432298cd627e8c218a9cc02d4a5c");
                }
                // A new Intent is built on each call, so a caller that adds extras does not affect
                // other callers; it sets only an action, so Android resolves the target through
                // intent filters rather than an explicit component.
                return new Intent().setAction("com.meituan.qcs.r.intent.DevActivity");
            }
        };
    }

    /**
     * This is the object emitted through configSubject; since its value comes from the current
     * remote config, re-emitting the same instance is enough to deliver changes.
     */
    private IHomePageConfig.HomeUserState createServerConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2e00b46c13d9767214102e1d63bdc1b", 4611686018427387904L)) {
            return (IHomePageConfig.HomeUserState) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2e00b46c13d9767214102e1d63bdc1b");
        }
        return new IHomePageConfig.HomeUserState() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Nullable
            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6a744edfb41943b2fea236037ae1cda", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6a744edfb41943b2fea236037ae1cda");
                }
                // May return null (marked @Nullable); the value is the remote dataBoardUrl field,
                // read on each call.
                return RemoteConfigFetcher.getInstance().getConfig().dataBoardUrl;
            }

            @Override
            public boolean isLoggedIn() {
                // Always reports true; there is no check against any session state.
                return true;
            }
        };
    }

    /**
     * Each getter asks TtsPriorityFetcher for a value using a fixed string code and a fixed int,
     * and returns its answer unchanged.
     */
    private IHomePageConfig.HomeLayoutSize createVoiceConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc4b7f1e93f8852c4c2662917120852d", 4611686018427387904L)) {
            return (IHomePageConfig.HomeLayoutSize) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc4b7f1e93f8852c4c2662917120852d");
        }
        return new IHomePageConfig.HomeLayoutSize() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getWidth() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50ea2568f34fb6e861b1c9c7b384e07a", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50ea2568f34fb6e861b1c9c7b384e07a")).intValue();
                }
                // The arguments are the literal code "00028" and 303; changing either changes
                // which value is looked up.
                return TtsPriorityFetcher.getInstance().getPriority("00028", 303);
            }

            @Override
            public int getHeight() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8692bb862d625c66f9eb6707e7cd5b7a", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8692bb862d625c66f9eb6707e7cd5b7a")).intValue();
                }
                // Same lookup with "00034" and 105.
                return TtsPriorityFetcher.getInstance().getPriority("00034", 105);
            }

            @Override
            public int getMargin() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5f325ffc9258d7a322f9df5fe7df3bf", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5f325ffc9258d7a322f9df5fe7df3bf")).intValue();
                }
                // Same lookup with "00043" and 104.
                return TtsPriorityFetcher.getInstance().getPriority("00043", 104);
            }
        };
    }

    /**
     * Builds the text provider; only the subtitle depends on runtime state.
     */
    private IHomePageConfig.HomePageTexts createChannelConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "873e0831eda535d993cb6d6e45042df1", 4611686018427387904L)) {
            return (IHomePageConfig.HomePageTexts) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "873e0831eda535d993cb6d6e45042df1");
        }
        return new IHomePageConfig.HomePageTexts() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getTitle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "796d70ac7a802150b5f171209f4ba504", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "796d70ac7a802150b5f171209f4ba504");
                }
                // Returns AppConstants.H5Urls.getFeBaseUrl() evaluated at call time, not a fixed
                // title string.
                return AppConstants.H5Urls.getFeBaseUrl();
            }

            @Override
            public String getSubtitle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db02dad1e87a1eb7431e41db4f322148", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db02dad1e87a1eb7431e41db4f322148");
                } else if (!ConfigProvider.getAgreementSource().isCustomerServiceEnabled()) {
                    return "";
                } else {
                    // Reached only when customer service is enabled; calls getCustomerServiceUrl
                    // with 2 and a null second argument.
                    return AppConstants.CustomerServiceConfig.getCustomerServiceUrl(2, null);
                }
            }

            @Override
            public String getButtonText() {
                // Fixed string with no PatchProxy check.
                return "meituanqcstaxi";
            }
        };
    }

    /**
     * The five getters below return the same objects on every call; only the values those objects
     * report change over time.
     */
    @NonNull
    public IHomePageConfig.HomeEntryConfig getModuleConfig() {
        return this.moduleConfig;
    }

    @NonNull
    public IHomePageConfig.HomeFeatureFlags getFeatureConfig() {
        return this.featureConfig;
    }

    @NonNull
    public IHomePageConfig.HomeUserState getServerConfig() {
        return this.serverConfig;
    }

    @NonNull
    public IHomePageConfig.HomeLayoutSize getVoiceConfig() {
        return this.voiceConfig;
    }

    @NonNull
    public IHomePageConfig.HomePageTexts getChannelConfig() {
        return this.channelConfig;
    }

    /**
     * Consumers receive the value from configSubject.asObservable() rather than the subject itself.
     */
    @NonNull
    public Observable<IHomePageConfig.HomeUserState> getConfigSubject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "863c3eb5e1ebb58b85bd326c4ede7975", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "863c3eb5e1ebb58b85bd326c4ede7975");
        }
        return this.configSubject.asObservable();
    }

    /**
     * The JVM initialises this nested class only when getInstance() first touches it, and does so
     * once even under concurrent calls, so a single HomePageConfig is built.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Constructing here runs the HomePageConfig constructor, including its remote-config
         * subscription, at the moment the holder class is initialised.
         */
        private static HomePageConfig instance = new HomePageConfig();

        public SingletonHolder() {
        }

        public static HomePageConfig getInstance() {
            return instance;
        }
    }
}
