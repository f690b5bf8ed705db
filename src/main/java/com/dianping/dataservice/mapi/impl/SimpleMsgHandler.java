/*
 * Callback contract for code that handles a received SimpleMsg.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.model.SimpleMsg;

public interface SimpleMsgHandler {
  public void handle(SimpleMsg obj);
}
