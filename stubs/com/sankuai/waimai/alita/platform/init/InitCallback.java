package com.sankuai.waimai.alita.platform.init;

/**
 * Stand-in for the Alita platform's start-up callback: told whether start-up succeeded.
 */
public interface InitCallback {
    void onComplete(boolean success);
}
