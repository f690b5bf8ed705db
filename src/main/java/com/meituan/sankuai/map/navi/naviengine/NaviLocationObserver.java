package com.meituan.sankuai.map.navi.naviengine;

public interface NaviLocationObserver {
}
