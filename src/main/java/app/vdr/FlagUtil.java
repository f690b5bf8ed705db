package app.vdr;

public final class FlagUtil {
    private FlagUtil() {
    }

    /** 1 for true, 0 for false. */
    public static int toInt(boolean flag) {
        return flag ? 1 : 0;
    }
}
