package com.meituan.android.privacy.interfaces.config;

/**
 * Whether a business (token) may use a permission in a scene, as the privacy config says.
 */
public class PermissionConfig {
    /** Reads the configs; set by the permission initializer. */
    public static volatile Loader loader;

    public final String token;
    public final String permission;
    public final String scene;
    public final boolean forbidden;

    public PermissionConfig(String token, String permission, String scene, boolean forbidden) {
        this.token = token;
        this.permission = permission;
        this.scene = scene;
        this.forbidden = forbidden;
    }

    public interface Loader {
        PermissionConfig getPermissionConfig(String token, String permission, String scene);
    }
}
