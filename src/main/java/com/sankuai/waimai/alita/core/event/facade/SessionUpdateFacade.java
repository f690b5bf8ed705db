/*
 * Builds and reads "session_update" events. The nested Builder turns a key, value and duration
 * into a fresh Event named "session_update". The facade wraps any Event and forwards its getters
 * to the event the base class holds. Builder and facade are linked only through that Event. Most
 * methods first let a loaded PatchProxy patch handle the call and return the patch's result
 * instead of running their own body.
 */
package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.event.Event;

/**
 * Read-only view over a "session_update" Event. Each getter reads the wrapped event at call time.
 */
public class SessionUpdateFacade extends EventFacade {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a "session_update" Event. Only non-null strings and a non-zero duration are copied
     * onto the event.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String EVENT_NAME = "session_update";

        private String key;
        private String value;
        /**
         * Zero stands for "not set": build() skips it, so an unset duration and setDuration(0)
         * give the same event.
         */
        private long duration;

        public static Builder of(String key) {
            Object[] args = {key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Static factory, so isSupport receives no instance and a static flag of true; when a
            // patch supports it, the patch's Builder is returned instead of a new one.
            if (PatchProxy.isSupport(args, null, redirect, true, "93bcc43792c1cbe05be13fb7534f67c9", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, null, redirect, true, "93bcc43792c1cbe05be13fb7534f67c9");
            }
            return new Builder(key);
        }

        public Builder(String key) {
            Object[] args = {key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b34a7d4b2e945933f1b85520409899e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "b34a7d4b2e945933f1b85520409899e8");
                return;
            }
            // Null is accepted here; build() then leaves the event's key alone.
            this.key = key;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setDuration(long duration) {
            Object[] args = {new Long(duration)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b1f551a8cbd7a8b8149c95035d9aaa7a", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "b1f551a8cbd7a8b8149c95035d9aaa7a");
            }
            // Negatives are kept too: setDuration(-3) is copied onto the event in build(), and
            // only 0 is dropped.
            this.duration = duration;
            return this;
        }

        public Event build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a2eed2d800c0ab4aacb370faeaeb02c7", 4611686018427387904L)) {
                return (Event) PatchProxy.accessDispatch(args, this, redirect, false, "a2eed2d800c0ab4aacb370faeaeb02c7");
            }
            // Every build() call creates a new Event, so one builder can produce several
            // independent events with equal fields.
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

    public SessionUpdateFacade(@NonNull Event event) {
        // The super call has to come first in Java, so the base class keeps the event even if a
        // patch then takes over the rest of this constructor.
        super(event);
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "672dcbc5f0c141eadc40371ab621a233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "672dcbc5f0c141eadc40371ab621a233");
            return;
        }
    }

    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7cdd1a1ad60c4917494d50aef97f1ec3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "7cdd1a1ad60c4917494d50aef97f1ec3");
        }
        // Looked up on the wrapped event at call time; getEvent() is marked @NonNull, so no null
        // check is made on it here.
        return getEvent().getKey();
    }

    public String getTag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bc616d8fc66095f9e8826fa8d194cf36", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "bc616d8fc66095f9e8826fa8d194cf36");
        }
        // Nothing in the builder sets a tag, so for built events this is whatever tag the Event
        // holds by itself.
        return getEvent().getTag();
    }

    public long getDuration() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3e8f041c0f311a8b35ad3b1c8a8dbe7a", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false, "3e8f041c0f311a8b35ad3b1c8a8dbe7a");
        }
        // With the builder's zero-skip, a built event with no duration set shows the Event's own
        // value here instead of a copied 0.
        return getEvent().getDuration();
    }
}
