/*
 * Holds the push data type that SensorCommandMessage registers for.
 */
package qcs.safety.android.scene.detect.base.push;

public class PushConstants {
	public static final String DATA_TYPE = "SensorCommand";
}
