package app.vdr;

/**
 * One reading handed to the VDR's observers: its type, time, float and double values and, for
 * NMEA, the sentence. Type 4 is a GPS fix, 7 a satellite summary, 8 an NMEA sentence.
 */
public class SensorFrame {
    public static final Pool pool = new Pool();

    private int type;
    private long time;
    private final float[] floats = new float[8];
    private final double[] doubles = new double[4];
    private String text;

    public int type() {
        return type;
    }

    public long time() {
        return time;
    }

    public float[] floats() {
        return floats;
    }

    public double[] doubles() {
        return doubles;
    }

    public String text() {
        return text;
    }

    /** Sets type and time and copies the given values in (null leaves them as they are). */
    public void set(int type, long time, float[] floats, double[] doubles) {
        this.type = type;
        this.time = time;
        if (floats != null && floats != this.floats) {
            System.arraycopy(floats, 0, this.floats, 0, Math.min(floats.length, this.floats.length));
        }
        if (doubles != null && doubles != this.doubles) {
            System.arraycopy(doubles, 0, this.doubles, 0, Math.min(doubles.length, this.doubles.length));
        }
    }

    public void update(int type, long time, float[] floats, double[] doubles, String text) {
        set(type, time, floats, doubles);
        this.text = text;
    }

    public SensorFrame duplicate() {
        SensorFrame copy = new SensorFrame();
        copy.update(type, time, floats, doubles, text);
        return copy;
    }

    /**
     * Hands out frames of a type. Observers get a frame only for the time of the notification, so
     * a frame per type is reused.
     */
    public static final class Pool {
        private final SensorFrame[] frames = new SensorFrame[16];

        public synchronized SensorFrame get(int type) {
            if (type < 0 || type >= frames.length) {
                return null;
            }
            if (frames[type] == null) {
                frames[type] = new SensorFrame();
            }
            frames[type].type = type;
            return frames[type];
        }
    }
}
