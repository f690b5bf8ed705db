/*
 * Serializable value object for one balance entry: a detail, status and time as strings, a Double
 * amount and a Long withdrawal id, each of which may be null. The five-argument constructor takes
 * its values in the same order as the columns BalanceDao reads from a row. Gson maps withdrawid to
 * the JSON name withdraw_id. Both constructors defer to PatchProxy when it reports support for
 * them.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Balance implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String detail;
    private String status;
    private String time;
    private Double value;
    /**
     * Gson reads and writes this field under the JSON key withdraw_id instead of the field name.
     */
    @SerializedName("withdraw_id")
    private Long withdrawid;

    /**
     * Leaves every field null until the setters fill them in.
     */
    public Balance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4660e52641ff8f385227904068fba95", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4660e52641ff8f385227904068fba95", new Class[0], Void.TYPE);
        }
    }

    /**
     * The argument order is detail, value, time, status, withdrawid, which matches BalanceDao's
     * column positions 0 to 4 rather than the field order. Swapping the time and status strings
     * still compiles but stores each value in the wrong field.
     */
    public Balance(String detail, Double value, String time, String status, Long withdrawid) {
        if (PatchProxy.isSupport(new Object[]{detail, value, time, status, withdrawid}, this, changeQuickRedirect, false, "1d79d536bad23d912b3f51e6f7bf900d", 4611686018427387904L, new Class[]{String.class, Double.class, String.class, String.class, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail, value, time, status, withdrawid}, this, changeQuickRedirect, false, "1d79d536bad23d912b3f51e6f7bf900d", new Class[]{String.class, Double.class, String.class, String.class, Long.class}, Void.TYPE);
            return;
        }
        this.detail = detail;
        this.value = value;
        this.time = time;
        this.status = status;
        this.withdrawid = withdrawid;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTime() {
        return this.time;
    }

    /**
     * Null when the value was never set or when the VALUE column held NULL, so check before
     * unboxing.
     */
    public Double getValue() {
        return this.value;
    }

    public Long getWithdrawid() {
        return this.withdrawid;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setWithdrawid(Long withdrawid) {
        this.withdrawid = withdrawid;
    }
}
