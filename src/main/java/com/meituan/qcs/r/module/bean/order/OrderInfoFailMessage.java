package com.meituan.qcs.r.module.bean.order;

import java.io.Serializable;

/**
 * Kept only so that the deprecated {@code orderInfoFailMessage} key of the order info still maps;
 * nothing reads its content.
 */
public class OrderInfoFailMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
