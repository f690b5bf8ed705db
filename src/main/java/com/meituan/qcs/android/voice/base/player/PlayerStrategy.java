package com.meituan.qcs.android.voice.base.player;

/**
 * 播放器策略: which Player class to build, with the metadata and settings it is handed.
 */
public class PlayerStrategy {
    public final int mode;
    public final Class<? extends Player> playerClass;
    public final PlayStateListener metaData;
    public final PlayerProgressListener settings;

    public PlayerStrategy(Class<? extends Player> playerClass) {
        this(0, playerClass, null, null);
    }

    public PlayerStrategy(int mode, Class<? extends Player> playerClass, PlayStateListener metaData,
                          PlayerProgressListener settings) {
        this.mode = mode;
        this.playerClass = playerClass;
        this.metaData = metaData;
        this.settings = settings;
    }
}
