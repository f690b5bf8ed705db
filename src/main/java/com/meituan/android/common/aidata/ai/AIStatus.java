/*
 * Holds three process-wide boolean flags (ready, running, paused) behind a lazily created shared
 * instance that getInstance builds with double-checked locking. The flags are plain fields read
 * and written through simple getters and setters with no locking, so any ordering between them is
 * up to callers. Each method with a PatchProxy check first lets an installed ChangeQuickRedirect
 * take the call and returns early when it does.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a thread that reads a non-null reference also sees the fully constructed object;
     * assigned only inside getInstance's synchronized block.
     */
    public static volatile AIStatus instance = null;
    private boolean ready;
    private boolean paused;
    private boolean running;
    
    public AIStatus() {
        final Object[] args = new Object[0];
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect claims the constructor, the assignments below are skipped and the
        // flags keep Java's default of false.
        if (PatchProxy.isSupport(args, this, redirect, false, "c776cc63ff0759fe70448ea9d26db6f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c776cc63ff0759fe70448ea9d26db6f9");
            return;
        }
        this.ready = false;
        this.running = false;
        this.paused = false;
    }
    
    public static AIStatus getInstance() {
        final Object[] args = new Object[0];
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "62325ceb645762541b8eaa9d2eeba778", 4611686018427387904L)) {
            return (AIStatus) PatchProxy.accessDispatch(args, null, redirect, true, "62325ceb645762541b8eaa9d2eeba778");
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (AIStatus.instance == null) {
            synchronized (AIStatus.class) {
                if (AIStatus.instance == null) {
                    AIStatus.instance = new AIStatus();
                }
            }
        }
        return AIStatus.instance;
    }
    
    public void setReady(final boolean ready) {
        this.ready = ready;
    }
    
    public void setRunning(final boolean running) {
        this.running = running;
    }
    
    public void setPaused(final boolean paused) {
        this.paused = paused;
    }
    
    public boolean getRunning() {
        return this.running;
    }
    
    public boolean getReady() {
        return this.ready;
    }
    
    public boolean getPaused() {
        return this.paused;
    }
}
