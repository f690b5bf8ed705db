package com.meituan.taxi.android.im.core.session;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * A chat with the passenger of an order, as the on-road screen asks the IM client to open it: the
 * chat's app and peer, its title, the hints shown while the chat can't be used, the order it is
 * about, and who hears when it closes.
 */
public final class Session {

    private Session() {
    }

    /** Told when the chat page closes. */
    public interface SessionCallback {
        void onClosed();
    }

    /** What the chat is opened with. */
    public static final class Config {
        public short appId;
        public long chatUid;
        public String title;
        public String primaryHint;
        public String secondaryHint;
        public boolean hasHint;
        public String extraJson;
        public int orderStatus;
        public String orderId;
        public String virtualPhone;
        public SessionCallback callback;
    }

    public static final class SessionBuilder {
        public static ChangeQuickRedirect patchRedirect;
        public final Config config = new Config();
        final Context context;

        public SessionBuilder(Context context) {
            this.context = context;
        }

        public SessionBuilder setAppId(short appId) {
            config.appId = appId;
            return this;
        }

        public SessionBuilder setChatUid(long chatUid) {
            config.chatUid = chatUid;
            return this;
        }

        public SessionBuilder setTitle(String title) {
            config.title = title;
            return this;
        }

        public SessionBuilder setPrimaryHint(String hint) {
            config.primaryHint = hint;
            return this;
        }

        public SessionBuilder setSecondaryHint(String hint) {
            config.secondaryHint = hint;
            return this;
        }
    }

    public static void setExtraJson(Config config, String json) {
        config.extraJson = json;
    }

    public static void setHasHint(Config config, boolean hasHint) {
        config.hasHint = hasHint;
    }

    public static void setOrderStatus(Config config, int orderStatus) {
        config.orderStatus = orderStatus;
    }

    public static void setOrderId(Config config, String orderId) {
        config.orderId = orderId;
    }

    public static void setCallback(Config config, SessionCallback callback) {
        config.callback = callback;
    }

    public static void setVirtualPhone(Config config, String virtualPhone) {
        config.virtualPhone = virtualPhone;
    }
}
