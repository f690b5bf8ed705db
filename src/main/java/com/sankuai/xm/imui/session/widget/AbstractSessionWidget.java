/*
 * Base class for session-screen widgets: subclasses get a view type, can subscribe to typed events
 * on the host's session event bus, and can pass a session event to the fragment found by the
 * widget's session key. Both public methods first ask the hot-patch hook and run the patch in
 * place of their own body when it applies.
 */
package com.sankuai.xm.imui.session.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.imui.common.widget.BaseWidget;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.SessionManager;
import com.sankuai.xm.imui.session.event.model.SessionEvent;

public abstract class AbstractSessionWidget extends BaseWidget<SessionWidgetContext> {

    /** Hot-patch hook; when set, calls are forwarded to the patch instead of running here. */
    public static ChangeQuickRedirect redirector;

    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_SENT = 2;
    public static final int VIEW_TYPE_RECEIVED = 3;

    /**
     * Returns VIEW_TYPE_DEFAULT unless a subclass overrides it with one of the sent or received
     * values.
     */
    public int getViewType() {
        return VIEW_TYPE_DEFAULT;
    }

    public final <T> void registerListener(Class<T> tClass, Callback<T> tListener) {
        if (PatchProxy.isSupport(new Object[]{tClass, tListener}, this, redirector, false, "81c878bf9dafabf2156ebc26534e100d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tClass, tListener}, this, redirector, false, "81c878bf9dafabf2156ebc26534e100d");
        } else {
            // The event bus is looked up from the host context on every call.
            SessionManager.getEventBus(getHostContext()).register(tClass, tListener, true);
        }
    }

    public final void dispatchSessionEvent(SessionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, redirector, false, "feffaf6f4b744b563415024075bd70f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, redirector, false, "feffaf6f4b744b563415024075bd70f6");
            // This return keeps the local body from running after the patch has handled the call.
            return;
        }
        SessionFragment sessionFragment = SessionManager.findFragment(getWidgetContext().getSessionKey());
        // If no fragment matches the session key, the event is dropped without any error.
        if (sessionFragment != null) {
            sessionFragment.onSessionEvent(event);
        }
    }
}
