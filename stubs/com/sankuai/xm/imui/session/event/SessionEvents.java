package com.sankuai.xm.imui.session.event;

/**
 * Stand-in for the chat UI's session events.
 */
public class SessionEvents {
    /** Forwarding finished (or was given up); the picking mode of the page ends. */
    public static class ForwardEvent {
        public final boolean picking;
        public final Object data;

        private ForwardEvent(boolean picking, Object data) {
            this.picking = picking;
            this.data = data;
        }

        public static ForwardEvent create(boolean picking, Object data) {
            return new ForwardEvent(picking, data);
        }
    }
}
