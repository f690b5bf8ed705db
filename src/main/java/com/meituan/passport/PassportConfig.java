/*
 * Keeps the passport's display switches and login modes in static volatile fields that every
 * caller shares. The join key and the initialized flag are kept on the single instance instead.
 * Builder setters write those statics directly, so a change applies at once and build only returns
 * the shared instance. The getters read whatever value is current.
 */
package com.meituan.passport;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The passport's settings: which login screens and entries are shown (set through the builder),
 * the login modes, and the join key. All start off except mobile login, which starts on.
 */
public class PassportConfig {
    /**
     * getInstance and Builder.build both return this same object.
     */
    private static final PassportConfig INSTANCE = new PassportConfig();

    /**
     * Starts true, as showMobileLogin does; setEnabled can clear it.
     */
    private static volatile boolean enabled = true;
    private static volatile boolean showThirdPartyLogin;
    private static volatile boolean showRegister;
    private static volatile boolean showFindPassword;
    private static volatile boolean showAccountLogin;
    private static volatile boolean showWelcomeText;
    private static volatile boolean showMobileLogin = true;
    private static volatile boolean showPrivacyPolicy;
    private static volatile boolean showSkip;
    private static volatile String appName;
    private static volatile boolean customLoginEnabled;
    private static volatile boolean defaultModeForced;
    private static volatile boolean orderModeEnabled;
    private static volatile boolean secondDisplayType;
    private static volatile boolean hideWeixin;

    /**
     * Held statically, so a new listener replaces the previous one.
     */
    private static volatile PassportListener passportListener;

    /**
     * Instance fields, unlike the switches, so they live on INSTANCE. ConfigBuilder.b writes the
     * join key through getInstance.
     */
    private volatile String joinKey;
    private volatile boolean initialized;

    public static PassportConfig getInstance() {
        return INSTANCE;
    }

    public static void setPassportListener(PassportListener listener) {
        passportListener = listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only sets the flag; calling it again changes nothing.
     */
    public void ensureInitialized() {
        initialized = true;
    }

    public void setJoinKey(String joinKey) {
        this.joinKey = joinKey;
    }

    public String getJoinKey() {
        return joinKey;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isCustomLoginEnabled() {
        return customLoginEnabled;
    }

    public static boolean isDefaultModeForced() {
        return defaultModeForced;
    }

    public static boolean isOrderModeEnabled() {
        return orderModeEnabled;
    }

    /** Other login ways (account, third party) are offered when either is shown. */
    public static boolean isOtherLoginEnabled() {
        // For example, account login off and third-party login on gives true; both off gives
        // false.
        return showAccountLogin || showThirdPartyLogin;
    }

    public static boolean isSecondDisplayType() {
        return secondDisplayType;
    }

    public static boolean shouldHideWeixin() {
        // Hiding third-party login also hides Weixin: with showThirdPartyLogin false the result is
        // true whatever hideWeixin holds, and with it true, hideWeixin decides.
        return hideWeixin || !showThirdPartyLogin;
    }

    public static boolean isShowRegister() {
        return showRegister;
    }

    public static boolean isShowFindPassword() {
        return showFindPassword;
    }

    public static boolean isShowMobileLogin() {
        return showMobileLogin;
    }

    public static boolean isShowWelcomeText() {
        return showWelcomeText;
    }

    public static boolean isShowPrivacyPolicy() {
        return showPrivacyPolicy;
    }

    public static boolean isShowSkip() {
        return showSkip;
    }

    public static String getAppName() {
        return appName;
    }

    /** Sets the passport's switches; each takes effect at once. */
    public static class Builder {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Each setter writes the outer class's static field rather than builder state. Two
         * builders therefore share and overwrite the same settings, and a value is visible before
         * build is called.
         */
        public Builder setEnabled(boolean value) {
            enabled = value;
            return this;
        }

        public Builder showThirdPartyLogin(boolean value) {
            showThirdPartyLogin = value;
            return this;
        }

        public Builder showRegister(boolean value) {
            showRegister = value;
            return this;
        }

        public Builder showFindPassword(boolean value) {
            showFindPassword = value;
            return this;
        }

        public Builder showAccountLogin(boolean value) {
            showAccountLogin = value;
            return this;
        }

        public Builder showWelcomeText(boolean value) {
            showWelcomeText = value;
            return this;
        }

        public Builder showMobileLogin(boolean value) {
            showMobileLogin = value;
            return this;
        }

        public Builder showPrivacyPolicy(boolean value) {
            showPrivacyPolicy = value;
            return this;
        }

        public Builder showSkip(boolean value) {
            showSkip = value;
            return this;
        }

        public Builder appName(String value) {
            appName = value;
            return this;
        }

        public Builder orderMode(boolean value) {
            orderModeEnabled = value;
            return this;
        }

        /**
         * Returns the shared instance and applies nothing itself, because the setters already did.
         */
        public PassportConfig build() {
            return INSTANCE;
        }
    }
}
