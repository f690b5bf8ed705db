/*
 * Unchecked exception that only carries a message, passed straight to RuntimeException.
 */
package com.dianping.video.videofilter.transcoder.format;

import com.meituan.robust.ChangeQuickRedirect;

public class OutputFormatUnavailableException extends RuntimeException {
  public static ChangeQuickRedirect changeQuickRedirect;
  public OutputFormatUnavailableException(String message) {
    super(message);
  }
}
