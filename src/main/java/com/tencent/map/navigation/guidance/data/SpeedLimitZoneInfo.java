/*
 * Describes a speed-limited stretch of route by its start and end positions, the limit in km/h and
 * a length, with equals and hashCode over all four fields; either position may be null.
 */
package com.tencent.map.navigation.guidance.data;

import com.tencent.pangu.mapbase.common.RoutePos;

public class SpeedLimitZoneInfo {
   public RoutePos begin;
   public RoutePos end;
   public int speedLimitKmph;
   public int length;

   public SpeedLimitZoneInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         SpeedLimitZoneInfo info = (SpeedLimitZoneInfo)o;
         // The ints are compared first; begin and end are then delegated to RoutePos.equals, and a
         // null matches only null.
         if(this.speedLimitKmph != info.speedLimitKmph) {
            return false;
         } else if(this.length != info.length) {
            return false;
         } else {
            RoutePos position = this.begin;
            boolean result;
            if(position != null?!position.equals(info.begin):info.begin != null) {
               return false;
            } else {
               position = this.end;
               if(position != null) {
                  result = position.equals(info.end);
               } else if(info.end != null) {
                  result = false;
               } else {
                  result = true;
               }

               return result;
            }
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      RoutePos position = this.begin;
      int endHash = 0;
      int hash = position != null?position.hashCode():0;
      position = this.end;
      if(position != null) {
         endHash = position.hashCode();
      }

      hash = hash * 31 + endHash;
      // Order is begin, end, speedLimitKmph, length. Example: both positions null, limit 80 and
      // length 500 give (0*31 + 80)*31 + 500 = 2980.
      hash = ( hash * 31 + this.speedLimitKmph) * 31 + this.length;
      return hash;
   }
}
