/*
 * Builds and reads "produce_feature" events, which carry a feature-keys string alongside the usual
 * key, value and duration. The nested Builder gathers these, and build() writes them onto a fresh
 * Event, putting the feature keys into a new extended-fields map under FEATURE_KEYS. The facade
 * wraps an existing Event, and getFeatureKeys reads that same map entry back. The builder's write
 * and the facade's read both use the one FEATURE_KEYS constant, so they stay in step. Most methods
 * first let a loaded PatchProxy patch answer the call and return its result.
 */
package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.event.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view over a "produce_feature" Event. Feature keys are not a field of the event; they
 * are carried in its extended fields under "featureKeys".
 */
public class ProduceFeatureFacade extends EventFacade {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a "produce_feature" Event. Null or zero fields are skipped, so the event keeps its
     * own values for them.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String EVENT_NAME = "produce_feature";

        private String key;
        private String value;
        private long duration;
        /**
         * Null means no feature keys, and in that case build() makes no extended-fields call at
         * all.
         */
        private String featureKeys;

        public static Builder of(String key) {
            Object[] args = {key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // Static factory: isSupport gets no instance and a static flag of true, and a patch's
            // Builder is returned in place of a new one.
            if (PatchProxy.isSupport(args, null, redirect, true, "1f978bfb1b3ff5d62f7618f1c673b767", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, null, redirect, true, "1f978bfb1b3ff5d62f7618f1c673b767");
            }
            return new Builder(key);
        }

        public Builder(String key) {
            Object[] args = {key};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a9f915159d030ff6f3be03327e227542", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "a9f915159d030ff6f3be03327e227542");
                return;
            }
            this.key = key;
        }

        /**
         * Stored as given with no check; only null stops build() from creating the extended-fields
         * map.
         */
        public Builder setFeatureKeys(String featureKeys) {
            this.featureKeys = featureKeys;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setDuration(long duration) {
            Object[] args = {new Long(duration)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "36bf8f4eb1f4321c09f657f8f5728d9f", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "36bf8f4eb1f4321c09f657f8f5728d9f");
            }
            // Non-zero values, negative ones too, reach the event; for example setDuration(-1) is
            // copied, while setDuration(0) is skipped.
            this.duration = duration;
            return this;
        }

        public Event build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "43b4e39d7618f85fa62026e1e9fad3d4", 4611686018427387904L)) {
                return (Event) PatchProxy.accessDispatch(args, this, redirect, false, "43b4e39d7618f85fa62026e1e9fad3d4");
            }
            Event event = new Event();
            event.setName(EVENT_NAME);
            if (key != null) {
                event.setKey(key);
            }
            // The map is created only when there is a value to put in it, so an event built
            // without feature keys never gets setExtendedFields called.
            if (featureKeys != null) {
                Map<String, Object> extendedField = new HashMap<>();
                // This is the same constant getFeatureKeys() looks up, so changing it moves both
                // the write here and the read there.
                extendedField.put(FEATURE_KEYS, featureKeys);
                event.setExtendedFields(extendedField);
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

    /**
     * Declared after Builder but still usable inside it, because a nested class can read its outer
     * class's private static fields.
     */
    private static final String FEATURE_KEYS = "featureKeys";

    public ProduceFeatureFacade(@NonNull Event event) {
        // Java requires the super call first, so the event is stored in the base class even when a
        // patch takes over the rest of the constructor.
        super(event);
        Object[] args = {event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3b8d1be1ee0627b8e325b52c7e321c4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3b8d1be1ee0627b8e325b52c7e321c4e");
            return;
        }
    }

    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ee4d160292679822f2b141ab100611a0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ee4d160292679822f2b141ab100611a0");
        }
        return getEvent().getKey();
    }

    public String getFeatureKeys() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3fd0f3c1e7f011a155d8cd69ec6ea029", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "3fd0f3c1e7f011a155d8cd69ec6ea029");
        }
        // Falls back to "" in three cases: there is no extended-fields map, there is no
        // "featureKeys" entry, or the entry is not a String (for example featureKeys -> 42).
        Map<String, Object> extendedField = getEvent().getExtendedFields();
        if (extendedField != null) {
            Object obj = extendedField.get(FEATURE_KEYS);
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return "";
    }

    public String getTag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e960e6f4e06f37f401f2d7518aa45286", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e960e6f4e06f37f401f2d7518aa45286");
        }
        // The builder never writes a tag, so built events report whatever tag the Event holds by
        // itself.
        return getEvent().getTag();
    }

    public long getDuration() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ef35d6902a23decfc746b3517b2431c6", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, false, "ef35d6902a23decfc746b3517b2431c6");
        }
        // A built event whose duration was left at 0 shows the Event's own value here, since
        // build() skipped setDuration.
        return getEvent().getDuration();
    }
}
