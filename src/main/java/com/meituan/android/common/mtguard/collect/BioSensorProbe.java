/*
 * Collects motion and light sensor data through the Android SensorManager for a probe that
 * registers with a collect task under a fixed id. It works in two modes that share one static
 * SensorManager and one set of static listeners. In one-shot reads, a public method clears a
 * capacity-one queue, registers a listener, blocks up to two seconds polling that queue, then
 * unregisters. In continuous sampling, startCollect attaches SampleListener, which appends
 * throttled samples to three lists until one list reaches sixty entries or stopCollect runs;
 * clearSamples empties the lists. Most methods first ask PatchProxy.isSupport and, when it answers
 * true, hand the call to accessDispatch instead of running their own body.
 */
package com.meituan.android.common.mtguard.collect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.dfingerprint.DFPTask;
import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BioSensorProbe implements BioProbe {
    /**
     * Hook passed to the PatchProxy.isSupport checks of the outer class's methods; each inner
     * class declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Id under which this probe registers with the CollectTask; it is also the argument to both
     * NBridge.main3 calls.
     */
    private static final int PROBE_ID = 317;
    /**
     * Upper bound, in seconds, that each one-shot read blocks on its queue; a poll that times out
     * yields null. The listeners' offer waits use their own literal two seconds, so changing this
     * leaves those alone.
     */
    private static final int POLL_TIMEOUT_SECONDS = 2;
    private static final int SAMPLE_INTERVAL_MS = 1000;
    private static final int MAX_SAMPLES = 60;
    /**
     * Lazily created by getInstance; the first Context it is built with is the one kept.
     */
    private static BioSensorProbe instance;
    /**
     * Static, so it is shared with the static unregister helpers and reassigned by each
     * construction. It stays null when construction gets no Context or the service lookup returns
     * null, and then the sensor methods below return without registering anything.
     */
    public static SensorManager sensorManager;
    /**
     * Last reading from a one-shot light read; being static, it outlives each call, and a
     * timed-out read overwrites it with null.
     */
    private static SensorInfo sensorInfo;
    /**
     * Static listeners created at the end of the constructor; they stay null if construction
     * returns early, which is why each unregister helper checks them for null.
     */
    private static InfoListener infoListener;
    private static LightListener lightListener;
    private static OrientListener orientListener;
    private static GyroListener gyroListener;
    /**
     * Latest light, orientation and gyroscope arrays. The snapshot listeners drop events while it
     * is null. If it is null, getSnapshotJson's reads throw into their catch and its toString call
     * falls to the err_e return.
     */
    private static SensorSnapshot snapshot;
    private Context context;
    /**
     * Non-null only between startCollect and stopCollect; stopCollect nulls it, so a second stop
     * call does nothing.
     */
    public SampleListener sampleListener;

    /**
     * Each queue holds at most one reading. Listeners offer from an executor thread and the caller
     * polls. A reading that arrives after its poll timed out stays queued until the next public
     * read clears the queue before registering.
     */
    private LinkedBlockingQueue<SensorInfo> infoQueue;
    /**
     * Hold raw event value arrays for the gyroscope, light and orientation one-shot reads
     * respectively.
     */
    private LinkedBlockingQueue<float[]> gyroQueue;
    private LinkedBlockingQueue<float[]> lightQueue;
    private LinkedBlockingQueue<float[]> orientQueue;
    /**
     * Name and vendor of the default accelerometer and gravity sensors, read once in the
     * constructor; null when that sensor is absent or construction returned early.
     */
    public String accelName = null;
    public String accelVendor = null;
    public String gravityName = null;
    public String gravityVendor = null;
    /**
     * Continuous-sampling results filled by SampleListener; they are kept across stopCollect and
     * emptied by clearSamples.
     */
    public List<SensorSample> accSamples;
    public List<SensorSample> gyroSamples;
    public List<SensorSample> orientSamples;

    /**
     * Queues and lists are created before any early return, so they are non-null even with a null
     * Context or a failed lookup; only the static manager, snapshot and listeners depend on the
     * full path.
     */
    public BioSensorProbe(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "52d621319184a1a67aecb5fa486e9fd3", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "52d621319184a1a67aecb5fa486e9fd3");
            return;
        }
        // Capacity one means a listener's offer waits for room while an earlier reading is still
        // queued, rather than letting readings pile up.
        this.infoQueue = new LinkedBlockingQueue<>(1);
        this.lightQueue = new LinkedBlockingQueue<>(1);
        this.orientQueue = new LinkedBlockingQueue<>(1);
        this.gyroQueue = new LinkedBlockingQueue<>(1);
        this.accSamples = new ArrayList<>(64);
        this.gyroSamples = new ArrayList<>(64);
        this.orientSamples = new ArrayList<>(64);
        if (context == null) {
            return;
        }
        try {
            this.context = context;
            // Looks up the platform sensor service by its name; a null result ends construction
            // with the listeners and snapshot unset.
            sensorManager = (SensorManager) this.context.getSystemService("sensor");
            if (sensorManager == null) {
                return;
            }
            // 9 = gravity sensor
            Sensor defaultSensor = sensorManager.getDefaultSensor(9);
            if (defaultSensor != null) {
                this.gravityName = defaultSensor.getName();
                this.gravityVendor = defaultSensor.getVendor();
            }
            // 1 = accelerometer
            Sensor defaultSensor2 = sensorManager.getDefaultSensor(1);
            if (defaultSensor2 != null) {
                this.accelName = defaultSensor2.getName();
                this.accelVendor = defaultSensor2.getVendor();
            }
            // Created only after the manager check passed, so no listener exists without a manager
            // to attach it to.
            infoListener = new InfoListener();
            snapshot = new SensorSnapshot();
            lightListener = new LightListener();
            orientListener = new OrientListener();
            gyroListener = new GyroListener();
        } catch (Throwable th) {
        }
    }

    public static BioSensorProbe getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ba3f7b3083cb6839af4d5e00f645cbb2", 5188146770730811392L)) {
            return (BioSensorProbe) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ba3f7b3083cb6839af4d5e00f645cbb2");
        }
        // Double-checked creation under the class lock; later callers get the existing instance
        // and their Context is ignored.
        if (instance == null) {
            synchronized (BioSensorProbe.class) {
                if (instance == null) {
                    instance = new BioSensorProbe(context);
                }
            }
        }
        return instance;
    }

    /**
     * Concatenates each list's toString, which ArrayList renders as [a, b] with each element as
     * [timestamp,x,y,z]. E.g. one accelerometer sample (5000, 0.5, 9.8, 0.1) and empty others
     * gives {"acc":[[5000,0.5,9.8,0.1]], "gyro":[], "orient":[]}.
     */
    private String getSamplesJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dab0da62db18682afbbff37093d222f", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dab0da62db18682afbbff37093d222f");
        }
        return "{\"acc\":" + this.accSamples.toString() + ", \"gyro\":" + this.gyroSamples.toString() + ", \"orient\":" + this.orientSamples.toString() + "}";
    }

    /**
     * Same chained light, orientation, gyroscope read as getSnapshotJson, but without the
     * collection switch check and without clearing the queues first, so by the queue note above a
     * reading queued earlier can be taken in place of a fresh one.
     */
    private void collectSnapshot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f924984e196c1bfe1185a5b508ea25d", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f924984e196c1bfe1185a5b508ea25d");
            return;
        }
        try {
            if (sensorManager != null) {
                // Reads are nested in the previous sensor's null check: with no light sensor (type
                // 5) nothing is read, and with no orientation sensor (type 3) the gyroscope (type
                // 4) is skipped too.
                Sensor defaultSensor = sensorManager.getDefaultSensor(5);
                if (defaultSensor != null) {
                    sensorManager.registerListener(lightListener, defaultSensor, 3);
                    // poll returns null on timeout, which replaces any earlier light values in the
                    // snapshot.
                    snapshot.lightValues = this.lightQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    Sensor defaultSensor2 = sensorManager.getDefaultSensor(3);
                    if (defaultSensor2 != null) {
                        sensorManager.registerListener(orientListener, defaultSensor2, 3);
                        snapshot.orientValues = this.orientQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        Sensor defaultSensor3 = sensorManager.getDefaultSensor(4);
                        if (defaultSensor3 != null) {
                            sensorManager.registerListener(gyroListener, defaultSensor3, 3);
                            snapshot.gyroValues = this.gyroQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        }
                    }
                }
            }
        } catch (Throwable th) {
        } finally {
            // All three are unregistered on every exit path, including after an exception, so no
            // snapshot listener stays attached; each helper swallows its own exceptions so one
            // failure does not skip the others.
            unregisterLightListener();
            unregisterOrientListener();
            unregisterGyroListener();
        }
    }

    /**
     * One-shot light-sensor read into the static sensorInfo without clearing infoQueue first; a
     * timeout stores null, and a missing sensor leaves the previous value.
     */
    private void collectSensorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89603f8290daa50cbad5d0da75b7147c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89603f8290daa50cbad5d0da75b7147c");
            return;
        }
        try {
            if (sensorManager == null) {
                return;
            }
            Sensor defaultSensor = sensorManager.getDefaultSensor(5);
            if (defaultSensor == null) {
                return;
            }
            sensorManager.registerListener(infoListener, defaultSensor, 3);
            sensorInfo = this.infoQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
        } finally {
            unregisterInfoListener();
        }
    }

    /**
     * SensorManager.unregisterListener with only a listener detaches it from every sensor it was
     * registered on; exceptions are swallowed so this can sit in finally blocks.
     */
    private static void unregisterOrientListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "61142d56fbe4b3e5c849b5e4f4f89637", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "61142d56fbe4b3e5c849b5e4f4f89637");
            return;
        }
        try {
            if (sensorManager != null && orientListener != null) {
                sensorManager.unregisterListener(orientListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same detach-and-swallow pattern for the gyroscope snapshot listener.
     */
    private static void unregisterGyroListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "92fafca29ee16898746272434fd54f4b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "92fafca29ee16898746272434fd54f4b");
            return;
        }
        try {
            if (sensorManager != null && gyroListener != null) {
                sensorManager.unregisterListener(gyroListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same detach-and-swallow pattern for the light snapshot listener.
     */
    private static void unregisterLightListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "aebdb5adcf66844c2067e382943607aa", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "aebdb5adcf66844c2067e382943607aa");
            return;
        }
        try {
            if (sensorManager != null && lightListener != null) {
                sensorManager.unregisterListener(lightListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plain accessors over the constructor's sensor lookups; each returns null when that sensor
     * was absent.
     */
    private String getAccelName() {
        return this.accelName;
    }

    private String getAccelVendor() {
        return this.accelVendor;
    }

    private String getGravityName() {
        return this.gravityName;
    }

    private String getGravityVendor() {
        return this.gravityVendor;
    }

    /**
     * Same detach-and-swallow pattern for the light-sensor info listener.
     */
    private static void unregisterInfoListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3d0b0ece7287562c3d998c9a43881d44", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3d0b0ece7287562c3d998c9a43881d44");
            return;
        }
        try {
            if (sensorManager != null && infoListener != null) {
                sensorManager.unregisterListener(infoListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here: the collection switch and the manager are checked, then the native
     * answer is taken, then the probe is registered with collectTask whether or not sampling
     * follows, and only then are listeners attached.
     */
    private void startCollect(final com.meituan.android.common.mtguard.collect.CollectTask collectTask) {
        if (PatchProxy.isSupport(new Object[]{collectTask}, this, changeQuickRedirect, false, "14ade6d532ef8206146cf1b7c29f9b5d", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{collectTask}, this, changeQuickRedirect, false, "14ade6d532ef8206146cf1b7c29f9b5d");
            return;
        }
        try {
            if (!com.meituan.android.common.mtguard.utils.CollectSwitch.isSensorCollectEnabled()) {
                return;
            }
            if (sensorManager == null) {
                return;
            }
            // sampling starts unless the native bridge answers true
            Object[] nativeResult = NBridge.main3(53, new Object[]{Integer.valueOf(PROBE_ID)});
            // A null result or a false first element means start, a true one means skip; e.g.
            // {Boolean.TRUE} gives shouldStart false, so only the registration happens. An empty
            // array or a non-Boolean first element throws and is logged by the catch.
            boolean shouldStart = nativeResult == null || !((Boolean) nativeResult[0]).booleanValue();
            collectTask.register(PROBE_ID, this);
            if (!shouldStart) {
                return;
            }
            MTGuardLog.setLogan("start collect bio probe");
            // A new listener per start resets its throttle times and base timestamps to zero.
            this.sampleListener = new SampleListener();
            // The accelerometer is not registered when Build.BRAND matches a fixed brand string,
            // ignoring case; gyroscope and orientation are still registered on such devices.
            if (!"huawei".equalsIgnoreCase(Build.BRAND)) {
                Sensor defaultSensor = sensorManager.getDefaultSensor(1);
                if (defaultSensor != null) {
                    // Delay 3 is the platform's normal rate; SampleListener thins it further to
                    // one kept sample per second per type.
                    sensorManager.registerListener(this.sampleListener, defaultSensor, 3);
                }
            }
            Sensor defaultSensor2 = sensorManager.getDefaultSensor(4);
            if (defaultSensor2 != null) {
                sensorManager.registerListener(this.sampleListener, defaultSensor2, 3);
            }
            Sensor defaultSensor3 = sensorManager.getDefaultSensor(3);
            if (defaultSensor3 != null) {
                sensorManager.registerListener(this.sampleListener, defaultSensor3, 3);
            }
        } catch (Throwable th) {
            // Failures from the switch, the native call, the cast or registration are logged
            // rather than thrown to the caller.
            MTGuardLog.setErrorLogan(th);
        }
    }

    /**
     * Unregisters SampleListener from all its sensors and logs the three list sizes; the lists
     * themselves are kept for later reading until clearSamples. It also runs on the sensor
     * callback path when a list reaches sixty.
     */
    public final void stopCollect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a046530a95e0af42a1ee294c4b994230", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a046530a95e0af42a1ee294c4b994230");
            return;
        }
        if (sensorManager != null && this.sampleListener != null) {
            try {
                sensorManager.unregisterListener(this.sampleListener);
                MTGuardLog.setLogan("stop collect bio probe, acc:" + this.accSamples.size() + ", gyro:" + this.gyroSamples.size() + ", orient:" + this.orientSamples.size());
            } catch (Throwable th) {
            }
            // Cleared even when unregistering threw, so a repeat call skips the block.
            this.sampleListener = null;
        }
    }

    /**
     * Takes one fresh light-sensor reading and serializes it with Gson, nulls included, as
     * {"data":[...],"name":...,"vendor":...}. With no light sensor the previous static value is
     * serialized; on timeout it is null and gets replaced below.
     */
    public final String getSensorInfoJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65bc9a75e35b422e41203727f103b4ca", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65bc9a75e35b422e41203727f103b4ca");
        }
        try {
            if (sensorManager != null) {
                Sensor defaultSensor = sensorManager.getDefaultSensor(5);
                if (defaultSensor != null) {
                    // Clearing first drops a reading left over from an earlier timed-out poll, so
                    // the poll waits for a new event.
                    this.infoQueue.clear();
                    sensorManager.registerListener(infoListener, defaultSensor, 3);
                    sensorInfo = this.infoQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                }
            }
        } catch (Exception e) {
        } finally {
            unregisterInfoListener();
        }
        try {
            if (sensorInfo == null) {
                // An empty SensorInfo serializes as {"data":null,"name":null,"vendor":null},
                // because serializeNulls keeps the null fields.
                sensorInfo = new SensorInfo();
            }
            return new GsonBuilder().serializeNulls().create().toJson(sensorInfo);
        } catch (Exception e2) {
            // A serialization failure returns this fixed marker instead of throwing.
            return "err_e";
        }
    }

    /**
     * Reads light, then orientation, then gyroscope one after another, each waiting up to two
     * seconds, so one call can block about six seconds. When the collection switch is off nothing
     * is read and the JSON reflects whatever snapshot already holds.
     */
    public final String getSnapshotJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1f9ce027bbb518d8bcc77869e4f87dd", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1f9ce027bbb518d8bcc77869e4f87dd");
        }
        if (com.meituan.android.common.mtguard.utils.CollectSwitch.isSensorCollectEnabled()) {
            try {
                if (sensorManager != null) {
                    Sensor defaultSensor = sensorManager.getDefaultSensor(5);
                    if (defaultSensor != null) {
                        // Each queue is cleared just before its own registration, so only events
                        // arriving after this point are returned.
                        this.lightQueue.clear();
                        sensorManager.registerListener(lightListener, defaultSensor, 3);
                        snapshot.lightValues = this.lightQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                        Sensor defaultSensor2 = sensorManager.getDefaultSensor(3);
                        if (defaultSensor2 != null) {
                            this.orientQueue.clear();
                            sensorManager.registerListener(orientListener, defaultSensor2, 3);
                            snapshot.orientValues = this.orientQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                            Sensor defaultSensor3 = sensorManager.getDefaultSensor(4);
                            if (defaultSensor3 != null) {
                                this.gyroQueue.clear();
                                sensorManager.registerListener(gyroListener, defaultSensor3, 3);
                                snapshot.gyroValues = this.gyroQueue.poll((long) POLL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            } finally {
                unregisterLightListener();
                unregisterOrientListener();
                unregisterGyroListener();
            }
        }
        try {
            // Keys are omitted for null or empty arrays, so a call where every poll timed out
            // returns {}.
            return snapshot.toString();
        } catch (Exception e) {
            return "err_e";
        }
    }

    /**
     * Only a true state acts, stopping continuous sampling; false is ignored, so sampling resumes
     * only through startCollect. The boolean is boxed as a Byte of 1 or 0 for the PatchProxy
     * argument array.
     */
    @Override
    public final void onStateChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ec2f8705f36e8ad08f35bfe1abeb2a99", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ec2f8705f36e8ad08f35bfe1abeb2a99");
        } else if (z) {
            stopCollect();
        }
    }

    /**
     * Returns early when all three lists are already empty, so the native call and the log line
     * happen only when there was data to drop.
     */
    public final void clearSamples() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35f1e0fb39ced6393940dd2c35e1c493", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35f1e0fb39ced6393940dd2c35e1c493");
            return;
        }
        try {
            if (this.accSamples.size() == 0 && this.gyroSamples.size() == 0 && this.orientSamples.size() == 0) {
                return;
            }
            this.accSamples.clear();
            this.gyroSamples.clear();
            this.orientSamples.clear();
            NBridge.main3(50, new Object[]{Integer.valueOf(PROBE_ID)});
            MTGuardLog.setLogan("clear bio probe sensor info");
        } catch (Throwable th) {
        }
    }

    /**
     * Records continuous samples for accelerometer (type 1), orientation (type 3) and gyroscope
     * (type 4). It keeps at most one sample per type per second and stops all sampling once any of
     * the three lists holds sixty, shifting event times onto the wall clock.
     */
    public final class SampleListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Event time in milliseconds of the last kept sample per type; starting at zero, the first
         * event of a type is kept if its time is at least 1000 ms.
         */
        public long lastAccTime;
        public long lastGyroTime;
        public long lastOrientTime;
        // wall-clock time of the first event and that event's own timestamp
        public long baseWallTime;
        public long baseEventTime;

        public SampleListener() {
            if (PatchProxy.isSupport(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "f482761dcb574ff10828be66aa9c2901", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "f482761dcb574ff10828be66aa9c2901");
            }
        }

        @Override
        public final void onSensorChanged(SensorEvent sensorEvent) {
            if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "afb9088ca4d60c979c2dc8b1d131c1e8", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "afb9088ca4d60c979c2dc8b1d131c1e8");
                return;
            }
            try {
                int type = sensorEvent.sensor.getType();
                // SensorEvent.timestamp is in nanoseconds; dividing by 1,000,000 gives
                // milliseconds, e.g. 5,250,000,000 ns becomes 5250 ms.
                long j = sensorEvent.timestamp / 1000000;
                // The first event of any type fixes the offset between the two clocks; a zero wall
                // time marks that it is not set yet.
                if (this.baseWallTime == 0) {
                    this.baseWallTime = System.currentTimeMillis();
                    this.baseEventTime = j;
                }
                // one sample per sensor per second at most
                if (type != 1 || j < this.lastAccTime + 1000) {
                    if (type != 3 || j < this.lastOrientTime + 1000) {
                        if (type != 4 || j < this.lastGyroTime + 1000) {
                            return;
                        }
                        this.lastGyroTime = j;
                        SensorSample sensorSample = new SensorSample();
                        // Wall time is the base wall time plus the event-clock distance from the
                        // first event; e.g. base wall 1,000,000, base event 5000 and this event
                        // 6000 give 1,001,000.
                        sensorSample.timestamp = this.baseWallTime + (j - this.baseEventTime);
                        SensorEvent sensorEvent2 = sensorEvent;
                        // Values are copied by array length: one, two or three entries fill x, y,
                        // z in order, and any other length, including more than three, leaves all
                        // three at zero.
                        if (sensorEvent.values != null) {
                            switch (sensorEvent2.values.length) {
                                case 1:
                                    sensorSample.x = sensorEvent2.values[0];
                                    break;
                                case 2:
                                    sensorSample.x = sensorEvent2.values[0];
                                    sensorSample.y = sensorEvent2.values[1];
                                    break;
                                case 3:
                                    sensorSample.x = sensorEvent2.values[0];
                                    sensorSample.y = sensorEvent2.values[1];
                                    sensorSample.z = sensorEvent2.values[2];
                                    break;
                                default:
                                    break;
                            }
                        }
                        BioSensorProbe.this.gyroSamples.add(sensorSample);
                        // Reaching sixty gyroscope samples stops all three sensors, since
                        // stopCollect unregisters this one listener from every sensor.
                        if (BioSensorProbe.this.gyroSamples.size() >= 60) {
                            BioSensorProbe.this.stopCollect();
                            return;
                        }
                        return;
                    }
                    this.lastOrientTime = j;
                    SensorSample sensorSample2 = new SensorSample();
                    sensorSample2.timestamp = this.baseWallTime + (j - this.baseEventTime);
                    SensorEvent sensorEvent3 = sensorEvent;
                    if (sensorEvent.values != null) {
                        switch (sensorEvent3.values.length) {
                            case 1:
                                sensorSample2.x = sensorEvent3.values[0];
                                break;
                            case 2:
                                sensorSample2.x = sensorEvent3.values[0];
                                sensorSample2.y = sensorEvent3.values[1];
                                break;
                            case 3:
                                sensorSample2.x = sensorEvent3.values[0];
                                sensorSample2.y = sensorEvent3.values[1];
                                sensorSample2.z = sensorEvent3.values[2];
                                break;
                            default:
                                break;
                        }
                    }
                    BioSensorProbe.this.orientSamples.add(sensorSample2);
                    // Same sixty-sample limit for orientation, which also ends accelerometer and
                    // gyroscope sampling.
                    if (BioSensorProbe.this.orientSamples.size() >= 60) {
                        BioSensorProbe.this.stopCollect();
                        return;
                    }
                    return;
                }
                this.lastAccTime = j;
                SensorSample sensorSample3 = new SensorSample();
                sensorSample3.timestamp = this.baseWallTime + (j - this.baseEventTime);
                SensorEvent sensorEvent4 = sensorEvent;
                if (sensorEvent.values != null) {
                    switch (sensorEvent4.values.length) {
                        case 1:
                            sensorSample3.x = sensorEvent4.values[0];
                            break;
                        case 2:
                            sensorSample3.x = sensorEvent4.values[0];
                            sensorSample3.y = sensorEvent4.values[1];
                            break;
                        case 3:
                            sensorSample3.x = sensorEvent4.values[0];
                            sensorSample3.y = sensorEvent4.values[1];
                            sensorSample3.z = sensorEvent4.values[2];
                            break;
                        default:
                            break;
                    }
                }
                // The sample is added before the limit check, so the list holds sixty when
                // stopCollect is called.
                BioSensorProbe.this.accSamples.add(sensorSample3);
                if (BioSensorProbe.this.accSamples.size() >= 60) {
                    BioSensorProbe.this.stopCollect();
                }
            } catch (Throwable th) {
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    /**
     * Snapshot listener for the gyroscope; each event's values array goes to the DFPTask executor,
     * which offers it to gyroQueue. Events are ignored while snapshot is null.
     */
    private final class GyroListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private GyroListener() {
            if (PatchProxy.isSupport(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "2287764de8788e550aa01f573a971bb4", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "2287764de8788e550aa01f573a971bb4");
            }
        }

        @Override
        public final void onSensorChanged(final SensorEvent sensorEvent) {
            if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "060f428614ba42c1f070f2b9841368dd", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "060f428614ba42c1f070f2b9841368dd");
                return;
            }
            try {
                if (BioSensorProbe.snapshot == null) {
                    return;
                }
                // Offering on the executor rather than in the callback keeps the callback from
                // blocking for up to two seconds when the queue is full.
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80b2a502f1c9ecac94990b374e832002", 5188146770730811392L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80b2a502f1c9ecac94990b374e832002");
                            return;
                        }
                        try {
                            // If the queue stays full for two seconds the offer returns false and
                            // this reading is dropped.
                            BioSensorProbe.this.gyroQueue.offer(sensorEvent.values, 2L, TimeUnit.SECONDS);
                        } catch (Throwable th) {
                        }
                    }
                });
            } catch (Throwable th) {
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    /**
     * Gson payload for getSensorInfoJson; the SerializedName annotations set the JSON keys data,
     * name and vendor, and Gson's default exclusion of static fields keeps the hook field out of
     * the output.
     */
    final class SensorInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("data")
        public float[] values;

        @SerializedName("name")
        public String name = null;

        @SerializedName("vendor")
        public String vendor = null;

        public SensorInfo() {
        }
    }

    /**
     * Builds a SensorInfo from each light event on the executor thread and offers it to infoQueue;
     * unlike the other snapshot listeners it does not check snapshot first.
     */
    private final class InfoListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private InfoListener() {
            if (PatchProxy.isSupport(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "02adcbc6fc5ee9fc46744a8dc702f094", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "02adcbc6fc5ee9fc46744a8dc702f094");
            }
        }

        @Override
        public final void onSensorChanged(final SensorEvent sensorEvent) {
            if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "be15423162066f3a0c9d0fcb42437837", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "be15423162066f3a0c9d0fcb42437837");
                return;
            }
            try {
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3153c39fdabb245aff1d5551ab40dc81", 5188146770730811392L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3153c39fdabb245aff1d5551ab40dc81");
                            return;
                        }
                        try {
                            SensorInfo sensorInfo = new SensorInfo();
                            sensorInfo.values = sensorEvent.values;
                            sensorInfo.name = sensorEvent.sensor.getName();
                            sensorInfo.vendor = sensorEvent.sensor.getVendor();
                            // Same bounded offer as the other listeners: a reading is dropped if
                            // an earlier one still fills the queue after two seconds.
                            BioSensorProbe.this.infoQueue.offer(sensorInfo, 2L, TimeUnit.SECONDS);
                        } catch (Throwable th) {
                        }
                    }
                });
            } catch (Throwable th) {
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    /**
     * Holds the three latest snapshot arrays and renders them as a JSON object with keys light,
     * orien and gyro.
     */
    private static final class SensorSnapshot {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float[] lightValues;
        public float[] orientValues;
        public float[] gyroValues;

        private SensorSnapshot() {
        }

        /**
         * Returns null for a null or empty array so the caller leaves the key out; otherwise each
         * float goes in as its String.valueOf text, e.g. {1.5f, 0f} becomes ["1.5","0.0"].
         */
        private static JSONArray toJsonArray(float[] fArr) {
            if (PatchProxy.isSupport(new Object[]{fArr}, null, changeQuickRedirect, true, "265c3ada3b2c256c32fc6a412122b76b", 5188146770730811392L)) {
                return (JSONArray) PatchProxy.accessDispatch(new Object[]{fArr}, null, changeQuickRedirect, true, "265c3ada3b2c256c32fc6a412122b76b");
            } else if (fArr == null || fArr.length <= 0) {
                return null;
            } else {
                JSONArray jSONArray = new JSONArray();
                int length = fArr.length;
                int i = 0;
                while (i < length) {
                    jSONArray.put(String.valueOf(fArr[i]));
                    i++;
                }
                return jSONArray;
            }
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bc267f5278ce7ce596c71098f7cb262", 5188146770730811392L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bc267f5278ce7ce596c71098f7cb262");
            }
            // Keys appear only for non-empty arrays, in the order light, orien, gyro; with all
            // three null the result is {}.
            JSONObject jSONObject = new JSONObject();
            JSONArray lightArray = toJsonArray(this.lightValues);
            if (lightArray != null) {
                try {
                    jSONObject.put("light", lightArray);
                } catch (Exception e) {
                }
            }
            JSONArray orientArray = toJsonArray(this.orientValues);
            if (orientArray != null) {
                try {
                    jSONObject.put("orien", orientArray);
                } catch (Exception e2) {
                }
            }
            JSONArray gyroArray = toJsonArray(this.gyroValues);
            if (gyroArray != null) {
                try {
                    jSONObject.put("gyro", gyroArray);
                } catch (Exception e3) {
                }
            }
            return jSONObject.toString();
        }
    }

    /**
     * One throttled reading: a wall-clock millisecond timestamp and up to three axis values, each
     * zero when the event carried fewer values.
     */
    private final class SensorSample {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;
        public float x;
        public float y;
        public float z;

        private SensorSample() {
            if (PatchProxy.isSupport(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "bc674e23818cd3e5b7478adb571cc296", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "bc674e23818cd3e5b7478adb571cc296");
            }
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56458850c34d8905f20907fd240fd0a1", 5188146770730811392L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56458850c34d8905f20907fd240fd0a1");
            }
            // Renders as [timestamp,x,y,z], e.g. [1001000,0.5,9.8,0.0]; getSamplesJson relies on
            // this shape for its arrays.
            return "[" + this.timestamp + "," + this.x + "," + this.y + "," + this.z + "]";
        }
    }

    /**
     * Same executor hand-off as GyroListener, feeding lightQueue with the light sensor's values
     * array.
     */
    private final class LightListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LightListener() {
            if (PatchProxy.isSupport(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "909ce166e5b78737a34c16a38bd83320", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "909ce166e5b78737a34c16a38bd83320");
            }
        }

        @Override
        public final void onSensorChanged(final SensorEvent sensorEvent) {
            if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "24f2ac4e8fb426e83c5faa026001eeca", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "24f2ac4e8fb426e83c5faa026001eeca");
                return;
            }
            try {
                if (BioSensorProbe.snapshot == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf9f40b1a6a1d9ed186b0adaf19ce3d3", 5188146770730811392L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf9f40b1a6a1d9ed186b0adaf19ce3d3");
                            return;
                        }
                        try {
                            // Dropped if lightQueue stays full for the two-second offer wait.
                            BioSensorProbe.this.lightQueue.offer(sensorEvent.values, 2L, TimeUnit.SECONDS);
                        } catch (Throwable th) {
                        }
                    }
                });
            } catch (Throwable th) {
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    /**
     * Same executor hand-off as GyroListener, feeding orientQueue with the orientation sensor's
     * values array.
     */
    private final class OrientListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private OrientListener() {
            if (PatchProxy.isSupport(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "7478a778113b074d3d4a32a243dc84a4", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{BioSensorProbe.this}, this, changeQuickRedirect, false, "7478a778113b074d3d4a32a243dc84a4");
            }
        }

        @Override
        public final void onSensorChanged(final SensorEvent sensorEvent) {
            if (PatchProxy.isSupport(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "e351916aaebe71b767fac886c927e9e9", 5188146770730811392L)) {
                PatchProxy.accessDispatch(new Object[]{sensorEvent}, this, changeQuickRedirect, false, "e351916aaebe71b767fac886c927e9e9");
                return;
            }
            try {
                if (BioSensorProbe.snapshot == null) {
                    return;
                }
                DFPTask.obtainExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6bd00e6331fb608de3f912b777de96a", 5188146770730811392L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6bd00e6331fb608de3f912b777de96a");
                            return;
                        }
                        try {
                            // Dropped if orientQueue stays full for the two-second offer wait.
                            BioSensorProbe.this.orientQueue.offer(sensorEvent.values, 2L, TimeUnit.SECONDS);
                        } catch (Throwable th) {
                        }
                    }
                });
            } catch (Throwable th) {
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    }
}
