/*
 * Forwards report calls to one NetClient held in a static field. The first getInstance loads
 * NetClientHolder, whose static initializer asks NetworkConfig for a factory. When there is one,
 * it stores that factory's client through setNetClient, then returns the single provider object.
 * setNetClient can also set or replace the client directly. Each report method reads the field at
 * call time and does nothing while it is null. The report variants differ only in what they pass
 * for the extra string and the last int argument.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetClient;

import java.util.List;

public class NetClientProvider {
    public static ChangeQuickRedirect redirectPatch;
    private static NetClient netClient;

    /**
     * Returns its argument so a caller can store and use the client in one expression. If
     * setNetClient(a) runs before the first getInstance and the factory then yields b, the field
     * ends as b; a later setNetClient(c) keeps c.
     */
    public static NetClient setNetClient(NetClient client) {
        netClient = client;
        return client;
    }

    /**
     * Private, so the holder's createInstance is the only place an instance is made.
     */
    private NetClientProvider() {
    }

    public static NetClientProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "4c745c670fafd51c2d23101690870e73", 4611686018427387904L)) {
            return (NetClientProvider) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "4c745c670fafd51c2d23101690870e73");
        }
        // The JVM initializes NetClientHolder on this first access, once and under its
        // class-initialization lock, so concurrent first callers share the same instance.
        return NetClientHolder.getInstance();
    }

    public void report(long j, String str, int i, int i2, int i3, int i4, int i5, int i6, String str2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2}, this, redirectPatch, false, "a2d7432f830f0ec6e02f7d4608e05524", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2}, this, redirectPatch, false, "a2d7432f830f0ec6e02f7d4608e05524");
        } else if (netClient != null) {
            // Passes null for the extra string and 100 in the slot that reportWithTimeout fills
            // from i7.
            netClient.report(j, str, i, i2, i3, i4, i5, i6, str2, null, 100);
        }
    }

    public void reportWithTimeout(long j, String str, int i, int i2, int i3, int i4, int i5, int i6, String str2, int i7) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2, new Integer(i7)}, this, redirectPatch, false, "3d411960fead0a87d7fa4fcdf7e9dbfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2, new Integer(i7)}, this, redirectPatch, false, "3d411960fead0a87d7fa4fcdf7e9dbfb");
        } else if (netClient != null) {
            netClient.report(j, str, i, i2, i3, i4, i5, i6, str2, null, i7);
        }
    }

    public void reportWithExtra(long j, String str, int i, int i2, int i3, int i4, int i5, int i6, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2, str3}, this, redirectPatch, false, "d74a74d7c3d4095840e64822d7aa3eb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2, str3}, this, redirectPatch, false, "d74a74d7c3d4095840e64822d7aa3eb6");
        } else if (netClient != null) {
            // Same as report but with str3 in the extra slot; the last argument stays 100.
            netClient.report(j, str, i, i2, i3, i4, i5, i6, str2, str3, 100);
        }
    }

    public void reportWithExtraTimeout(long j, String str, int i, int i2, int i3, int i4, int i5, int i6, String str2, String str3, int i7) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2, str3, new Integer(i7)}, this, redirectPatch, false, "68cbfb0e946cbae8e9886e97fb136f56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), str, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4), new Integer(i5), new Integer(i6), str2, str3, new Integer(i7)}, this, redirectPatch, false, "68cbfb0e946cbae8e9886e97fb136f56");
        } else if (netClient != null) {
            netClient.report(j, str, i, i2, i3, i4, i5, i6, str2, str3, i7);
        }
    }

    public void reportList(String str, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{str, list}, this, redirectPatch, false, "66b5e85d5292e99c02cd135d7f36b99c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, list}, this, redirectPatch, false, "66b5e85d5292e99c02cd135d7f36b99c");
        } else if (netClient != null) {
            // The list is passed through as is, and while netClient is null the call is dropped
            // without any signal.
            netClient.reportList(str, list);
        }
    }

    private static class NetClientHolder {
        public static ChangeQuickRedirect redirectPatch;
        /**
         * Assigned during class initialization, so createInstance runs once, when getInstance
         * first touches this class.
         */
        private static NetClientProvider instance = createInstance();

        public NetClientHolder() {
        }

        public static NetClientProvider getInstance() {
            return instance;
        }

        private static NetClientProvider createInstance() {
            if (PatchProxy.isSupport(new Object[0], null, redirectPatch, true, "52b700b682e81ea844b024dde863f401", 4611686018427387904L)) {
                return (NetClientProvider) PatchProxy.accessDispatch(new Object[0], null, redirectPatch, true, "52b700b682e81ea844b024dde863f401");
            }
            INetFactory factory = NetworkConfig.getNetFactory();
            // With no factory the previous netClient value is kept, which is null unless
            // setNetClient ran earlier, and the provider is still returned.
            if (factory != null) {
                NetClientProvider.setNetClient(factory.getNetClient());
            }
            return new NetClientProvider();
        }
    }
}
