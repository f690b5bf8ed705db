/*
 * Moves every entry of a Bundle behind a single key on API level 29 only, and later moves them
 * back. wrapForSdk29 copies the entries into a fresh Bundle, empties the original and stores a
 * BundleWrapper holding the copy under the BadParcelableFix key. unwrapForSdk29 removes that key
 * and puts the entries back, either taken directly from the wrapper object or decoded from its
 * toString form (Base64 of the marshalled Parcel) when the stored value is some other
 * CharSequence. Most methods first ask PatchProxy whether a patch applies and, if so, return its
 * result instead of running the body.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Exposes no characters of its own (length 0, charAt '\0', empty subSequence), so toString is the
 * only content a reader of the CharSequence can get.
 */
public class BundleWrapper implements CharSequence {
    /**
     * Shared by every PatchProxy guard in this class, each of which passes it with its own method
     * key.
     */
    public static ChangeQuickRedirect quickRedirect;

// we use this key to mark bundles which we have previously wrapped
    private static final String BAD_PARCELABLE_FIX = "BadParcelableFix";

    /**
     * The moved entries; unwrapForSdk29 reads this field directly when it gets the wrapper object
     * back, and a null here makes toString return "".
     */
    private Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "e369cd15e78ecfe56442e3e4df7b5d62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "e369cd15e78ecfe56442e3e4df7b5d62");
            return;
        }
        // Keeps the given reference without copying, so later changes to that Bundle show through
        // the wrapper.
        this.bundle = bundle;
    }

    @Override
    public final int length() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d388d0d1c6ebf73af763efaec8f61efd", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d388d0d1c6ebf73af763efaec8f61efd");
        }
        // computeLength always returns 0, so the reported length is 0 whatever the bundle holds.
        return computeLength();
    }

    @Override
    public char charAt(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, quickRedirect, false, "686eeee0fb115bbc40e7856d2fc3f981", 4611686018427387904L)) {
            return (char) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, quickRedirect, false, "686eeee0fb115bbc40e7856d2fc3f981");
        }
        // Returns '\0' for any index, with no bounds check, since the reported length is 0.
        return charAtIndex(i);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "663180acac4d29622a069deecaf3d4f8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "663180acac4d29622a069deecaf3d4f8");
        }
        if (bundle == null) {
            return "";
        }
        // This Base64 text is the form that parseBase64 turns back into a Bundle in
        // unwrapForSdk29.
        return toBase64(bundle);
    }

    @Override
    public CharSequence subSequence(final int i, final int i1) {
        // Always empty for any range, and unlike most methods here it has no PatchProxy guard.
        return "";
    }

    public static void wrapForSdk29(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, quickRedirect, true, "4e4d15791fc4d355a9ba12260c9c23a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, quickRedirect, true, "4e4d15791fc4d355a9ba12260c9c23a4");
            return;
        }
        // Only API 29 exactly is handled; on every other level the bundle is left as it is, so
        // wrap and unwrap must run on the same level to match.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            return;
        }
        // Copying first is required because clear() below empties this bundle; the wrapper must
        // hold a separate Bundle. Example: {a:1, b:"x"} becomes {BadParcelableFix: wrapper of
        // {a:1, b:"x"}}.
        Bundle content = new Bundle();
        content.putAll(bundle);
        bundle.clear();
        bundle.putCharSequence(BAD_PARCELABLE_FIX, new BundleWrapper(content));
    }

    public static void unwrapForSdk29(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, null, quickRedirect, true, "96ae9beffb15c3ba8d6f71cdc3432b60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, null, quickRedirect, true, "96ae9beffb15c3ba8d6f71cdc3432b60");
            return;
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            return;
        }
        // A bundle that was never wrapped has no marker key and passes through unchanged.
        if (!bundle.containsKey(BAD_PARCELABLE_FIX)) {
            return;
        }
        final CharSequence wrappedUdl = bundle.getCharSequence(BAD_PARCELABLE_FIX);
        // If the value is still the wrapper object, its Bundle is reused as is; any other
        // CharSequence is treated as the Base64 text from toString and decoded.
        final Bundle unwrapped = wrappedUdl instanceof BundleWrapper ? ((BundleWrapper) wrappedUdl).bundle : parseBase64(wrappedUdl.toString());
        // The marker is removed before restoring, so the bundle ends up with only the original
        // entries.
        bundle.remove(BAD_PARCELABLE_FIX);
        // this will put all of the entries back to their original place
        bundle.putAll(unwrapped);
    }

    private String toBase64(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "f748e5dab00fe9e016c5491823e0b3c8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "f748e5dab00fe9e016c5491823e0b3c8");
        }
        // Base64.DEFAULT may insert line breaks; parseBase64 decodes with the same flag, which
        // accepts them.
        return Base64.encodeToString(marshall(bundle), Base64.DEFAULT);
    }

    private byte[] marshall(final Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "aeed2b0728d8188a4eb7c627e0c26647", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "aeed2b0728d8188a4eb7c627e0c26647");
        }
        // The Parcel is recycled only after marshall() has returned its bytes, so the returned
        // array stays usable.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static Bundle parseBase64(final String base64) {
        if (PatchProxy.isSupport(new Object[]{base64}, null, quickRedirect, true, "43a5a455afd680ec5c7ed4dcfb504974", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{base64}, null, quickRedirect, true, "43a5a455afd680ec5c7ed4dcfb504974");
        }
        return parseBundle(Base64.decode(base64, Base64.DEFAULT));
    }

    private static Bundle parseBundle(final byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, quickRedirect, true, "24a1e0a48377a8946a402daa7ac4753d", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{bytes}, null, quickRedirect, true, "24a1e0a48377a8946a402daa7ac4753d");
        }
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is rewound to 0;
        // without that, readBundle would start reading past the bundle.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        // This class's loader is used to resolve any custom Parcelable or Serializable values
        // stored in the bundle.
        Bundle bundle = parcel.readBundle(BundleWrapper.class.getClassLoader());
        parcel.recycle();
        return bundle;
    }

    /**
     * Fixed stub behind charAt: '\0' for every index.
     */
    public char charAtIndex(final int i) {
        return '\0';
    }

    /**
     * Fixed stub behind length: always 0.
     */
    public int computeLength() {
        return 0;
    }

}
