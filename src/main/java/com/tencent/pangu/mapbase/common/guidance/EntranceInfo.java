/*
 * Carries an entrance's id, name text and route position as a mutable value, compared and hashed
 * on all three fields.
 */
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.RoutePos;

public class EntranceInfo {
	public int id;
	public String nameInfo;
	public RoutePos routePos;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// getClass rather than instanceof keeps equality symmetric: a subclass instance never
		// equals a plain one.
		if (obj == null || getClass() != obj.getClass()) return false;

		EntranceInfo that = (EntranceInfo) obj;

		if (id != that.id) return false;
		if (routePos != null ? !routePos.equals(that.routePos) : that.routePos != null) return false;
		return nameInfo != null ? nameInfo.equals(that.nameInfo) : that.nameInfo == null;
	}

	@Override
	public int hashCode() {
		// Example: id 5 with both references null gives 5, then 155, then 4805.
		int result = id;
		result = 31 * result + (routePos != null ? routePos.hashCode() : 0);
		result = 31 * result + (nameInfo != null ? nameInfo.hashCode() : 0);
		return result;
	}
}
