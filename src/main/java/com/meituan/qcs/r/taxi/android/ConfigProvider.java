package com.meituan.qcs.r.taxi.android;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.UuidProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own settings that its modules read: device identity, release channel and the switches
 * this build ships with.
 */
public class ConfigProvider {

    private static final AgreementSource AGREEMENT_SOURCE = new AgreementSource();

    public static AgreementSource getAgreementSource() {
        return AGREEMENT_SOURCE;
    }

    public static class AgreementSource {

        public String getUuid() {
            return UuidProvider.getUuid();
        }

        public String getChannel() {
            return ChannelReader.getChannel(AppContext.getContext());
        }

        /** A release build. */
        public boolean isDebug() {
            return false;
        }

        /** Seconds after which the cancel dialog closes itself; -1: it stays open. */
        public int getFeatureMode() {
            return -1;
        }

        /** The home page is shown on an opaque window. */
        public boolean isTransparent() {
            return false;
        }

        /** The home page is for a signed-in driver. */
        public boolean isLoginRequired() {
            return true;
        }

        public boolean isCustomerServiceEnabled() {
            return true;
        }

        /** This build is the taxi driver app. */
        public boolean isTaxiApp() {
            return true;
        }

        /**
         * The agreement pages on the app's web host, in the order of the settings' default
         * agreement names (user agreement, privacy policy).
         */
        public List<String> getAgreementList() {
            String base = AppConstants.H5Urls.getFeBaseUrl();
            return Arrays.asList(base + "agreement/user", base + "agreement/privacy");
        }
    }
}
