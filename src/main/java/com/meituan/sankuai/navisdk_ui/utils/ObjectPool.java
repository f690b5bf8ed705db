/*
 * Keeps released objects in a list for reuse, handing back the most recently released one and
 * calling the subclass's create() only when the list is empty. set adds non-null objects to the
 * list with no size limit, and clear drops every held object.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPool<T> {

    private List<T> mList;

    /**
     * ObjectPool
     */
    public ObjectPool() {
        mList = new ArrayList<>();
    }

    /**
     * 获取一个
     */
    public T get() {
        if (mList.isEmpty()) {
            return create();
        }
        // Taking from the end avoids shifting elements, so reuse is last-in, first-out.
        return mList.remove(mList.size() - 1);
    }

    /**
     * set
     *
     * @param bean bean
     */
    public void set(T bean) {
        if (bean == null) {
            return;
        }
        mList.add(bean);
    }

    /**
     * set
     *
     * @param beans beans
     */
    public void set(List<T> beans) {
        if (beans == null) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            set(beans.get(i));
        }
    }

    /**
     * 清空
     */
    public void clear(){
        mList.clear();
    }

    /**
     * 创建
     */
    public abstract T create();
}
