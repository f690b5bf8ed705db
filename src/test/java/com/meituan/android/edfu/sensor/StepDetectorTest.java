/*
 * Feeds the step detector synthetic gyroscope readings and checks the acceleration state it
 * reports through its listener. Four readings at rate 0 give STATE_STILL; four more at rate 2 then
 * give STATE_STEPPING. Only onAccelStateChanged is recorded, into the state field, so each check
 * sees the last state reported.
 */
package com.meituan.android.edfu.sensor;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {

    private int state;

    private void turn(StepDetector detector, Sensor gyroscope, float rate, int times) {
        for (int i = 0; i < times; i++) {
            // Each event puts the rate on the x axis alone, leaving the other two axes at zero.
            detector.onSensorChanged(SensorEventBuilder.newBuilder(gyroscope, new float[]{rate, 0, 0}).build());
        }
    }

    @Test
    public void aPhoneLyingStillIsStillAndAMovingOneIsStepping() {
        StepDetector detector = new StepDetector(RuntimeEnvironment.getApplication());
        detector.setListener(new StepDetector.StepListener() {
            @Override
            public void onMoveStateChanged(int moveState) {
            }

            @Override
            public void onMagnitudeChanged(float magnitude) {
            }

            @Override
            public void onAccelStateChanged(int accelState) {
                state = accelState;
            }
        });
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);

        turn(detector, gyroscope, 0f, 4);
        assertEquals(StepDetector.STATE_STILL, state);
        // These readings follow the still ones on the same detector, so the reported state must
        // change from still to stepping.
        turn(detector, gyroscope, 2f, 4);
        assertEquals(StepDetector.STATE_STEPPING, state);
    }
}
