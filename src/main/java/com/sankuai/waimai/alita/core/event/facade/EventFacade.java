package com.sankuai.waimai.alita.core.event.facade;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.event.Event;

/**
 * Base for the facades. It holds one Event and exposes its name; subclasses add typed getters
 * over the same event.
 */
public abstract class EventFacade {
    // Robust hot-patch redirect; when a patch is loaded, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;
    private Event event;

    public EventFacade(@NonNull Event event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = EventFacade.changeQuickRedirect;
        // When a patch takes this call, the assignment is skipped, so the patch must store the
        // event itself.
        if (PatchProxy.isSupport(args, this, redirect, false, "8fcc13d03a5519db1aa568191e6566e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8fcc13d03a5519db1aa568191e6566e7");
            return;
        }
        this.event = event;
    }

    public String getName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = EventFacade.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2ed971e2b3169b588ac819720c1feef7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "2ed971e2b3169b588ac819720c1feef7");
        }
        return getEvent().getName();
    }

    /**
     * This getter has no patch hook, and every facade getter reads through it.
     */
    @NonNull
    public Event getEvent() {
        return event;
    }
}
