package app.vdr;

/**
 * How far a GPS fix can be trusted, from 0 to 1: the mean SNR (40 dB-Hz counts as full), the share
 * of visible satellites used in the fix, and how evenly the satellites spread over the sky (sin
 * and cos are the SNR-weighted mean direction: near 0 when they surround the receiver).
 */
public final class SignalScaler {
    private static final float FULL_SNR = 40f;

    private SignalScaler() {
    }

    public static float scale(long time, int count, int used, float meanSnr, float sin, float cos) {
        if (count <= 0 || used <= 0) {
            return 0f;
        }
        float strength = Math.min(1f, meanSnr / FULL_SNR);
        float usedShare = Math.min(1f, (float) used / count);
        float spread = 1f - Math.min(1f, (float) Math.hypot(sin, cos));
        return strength * usedShare * spread;
    }
}
