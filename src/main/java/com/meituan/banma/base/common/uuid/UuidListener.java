/*
 * Receives UuidProvider's UUID announcements and stored-UUID change signals.
 */
package com.meituan.banma.base.common.uuid;

public interface UuidListener {
    void onUuidChanged();

    void onUuidSet(String uuid);
}
