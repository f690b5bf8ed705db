package com.sankuai.xm.imui.session.entity;

import android.os.Bundle;

import java.util.Arrays;

/**
 * Stand-in for the chat UI's session options: which message types the session shows (all when
 * none are set, or all but those when excluding), whether the user may write, and the app's own
 * values of the session.
 */
public class SessionParams {
    private boolean include = true;
    private int[] messageTypes = new int[0];
    private final Bundle extras = new Bundle();
    private boolean enabled = true;
    private int[] extraTypes = new int[0];

    /** The app's own values of the session, kept as the app writes them. */
    public Bundle j() {
        return extras;
    }

    /** Whether the user may write in the session. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The plugin types that the send panel's extra row offers. */
    public void setExtraTypes(int[] types) {
        this.extraTypes = types == null ? new int[0] : types.clone();
    }

    public int[] getExtraTypes() {
        return extraTypes.clone();
    }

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
