/*
 * Maps no JSON keys; its only member is the static redirect field.
 */
package com.meituan.qcs.r.module.vehicle.checker.biz.network.respons;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传凭证接口的返回数据
 */
@Keep
public class ProofData {
    public static ChangeQuickRedirect changeQuickRedirect;
}
