/*
 * Singleton facade over the voice playback stack. Its configuration calls forward to
 * QcsSoundPlayer, SoundPlayStrategyUtil, SceneTypeRegistry and ReportManager, and they return this
 * so setup can be chained. Its playback, stop and queue calls forward to QcsSoundPlayer and return
 * that result or nothing. Every method of the outer class first asks PatchProxy whether a patch
 * covers it, passing its boxed arguments and a method key string; if so, it returns the patch's
 * result without running its own body. The single instance lives in a nested holder class, and the
 * class has no instance fields, so all state it changes belongs to those collaborators.
 */
package com.meituan.qcs.android.voice.base;

import android.content.Context;
import android.util.SparseIntArray;

import com.meituan.qcs.android.voice.base.business.SceneTypeAdapter;
import com.meituan.qcs.android.voice.base.business.SceneTypeRegistry;
import com.meituan.qcs.android.voice.base.player.Player;
import com.meituan.qcs.android.voice.base.player.PlayerProvider;
import com.meituan.qcs.android.voice.base.report.ReportManager;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.android.voice.base.strategy.SoundPlayStrategyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QcsSoundsPlayerHandler {
    // Hot-patch hook: when a patch is installed, each method dispatches to it instead of its own body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static entry point, so the patch check passes null and true where instance methods pass this
     * and false; unpatched, it returns the holder's single instance.
     */
    public static QcsSoundsPlayerHandler getInstance() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "305608bed30b8057747e9d504b55f459", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "305608bed30b8057747e9d504b55f459");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Context and provider go to QcsSoundPlayer.initialize and the int goes only to
     * ReportManager.init, in that order; returns this for chaining.
     */
    public QcsSoundsPlayerHandler init(Context context, int i, PlayerProvider playerProvider) {
        // Primitive arguments are boxed into os so PatchProxy can pass them to a patch; each
        // method here passes its own key string literal alongside them.
        Object[] os = {context, new Integer(i), playerProvider};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "672d6f9b09b4a0f8d37a629dd34cffc7", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "672d6f9b09b4a0f8d37a629dd34cffc7");
        }
        QcsSoundPlayer.getInstance().initialize(context, playerProvider);
        ReportManager.getInstance().init(i);
        return this;
    }

    /**
     * Hands both floats and the PlaybackCallback to QcsSoundPlayer.configure unchanged; this
     * method checks no range or null on them.
     */
    public QcsSoundsPlayerHandler initAbnormal(float f, float f2, PlaybackCallback playbackCallback) {
        Object[] os = {new Float(f), new Float(f2), playbackCallback};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1b815640b8942275c27fb7cfee905d36", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1b815640b8942275c27fb7cfee905d36");
        }
        QcsSoundPlayer.getInstance().configure(f, f2, playbackCallback);
        return this;
    }

    /**
     * Registers the (i, i2) pair twice, first under -3 and then under -1, so it equals
     * addSamePriorityStrategy(i, i2) plus one more entry under -1.
     */
    public QcsSoundsPlayerHandler addDefaultPriorityStrategy(int i, int i2) {
        Object[] os = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b3876286c2ec527546ef8877fdc782c6", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b3876286c2ec527546ef8877fdc782c6");
        }
        SoundPlayStrategyUtil.putStrategy(i, i2, -3);
        SoundPlayStrategyUtil.putStrategy(i, i2, -1);
        return this;
    }

    /**
     * Registers the pair only under -3; addDefaultPriorityStrategy adds a -1 entry on top of this
     * same call.
     */
    public QcsSoundsPlayerHandler addSamePriorityStrategy(int i, int i2) {
        Object[] os = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c57b497d40ce2d8bbb4bf7db8a888854", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c57b497d40ce2d8bbb4bf7db8a888854");
        }
        SoundPlayStrategyUtil.putStrategy(i, i2, -3);
        return this;
    }

    /**
     * Bulk form: hands the whole SparseIntArray to SoundPlayStrategyUtil.setMap with the same -3
     * used by the pairwise overload.
     */
    public QcsSoundsPlayerHandler addSamePriorityStrategy(SparseIntArray sparseIntArray) {
        Object[] os = {sparseIntArray};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "211d7528821faaaea7f318314b170e25", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "211d7528821faaaea7f318314b170e25");
        }
        SoundPlayStrategyUtil.setMap(sparseIntArray, -3);
        return this;
    }

    /**
     * General form of the helpers above, with i3 passed as the third putStrategy argument; for
     * example addPriorityStrategyByType(a, b, -3) does exactly what addSamePriorityStrategy(a, b)
     * does.
     */
    public QcsSoundsPlayerHandler addPriorityStrategyByType(int i, int i2, int i3) {
        Object[] os = {new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "951e6aa05bd9687c45c5c3466871ef57", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "951e6aa05bd9687c45c5c3466871ef57");
        }
        SoundPlayStrategyUtil.putStrategy(i, i2, i3);
        return this;
    }

    /**
     * Here the single int is the type passed to setMap; in the three-argument map overload below,
     * the type is the last argument instead.
     */
    public QcsSoundsPlayerHandler addPriorityStrategyByType(SparseIntArray sparseIntArray, int i) {
        Object[] os = {sparseIntArray, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2ec42cd442f2f64c83bcbae51ef80b4c", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2ec42cd442f2f64c83bcbae51ef80b4c");
        }
        SoundPlayStrategyUtil.setMap(sparseIntArray, i);
        return this;
    }

    /**
     * Argument order differs from the two-argument overload: i2 is the setMap type and i goes to
     * initPriorityUnit, so (map, 5, -3) registers the map under -3 and then sets the compare unit
     * to 5.
     */
    public QcsSoundsPlayerHandler addPriorityStrategyByType(SparseIntArray sparseIntArray, int i, int i2) {
        Object[] os = {sparseIntArray, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0bf58adcf404b9c30c5305bae4fd9182", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0bf58adcf404b9c30c5305bae4fd9182");
        }
        SoundPlayStrategyUtil.setMap(sparseIntArray, i2);
        // Calls the public initPriorityUnit rather than QcsSoundPlayer directly, so that method's
        // own patch check also applies on this path.
        initPriorityUnit(i);
        return this;
    }

    /**
     * Installs the strategy as SoundPlayStrategyUtil's fetcher; its getShieldPriority(String)
     * supplies an integer priority for a string.
     */
    public QcsSoundsPlayerHandler setBroadCastShieldStrategy(BroadcastShieldStrategy broadcastShieldStrategy) {
        Object[] os = {broadcastShieldStrategy};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f4812df9c1f298304db48a292328d6f7", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f4812df9c1f298304db48a292328d6f7");
        }
        SoundPlayStrategyUtil.setFetcher(broadcastShieldStrategy);
        return this;
    }

    /**
     * Stores the adapter in SceneTypeRegistry, not on this instance, so the setting is shared by
     * every caller of that registry.
     */
    public QcsSoundsPlayerHandler setSceneTypeAdapter(SceneTypeAdapter sceneTypeAdapter) {
        Object[] os = {sceneTypeAdapter};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f9e1e3ae8f7e2c8a5eb9c2f4748b8fc8", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f9e1e3ae8f7e2c8a5eb9c2f4748b8fc8");
        }
        SceneTypeRegistry.setSceneTypeAdapter(sceneTypeAdapter);
        return this;
    }

    /**
     * Sets QcsSoundPlayer's compare unit; the three-argument map overload of
     * addPriorityStrategyByType also reaches this method.
     */
    public QcsSoundsPlayerHandler initPriorityUnit(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f5cb18d1a960fc4a722a6c7f17576b64", 4611686018427387904L)) {
            return (QcsSoundsPlayerHandler) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f5cb18d1a960fc4a722a6c7f17576b64");
        }
        QcsSoundPlayer.getInstance().setCompareUnit(i);
        return this;
    }

    /**
     * Passes the provider to QcsSoundPlayer.setPlayerProvider. Unlike
     * init, it does not touch ReportManager.
     */
    public void updatePlayerRules(PlayerProvider playerProvider) {
        Object[] os = {playerProvider};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "642ffcf0caf20421702fb142208b4266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "642ffcf0caf20421702fb142208b4266");
        } else {
            QcsSoundPlayer.getInstance().setPlayerProvider(playerProvider);
        }
    }

    /**
     * Its only effect here is QcsSoundPlayer.cancelSoundByType with the given int; this method
     * itself writes no volume setting.
     */
    public void setVolume(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2ff5936cc257e9ed9c09b617b4549624", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2ff5936cc257e9ed9c09b617b4549624");
        } else {
            QcsSoundPlayer.getInstance().cancelSoundByType(i);
        }
    }

    /**
     * Plain play with no listener or priority, forwarded to QcsSoundPlayer.play.
     */
    public void play(SoundSource soundSource) {
        Object[] os = {soundSource};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c0e49a8623d3ec6f1b0277524751a3e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c0e49a8623d3ec6f1b0277524751a3e7");
        } else {
            QcsSoundPlayer.getInstance().play(soundSource);
        }
    }

    /**
     * The SoundListener form routes to playWithCallback, while the SoundSourceCallback form below
     * routes to playWithListener, so the two listener types take different QcsSoundPlayer paths.
     */
    public void play(SoundSource soundSource, SoundListener soundListener) {
        Object[] os = {soundSource, soundListener};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "90647876f4906e3d5456c63ea929e7e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "90647876f4906e3d5456c63ea929e7e8");
        } else {
            QcsSoundPlayer.getInstance().playWithCallback(soundSource, soundListener);
        }
    }

    public void play(SoundSource soundSource, SoundSourceCallback soundSourceCallback) {
        Object[] os = {soundSource, soundSourceCallback};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7b3e6d378fe6b4bd83de00d870835033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7b3e6d378fe6b4bd83de00d870835033");
        } else {
            QcsSoundPlayer.getInstance().playWithListener(soundSource, soundSourceCallback);
        }
    }

    /**
     * The int here goes to playWithUnit, whereas in play(SoundSource, int) it goes to
     * playWithPriority; the same argument position means different things in the two overloads.
     */
    public void play(SoundSource soundSource, int i, SoundSourceCallback soundSourceCallback) {
        Object[] os = {soundSource, new Integer(i), soundSourceCallback};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "36559aaabe5b14afd0c03272dc9f4a36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "36559aaabe5b14afd0c03272dc9f4a36");
        } else {
            QcsSoundPlayer.getInstance().playWithUnit(soundSource, i, soundSourceCallback);
        }
    }

    /**
     * Priority-only variant with no callback, forwarded to playWithPriority.
     */
    public void play(SoundSource soundSource, int i) {
        Object[] os = {soundSource, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4a5d57452b443c8e391038f59ef03451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4a5d57452b443c8e391038f59ef03451");
        } else {
            QcsSoundPlayer.getInstance().playWithPriority(soundSource, i);
        }
    }

    /**
     * Forwards to enqueueIfBusy; the SoundListener overload below uses playOrQueue instead, so the
     * two playAfterCurrent forms reach different QcsSoundPlayer methods.
     */
    public void playAfterCurrent(SoundSource soundSource) {
        Object[] os = {soundSource};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b2b238f9a704817de3b00ac7668a211e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b2b238f9a704817de3b00ac7668a211e");
        } else {
            QcsSoundPlayer.getInstance().enqueueIfBusy(soundSource);
        }
    }

    public void playAfterCurrent(SoundSource soundSource, SoundListener soundListener) {
        Object[] os = {soundSource, soundListener};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "38a1725fcc1268bc008a5595e19628b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "38a1725fcc1268bc008a5595e19628b7");
        } else {
            QcsSoundPlayer.getInstance().playOrQueue(soundSource, soundListener);
        }
    }

    /**
     * Returns whatever QcsSoundPlayer.peekSource gives, unchanged.
     */
    public SoundSource getCurrentPlay() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cdfdb2d282051da5314556e088a603df", 4611686018427387904L)) {
            return (SoundSource) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "cdfdb2d282051da5314556e088a603df");
        }
        return QcsSoundPlayer.getInstance().peekSource();
    }

    /**
     * Answers from QcsSoundPlayer.isPlaying; on the patched path the result must be a Boolean,
     * since it is cast and unboxed with booleanValue.
     */
    public boolean hasCurrentPlay() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5b42a1a2717c0703beaaf41e56556a64", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5b42a1a2717c0703beaaf41e56556a64")).booleanValue();
        }
        return QcsSoundPlayer.getInstance().isPlaying();
    }

    /**
     * Stops through QcsSoundPlayer.stopCurrent with no priority test, unlike the two priority
     * variants below.
     */
    public void stopCurrent() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c738787d9daf014f844ccf5ebe6aadc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c738787d9daf014f844ccf5ebe6aadc1");
        } else {
            QcsSoundPlayer.getInstance().stopCurrent();
        }
    }

    /**
     * Forwards to stopCurrentByPriority; the Accurate variant below uses stopIfPriority instead,
     * so the two names map to separate QcsSoundPlayer rules.
     */
    public void stopCurrentPlayByPriority(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ab2baf0cfdacc8847b584ce940457d52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ab2baf0cfdacc8847b584ce940457d52");
        } else {
            QcsSoundPlayer.getInstance().stopCurrentByPriority(i);
        }
    }

    public void stopCurrentPlayByAccuratePriority(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1833a09b35cef04595324339351e0acb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1833a09b35cef04595324339351e0acb");
        } else {
            QcsSoundPlayer.getInstance().stopIfPriority(i);
        }
    }

    /**
     * Empties the queue through clearQueue and calls no stop method, so this method by itself
     * leaves the current sound alone.
     */
    public void removeAllInQueue() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "653bfcb37032e2ad03f716e237884a85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "653bfcb37032e2ad03f716e237884a85");
        } else {
            QcsSoundPlayer.getInstance().clearQueue();
        }
    }

    /**
     * The Accurate form maps to removeInQueue, while removeInQueueByPriority maps to
     * removeInQueueWithUnit, matching how the stop pair splits.
     */
    public void removeInQueueByAccuratePriority(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0ad0245bfe12f2cc669fad335bc360aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0ad0245bfe12f2cc669fad335bc360aa");
        } else {
            QcsSoundPlayer.getInstance().removeInQueue(i);
        }
    }

    public void removeInQueueByPriority(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0efbb0b9c4dbad5ff9fe8543326101b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0efbb0b9c4dbad5ff9fe8543326101b7");
        } else {
            QcsSoundPlayer.getInstance().removeInQueueWithUnit(i);
        }
    }

    /**
     * Deprecated; forwards to QcsSoundPlayer.enqueue, a separate method from the enqueueIfBusy
     * used by playAfterCurrent.
     */
    @Deprecated
    public void enqueue(SoundSource soundSource) {
        Object[] os = {soundSource};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8c275541959cb4b5f1038611c7888bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8c275541959cb4b5f1038611c7888bec");
        } else {
            QcsSoundPlayer.getInstance().enqueue(soundSource);
        }
    }

    /**
     * Deprecated listener form, forwarded to enqueueWithCallback.
     */
    @Deprecated
    public void enqueue(SoundSource soundSource, SoundListener soundListener) {
        Object[] os = {soundSource, soundListener};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d25578fd93503afe9bf63d27cd8147b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d25578fd93503afe9bf63d27cd8147b6");
        } else {
            QcsSoundPlayer.getInstance().enqueueWithCallback(soundSource, soundListener);
        }
    }

    /**
     * Looks the player up in SoundPlayer rather than QcsSoundPlayer, the only use of that class in
     * this file.
     */
    @Deprecated
    private Player getPlayerByType(int i) {
        Object[] os = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fbf7a7be4306b4ced09b21a73fc3c01b", 4611686018427387904L)) {
            return (Player) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fbf7a7be4306b4ced09b21a73fc3c01b");
        }
        return SoundPlayer.getInstance().getPlayer(i);
    }

    @Deprecated
    public void playDirectByType(int i, SoundInfo soundInfo) {
        Object[] os = {new Integer(i), soundInfo};
        ChangeQuickRedirect changeQuickRedirect = QcsSoundsPlayerHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "00d9cd4bb34b13ea85fb2634277efd3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "00d9cd4bb34b13ea85fb2634277efd3f");
            // The explicit return is needed because the unpatched body follows the if rather than
            // sitting in an else.
            return;
        }
        // Goes through getPlayerByType, so that private method's own patch check also applies
        // here.
        Player playerByType = getPlayerByType(i);
        if (playerByType != null) {
            if (playerByType.isPlaying()) {
                playerByType.stop();
            }
            playerByType.play(soundInfo, null);
        }
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, on first use of
     * its getInstance, and class initialization runs once and is thread-safe.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created during class initialization; nothing in the class reassigns it.
         */
        private static QcsSoundsPlayerHandler instance = new QcsSoundsPlayerHandler();

        public InstanceHolder() {
        }

        public static QcsSoundsPlayerHandler getInstance() {
            return instance;
        }
    }
}
