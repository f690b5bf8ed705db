/*
 * Holds shared constants; its constructor throws, so no instance can be created.
 */
package kael.tools.log;

public final class LogConstants {
  private LogConstants() {
    throw new RuntimeException("Constructing Constants is not allowed");
  }

  /** deprecated 方法 */
  public static final String DEPRECATED_TAG = "KaelLogDeprecated";
}
