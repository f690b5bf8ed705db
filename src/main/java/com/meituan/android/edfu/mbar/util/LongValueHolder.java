/*
 * Holds five long values that callers set one at a time, read back through getters, and clear
 * together with reset. Each setter and reset first asks PatchProxy whether the shared static
 * quickRedirect handles that method, and if it does, the call is dispatched there instead of
 * running the local assignment. Getters skip this check and always return the stored field
 * directly.
 */
package com.meituan.android.edfu.mbar.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LongValueHolder {

    /**
     * Static, so one assignment affects the setters and reset of every holder instance at once.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Like the other four fields, starts at 0 until a setter stores a value, and reset returns it
     * to that same state.
     */
    private long first;

    private long second;

    private long third;

    private long fourth;

    private long fifth;

    public long getFirst() {
        return first;
    }

    public void setFirst(long first) {
        // The argument is boxed into an Object array because the dispatch calls take their
        // arguments that way, and the string key identifies this method.
        Object[] objArr = {new Long(first)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "03997dcbb41ac62c05f5fefe391538ab", 4611686018427387904L)) {
            // When this branch runs, the field keeps its old value unless the dispatched code
            // stores the new one itself.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "03997dcbb41ac62c05f5fefe391538ab");
        } else {
            this.first = first;
        }
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        Object[] objArr = {new Long(second)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "704baee84d103a83a33103fe117f08e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "704baee84d103a83a33103fe117f08e9");
        } else {
            this.second = second;
        }
    }

    public long getThird() {
        return third;
    }

    public void setThird(long third) {
        Object[] objArr = {new Long(third)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f64b553a61bd25004e9df7c4142b25da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f64b553a61bd25004e9df7c4142b25da");
        } else {
            this.third = third;
        }
    }

    public long getFourth() {
        return fourth;
    }

    public void setFourth(long fourth) {
        Object[] objArr = {new Long(fourth)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "686e886a8415a50b037ef8f560732ab9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "686e886a8415a50b037ef8f560732ab9");
        } else {
            this.fourth = fourth;
        }
    }

    public long getFifth() {
        return fifth;
    }

    public void setFifth(long fifth) {
        Object[] objArr = {new Long(fifth)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "720ecb5d14f493f39364a23f45fd866b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "720ecb5d14f493f39364a23f45fd866b");
        } else {
            this.fifth = fifth;
        }
    }

    public void reset(){
        // reset has no arguments, so an empty array goes to the dispatch check.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c46545f0a60c20ee14a0d9a016ff4c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c46545f0a60c20ee14a0d9a016ff4c6");
            // Returning here keeps the fields from also being zeroed after a dispatched call.
            return;
        }
        // Once all five are zeroed, every getter returns 0, just as on a fresh instance.
        first=0;
        second=0;
        third=0;
        fourth=0;
        fifth=0;
    }
}
