package com.meituan.qcs.ultrasonic.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.r.android.sonic.UltraSonicInitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The ultrasonic receiver as the app starts it: its Horn config sets the code length, and the code
 * that Horn answers for a trip's hash key becomes the code that the receiver listens for.
 */
@RunWith(RobolectricTestRunner.class)
public class UltrasonicHornConfigTest {

    @Test
    public void theCodeForATripsHashKeyComesFromHornWithTheConfiguredLength() {
        UltraSonicInitor.getInstance().init(RuntimeEnvironment.getApplication());
        Horn.update("qcs_r_android_receive", "{\"codeLength\":6}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ReceiverSettings.getInstance().getConfig().codeLength);

        // The code that the server answers for the trip, handed over when the receiver asks.
        Horn.update("ultrasonic_code", "{\"code\":\"3,1,4,1,5,9\"}");
        ParseCallbacks.getInstance().setHashKey("trip-1");
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> query = Horn.getQuery("ultrasonic_code");
        assertEquals("trip-1", query.get("hashKey"));
        assertEquals("6", query.get("codeLength"));
        assertArrayEquals(new int[]{3, 1, 4, 1, 5, 9}, ReceiverSettings.getInstance().getCodes());
    }
}
