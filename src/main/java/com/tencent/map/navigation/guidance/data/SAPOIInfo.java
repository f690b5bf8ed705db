/*
 * Pairs an int type with a description string; toString prints both, and equals and hashCode
 * compare both.
 */
package com.tencent.map.navigation.guidance.data;

public class SAPOIInfo {
   public int type;
   public String poiDesc;

   public SAPOIInfo() {
   }

   public String toString() {
      // A null poiDesc prints as the text null inside the quotes.
      return "SAPOIInfo{type=" + this.type + ", poiDesc='" + this.poiDesc + "\'" + "}";
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         SAPOIInfo info = (SAPOIInfo)o;
         if(this.type != info.type) {
            return false;
         } else {
            String value = this.poiDesc;
            boolean result;
            if(value != null) {
               result = value.equals(info.poiDesc);
            } else if(info.poiDesc != null) {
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
      int base = this.type;
      String value = this.poiDesc;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      // Example: type 1 with a null description gives 1 * 31 + 0 = 31.
      hash = base * 31 + hash;
      return hash;
   }
}
