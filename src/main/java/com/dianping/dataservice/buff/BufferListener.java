package com.dianping.dataservice.buff;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;

/**
 * 请求 buffer 的观察者.
 */
public interface BufferListener<T extends Request, R extends Response> {
    /**
     * 是否已就绪
     */
    public boolean isReady();

    /**
     * 回调请求及其返回结果
     * 
     * @param request 请求对象
     * @param response 返回对象
     */
    public void onResult(T request, R response);
}
