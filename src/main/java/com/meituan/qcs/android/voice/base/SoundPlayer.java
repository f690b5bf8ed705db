/*
 * Plays a SoundSource as a chain of SoundInfo items, one at a time, picking a Player for each item
 * by its numeric type from a PlayerProvider injected through setPlayerTypeProvider. playSource
 * stores currentSource, clears the cancelled flag and starts item 0; each item's finish or error
 * callback calls playFrom for the next index, so the chain is driven by player callbacks, not by a
 * loop. stop sets cancelled, so the next dispatch reports onSourceStop instead of playing. pause,
 * resume, setVolume, stop and release act on currentPlayer, which playAt sets. Until a provider is
 * injected, getPlayer returns null and nothing plays.
 */
package com.meituan.qcs.android.voice.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.log.VoiceLog;
import com.meituan.qcs.android.voice.base.player.Player;
import com.meituan.qcs.android.voice.base.player.PlayCompleteListener;
import com.meituan.qcs.android.voice.base.player.PlayStateListener;
import com.meituan.qcs.android.voice.base.player.PlayerFactory;
import com.meituan.qcs.android.voice.base.player.PlayerProgressListener;
import com.meituan.qcs.android.voice.base.player.PlayerProvider;
import com.meituan.qcs.android.voice.base.player.SoundPlayerBase;
import com.meituan.qcs.android.voice.base.sound.SoundEventListener;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 音频播放主逻辑类
 */
public class SoundPlayer extends SoundPlayerBase {

    /**
     * Every method below first passes its arguments to PatchProxy.isSupport with this field; when
     * that returns true, the call goes to accessDispatch, its result is returned for non-void
     * methods, and the local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The JVM initialises this nested class, and so builds the single instance, the first time
     * getInstance reaches it, which makes creation lazy and done once without locking.
     */
    private static class SoundPlayerHolder {
        private static SoundPlayer instance = new SoundPlayer();

        public static SoundPlayer getInstance() {
            return instance;
        }

    }

    public static SoundPlayer getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "a1db95b380523a72a000ea78a23d3981", 4611686018427387904L)) {
            return (SoundPlayer) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "a1db95b380523a72a000ea78a23d3981");
        }
        return SoundPlayerHolder.getInstance();
    }

    /**
     * 初始化时设置的上下文
     */
    private Context context;

    /**
     * 各类型播放器的提供者
     */
    private static PlayerProvider playerTypeProvider;

    /**
     * 当前播放的音源
     */
    private volatile SoundSource currentSource;

    /**
     * 记录当前播放的播放器，控制当前播放
     */
    private Player currentPlayer;

    /**
     * 播放停止标记
     */
    private boolean cancelled;

    /**
     * The stored context is what each create method later hands to PlayerFactory.create together
     * with the chosen strategy.
     */
    @Override
    public void initialize(Context context, PlayCompleteListener listener) {
        this.context = context;
    }

    public void setStreamType(int type) {
        // 保留接口
    }

    /**
     * 设置播放器错误监听
     */
    @Override
    public void setMetaData(PlayStateListener listener) {
        // 保留接口
    }

    @Override
    public void setSettings(PlayerProgressListener listener) {
        // 保留接口
    }

    /**
     * 播放器音量调节
     * 只调节当前播放器的音量
     * @param volume 音量
     */
    @Override
    public void setVolume(int volume) {
        if (PatchProxy.isSupport(new Object[]{volume}, this, patchRedirect, false, "08768c14fc291ee805169b938577acdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{volume}, this, patchRedirect, false, "08768c14fc291ee805169b938577acdf");
            return;
        }
        // Only players started by playAt are recorded in currentPlayer, so before any playSource
        // call this does nothing, and a sound started through play() is not reached.
        if (currentPlayer != null) {
            currentPlayer.setVolume(volume);
        }
    }

    /**
     * 注入player工厂类
     * @param playerTypeProvider 各类型播放器的提供者
     */
    public void setPlayerTypeProvider(@NonNull PlayerProvider playerTypeProvider) {
        if (PatchProxy.isSupport(new Object[]{playerTypeProvider}, this, patchRedirect, false, "538aba8139267695ac66cd9575a4fd06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerTypeProvider}, this, patchRedirect, false, "538aba8139267695ac66cd9575a4fd06");
            return;
        }
        // playerTypeProvider is a static field, so this assignment is shared by every SoundPlayer
        // object, not just the singleton.
        this.playerTypeProvider = playerTypeProvider;
        //初始化各类型的player
        initPlayers();
    }

    /**
     * 播放单个音频
     */
    @Override
    public void play(@NonNull SoundInfo info, SoundEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{info, listener}, this, patchRedirect, false, "66d1e3dc2a85f478b7133616682d038a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, listener}, this, patchRedirect, false, "66d1e3dc2a85f478b7133616682d038a");
            return;
        }
        // getPlayer returns null for a type outside 1 to 4 or when no provider has been set; the
        // sound is then only logged, and the listener gets no callback.
        Player player = getPlayer(info.getType());
        if (player == null) {
            VoiceLog.error("choosePlayer is null");
            return;
        }
        // Unlike playSource, this path leaves currentSource, cancelled and currentPlayer
        // unchanged.
        startPlayer(player, info, listener);
    }

    /**
     * 音频播放
     */
    public void playSource(@NonNull SoundSource source, SoundListener callback) {
        if (PatchProxy.isSupport(new Object[]{source, callback}, this, patchRedirect, false, "0f9f44eed68acce9a5998c59989c4449", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, callback}, this, patchRedirect, false, "0f9f44eed68acce9a5998c59989c4449");
            return;
        }
        // currentSource must be set before dispatching, because the item callbacks read it back
        // through getCurrentSource when reporting source events.
        currentSource = source;
        // Clearing the flag lets a new source play after an earlier stop; without it every
        // dispatch would end at once with onSourceStop.
        cancelled = false;
        List<SoundInfo> soundInfos = source.getInfos();
        if (soundInfos != null && soundInfos.size() > 0) {
            // A null or empty list only writes a log line with the source's busId; the callback
            // receives no source event in that case.
            dispatchPlay(soundInfos, callback, 0);
        } else {
            CarrierLogger.log("QcsSound", "playSound", "soundInfos is empty,busid: " + source.getBusId());
        }
    }

    /**
     * 当前播放任务是否已取消
     */
    private boolean isCancelled() {
        return cancelled;
    }

    /**
     * 分发音频播放
     * @param soundInfos 声音队列
     * @param callback 音源专用回调
     * @param index 当前播放的音频，索引值
     */
    private void dispatchPlay(List<SoundInfo> soundInfos, SoundListener callback, int index) {
        if (PatchProxy.isSupport(new Object[]{soundInfos, callback, new Integer(index)}, this, patchRedirect, false, "85467cb353db6374ba44a3e7c3bedda0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundInfos, callback, new Integer(index)}, this, patchRedirect, false, "85467cb353db6374ba44a3e7c3bedda0");
            return;
        }
        // 如果中间取消了，直接返回
        if (isCancelled()) {
            // Reached when stop ran between two items: the chain ends here and reports the stop
            // once, without starting the next item.
            if (callback != null) {
                callback.onSourceStop(currentSource);
            }
            return;
        }
        // Cancellation is checked only here, between items, so an item already handed to a player
        // is halted by currentPlayer.stop rather than by this flag.
        playAt(soundInfos, callback, index);
    }

    /**
     * 播放队列中指定索引的音频
     * @param soundInfos 声音队列
     * @param callback 音源专用回调
     * @param index 当前播放的音频，索引值
     */
    private void playAt(List<SoundInfo> soundInfos, SoundListener callback, int index) {
        if (PatchProxy.isSupport(new Object[]{soundInfos, callback, new Integer(index)}, this, patchRedirect, false, "93d7f7f8e7cfd599c77a8c9acf7a426c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundInfos, callback, new Integer(index)}, this, patchRedirect, false, "93d7f7f8e7cfd599c77a8c9acf7a426c");
            return;
        }
        // The chain never passes the last index, since the last item does not advance; this guard
        // covers an out-of-range index given directly to playFrom.
        if (index >= soundInfos.size()) {
            return;
        }
        // 是否这一条是最后一条
        boolean last = (index == soundInfos.size() - 1);
        // 是否这一条是第一条
        boolean first = (index == 0);
        SoundInfo soundInfo = soundInfos.get(index);
        // The player is looked up again for each item, so items of different types in one source
        // can use different players.
        Player player = getPlayer(soundInfo.getType());
        // 最后一条内容为空时直接结束音源
        if (index > 0 && last && (soundInfo.getSource() == null || TextUtils.isEmpty(String.valueOf(soundInfo.getSource()).trim())) && callback != null) {
            // Example: with three items where item 2 has a null or whitespace-only source, items 0
            // and 1 play, then onSourceFinish fires without playing item 2. A one-item list never
            // takes this path, because index must be above 0, and with a null callback the empty
            // item is passed to the player.
            callback.onSourceFinish(currentSource);
            return;
        }
        // 音源有指定设置时，传给播放器
        if (player != null && currentSource != null && currentSource.getPlayer() != null) {
            // Settings carried by the source are applied before every item, so each player used in
            // the chain gets them.
            player.setSettings(currentSource.getPlayer());
        }
        if (player != null) {
            // first and last are captured per item, so each item's listener knows its own position
            // when the player calls back.
            startPlayer(player, soundInfo, new SoundEventListener() {
                @Override
                public void onSoundStart(SoundInfo info) {
                    if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "bc87604ab0f4395aad2a45f5273e3237", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "bc87604ab0f4395aad2a45f5273e3237");
                        return;
                    }
                    if (callback != null) {
                        // This runs for every item, so a three-item source reports onSourceStart
                        // three times, once per item.
                        callback.onSoundStart(info);
                        //不管多播音源，还是单播都需要callback
                        callback.onSourceStart(SoundPlayer.getCurrentSource(SoundPlayer.this));
                    }
                }

                @Override
                public void onSoundProgress(SoundInfo info) {
                    if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "4b2cc2d4ff72cffafb44909468e836d0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "4b2cc2d4ff72cffafb44909468e836d0");
                        return;
                    }
                    if (callback != null) {
                        //只有第一条音频才回调progress
                        if (first) {
                            // Progress from items after the first is dropped, so callers see
                            // progress only while index 0 plays.
                            callback.onSoundProgress(info);
                            callback.onSourceProgress(SoundPlayer.getCurrentSource(SoundPlayer.this));
                        }
                    }
                }

                @Override
                public void onSoundFinish(SoundInfo info) {
                    if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "a582c2f40f98cb65ab7c3ccd5e356b8d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "a582c2f40f98cb65ab7c3ccd5e356b8d");
                        return;
                    }
                    // Advancing happens outside the callback check, so with a null callback the
                    // chain still continues to the next item.
                    if (callback != null) {
                        callback.onSoundFinish(info);
                    }
                    // The last item ends the source with onSourceFinish; earlier items hand off to
                    // index + 1, and dispatchPlay then checks the cancelled flag.
                    if (last) {
                        if (callback != null) {
                            callback.onSourceFinish(SoundPlayer.getCurrentSource(SoundPlayer.this));
                        }
                    } else {
                        // 播放下一条，若已取消则回调onSourceStop
                        playFrom(SoundPlayer.this, soundInfos, callback, index + 1);
                    }
                }

                /**
                 * 在多播的音源下，单独任务有失败，整个音源也不会失败，步骤依旧继续向后走
                 * @param player 播放器名称
                 * @param info 播放当前音频的任务
                 * @param errorCode 错误码
                 * @param errorMessage 错误描述
                 */
                @Override
                public void onSoundError(String player, SoundInfo info, int errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{player, info, new Integer(errorCode), errorMessage}, this, patchRedirect, false, "d5b9e0c6a3927ab434eed914bfd0522d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{player, info, new Integer(errorCode), errorMessage}, this, patchRedirect, false, "d5b9e0c6a3927ab434eed914bfd0522d");
                        return;
                    }
                    if (callback != null) {
                        callback.onSoundError(info, player, errorCode, errorMessage);
                    }
                    // A failed item ends the source only when it is the last. Example: in a
                    // two-item source, if item 0 fails and item 1 finishes, the callback gets
                    // onSoundError and then onSourceFinish; if item 1 fails too, it gets
                    // onSourceError.
                    if (last) {
                        if (callback != null) {
                            callback.onSourceError(SoundPlayer.getCurrentSource(SoundPlayer.this), player, errorCode, errorMessage);
                        }
                    } else {
                        // 播放下一条，若已取消则回调onSourceStop
                        playFrom(SoundPlayer.this, soundInfos, callback, index + 1);
                    }
                }

                @Override
                public void onSoundStop(SoundInfo info) {
                    if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "cff5322a83e4fdd2a9dbe4757720a73c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "cff5322a83e4fdd2a9dbe4757720a73c");
                        return;
                    }
                    // A stopped item never advances the chain, so after a stop no further item
                    // plays from this listener.
                    if (callback == null) {
                        return;
                    }
                    callback.onSoundStop(info);
                    callback.onSourceStop(SoundPlayer.getCurrentSource(SoundPlayer.this));
                }
            });
            // currentPlayer is assigned only after startPlayer has passed the item to the player,
            // and it keeps pointing at that player after the source ends.
            currentPlayer = player;
        } else {
            // With no player for this item the chain halts here, and the callback receives neither
            // a finish nor an error event.
            VoiceLog.error("choosePlayer is null");
        }
    }

    /**
     * 开始播放
     * @param player 播放器
     * @param info 播放音频任务
     * @param listener 播放监听
     */
    private void startPlayer(Player player, @NonNull SoundInfo info, SoundEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{player, info, listener}, this, patchRedirect, false, "9ff76ae315822c397cb2d0964573451a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{player, info, listener}, this, patchRedirect, false, "9ff76ae315822c397cb2d0964573451a");
            return;
        }
        // The wrapper forwards each event unchanged and checks for null, so a player may always
        // call back even when the caller passed no listener.
        player.play(info, new SoundEventListener() {
            @Override
            public void onSoundStart(SoundInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "45e804db104800f0266466a8a2ae5f6d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "45e804db104800f0266466a8a2ae5f6d");
                    return;
                }
                if (listener != null) {
                    listener.onSoundStart(info);
                }
            }

            @Override
            public void onSoundProgress(SoundInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "b02a9cda33051ab9b3af40f6d550b6bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "b02a9cda33051ab9b3af40f6d550b6bc");
                    return;
                }
                if (listener != null) {
                    listener.onSoundProgress(info);
                }
            }

            @Override
            public void onSoundFinish(SoundInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "f4ca55c205c50d3f10ec477f5fdaaa6d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "f4ca55c205c50d3f10ec477f5fdaaa6d");
                    return;
                }
                if (listener != null) {
                    listener.onSoundFinish(info);
                }
            }

            @Override
            public void onSoundError(String player, SoundInfo info, int errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{player, info, new Integer(errorCode), errorMessage}, this, patchRedirect, false, "64127f57ba54480738c5951c68910b11", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{player, info, new Integer(errorCode), errorMessage}, this, patchRedirect, false, "64127f57ba54480738c5951c68910b11");
                    return;
                }
                if (listener != null) {
                    // Argument order is kept as player name first, then info, matching
                    // SoundEventListener; SoundListener.onSoundError takes info first.
                    listener.onSoundError(player, info, errorCode, errorMessage);
                }
            }

            @Override
            public void onSoundStop(SoundInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "49b09d615459f9c36375d964d2c07917", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "49b09d615459f9c36375d964d2c07917");
                    return;
                }
                if (listener != null) {
                    listener.onSoundStop(info);
                }
            }
        });
    }

    /**
     * 暂停当前播放音频
     */
    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b122fffabd038acd42000833b2372c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b122fffabd038acd42000833b2372c5");
            return;
        }
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /**
     * 恢复播放当前音频
     */
    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ad596692d9084afd8742256c4964a60d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ad596692d9084afd8742256c4964a60d");
            return;
        }
        if (currentPlayer != null) {
            currentPlayer.resume();
        }
    }

    /**
     * 停止音频
     */
    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d5e0fb15c534744f8f972c8ce9241509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d5e0fb15c534744f8f972c8ce9241509");
            return;
        }
        // The flag is set before the player stops, so if stopping makes the player report finish
        // or error, the resulting playFrom sees cancelled and ends with onSourceStop instead of
        // starting the next item.
        cancelled = true;
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }

    /**
     * 播放器资源释放
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f1a46d59494b5ed154a879ad848d1593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f1a46d59494b5ed154a879ad848d1593");
            return;
        }
        // Only the current player is released; other players obtained through getPlayer are not
        // touched here.
        if (currentPlayer != null) {
            currentPlayer.release();
        }
    }

    @Override
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3734c6778ed60a43c7e2c2ae4fb81a18", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3734c6778ed60a43c7e2c2ae4fb81a18");
        }
        // Returns false before any item has been started by playAt.
        if (currentPlayer != null) {
            return currentPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a5e3d2f3c41f4d4355aaccfcb8d9eb4c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a5e3d2f3c41f4d4355aaccfcb8d9eb4c");
        }
        // null until playAt has recorded a player.
        if (currentPlayer == null) {
            return null;
        }
        return currentPlayer.getName();
    }

    /**
     * 初始化各类型的播放器
     */
    private void initPlayers() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b1ce7a2d486455b5b44b0e0d951d1080", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b1ce7a2d486455b5b44b0e0d951d1080");
            return;
        }
        // Calling all four create methods makes setPlayerTypeProvider throw IllegalStateException
        // at once if the provider lacks any strategy, instead of failing at the first sound of
        // that type.
        createRawPlayer();
        createFilePlayer();
        createUrlPlayer();
        createTtsPlayer();
    }

    /**
     * type = 1 raw资源文件
     * @return 播放器
     */
    private Player createRawPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4c9aa4a4c3888f5e3bdb9cd54bd057fc", 4611686018427387904L)) {
            return (Player) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4c9aa4a4c3888f5e3bdb9cd54bd057fc");
        }
        // With no provider, hasProvider has already logged the error, and null makes play and
        // playAt log and skip the item.
        if (!hasProvider()) {
            return null;
        }
        // A provider that is set but has no strategy for this type throws, and the exception
        // propagates through getPlayer to play or playAt.
        if (playerTypeProvider.getPrimaryStrategy() == null) {
            throw new IllegalStateException("没有设定raw资源文件Player");
        }
        return PlayerFactory.create(context, playerTypeProvider.getPrimaryStrategy());
    }

    /**
     * type = 3 文件播放
     * @return 播放器
     */
    private Player createFilePlayer() {
        // Same pattern as createRawPlayer, using the secondary strategy for type 3.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e9e2af7c87214f740d2140274bc9b0fa", 4611686018427387904L)) {
            return (Player) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e9e2af7c87214f740d2140274bc9b0fa");
        }
        if (!hasProvider()) {
            return null;
        }
        if (playerTypeProvider.getSecondaryStrategy() == null) {
            throw new IllegalStateException("没有设定File文件Player");
        }
        return PlayerFactory.create(context, playerTypeProvider.getSecondaryStrategy());
    }

    /**
     * type = 4 url播放
     * @return 播放器
     */
    private Player createUrlPlayer() {
        // Same pattern, using the backup strategy for type 4.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7c90aa608546113dfd2c0f38403d0199", 4611686018427387904L)) {
            return (Player) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7c90aa608546113dfd2c0f38403d0199");
        }
        if (!hasProvider()) {
            return null;
        }
        if (playerTypeProvider.getBackupStrategy() == null) {
            throw new IllegalStateException("没有设定url文件Player");
        }
        return PlayerFactory.create(context, playerTypeProvider.getBackupStrategy());
    }

    /**
     * type = 2 文字转换
     * @return 播放器
     */
    private Player createTtsPlayer() {
        // Same pattern, using the TTS strategy for type 2.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7cc6e2ef35b60ed9a089c5de425ad13d", 4611686018427387904L)) {
            return (Player) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7cc6e2ef35b60ed9a089c5de425ad13d");
        }
        if (!hasProvider()) {
            return null;
        }
        if (playerTypeProvider.getTtsStrategy() == null) {
            throw new IllegalStateException("没有设定文字转换Player");
        }
        return PlayerFactory.create(context, playerTypeProvider.getTtsStrategy());
    }

    /**
     * @return 是否已设置playerTypeProvider
     */
    private boolean hasProvider() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "52ace5f0feb26a4be81dfca2f96e2aed", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "52ace5f0feb26a4be81dfca2f96e2aed");
        }
        // Logs each time it finds no provider, so each failed lookup adds a log line.
        if (playerTypeProvider == null) {
            VoiceLog.error("playerTypeProvider is null");
            return false;
        }
        return true;
    }

    /**
     * @param type 音频类型
     * raw type = 1
     * 文字转换 type = 2
     * 文件 type = 3
     * url type = 4
     * @return 播放器，类型未知时为null
     */
    public Player getPlayer(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, patchRedirect, false, "c620680595300ca06fcb2f0f654cc43e", 4611686018427387904L)) {
            return (Player) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, patchRedirect, false, "c620680595300ca06fcb2f0f654cc43e");
        }
        // A player is obtained through PlayerFactory on every call; nothing here keeps one per
        // type.
        Player player = null;
        // Type mapping: 1 uses the primary strategy, 2 the TTS strategy, 3 the secondary strategy
        // and 4 the backup strategy.
        switch (type) {
            case 1:
                player = createRawPlayer();
                break;

            case 2:
                player = createTtsPlayer();
                break;

            case 3:
                player = createFilePlayer();
                break;

            case 4:
                player = createUrlPlayer();
                break;

            // Any other type, for example 0 or 5, gives null, which callers treat as "no player".
            default:
                break;
        }
        return player;
    }

    /**
     * 获取当前音源
     * @param soundPlayer 音频播放类
     */
    public static SoundSource getCurrentSource(SoundPlayer soundPlayer) {
        // Static accessor used by the anonymous listeners in playAt to read the volatile
        // currentSource at the moment each event fires.
        return soundPlayer.currentSource;
    }

    /**
     * 从整个音源的某一条数据开始播放
     * 可以控制当前播放器播放哪一条数据
     */
    public static void playFrom(SoundPlayer soundPlayer, List<SoundInfo> infos, SoundListener callback, int index) {
        // Going through dispatchPlay rather than playAt means a jump to any index still honours
        // the cancelled flag.
        soundPlayer.dispatchPlay(infos, callback, index);
    }

}
