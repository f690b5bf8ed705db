/*
 * Gson-mapped reply holding an integer result code and an OrderInfo. Each is* predicate compares
 * result against one literal that equals a RESULT_* constant. A code outside 0, 1, -1, -2 and -3
 * therefore makes every predicate return false.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AcceptOrderResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("result")
    public int result;
    @SerializedName("orderInfo")
    public OrderInfo orderInfo;
    public static final int RESULT_WAIT = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = -1;
    public static final int RESULT_NOT_ACCEPTED = -2;
    public static final int RESULT_CANCEL = -3;

    public AcceptOrderResult() {
        // The only work here is the PatchProxy check; otherwise fields keep Java defaults (result
        // 0, which isWaiting reports as true) until Gson fills them.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f015d621f832fd536e121fc81853c0f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f015d621f832fd536e121fc81853c0f4", new Class[0], Void.TYPE);
        }
    }

    public boolean isSuccess() {
        return this.result == 1;
    }

    public boolean isFailed() {
        return this.result == -1;
    }

    public boolean isNotAccepted() {
        return this.result == -2;
    }

    public boolean isCanceled() {
        return this.result == -3;
    }

    public boolean isWaiting() {
        return this.result == 0;
    }
}
