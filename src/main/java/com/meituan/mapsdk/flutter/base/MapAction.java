/*
 * Keyed action contract: getKey names the action, execute performs it.
 */
package com.meituan.mapsdk.flutter.base;

public interface MapAction {

    String getKey();

    void execute();

}
