package com.sankuai.andytools;

public final class Utils {

	private Utils() {
		// Utility class
	}
}
