/*
 * Data holder for one automator WebSocket message: its id, target appId, method name and nested
 * params; @Keep stops shrinking tools from removing or renaming these fields.
 */
package com.meituan.mmp.dev.automator;

import android.support.annotation.Keep;

@Keep
public class WebSocketMessageBean {
  public String id;
  public String appId;
  public String method;
  public Data params;

  @Keep
  public static class Data {
    public int code;
    public String message;
    public String url;
    public String value;

    /**
     * Prints only code and message; url and value are left out.
     */
    @Override
    public String toString() {
      return "Data{"
          + "code=" + code
          + ", message='" + message + '\''
          + '}';
    }
  }

  @Override
  public String toString() {
    return "WebSocketMessageBean{"
        + "id='" + id + '\''
        + ", appId='" + appId + '\''
        + ", method='" + method + '\''
        + ", params=" + params
        + '}';
  }
}
