package com.sankuai.xm.imui.session.event.model;

/**
 * Stand-in for the chat UI's page event: what a widget of the page tells the page (a name, and what
 * goes with it).
 */
public class SessionEvent {
    public final String name;
    public final Object data;

    public SessionEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
