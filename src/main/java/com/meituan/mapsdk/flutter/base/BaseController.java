/*
 * Binds a command handler to one non-null target object: the constructor rejects a null target,
 * subclasses implement handle for each incoming command, and release drops the target reference,
 * so later handle calls see null.
 */
package com.meituan.mapsdk.flutter.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基类, T 为要处理的对象, V 为收到的指令数据
 */
public abstract class BaseController<T, V> {

    /**
     * Static hook checked by PatchProxy at the top of guarded methods; when isSupport claims a
     * call, accessDispatch runs instead of the body that follows.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 要处理的对象
     */
    public T target;

    public BaseController(T target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, patchRedirect, false, "4ba8f349bba8167acc1d433394441a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, patchRedirect, false, "4ba8f349bba8167acc1d433394441a32");
            return;
        }
        if (target == null) {
            throw new RuntimeException("BaseController constructor params is null");
        }

        this.target = target;
    }

    public Object getData() {
        return null;
    }

    /**
     * 收到指令
     *
     * @param data
     */
    public abstract void handle(V data);

    /**
     * 释放掉强引用,target程序不在引用
     * target 可以赋予无效值
     */
    public void release() {
        target = null;
    }

}
