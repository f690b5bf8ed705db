/*
 * All creation runs under the class lock against a static map keyed by player class, so each class
 * gets at most one instance even with concurrent callers. A class that cannot be instantiated is
 * logged and gives null without being cached, so the next call tries again. Initialization starts
 * here, but its result arrives later through the listener.
 */
package com.meituan.qcs.android.voice.base.player;

import android.content.Context;

import com.meituan.qcs.android.voice.base.business.InitPlayerListener;
import com.meituan.qcs.android.voice.base.log.VoiceLog;
import com.meituan.qcs.magnet.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器工厂: builds the strategy's player class once, hands it the strategy's metadata and
 * settings, initializes it and reports the outcome to the registered InitPlayerListener. Later
 * requests for the same class get the same player.
 */
public class PlayerFactory {
    private static final Map<Class<? extends Player>, Player> PLAYERS = new HashMap<>();

    public static synchronized Player create(Context context, PlayerStrategy strategy) {
        Player player = PLAYERS.get(strategy.playerClass);
        if (player != null) {
            return player;
        }
        try {
            // Needs an accessible no-argument constructor; any Exception thrown here ends in the
            // null return.
            player = strategy.playerClass.newInstance();
        } catch (Exception e) {
            VoiceLog.error("create player failed: " + strategy.playerClass + " " + e);
            return null;
        }
        // Metadata and settings go in before initialize, so the player has them when it sets
        // itself up.
        if (strategy.metaData != null) {
            player.setMetaData(strategy.metaData);
        }
        if (strategy.settings != null) {
            player.setSettings(strategy.settings);
        }
        final String name = player.getName();
        player.initialize(context, new PlayCompleteListener() {
            @Override
            public void onInitialized() {
                // The service is looked up when the result arrives, so a listener registered after
                // create still hears it.
                InitPlayerListener listener = ServiceLocator.getDefaultService(InitPlayerListener.class);
                if (listener != null) {
                    listener.onInitSuccess(name);
                }
            }

            @Override
            public void onError(int code, String message) {
                VoiceLog.error(name + " init failed: " + code + " " + message);
                InitPlayerListener listener = ServiceLocator.getDefaultService(InitPlayerListener.class);
                if (listener != null) {
                    listener.onInitFailed(code, name + " " + message);
                }
            }
        });
        // Cached as soon as initialize is called, so even after an init failure this player is
        // returned for its class.
        PLAYERS.put(strategy.playerClass, player);
        return player;
    }
}
