/*
 * Stand-in for the JS core library's (com.dianping.jscore) native function that scripts call by
 * the name it is added under (JSExecutor.addJavaScriptInterface).
 */
package com.dianping.jscore;

public interface JavaScriptInterface {

    Value exec(Value[] params);
}
