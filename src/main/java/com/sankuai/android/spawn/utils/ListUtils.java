package com.sankuai.android.spawn.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    /**
     * 求两个列表中的交集
     *
     * @param left 左列表
     * @param right 右列表
     * @return 交集列表
     */
    public static <T> List<T> intersect(List<T> left, List<T> right) {
        // The list is pre-filled with left.size() nulls because Collections.copy needs a
        // destination at least as long as the source. This makes a copy, so left is unchanged.
        // Duplicates in left survive: [1,1,2] and [1] give [1,1].
        List<T> intersectList = new ArrayList<T>(Arrays.asList((T[]) new Object[left.size()]));
        Collections.copy(intersectList, left);
        intersectList.retainAll(right);
        return intersectList;
    }

    public static <T> List<T> listOf(T... vals) {
        if (vals == null) {
            return null;
        }
        return new ArrayList<T>(Arrays.asList(vals));
    }

    /**
     * 计算两个列表的并集
     */
    public static <T> List<T> union(List<T> left, List<T> right){
        // Removing right's elements before appending right avoids duplicates between sides.
        // Left-only items come first: [1,2] and [2,3] give [1,3,2].
        List<T> unionList = new ArrayList<T>(Arrays.asList((T[]) new Object[left.size()]));
        Collections.copy(unionList, left);
        unionList.removeAll(right);
        unionList.addAll(right);
        return unionList;
    }

    public static <T> List<T> difference(List<T> left, List<T> right) {
        List<T> unionList = union(left, right);
        // This is the symmetric difference. [1,2] and [2,3] give [1,3,2] minus [2], which is
        // [1,3].
        unionList.removeAll(intersect(left, right));
        return unionList;
    }

    /**
     * 判断列表是否为空
     *
     * @param list List<T>
     * @return true 列表为空; false 列表不为空
     */
    public static <T> boolean isEmpty(List<T> list) {
        return null == list || list.isEmpty();
    }

    /**
     * 判断列表中是否包含某个元素
     *
     * @param e   目标元素
     * @param list 列表
     * @return true 包含, false 不包含
     */
    public static <T> boolean contains(T e, List<T> list) {
        if (null == e || ListUtils.isEmpty(list)) {
            return false;
        }
        return list.contains(e);
    }

    /**
     * 往现有的list中添加元素
     *
     * @param list  List<T>
     * @param vals T...
     */
    public static <T> void addAll(List<T> list, T... vals) {
        // list must accept additions and vals must be non-null.
        list.addAll(Arrays.asList(vals));
    }


    /**
     * 返回一个List的size
     *
     * @param list List<T>
     * @return List中元素的个数
     */
    public static <T> int size(List<T> list) {
        return null != list ? list.size() : 0;
    }
}
