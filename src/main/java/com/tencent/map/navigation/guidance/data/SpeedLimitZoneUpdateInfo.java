/*
 * Reports progress through a speed-limited zone: average speed, remaining length, the limit, a
 * status code and a coordinate. equals compares the four ints before handing the coordinate to
 * GeoCoordinate.equals. hashCode mixes the same five values, so equal instances hash equally.
 */
package com.tencent.map.navigation.guidance.data;

import com.tencent.pangu.mapbase.common.GeoCoordinate;

public class SpeedLimitZoneUpdateInfo {
   public int averageSpeedKmph;
   public int remainLength;
   public int speedLimit;
   public GeoCoordinate coordinate;
   public int averageSpeedStatus;

   public SpeedLimitZoneUpdateInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         SpeedLimitZoneUpdateInfo info = (SpeedLimitZoneUpdateInfo)o;
         if(this.averageSpeedKmph != info.averageSpeedKmph) {
            return false;
         } else if(this.remainLength != info.remainLength) {
            return false;
         } else if(this.speedLimit != info.speedLimit) {
            return false;
         } else if(this.averageSpeedStatus != info.averageSpeedStatus) {
            return false;
         } else {
            GeoCoordinate coord = this.coordinate;
            boolean result;
            if(coord != null) {
               result = coord.equals(info.coordinate);
            } else if(info.coordinate != null) {
               result = false;
            } else {
               result = true;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // The ints are folded first, in the order average speed, remaining length, limit, status,
      // and the coordinate comes last. Example: 60, 100, 80, 1 gives ((60*31+100)*31+80)*31+1 =
      // 1886041 before the coordinate step.
      int hash = ((this.averageSpeedKmph * 31 + this.remainLength) * 31 + this.speedLimit) * 31 + this.averageSpeedStatus;
      GeoCoordinate coord = this.coordinate;
      int coordHash;
      if(coord != null) {
         coordHash = coord.hashCode();
      } else {
         coordHash = 0;
      }

      hash = ( hash * 31 + coordHash) ;
      return hash;
   }
}
