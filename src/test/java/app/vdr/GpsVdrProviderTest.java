/*
 * Checks under Robolectric that the GPS provider passes a real location fix to its observers as a
 * position frame, and lets a fix marked as mock go by without one.
 */
package app.vdr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class GpsVdrProviderTest {

    @Test
    public void aGpsFixIsPublishedAsAPositionFrameAndAMockFixIsDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        GpsVdrProvider provider = new GpsVdrProvider();
        final List<double[]> positions = new ArrayList<>();
        provider.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                SensorFrame frame = (SensorFrame) arg;
                // Only frames of type 4 are kept, and each gives latitude, longitude and the fifth
                // float of the frame.
                if (frame.type() == 4) {
                    positions.add(new double[]{frame.doubles()[0], frame.doubles()[1], frame.floats()[4]});
                }
            }
        });
        // A launch result of 0 is what the test expects for success, with the provider running on
        // the main looper.
        assertEquals(0, provider.launch(Looper.getMainLooper()));

        Location fix = new Location("gps");
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        provider.onLocationChanged(fix);
        Location mock = new Location("gps");
        mock.setLatitude(1);
        mock.setLongitude(2);
        mock.setMock(true);
        // Both fixes go in before any looper runs, so the single check below covers how each one
        // was handled.
        provider.onLocationChanged(mock);
        // Frames are sent through the provider's handler, so its looper has to be idled before the
        // observer has seen anything.
        shadowOf(provider.getHandler().getLooper()).idle();

        // Just one frame: the mock fix at 1, 2 must not appear, the real fix keeps its coordinates
        // to within 1e-9, and its fifth float is expected to be exactly 1.0.
        assertEquals(1, positions.size());
        assertEquals(39.9042, positions.get(0)[0], 1e-9);
        assertEquals(116.4074, positions.get(0)[1], 1e-9);
        assertEquals(1.0, positions.get(0)[2], 0);
        provider.stop();
    }
}
