/*
 * Decodes JCE-serialized navigation messages held in byte arrays and builds one request packet.
 * The decoders pull route ids from GPS track, traffic and route responses, read the GPS sequence
 * number, and rebuild a GPS point list from delta encoding. Each decoder builds a JceInputStream
 * with UTF-8 server encoding, reads the whole structure, then picks out fields. Exceptions are
 * printed and turned into a fallback value (null, -1 or an empty array) rather than thrown, so
 * callers must check results. All methods are static and share no state.
 */
package com.tencent.tencentmap.navisdk.navitrack;

import com.qq.taf.jce.JceInputStream;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviRouteResponse;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteRequestOptions;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteRequest;
import com.tencent.tencentmap.navisdk.navigation.internal.RequestPacket;
import com.tencent.tencentmap.navisdk.navigation.internal.GpsTrackResponse;
import com.tencent.tencentmap.navisdk.navigation.internal.GpsTrackPoint;

import java.util.ArrayList;

import rttradio.AllOnRouteReq;

public class TrackParser {
	
	/**
	 * 解析gps报文，获取routeid
	 */
	public static String parseGpsDataRouteid(byte[] data) {
		String routeId = null;
		// Null input skips decoding and returns null, as does any decode error.
		if (data != null) {
			try {
				JceInputStream inputStream = new JceInputStream(data);
				// Set before readFrom so string fields such as routeId are decoded as UTF-8.
				inputStream.setServerEncoding("UTF-8");
				GpsTrackResponse gpsTrackResponse = new GpsTrackResponse();
				gpsTrackResponse.readFrom(inputStream);
				
				routeId = gpsTrackResponse.header.routeId;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return routeId;
	}
	
	
	
	
	/**
	 * 解析路况报文，获取routeid
	 */
	public static String parseTrafficDataRouteid(byte[] data) {
		String routeId = null;
		if (data != null) {
			try {
				JceInputStream inputStream = new JceInputStream(data);
				inputStream.setServerEncoding("UTF-8");
				
				AllOnRouteReq allOnRouteReq = new AllOnRouteReq();
				allOnRouteReq.readFrom(inputStream);
				
				// The traffic message stores the id as a long, which is returned as decimal text,
				// e.g. 123 becomes "123".
				routeId = Long.toString(allOnRouteReq.routeInfo.routeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return routeId;
	}
	
	
	
	
	/**
	 * 解析navi报文，获取routeid
	 */
	public static String parseNaviDataRouteid(byte[] data) {
		String routeId = null;
		if (data == null)
			return routeId;
		try {
			JceInputStream inputStream = new JceInputStream(data);

			inputStream.setServerEncoding("UTF-8");
			NaviRouteResponse naviRoutes = new NaviRouteResponse();
			naviRoutes.readFrom(inputStream);
			
			// Only the first route's id is used; an empty route list makes get(0) throw, which the
			// catch turns into null.
			routeId = naviRoutes.routes.get(0).routeId; 
			return routeId;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * 解析gps报文，获取gpseq
	 */
	public static int parseGpsDataSeqno(byte[] data) {
		// -1 is returned for null input or a failed decode.
		int seqNo = -1;
		if (data != null) {
			try {
				JceInputStream inputStream = new JceInputStream(data);
				inputStream.setServerEncoding("UTF-8");
				GpsTrackResponse gpsTrackResponse = new GpsTrackResponse();
				gpsTrackResponse.readFrom(inputStream);
				
				seqNo = gpsTrackResponse.header.seqNo;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return seqNo;
	}
	

	/**
	 * 把导航的data打包为jce请求数据
	 */
	public static byte[] packageJceData(byte[] data) {
		// Starts empty so a serialization failure returns a zero-length array rather than null.
		byte[] bytes = new byte[0];
		try {
			
			RequestPacket requestPacket = new RequestPacket();

			// The payload is a serialized route request with option flags 0, while the caller's
			// bytes go unchanged into the packet's data field.
			RouteRequest options = new RouteRequest();
			RouteRequestOptions options2 = new RouteRequestOptions();
			options2.flags = 0;
			options.options = options2;
			
			byte[] bb = options.toByteArray("UTF-8");
			requestPacket.payload = bb;
			
			requestPacket.flag = 0;
			requestPacket.data = data;
			
			bytes = requestPacket.toByteArray("UTF-8");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	
	
	/**
	 * 解析gps数据
	 */
	public static ArrayList<GpsLocation> convert2GpsLocation(byte[] data) {
		if (data == null)
			return null;
		ArrayList<GpsLocation> result = null;
		try {
			JceInputStream inputStream = new JceInputStream(data);
			inputStream.setServerEncoding("UTF-8");
			GpsTrackResponse gpsTrackResponse = new GpsTrackResponse();
			gpsTrackResponse.readFrom(inputStream);
			
			// The header holds absolute base values and each point stores deltas from the previous
			// one, so running sums rebuild each absolute value.
			int lastLongitude = gpsTrackResponse.header.baseLongitude;
			int lastLatitude = gpsTrackResponse.header.baseLatitude;
			int lastAltitude = gpsTrackResponse.header.baseAltitude;
			int lastTime = gpsTrackResponse.header.baseTime;
			
			result = new ArrayList<GpsLocation>();
			for (GpsTrackPoint elem : gpsTrackResponse.points) {
				GpsLocation gl = new GpsLocation();
				// Example: base 116000000 plus delta 500 gives 116000500, output as 116.0005, and
				// that sum becomes the base for the next point.
				gl.longitude = (lastLongitude + elem.longitudeDelta) / 1e6;
				lastLongitude = lastLongitude + elem.longitudeDelta;
				gl.latitude = (lastLatitude + elem.latitudeDelta) / 1e6;
				lastLatitude = lastLatitude + elem.latitudeDelta;
				// Altitude is kept in tenths, so a running value of 1234 yields 123.4.
				gl.altitude = (lastAltitude + elem.altitudeDelta) / 10.0;
				lastAltitude = lastAltitude + elem.altitudeDelta;
				gl.direction = elem.direction;
				// Speed is kept in hundredths, so 1250 yields 12.5.
				gl.velocity = (float) (elem.speed / 100.0);
				gl.accuracy = elem.accuracy / 10;
				// Times accumulate in seconds and the 1000L factor gives milliseconds as a long,
				// e.g. base 100 plus delta 5 gives 105000.
				gl.time = (lastTime + elem.timeDelta) * 1000L;
				lastTime = (lastTime + elem.timeDelta);
				gl.provider = "gps";
				result.add(gl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure midway discards the partial list, so callers get either all points or
			// null.
			result = null;
		}
		return result;
	}
}
