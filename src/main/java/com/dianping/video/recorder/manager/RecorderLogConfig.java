/*
 * Holds only a static PatchProxy redirect field and a private tag constant.
 */
package com.dianping.video.recorder.manager;

import com.meituan.robust.ChangeQuickRedirect;

public class RecorderLogConfig {
	public static ChangeQuickRedirect patchRedirect;
	private static final String UNIT_TAG = "VideoRecorderUnit";
}
