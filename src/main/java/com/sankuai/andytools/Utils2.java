package com.sankuai.andytools;

public final class Utils2 {

	private Utils2() {
		// Utility class
	}
}
