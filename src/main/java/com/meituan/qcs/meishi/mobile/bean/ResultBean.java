/*
 * Holds a result code and message and converts them to and from JSON with Gson. fromJson returns
 * null instead of throwing when the text cannot be parsed.
 */
package com.meituan.qcs.meishi.mobile.bean;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResultBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 消息码
    public int code;
    // 消息内容
    public String msg;

    /**
     * The no-arg constructor lets Gson create instances; fields absent from the JSON default to
     * code 0 and msg null.
     */
    public ResultBean() {}

    public ResultBean(int code, String msg) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "a0f7ce3aa42d5acddb5a603d1f82f7df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "a0f7ce3aa42d5acddb5a603d1f82f7df");
        } else {
            this.code = code;
            this.msg = msg;
        }
    }

    public static ResultBean fromJson(String jsonStr) {
        if(PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, true, "612caac9234cad52ddb2d014af96a25c", 4611686018427387904L)) {
            return (ResultBean)PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, true, "612caac9234cad52ddb2d014af96a25c");
        } else {
            Gson gson = new Gson();
            ResultBean resultBean = null;
            try {
                // Malformed JSON is printed and yields null, so callers must null-check the
                // result.
                resultBean = gson.fromJson(jsonStr, ResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }
    }

    public String toJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4cc7e7c586057f73e23f84b58d780066", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4cc7e7c586057f73e23f84b58d780066");
        } else {
            // Gson drops the static field and, by default, a null msg; e.g. code 1 with msg "ok"
            // gives {"code":1,"msg":"ok"}.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
