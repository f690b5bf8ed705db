/*
 * Keeps three static SparseIntArray tables that map a type value to a play strategy (1, 2 or 3),
 * and picks a strategy for a pair of values by comparing them. Callers fill the tables through
 * putStrategy or putDefaultStrategy, or replace a whole table with setMap, naming the table with
 * one of the three negative KEY_ constants. compareStrategy then chooses the table to read from
 * the ordering of its two arguments and applies a fallback when the lookup finds nothing. Each
 * method that has a PatchProxy check first offers the call to it and, when a patch is reported,
 * returns the patched result instead.
 */
package com.meituan.qcs.android.voice.base.strategy;

import android.util.SparseIntArray;

import com.meituan.qcs.android.voice.base.BroadcastShieldStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SoundPlayStrategyUtil {
    /**
     * Patch hook passed to each PatchProxy.isSupport check below; when isSupport reports a patch
     * for a method, accessDispatch runs in its place and the method's own body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Strategy values stored in the tables and returned by compareStrategy; a lookup that finds 0,
     * which SparseIntArray gives for a missing key, is turned into one of these.
     */
    public static final int STRATEGY_ONE = 1;
    public static final int STRATEGY_TWO = 2;
    public static final int STRATEGY_THREE = 3;

    /**
     * Table selectors for putStrategy and setMap: KEY_PRIMARY selects priorityMap, KEY_SECONDARY
     * selects secondaryMap and KEY_DEFAULT selects defaultMap.
     */
    public static final int KEY_SECONDARY = -1;
    public static final int KEY_PRIMARY = -2;
    public static final int KEY_DEFAULT = -3;

    /**
     * Source-only marker for int parameters that hold a strategy value; it has no members and is
     * not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayComeType {
    }

    /**
     * Only stored by setFetcher and returned by getFetcher; nothing else in this class reads it.
     */
    private static BroadcastShieldStrategy fetcher;

    /**
     * Public and replaceable through setMap, possibly with null, so every reader below checks for
     * null before using a table.
     */
    public static SparseIntArray priorityMap;
    public static SparseIntArray secondaryMap;
    public static SparseIntArray defaultMap;

    static {
        // Created eagerly so that lookups work before anything has been put.
        priorityMap = new SparseIntArray();
        secondaryMap = new SparseIntArray();
        defaultMap = new SparseIntArray();
    }

    /**
     * Shortcut for putStrategy with KEY_DEFAULT, so the entry lands in defaultMap, which
     * compareStrategy reads when its two arguments are equal.
     */
    public static void putDefaultStrategy(int type, int strategy) {
        if (PatchProxy.isSupport(new Object[]{type, strategy}, null, quickRedirect, true, "1f3fef00fd0cac0267bcccb82e4f9464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, strategy}, null, quickRedirect, true, "1f3fef00fd0cac0267bcccb82e4f9464");
            return;
        }
        putStrategy(type, strategy, KEY_DEFAULT);
    }

    /**
     * Writes type -> strategy into the table selected by mapKey, first recreating that table if
     * setMap had set it to null. An existing entry for the same type is overwritten, and a mapKey
     * other than the three KEY_ constants is ignored without error.
     */
    public static void putStrategy(int type, int strategy, int mapKey) {
        if (PatchProxy.isSupport(new Object[]{type, strategy, mapKey}, null, quickRedirect, true, "d4999a4161e220569a42ea2b5b7c1b46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, strategy, mapKey}, null, quickRedirect, true, "d4999a4161e220569a42ea2b5b7c1b46");
            return;
        }
        switch (mapKey) {
            case KEY_PRIMARY:
                if (priorityMap == null) {
                    priorityMap = new SparseIntArray();
                }
                putIntoMap(priorityMap, type, strategy);
                break;
            case KEY_DEFAULT:
                if (defaultMap == null) {
                    defaultMap = new SparseIntArray();
                }
                putIntoMap(defaultMap, type, strategy);
                break;
            case KEY_SECONDARY:
                if (secondaryMap == null) {
                    secondaryMap = new SparseIntArray();
                }
                putIntoMap(secondaryMap, type, strategy);
                break;
        }
    }

    private static void putIntoMap(SparseIntArray map, int type, int strategy) {
        if (PatchProxy.isSupport(new Object[]{map, type, strategy}, null, quickRedirect, true, "ebb71db679421c95f702c4f301e1f29b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, type, strategy}, null, quickRedirect, true, "ebb71db679421c95f702c4f301e1f29b");
            return;
        }
        if (map == null) {
            map = new SparseIntArray();
        }
        map.put(type, strategy);
    }

    /**
     * Replaces the whole table for mapKey with the caller's instance, so later putStrategy calls
     * write into that instance; null is accepted, and an unknown mapKey leaves every table
     * unchanged.
     */
    public static void setMap(SparseIntArray map, int mapKey) {
        if (PatchProxy.isSupport(new Object[]{map, mapKey}, null, quickRedirect, true, "9896aa9e444f19cffcf6589a7d19a6ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, mapKey}, null, quickRedirect, true, "9896aa9e444f19cffcf6589a7d19a6ff");
            return;
        }
        switch (mapKey) {
            case KEY_PRIMARY:
                priorityMap = map;
                break;
            case KEY_DEFAULT:
                defaultMap = map;
                break;
            case KEY_SECONDARY:
                secondaryMap = map;
                break;
        }
    }

    /**
     * The ordering of the arguments picks the table, and the lookup key is secondaryStrategy
     * (equal to primaryStrategy in the last branch). For example, (5, 3) reads priorityMap at 3
     * and gives 1 if nothing is stored. (3, 5) reads secondaryMap at 5 and gives 2 only if 2 is
     * stored, otherwise 3. (4, 4) reads defaultMap at 4 and gives 1 if nothing is stored.
     */
    public static int compareStrategy(int primaryStrategy, int secondaryStrategy) {
        if (PatchProxy.isSupport(new Object[]{primaryStrategy, secondaryStrategy}, null, quickRedirect, true, "47c232368fbeb82fa973ba8548873335", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{primaryStrategy, secondaryStrategy}, null, quickRedirect, true, "47c232368fbeb82fa973ba8548873335");
        }
        if (secondaryStrategy < primaryStrategy) {
            return getDefaultStrategy(secondaryStrategy);
        } else if (secondaryStrategy > primaryStrategy) {
            return getSecondaryStrategy(secondaryStrategy);
        } else {
            return getPrimaryStrategy(primaryStrategy);
        }
    }

    private static int getDefaultStrategy(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, quickRedirect, true, "15817adb269d977f51ef15c50da89551", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, null, quickRedirect, true, "15817adb269d977f51ef15c50da89551");
        }
        // A missing key and a stored 0 both read as 0 and end up as STRATEGY_ONE; any other stored
        // value, even one outside 1 to 3, is returned as is.
        int strategy = priorityMap != null ? priorityMap.get(type) : 0;
        return strategy == 0 ? STRATEGY_ONE : strategy;
    }

    private static int getSecondaryStrategy(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, quickRedirect, true, "4198de6b464896b2a1efcf3786674c71", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, null, quickRedirect, true, "4198de6b464896b2a1efcf3786674c71");
        }
        int strategy = secondaryMap != null ? secondaryMap.get(type) : 0;
        // Only a stored 2 survives; a missing key (0), 1, 3 or any other value yields
        // STRATEGY_THREE.
        return strategy == 2 ? strategy : STRATEGY_THREE;
    }

    private static int getPrimaryStrategy(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, quickRedirect, true, "97cac8bc5ba883726e68cdb42cb1a146", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type}, null, quickRedirect, true, "97cac8bc5ba883726e68cdb42cb1a146");
        }
        // A null table gives STRATEGY_ONE directly; otherwise a missing key reads as 0 and becomes
        // STRATEGY_ONE on the next line, while other stored values pass through unchanged.
        int strategy = defaultMap != null ? defaultMap.get(type) : STRATEGY_ONE;
        return strategy == 0 ? STRATEGY_ONE : strategy;
    }

    public static BroadcastShieldStrategy getFetcher() {
        return fetcher;
    }

    public static void setFetcher(BroadcastShieldStrategy fetchers) {
        SoundPlayStrategyUtil.fetcher = fetchers;
    }

    /**
     * Plain equality tests against the constants, so a value outside 1 to 3 makes all three return
     * false.
     */
    public static boolean isStrategyOne(@PlayComeType int strategy) {
        return strategy == STRATEGY_ONE;
    }

    public static boolean isStrategyTwo(@PlayComeType int strategy) {
        return strategy == STRATEGY_TWO;
    }

    public static boolean isStrategyThree(@PlayComeType int strategy) {
        return strategy == STRATEGY_THREE;
    }
}
