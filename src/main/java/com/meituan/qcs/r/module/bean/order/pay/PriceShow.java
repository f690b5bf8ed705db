package com.meituan.qcs.r.module.bean.order.pay;

/**
 * One displayed price line (name, value): the taxi model's PriceShow under the order bean's
 * package.
 */
public class PriceShow extends com.meituan.taxi.android.model.order.PriceShow {
    private static final long serialVersionUID = 1L;
}
