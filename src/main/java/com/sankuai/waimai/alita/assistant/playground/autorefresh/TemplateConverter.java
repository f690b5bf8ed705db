/*
 * Turns a raw HTTP response into a value of type R; TemplateDownloader applies it to each
 * downloaded response.
 */
package com.sankuai.waimai.alita.assistant.playground.autorefresh;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

public interface TemplateConverter<R> {
    R convert(Response<ResponseBody> response);
}
