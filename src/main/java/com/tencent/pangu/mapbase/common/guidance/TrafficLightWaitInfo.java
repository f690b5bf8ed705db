/*
 * Describes a traffic-light wait: an extra type code, the light's route position and its text,
 * compared and hashed on all three fields.
 */
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.RoutePos;

public class TrafficLightWaitInfo {
	public int extraType;
	public RoutePos lightPos;
	public String lightText;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		TrafficLightWaitInfo that = (TrafficLightWaitInfo) obj;

		if (extraType != that.extraType) return false;
		if (lightPos != null ? !lightPos.equals(that.lightPos) : that.lightPos != null) return false;
		return lightText != null ? lightText.equals(that.lightText) : that.lightText == null;
	}

	@Override
	public int hashCode() {
		// Example: extraType 2 with both references null gives 2, then 62, then 1922.
		int result = extraType;
		result = 31 * result + (lightPos != null ? lightPos.hashCode() : 0);
		result = 31 * result + (lightText != null ? lightText.hashCode() : 0);
		return result;
	}
}
