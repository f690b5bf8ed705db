/*
 * Sets up voice broadcasting once per process: init builds a TTS PlayerStrategy and hands it to
 * the QcsSoundsPlayerHandler singleton along with media-player fallbacks, three priority maps,
 * abnormal-playback thresholds and callback, a shield strategy and a scene adapter, then fetches
 * TTS priorities. The shield and scene callbacks read login state and the ongoing order status on
 * every call, so their answers follow the current trip. Playback errors and replay delays go to
 * CatReportClient with codes shifted by adjustCodeForVendor. The only state is the static
 * initialized flag plus the last stopped sound and its stop time inside the playback callback.
 */
package com.meituan.qcs.r.android.sound;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.voice.base.BroadcastShieldStrategy;
import com.meituan.qcs.android.voice.base.PlaybackCallback;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.business.SceneTypeAdapter;
import com.meituan.qcs.android.voice.base.player.PlayerProvider;
import com.meituan.qcs.android.voice.base.player.PlayerStrategy;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.android.voice.media.MediaSoundPlayer;
import com.meituan.qcs.android.voice.mt.TextSoundInfo;
import com.meituan.qcs.android.voice.mt.TtsSoundsPlayer;
import com.meituan.qcs.android.voice.mt.VoiceSoundInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TtsSoundPlayer {
    /**
     * Static patch hook read by the PatchProxy.isSupport checks in this class and its callbacks;
     * when a check passes, accessDispatch supplies the result and the rest of that method is
     * skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static final String BD_TTS_TAG = "BdTtsSoundsPlayer";
    public static final String MT_TTS_TAG = "MtTtsSoundsPlayer";

    public static final String DEFAULT_ZERO_CODE = "000000";

    private static final String BD_VOICE_PREFIX = "qcs.r.android.voice.bd";
    private static final String MT_VOICE_PREFIX = "qcs.r.mt.voice";

    /**
     * Compared with getTtsType to pick the debug toast label; MODE_MT also tags the TTS
     * PlayerStrategy built in initMtPlayer.
     */
    private static final int MODE_MT = 2;
    private static final int MODE_BD = 3;

    private static final String HORN_KEY_TTS_NEW = "key_horn_tts_new";
    private static final String HORN_KEY_BD_MIX_MODE = "key_horn_tts_bd_mix_mode";

    /**
     * Scene types from getSceneType: 7 for a logged-in user whose ongoing status is outside the
     * accepted range, 8 when nobody is logged in.
     */
    private static final int STATUS_OTHER = 7;
    private static final int STATUS_UNAUTHORIZED = 8;

    /**
     * Read and written only inside the synchronized init, so concurrent first calls still run
     * setup once.
     */
    private static boolean initialized = false;

    /**
     * Unless a patch dispatches, this resolves through getDefaultTtsType to defaultTtsType, that
     * is MODE_BD (3); no stored preference is consulted.
     */
    public static int getTtsType() {
        return getDefaultTtsType();
    }

    /**
     * Public entry to adjustCodeForVendor; the playback callback uses it for both error codes and
     * timing codes.
     */
    public static int adjustResultCode(String tag, int code) {
        return adjustCodeForVendor(tag, code);
    }

    private static int getDefaultTtsType() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f1f28869864807dc4ab05f0fd452ba62", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f1f28869864807dc4ab05f0fd452ba62");
        }

        return defaultTtsType();
    }

    public static synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "2ae3802ee702067e67eeccc1155990b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "2ae3802ee702067e67eeccc1155990b0");
            return;
        }

        // Later calls stop here. The flag is set before setup runs, so a call made after a setup
        // that threw also returns without retrying.
        if (initialized) {
            return;
        }

        initialized = true;

        initMtPlayer(context);

        // Runs after the handler has been initialized with the MT player.
        TtsPriorityFetcher.getInstance().fetchPriorities();
    }

    private static void initMtPlayer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "f67df8122e241adfdc5882cbf788e922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "f67df8122e241adfdc5882cbf788e922");
            return;
        }

        // Text info is built from two fixed strings and the device UUID from UuidProvider, and is
        // stored in the strategy below.
        TextSoundInfo textSoundInfo = new TextSoundInfo("8mv6GlBpUgNFa5N6eDSXWrRbpW2ENeksPpCbHBvR1ac="
                , "e7b43e45fea84c5bb82edb6d03c97f41", UuidProvider.getUuid());

        VoiceSoundInfo voiceSoundInfo = new VoiceSoundInfo(70, 40, 100, "xiaoyu");

        // MODE_MT strategy backed by TtsSoundsPlayer; initPlayer returns this same object from
        // getTtsStrategy.
        PlayerStrategy playerStrategy = new PlayerStrategy(MODE_MT //
            , TtsSoundsPlayer.class //
            , textSoundInfo //
            , voiceSoundInfo);

        // MT_VOICE_PREFIX becomes the key for logged events and CatReportClient reports, and
        // because it contains "mt" it turns on the 5000 shift in adjustCodeForVendor.
        initPlayer(context, playerStrategy, MT_TTS_TAG, MT_VOICE_PREFIX);

        CarrierLogger.logEventDefault("Tts", "mt", "");
    }

    private static SparseIntArray createPriorityMap() {

        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "df60e9bdc2d341e44345b034468f477b", 4611686018427387904L)) {
            return (SparseIntArray) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "df60e9bdc2d341e44345b034468f477b");
        }

        final SparseIntArray map = new SparseIntArray();
        // Keys go in ascending order (101, 105, 403), which suits SparseIntArray.append. The
        // values round the ratio: 1.2f % 1 is about 0.2, not 0, so CODE_101 gets 1 and CODE_105
        // and CODE_403 get (int) 1.2 + 1 = 2. A whole ratio such as 2.0 would give 0, 2 and 2.
        map.append(SoundCode.CODE_101, SoundThresholds.ABNORMAL_RATIO % 1 == 0 ? 0 : 1);
        map.append(SoundCode.CODE_105, SoundThresholds.ABNORMAL_RATIO % 1 == 0 ? (int) SoundThresholds.ABNORMAL_RATIO : (int) SoundThresholds.ABNORMAL_RATIO + 1);
        map.append(SoundCode.CODE_403, SoundThresholds.ABNORMAL_RATIO % 1 == 0 ? (int) SoundThresholds.ABNORMAL_RATIO : (int) SoundThresholds.ABNORMAL_RATIO + 1);
        return map;
    }

    private static SparseIntArray createSecondaryPriorityMap() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "e61aef7bf733125ddfd270b048d7a5f9", 4611686018427387904L)) {
            return (SparseIntArray) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "e61aef7bf733125ddfd270b048d7a5f9");
        }

        // Returns an empty map; createTertiaryPriorityMap does the same.
        final SparseIntArray map = new SparseIntArray();
        return map;
    }

    private static SparseIntArray createTertiaryPriorityMap() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "ac65b3d12afbff5e2fd3224eb245363b", 4611686018427387904L)) {
            return (SparseIntArray) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "ac65b3d12afbff5e2fd3224eb245363b");
        }

        final SparseIntArray map = new SparseIntArray();
        return map;
    }

    /**
     * VOICE_PREFIX is declared final and strategy must stay effectively final, because the
     * anonymous provider and callbacks below capture both.
     */
    private static void initPlayer(Context context, PlayerStrategy strategy, String PLAYER_TAG, final String VOICE_PREFIX) {
        if (PatchProxy.isSupport(new Object[]{context, strategy, PLAYER_TAG, VOICE_PREFIX}, null, quickRedirect, true, "27830abb3eabb82a02aeaee75f91e5de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, strategy, PLAYER_TAG, VOICE_PREFIX}, null, quickRedirect, true, "27830abb3eabb82a02aeaee75f91e5de");
            return;
        }

        // Builder chain on the handler singleton, in this order: provider, three priority maps,
        // abnormal thresholds with the playback callback, shield strategy, then scene adapter.
        // Each call is made on the result of the one before.
        QcsSoundsPlayerHandler.getInstance().init(context, //
                75, new PlayerProvider() {
                    // The primary, secondary and backup getters each return a new MediaSoundPlayer
                    // strategy per call; only the TTS slot carries the strategy passed in.
                    @Override
                    public PlayerStrategy getPrimaryStrategy() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a352ca6413da8bfb32cb673c89fd23e8", 4611686018427387904L)) {
                            return (PlayerStrategy) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a352ca6413da8bfb32cb673c89fd23e8");
                        }

                        return new PlayerStrategy(MediaSoundPlayer.class);
                    }

                    @Override
                    public PlayerStrategy getSecondaryStrategy() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ea7b78075297e471df2a402c43bd57ae", 4611686018427387904L)) {
                            return (PlayerStrategy) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ea7b78075297e471df2a402c43bd57ae");
                        }

                        return new PlayerStrategy(MediaSoundPlayer.class);
                    }

                    @Override
                    public PlayerStrategy getBackupStrategy() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "869a621ce5b2913b31efcfbf6520b2d3", 4611686018427387904L)) {
                            return (PlayerStrategy) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "869a621ce5b2913b31efcfbf6520b2d3");
                        }

                        return new PlayerStrategy(MediaSoundPlayer.class);
                    }


                    @Override
                    public PlayerStrategy getTtsStrategy() {
                        // Returns the same instance on every call, the one given to initPlayer.
                        return strategy;
                    }
                })
                .addPriorityStrategyByType(createPriorityMap(), 100, -3)
                .addPriorityStrategyByType(createSecondaryPriorityMap(), -2)
                .addPriorityStrategyByType(createTertiaryPriorityMap(), -1)
                .initAbnormal(SoundThresholds.ABNORMAL_RATIO, SoundThresholds.ABNORMAL_MAX_DELAY, new PlaybackCallback() {
                    // Written by onStopWithInfo and read by onStartWithInfo; lastSound starts as
                    // null, so nothing is timed until a sound has stopped once.
                    private SoundInfo lastSound;
                    private long startTime;

                    // Only logs an onBeginPlayTimeOut event under the voice prefix.
                    @Override
                    public void onStart() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0ab7c766a56be8b2969e53e376b8ffbe", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0ab7c766a56be8b2969e53e376b8ffbe");
                            return;
                        }

                        CarrierLogger.logEventDefault("Tts", "onBeginPlayTimeOut", VOICE_PREFIX);
                    }

                    // Only logs an onPlayTimeOut event under the voice prefix.
                    @Override
                    public void onStop() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c31322b2f3440aeb3ca3ae4d2b6dc254", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c31322b2f3440aeb3ca3ae4d2b6dc254");
                            return;
                        }

                        CarrierLogger.logEventDefault("Tts", "onPlayTimeOut", VOICE_PREFIX);
                    }

                    @Override
                    public void onError(String playerTag, SoundInfo soundInfo, int errorCode, String message) {
                        if (PatchProxy.isSupport(new Object[]{playerTag, soundInfo, errorCode, message}, this, quickRedirect, false, "388c3b153d7918cde60335da9eeee3bb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{playerTag, soundInfo, errorCode, message}, this, quickRedirect, false, "388c3b153d7918cde60335da9eeee3bb");
                            return;
                        }
                        CarrierLogger.logEventDefault("Tts", "onPlayError", VOICE_PREFIX + " code = " + errorCode + " message = " + message);

                        // With the MT prefix, errorCode 3 becomes 5003 and gets the second log. A
                        // code of 5000 or more becomes 10000 or more and skips that log, and 0
                        // becomes -5000. CatReportClient receives the shifted code in every case.
                        int code = adjustResultCode(VOICE_PREFIX, errorCode);
                        if (code < 10000) {
                            CarrierLogger.logEventDefault("Tts", "onPlayError", VOICE_PREFIX + " resultCode = " + code);
                        }

                        CatReportClient.getInstance().reportCodeDirect(code, VOICE_PREFIX);
                    }

                    @Override
                    public void onStartWithInfo(SoundInfo soundInfo) {
                        if (PatchProxy.isSupport(new Object[]{soundInfo}, this, quickRedirect, false, "1ae98d606d875c60827b7b2163810d0f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{soundInfo}, this, quickRedirect, false, "1ae98d606d875c60827b7b2163810d0f");
                            return;
                        }

                        // Debug-only toast, shown when DevManager is initialized and the TTS toast
                        // switch in DebugConfig is on; it appears on the activity
                        // ForegroundTracker reports as top.
                        if (DevManager.getInstance().isInitialized() && DebugConfig.getInstance().isTtsToastEnabled()) {
                            String sdk = "";
                            if (getTtsType() == MODE_BD) {
                                sdk = "这是美团tts ";
                            }
                            else if (getTtsType() == MODE_MT) {
                                sdk = "这是百度tts ";
                            }
                            else {
                                sdk = "这是其他的tts";
                            }
                            ToastHelper.show(ForegroundTracker.getInstance().getTopActivity(), sdk);
                        }

                        // Reports only when the starting sound equals the last stopped one: a
                        // sound stopped at 1000 ms and restarted at 1800 ms gives a delay of 800.
                        // lastSound is not cleared, so each later start of that sound measures
                        // from the same stop. The code sent is adjustResultCode(prefix, 0), which
                        // is -5000 for the MT prefix.
                        if (lastSound != null && lastSound.equals(soundInfo)) {
                            int resultCode = adjustResultCode(VOICE_PREFIX, 0);
                            long now = ServerClock.currentTimeMillis();
                            long delay = now - startTime;

                            // The timestamp is a fresh ServerClock read, so it can fall slightly
                            // after now.
                            CatReportClient.getInstance().reportTimeDirect(ServerClock.currentTimeMillis(), VOICE_PREFIX, resultCode, delay);
                        }
                    }

                    @Override
                    public void onStopWithInfo(SoundInfo soundInfo) {
                        if (PatchProxy.isSupport(new Object[]{soundInfo}, this, quickRedirect, false, "66cfd32faa6b055166c23b1f03efe843", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{soundInfo}, this, quickRedirect, false, "66cfd32faa6b055166c23b1f03efe843");
                            return;
                        }

                        // Overwrites the previous entry, so only the latest stop is remembered.
                        lastSound = soundInfo;
                        startTime = ServerClock.currentTimeMillis();
                    }
                })
                .setBroadCastShieldStrategy(new BroadcastShieldStrategy() {
                    // Picks one digit of the voice code. When logged in, the ongoing order's
                    // status selects index 0 to 4 (PIKING, WAITING, SENDING, CHECKING_BILL, any
                    // other); when logged out, index 5 is used. For example, "123456" gives 2
                    // while WAITING and 6 when logged out. A null, empty, shorter-than-six or
                    // "000000" code gives 0, and characters after the sixth are ignored.
                    @Override
                    public int getShieldPriority(String voiceCode) {
                        if (PatchProxy.isSupport(new Object[]{voiceCode}, this, quickRedirect, false, "05954aa84a653304c75a4b2fc80c569a", 4611686018427387904L)) {
                            return (int) PatchProxy.accessDispatch(new Object[]{voiceCode}, this, quickRedirect, false, "05954aa84a653304c75a4b2fc80c569a");
                        }

                        // 每一位对应一种订单状态下的屏蔽优先级
                        if (!TextUtils.isEmpty(voiceCode) && !DEFAULT_ZERO_CODE.equals(voiceCode) && voiceCode.length() >= 6) {
                            // Login is checked first, so the order lookup happens only for a
                            // logged-in user.
                            if (UserManagerImpl.getInstance().getUserInfo().isLoggedIn()) {
                                // Status is read on each call, so the chosen digit tracks the
                                // current trip stage.
                                int orderStatus = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
                                OrderStatus status = OrderStatus.fromValue(orderStatus);
                                switch (status) {
                                    case PIKING:
                                        return NumberParser.parseInt(voiceCode.substring(0, 1));
                                    case WAITING:
                                        return NumberParser.parseInt(voiceCode.substring(1, 2));
                                    case SENDING:
                                        return NumberParser.parseInt(voiceCode.substring(2, 3));
                                    case CHECKING_BILL:
                                        return NumberParser.parseInt(voiceCode.substring(3, 4));
                                    default:
                                        return NumberParser.parseInt(voiceCode.substring(4, 5));

                                }
                            }
                            else {
                                return NumberParser.parseInt(voiceCode.substring(5, 6));
                            }
                        }
                        return 0;
                    }
                })
                .setSceneTypeAdapter(new SceneTypeAdapter() {
                    // When logged in with an ongoing status strictly between the PUSH and
                    // NOT_PAYED values, that status is returned as the scene type. Other logged-in
                    // states give STATUS_OTHER, and logged out gives STATUS_UNAUTHORIZED. Both
                    // inputs are re-read on each call.
                    @Override
                    public int getSceneType() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8e2924f2f8838a2caa3b2d02360b29de", 4611686018427387904L)) {
                            return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8e2924f2f8838a2caa3b2d02360b29de");
                        }

                        if (UserManagerImpl.getInstance().getUserInfo().isLoggedIn()) {
                            int orderStatus = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
                            if (orderStatus > OrderStatus.PUSH.getValue() && orderStatus < OrderStatus.NOT_PAYED.getValue()) {
                                return orderStatus;
                            }
                            return STATUS_OTHER;
                        }
                        return STATUS_UNAUTHORIZED;
                    }
                });
    }

    /**
     * A null or empty tag keeps the code. A tag containing "mt" maps 0 to -5000 and adds 5000 to
     * anything else (12 becomes 5012, -1 becomes 4999). Other tags, such as BD_VOICE_PREFIX, keep
     * the code. Codes above Integer.MAX_VALUE - 5000 wrap to negative.
     */
    private static int adjustCodeForVendor(String tag, int code) {
        if (PatchProxy.isSupport(new Object[]{tag, code}, null, quickRedirect, true, "31889c6dd1c6e1fe7122a886e0079eda", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, code}, null, quickRedirect, true, "31889c6dd1c6e1fe7122a886e0079eda");
        }

        if (TextUtils.isEmpty(tag)) {
            return code;
        }

        if (tag.contains("mt")) {
            return code == 0 ? code - 5000 : code + 5000;
        }

        return code;
    }

    /**
     * Stores ttsType in the default PreferenceStore under HORN_KEY_TTS_NEW.
     */
    private static void saveTtsType(int ttsType) {
        if (PatchProxy.isSupport(new Object[]{ttsType}, null, quickRedirect, true, "9f60c8af54e74aadd57c8233db55fbb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ttsType}, null, quickRedirect, true, "9f60c8af54e74aadd57c8233db55fbb9");
            return;
        }

        PreferenceStore.getDefault().putInt(HORN_KEY_TTS_NEW, ttsType);
    }

    /**
     * Fixed at MODE_BD; changing it changes what getTtsType and the debug toast report.
     */
    private static int defaultTtsType() {
        return MODE_BD;
    }
}
