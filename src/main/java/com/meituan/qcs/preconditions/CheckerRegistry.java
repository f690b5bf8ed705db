/*
 * Keeps one shared PreconditionChecker per checked class in a static concurrent map, so every
 * caller asking for the same class gets the same checker and the same pending timeouts. getChecker
 * creates an entry on first use. removeChecker drops it, and the next getChecker builds a fresh
 * checker with an empty timeout map.
 */
package com.meituan.qcs.preconditions;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class CheckerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ConcurrentHashMap<Class, PreconditionChecker> checkers = new ConcurrentHashMap<>();

    public static PreconditionChecker getChecker(Class checkedClass) {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // lookup below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{checkedClass}, null, changeQuickRedirect, true, "35ff5ba2902d58db253d7f9ffccbc3e0", 4611686018427387904L)) {
            return (PreconditionChecker) PatchProxy.accessDispatch(new Object[]{checkedClass}, null, changeQuickRedirect, true, "35ff5ba2902d58db253d7f9ffccbc3e0");
        }
        // ConcurrentHashMap rejects null keys, so a null class throws NullPointerException here.
        PreconditionChecker checker = checkers.get(checkedClass);
        if (checker == null) {
            PreconditionChecker checker2 = new PreconditionChecker(checkedClass);
            // putIfAbsent settles a race between two threads that both saw no entry: the loser's
            // new checker is discarded and the stored one is returned to both.
            PreconditionChecker existing = checkers.putIfAbsent(checkedClass, checker2);
            return existing != null ? existing : checker2;
        }
        return checker;
    }

    public static PreconditionChecker removeChecker(Class checkedClass) {
        if (PatchProxy.isSupport(new Object[]{checkedClass}, null, changeQuickRedirect, true, "2631a105391772f800525f5eceb83626", 4611686018427387904L)) {
            return (PreconditionChecker) PatchProxy.accessDispatch(new Object[]{checkedClass}, null, changeQuickRedirect, true, "2631a105391772f800525f5eceb83626");
        }
        return checkers.remove(checkedClass);
    }
}
