/*
 * Mirrors the entrance record for an exit: id, name text and route position, with equality and
 * hashing over the same three fields.
 */
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.RoutePos;

public class ExitInfo {
	public int id;
	public String nameInfo;
	public RoutePos routePos;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		ExitInfo exitInfo = (ExitInfo) obj;

		if (id != exitInfo.id) return false;
		if (routePos != null ? !routePos.equals(exitInfo.routePos) : exitInfo.routePos != null) return false;
		return nameInfo != null ? nameInfo.equals(exitInfo.nameInfo) : exitInfo.nameInfo == null;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal exits share a hash; changing a
		// public field while the object sits in a hash-based collection leaves it under a stale
		// hash.
		int result = id;
		result = 31 * result + (routePos != null ? routePos.hashCode() : 0);
		result = 31 * result + (nameInfo != null ? nameInfo.hashCode() : 0);
		return result;
	}
}
