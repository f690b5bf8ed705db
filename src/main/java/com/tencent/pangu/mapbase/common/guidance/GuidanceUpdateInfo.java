/*
 * Bundles one guidance update: a status code, a list of per-route entries of type T, the original
 * position and the road-match result, all compared and hashed field by field.
 */
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.PosPoint;
import com.tencent.pangu.mapbase.common.RoadMatchResult;

import java.util.ArrayList;

public class GuidanceUpdateInfo<T extends RouteGuidanceUpdateInfo> {
	public int matchStatus;
	public ArrayList<T> guidanceInfo;

	public PosPoint originPos;
	public RoadMatchResult roadResult;


	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		// The raw cast ignores T, which is erased at run time, so updates with different element
		// types compare by list contents alone.
		GuidanceUpdateInfo that = (GuidanceUpdateInfo) obj;

		if (matchStatus != that.matchStatus) return false;
		// List equality is ordered and element-wise, so the same entries in another order make two
		// updates unequal.
		if (guidanceInfo != null ? !guidanceInfo.equals(that.guidanceInfo) : that.guidanceInfo != null) return false;
		if (originPos != null ? !originPos.equals(that.originPos) : that.originPos != null) return false;
		return roadResult != null ? roadResult.equals(that.roadResult) : that.roadResult == null;
	}

	@Override
	public int hashCode() {
		int result = matchStatus;
		result = 31 * result + (guidanceInfo != null ? guidanceInfo.hashCode() : 0);
		result = 31 * result + (originPos != null ? originPos.hashCode() : 0);
		result = 31 * result + (roadResult != null ? roadResult.hashCode() : 0);
		return result;
	}
}
