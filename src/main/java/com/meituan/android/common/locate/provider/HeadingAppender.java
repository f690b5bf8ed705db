/*
 * A sensor callback registered with SensorHub by startListening caches copies of each
 * accelerometer and magnetic-field reading. getHeading later passes the latest pair to
 * SensorManager for a rotation matrix and orientation angles, then converts the azimuth. One
 * shared instance comes from getInstance. pause and resume pass through to the SensorLifecycle
 * base, and stopListening unregisters the same callback. getHeading, pause and resume lock the
 * instance, while the callback writes the cached arrays without that lock.
 */
package com.meituan.android.common.locate.provider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.sensor.SensorHub;
import com.meituan.android.common.locate.util.SensorLifecycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Computes the device heading from the latest accelerometer and magnetic field readings
 * and writes it, in degrees, into a location's extras under "heading".
 */

public class HeadingAppender extends SensorLifecycle {

	public static ChangeQuickRedirect patchRedirect;
	private SensorHub.SensorCallback sensorListener;
	private static HeadingAppender instance;

	private float[] accelerometerValues;
	private float[] geomagneticValues;
	private MtLocation lastLocation;

	/**
	 * Converts radians to degrees, e.g. π/2 gives 90. It is applied to the azimuth, which
	 * getOrientation gives in -π..π, so headings run from -180 to 180.
	 */
	public static float toDegrees(float rad) {
		if (PatchProxy.isSupport(new Object[]{new Float(rad)}, null, patchRedirect, true, "c66c557d62f50585874bf3060d2ccb18", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(new Object[]{new Float(rad)}, null, patchRedirect, true, "c66c557d62f50585874bf3060d2ccb18");
		}
		return (float) (rad * 180 / Math.PI);
	}

	private boolean headingReady;

	/**
	 * getRotationMatrix accepts a 16-element 4x4 matrix as well as a 9-element one, and
	 * getOrientation reads either.
	 */
	private float[] rotationMatrix;
	/**
	 * Starts as zeros, so getHeading returns 0 until an update succeeds; after that it keeps the
	 * last computed angles.
	 */
	private float[] orientationAngles;

	/**
	 * Default Constructor
	 */
	public HeadingAppender() {
		// A redirected constructor returns before the arrays and the callback are created, leaving
		// them null.
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "959286f5ccd49bfc1c3635448cfed6b3", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "959286f5ccd49bfc1c3635448cfed6b3");
			return;
		}
		lastLocation = null;
		headingReady = false;
		rotationMatrix = new float[16];
		orientationAngles = new float[3];
		// Built once here and passed to SensorHub on both register and unregister, so the two
		// calls refer to the same callback object.
		sensorListener = new SensorHub.SensorCallback() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public int getSensorMask() {
				return 17;
			}

			@Override
			public long getInterval() {
				return 0;
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}

			@Override
			public void onSensorChanged(SensorEvent event) {
				if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "bcba90d343b612fdc1ef7f45c542ca02", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "bcba90d343b612fdc1ef7f45c542ca02");
					return;
				}
				if (event == null) {
					return;
				}
				// Other sensor types are ignored. clone keeps a snapshot that does not depend on
				// the event's values array.
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					accelerometerValues = event.values.clone();
				} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
					geomagneticValues = event.values.clone();
				}
			}
		};

	}

	public static synchronized HeadingAppender getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "3bad0109d32f982df6d1ad3bcea8dc2d", 4611686018427387904L)) {
			return (HeadingAppender) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "3bad0109d32f982df6d1ad3bcea8dc2d");
		}
		if (instance == null) {
			instance = new HeadingAppender();
		}

		return instance;
	}

	private boolean updateOrientation() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c01d77e6140491fd8dfb097d31201996", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c01d77e6140491fd8dfb097d31201996");
		}
		// Both readings must have arrived at least once; until then the previous angles stay in
		// place.
		if (accelerometerValues == null) {
			return false;
		}
		if (geomagneticValues == null) {
			return false;
		}
		// getRotationMatrix returns false when the readings can't yield a matrix, for example in
		// free fall; the angles from the last success are then kept.
		if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, geomagneticValues)) {
			return false;
		}
		SensorManager.getOrientation(rotationMatrix, orientationAngles);
		return true;
	}

	@Override
	public String getName() {
		return "GearsHeadingForceAppender ";
	}

	public void appendHeading(MtLocation location) {
		if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "357d4627974f38a5ffcb5300ee7dc0cb", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "357d4627974f38a5ffcb5300ee7dc0cb");
			return;
		}
		if (location == null) {
			return;
		}
		// A missing Bundle is created and attached before writing so the heading is not lost; an
		// existing Bundle keeps its other keys.
		Bundle bundle = location.getExtraBundle();
		if (bundle == null) {
			bundle = new Bundle();
			location.setExtraBundle(bundle);
		}
		bundle.putFloat("heading", getHeading());

	}

	@Override
	public void stopListening() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "da8abbe1c914db132496d730e8e029c7", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "da8abbe1c914db132496d730e8e029c7");
			return;
		}
		SensorHub.getInstance(AppContextHolder.getContext()).unregisterCallback(sensorListener);

	}

	public synchronized void resume() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "477f4dba0e0d5b35016f44dab6681649", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "477f4dba0e0d5b35016f44dab6681649");
			return;
		}
		super.resumeInternal();
	}

	@Override
	public void startListening() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6718d16f9785beaab580cbe80e5371a9", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6718d16f9785beaab580cbe80e5371a9");
			return;
		}
		SensorHub.getInstance(AppContextHolder.getContext()).registerCallback(sensorListener);
	}

	public synchronized void pause() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "27d37868c3cddf35a3576722e3a47215", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "27d37868c3cddf35a3576722e3a47215");
			return;
		}
		super.pauseInternal();

	}

	public synchronized float getHeading() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5ae76ed9657fb051b142d572cb0149d2", 4611686018427387904L)) {
			return (Float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5ae76ed9657fb051b142d572cb0149d2");
		}
		// The update result is ignored, so on failure the last stored azimuth, or 0, is returned
		// instead of an error.
		updateOrientation();
		if (orientationAngles == null) {
			return 0f;
		}
		// Index 0 of the orientation angles is the azimuth around the vertical axis.
		return toDegrees(orientationAngles[0]);
	}
}
