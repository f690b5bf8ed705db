/*
 * Holds the outcome of a connection as an integer code, a message and optional extra text, the
 * form in which ConnectStatusListener.onConnectStatusChanged receives a result. Its fields are
 * public and can be changed after construction.
 */
package com.meituan.qcs.driver.module.wifi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConnectResult {
  public static ChangeQuickRedirect changeQuickRedirect;
  //错误code的扩展
  public int code = 0;

  // 错误信息
  public String message;

  // 错误信息额外数据
  public String extra;

  /**
   * Leaves extra null, and toString() then prints it as extra='null'.
   */
  public ConnectResult(int code, String message){
    // When PatchProxy reports that changeQuickRedirect takes this call, the arguments go to
    // accessDispatch and the body is skipped, so code stays 0 and message stays null.
    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "6158f56bcdfdea55a08d26266225f994", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, "6158f56bcdfdea55a08d26266225f994");
      return;
    }

    this.code = code;
    this.message = message;
  }

  public ConnectResult(int code, String message, String extra){
    if (PatchProxy.isSupport(new Object[]{new Integer(code), message, extra}, this, changeQuickRedirect, false, "7b568ca7ff52c9e7d1fe06020eeeb39b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(code), message, extra}, this, changeQuickRedirect, false, "7b568ca7ff52c9e7d1fe06020eeeb39b");
      return;
    }

    this.code = code;
    this.message = message;
    this.extra = extra;
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cedf5f7c08ade05d66ccf990936c6f9", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cedf5f7c08ade05d66ccf990936c6f9");
    }

    // Builds a debug string: code 0, message "x" and a null extra give ConnectResult{code=0,
    // message='x', extra='null'}, because a null field prints as the text null inside the quotes.
    return "ConnectResult{" +
        "code=" + code +
        ", message='" + message + '\'' +
        ", extra='" + extra + '\'' +
        '}';
  }
}
