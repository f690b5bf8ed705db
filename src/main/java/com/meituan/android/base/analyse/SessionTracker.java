/*
 * Decides when an analytics session starts and holds its id. SessionLifecycle acts as an
 * ActivityListener. In onStart it parses the launching intent for an lch source tag and checks
 * whether the app was away longer than thirty minutes; either case creates a new session id,
 * writes it to storage and notifies the SessionListeners. onStop records the quit time so the
 * timeout check still works after a restart, because the constructor loads that time back along
 * with the session id, group and push id.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.base.AppConfig;
import com.meituan.android.base.SessionListener;
import com.meituan.android.cipstorage.q;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SessionTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AnalyseInfo info;
    public final SessionLifecycle sessionLifecycle;

    public SessionTracker(AnalyseInfo info, SessionLifecycle lifecycle) {
        this.info = info;
        this.sessionLifecycle = lifecycle;
    }

    public static class SessionLifecycle implements ActivityListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, so thirty minutes away forces a new session.
         */
        private static final long SESSION_TIMEOUT = 30 * 60 * 1000L;
        private static final String LAST_QUIT_TIME_KEY = "lastQuitTime";
        private static final String MSID_KEY = "msid";
        private static final String PUSH_ID_KEY = "pushid";
        private static final String LCH_KEY = "lch";  //分享和推送的key
        private ArrayList<SessionListener> listeners;
        private AnalyseInfo info;
        private com.meituan.android.common.fingerprint.b fingerprint;
        private q storage;
        private long lastQuitTime;
        private Context context;

        /**
         * Each field is seeded by a storage.b call that uses the key other methods pass to
         * storage.a, with a second argument of "", "group" or 0L. If lastQuitTime comes back as 0,
         * the elapsed time in isSessionActive far exceeds the timeout, so the first onStart starts
         * a session.
         */
        public SessionLifecycle(com.meituan.android.common.fingerprint.b fingerprint, Context context, AnalyseInfo info) {
            if (PatchProxy.isSupport(new Object[]{fingerprint, context, info}, this, changeQuickRedirect, false, "a24d7432fb853c412930d93be5abbcac", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fingerprint, context, info}, this, changeQuickRedirect, false, "a24d7432fb853c412930d93be5abbcac");
                return;
            }
            listeners = new ArrayList<>();
            this.fingerprint = fingerprint;
            storage = q.a(context, "mtplatform_base", 2);
            this.info = info;
            this.context = context;
            AppConfig.extraInfo = storage.b(PUSH_ID_KEY, "");
            AppConfig.defaultGroup = storage.b(LCH_KEY, "group");
            info.sessionId = storage.b(MSID_KEY, "");
            lastQuitTime = storage.b(LAST_QUIT_TIME_KEY, 0L);
        }

        public void addListener(SessionListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "542c9c8e16d9d7801bd9b22199f53596", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "542c9c8e16d9d7801bd9b22199f53596");
                return;
            }
            // Membership uses equals, so adding an equal listener twice has no effect.
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        public void removeListener(SessionListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "2f203a1dd5ffea34dcb165d1a83400e3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "2f203a1dd5ffea34dcb165d1a83400e3");
                return;
            }
            if (listener != null) {
                synchronized (listeners) {
                    int index = listeners.indexOf(listener);
                    if (index != -1) {
                        listeners.remove(index);
                    }
                }
            }
        }

        private void notifyListeners() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74dbe7d538ed212e88ad7bdc3da60819", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74dbe7d538ed212e88ad7bdc3da60819");
                return;
            }
            // The lock is held while each onNewSession runs, so add or remove calls from other
            // threads wait until every listener has been told.
            synchronized (listeners) {
                for (SessionListener listener : listeners) {
                    listener.onNewSession();
                }
            }
        }

        public final String getSessionId() {
            return info.sessionId;
        }

        @Override
        public void onStart(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "250200b7bf7e53668221743bb7bceae3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "250200b7bf7e53668221743bb7bceae3");
                return;
            }
            boolean groupChange;
            try {
                // If parseIntent throws, including on a null intent, the launch counts as a group
                // change: a new session starts, and the stored group and push id are left as they
                // were.
                groupChange = parseIntent(activity.getIntent());
            } catch (Exception e) {
                groupChange = true;
            }
            // Two cases start a session. With a parsed lch, the new group is kept. With no lch and
            // a stale session, the group resets to "group" and the push id to "" before the new id
            // is made. Example: no lch and a last quit 10 min ago does nothing; 40 min ago
            // triggers the reset and a new session.
            if (groupChange || !isSessionActive()) {
                if (!groupChange) {
                    AppConfig.defaultGroup = "group";
                    AppConfig.extraInfo = "";
                    storage.a(LCH_KEY, AppConfig.defaultGroup);
                    storage.a(PUSH_ID_KEY, AppConfig.extraInfo);
                }
                startNewSession();
            }

        }

        @Override
        public void onStop(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "7d3ee65715b13f5ed01b13cb84180e78", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "7d3ee65715b13f5ed01b13cb84180e78");
                return;
            }
            // Kept in the field for this process and also written to storage so that a later
            // process can read it in the constructor.
            lastQuitTime = System.currentTimeMillis();
            storage.a(LAST_QUIT_TIME_KEY, lastQuitTime);
        }

        private boolean isSessionActive() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "777a5f275a13c765dd921d3abf7394a4", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "777a5f275a13c765dd921d3abf7394a4");
            }
            // Boundary example: an elapsed time of 1,800,000 ms is still active (<=), while
            // 1,800,001 ms is not. A null sessionId always counts as inactive.
            return info.sessionId != null && System.currentTimeMillis() - lastQuitTime <= SESSION_TIMEOUT;
        }

        private void startNewSession() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "104b557c427cb1c730800eec391d1a06", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "104b557c427cb1c730800eec391d1a06");
                return;
            }
            // sessionId is a String, so this concatenates: a defaultImei of "x" at 12345 ms gives
            // "x12345". The id is set before notifyListeners, so listeners calling getSessionId
            // see the new one.
            info.sessionId = AppConfig.defaultImei + System.currentTimeMillis();
            storage.a(MSID_KEY, info.sessionId);
            notifyListeners();
        }

        private boolean parseIntent(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "7b2ddeac3ee6c952d06168579531c300", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "7b2ddeac3ee6c952d06168579531c300");
            }
            //从历史记录启动的不解析
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                return false;
            }
            try {
                //防止同一intent被解析两次
                if (intent.getBooleanExtra("analysed", false)) {
                    return false;
                }
            } catch (Exception e) {
            }
            //缺少lch直接返回false
            Uri data = intent.getData();
            if (data != null && data.getQueryParameter(LCH_KEY) != null) {
                AppConfig.defaultGroup = data.getQueryParameter(LCH_KEY);
                // pushid is kept only when lch is push. Example: ?lch=push&pushid=42 gives group
                // "push" and extraInfo "42"; ?lch=share&pushid=42 gives extraInfo "".
                AppConfig.extraInfo = "push".equals(AppConfig.defaultGroup) && data.getQueryParameter(PUSH_ID_KEY) != null ? data.getQueryParameter(PUSH_ID_KEY) : "";
                storage.a(LCH_KEY, AppConfig.defaultGroup);
                storage.a(PUSH_ID_KEY, AppConfig.extraInfo);
                try {
                    // If putExtra throws, false is returned even though the new group and push id
                    // are already in AppConfig and storage.
                    intent.putExtra("analysed", true);  //标记为已解析
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }
}
