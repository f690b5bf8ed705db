/*
 * Wraps the object returned by q.a(context, "qcsc_ultr_receive_sp", 1) and forwards typed string,
 * boolean and int puts and gets to its a and b methods, passing u.e as the last argument in every
 * call. Instances come from a lazily created singleton, but storage stays null until init(context)
 * runs. Until then, every put does nothing and every get returns the supplied default.
 * ReceiverSettings holds one through setStorage and calls putString and getString on it for the
 * config JSON.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.content.Context;

import com.meituan.android.cipstorage.q;
import com.meituan.android.cipstorage.u;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpStorage {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs. Every accessor checks it, so calls made before init are no-ops or
     * return their defaults.
     */
    private q storage;
    /**
     * Created on the first getInstance call and reused by later calls.
     */
    private static SpStorage instance;

    public static SpStorage getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f274a18911a978a069a66d9e4bcd6d65", 4611686018427387904L)) {
            return (SpStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f274a18911a978a069a66d9e4bcd6d65");
        }
        if (instance == null) {
            instance = new SpStorage();
        }
        return instance;
    }

    /**
     * Calling init again replaces storage with a new q.a result for the same name and argument 1.
     */
    public void init(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca493f47773338e80e29166063e2fab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca493f47773338e80e29166063e2fab6");
            return;
        }
        storage = q.a(context, "qcsc_ultr_receive_sp", 1);
    }

    public void putString(String key, String value) {
        Object[] objArr = new Object[2];
        objArr[0] = key;
        objArr[1] = value;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b007ab3181197d5501bd8969593fe3a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b007ab3181197d5501bd8969593fe3a8");
            return;
        }
        // Before init the value is dropped without error.
        if (storage != null) {
            storage.a(key, value, u.e);
        }
    }

    public void putBoolean(String key, boolean value) {
        Object[] objArr = new Object[2];
        objArr[0] = key;
        objArr[1] = new Byte(value ? (byte) 1 : (byte) 0);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94ec7802b1ac5713b5336f77c2fa510f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94ec7802b1ac5713b5336f77c2fa510f");
            return;
        }
        if (storage != null) {
            // Same forwarding as putString. Java picks the storage.a overload from the boolean
            // argument type.
            storage.a(key, value, u.e);
        }
    }


    public void putInt(String key, int value) {
        Object[] objArr = new Object[2];
        objArr[0] = key;
        objArr[1] = new Integer(value);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de31108d58bbf10edec30d26d13a62c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de31108d58bbf10edec30d26d13a62c3");
        } else if (storage != null) {
            // Here the int argument selects the storage.a overload; before init the write is
            // dropped.
            storage.a(key, value, u.e);
        }
    }

    public int getInt(String key, int defValue) {
        Object[] objArr = new Object[2];
        objArr[0] = key;
        objArr[1] = new Integer(defValue);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cca64af7ed7dd329ca2f1ed2750c54d7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cca64af7ed7dd329ca2f1ed2750c54d7")).intValue();
        }
        if (storage != null) {
            // Before init this path is skipped and defValue returned, e.g. getInt(k, 3) gives 3.
            return storage.b(key, defValue, u.e);
        }
        return defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object[] objArr = new Object[2];
        objArr[0] = key;
        objArr[1] = new Byte(defValue ? (byte) 1 : (byte) 0);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c95ebaef9f131d880493d132bfbaa65", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c95ebaef9f131d880493d132bfbaa65")).booleanValue();
        }
        if (storage != null) {
            // As with getInt, an uninitialized instance returns defValue unchanged.
            return storage.b(key, defValue, u.e);
        }
        return defValue;
    }


    public String getString(String key, String defValue) {
        Object[] objArr = new Object[2];
        objArr[0] = key;
        objArr[1] = defValue;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "676b12336b9320b94cd6d3dbd76b024d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "676b12336b9320b94cd6d3dbd76b024d");
        }
        if (storage != null) {
            // Before init this path is skipped, so ReceiverSettings.loadConfig, which passes "",
            // gets an empty string.
            return storage.b(key, defValue, u.e);
        }
        return defValue;
    }

}
