/*
 * Callback that receives one RequestParams value through onResult.
 */
package com.sankuai.statictunnel.common;

public interface ResultCallback {

    void onResult(RequestParams result);

}
