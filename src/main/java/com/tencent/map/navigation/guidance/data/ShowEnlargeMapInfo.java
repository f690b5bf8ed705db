/*
 * Describes when to show an enlarged map: a display text, a pattern string, segment and inner
 * indices on the route, and two distances. equals checks the four ints first, then displayText and
 * pattern with null-safe tests. hashCode covers the same six fields, so equal instances hash
 * equally.
 */
package com.tencent.map.navigation.guidance.data;

public class ShowEnlargeMapInfo {
   public String displayText;
   public String pattern;
   public int segmentIndex;
   public int segmentInnerIndex;
   public int crossInnerDistance;
   public int distanceToMap;

   public ShowEnlargeMapInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         ShowEnlargeMapInfo info = (ShowEnlargeMapInfo)o;
         if(this.segmentIndex != info.segmentIndex) {
            return false;
         } else if(this.segmentInnerIndex != info.segmentInnerIndex) {
            return false;
         } else if(this.crossInnerDistance != info.crossInnerDistance) {
            return false;
         } else if(this.distanceToMap != info.distanceToMap) {
            return false;
         } else {
            String value = this.displayText;
            boolean result;
            // Inline null-safe test: a displayText mismatch returns false before pattern is read.
            if(value != null?!value.equals(info.displayText):info.displayText != null) {
               return false;
            } else {
               value = this.pattern;
               if(value != null) {
                  result = value.equals(info.pattern);
               } else if(info.pattern != null) {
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
      int index = this.segmentIndex;
      int innerIndex = this.segmentInnerIndex;
      int innerDistance = this.crossInnerDistance;
      int distance = this.distanceToMap;
      String value = this.displayText;
      int patternHash = 0;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      value = this.pattern;
      // Running hash in the order segmentIndex, segmentInnerIndex, crossInnerDistance,
      // distanceToMap, displayText, pattern, times 31 each step. Example: ints 1, 2, 3, 4 give
      // ((1*31+2)*31+3)*31+4 = 31810. With null strings this becomes 31810*31 = 986110, then
      // 986110*31 = 30569410.
      hash = (hash + ((innerDistance + (index * 31 + innerIndex) * 31) * 31 + distance) * 31) * 31;
      if(value != null) {
         patternHash = value.hashCode();
      }

      hash += patternHash;
      return hash;
   }
}
