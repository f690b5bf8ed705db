package com.meituan.taxi.android.hotfix;

import android.content.Context;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.assistant.report.RobustParamsProvider;
import com.meituan.uuid.GetUUID;

/**
 * The hot-fix set-up. The application hands Robust a PatchParamsProvider itself (its onCreate holds
 * that step inline) and only asks this class's patch slot whether a patch takes it over.
 */
public final class HotfixManager {
    public static ChangeQuickRedirect quickRedirect;

    private HotfixManager() {
    }

    /**
     * What Robust asks about this install when it fetches patches: the signed-in user, the version and
     * channel read once at start-up, and the device's uuid.
     */
    public static final class PatchParamsProvider extends RobustParamsProvider {
        private final String versionName;
        private final String channel;

        public PatchParamsProvider(String versionName, String channel) {
            this.versionName = versionName;
            this.channel = channel;
        }

        @Override
        public long getUserID(Context context) {
            return UserCenter.getInstance(context).getUserId();
        }

        @Override
        public String getVersionName(Context context) {
            return versionName;
        }

        @Override
        public String getChannel(Context context) {
            return channel;
        }

        @Override
        public String getUUID(Context context) {
            return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
        }
    }
}
