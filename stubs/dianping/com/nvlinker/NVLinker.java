package dianping.com.nvlinker;

import android.content.Context;

/**
 * Stand-in for the maker's NVLinker, which hands the network SDKs the app's id, channel, version
 * and, through the app's {@link ILikner}, the current union id and city.
 */
public final class NVLinker {
    private static volatile Context context;
    private static volatile int appId;
    private static volatile String channel;
    private static volatile String appVersion;
    private static volatile ILikner linker;

    private NVLinker() {
    }

    public static void init(Context context, int appId, String channel, String appVersion, ILikner linker) {
        NVLinker.context = context == null ? null : context.getApplicationContext();
        NVLinker.appId = appId;
        NVLinker.channel = channel;
        NVLinker.appVersion = appVersion;
        NVLinker.linker = linker;
    }

    /**
     * Registers a receiver for a shark push command with the shark push client; returns its id.
     */
    public static int registerSharkPushCallback(String command, dianping.com.nvlinker.stub.ISharkPushReceiver receiver) {
        return com.dianping.sharkpush.c_2.a(command, receiver);
    }

    public static int getAppID() {
        return appId;
    }

    public static String getUnionID() {
        ILikner l = linker;
        return l == null ? null : l.getUnionID();
    }

    public static String getCityID() {
        ILikner l = linker;
        return l == null ? null : l.getCityID();
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static Context getContext() {
        return context;
    }

    /** The app's answers about the current user and city. */
    public interface ILikner {
        String getUnionID();

        String getCityID();
    }
}
