/*
 * Holds one network transfer: its URL and upload and download byte counts, with total() giving
 * their sum.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.stream;

import java.util.ArrayList;
import java.util.List;

public class InfoStream {

	public String url;
	public long upStream;
	public long downStream;
	public long count;
	public List<String> arrSourceUrl;

	public InfoStream() {
		// Starts as an empty list.
		arrSourceUrl = new ArrayList<>();
	}

	public long total() {
		return upStream + downStream;
	}
}
