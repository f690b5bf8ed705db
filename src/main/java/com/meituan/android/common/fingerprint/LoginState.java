package com.meituan.android.common.fingerprint;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in state that a fingerprint is taken under, one per business name.
 */
public class LoginState {
    private static final Map<String, LoginState> INSTANCES = new HashMap<>();

    private final String name;

    private LoginState(String name) {
        this.name = name;
    }

    public static synchronized LoginState getInstance(String name) {
        LoginState state = INSTANCES.get(name);
        if (state == null) {
            state = new LoginState(name);
            INSTANCES.put(name, state);
        }
        return state;
    }
}
