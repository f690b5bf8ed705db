package com.meituan.sankuai.navisdk.record;

import android.support.annotation.Keep;

/**
 * @ClassName BaseRecordData
 * @Description 基础数据类
 */
@Keep
public abstract class BaseRecordData extends BaseData {
}
