/*
 * Converts Parcelable objects to byte arrays and back using Android's Parcel marshalling. Every
 * method first checks the shared patchRedirect hook through PatchProxy; if a patch is installed,
 * the method returns the patch's result instead of running its body. parcelableToBytes writes one
 * object's fields with no type tag, so its bytes are read back with bytesToParcelable and the
 * matching Creator. Bytes from parcelableArrayToBytes are read back with bytesToList.
 * bytesToParcel is the shared step that loads bytes into a Parcel positioned at the start.
 */
package com.dianping.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ParcelUtils {
    /**
     * Patch hook checked at the top of every method; while it is null, the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static byte[] parcelableToBytes(Parcelable parcelable) {
        Object[] objArr = {parcelable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "40f9e171d64621c581ee7001682eb8eb", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "40f9e171d64621c581ee7001682eb8eb");
        }
        Parcel obtain = Parcel.obtain();
        // Flags 0 writes the object as an ordinary value, not as a return value.
        parcelable.writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        // The marshalled array is a copy, so the Parcel can go back to the platform pool before
        // the bytes are returned.
        obtain.recycle();
        return marshall;
    }

    public static byte[] parcelableArrayToBytes(Parcelable[] parcelableArr) {
        Object[] objArr = {parcelableArr};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1a7236d4dde8a1057b96b202b670ec77", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1a7236d4dde8a1057b96b202b670ec77");
        }
        Parcel obtain = Parcel.obtain();
        // writeArray stores the element count and then each element with a type tag, which is the
        // layout readList in bytesToList reads back.
        obtain.writeArray(parcelableArr);
        obtain.setDataPosition(0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }

    public static Parcel bytesToParcel(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3d2bb9383111d2f19d0058412652fa43", 4611686018427387904L)) {
            return (Parcel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3d2bb9383111d2f19d0058412652fa43");
        }
        Parcel obtain = Parcel.obtain();
        // bArr must be non-null, and its whole length is loaded.
        obtain.unmarshall(bArr, 0, bArr.length);
        // unmarshall leaves the position at the end of the data, so it is rewound for the first
        // read. The caller owns the returned Parcel and must recycle it.
        obtain.setDataPosition(0);
        return obtain;
    }

    public static <T> T bytesToParcelable(byte[] bArr, Parcelable.Creator<T> creator) {
        Object[] objArr = {bArr, creator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "967d8449a5ee7c992518e0b9edc9b6f5", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "967d8449a5ee7c992518e0b9edc9b6f5");
        }
        Parcel bytesToParcel = bytesToParcel(bArr);
        // The creator reads fields in the order writeToParcel wrote them, so the bytes must come
        // from parcelableToBytes for the same type.
        T createFromParcel = creator.createFromParcel(bytesToParcel);
        bytesToParcel.recycle();
        return createFromParcel;
    }

    public static <T> List<T> bytesToList(byte[] bArr, Parcelable.Creator<T> creator) {
        Object[] objArr = {bArr, creator};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "36a3b878844b93797395c704b05f6c3b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "36a3b878844b93797395c704b05f6c3b");
        }
        ArrayList<T> arrayList = new ArrayList<>();
        Parcel bytesToParcel = bytesToParcel(bArr);
        // The creator's class loader resolves the element classes named by the type tags.
        bytesToParcel.readList(arrayList, creator.getClass().getClassLoader());
        bytesToParcel.recycle();
        return arrayList;
    }
}
