/*
 * Contract for one on-road notification state: onAttach enters it, onDetach leaves it.
 */
package com.meituan.qcs.rider.service;

import android.app.Service;
import android.support.annotation.NonNull;

public interface OnRoadStrategy {
    // 进入策略
    void onAttach(@NonNull Service service);
    // 退出策略
    void onDetach(@NonNull Service service);
}
