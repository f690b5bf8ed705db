/*
 * Builds and reads "loop_timer" events. The nested Builder collects a key, value and duration and
 * turns them into a fresh Event named "loop_timer". The facade wraps an existing Event and
 * forwards each getter to the event the base class stores. Builder and facade share no state: they
 * meet only through the Event that build() returns and the constructor accepts. Most methods first
 * ask PatchProxy whether a loaded patch handles them, and if one does they return its result
 * instead of running their own body.
 */
package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.event.Event;

/**
 * Read-only view over a "loop_timer" Event. The getters read the wrapped event on every call, so
 * later changes to that event show through.
 */
public class LoopTimerFacade extends EventFacade {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a "loop_timer" Event. Fields left null or zero are not copied onto the event, so the
     * event keeps its own values for them.
     */
    public static class Builder {
        /**
         * The builder's own redirect slot, separate from the facade's, consulted by the patched
         * builder methods below.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String EVENT_NAME = "loop_timer";

        private String key;
        private String value;
        /**
         * Zero doubles as "not set": setDuration(0) and never calling setDuration produce the same
         * event from build().
         */
        private long duration;

        public static Builder of(String key) {
            Object[] args = {key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // This is a static factory, so isSupport gets no instance and a static flag of true;
            // when a patch answers, its Builder is returned and none is created here.
            if (PatchProxy.isSupport(args, null, redirect, true, "fb26ffc81b88b841f1e972c2fbdd3ced", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, null, redirect, true, "fb26ffc81b88b841f1e972c2fbdd3ced");
            }
            return new Builder(key);
        }

        public Builder(String key) {
            Object[] args = {key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ff256fe9f8ca01f59b22b978e3333641", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "ff256fe9f8ca01f59b22b978e3333641");
                return;
            }
            // A null key is kept as is; build() then makes no setKey call.
            this.key = key;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setDuration(long duration) {
            Object[] args = {new Long(duration)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5345c0ccfaaee0a5fb0d9972bd482a30", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "5345c0ccfaaee0a5fb0d9972bd482a30");
            }
            // Any non-zero value is kept, negatives included: setDuration(-5) reaches the event as
            // -5, while setDuration(0) is dropped in build().
            this.duration = duration;
            return this;
        }

        public Event build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5a8b40eb4b51eb2eb0b492bff26b4c03", 4611686018427387904L)) {
                return (Event) PatchProxy.accessDispatch(args, this, redirect, false, "5a8b40eb4b51eb2eb0b492bff26b4c03");
            }
            // A new Event is made on every call, so two build() calls on one builder give two
            // distinct events with the same fields.
            Event event = new Event();
            event.setName(EVENT_NAME);
            if (key != null) {
                event.setKey(key);
            }
            if (value != null) {
                event.setValue(value);
            }
            if (duration != 0) {
                event.setDuration(duration);
            }
            return event;
        }
    }

    public LoopTimerFacade(@NonNull Event event) {
        // Java requires super(event) first, so the base class stores the event before the patch
        // check, even when a patch takes over the rest of this constructor.
        super(event);
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "17464786eb3a28f8445e27d5a64d2a82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "17464786eb3a28f8445e27d5a64d2a82");
            return;
        }
    }

    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "88a8ac3587ff3d2c1f7423cacbf9b239", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "88a8ac3587ff3d2c1f7423cacbf9b239");
        }
        // Reads through getEvent() at call time; for a built event with a null key this is
        // whatever key the Event holds on its own.
        return getEvent().getKey();
    }

    public String getTag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "847d5593e6e333ea8f2c18410a9c56d8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "847d5593e6e333ea8f2c18410a9c56d8");
        }
        // The builder never sets a tag, so for events from build() this returns whatever tag the
        // Event carries by itself.
        return getEvent().getTag();
    }

    public long getDuration() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "00e5407013f9fd399cb9182175a31fdd", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false, "00e5407013f9fd399cb9182175a31fdd");
        }
        // An event built with duration 0 reports the Event's own duration here, because build()
        // never called setDuration.
        return getEvent().getDuration();
    }
}
