/*
 * Describes a suggested switch from a current route to a recommended one: both route ids, two
 * reason texts and an int type. equals compares the type first, then the four strings in field
 * order, and returns at the first mismatch. hashCode mixes the same five values, so equal
 * instances always hash equally. A null string is treated as equal only to another null.
 */
package com.tencent.map.navigation.guidance.data;

public class RecommendRouteInfo {
   public String currentRouteid;
   public String recommendRouteid;
   public String broadcastReason;
   public int recommendType;
   public String recommendReason;

   public RecommendRouteInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         RecommendRouteInfo info = (RecommendRouteInfo)o;
         // The int is tested before any string, so a differing type exits without touching the
         // text fields.
         if(this.recommendType != info.recommendType) {
            return false;
         } else {
            String value = this.currentRouteid;
            boolean result;
            if(value != null) {
               result = value.equals(info.currentRouteid);
            } else if(info.currentRouteid != null) {
               result = false;
            } else {
               result = true;
            }

            // result is reused for each string comparison, and a false value ends the check
            // immediately.
            if(!result) {
               return false;
            } else {
               value = this.recommendRouteid;
               if(value != null) {
                  result = value.equals(info.recommendRouteid);
               } else if(info.recommendRouteid != null) {
                  result = false;
               } else {
                  result = true;
               }

               if(!result) {
                  return false;
               } else {
                  value = this.broadcastReason;
                  if(value != null) {
                     result = value.equals(info.broadcastReason);
                  } else if(info.broadcastReason != null) {
                     result = false;
                  } else {
                     result = true;
                  }

                  if(!result) {
                     return false;
                  } else {
                     value = this.recommendReason;
                     if(value != null) {
                        result = value.equals(info.recommendReason);
                     } else if(info.recommendReason != null) {
                        result = false;
                     } else {
                        result = true;
                     }

                     return result;
                  }
               }
            }
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      String value = this.currentRouteid;
      // Starts at 0 so that a null recommendReason adds nothing to the hash.
      int reasonHash = 0;
      int currentHash;
      if(value != null) {
         currentHash = value.hashCode();
      } else {
         currentHash = 0;
      }

      value = this.recommendRouteid;
      int recommendHash;
      if(value != null) {
         recommendHash = value.hashCode();
      } else {
         recommendHash = 0;
      }

      value = this.broadcastReason;
      int broadcastHash;
      if(value != null) {
         broadcastHash = value.hashCode();
      } else {
         broadcastHash = 0;
      }

      value = this.recommendReason;
      if(value != null) {
         reasonHash = value.hashCode();
      }

      // Nested form of the running hash: ((((current*31 + recommend)*31 + broadcast)*31 +
      // reason)*31 + recommendType. Example: all strings null and type 4 gives 4.
      return (reasonHash + (broadcastHash + (currentHash * 31 + recommendHash) * 31) * 31) * 31 + this.recommendType;
   }
}
