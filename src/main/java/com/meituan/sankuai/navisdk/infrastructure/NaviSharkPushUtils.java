/*
 * Registers push listeners for two command names through the sharkpush client and routes received
 * payloads to upload helpers. init checks whether the push channel is ready; if not, it registers
 * a readiness listener and defers registerPlaybackPush until onChange reports true.
 * registerPlaybackPush wires the playback command to PlaybackUploadUtils and the perf command to
 * NaviPerfFileManager, each through registerPush. registerPush and unregisterPush share cmdMap,
 * which maps each command to the id returned at registration so an earlier listener can be removed
 * before a new one is added.
 */
package com.meituan.sankuai.navisdk.infrastructure;

import android.content.Context;
import android.support.annotation.Keep;

import com.dianping.sharkpush.c_2;
import com.dianping.sharkpush.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.report.performance.NaviPerfFileManager;
import com.meituan.sankuai.navisdk.playback.upload.PlaybackUploadUtils;
import com.sankuai.andytools.b;

import java.util.HashMap;
import java.util.Map;

@Keep
public class NaviSharkPushUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String SHARK_PUSH_PERF_CMD = "mt_navi_perf";
    private static final String SHARK_PUSH_PLAYBACK_CMD = "mt_navi_playback";
    /**
     * Eagerly created shared instance returned by getInstance; the constructor is public, so other
     * instances with their own cmdMap can also be made.
     */
    private static final NaviSharkPushUtils instance = new NaviSharkPushUtils();
    /**
     * Maps command name to the registration id returned by c_2.a(cmd, callback); it holds at most
     * one id per command because registerPush unregisters first, and it is a plain HashMap with no
     * synchronization here.
     */
    private Map<String, Integer> cmdMap;

    public NaviSharkPushUtils() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch hook dispatches, it returns before cmdMap is created on the next lines.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6eb2d566a1a0c3c058f9f8c13669c62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6eb2d566a1a0c3c058f9f8c13669c62");
            return;
        }
        this.cmdMap = new HashMap();
    }

    public static NaviSharkPushUtils getInstance() {
        return instance;
    }

    /**
     * Either registers right away or defers registration to the readiness callback; any exception
     * from the push client is swallowed, so a failed init leaves no listeners and reports nothing
     * to the caller.
     */
    public void init(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f3f13b79589e105a1804c8d4557338e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f3f13b79589e105a1804c8d4557338e");
            return;
        }
        try {
            boolean sharkPushReady = c_2.c();
            b.a("SHARK_PUSH", (CharSequence) ("sharkPushReady : " + sharkPushReady));
            // Returning after adding the listener prevents an immediate registration on a channel
            // that is not ready. If onChange fires true more than once, each call registers again,
            // but registerPush replaces the earlier listener per command instead of stacking them.
            if (!sharkPushReady) {
                // Wait until shark push becomes ready before registering
                c_2.a(new c_2.a() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.dianping.sharkpush.c_2.a
                    public void onChange(boolean fingerprintSuccess) {
                        Object[] objArr = {new Byte(fingerprintSuccess ? (byte) 1 : 0)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "165bedb7874d1b7a176e6f3766f36dde", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "165bedb7874d1b7a176e6f3766f36dde");
                            return;
                        }
                        b.a("SHARK_PUSH", (CharSequence) ("onChange : " + fingerprintSuccess));
                        // A false value is only logged, so no listeners exist until a later
                        // callback reports true.
                        if (fingerprintSuccess) {
                            NaviSharkPushUtils.this.registerPlaybackPush(context);
                        }
                    }
                });
                return;
            }
            registerPlaybackPush(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers both commands, not only playback; each listener keeps the captured context and
     * hands it, with the raw payload, to its upload helper.
     */
    private void registerPlaybackPush(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fbbb2c2975fc1da85aa66e449b44e514", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fbbb2c2975fc1da85aa66e449b44e514");
            return;
        }
        b.a("SHARK_PUSH", (CharSequence) "registerPlaybackPush : mt_navi_playback");
        registerPush("mt_navi_playback", new d.a() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.sharkpush.d.a
            public void onReceive(String message, byte[] data) {
                Object[] objArr = {message, data};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7776c4c83c885c59f1f46031b880095", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7776c4c83c885c59f1f46031b880095");
                    return;
                }
                // new String(data) decodes with the platform default charset and throws on null
                // data before the command check runs.
                b.a("SHARK_PUSH", (CharSequence) ("receive shark push cmd: " + message + " content：" + new String(data)));
                // Each listener checks the command name again and ignores any other message.
                if ("mt_navi_playback".equals(message)) {
                    PlaybackUploadUtils.handlePushMsgUploadS3Async(data, context);
                }
            }

            @Override // com.dianping.sharkpush.d.a
            public void onError(String message, int code, String extra) {
                Object[] objArr = {message, new Integer(code), extra};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0bec3c9e9ebc64d6c13c75990e35b33", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0bec3c9e9ebc64d6c13c75990e35b33");
                    return;
                }
                // Errors are only logged; the registration is neither retried nor removed from
                // cmdMap.
                b.a("SHARK_PUSH", (CharSequence) ("error message:" + message + " code:" + code + "extra:" + extra));
            }
        });
        registerPush("mt_navi_perf", new d.a() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.sharkpush.d.a
            public void onReceive(String message, byte[] data) {
                Object[] objArr = {message, data};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d02c79c72ea23997b7f8860d2e27f11", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d02c79c72ea23997b7f8860d2e27f11");
                    return;
                }
                b.a("SHARK_PUSH", (CharSequence) ("receive perf push cmd: " + message + " content：" + new String(data)));
                // Same filter as the playback listener, applied to the perf command.
                if ("mt_navi_perf".equals(message)) {
                    NaviPerfFileManager.getInstance().uploadToS3BySharkPush(context, data);
                }
            }

            @Override // com.dianping.sharkpush.d.a
            public void onError(String message, int code, String extra) {
                Object[] objArr = {message, new Integer(code), extra};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1390611c9da04c315060845705f81180", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1390611c9da04c315060845705f81180");
                    return;
                }
                b.a("SHARK_PUSH", (CharSequence) ("error message:" + message + " code:" + code + "extra:" + extra));
            }
        });
    }

    /**
     * Replaces any listener already held for cmd, then stores the new id. Example: calling this
     * twice for the playback command unregisters the id from the first call, so cmdMap keeps a
     * single entry. Exceptions from unregister or c_2.a are swallowed; if unregistering succeeded
     * but registration threw, cmd ends with no listener and no entry.
     */
    public void registerPush(String cmd, d.a callback) {
        Object[] objArr = {cmd, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dcedd2c4fc4df0d6163402f1a80a5e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dcedd2c4fc4df0d6163402f1a80a5e4");
            return;
        }
        try {
            unregisterPush(cmd);
            this.cmdMap.put(cmd, Integer.valueOf(c_2.a(cmd, callback)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing for a command not registered through this instance; otherwise it passes the
     * stored id to c_2.a(int) and drops the entry. Unlike registerPush it has no try, so an
     * exception from the client reaches the caller and the entry stays in cmdMap.
     */
    public void unregisterPush(String cmd) {
        Object[] objArr = {cmd};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0cbe408c7ffbcdcb2c620beed6e4b04d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0cbe408c7ffbcdcb2c620beed6e4b04d");
            return;
        }
        if (this.cmdMap.containsKey(cmd)) {
            c_2.a(this.cmdMap.get(cmd).intValue());
            this.cmdMap.remove(cmd);
        }
    }
}
