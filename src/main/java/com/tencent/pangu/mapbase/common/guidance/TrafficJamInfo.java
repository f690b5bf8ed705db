/*
 * Describes a congested stretch: travel time in seconds, length, coordinate list, type code, and
 * optional camera and light-wait details, compared and hashed over all six fields.
 */
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.RoutePos;

import java.util.ArrayList;

public class TrafficJamInfo {
	public int trafficTimeSeconds;
	public int length;
	public ArrayList<RoutePos> coordinates;
	public int type;
	public VideoCameraInfo videoCameraInfo;
	public TrafficLightWaitInfo lightWaitInfo;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		TrafficJamInfo that = (TrafficJamInfo) obj;

		// The three int fields are checked first, so a mismatch returns before any nested equals
		// or list comparison runs.
		if (trafficTimeSeconds != that.trafficTimeSeconds) return false;
		if (length != that.length) return false;
		if (type != that.type) return false;
		if (coordinates != null ? !coordinates.equals(that.coordinates) : that.coordinates != null) return false;
		if (videoCameraInfo != null ? !videoCameraInfo.equals(that.videoCameraInfo) : that.videoCameraInfo != null)
			return false;
		return lightWaitInfo != null ? lightWaitInfo.equals(that.lightWaitInfo) : that.lightWaitInfo == null;
	}

	@Override
	public int hashCode() {
		int result = trafficTimeSeconds;
		result = 31 * result + length;
		result = 31 * result + (coordinates != null ? coordinates.hashCode() : 0);
		// type is mixed in after coordinates; moving this line changes the resulting hash values
		// but not equality.
		result = 31 * result + type;
		result = 31 * result + (videoCameraInfo != null ? videoCameraInfo.hashCode() : 0);
		result = 31 * result + (lightWaitInfo != null ? lightWaitInfo.hashCode() : 0);
		return result;
	}
}
