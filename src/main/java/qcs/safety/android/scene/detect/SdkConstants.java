/*
 * Fixed build identity for the SDK: application ID, release build type, empty flavor, version code
 * and name, debug off.
 */
package qcs.safety.android.scene.detect;

public final class SdkConstants {
  public static final String APPLICATION_ID = "qcs.safety.android.scene.detect";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100200000;
  public static final String VERSION_NAME = "1.9.3";
  public static final boolean DEBUG = false;
}
