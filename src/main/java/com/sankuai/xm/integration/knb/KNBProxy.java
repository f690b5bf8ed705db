/*
 * Registers the full set of JS bridge handlers listed in registerJsHandlers and then runs
 * KNBInitUtils.init, once per KNBProxy instance. Callers normally reach a shared instance through
 * getInstance, which gets it from the nested InstanceHolder class and creates it on first use.
 * initialize guards the work with a volatile flag, checked first without a lock and again inside a
 * synchronized block, so only one thread at a time can run registration, and once it completes
 * later calls return at once. The constructor and each KNBProxy method first ask Robust's
 * PatchProxy whether a redirect applies; if one does, the call is dispatched to it and the local
 * body is skipped.
 */
package com.sankuai.xm.integration.knb;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.knb.handler.AddDownloadJsHandler;
import com.sankuai.xm.integration.knb.handler.AllowBackgroundLoginJsHandler;
import com.sankuai.xm.integration.knb.handler.AudioMaxDurationJsHandler;
import com.sankuai.xm.integration.knb.handler.CancelDownloadJsHandler;
import com.sankuai.xm.integration.knb.handler.CancelLoginJsHandler;
import com.sankuai.xm.integration.knb.handler.CancelMessageJsHandler;
import com.sankuai.xm.integration.knb.handler.CleanSessionsJsHandler;
import com.sankuai.xm.integration.knb.handler.DeleteLocalMsgJsHandler;
import com.sankuai.xm.integration.knb.handler.DeleteSessionJsHandler;
import com.sankuai.xm.integration.knb.handler.GetAudioAmplitudeJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMediaFileSavePathJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMediaFolderJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMessageByUUIDJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMessagesJsHandler;
import com.sankuai.xm.integration.knb.handler.GetMyUidJsHandler;
import com.sankuai.xm.integration.knb.handler.GetSessionsJsHandler;
import com.sankuai.xm.integration.knb.handler.GetUnreadCountJsHandler;
import com.sankuai.xm.integration.knb.handler.GetVCardJsHandler;
import com.sankuai.xm.integration.knb.handler.IMInitJsHandler;
import com.sankuai.xm.integration.knb.handler.InsertLocalMsgJsHandler;
import com.sankuai.xm.integration.knb.handler.IsLoginJsHandler;
import com.sankuai.xm.integration.knb.handler.JoinSessionJsHandler;
import com.sankuai.xm.integration.knb.handler.LeaveSessionJsHandler;
import com.sankuai.xm.integration.knb.handler.LoginByPassportJsHandler;
import com.sankuai.xm.integration.knb.handler.LoginByUidJsHandler;
import com.sankuai.xm.integration.knb.handler.LogoffJsHandler;
import com.sankuai.xm.integration.knb.handler.OpenDXSDKEventJsHandler;
import com.sankuai.xm.integration.knb.handler.PlayVoiceJsHandler;
import com.sankuai.xm.integration.knb.handler.QueryGroupOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.QueryPersonOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.QueryPubOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.ReadSessionJsHandler;
import com.sankuai.xm.integration.knb.handler.RegisterEventJsHandler;
import com.sankuai.xm.integration.knb.handler.ResendMessageJsHandler;
import com.sankuai.xm.integration.knb.handler.SendGroupOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.SendMessageJsHandler;
import com.sankuai.xm.integration.knb.handler.SendPersonOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.SendPubOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.StartRecordVoiceJsHandler;
import com.sankuai.xm.integration.knb.handler.StopPlayVoiceJsHandler;
import com.sankuai.xm.integration.knb.handler.StopRecordVoiceJsHandler;
import com.sankuai.xm.integration.knb.handler.SupportGroupOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.SupportPersonOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.SupportPubOppositeJsHandler;
import com.sankuai.xm.integration.knb.handler.UnregisterEventJsHandler;
import com.sankuai.xm.integration.knb.handler.UpdateLocalMsgJsHandler;
import com.sankuai.xm.integration.knb.handler.UriToMediaPath;
import com.sankuai.xm.integration.knb.utils.KNBInitUtils;

/**
 * KNB JsHandler代理类, 负责一次性注册所有JsHandler
 */
public class KNBProxy implements IKNB {
    /**
     * Robust redirect passed to every PatchProxy.isSupport check below; the static getInstance
     * passes null as the target because it has no instance.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Per-instance flag that becomes true at the end of the synchronized block in initialize;
     * volatile so that the unlocked read there sees a value written by another thread under the
     * lock.
     */
    private volatile boolean initialized;

    public KNBProxy() {
        // When a redirect applies, the patched code runs instead and the explicit false assignment
        // is skipped; a boolean field is false by default either way.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "39840f4cd0cd7e2b5a48d390c06d4746",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "39840f4cd0cd7e2b5a48d390c06d4746");
            return;
        }
        initialized = false;
    }

    /**
     * Unless a patch supplies another object, the result comes from InstanceHolder, so repeated
     * calls return the same KNBProxy.
     */
    public static KNBProxy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "9086264a84f00154238a469343bdbab6",
                4611686018427387904L)) {
            return (KNBProxy) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "9086264a84f00154238a469343bdbab6");
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2ef643286b292b2cde95cbdc7f51109e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2ef643286b292b2cde95cbdc7f51109e");
        } else {
            // Fast path: once the flag is true, calls return without taking the lock.
            if (initialized) {
                return;
            }
            // Second check under this instance's monitor: a thread that lost the race waits here,
            // then finds the flag already set and skips the work.
            synchronized (this) {
                if (!initialized) {
                    // Handlers are registered before KNBInitUtils.init runs; if either call
                    // throws, the exception leaves the block before the flag is set, so a later
                    // call runs the whole sequence again.
                    registerJsHandlers();
                    KNBInitUtils.init();
                }
                // Set while still holding the lock; on the path that skipped the work, this only
                // writes true over true.
                initialized = true;
            }
        }
    }

    /**
     * Calls each handler class's static registerJsHandler in a fixed sequence grouped by feature,
     * then logs how long the whole sequence took.
     */
    private void registerJsHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1e903ebd1385a0ee1a1bd07378455c59",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1e903ebd1385a0ee1a1bd07378455c59");
        } else {
            // Wall-clock start in milliseconds; for example, a start of 1000 and an end of 1045
            // would log 45.
            long current = System.currentTimeMillis();
            // dxsdk event
            RegisterEventJsHandler.registerJsHandler();
            UnregisterEventJsHandler.registerJsHandler();
            // im lifecycle
            IMInitJsHandler.registerJsHandler();
            //1. im login
            LoginByPassportJsHandler.registerJsHandler();
            LoginByUidJsHandler.registerJsHandler();
            CancelLoginJsHandler.registerJsHandler();
            //2. im logout
            LogoffJsHandler.registerJsHandler();
            // im background alive
            AllowBackgroundLoginJsHandler.registerJsHandler();
            // auth
            GetMyUidJsHandler.registerJsHandler();
            IsLoginJsHandler.registerJsHandler();
            // chat
            JoinSessionJsHandler.registerJsHandler();
            LeaveSessionJsHandler.registerJsHandler();
            ReadSessionJsHandler.registerJsHandler();
            // session
            GetSessionsJsHandler.registerJsHandler();
            DeleteSessionJsHandler.registerJsHandler();
            GetUnreadCountJsHandler.registerJsHandler();
            CleanSessionsJsHandler.registerJsHandler();
            // message
            GetMessagesJsHandler.registerJsHandler();
            GetMessageByUUIDJsHandler.registerJsHandler();
            SendMessageJsHandler.registerJsHandler();
            ResendMessageJsHandler.registerJsHandler();
            InsertLocalMsgJsHandler.registerJsHandler();
            UpdateLocalMsgJsHandler.registerJsHandler();
            DeleteLocalMsgJsHandler.registerJsHandler();
            CancelMessageJsHandler.registerJsHandler();
            // download
            AddDownloadJsHandler.registerJsHandler();
            CancelDownloadJsHandler.registerJsHandler();
            // record
            StartRecordVoiceJsHandler.registerJsHandler();
            StopRecordVoiceJsHandler.registerJsHandler();
            AudioMaxDurationJsHandler.registerJsHandler();
            GetAudioAmplitudeJsHandler.registerJsHandler();
            // play voice
            PlayVoiceJsHandler.registerJsHandler();
            StopPlayVoiceJsHandler.registerJsHandler();
            // file util
            GetMediaFolderJsHandler.registerJsHandler();
            GetMediaFileSavePathJsHandler.registerJsHandler();
            UriToMediaPath.registerJsHandler();
            // opposite
            SupportPersonOppositeJsHandler.registerJsHandler();
            SendPersonOppositeJsHandler.registerJsHandler();
            QueryPersonOppositeJsHandler.registerJsHandler();
            SupportGroupOppositeJsHandler.registerJsHandler();
            SendGroupOppositeJsHandler.registerJsHandler();
            QueryGroupOppositeJsHandler.registerJsHandler();
            SupportPubOppositeJsHandler.registerJsHandler();
            SendPubOppositeJsHandler.registerJsHandler();
            QueryPubOppositeJsHandler.registerJsHandler();
            GetVCardJsHandler.registerJsHandler();
            // invoke dxsdk event
            OpenDXSDKEventJsHandler.registerJsHandler();

            // The elapsed time is taken when the log line is built, so it covers every
            // registration above but not KNBInitUtils.init, which initialize runs afterwards.
            IMLog.info("KNBProxy::registerKNBInterface register js handlers finished: " + (System.currentTimeMillis() - current));
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds INSTANCE, on first use such as
     * the call from KNBProxy.getInstance; class initialization is thread-safe, so no explicit lock
     * is needed.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Built with the public KNBProxy constructor, so it starts uninitialized; registration
         * happens only when initialize is called on it.
         */
        private static final KNBProxy INSTANCE = new KNBProxy();

        public InstanceHolder() {}

        /**
         * Plain accessor with no patch check, unlike the KNBProxy methods.
         */
        public static KNBProxy getInstance() {
            return INSTANCE;
        }
    }
}
