/*
 * Keeps an ordered queue of sounds to play, each one either a raw resource id or a file path,
 * built by chaining add calls that append to the tail of a LinkedList. Each entry is a SoundInfo
 * tagged with sourceType 1 for a resource or 2 for a path, so anything reading the queue in order
 * must check the tag before using value. None of the methods here touch priority, prepared or
 * playing.
 */
package com.meituan.taxi.android.sound;

import android.support.annotation.RawRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class SoundSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int priority;
    boolean prepared;
    LinkedList<SoundInfo> queue;
    public boolean playing;

    public SoundSource() {
        // When PatchProxy reports a registered redirect for this signature, the call is dispatched
        // there and the local body is skipped; the methods below repeat this guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "681c913a8ec4e282ec3a342d6a609704", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "681c913a8ec4e282ec3a342d6a609704", new Class[0], Void.TYPE);
            return;
        }
        this.queue = new LinkedList<>();
    }

    public final SoundSource addRawResource(@RawRes int res) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, "f36c1961a852e9f6e26da8f3ef3bbe68", 4611686018427387904L, new Class[]{Integer.TYPE}, SoundSource.class)) {
            return (SoundSource) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(res)}, this, changeQuickRedirect, false, "f36c1961a852e9f6e26da8f3ef3bbe68", new Class[]{Integer.TYPE}, SoundSource.class);
        }
        // Tagged 1 and boxed as Integer; for example addRawResource(5).addPath("a.mp3") leaves the
        // queue holding {1, 5} then {2, "a.mp3"}.
        SoundInfo<Integer> info = new SoundInfo<>();
        info.sourceType = 1;
        info.value = res;
        this.queue.offer(info);
        return this;
    }

    public final SoundSource addPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "8347311d2aacb0932a860c0882385013", 4611686018427387904L, new Class[]{String.class}, SoundSource.class)) {
            return (SoundSource) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "8347311d2aacb0932a860c0882385013", new Class[]{String.class}, SoundSource.class);
        }
        SoundInfo<String> info = new SoundInfo<>();
        info.sourceType = 2;
        info.value = path;
        // LinkedList.offer appends at the tail and accepts null, so a null path is queued as is.
        this.queue.offer(info);
        return this;
    }

    public @interface Priority {
    }

    /**
     * The type argument is meant to match sourceType, Integer for 1 and String for 2; only the two
     * add methods keep that pairing.
     */
    public static class SoundInfo<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 1: raw resource id, 2: file path
        @SourceType
        int sourceType;
        T value;

        public SoundInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d96aaa0e161936d4159a04409ef67360", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d96aaa0e161936d4159a04409ef67360", new Class[0], Void.TYPE);
            }
        }

        public @interface SourceType {
        }
    }
}
