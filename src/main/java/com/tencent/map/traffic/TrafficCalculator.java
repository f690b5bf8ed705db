/*
 * Turns route coordinate ranges into traffic levels and collects them into two caller-owned lists
 * that stay aligned by position: trafficIndexList gets the level and tmcFromList gets the range's
 * start index. fillSegmentRanges reads the ranges from a flat integer list, collectTrafficSegments
 * reads them from existing TrafficItem objects, and buildTrafficItems creates new TrafficItems
 * from RouteTrafficEvents and adds up their distances. These methods only append to the output
 * lists and never clear them, so repeated calls add to what is already there.
 */
package com.tencent.map.traffic;

import com.tencent.map.ama.data.route.RouteTrafficEvent;
import com.tencent.map.naviutil.ItemClickSupport;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.support.logutil.TLog;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TrafficCalculator {

	/**
	 * tmcIndexList is read as triples of (level, from, to), and any leftover values are ignored; a
	 * size of 7 gives 2 triples. Returns -1 when validation fails, otherwise 0. When from is less
	 * than to, coors must hold index to, because the loop reads position k+1.
	 */
	public static int fillSegmentRanges(ArrayList<LatLng> coors,
			ArrayList<Integer> tmcIndexList, ArrayList<Integer> trafficIndexList,
			ArrayList<Integer> tmcFromList) {
		if (!isValidSegmentParams(coors, tmcIndexList, trafficIndexList, tmcFromList)) {
			return -1;
		}

		// Example: [2,0,3, 1,3,3] appends level 2 with start 0, then skips the second triple
		// because from equals to.
		for (int i = 0; i < tmcIndexList.size() / 3; i++) {
			int tmcIndex = tmcIndexList.get(i * 3).intValue();
			int tmcFrom = tmcIndexList.get(i * 3 + 1).intValue();
			int tmcTo = tmcIndexList.get(i * 3 + 2).intValue();
			for (int k = tmcFrom; k < tmcTo; k++) {
				LatLng p1 = coors.get(k);
				LatLng p2 = coors.get(k + 1);
			}
			
			if (tmcFrom != tmcTo) {
				trafficIndexList.add(tmcIndex);
				tmcFromList.add(tmcFrom);
			}
		}
		
		if (trafficIndexList == null || tmcFromList == null) {
			return -1;
		}

		return 0;
	}

	/**
	 * Works like fillSegmentRanges but reads each range from a TrafficItem. Returns -1 for fewer
	 * than 2 coordinates, an empty traffic list or any null list. Items with a negative from or to
	 * index are skipped.
	 */
	public static int collectTrafficSegments(ArrayList<LatLng> coors, ArrayList<TrafficItem> trafficList,
			ArrayList<Integer> trafficIndexList, ArrayList<Integer> tmcFromList) {
		TLog.e("calculateRoute2", 1, "calculateRoute2");
		if (coors == null || coors.size() < 2 || trafficList == null
				|| trafficList.size() == 0 || trafficIndexList == null
				|| tmcFromList == null) {
			return -1;
		}

		for (int i = 0; i < trafficList.size(); i++) {
			TrafficItem trafficItem = trafficList.get(i);
			int trafficIndex = trafficItem.getTraffic();
			int from = trafficItem.getFromIndex();
			int to = trafficItem.getToIndex();

			if (from < 0 || to < 0) {
				continue;
			}

			for (int k = from; k < to; k++) {
				double lat1 = coors.get(k).latitude;
				double lon1 = coors.get(k).longitude;
				double lat2 = coors.get(k + 1).latitude;
				double lon2 = coors.get(k + 1).longitude;

			}

			if (from != to) {
				trafficIndexList.add(trafficIndex);
				tmcFromList.add(from);
			}
		}

		return 0;
	}

	/**
	 * Copies every input point into points, then builds one TrafficItem per event. Unlike the two
	 * methods above, it also appends an entry when start equals end. Returns the sum of all event
	 * distances, or 0 when validation fails.
	 */
	public static int buildTrafficItems(ArrayList<LatLng> iPointList,
			List<RouteTrafficEvent> eventList,
			ArrayList<TrafficItem> trafficList, ArrayList<LatLng> points,
			ArrayList<Integer> trafficIndexList, ArrayList<Integer> tmcFromList) {
		if (!isValidTrafficParams(iPointList, eventList, trafficList, points, trafficIndexList, tmcFromList)) {
			return 0;
		}
		// 拷贝坐标点
		points.addAll(iPointList);

		int remainTotalDistance = 0;
		for (int i = 0; i < eventList.size(); i++) {
			RouteTrafficEvent event = eventList.get(i);
			int start = event.coorStart;
			int end = event.coorEnd;
			int len = 0;
			for (int k = start; k < end; k++) {
				// A step whose second point lies past the list is skipped rather than throwing.
				// With 5 points and an event covering 3..6, only the 3→4 step is measured.
				if (iPointList.size() > k + 1) {
					LatLng point1 = iPointList.get(k);
					LatLng point2 = iPointList.get(k + 1);
					// len is an int, so the compound add drops the fractional part on every step.
					len += ItemClickSupport.distanceBetween(point1.latitude,
							point1.longitude, point2.latitude, point2.longitude);
				}
			}

			double tensNumber = event.length / 100.0;
			double roundTensNumeber = Math.floor(tensNumber);

			remainTotalDistance += len;
			int trafficType = toTrafficType(event.eventType);
			TrafficItem trafficItem = new TrafficItem();
			trafficItem.setTraffic(trafficType);
			trafficItem.setDistance(len);
			trafficItem.setFromIndex(start);
			trafficItem.setToIndex(end);
			int passTimeS = event.passTime;
			// A pass time of zero or less becomes 1; otherwise event.passTime is passed through
			// unchanged.
			int passTimeMin = passTimeS <= 0 ? 1 : passTimeS;
			trafficItem.setTime(passTimeMin);
			trafficList.add(trafficItem);

			trafficIndexList.add(trafficItem.getTraffic());
			tmcFromList.add(start);
		}
		if (points.size() == 0 || trafficIndexList.size() == 0
				|| tmcFromList.size() == 0) {
			remainTotalDistance = 0;
		}
		return remainTotalDistance;

	}
	
	private static boolean isValidTrafficParams(ArrayList<LatLng> iPointList, List<RouteTrafficEvent> eventList,
			ArrayList<TrafficItem> trafficList, ArrayList<LatLng> points, ArrayList<Integer>  trafficIndexList,
			ArrayList<Integer>  tmcFromList) {
		return iPointList != null
				&& iPointList.size() >= 2
				&& eventList != null
				&& eventList.size() != 0
				&& trafficList != null
				&& points != null
				&& trafficIndexList != null
				&& tmcFromList != null;
	}
	
	private static boolean isValidSegmentParams(ArrayList<LatLng> iPointList, ArrayList<Integer> tmcIndexList,
			ArrayList<Integer> trafficIndexList,
			ArrayList<Integer> tmcFromList) {
		return iPointList != null 
				&& iPointList.size() >= 2 
				&& tmcIndexList != null
				&& tmcIndexList.size() != 0 
				&& trafficIndexList != null
				&& tmcFromList != null;
	}
	
	// 将路况事件类型转换为路况等级
	private static int toTrafficType(int eventType) {
		// Maps 12 to 0, 0 to 1, 1 to 2 and 201 to 4; every other event type gives 3.
		int trafficType = 3;
		switch (eventType) {
		case 12:
			trafficType = 0;
			break;
		case 0:
			trafficType = 1;
			break;
		case 1:
			trafficType = 2;
			break;
		case 201:
			trafficType = 4;
			break;
		default:
			break;
		}
		return trafficType;
	}

}
