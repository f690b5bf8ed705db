/*
 * Receives error reports, float values with tags, and counts with a rate from the logging facade.
 */
package com.dianping.util.logger;

import java.util.Map;

public interface LogCallback {
	
	void onError(Class clazz,String tag,String data,Exception e);
	
	void onValue(String key,float value,Map<String,String> tags);
	
	void onCount(String key,int c,int rate);
	
}
