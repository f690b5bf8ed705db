package com.meituan.sankuai.navisdk.infrastructure;

/** A callback that takes one value and gives one back. */
public interface ICommonCallback<P, R> {
    R run(P param);
}
