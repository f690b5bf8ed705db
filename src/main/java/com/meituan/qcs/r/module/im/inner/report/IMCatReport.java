/*
 * Declares login and send event tags and a report call taking an event tag and an error code.
 */
package com.meituan.qcs.r.module.im.inner.report;

public interface IMCatReport {
  String LOGIN_TAG = "qcs.r.im.login";
  String SEND_TAG = "qcs.r.im.send";

  int NONE = 0;

  void report(String eventTag, int errCode);
}
