/*
 * Describes a road feature on the route by a type code, a length, entry and exit positions and a
 * list of points covering its range, with equality, hashing and a readable dump over all five
 * fields.
 */
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.RoutePos;

import java.util.ArrayList;

public class RoadFeatureInfo {
	public int type;
	public int length;
	public RoutePos inPos;
	public RoutePos outPos;
	public ArrayList<RoutePos> rangePoints;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		RoadFeatureInfo that = (RoadFeatureInfo) obj;

		if (type != that.type) return false;
		if (length != that.length) return false;
		if (inPos != null ? !inPos.equals(that.inPos) : that.inPos != null) return false;
		if (outPos != null ? !outPos.equals(that.outPos) : that.outPos != null) return false;
		return rangePoints != null ? rangePoints.equals(that.rangePoints) : that.rangePoints == null;
	}

	@Override
	public int hashCode() {
		int result = type;
		// Example with type 1, length 2 and all references null: 1, then 33, then 1023, 31713 and
		// finally 983103.
		result = 31 * result + length;
		result = 31 * result + (inPos != null ? inPos.hashCode() : 0);
		result = 31 * result + (outPos != null ? outPos.hashCode() : 0);
		result = 31 * result + (rangePoints != null ? rangePoints.hashCode() : 0);
		return result;
	}

	public String toString(){
		// Null fields print as null and the point list prints in ArrayList's bracketed form.
		return "RoadFeatureInfo{" +
				"type=" + type +
				", length=" + length +
				", inPos=" + inPos +
				", outPos=" + outPos +
				", rangePoints=" + rangePoints +
				'}';
	}
}
