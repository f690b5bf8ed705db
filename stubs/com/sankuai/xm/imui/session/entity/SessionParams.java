package com.sankuai.xm.imui.session.entity;

import java.util.Arrays;

/**
 * Stand-in for the chat UI's session options: which message types the session shows (all when
 * none are set, or all but those when excluding).
 */
public class SessionParams {
    private boolean include = true;
    private int[] messageTypes = new int[0];

    public SessionParams setMessageTypes(boolean include, int... types) {
        this.include = include;
        this.messageTypes = types == null ? new int[0] : types.clone();
        return this;
    }

    /** Whether the session shows messages of this type. */
    public boolean shows(int msgType) {
        if (messageTypes.length == 0) {
            return true;
        }
        boolean listed = false;
        for (int t : messageTypes) {
            listed |= t == msgType;
        }
        return listed == include;
    }

    /** Valid when every listed message type is a real (positive) type. */
    public boolean isValid() {
        for (int t : messageTypes) {
            if (t <= 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "SessionParams{include=" + include + ", types=" + Arrays.toString(messageTypes) + "}";
    }
}
