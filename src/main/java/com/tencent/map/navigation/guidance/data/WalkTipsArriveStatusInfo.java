/*
 * Pairs a walking status code with a tips type string; equals and hashCode both use the two
 * fields, and tipsType may be null.
 */
package com.tencent.map.navigation.guidance.data;

public class WalkTipsArriveStatusInfo {
   public int walkStatus;
   public String tipsType;

   public WalkTipsArriveStatusInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         WalkTipsArriveStatusInfo info = (WalkTipsArriveStatusInfo)o;
         // The status is checked before the string, and a null tipsType equals only another null.
         if(this.walkStatus != info.walkStatus) {
            return false;
         } else {
            String value = this.tipsType;
            boolean result;
            if(value != null) {
               result = value.equals(info.tipsType);
            } else if(info.tipsType != null) {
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
      int base = this.walkStatus;
      String value = this.tipsType;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      // Example: status 1 with a null tipsType gives 1*31 + 0 = 31.
      hash = base * 31 + hash;
      return hash;
   }
}
