package com.tencent.map.navi.car;

/**
 * Stand-in for the Tencent navigation SDK's route colours by traffic state (smooth, slow, very
 * slow, jam, unknown, and the colour of the part already driven).
 */
public class CarRouteColorPalette {
    private final int smooth;
    private final int slow;
    private final int verySlow;
    private final int jam;
    private final int unknown;
    private final int erase;

    private CarRouteColorPalette(Builder builder) {
        smooth = builder.smooth;
        slow = builder.slow;
        verySlow = builder.verySlow;
        jam = builder.jam;
        unknown = builder.unknown;
        erase = builder.erase;
    }

    public int getSmooth() {
        return smooth;
    }

    public int getSlow() {
        return slow;
    }

    public int getVerySlow() {
        return verySlow;
    }

    public int getJam() {
        return jam;
    }

    public int getUnknown() {
        return unknown;
    }

    public int getErase() {
        return erase;
    }

    public static Builder createDayMainBuilder() {
        return new Builder(0xFF00C853, 0xFFFFC107, 0xFFE53935, 0xFF8E0000, 0xFF2979FF, 0xFFB0BEC5);
    }

    public static Builder createNightMainBuilder() {
        return new Builder(0xFF00A843, 0xFFE0A800, 0xFFC62828, 0xFF6D0000, 0xFF1E60D0, 0xFF546E7A);
    }

    public static Builder createDayMainStrokeBuilder() {
        return new Builder(0xFF008F3A, 0xFFC79100, 0xFFAB000D, 0xFF5A0000, 0xFF004ECB, 0xFF808E95);
    }

    public static Builder createAccompanyDayFillBuilder() {
        return new Builder(0xFF80E0A8, 0xFFFFE082, 0xFFEF9A9A, 0xFFC48080, 0xFF90B8FF, 0xFFCFD8DC);
    }

    public static Builder createAccompanyNightFillBuilder() {
        return new Builder(0xFF4F8F68, 0xFFA08C50, 0xFF9A5A5A, 0xFF704848, 0xFF5070A0, 0xFF455A64);
    }

    /** Starts from one mode's defaults; each set replaces one state's colour. */
    public static class Builder {
        private int smooth;
        private int slow;
        private int verySlow;
        private int jam;
        private int unknown;
        private int erase;

        Builder(int smooth, int slow, int verySlow, int jam, int unknown, int erase) {
            this.smooth = smooth;
            this.slow = slow;
            this.verySlow = verySlow;
            this.jam = jam;
            this.unknown = unknown;
            this.erase = erase;
        }

        public Builder setSmooth(int color) {
            smooth = color;
            return this;
        }

        public Builder setSlow(int color) {
            slow = color;
            return this;
        }

        public Builder setVerySlow(int color) {
            verySlow = color;
            return this;
        }

        public Builder setJam(int color) {
            jam = color;
            return this;
        }

        public Builder setUnknown(int color) {
            unknown = color;
            return this;
        }

        public Builder setErase(int color) {
            erase = color;
            return this;
        }

        public CarRouteColorPalette build() {
            return new CarRouteColorPalette(this);
        }
    }
}
