/*
 * Registers the app with the Robust patching library and keeps a record of which patches were
 * applied successfully. init builds a provider that Robust queries for the user id, version name,
 * channel and UUID. The provider hands back the instance that init ran on as the RobustCallBack.
 * Robust's reports about that instance land in onPatchApplied, which appends to patchNames.
 * getAppliedPatches reads patchNames back as one string. Only patches reported after init on that
 * same instance appear, so init and getAppliedPatches should both go through getInstance.
 */
package com.meituan.qcs.r.android.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;
import com.meituan.uuid.GetUUID;

import java.util.ArrayList;
import java.util.List;

public class PatchManager implements RobustCallBack {
    /**
     * Holds the redirect a loaded patch installs for this class. Every method checks it through
     * PatchProxy.isSupport first, and when that succeeds it returns the dispatched result instead
     * of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; the constructor is public too, so other instances can exist
     * alongside it.
     */
    private static PatchManager instance;

    /**
     * Patch names in the order Robust reported them as applied; a name reported twice is stored
     * twice.
     */
    private List<String> patchNames;

    public PatchManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "652e423a2ed72dcc34cc0f149deb9d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "652e423a2ed72dcc34cc0f149deb9d6e");
            return;
        }
        patchNames = new ArrayList<>();
    }

    public static PatchManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e9b4b490621695366a08f532d8fb4b0", 4611686018427387904L)) {
            return (PatchManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e9b4b490621695366a08f532d8fb4b0");
        }
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new PatchManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b4ba736dbc69ab0126768c14c2819c6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b4ba736dbc69ab0126768c14c2819c6e");
            return;
        }

        // Version name and channel are read once here and captured, so the provider keeps
        // returning the init-time values. User id and UUID are looked up again on every call.
        final String versionName = PackageUtils.getVersionName();
        final String channel = ChannelReader.getChannel(context);
        Robust.init(context, new RobustParamsProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public long getUserID(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d9dd1e35ebe0fc811e43319c789e8331", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d9dd1e35ebe0fc811e43319c789e8331");
                }
                // Reading the profile on each call means a login after init is reflected in later
                // reports.
                String userId = UserManagerImpl.getInstance().getUserProfile().getUserId();
                // A null or empty id short-circuits to 0 rather than being handed to the parser.
                if (TextUtils.isEmpty(userId)) {
                    return 0;
                }
                return NumberParser.parseLong(userId);
            }

            @Override
            public String getVersionName(Context context) {
                return versionName;
            }

            @Override
            public String getChannel(Context context) {
                return channel;
            }

            @Override
            public String getUUID(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0bf75f35c9475375afcc580a91ab35f3", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0bf75f35c9475375afcc580a91ab35f3");
                }
                // Answers from the locally cached UUID instead of fetching a new one.
                return GetUUID.getInstance().loadUUIDFromLocalCacheInstant(context);
            }

            @Override
            public RobustCallBack getRobustCallBack() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14b026801eef4a13b5b43dd3b7ea4886", 4611686018427387904L)) {
                    return (RobustCallBack) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14b026801eef4a13b5b43dd3b7ea4886");
                }
                // Hands this PatchManager instance to Robust so applied patches are recorded.
                return PatchManager.this;
            }
        });
    }

    @Override
    public void exceptionNotify(Throwable e, String message) {
        // Nothing to do
    }

    @Override
    public void logNotify(String log, String where) {
        // Nothing to do
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
        // Nothing to do
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, "38ab572169f22a026b4210118a476a87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, false, "38ab572169f22a026b4210118a476a87");
            return;
        }
        // Failed applications and null patches are dropped. For example, (true, patch "p1") adds
        // "p1", while (false, patch "p2") adds nothing.
        if (result && patch != null) {
            patchNames.add(patch.getName());
        }
    }

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
        // Nothing to do
    }

    public String getAppliedPatches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5349555d1542f95071ba73a92b907f04", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5349555d1542f95071ba73a92b907f04");
        }
        // Each name is followed by a comma, including the last: ["a", "b"] gives "a,b," and an
        // empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (String name : patchNames) {
            builder.append(name).append(",");
        }
        return builder.toString();
    }

}
